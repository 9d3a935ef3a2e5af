/*
 * Fetches a URL's whole response body as bytes, or null on any failure. downloadBytes opens the
 * connection and passes its stream to readStream, which drains it into memory.
 */
package com.talvalia.merryto.util;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
	
	public static byte[] readStream(InputStream in){
		ByteArrayOutputStream bao=null;
		try {
			bao= new ByteArrayOutputStream();
			byte[] buffer=new byte[8*1024];
			int length=0;
			// Copies in 8 KB chunks until read returns -1. The input stream is left open for the
			// caller, and downloadBytes closes it in its finally block.
			while ((length=in.read(buffer))!=-1) {
				bao.write(buffer,0, length);
				bao.flush();
			}
			return bao.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}finally{
			if(bao!=null){
				try {
					bao.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * 根据URL直接获取二进制字节码. A query, which may hold the login, is posted as a form body
	 * instead of staying in the URL.
	 */
	public static byte[] downloadBytes(String url){
		BufferedInputStream bin=null;
		HttpURLConnection conn=null;
		try {
			String[] urlAndQuery=url.split("\\?", 2);
			conn=(HttpURLConnection) new URL(urlAndQuery[0]).openConnection();
			conn.setRequestMethod(urlAndQuery.length>1 ? "POST" : "GET");
			conn.setDoInput(true);
			conn.setConnectTimeout(10*1000);
			if(urlAndQuery.length>1){
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				conn.getOutputStream().write(urlAndQuery[1].getBytes("UTF-8"));
			}
			conn.connect();
			// Any status other than 200, including other 2xx codes, returns null.
			if(conn.getResponseCode()==HttpURLConnection.HTTP_OK){
				bin=new BufferedInputStream(conn.getInputStream());
				return readStream(bin);
			}else{
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}finally{
			try {
				if(bin!=null) bin.close();
				if(conn!=null) conn.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
