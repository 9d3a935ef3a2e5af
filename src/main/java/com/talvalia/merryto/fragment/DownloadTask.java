/*
 * Downloads the file at the fragment's downloadUrl into its apkPath on a background thread,
 * reporting through the fragment's updateHandler. Each chunk read recomputes downloadProgress and
 * sends message 1. A read returning zero or less sends message 2 and ends the loop. The loop also
 * stops after any write once downloadCancelled is set, so the fragment's fields are the state
 * shared between this worker and the UI thread.
 */
package com.talvalia.merryto.fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class DownloadTask implements Runnable {

    DownloadTask(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            URL url = new URL(fragment.downloadUrl);
            HttpURLConnection connection = (HttpURLConnection)url.openConnection();
            connection.connect();
            int length = connection.getContentLength();
            InputStream is = connection.getInputStream();
            // The update directory is created only if it is missing; mkdir makes a single level,
            // so its parent must already exist.
            File file = new File(fragment.updateDir);
            if(!file.exists()) {
                file.mkdir();
            }
            File apkFile = new File(fragment.apkPath);
            FileOutputStream fos = new FileOutputStream(apkFile);
            int count = 0;
            byte buf[] = new byte[1024*32];
            do {
                int readNum = is.read(buf);
                count += readNum;
                // The float cast keeps the division from truncating to 0 until the end; for
                // example 16384 bytes of 65536 gives 25.
                fragment.downloadProgress = (int) (((float) count / length) * 100);
                //更新进度
                fragment.updateHandler.sendEmptyMessage(1);
                // This check comes after the progress message, so the last message 1 is always
                // sent before message 2.
                if(readNum <= 0) {
                    //下载完成通知安装
                    fragment.updateHandler.sendEmptyMessage(2);
                    break;
                }
                fos.write(buf, 0 , readNum);
            } while(!fragment.downloadCancelled); //点击取消就停止下载.

            fos.close();
            is.close();
        } catch(MalformedURLException e) {
            e.printStackTrace();
        } catch(IOException e) {
            e.printStackTrace();
        }
    }

    final MyFragment fragment;
}
