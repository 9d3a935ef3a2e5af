/*
 * Robolectric test that routes HTTP through a proxy on a closed local port, then calls b.a with
 * two strings, the private a(String) by reflection with a JSON body, and the no-argument a. It
 * asserts null with null strings, "T1" after the body arrives with ("id", "secret") set again, and
 * null once the second string changes.
 */
package com.baidu.speechsynthesizer.utility.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Method;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccessTokenTest {

	@After
	public void dropProxy() {
		// Proxy properties are JVM-wide, so they are cleared after the test to keep later tests
		// off the unreachable proxy.
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** The token server is reached only through a proxy on a closed port here, so every fetch fails. */
	@Test
	public void tokenNeedsCredentialsAndIsDroppedWhenTheyChange() throws Exception {
		// Port 0 picks a free port; closing the socket at once leaves that port with no listener,
		// so connecting through the proxy is refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		b tokens = b.a(RuntimeEnvironment.getApplication());
		// The String overload of a is private, so it is looked up by reflection and made
		// accessible.
		Method received = b.class.getDeclaredMethod("a", String.class);
		received.setAccessible(true);
		String answer = "{\"access_token\":\"T1\",\"expires_in\":3600}";

		tokens.a(null, null);
		received.invoke(tokens, answer);
		assertNull(tokens.a());

		tokens.a("id", "secret");
		received.invoke(tokens, answer);
		tokens.a("id", "secret");
		assertEquals("T1", tokens.a());

		tokens.a("id", "other");
		assertNull(tokens.a());
	}
}
