package com.belrimex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import stubserver.ReplacementServer;

/** What the tests share: the replacement server, waiting for background work, a stopped System.exit. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Starts the replacement server with the sample data, once per JVM. */
	public static ReplacementServer startServer() {
		return ReplacementServer.start("stubs/server/sample-data.json");
	}

	/** Runs the main looper, letting background tasks go on, until the condition holds (15 s at most). */
	public static void idleUntil(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Runs what background work posted to the main thread, so their results get handled.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// The deadline is checked after the condition, so a condition that comes true on the
			// last pass still passes.
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Runs the action with System.exit stopped; true when the action asked to exit. */
	@SuppressWarnings("removal")
	public static boolean exitAsked(Runnable action) {
		SecurityManager previous = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			action.run();
			return false;
		} catch (SecurityException e) {
			// Only an exception whose message starts with "exit", as checkExit's does, counts as
			// an exit request.
			return e.getMessage().startsWith("exit");
		} finally {
			// Restored in finally, so later tests run without this manager.
			System.setSecurityManager(previous);
		}
	}
}
