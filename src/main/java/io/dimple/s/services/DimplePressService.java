package io.dimple.s.services;

import android.app.Service;
import android.content.Intent;
import android.nfc.FormatException;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Handler;
import android.os.IBinder;

import io.dimple.actions.LongPressAction;
import io.dimple.app.util.DimpleLog;

import java.io.IOException;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * One worker polls the current tag while it stays in range; each start command adds a PressSession
 * driven by that polling.
 */
public class DimplePressService extends Service implements Runnable {

	private Handler handler;

	private volatile Tag tag = null;
	private Ndef ndef = null;
	long startTime = 0;
	private volatile Thread worker = null;
	/**
	 * Written by the worker thread and read when sessions are updated.
	 */
	volatile boolean finished;

	Set<PressSession> sessions = new CopyOnWriteArraySet<>();

	public DimplePressService() {

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		handler = new PressHandler(this);
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Tag checkTag = intent.getParcelableExtra("tag");
		LongPressAction action = (LongPressAction) intent.getSerializableExtra("nfcaction");
		DimpleLog.log("DimplePressService", "Activate service for", action);
		if (checkTag != null && action != null) {
			// The same tag ID joins the running press and shares its startTime; only a different
			// tag starts a new worker.
			if (tag == null || !Arrays.equals(checkTag.getId(), tag.getId())) {
				// The previous tag's connection is closed before switching.
				if (this.ndef != null) {
					try {
						this.ndef.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				this.tag = checkTag;
				this.ndef = android.nfc.tech.Ndef.get(tag);
				startTime = System.currentTimeMillis();
				finished = false;
				worker = new Thread(this);
				worker.start();
			}
			sessions.add(new PressSession(this, startId, action, startTime));
			// dispatchMessage calls handleMessage directly on the current thread instead of
			// queueing it.
			handler.dispatchMessage(handler.obtainMessage());
		} else {
			// Without both extras this start ID stops at once.
			this.stopSelf(startId);
		}

		// Not restarted after the process is killed.
		return START_NOT_STICKY;
	}

	@Override
	public void run() {
		// Each worker keeps the tag it was started for, even after a new tag replaces the field.
		final Ndef ndef = this.ndef;
		try {
			ndef.connect();
			// Each successful read means the tag is still held and lets sessions check for hold
			// events.
			while (ndef.getNdefMessage() != null) {
				DimpleLog.log("DimplePressService", "Tag still active");
				handler.dispatchMessage(handler.obtainMessage());

			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (FormatException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			// tag has gone away. this should (empirically) be the only way out, otherwise we keep trying to access
		} finally {
			try {
				ndef.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Set only after closing, so the final update makes every session fire onUp and stop.
			// A worker whose tag was replaced leaves it to the current worker.
			if (worker == Thread.currentThread()) {
				finished = true;
			}
			handler.dispatchMessage(handler.obtainMessage());
		}

	}
}
