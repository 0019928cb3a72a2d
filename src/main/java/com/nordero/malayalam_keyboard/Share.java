/*
 * Shows two buttons that send a fixed promotional message about the keyboard: one hands it
 * straight to a specific messaging app's contact picker, the other to an SMS app. The layout and
 * toolbar are set up once in onCreate, and each button builds and starts its own intent when
 * tapped. When no app can take the intent, the exception is caught and a short "Service not
 * available." toast is shown.
 */
package com.nordero.malayalam_keyboard;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Telephony;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class Share extends AppCompatActivity {

    private static String APP_URL = "https://play.google.com/store/apps/details?id=com.nordero.malayalam_keyboard";

    /**
     * Both buttons send this same plain text, so changing it changes both messages.
     */
    private static final String shareText ="Malayalam typing in Android - Install Malayalam keyboard for Android from Play Store - http://play.google.com/store/apps/details?id=com.nordero.malayalam_keyboard";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_share);
            // The toolbar setup has its own try, so a missing toolbar or a null action bar does
            // not stop the buttons below from being wired.
            try{
                setSupportActionBar((Toolbar) findViewById(R.id.tbrShare));
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }catch(Exception ex){}

            Button shareToWhatsapp = (Button) findViewById(R.id.btnShareToWhatsapp);
            shareToWhatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The intent names a fixed package and activity, so only that app can
                        // receive it; if the app is not installed, startActivity throws
                        // ActivityNotFoundException and the toast appears.
                        ComponentName comp = new ComponentName("com.whatsapp", "com.whatsapp.ContactPicker");
                        Intent _whatsappIntent = new Intent();
                        _whatsappIntent.setComponent(comp);
                        _whatsappIntent.setType("text/plain");
                        _whatsappIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                        startActivity(_whatsappIntent);

                    } catch (Exception ex) {
                        Toast.makeText(getApplicationContext(), "Service not available.", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            Button shareToSMS = (Button) findViewById(R.id.btnShareToSms);
            shareToSMS.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Telephony.Sms.getDefaultSmsPackage exists only from API 19, so older
                        // versions open an sms: URI with ACTION_VIEW and pass the text in the
                        // sms_body extra.
                        if(android.os.Build.VERSION.SDK_INT >= 19) { //to 4.4 check
                            String defaultSms =  Telephony.Sms.getDefaultSmsPackage(getApplicationContext());
                            Intent _smsIntent = new Intent(Intent.ACTION_SEND);
                            _smsIntent.setType("text/plain");
                            _smsIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                            // With no default SMS app set, the intent stays unrestricted and any
                            // app that accepts ACTION_SEND with plain text may receive it.
                            if (defaultSms != null)
                            {
                                _smsIntent.setPackage(defaultSms);
                            }
                            startActivity(_smsIntent);
                        }
                        else{
                            Intent _smsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:"));
                            _smsIntent.putExtra("sms_body", shareText);
                            startActivity(_smsIntent);
                        }
                    } catch (Exception ex) {
                        Toast.makeText(getApplicationContext(), "Service not available.", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * onStart and onStop only wrap the super call in an empty catch.
     */
    @Override
    public void onStart() {
        try {
            super.onStart();
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onStop() {
        try {
            super.onStop();
        } catch (Exception ex) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
