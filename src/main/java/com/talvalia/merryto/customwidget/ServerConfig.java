/*
 * Holds the server base URL that request paths are appended to.
 */
package com.talvalia.merryto.customwidget;

/**
 * 服务器主地址
 */

public class ServerConfig {
	public static String baseUrl = "http://server.example";

}
