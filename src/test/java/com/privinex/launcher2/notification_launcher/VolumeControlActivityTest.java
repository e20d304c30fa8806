/*
 * Opens VolumeControlActivity as the notification's volume button does, through VolumeAction. Each
 * slider must show and set its AudioManager stream, and only changes made by the user may reach
 * the audio service. The call and ringer rows must hide on a device without a phone.
 */
package com.privinex.launcher2.notification_launcher;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.SeekBar;

import com.privinex.launcher2.R;
import com.privinex.launcher2.notification_launcher.action.VolumeAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VolumeControlActivityTest {

    @Test
    public void slidersSetTheStreamVolumes_callRowsOnlyOnPhones() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The alarm volume is set to 2 before the screen opens, so the slider's starting progress
        // can be checked.
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 2, 0);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        // VolumeAction only queues the activity start; the activity is then built from that
        // intent.
        new VolumeAction().execute(app);
        Intent open = shadowOf(app).getNextStartedActivity();
        VolumeControlActivity a = Robolectric.buildActivity(VolumeControlActivity.class, open).setup().get();

        SeekBar alarm = (SeekBar) a.findViewById(R.id.volume_control_alarm);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_ALARM), alarm.getMax());
        assertEquals(2, alarm.getProgress());
        SeekBar music = (SeekBar) a.findViewById(R.id.volume_control_music);
        a.onProgressChanged(music, 4, true);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // With fromUser false, as when code moves the slider, the stream stays at 4.
        a.onProgressChanged(music, 1, false);
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(View.GONE, a.findViewById(R.id.volume_control_call_view).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.volume_control_ringer_view).getVisibility());

        // The go-home button finishes the activity.
        a.findViewById(R.id.volume_control_gohome).performClick();
        assertTrue(a.isFinishing());
    }
}
