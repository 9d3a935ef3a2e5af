/*
 * Computes the great-circle distance in meters between two points, each given as longitude then
 * latitude in degrees. It uses the haversine formula on a sphere of radius 6378137 m and rounds to
 * four decimals.
 */
package com.talvalia.merryto.util;

public class GeoUtils {

	private static double toRadians(double deg) {
		return deg * Math.PI / 180.0;
	}

	public static double distanceMeters(double lng, double lat,
			double centerLng, double centerLat) {
		double lat1 = toRadians(lat);
		double lat2 = toRadians(centerLat);
		double lng1 = toRadians(lng);
		double lng2 = toRadians(centerLng);
		double sinHalfLatDiffSquared = Math.pow(Math.sin((lat1 - lat2) / 2), 2);
		double value = sinHalfLatDiffSquared + Math.cos(lat1) * Math.cos(lat2)
				* Math.pow(Math.sin((lng1 - lng2) / 2), 2);
		// For example, two points one degree of latitude apart give about 111319.4908.
		double distance = Math.round(Math.asin(Math.sqrt(value)) * 2 * 6378137.000
				* 10000) / 10000.0;
		return distance;
	}
}
