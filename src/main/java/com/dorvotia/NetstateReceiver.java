/*
 * Reacts to any broadcast it is registered for by checking the Wi-Fi network state. When Wi-Fi is
 * connected, it starts a WriteDBThread holding the context.
 */
package com.dorvotia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetstateReceiver extends BroadcastReceiver{

	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);   
		NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Only Wi-Fi counts; a connected mobile network starts no thread.
		if (wifiInfo.isConnected()) {
			new WriteDBThread(context).start();
		}
	}
	 
	private class WriteDBThread extends Thread{
		
		public WriteDBThread(Context context){
			this.context = context;
		}

		private Context context;
		
		@Override
		public void run() {
			super.run();
		}
		
	}
}
