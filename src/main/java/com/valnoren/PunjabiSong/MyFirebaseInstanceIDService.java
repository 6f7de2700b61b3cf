package com.valnoren.PunjabiSong;

import android.os.AsyncTask;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.valnoren.PunjabiSong.pushnotification.ServerUtilities;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";
    AsyncTask<Void, Void, Void> registrationTask;

    /**
     * Called when the InstanceID token is generated or updated.
     */
    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();

        sendRegistrationToServer(refreshedToken);
    }

    /**
     * Registers the token with the app's server in the background.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(final String token) {
        // Registration makes a network call, so it runs off the main thread. The field is cleared
        // once it finishes.
        registrationTask = new AsyncTask<Void, Void, Void>() {
            protected Void doInBackground(Void... params) {
                ServerUtilities.register(MyFirebaseInstanceIDService.this, token);

                return null;
            }

            protected void onPostExecute(Void result) {
                registrationTask = null;
            }

        };
        registrationTask.execute(null, null, null);
    }

}
