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

	DownloadTask(final MainActivity context) {
		this.activity = context;
	}

	public void run() {
		try {
			URL url = new URL(activity.downloadUrl);
			HttpURLConnection uc = (HttpURLConnection) url.openConnection();
			uc.connect();
			int apkLen = uc.getContentLength();
			InputStream is = uc.getInputStream();
			File dir = new File(activity.updateDir);
			if (!dir.exists()) {
				dir.mkdir();
			}
			String apk = activity.apkPath;
			File f = new File(apk);
			FileOutputStream fileOutputStream = new FileOutputStream(f);
			byte[] buffer = new byte[32 * 1024];
			int readLen = 0;
			int len = 0;
			do {
				len = is.read(buffer);
				readLen += len;
				int progress = (int) ((float) readLen / apkLen * 100.0F);
				activity.downloadProgress = progress;
				activity.uiHandler.sendEmptyMessage(1);
				if (len <= 0) {
					activity.uiHandler.sendEmptyMessage(2);
					break;
				}
				fileOutputStream.write(buffer, 0, len);
			} while (!activity.downloadCancelled);
			fileOutputStream.close();
			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
