package com.privinex.launcher2;

/**
 * Stores the time the service was destroyed (minutes), which the next start reads.
 */
final class CheckDestroyThread extends Thread {
	final LocalPushDialogService service;

	CheckDestroyThread(LocalPushDialogService service, String name) {
		super(name);
		this.service = service;
	}

	@Override
	public final void run() {
		service.prefs.edit()
				.putLong("privinex_homee_localpush_service_destroy", service.destroyedAt)
				.commit();
	}
}
