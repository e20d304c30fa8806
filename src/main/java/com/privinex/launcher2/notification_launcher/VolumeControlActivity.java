/*
 * A volume screen with one VolumeSlider per audio stream. Music, notification and alarm are always
 * set up. Ringer and call are set up only on devices with a phone radio, and their rows are hidden
 * otherwise. Each slider is refreshed on resume, and only user-made SeekBar changes are passed to
 * the matching slider's setVolume.
 */
package com.privinex.launcher2.notification_launcher;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.SeekBar;

import com.privinex.launcher2.R;

public class VolumeControlActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	AudioManager mAudioManager;
	private VolumeSlider mVolumeAlarm;
	private VolumeSlider mVolumeRing;
	private VolumeSlider mVolumeNotification;
	private VolumeSlider mVolumeMusic;
	private VolumeSlider mVolumeCall;
	private boolean mIsPhone;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_volume_control);
		init();
	}

	private void init() {
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		findViewById(R.id.volume_control_gohome).setOnClickListener(this);

		mVolumeMusic = new VolumeSlider(this, AudioManager.STREAM_MUSIC, R.id.volume_control_music, R.id.volume_control_music_image);
		mVolumeNotification = new VolumeSlider(this, AudioManager.STREAM_NOTIFICATION, R.id.volume_control_notification,
				R.id.volume_control_notification_image);
		mVolumeAlarm = new VolumeSlider(this, AudioManager.STREAM_ALARM, R.id.volume_control_alarm, R.id.volume_control_alarm_image);

		TelephonyManager telManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Any phone type other than PHONE_TYPE_NONE counts as a phone; on other devices the ringer
		// and call sliders stay null.
		mIsPhone = telManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;

		if (mIsPhone) {
			mVolumeRing = new VolumeSlider(this, AudioManager.STREAM_RING, R.id.volume_control_ringer, R.id.volume_control_ringer_image);
			mVolumeCall = new VolumeSlider(this, AudioManager.STREAM_VOICE_CALL, R.id.volume_control_call, R.id.volume_control_call_image);
		} else {
			findViewById(R.id.volume_control_ringer_view).setVisibility(View.GONE);
			findViewById(R.id.volume_control_call_view).setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		mVolumeMusic.refresh();
		mVolumeAlarm.refresh();
		mVolumeNotification.refresh();
		// The ringer and call sliders exist only on phones, so the guard keeps refresh from
		// reaching those null fields.
		if (mIsPhone) {
			mVolumeRing.refresh();
			mVolumeCall.refresh();
		}
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Changes made by code rather than by the user are ignored, so a refresh that moves a bar
		// doesn't write the volume back.
		if (fromUser) {
			// Each seek bar's view id picks its stream's slider. The ringer and call ids can only
			// arrive on phones, because their rows are hidden elsewhere.
			switch (seekBar.getId()) {
			case R.id.volume_control_music:
				mVolumeMusic.setVolume(progress);
				break;
			case R.id.volume_control_ringer:
				mVolumeRing.setVolume(progress);
				break;
			case R.id.volume_control_call:
				mVolumeCall.setVolume(progress);
				break;
			case R.id.volume_control_notification:
				mVolumeNotification.setVolume(progress);
				break;
			case R.id.volume_control_alarm:
				mVolumeAlarm.setVolume(progress);
				break;
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * The go-home view is the only one this activity registers itself on, so any click simply
	 * closes the screen.
	 */
	@Override
	public void onClick(View v) {
		finish();
	}

}
