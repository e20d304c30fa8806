package com.privinex.launcher2;

/**
 * Records the service's first start (in minutes, as LocalPushDialogService reads it), so that
 * later starts post the reminders for the time that is left.
 */
final class FirstLaunchDialogThread extends Thread {
	final LocalPushDialogService service;

	FirstLaunchDialogThread(LocalPushDialogService service, String name) {
		super(name);
		this.service = service;
	}

	@Override
	public final void run() {
		service.prefs.edit()
				.putBoolean("privinex_homee_localpush_service_first", false)
				.putLong("privinex_homee_localpush_service_create", Utilities.currentMinutes())
				.commit();
	}
}
