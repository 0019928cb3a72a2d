/*
 * Builds the Help screen: a toolbar with an up arrow, a floating button that opens an email
 * compose intent, and an expandable list of help topics. createCollection fills the ordered list
 * of group titles and a title-keyed map of help texts. onCreate then hands both to an
 * ExpandableListAdapter, so it must run before the adapter is built. Two list listeners set group
 * behaviour: a group titled "Feedback and Queries" collapses as soon as it opens, and any child
 * tap collapses its group. Leaving by Back plays a custom backward transition.
 */
package com.nordero.malayalam_keyboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Help extends AppCompatActivity {
    ExpandableListView expListView;
    List<String> groupList;
    List<String> childList;
    /**
     * Maps each group title to its body texts; createCollection stores one string per title, so
     * each group shows a single child.
     */
    Map<String, List<String>> helpItemCollection;
    FloatingActionButton btnSendFeedback;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // setSupportActionBar must run before getSupportActionBar below, or that call has no
        // toolbar to return.
        Toolbar toolbar = (Toolbar) findViewById(R.id.tbrHelp);
        setSupportActionBar(toolbar);
        // If getSupportActionBar returns null, the resulting NullPointerException is caught here
        // and the screen opens without the up arrow instead of crashing.
        try{
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        catch (Exception e){

        }
        btnSendFeedback=(FloatingActionButton)findViewById(R.id.btnSendFeedback);
        btnSendFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // ACTION_SEND lets the user pick an app, and the message/rfc822 type limits
                    // the choice to apps that handle email.
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("message/rfc822");
                    // EXTRA_EMAIL must be a String array, even for a single recipient.
                    i.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@keyboard.example"});
                    i.putExtra(Intent.EXTRA_SUBJECT, "Malayalam Keyboard for Android");
                    i.putExtra(Intent.EXTRA_TEXT, "");
                    // If no installed app accepts the intent, startActivity throws
                    // ActivityNotFoundException; the catch below swallows it, so the tap does
                    // nothing visible.
                    startActivity(i);
                }
                catch (Exception e)
                {

                }
            }
        });
        // Must come before the adapter is built on the next lines, because groupList and
        // helpItemCollection are null until this call sets them.
        createCollection();
        expListView = (ExpandableListView) findViewById(R.id.elv_help);
        // Declared final so the anonymous group-expand listener below can read it.
        final ExpandableListAdapter expListAdapter = new ExpandableListAdapter(this, groupList, helpItemCollection);
        expListView.setAdapter(expListAdapter);
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            public void onGroupExpand(int groupPosition) {
                // Compares the expanded group's title with a fixed string; the cast assumes the
                // adapter returns group entries as Strings, as groupList holds.
                if (((String) expListAdapter.getGroup(groupPosition)).equals("Feedback and Queries"))
                {
                    // Collapsing inside the expand callback closes the group right away, so a
                    // group with this title never stays open.
                    expListView.collapseGroup(groupPosition);
                }
            }
        });
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Any child tap closes its group, so reading the help text and tapping it returns
                // the list to its collapsed state.
                expListView.collapseGroup(groupPosition);
                // Returning true reports the click as handled, so the list does no further default
                // handling for it.
                return true;
            }
        });
    }
    /**
     * Rebuilds both collections from scratch on each call, replacing any earlier lists, so calling
     * it again after the adapter is built would leave the adapter holding the old objects. Each
     * topic is a one-element String array, which Arrays.asList wraps as a fixed-size list; adding
     * or removing children from those lists would throw UnsupportedOperationException.
     */
    private void createCollection() {
        // Adjacent literals joined with + form a single string, so each array here stays one
        // element and the topic shows one child row.
        String[] aboutUs = { "This is a SoftKeyboard application for android devices. By setting the default input method in your android device," +
                " it can be used in any application for typing Malayalam." };
        String[] activation = { "For setting Malayalam Keyboard for Android\u2122 as your default keyboard.\n" +
                "-Open your phone Settings.\n" +
                "-Go to Language and input \n"+
                "-Enable Malayalam Keyboard for Android by selecting it.\n" +
                "-Finally choose Malayalam Keyboard for Android as your default keyboard.\n" };
        String[] keyboardLayout = { "-First two rows contains Malayalam sign characters.\n" +
                "-Third row contains Malayalam letter characters\n" +
                "-Fourth row is used to switch letters of third row," +
                "thus you can input  49 letters from third row itself.\n" +
                "-Letters are arranged in alphabetical order so it is easy to learn the layout."};
        String[] typingMethod = { "Enter characters in unicode encoding format.\n" +
                "-In Unicode encoding signs should input after letter.\n" +
                "-So type flow is always from keyboard bottom to top" +
                "\n-\u0D15\u0D4B [ko] = \u0D15[ka] +\u0D4B[o sign] \n" +
                "-\u0D15\u0D48[kai] = \u0D15[ka]+\u0D48[ai sign],\n" +
                "-\u0D15\u0D4D\u0D37\u0D46[kshe] = \u0D15[ka]+\u0D4D+\u0D37[sha]+\u0D46 etc."
        };
        // The trailing comma after the last element is allowed in a Java array initializer and
        // adds no empty element; the array still has length 1.
        String[] chillaksharam = { "Tap the '\u0D12' key in fourth row you can see Chillaksharams at third row in order.\n" +
                "-By default the chillaksharam input format is the letter+chandarakkala+zero width joiner combination method.\n" +
                "-You can also switch to single character encoding style by enabling 'Atomic Chillaksharam Encoding' option in Keyboard Setting" +
                "(under Malayalam Keypad Option).",
               };
        String[] koottaksharam = { "Use Chandrakkala to join letters for writing koottaksharams.\n"+
                "Some Examples :\n" +
                "\u0d15\u0d4d\u0d15=\u0d15+\u0d4d+\u0d15, \u0d15\u0d4d\u0d32=\u0d15+\u0d4d+\u0d32\n"+
                "\u0d19\u0d4d\u0d15=\u0d19+\u0d4d+\u0d15, \u0d1e\u0d4d\u0d1a=\u0d1e+\u0d4d+\u0d1a\n"+
                "\u0d23\u0d4d\u0d1f=\u0d23+\u0d4d+\u0d1f, \u0d15\u0d4d\u0d37=\u0d15+\u0d4d+\u0d37\n"+
                "\u0d28\u0d4d\u200D\u0d31=\u0d28\u0d4d\u200D+\u0d31 or \u0d28\u0d4d\u0d31=\u0d28+\u0d4d+\u0d31\n"+
                "\u0d28\u0d4d\u0d24=\u0d28+\u0d4d+\u0d24, \u0d35\u0d4d\u0d35=\u0d35+\u0d4d+\u0d35 \n"+
                "\u0d31\u0d4d\u0d31=\u0d31+\u0d4d+\u0d31, \u0d35\u0d4d\u0d2f=\u0d35+\u0d4d+\u0d2f\n"+
                "-For getting all commonly used koottaksharam list above keyboard Turn OFF word prediction feature in Settings."};
        String[] wordPrediction = { "This feature simply helps to input frequently typed words by a single tap," +
                " By enabling this you can choose the desired word from the list shown above the keyboard while typing.\n" +
                "-By default Automatic word prediction is enabled, you can turn it into manual mode from settings.\n" +
                "-In manual mode for adding new word to prediction database just tap on the specified word(first word in the list-also works in auto mode-)" +
                " displayed above the keypad.\n\n" +
                "-for remove a particular word from prediction database," +
                " long press for 3 seconds at corresponding item while it shown in prediction list above keypad."};
        String[] subjectwisePrediction = { " Feature helps you to create word prediction list, according to" +
                " your input subject - from text file or from web sites.\n" +
                "-Word Separator Characters : Paragraph split into words by using the characters specified in this option"};
        String[] subjectwisePredictionQuickMode = { "From your web browser use the share url feature(see the option menu) for 'Malayalam Keyboard for Android', " +
                "the url will be received in Malayalam keyboard and page content will be downloaded," +
                "processed and words will add to the  prediction list.\n" +
                "-Other method is directly open text file into the Malayalam Keyboard application from phone's file browser application," +
                " all words in the text file will be added to the database."};
        String[] quickInputTexts = { "This feature helps to input multi word / multi line text content to the editor using a shortcut keyword.\n"+
                "-After enabling the feature, type the keyword then press the bottom left key in the keypad, the typed keyword will be replaced with the saved text content.\n" +
                "-For update/delete items -open Quick input Text list in the  Malayalam keyboard home page, long tap item in the list to update.\n" +
                "-While this enable for closing keyboard swipe down through keypad or use the phone's Back/Close keyboard key"};
        String[] autoFill = { "This will helps to save and input text with respect to a specific text field with in a particular application.\n"+
                "For saving the text content for a text field \n" +
                "1)Enable Auto Fill feature in the Malayalam keyboard application home page.\n" +
                "2)Enter the required text in the text field, after that long tap the '123' key in the bottom row of the keyboard," +
                " then the text will be saved for the particular text field.\n" +
                "-For inputting the saved value open the specific application, set the Malayalam keyboard focus to the saved text field," +
                " long tap the '123' key - then the saved value will be input to the text field," +
                " By entering a new value on the same field and long tap the '123' key will update the value for the field.\n" +
                "-All the saved value will be listed in the main page under Auto Fill options" +
                " you can update/delete (by long tap the item) each value from there also." };
        String[] Others = { "\u0D2A\u0D4D\u0D30 (pra)=\u0D2A[pa]+\u0D4D[chandrakala]+\u0D30[ra] ,(In the keyboard there is shortcut key " +
                " for input  'ra' symbol, it only doing simultaneously input chandrakkala and ra character so use it after the letter character)."+
                "       \n" +
                "Zero width non joiner :special character used to intentionally block koottaksharam formation Eg-" +
                " \u0D38\u0D4B\u0D2B\u0D4D\u0D31\u0D4D\u0D31\u0D4D\u200C\u0D35\u0D46\u0D2F\u0D30\u0D4D\u200D = \u0D38\u0D4B\u0D2B\u0D4D\u0D31\u0D4D\u0D31\u0D4D" +
                "\n+zwnj+\u0D35\u0D46\u0D2F\u0D30\u0D4D\u200D(see Malayalam keypad settings)"+
                "\n"};
        String[] symbolKeypad = { "Long Press the Enter key in keyboard  to activate the " +
                "Emoji/Non BMP Unicode supplementary keypad layout."};
        // LinkedHashMap keeps insertion order, so iterating the map yields topics in the same
        // order as groupList, whereas a HashMap would not.
        helpItemCollection = new LinkedHashMap<String, List<String>>();
        groupList = new ArrayList<String>();

        // each group title is added first, then its help text is keyed by that title
        groupList.add("Malayalam Keyboard For Android");
        // Duplicate titles would overwrite the earlier map value while groupList kept both
        // entries, so both groups would show the later text; titles must stay unique.
        helpItemCollection.put(groupList.get(groupList.size() - 1), Arrays.asList(aboutUs));

        groupList.add("Keyboard Activation");
        helpItemCollection.put(groupList.get(groupList.size()- 1), Arrays.asList(activation));

        groupList.add("Malayalam Keyboard Layout");
        helpItemCollection.put(groupList.get(groupList.size() - 1), Arrays.asList(keyboardLayout));

        groupList.add("Typing Method");
        helpItemCollection.put(groupList.get(groupList.size() - 1), Arrays.asList(typingMethod));

        groupList.add("Chillaksharam");
        helpItemCollection.put(groupList.get(groupList.size() - 1), Arrays.asList(chillaksharam));

        groupList.add("Koottaksharam");
        helpItemCollection.put(groupList.get(groupList.size() - 1), Arrays.asList(koottaksharam));

        groupList.add("Word Prediction");
        helpItemCollection.put(groupList.get(groupList.size() - 1), Arrays.asList(wordPrediction));

        groupList.add("Subject-wise Prediction");
        helpItemCollection.put(groupList.get(groupList.size() - 1), Arrays.asList(subjectwisePrediction));

        groupList.add("Subject-wise Prediction Quick Mode");
        helpItemCollection.put(groupList.get(groupList.size() - 1), Arrays.asList(subjectwisePredictionQuickMode));

        groupList.add("Quick Input Texts");
        helpItemCollection.put(groupList.get(groupList.size() - 1), Arrays.asList(quickInputTexts));

        groupList.add("Auto Fill");
        helpItemCollection.put(groupList.get(groupList.size() - 1), Arrays.asList(autoFill));

        groupList.add("Others");
        helpItemCollection.put(groupList.get(groupList.size() - 1), Arrays.asList(Others));

        // The last add gives groupList its final length of thirteen; the adapter gets its group
        // order from this list.
        groupList.add("Symbol Keypad");
        helpItemCollection.put(groupList.get(groupList.size()-1), Arrays.asList(symbolKeypad));
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Must come right after super.onBackPressed(), which finishes the activity; the two
        // animators then replace the default transition for this exit.
        overridePendingTransition(R.animator.activity_enter_backward,R.animator.activity_exit_backward);

    }
}
