/*
 * Base class for Robolectric tests that need HTTP: before each test it starts BackendServer and
 * points ServerConfig.baseUrl at it, and after each test it stops it. Subclasses call saveLogin to
 * write a stored login so screens open as if signed in, and waitFor to let background work post
 * its results to the main thread before checking them.
 */
package com.talvalia.merryto;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.talvalia.merryto.customwidget.ServerConfig;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;

/** Starts the stand-in backend on a free port of 127.0.0.1 and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestBase {

	protected BackendServer server;

	@Before
	public void startServer() throws Exception {
		// One port for the whole run: classes such as OrderUpdater keep the url they first read.
		server = BackendServer.start(Integer.getInteger("merryto.test.port", 0));
		// Recording the chosen port means the first test binds any free port and every later test
		// in the same JVM asks for that one again.
		System.setProperty("merryto.test.port", String.valueOf(server.getPort()));
		// Set in every @Before, so a test that changes baseUrl affects only itself.
		ServerConfig.baseUrl = "http://127.0.0.1:" + server.getPort();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Saves the login of driver 13800000001 (password 123456, org 1001) as a good login does. */
	protected static void saveLogin() {
		// commit writes synchronously, so the values are in place before the next step reads them.
		RuntimeEnvironment.getApplication().getSharedPreferences("logininfo", 0).edit()
				.putString("userName", "13800000001").putString("passwordToMD5", "e14fcd72fc01736928c70c08a0328de5")
				.putString("fullName", "王建国").putString("orgId", "1001").commit();
	}

	/** Runs the main looper until the condition holds, or fails after ten seconds. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Each round first runs due main-looper tasks, so results posted from background
			// threads reach the UI before the condition is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			// Checked only after the condition fails, so the sleep gives background threads time
			// instead of spinning.
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
