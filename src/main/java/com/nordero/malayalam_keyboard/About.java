/*
 * Shows the about screen, with a tappable privacy policy link and a switch that stores the
 * anonymous usage statistics choice in the default shared preferences under
 * "checkboxAnonymousStatistics". The switch is loaded from that key in onCreate, written back on
 * every click, and written again in onPause. Going back plays backward transition animations.
 */
package com.nordero.malayalam_keyboard;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

public class About extends AppCompatActivity {

    TextView tvPrivacyPolicy;
    SwitchCompat swUsageStatistics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // Any failure while setting up the toolbar is ignored, so the rest of the screen still
        // loads.
        try {
            Toolbar myToolbar = findViewById(R.id.tbrAbout);
            setSupportActionBar(myToolbar);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        catch (Exception ex) {
        }

        try {
            tvPrivacyPolicy = findViewById(R.id.tvPrivacyPolicy);

            String hrefBegin = "<a href=\"";
            String hrefEnd = "</a>";
            // Builds a single anchor of the form <a href="LINK">TEXT</a> from two string
            // resources, which Html.fromHtml turns into a clickable span.
            String href = hrefBegin + this.getString(R.string.privacy_policy_link_href) + "\">" + this.getString(R.string.privacy_policy) + hrefEnd;
            tvPrivacyPolicy.setText(Html.fromHtml(href));

            // Without LinkMovementMethod the span is drawn as a link but taps on it do nothing.
            tvPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());

            swUsageStatistics = (SwitchCompat) findViewById(R.id.swUsageStatistics);
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
            // Defaults to false, so the switch stays off until the user has turned it on.
            swUsageStatistics.setChecked(sp.getBoolean("checkboxAnonymousStatistics", false));

            swUsageStatistics.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(About.this.getApplicationContext());
                        SharedPreferences.Editor e = sp.edit();
                        e.putBoolean("checkboxAnonymousStatistics", ((SwitchCompat)v).isChecked());
                        // commit writes synchronously, so the value is stored before the click
                        // handler returns.
                        e.commit();
                    } catch (Exception ex) {}
                }
            });
        }
        catch (Exception ex) {
        }

    }

    @Override
    protected void onPause() {
        //Force a save to the shared preferences here too
        try {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
            SharedPreferences.Editor e = sp.edit();
            // If the switch was never found in onCreate, the resulting exception is swallowed and
            // nothing is written.
            e.putBoolean("checkboxAnonymousStatistics", swUsageStatistics.isChecked());
            e.commit();
        } catch (Exception e) {}
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default exit animation with the backward pair after the activity finishes.
        overridePendingTransition(R.animator.activity_enter_backward, R.animator.activity_exit_backward);
    }

}
