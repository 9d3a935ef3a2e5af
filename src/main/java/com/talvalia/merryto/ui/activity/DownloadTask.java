/*
 * Downloads the file at the activity's downloadUrl to its apkPath on a background thread, creating
 * updateDir first if it is absent. Progress goes back through the activity's shared
 * downloadProgress field and uiHandler messages. The loop stops at the end of the stream or once
 * another thread sets downloadCancelled.
 */
package com.talvalia.merryto.ui.activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class DownloadTask implements Runnable {
	final MainActivity activity;

	DownloadTask(final MainActivity activity) {
		this.activity = activity;
	}

	public void run() {
		try {
			URL url = new URL(activity.downloadUrl);
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.connect();
			int apkLen = connection.getContentLength();
			InputStream input = connection.getInputStream();
			File dir = new File(activity.updateDir);
			if (!dir.exists()) {
				dir.mkdir();
			}
			File apkFile = new File(activity.apkPath);
			FileOutputStream fileOutputStream = new FileOutputStream(apkFile);
			byte[] buffer = new byte[32 * 1024];
			int readLen = 0;
			int len = 0;
			do {
				len = input.read(buffer);
				readLen += len;
				// Percentage of the reported content length, computed in float so the division
				// doesn't truncate to zero; e.g. 65536 of 262144 bytes gives 25.
				activity.downloadProgress = (int) ((float) readLen / apkLen * 100.0F);
				activity.uiHandler.sendEmptyMessage(1);
				if (len <= 0) {
					activity.uiHandler.sendEmptyMessage(2);
					break;
				}
				fileOutputStream.write(buffer, 0, len);
			} while (!activity.downloadCancelled);
			fileOutputStream.close();
			input.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
