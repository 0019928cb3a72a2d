/*
 * Fetches the page at a typed URL on a background thread, reduces it to the visible text of its
 * body with Jsoup and appends that to an editable field. The host SubjectWisePrediction activity
 * handles the save, remove-words and clear buttons and that field. A tap on the load button checks
 * this class's own static singleInstance flag, which is separate from the file fragment's, and
 * starts DownloadWebPageTask; the task clears the flag on failure and in onPostExecute. The
 * delete-before-insert switch shares the "checkboxDeleteWordListBeforeInsert" preference with the
 * file fragment.
 */
package com.nordero.malayalam_keyboard;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class SubWisPredLoadFrmUrlFrgmnt extends Fragment {

    TextView tvRemoveWords;
    private EditText etContentFromUrl;
    SwitchCompat swSubWisPredDelAndInsrt;
    FloatingActionButton btnClearContent;
    FloatingActionButton btnSaveUrlContent;
    AppCompatButton btnRemoveEnglishWords;
    AppCompatButton btnRemoveNonEnglishWords;
    EditText etSubWisPredUrl;
    AppCompatButton btnLoadFromUrl;
    /**
     * Static, so every instance of this fragment shares it. It is true from the tap that starts a
     * download until a failure or onPostExecute clears it.
     */
    public static boolean singleInstance = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View fragmentView = inflater.inflate(R.layout.fragment_subwisepred_ld_frm_url,
                container, false);
        // The host must be SubjectWisePrediction; this cast is outside any try, so a different
        // host throws ClassCastException here.
        final SubjectWisePrediction activity = (SubjectWisePrediction) getActivity();

        etSubWisPredUrl = (EditText) fragmentView.findViewById(R.id.etSubWisPredUrl);
        etContentFromUrl = (EditText) fragmentView.findViewById(R.id.etSubWisPredCntFrmUrl);
        // Shows the clear button only while the field holds text. btnClearContent is assigned
        // further down, before any text change can fire this.
        etContentFromUrl.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (etContentFromUrl.getText().toString().length() != 0) {
                        btnClearContent.setVisibility(View.VISIBLE);
                    } else {
                        btnClearContent.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }
            }
        });

        btnLoadFromUrl = (AppCompatButton) fragmentView.findViewById(R.id.btnSubWisPredLoadUrl);
        btnLoadFromUrl.setOnClickListener(new SubWisPredLoadFrmUrlFrgmnt.UrlGrabButtonOnClickListener());

        // These views are handed to the activity below, which attaches their click handling; this
        // class itself only downloads, toggles the panel and stores the switch.
        btnSaveUrlContent = (FloatingActionButton) fragmentView.findViewById(R.id.btnSaveUrlContent);

        btnRemoveEnglishWords = (AppCompatButton) fragmentView.findViewById(R.id.btnSubWisPredRemEngWords);
        btnRemoveNonEnglishWords = (AppCompatButton) fragmentView.findViewById(R.id.btnSubWisPredRemNonEngWords);
        btnClearContent = (FloatingActionButton) fragmentView.findViewById(R.id.btnClearContent);

        // Calling activity's button listener
        activity.setButtonClickListeners(btnSaveUrlContent, btnRemoveEnglishWords,
                btnRemoveNonEnglishWords, btnClearContent, etContentFromUrl);

        tvRemoveWords = (TextView) fragmentView.findViewById(R.id.tvRemoveWords);
        // The anchor makes Html.fromHtml render the label as a link so it looks tappable; taps go
        // to the listener below.
        String tvRemoveWordsUnderline = "<a href=\"#\"\\>" + getString(R.string.tvRemoveWords) + "</a>";
        tvRemoveWords.setText(Html.fromHtml(tvRemoveWordsUnderline));
        tvRemoveWords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    LinearLayout llRemoveWords = (LinearLayout) fragmentView.
                            findViewById(R.id.ll_remove_words);
                    // Toggles between VISIBLE and GONE; a panel in the INVISIBLE state is left
                    // unchanged.
                    if (llRemoveWords.getVisibility() == View.VISIBLE) {
                        llRemoveWords.setVisibility(View.GONE);
                    } else if (llRemoveWords.getVisibility() == View.GONE) {
                        llRemoveWords.setVisibility(View.VISIBLE);
                    }

                    final ScrollView svSubWisPredFrmUrl = (ScrollView) fragmentView.
                            findViewById(R.id.svSubWisPredFrmUrl);
                    // Posted so the scroll runs after layout has applied the visibility change,
                    // letting fullScroll reach the new bottom edge.
                    svSubWisPredFrmUrl.post(new Runnable() {
                        @Override
                        public void run() {
                            svSubWisPredFrmUrl.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                } catch (Exception e) {
                }
            }
        });

        SharedPreferences mSharedPref = PreferenceManager.
                getDefaultSharedPreferences(getActivity().getApplicationContext());

        // The switch starts from the saved choice, default true, using the same key as the file
        // fragment.
        swSubWisPredDelAndInsrt = (SwitchCompat) fragmentView.findViewById(R.id.swSubWisPredDelAndInsrt);
        // Delete and insert toggleButton statement
        swSubWisPredDelAndInsrt.setChecked(mSharedPref.getBoolean(
                "checkboxDeleteWordListBeforeInsert", true));

        // A click listener, so only user taps are saved; the setChecked calls here and in
        // setUserVisibleHint never write back.
        swSubWisPredDelAndInsrt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    SharedPreferences mSharedPref = PreferenceManager.
                            getDefaultSharedPreferences(getActivity().getApplicationContext());
                    SharedPreferences.Editor mEditor = mSharedPref.edit();
                    boolean isChecked = ((SwitchCompat) v).isChecked();
                    mEditor.putBoolean("checkboxDeleteWordListBeforeInsert", isChecked);
                    mEditor.commit();
                } catch (Exception e) {}

            }

        });

        return fragmentView;
    }

    /**
     * When shown while already resumed, the switch is re-read because the file fragment may have
     * changed the shared key, and the clear button is matched to the field again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            try {
                if (isResumed()) {
                    SharedPreferences mSharedPref = PreferenceManager.
                            getDefaultSharedPreferences(getActivity().getApplicationContext());
                    // Delete and insert toggleButton statement
                    swSubWisPredDelAndInsrt.setChecked(mSharedPref.getBoolean(
                            "checkboxDeleteWordListBeforeInsert", true));
                    if (etContentFromUrl.getText().toString().length() != 0) {
                        btnClearContent.setVisibility(View.VISIBLE);
                    } else {
                        btnClearContent.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    class UrlGrabButtonOnClickListener implements View.OnClickListener {
        public UrlGrabButtonOnClickListener() {
        }

        @Override
        public void onClick(View v) {
            try {
                // The flag is set before execute, so a second quick tap only gets the toast.
                if (singleInstance) {
                    Toast.makeText(getActivity().getApplicationContext(), "Another task is in running, please wait...",
                            Toast.LENGTH_SHORT).show();
                } else {
                    singleInstance = true;
                    // The text is passed as typed. A value that URI cannot parse throws in the
                    // task, which then returns an empty response and leads to the hint toast.
                    String url = etSubWisPredUrl.getText().toString();
                    new SubWisPredLoadFrmUrlFrgmnt.DownloadWebPageTask().execute(url);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Downloads each given URL and returns the concatenated raw HTML, or an empty string after any
     * error. onPostExecute parses it on the UI thread.
     */
    private class DownloadWebPageTask extends AsyncTask<String, Void, String> {

        SubjectWisePrediction subWisePred;
        Toast toast;

        public DownloadWebPageTask() {
            // Captured on the UI thread at construction so onPostExecute can show its hint through
            // the activity; the downloading toast appears right away.
            this.subWisePred = (SubjectWisePrediction) getActivity();
            subWisePred.showToastInIntentService("Downloading page contents...");
        }

        @Override
        protected String doInBackground(String... urls) {
            String response = "";
            try {
                HttpParams httpParams = new BasicHttpParams();
                // Up to 3000 ms to connect and 5000 ms of silence between reads; going past either
                // throws, and the outer catch returns an empty response.
                HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
                HttpConnectionParams.setSoTimeout(httpParams, 5000);

                for (String url : urls) {
                    // Each URL gets a new client that is shut down in the finally block, so no
                    // connection is left open after its request.
                    HttpClient client = new DefaultHttpClient(httpParams);
                    try {
                        HttpGet httpGet = new HttpGet(new URI(url));
                        HttpResponse execute = client.execute(httpGet);
                        // A response with no entity makes getEntity return null and this line
                        // throw, which also ends in an empty response.
                        InputStream content = execute.getEntity().getContent();

                        // Bytes are decoded with the platform default charset. readLine drops line
                        // breaks, so each line is given back a "\n" before Jsoup parses them.
                        BufferedReader buffer = new BufferedReader(new InputStreamReader(content));
                        String s = "";
                        while ((s = buffer.readLine()) != null) {
                            response += s + "\n";
                        }
                    } finally {
                        // Closes the connection and its stream
                        client.getConnectionManager().shutdown();
                    }
                }
            } catch (Exception e) {
                // On failure, what was read so far is dropped, so the empty-response hint shows.
                response = "";
                singleInstance = false;
            }
            return response;
        }

        @Override
        protected void onPostExecute(String htmlString) {
            try {
                // Jsoup builds a document even from an empty or partial string. body().text()
                // keeps only the text, with whitespace collapsed to single spaces, so tags and
                // line breaks are gone before the append.
                Document doc = Jsoup.parse(htmlString);
                etContentFromUrl.append(doc.body().text());

                // Cleared after the append so the next tap can start a new download.
                singleInstance = false;
                if (toast != null) {
                    toast.cancel();
                }

                // An empty response, or a download that failed partway, triggers the hint.
                if (htmlString.length() == 0) {
                    subWisePred.showToastInIntentService("Data length is zero, check network " +
                            "connection or url in format http://www.site.com/page.html ");
                }

                // Checked here as well as in the TextWatcher, so the clear button matches the
                // field after the append.
                if (etContentFromUrl.getText().toString().length() != 0) {
                    btnClearContent.setVisibility(View.VISIBLE);
                } else {
                    btnClearContent.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
        }
    }
}
