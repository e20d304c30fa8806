package com.privinex.launcher2;

/**
 * The reminder four days after the first start: the theme store (DialogActivity id 9). It is
 * shown only while this launcher is the default home.
 */
final class NeverShowFourDaysTask extends NeverShowTwoDaysTask {
	NeverShowFourDaysTask(LocalPushDialogService service) {
		super(service, R.string.local_push_four_days_title, R.string.local_push_four_days_message, false);
	}
}
