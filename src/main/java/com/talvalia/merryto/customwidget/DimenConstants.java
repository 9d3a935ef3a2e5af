package com.talvalia.merryto.customwidget;

public class DimenConstants {
	public static int paddingValue ;
	public static int marginValue ;
}
