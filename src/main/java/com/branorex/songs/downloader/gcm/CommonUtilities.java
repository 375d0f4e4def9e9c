/*
 * Shared constants for the push-message code, plus displayMessage, which broadcasts the text in
 * the EXTRA_MESSAGE extra under the DISPLAY_MESSAGE_ACTION action to any receiver registered for
 * it.
 */
package com.branorex.songs.downloader.gcm;

import android.content.Context;
import android.content.Intent;

public final class CommonUtilities {

    static final String SERVER_URL = "http://music-updates.example/gcmmusic/hindi/register.php";
    public static final String SENDER_ID = "YOUR_SENDER_ID"; 
    
    static final String TAG = "Music GCM";
    public static final String DISPLAY_MESSAGE_ACTION ="Hello";
    static final String EXTRA_MESSAGE = "message";

    public static void displayMessage(Context context, String message) {
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
