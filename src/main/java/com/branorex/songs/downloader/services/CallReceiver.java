package com.branorex.songs.downloader.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class CallReceiver extends BroadcastReceiver {

	Context context;
	TelephonyManager telManager;
		@Override
		public void onReceive(Context context, Intent intent) 
		{
			// Kept as a field, but each broadcast supplies its context anew.
			this.context=context;
			telManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// The listener is shared by every receiver instance, so each broadcast registers the
			// same listener again instead of adding one more.
			telManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
			
		}				
		
		
private static final PhoneStateListener phoneListener = new PhoneStateListener() {
			
			// Call state changes are observed but not acted upon
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				// Every state reaches default and returns.
				switch (state) {
				default:
					return;
				}
			}
		};

	}
