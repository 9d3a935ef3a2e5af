/*
 * Holds screen width and height as shared mutable statics, zero until assigned.
 */
package com.talvalia.merryto.customwidget;

public class DimenConstants {
	public static int screenWidth ;
	public static int screenHeight ;
}
