/*
 * Tracks one long-press action for one service start. The constructor fires onDown. While the
 * press lasts, update fires onHold at the action's interval. When the press ends, update fires
 * onUp once and stops the service for this startId.
 */
package io.dimple.s.services;

import io.dimple.actions.LongPressAction;
import io.dimple.app.util.DimpleLog;

public class PressSession {

	final DimplePressService service;

	public final LongPressAction action;
	public final int startId;

	volatile boolean finished;
	long lastHoldTime;

	public PressSession(DimplePressService service, int startId, LongPressAction action, long startTime) {
		this.service = service;
		finished = false;
		this.startId = startId;
		this.action = action;
		action.onDown(service, startTime);
		DimpleLog.log("DimplePressService", action, "DOWN");
		lastHoldTime = startTime;
	}

	public synchronized void		update(long startTime, boolean pressFinished) {
		if (finished) {
			return;
		}

		if (pressFinished) {
			action.onUp(service, System.currentTimeMillis() - startTime);
			DimpleLog.log("DimplePressService", action, "UP");
			finished = true;
			service.stopSelf(startId);
		} else {
			// A negative hold interval turns holds off. With an interval of 500, a hold fires once
			// more than 500 ms have passed since the last one.
			if (action.getHoldInterval() >= 0 && action.getHoldInterval() < System.currentTimeMillis() - lastHoldTime) {

				long lastHoldTimeOld = lastHoldTime;
				lastHoldTime = System.currentTimeMillis();
				action.onHold(service, lastHoldTime - lastHoldTimeOld, startTime - lastHoldTime);
				DimpleLog.log("DimplePressService", action, "HOLD");
			}
		}
	}
}
