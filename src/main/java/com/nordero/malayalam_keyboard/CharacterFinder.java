/*
 * Turns a typed code point into the character it stands for, shows it, and names the character
 * block it falls in. A switch chooses whether the text is read as decimal or hexadecimal. Each
 * edit of the text field or flip of the switch runs displayCharacter, which calls integerToChar or
 * hexToChar. Those parse the text, convert it with Character.toChars and call
 * setCharacterBlockName, which scans the block ranges held in AppConstant. A long press on the
 * character holder copies the shown character to the clipboard, and most errors are caught and
 * ignored.
 */
package com.nordero.malayalam_keyboard;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

public class CharacterFinder extends AppCompatActivity {

    public static boolean singleInstance;
    EditText etCharacterValue;
    SwitchCompat swCharValueType;
    TextView tvCfChar, tvCfCharBlockName, tvCopyCharMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception here is swallowed, so a failed view lookup leaves every later listener
        // unattached and the screen inert.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_character_finder);
            try {
                // Kept in its own try so that a missing action bar (getSupportActionBar returning
                // null) does not stop the field and switch setup below.
                Toolbar toolbar = findViewById(R.id.tbrCharacterFinder);
                setSupportActionBar(toolbar);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            } catch (Exception ex) {
            }
            tvCfChar = findViewById(R.id.tvCfChar);

            tvCfCharBlockName = findViewById(R.id.tvCfCharBlockName);
            swCharValueType = findViewById(R.id.swCharValueType);

            tvCopyCharMessage = findViewById(R.id.tv_cf_copy_char_message);

            etCharacterValue = findViewById(R.id.et_cf_character_value);
            etCharacterValue.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Runs on every keystroke, so the shown character and block name always follow
                    // the current text.
                    displayCharacter();
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            swCharValueType.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Flipping the switch reinterprets the same text in the other base, e.g. "41"
                    // shows 'A' as hex (0x41 = 65) but ')' as decimal.
                    displayCharacter();
                }
            });
        } catch (Exception e) {

        }
    }

    private void displayCharacter() {
        try {
            // Checked means decimal input, unchecked means hexadecimal.
            if (swCharValueType.isChecked()) {
                tvCfChar.setText(integerToChar(etCharacterValue.getText().toString()));
            } else {
                tvCfChar.setText(hexToChar(etCharacterValue.getText().toString()));
            }
            LinearLayout llCharacterHolderDisplay = findViewById(R.id.ll_cf_character);
            // The copy hint appears only when the text resolved to a character.
            if (!tvCfChar.getText().toString().equals("")) {
                tvCopyCharMessage.setVisibility(View.VISIBLE);
            } else {
                tvCopyCharMessage.setVisibility(View.GONE);
            }
            // A new listener replaces the previous one on each call. It reads tvCfChar at press
            // time, so it copies whatever is shown then.
            llCharacterHolderDisplay.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    try {
                        String content = tvCfChar.getText().toString();
                        if (!content.equals("")) {
                            // Devices older than Honeycomb only have the text-only clipboard API.
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                                android.text.ClipboardManager clipboardManager = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                clipboardManager.setText(content);
                                Toast.makeText(getApplicationContext(), "Copied.", Toast.LENGTH_SHORT).show();
                            } else {
                                android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                                ClipData clipData = ClipData.newPlainText("to_clipboard", content);
                                Toast.makeText(getApplicationContext(), "Copied.", Toast.LENGTH_SHORT).show();
                                clipboardManager.setPrimaryClip(clipData);
                            }
                        }
                    } catch (Exception e) {
                    }
                    // Returning false leaves the long click unconsumed, so other long-click
                    // handling on the view can still run.
                    return false;
                }
            });
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Unexpected Error !", Toast.LENGTH_SHORT).show();
        }
    }

    private void setCharacterBlockName(int characterCode) {
        // Negative codes mean nothing was resolved, so the label is cleared.
        if (characterCode < 0) {
            tvCfCharBlockName.setText("");
            return;
        }
        String blockName = "";
        try {
            List<BeanSpinnerItem> lstBlock = new ArrayList<>();
            lstBlock.addAll(AppConstant.lstSpinnerDatasetBMP);
            lstBlock.addAll(AppConstant.lstSpinnerDatasetNonBMP);
            // Control codes 0 to 31 are looked up as 0x20, so they get the name of whichever block
            // covers the space character.
            if (characterCode >= 0 && characterCode <= 31) {
                characterCode = 32;
            }
            // Each item's value is read as a hex range "start-end". BMP blocks are checked before
            // non-BMP ones, and the first match wins.
            for (BeanSpinnerItem beanSpinnerItem : lstBlock) {
                String blockRange[] = beanSpinnerItem.getValue().split("-");
                int blockStartRange = Integer.parseInt(blockRange[0], 16);
                int blockEndRange = Integer.parseInt(blockRange[1], 16);
                if (characterCode >= blockStartRange && characterCode <= blockEndRange) {
                    blockName = beanSpinnerItem.getSpinnerText();
                    break;
                }
            }
        } catch (Exception e) {
        }
        // If no range matches or a range fails to parse, the label is set to the empty string.
        tvCfCharBlockName.setText(blockName);
    }

    private CharSequence integerToChar(String characterCode) {
        CharSequence unicodeCharacter = "";
        int integerCode = -1;
        try {
            // Character.toChars throws for negatives or values above 0x10FFFF, leaving the result
            // empty. Values above 0xFFFF give a surrogate pair, e.g. "128512" (0x1F600) yields two
            // chars.
            integerCode = Integer.parseInt(characterCode, 10);
            unicodeCharacter = String.valueOf(Character.toChars(integerCode));
        } catch (Exception ignored) {
        }
        // An empty result is passed on as -1, which clears the block name.
        if (unicodeCharacter.length() != 0) {
            setCharacterBlockName(integerCode);
        } else {
            setCharacterBlockName(-1);
        }
        return unicodeCharacter;
    }

    private CharSequence hexToChar(String characterCode) {
        CharSequence unicodeCharacter = "";
        int integerCode = -1;
        try {
            // Hex input such as "0D05" parses to 3333 before conversion, and a non-hex digit
            // leaves the result empty.
            integerCode = Integer.parseInt(characterCode, 16);
            unicodeCharacter = String.valueOf(Character.toChars(integerCode));
            setCharacterBlockName(integerCode);
        } catch (Exception ignored) {
        }
        if (unicodeCharacter.length() != 0) {
            setCharacterBlockName(integerCode);
        } else {
            setCharacterBlockName(-1);
        }
        return unicodeCharacter;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the backward transition after the activity finishes.
        overridePendingTransition(R.animator.activity_enter_backward, R.animator.activity_exit_backward);
    }
}
