/*
 * Checks that a device location reaches both the application object and the backend.
 * MyLocationServer, once created, reads the last known GPS location, stores it in
 * ExampleApplication and uploads it for the saved driver. MainActivity uploads it again when it
 * starts. Between the two steps the stored position is removed from the backend, so the second
 * wait can pass only on a fresh upload.
 */
package com.talvalia.merryto.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.talvalia.merryto.BackendTestBase;
import com.talvalia.merryto.MyApplication.ExampleApplication;
import com.talvalia.merryto.ui.activity.MainActivity;

import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LocationTest extends BackendTestBase {

	@Test
	public void fixIsUploadedByTheServiceThenByMainActivity() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		saveLogin();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.25);
		fix.setLongitude(120.16);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

		Robolectric.buildService(MyLocationServer.class).create();
		// The server keeps longitude first, so 30.25 / 120.16 is stored as "120.16,30.25".
		waitFor(() -> "120.16,30.25".equals(lastPosition(false)));
		assertEquals(30.25, ((ExampleApplication) app).getLatitude(), 0);
		assertEquals(120.16, ((ExampleApplication) app).getLongitude(), 0);

		// Clears the driver's stored position so that the next wait can be satisfied only by
		// MainActivity's upload.
		lastPosition(true);
		Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
				.putExtra("notification", 1)).setup();
		waitFor(() -> "120.16,30.25".equals(lastPosition(false)));
	}

	/** The "longitude,latitude" the server kept for the driver; clear forgets it. */
	private String lastPosition(boolean clear) {
		try {
			Field field = server.getClass().getDeclaredField("positions");
			field.setAccessible(true);
			// The map is read or changed only while holding the server object's monitor.
			synchronized (server) {
				Map<?, ?> positions = (Map<?, ?>) field.get(server);
				return (String) (clear ? positions.remove("13800000001") : positions.get("13800000001"));
			}
		} catch (ReflectiveOperationException e) {
			// A reflection failure becomes an AssertionError, so a renamed field fails the test
			// instead of reading as no position.
			throw new AssertionError(e);
		}
	}
}
