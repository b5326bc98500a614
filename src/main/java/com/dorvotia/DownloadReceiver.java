/*
 * Listens for download broadcasts and starts a background DownloadThread that carries the
 * broadcast's info string and the context.
 */
package com.dorvotia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DownloadReceiver extends BroadcastReceiver{
	private static final String ACTION = "ebook.download.receiver";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Only the ebook.download.receiver action is handled, and other actions are ignored.
		if (intent.getAction().equals(ACTION)) {
			String result = intent.getStringExtra("info");
			NLog.i("DownloadReceiver", result);
			// A payload of exactly "[]" starts no thread.
			if (!result.equals("[]")) {
				new DownloadThread(result, context).start();
			}
		}
	}
	
	private class DownloadThread extends Thread{
		
		public DownloadThread(String result, Context context){
			this.context = context;
			this.result = result;
		}

		private Context context;
		private String result;
		
		@Override
		public void run() {
			super.run();
		}
		
	}
	
}
