package com.privinex.launcher2.notification_launcher;

import android.media.AudioManager;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.privinex.launcher2.R;

/**
 * Binds one SeekBar of VolumeControlActivity to one audio stream; the image beside it shows
 * whether the stream is muted.
 */
final class VolumeSlider {

	private final AudioManager audioManager;
	private final int stream;
	private final SeekBar seekBar;
	private final ImageView image;

	VolumeSlider(VolumeControlActivity activity, int stream, int seekBarId, int imageId) {
		this.audioManager = activity.mAudioManager;
		this.stream = stream;
		seekBar = (SeekBar) activity.findViewById(seekBarId);
		image = (ImageView) activity.findViewById(imageId);
		seekBar.setMax(audioManager.getStreamMaxVolume(stream));
		seekBar.setOnSeekBarChangeListener(activity);
	}

	void refresh() {
		int volume = audioManager.getStreamVolume(stream);
		seekBar.setProgress(volume);
		image.setImageResource(volume == 0 ? R.drawable.notif_volume_mute : R.drawable.notif_volume_on);
	}

	void setVolume(int volume) {
		audioManager.setStreamVolume(stream, volume, 0);
		refresh();
	}
}
