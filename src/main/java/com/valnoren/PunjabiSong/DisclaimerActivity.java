/*
 * Shows a fixed disclaimer with the app name inserted. Its back press adds one to
 * Utillities.overAllCount, the shared counter that MainActivity compares with a threshold to
 * decide when leaving a screen shows an interstitial.
 */
package com.valnoren.PunjabiSong;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.valnoren.PunjabiSong.utillities.Utillities;

public class DisclaimerActivity extends Activity {


    @Override
    public void onBackPressed() {
        Utillities.overAllCount = Utillities.overAllCount + 1;
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disclaimer_activity);

        TextView txtDisclaimer = findViewById(R.id.txtDisclaimer);


        String app_name = getString(R.string.app_name);


        // The text is built in code, with the app_name resource inserted twice, instead of coming
        // from a string resource.
        String disclaimer = "The substance gave in this " + app_name+" application is accessible free on open spaces. We are simply giving the best approach to display the recordings to you. All the substance gave in "+app_name+" application is the copyright of their particular proprietor. We don't claim right on any document in this application.";
        txtDisclaimer.setText(disclaimer);


    }
}
