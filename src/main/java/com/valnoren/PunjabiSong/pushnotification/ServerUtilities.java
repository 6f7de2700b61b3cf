/*
 * Sends a device's push token together with the app id to the app's server as form parameters,
 * through GetWebService.
 */
package com.valnoren.PunjabiSong.pushnotification;

import android.content.Context;
import android.util.Log;

import com.valnoren.PunjabiSong.Constants;
import com.valnoren.PunjabiSong.webservice.GetWebService;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class ServerUtilities {

    private static final String TAG = "ServerUtilities";

    /**
     * Registers the push token with the app's server. Runs on a background thread; a network
     * failure is logged.
     */
    public static void register(Context context, String token) {
        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
        // The token travels as regId and the app's id as appId.
        params.add(new BasicNameValuePair("regId", token));
        params.add(new BasicNameValuePair("appId", Constants.appId));
        try {
            new GetWebService().callWebService(Constants.SERVER_URL, params);
        } catch (IOException e) {
            // Only IOException is caught, and the token stays unregistered until register runs
            // again.
            Log.e(TAG, "Registration failed: " + e);
        }
    }
}
