/*
 * Handles push messages from JPush: each custom message is shown as a notification and read aloud
 * through the Baidu speech synthesizer, and it may also trigger a refresh of the order list.
 * onReceive drives everything. It calls initAndSpeak, which builds and configures a new
 * synthesizer engine for the message text. If MainActivity is on top with both task tabs selected,
 * it posts a TaskReloadRunnable to the receiver's handler, which later calls reloadGrabList to
 * re-fetch the first page.
 */
package com.talvalia.merryto.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.baidu.speechsynthesizer.SpeechSynthesizer;
import com.baidu.speechsynthesizer.SpeechSynthesizerListener;
import com.baidu.speechsynthesizer.publicutility.DataInfoUtils;
import com.baidu.speechsynthesizer.publicutility.SpeechError;
import com.talvalia.merryto.R;
import com.talvalia.merryto.util.ConfigFlags;
import com.talvalia.merryto.util.NotificationHelper;
import com.talvalia.merryto.util.TopActivityUtils;
import com.talvalia.merryto.fragment.TaskFragment;
import com.talvalia.merryto.fragment.WaitGrabFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver implements SpeechSynthesizerListener{

	/**
	 * Looked up again on every onReceive call, so it holds the manager for the most recent
	 * context.
	 */
	private NotificationManager notificationManager;
	private  SpeechSynthesizer speechSynthesizer; // 新建TTS引擎
	/**
	 * Overwritten on every initAndSpeak call; the licence copy and the engine's tts_license_file
	 * parameter both read this value.
	 */
	private String licensePath;// 授权文件路径
	/**
	 * Handler() binds to the looper of the thread that constructed the receiver; reload requests
	 * posted from onReceive run on that looper.
	 */
	private Handler handler = new Handler();
	
	 /**
	  * Only valid after initAndSpeak has created speechSynthesizer; before that the field is null.
	  */
	 public void setVolumeMax(){
		    speechSynthesizer.setParam("vol", "9");
		    
	 }
/**
 * Rebuilds the engine for every message: it chooses a licence path, loads native libraries, copies
 * the licence, sets keys and model files, starts the engine and speaks.
 */
public void initAndSpeak(String text,Context context)
		{
		          String versionName = "holder";

		          // 生成授权文件
		              // 授权文件
		        	  FileOutputStream fos = null;
		              // Prefers external storage when mounted; otherwise the licence goes under
		              // the app cache directory, in both cases at /tts/baidu_tts_licence.dat.
		              if (Environment.getExternalStorageState().equals(
		                      Environment.MEDIA_MOUNTED)) {
		                  licensePath = Environment.getExternalStorageDirectory()
		                          + "/tts/baidu_tts_licence.dat";
		              } else {
		                  licensePath = context.getCacheDir()
		                          + "/tts/baidu_tts_licence.dat";
		              }

		              System.loadLibrary("gnustl_shared");
		              
		              // BDSpeechDecoder_V1 is optional: a link failure is swallowed, while a
		              // failure loading any of the other three libraries propagates out of
		              // initAndSpeak.
		              try {
		                  System.loadLibrary("BDSpeechDecoder_V1");
		            } catch (UnsatisfiedLinkError e) {
		            }

		              System.loadLibrary("bd_etts");
		              
		              System.loadLibrary("bds");
		              // The tts directory must exist before FileOutputStream opens the licence
		              // path, or the open throws FileNotFoundException and nothing is copied.
		              if (!new File(licensePath).getParentFile().exists()) {
		                  new File(licensePath).getParentFile().mkdirs();
		              }

		            // 从raw资源中复制授权文件
		            InputStream fis = context.getResources().openRawResource(R.raw.temp_license_2015_07_03); 
		            try {
		                fos = new FileOutputStream(licensePath);
		                byte[] buffer = new byte[1024];
		                int size = 0;
		                // Copies in 1024-byte chunks until read returns -1; a 2500-byte resource
		                // is written as 1024, 1024 and 452 bytes.
		                while ((size = fis.read(buffer, 0, 1024)) >= 0) {
		                    fos.write(buffer, 0, size);
		                }
		            } catch (FileNotFoundException e) {
		                e.printStackTrace();
		            } catch (IOException e) {
		                e.printStackTrace();
		            } finally {
		                if (fos != null) {
		                    try {
		                        fos.close();
		                    } catch (IOException e) {
		                        e.printStackTrace();
		                    }
		                }
		                try {
		                    fis.close();
		                } catch (IOException e) {
		                    e.printStackTrace();
		                }
		            }

		              
		              speechSynthesizer = SpeechSynthesizer.newInstance(2, context, versionName, this);
		              

		              speechSynthesizer.setApiKey("YOUR_API_KEY",
		                      "YOUR_SECRET_KEY");

		              speechSynthesizer.setAppId("YOUR_APP_ID");

		              // The licence, text model and speech model paths are all set before
		              // initEngine is called.
		              speechSynthesizer.setParam("tts_license_file", licensePath);

		              // Both model files are read from the lib folder of the app's data directory.
		              String textModelDataPath = context.getApplicationInfo().dataDir + "/lib/libbd_etts_text.dat.so";
		              String speechModelDataPath = 
		            		  context.getApplicationInfo().dataDir + "/lib/libbd_etts_speech_female.dat.so";
		           
		            		
		              speechSynthesizer.setParam("tts_text_model_file", textModelDataPath);
		              speechSynthesizer.setParam("tts_speech_model_file", speechModelDataPath);

		              DataInfoUtils.verifyDataFile(textModelDataPath);
		              DataInfoUtils.getDataFileParam(textModelDataPath, 0);
		              DataInfoUtils.getDataFileParam(textModelDataPath, 1);
		              DataInfoUtils.getDataFileParam(textModelDataPath, 2);
		              DataInfoUtils.getDataFileParam(textModelDataPath, 3);
		              DataInfoUtils.getDataFileParam(textModelDataPath, 4);

		              speechSynthesizer.initEngine();
		              
		              
	            	  // On the music stream, playback follows the device's media volume.
	            	  speechSynthesizer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	            	  
		            
		              setVolumeMax();
		              
		              // The message is spoken three times in a row: "New order" becomes "New
		              // orderNew orderNew order".
		              String newText = text+text+text;
		              speechSynthesizer.speak(newText);
		      
		}

	/**
	 * Shows page 1 again: resets the page counter, fetches with the page number appended to the
	 * query URL plus a page size of 10, and scrolls the list to the top.
	 */
	public void reloadGrabList(){
		// Any exception is swallowed, including a null TaskFragment.grabFragment, so the reload is
		// skipped.
		try {
			WaitGrabFragment  grabFragment = TaskFragment.grabFragment;
			String url = grabFragment.getQueryUrl();
			int firstPage = 1;
			grabFragment.setPageNo(firstPage);
			grabFragment.fetchOrders(url+firstPage+"&pager.pageSize=10");
			grabFragment.getListView().setSelectionFromTop(0, 0);
		} catch (Exception e) {
			
		}
		
		
		
		
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {

		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Bundle bundle = intent.getExtras();

		// Only custom-message broadcasts are handled; intents with any other action are ignored.
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			
			NotificationHelper.showNotification(message,notificationManager,context);
			initAndSpeak(message,context);
			
			String name = TopActivityUtils.getTopActivityName(context);
			// Refreshes only when MainActivity is on top and both tab flags are set.
			if(name.equals("com.talvalia.merryto.ui.activity.MainActivity") && ConfigFlags.taskTabSelected && ConfigFlags.grabTabSelected){
				// Posting defers the reload to the handler's looper instead of running it inside
				// onReceive.
				handler.post(new TaskReloadRunnable(this));
			}
		}
	}

	

	/**
	 * Every synthesizer callback below is empty, so progress, errors and completion are not acted
	 * on.
	 */
	@Override
	public void onBufferProgressChanged(SpeechSynthesizer synthesizer, int progress) {
		
	}


	@Override
	public void onCancel(SpeechSynthesizer synthesizer) {
		
	}


	@Override
	public void onError(SpeechSynthesizer synthesizer, SpeechError error) {
		
	}


	@Override
	public void onNewDataArrive(SpeechSynthesizer synthesizer, byte[] data,
			boolean isLastData) {
		
	}


	@Override
	public void onSpeechFinish(SpeechSynthesizer synthesizer) {
		
	}


	@Override
	public void onSpeechPause(SpeechSynthesizer synthesizer) {
		
	}


	@Override
	public void onSpeechProgressChanged(SpeechSynthesizer synthesizer, int progress) {
		
	}


	@Override
	public void onSpeechResume(SpeechSynthesizer synthesizer) {
		
	}


	@Override
	public void onSpeechStart(SpeechSynthesizer synthesizer) {
		
	}


	@Override
	public void onStartWorking(SpeechSynthesizer synthesizer) {
		
	}


	@Override
	public void onSynthesizeFinish(SpeechSynthesizer synthesizer) {
		
	}



}
