/*
 * Fires on the Timer thread after 3 s with no newer type-1 or type-2 BP reading, and moves the
 * error report onto TimeoutHandler's thread.
 */
package com.ralvalix.jkezt.health.api.analyzeui;

import com.ralvalix.jkezt.utils.AppLog;

import java.util.TimerTask;

final class BpTimeoutTask extends TimerTask
{
	@Override
	public final void run() {
		AppLog.log("YuWellUI", "time out! connetOk == 0");
		BpMeasureController.timeoutHandler.sendEmptyMessage(0);
		BpMeasureController.timeoutTimer.cancel();
		BpMeasureController.timeoutTimer = null;
	}

}
