/*
 * When run, snaps the stored resize frame to its widget, passing true.
 */
package com.privinex.launcher2;

final class SnapToWidgetRunnable implements Runnable {
	@Override
	public void run() {
		frame.snapToWidget(true);
	}

	private final AppWidgetResizeFrame frame;

	SnapToWidgetRunnable(AppWidgetResizeFrame frame) {
		this.frame = frame;
	}
}
