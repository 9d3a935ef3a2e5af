package com.talvalia.merryto.util;

public class GeoUtils {

	private static double toRadians(double deg) {
		return deg * Math.PI / 180.0;
	}

	/**
	 * Haversine distance on a sphere of radius 6378137 m. Each point is passed longitude first,
	 * then latitude, both in degrees.
	 */
	public static double distanceMeters(double lng, double lat,
			double centerLng, double centerLat) {
		double lat1 = toRadians(lat);
		double lat2 = toRadians(centerLat);
		double lbt = toRadians(lng);
		double lbb = toRadians(centerLng);
		double _pow = Math.pow(Math.sin((lat1 - lat2) / 2), 2);
		double value = _pow + Math.cos(lat1) * Math.cos(lat2)
				* Math.pow(Math.sin((lbt - lbb) / 2), 2);
		double distance = Math.round(Math.asin(Math.sqrt(value)) * 2 * 6378137.000
				* 10000) / 10000.0;
		return distance;
	}
}
