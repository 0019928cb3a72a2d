/*
 * Lets the user pick a .txt file, reads it on a background thread and appends its text to an
 * editable field; the host SubjectWisePrediction activity handles the save, remove-words and clear
 * buttons and that field. The path is kept in the shared preference
 * "subjectWisePredictionFilePath". onPause writes the field to it, and onResume reads it back and
 * starts a load at once when FileChooser.isItemClicked is set. Loads run in
 * LoadContentsFromFileTask, which asks EncodingDetector for a charset. The static singleInstance
 * flag turns away a second load while one is running. The delete-before-insert switch is stored
 * under "checkboxDeleteWordListBeforeInsert".
 */
package com.nordero.malayalam_keyboard;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.nordero.malayalam_keyboard.file_explorer.FileChooser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.mozilla.universalchardet.UniversalDetector;

public class SubWisPredLoadFrmFileFrgmnt extends Fragment {

    TextView tvRemoveWords;
    private EditText etContentFromFile;
    SwitchCompat swSubWisPredDelAndInsrt;
    FloatingActionButton btnClearContent;
    FloatingActionButton btnSaveFileContent;
    AppCompatButton btnRemoveEnglishWords;
    AppCompatButton btnRemoveNonEnglishWords;
    EditText etFilePath;
    AppCompatButton btnLoadFromFile;
    private AdView adView;
    /**
     * Static, so every instance of this fragment class shares it. It is set just before a load
     * task starts and cleared when the task finishes or fails, and a tap or resume that finds it
     * set only shows a toast.
     */
    public static boolean singleInstance = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View fragmentView = inflater.inflate(R.layout.fragment_subwisepred_ld_frm_file,
                container, false);
        // The host must be SubjectWisePrediction; this cast sits outside any try, so a different
        // host throws ClassCastException here.
        final SubjectWisePrediction activity = (SubjectWisePrediction) getActivity();

        try {
            // Ads load only in production builds, and the listener only logs. Any failure here is
            // swallowed, so the rest of the view is still set up.
            if(Install.PRODUCTION_BUILD) {
                adView = (AdView) fragmentView.findViewById(R.id.adView);
                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        Log.d("MAK-BANNER_AD_1", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        Log.d("MAK-BANNER_AD_1", "onAdFailedToLoad>>>" + errorCode);
                    }

                    @Override
                    public void onAdOpened() {
                        Log.d("MAK-BANNER_AD_1", "onAdOpened");
                    }

                    @Override
                    public void onAdClicked() {
                        Log.d("MAK-BANNER_AD_1", "onAdClicked");
                    }

                    @Override
                    public void onAdLeftApplication() {
                        Log.d("MAK-BANNER_AD_1", "onAdLeftApplication");
                    }

                    @Override
                    public void onAdClosed() {
                        Log.d("MAK-BANNER_AD_1", "onAdClosed");
                    }
                });
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                adView.loadAd(adRequest);
            }
        } catch (Exception e){ }

        etFilePath = (EditText) fragmentView.findViewById(R.id.etSubWisPredFileName);
        etContentFromFile = (EditText) fragmentView.findViewById(R.id.etSubWisPredCntFrmFile);
        // Shows the clear button only while the field holds text, whether the change comes from
        // typing, the task's append or the setText in onPostExecute. btnClearContent is assigned
        // further down, before any text change can fire this.
        etContentFromFile.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if(etContentFromFile.getText().toString().length() != 0) {
                        btnClearContent.setVisibility(View.VISIBLE);
                    } else {
                        btnClearContent.setVisibility(View.GONE);
                    }
                } catch(Exception e) {

                }
            }
        });

        btnLoadFromFile = (AppCompatButton) fragmentView.findViewById(R.id.btnSubWisPredLoadFile);
        btnLoadFromFile.setOnClickListener(new SubWisPredLoadFrmFileFrgmnt.LoadFromFileButtonOnClickListener());

        // These views are handed to the activity below, which attaches their click handling; this
        // class itself only loads content, toggles the panel and stores the switch.
        btnSaveFileContent = (FloatingActionButton) fragmentView.findViewById(R.id.btnSaveFileContent);
        btnRemoveEnglishWords = (AppCompatButton) fragmentView.findViewById(R.id.btnSubWisPredRemEngWords);
        btnRemoveNonEnglishWords = (AppCompatButton) fragmentView.findViewById(R.id.btnSubWisPredRemNonEngWords);
        btnClearContent = (FloatingActionButton) fragmentView.findViewById(R.id.btnClearContent);

        // Calling activity's button listener
        activity.setButtonClickListeners(btnSaveFileContent, btnRemoveEnglishWords,
                btnRemoveNonEnglishWords, btnClearContent, etContentFromFile);

        // Tapping the path field opens FileChooser instead of editing it. The extra names the same
        // preference key that onResume reads, and the load then starts in onResume once
        // FileChooser.isItemClicked is set.
        etFilePath.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(getActivity(), FileChooser.class);
                    intent.putExtra(FileChooser.MODE, 0);
                    intent.putExtra(FileChooser.DEFAULT_PATH_SHARED_PREF,
                            "subjectWisePredictionFilePath");
                    startActivity(intent);
                } catch(Exception e) { }
            }
        });

        tvRemoveWords = (TextView) fragmentView.findViewById(R.id.tvRemoveWords);
        // Wrapping the label in an anchor makes Html.fromHtml render it as a link so it looks
        // tappable; taps are handled by the listener below, not by the href.
        String tvRemoveWordsUnderline = "<a href=\"#\"\\>" + getString(R.string.tvRemoveWords) + "</a>";
        tvRemoveWords.setText(Html.fromHtml(tvRemoveWordsUnderline));
        tvRemoveWords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    LinearLayout llRemoveWords = (LinearLayout) fragmentView.
                            findViewById(R.id.ll_remove_words);
                    // Toggles the remove-words panel between VISIBLE and GONE; a panel in the
                    // INVISIBLE state is left unchanged.
                    if (llRemoveWords.getVisibility() == View.VISIBLE) {
                        llRemoveWords.setVisibility(View.GONE);
                    } else if (llRemoveWords.getVisibility() == View.GONE) {
                        llRemoveWords.setVisibility(View.VISIBLE);
                    }

                    final ScrollView svSubWisPredFrmFile = (ScrollView) fragmentView.
                            findViewById(R.id.svSubWisPredFrmFile);
                    // Posted so the scroll runs after the visibility change has been laid out,
                    // letting fullScroll reach the new bottom edge.
                    svSubWisPredFrmFile.post(new Runnable() {
                        @Override
                        public void run() {
                            svSubWisPredFrmFile.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    });
                } catch(Exception e) {}
            }
        });

        SharedPreferences mSharedPref = PreferenceManager.
                getDefaultSharedPreferences(getActivity().getApplicationContext());

        // The switch starts from the saved choice and defaults to true when the key was never
        // written. The URL fragment reads and writes the same key.
        swSubWisPredDelAndInsrt = (SwitchCompat) fragmentView.findViewById(R.id.swSubWisPredDelAndInsrt);
        // Delete and insert toggleButton statement
        swSubWisPredDelAndInsrt.setChecked(mSharedPref.getBoolean(
                "checkboxDeleteWordListBeforeInsert", true));

        // A click listener rather than a change listener, so only user taps are saved and the
        // setChecked calls here and in setUserVisibleHint never write back. commit writes
        // synchronously.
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

    @Override
    public void onDestroy() {
        try {
            // adView is only assigned in production builds, hence the null check.
            if (adView != null) {
                adView.destroy();
            }
        } catch (Exception e) {}
        super.onDestroy();
    }

    @Override
    public void onResume() {
        try {
            SharedPreferences mSharedPref = PreferenceManager.
                    getDefaultSharedPreferences(getActivity().getApplicationContext());

            // Reads the path under the key that onPause writes and that was handed to FileChooser.
            etFilePath.setText(mSharedPref.getString(
                    "subjectWisePredictionFilePath", ""));

            // A blank path is replaced by the external storage root plus "/", and no load starts
            // in that case even if a chooser item was clicked.
            if(etFilePath.getText().toString().trim().length() == 0) {
                etFilePath.setText(Environment.getExternalStorageDirectory().getAbsolutePath() + "/");
            } else if(FileChooser.isItemClicked) {
                if(singleInstance) {
                    Toast.makeText(getActivity().getApplicationContext(), "Another task is in running, please wait...",
                            Toast.LENGTH_SHORT).show();
                } else {
                    singleInstance = true;
                    String fileName = etFilePath.getText().toString();
                    new SubWisPredLoadFrmFileFrgmnt.LoadContentsFromFileTask(fileName).execute();
                }
                // Cleared whether or not a load started, so a later resume does not load the same
                // file again.
                FileChooser.isItemClicked = false;
            }

        } catch (Exception e) { }
        super.onResume();
    }

    @Override
    public void onPause() {
        try {
            SharedPreferences mSharedPref = PreferenceManager
                    .getDefaultSharedPreferences(getActivity().getApplicationContext());
            SharedPreferences.Editor mEditor = mSharedPref.edit();
            // Saves the typed or chosen path so the next onResume restores it.
            mEditor.putString("subjectWisePredictionFilePath", etFilePath.getText().toString());
            mEditor.commit();

            super.onPause();
        } catch (Exception e) {}
    }

    /**
     * When this fragment is reported visible while already resumed, the switch is re-read because
     * the URL fragment may have changed the shared key, and the clear button is matched to the
     * field again.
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

                    if(etContentFromFile.getText().toString().length() != 0) {
                        btnClearContent.setVisibility(View.VISIBLE);
                    } else {
                        btnClearContent.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Starts a load of the path in the field unless one is running. The flag is set before
     * execute, so a second quick tap only gets the toast.
     */
    class LoadFromFileButtonOnClickListener implements View.OnClickListener {
        public LoadFromFileButtonOnClickListener() {
        }

        @Override
        public void onClick(View v) {
            try {
                if(singleInstance) {
                    Toast.makeText(getActivity().getApplicationContext(), "Another task is in running, please wait...",
                            Toast.LENGTH_SHORT).show();
                } else {
                    singleInstance=true;

                    String fileName = etFilePath.getText().toString();
                    new SubWisPredLoadFrmFileFrgmnt.LoadContentsFromFileTask(fileName).execute();
                }
            } catch (Exception e) {}
        }
    }

    /**
     * Reads the file on a background thread and returns a status code that onPostExecute turns
     * into a message. Text is appended to the content field, never put in place of what it holds.
     */
    private class LoadContentsFromFileTask extends AsyncTask<Void, Void, Integer> {

        String fileName;
        SubjectWisePrediction subWisePred;
        Toast toast;

        public LoadContentsFromFileTask(String fileName) {
            // Captured on the UI thread at construction so onPostExecute can show messages through
            // the activity. The loading toast is kept so it can be cancelled when the task ends.
            this.subWisePred = (SubjectWisePrediction) getActivity();
            try {
                this.fileName = fileName;
                toast = subWisePred.showToastInIntentService("Loading contents...");
            } catch (Exception e) {
            }
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            // 0: loaded, 1: not a .txt file, 2: file missing, 3: read error
            int status = 1;
            // status stays 1 when the path exists but is not a regular file ending in .txt,
            // compared without case. For "/sdcard/notes", lastIndexOf returns -1, so the whole
            // path is compared against "txt" and fails.
            try {
                final File f = new File(fileName);
                if (!f.exists()) {
                    status = 2;
                } else if (fileName.substring(fileName.lastIndexOf(".") + 1).
                        equalsIgnoreCase("txt") && f.isFile()) {

                    final StringBuilder text = new StringBuilder();

                    try (FileInputStream fis = new FileInputStream(f)) {

                        // Detection opens the file by itself, separately from fis, so fis is still
                        // at its first byte when the reader wraps it.
                        EncodingDetector encdtr = new EncodingDetector();
                        String enc = encdtr.detect(fileName);

                        // If no reader can be built with the detected name, the constructor throws
                        // and the catch below re-reads the file with the platform default charset.
                        BufferedReader bread = new BufferedReader(new InputStreamReader(
                                fis, enc));
                        String line;

                        while ((line = bread.readLine()) != null) {
                            // readLine strips line endings, so each line gets "\n" back. A file
                            // whose last line lacks an ending still ends with "\n" in the field.
                            text.append(line + "\n");
                        }
                        status = 0;
                    } catch (Exception e) {
                        // Fall back to the platform default charset
                        try (FileInputStream fis = new FileInputStream(f)) {
                            // A new stream restarts the read from the first byte, since the failed
                            // attempt may have consumed part of the old one.
                            BufferedReader bread = new BufferedReader(new InputStreamReader(
                                    fis));
                            String line;

                            while ((line = bread.readLine()) != null) {
                                text.append(line + "\n");
                            }
                            status = 0;
                        } catch (Exception ex) {
                            // Status 3 still lets the append below run, so any lines read before
                            // the failure reach the field.
                            status = 3;
                        }
                    }

                    try {
                        // Views may only be changed on the UI thread, so the append is posted
                        // there. It runs for every .txt file that exists, whatever its status.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                etContentFromFile.append(text.toString());
                            }
                        });
                    } catch (Exception e) {
                        singleInstance = false;
                    }
                }
            } catch (Exception e) {
                // An unexpected failure reports status 0, so onPostExecute shows no message for
                // it.
                status = 0;
                singleInstance = false;
            }

            return status;
        }

        @Override
        protected void onPostExecute(Integer status) {
            try {
                // Cleared first so a later tap can start a new load even if something below
                // throws.
                singleInstance = false;
                if (toast != null) {
                    toast.cancel();
                }
                if (status == 1) {
                    subWisePred.showToastInIntentService("Enter a valid text file name with .txt extension.");
                } else if (status == 2) {
                    subWisePred.showToastInIntentService("File not exist.");
                } else if (status == 3) {
                    subWisePred.showToastInIntentService("Error in reading file.");
                }
                // Setting the field to its own text fires the TextWatcher again; the check below
                // applies the same visibility rule directly.
                etContentFromFile.setText(etContentFromFile.getText().toString());

                if(etContentFromFile.getText().toString().length() != 0) {
                    btnClearContent.setVisibility(View.VISIBLE);
                } else {
                    btnClearContent.setVisibility(View.GONE);
                }

            } catch (Exception e) {
            }
        }
    }

    /**
     * Feeds the file to UniversalDetector in chunks of 4096 bytes until the detector is done or
     * the file ends, then returns the charset name it reports. The name keeps its empty initial
     * value when nothing is detected or the file cannot be opened.
     */
    public class EncodingDetector {

        public String detect(String filePath) {
            String csName = "";
            try (FileInputStream fis = new FileInputStream(filePath)) {
                byte[] buf = new byte[4096];
                UniversalDetector detector = new UniversalDetector(null);
                int nread;
                // The read comes before isDone is checked, so once the detector is done one more
                // chunk may be read but is never passed in.
                while ((nread = fis.read(buf)) > 0 && !detector.isDone()) {
                    detector.handleData(buf, 0, nread);

                }
                // dataEnd tells the detector that no more input is coming, so getDetectedCharset
                // can report its result.
                detector.dataEnd();
                String encoding = detector.getDetectedCharset();
                if (encoding != null) {
                    csName = encoding;
                }
                detector.reset();
            } catch (Exception e) {}

            return csName;
        }
    }
}
