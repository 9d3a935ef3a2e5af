/*
 * Checks that distanceMeters takes longitude before latitude: one degree east at 60° gives about
 * 55659 m, one degree north about 111319 m.
 */
package com.talvalia.merryto.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class GeoUtilsTest {

	/** One degree of longitude at 60°N is half a degree of the equator: about 55659 m. */
	@Test
	public void distanceTakesLongitudeFirst() {
		assertEquals(55659, GeoUtils.distanceMeters(0, 60, 1, 60), 1);
		assertEquals(111319, GeoUtils.distanceMeters(120, 30, 120, 31), 1);
	}
}
