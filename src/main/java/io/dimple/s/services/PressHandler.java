/*
 * Runs for each message from DimplePressService and passes its start time and finished flag to
 * each session. Finished sessions are removed from a copy-based loop.
 */
package io.dimple.s.services;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

class PressHandler extends Handler {
	final DimplePressService service;

	PressHandler(DimplePressService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		for (PressSession session : new ArrayList<>(service.sessions)) {
			session.update(service.startTime, service.finished);

			if (session.finished) {
				service.sessions.remove(session);
			}
		}
	}
}
