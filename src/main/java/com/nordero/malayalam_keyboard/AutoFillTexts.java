/*
 * Shows the saved auto-fill entries as a paged list of 25 per page, lets the user filter them
 * through a search bar in the action bar, and edit, delete or clear them through dialogs. The list
 * is built by DisplayListTask, which counts and loads the requested page from DbFunctions in the
 * background and rebuilds every row and the page controls on the UI thread. onResume, closing the
 * search bar, each search keystroke, each page button and each successful update or delete start a
 * new task, so the screen is redrawn from the database rather than patched in place. A long press
 * copies the row's package name, field id and value into fields that showDialogForItemUpdate reads
 * to fill its dialog.
 */
package com.nordero.malayalam_keyboard;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.List;

public class AutoFillTexts extends AppCompatActivity{
	/**
	 * Set in onPrepareOptionsMenu; handleMenuSearch swaps its icon, so the menu must be prepared
	 * before search is toggled.
	 */
	private MenuItem mSearchAction;
	/**
	 * Tracks which of the two branches handleMenuSearch runs next, and makes the back key close
	 * the search bar before leaving.
	 */
	private boolean isSearchOpened = false;
	/**
	 * Only assigned when the search bar opens; the closing branch reads it to hide the keyboard,
	 * which is safe to reach only because isSearchOpened is true then.
	 */
	private EditText edtSearch;
	/**
	 * Keys and value of the last long-pressed row, read by showDialogForItemUpdate to fill its
	 * fields; the value is rewritten as the user types in that dialog.
	 */
	private String strPackageName, strFieldId, strValueToUpdate;
	/**
	 * Page size shared by the page-count math, the database offset and the serial numbers, so
	 * changing it keeps all three consistent.
	 */
	int ITEMS_PER_PAGE = 25;
	/**
	 * Static flag meant to stop a second long press from opening another update dialog while one
	 * is being set up; the dialogs set and clear it around their database work.
	 */
	public static boolean singleInstance;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_auto_fill_texts);
			// The toolbar gets the menu inflated and is then installed as the support action bar,
			// so the later getSupportActionBar calls work on it.
			Toolbar toolbar = (Toolbar) findViewById(R.id.tbrAutoFillTexts);
			if (toolbar != null) {
				toolbar.inflateMenu(R.menu.auto_fill_texts);
				toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem item) {
						return true;
					}
				});
			} setSupportActionBar(toolbar);
			// Shows the up arrow; any failure here is swallowed so the rest of onCreate still
			// runs.
			try {
				getSupportActionBar().setDisplayShowHomeEnabled(true);
				getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			} catch (Exception e) {
			} 
			// The help overlay appears only on the first visit; the same screen number 4 is passed
			// to showHelpDialog, which records the visit.
			boolean visited = Common.getScreenVisitStatus (4, getApplicationContext());
			if(!visited) {
				new Common(AutoFillTexts.this).showHelpDialog(getResources().getString(R.string.help_overlay_text_auto_fill), 4);
			}
		} catch (Exception e) {}
	}
	
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.auto_fill_texts, menu);
		return true;
	}
	
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Captures the search item each time the menu is prepared so its icon can be toggled
		// later.
		mSearchAction = menu.findItem(R.id.menu_item_auto_fill_texts_search);
		return super.onPrepareOptionsMenu(menu);
	}
	
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_item_auto_fill_texts_delete_all:
                try {
                    DBConnection.getInstance(getApplicationContext());
                    // Counts stored entries first so the confirmation dialog is offered only when
                    // there is something to delete; an empty table gets a toast instead.
                    long count = new DbFunctions(getApplicationContext()).getAutoFillItemCount();
                    if (count > 0) {
                        showDialogForDeleteAll("Clear Auto Fill Input Text list.",
                                "Are you sure to remove all?", "Ok", "", "Cancel");
                    }
                    else {
                        Toast.makeText(getApplicationContext(), "Empty List", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ignored) {}
				return true;
			case R.id.menu_item_auto_fill_texts_search:
				try {
					// Opens or closes the search bar depending on isSearchOpened.
					handleMenuSearch();
				} catch (Exception ignored) {}
				return true;
			case R.id.menu_item_auto_fill_texts_help:
				try {
					startActivity(new Intent(getApplicationContext(), Help.class));
					// Uses the same enter and exit animations as other screen changes in this
					// activity.
					overridePendingTransition(R.animator.activity_enter, R.animator.activity_exit);
				} catch (Exception ignored) {}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * Toggles between the normal title bar and a custom search bar with an editable field. Opening
	 * hides the up arrow, installs the search layout stretched to full width, attaches a watcher
	 * that reloads page 1 for every change and shows the keyboard. Closing restores the title and
	 * up arrow, hides the keyboard, resets the icon and reloads page 1 with no filter so the full
	 * list returns.
	 */
	protected void handleMenuSearch(){
		ActionBar action = getSupportActionBar();					
		if(isSearchOpened){
			action.setDisplayShowCustomEnabled(false);
			action.setDisplayShowTitleEnabled(true);
			try {
				action.setDisplayShowHomeEnabled(true);
				action.setDisplayHomeAsUpEnabled(true);
			} catch (Exception e) {
			} 
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
            // The theme-aware getDrawable overload exists only from Lollipop, so older devices use
            // the single-argument form.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            	mSearchAction.setIcon(getResources().getDrawable(R.drawable.ic_search, getApplicationContext().getTheme()));
            else
            	mSearchAction.setIcon(getResources().getDrawable(R.drawable.ic_search));
			// An empty search string makes the count and list queries return the unfiltered list,
			// starting again at page 1.
			new DisplayListTask("", 1).execute();
			isSearchOpened = false;    
        } else {
            action.setDisplayShowCustomEnabled(true);
            try {
            	action.setDisplayShowHomeEnabled(false);
            	action.setDisplayHomeAsUpEnabled(false);
			} catch (Exception e) {
			}
			action.setCustomView(R.layout.auto_fill_text_search_bar);
            // The custom view is inflated with wrap-content width, so its layout params are
            // widened to MATCH_PARENT to let the search field span the bar.
            ViewGroup.LayoutParams params=getSupportActionBar().getCustomView().getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            getSupportActionBar().getCustomView().setLayoutParams(params);
            action.setDisplayShowTitleEnabled(false);
			edtSearch = (EditText) action.getCustomView().findViewById(R.id.edtSearch);
			edtSearch.addTextChangedListener(new TextWatcher() {
				public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
				public void afterTextChanged(Editable s) { }
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Every keystroke starts a fresh task at page 1 with the full current text, so
					// the list always reflects the whole query rather than the delta.
					new DisplayListTask(edtSearch.getText().toString(), 1).execute();
				}
			});
			edtSearch.requestFocus();                
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// SHOW_IMPLICIT asks for the keyboard without forcing it, after focus has moved into
			// the search field.
			inputMethodManager.showSoftInput(edtSearch, InputMethodManager.SHOW_IMPLICIT);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            	mSearchAction.setIcon(getResources().getDrawable(R.drawable.ic_close_search, getApplicationContext().getTheme()));
            else
            	mSearchAction.setIcon(getResources().getDrawable(R.drawable.ic_close_search));
			isSearchOpened = true;
        }
	}
	
	public void onBackPressed() {
		// Back first closes an open search bar and restores the full list; only a second press
		// leaves the screen.
		if (isSearchOpened) 
			handleMenuSearch();
		else {
			super.onBackPressed();
			overridePendingTransition (R.animator.activity_enter_backward, R.animator.activity_exit_backward);
		}
	}
	
	/**
	 * Loads one page of entries for a search string off the UI thread, then rebuilds the content
	 * list. doInBackground also computes the total page count, which onPostExecute uses to decide
	 * whether to add page controls.
	 */
	private class DisplayListTask extends AsyncTask<Void, Void, List<BeanAutoFillItem>> {
		DbFunctions dbFunction;
		
		int totalCount;
		int numberOfPages;
		String searchString;
		int startPage;

		/**
		 * Pages are numbered from 1; the connection singleton is touched before DbFunctions is
		 * created so the database is ready for the background queries.
		 */
		public DisplayListTask(String searchStr, int startPg) {
			searchString = searchStr;
			startPage = startPg;
			DBConnection.getInstance(getApplicationContext());
			dbFunction = new DbFunctions(getApplicationContext());
		}

		protected List<BeanAutoFillItem> doInBackground(Void... params) {
			if(isCancelled()) {
				return null;
			} else {
				// The count uses the same search string as the list query, so the page total
				// matches the filtered result.
				totalCount = dbFunction.getAutoFillListCount(searchString);
				// Ceiling division: 51 entries give 51/25 = 2 plus 1 for the remainder, so 3
				// pages; exactly 50 give 2; 0 give 0.
				numberOfPages = (totalCount/ITEMS_PER_PAGE) 
						+ ((totalCount % ITEMS_PER_PAGE) > 0 ? 1 : 0);
				// Offset skips the earlier pages, e.g. page 3 starts at (3 - 1) * 25 = 50 and asks
				// for at most 25 rows.
				return dbFunction.getAutoFillList(searchString, ((startPage - 1) * ITEMS_PER_PAGE), ITEMS_PER_PAGE);
			} 
		}

		@Override
		protected void onPostExecute(List<BeanAutoFillItem> result) {
            try {
                LinearLayout llContentList = (LinearLayout) findViewById(R.id.ll_content_list);
                // Clears the previous page before adding rows, so each task shows only its own
                // result.
                llContentList.removeAllViews();

                // A null result from a cancelled task throws here and is caught below, showing the
                // error toast.
                for (int i = 0; i < result.size(); i++) {
                    BeanAutoFillItem item = result.get(i);
                    final String packageName = item.getPackageName();
                    final String fieldId = item.getFieldId();
                    final String value = item.getValue();

                    //Layout for auto fill item begins
                    LinearLayout llHistoryParent = new LinearLayout(getApplicationContext());
                    LayoutParams llParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                    llHistoryParent.setLayoutParams(llParam);
                    llHistoryParent.setGravity(Gravity.START);
                    llHistoryParent.setOrientation(LinearLayout.VERTICAL);
                    llHistoryParent.setBackgroundResource(R.drawable.layout_bg);
                    llHistoryParent.setPadding(5, 5, 5, 5);
                    // Child views take ids relative to this one by adding 1 to 4.
                    llHistoryParent.setId(i + 100);

                    //Layout for Heading Section begins
                    LinearLayout llHeadingParent = new LinearLayout(getApplicationContext());
                    LayoutParams llParamHeading = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    llHeadingParent.setLayoutParams(llParamHeading);
                    llHeadingParent.setGravity(Gravity.START);
                    llHeadingParent.setOrientation(LinearLayout.HORIZONTAL);
                    llHeadingParent.setPadding(5, 5, 5, 5);
                    llHeadingParent.setId(llHistoryParent.getId() + 1);

                    //For Listing serial number
                    TextView tvSerial = new TextView(getApplicationContext());
                    tvSerial.setTextSize(12);
                    tvSerial.setTextColor(Color.GRAY);
                    // Serial numbers continue across pages: on page 2 the first row (i = 0) shows
                    // (2 - 1) * 25 + 0 + 1 = 26.
                    tvSerial.setText(String.valueOf(((startPage - 1) * ITEMS_PER_PAGE) + i + 1).concat(" "));
                    tvSerial.setId(llHistoryParent.getId() + 2);

                    //Package name
                    TextView tvPackageName = new TextView(getApplicationContext());
                    tvPackageName.setId(llHistoryParent.getId() + 3);
                    tvPackageName.setTextSize(13);
                    tvPackageName.setTextColor(Color.BLACK);
                    // Shows the package name followed by the field id in brackets, e.g. a package
                    // with field id 5 reads as the name then "(5)".
                    tvPackageName.setText(packageName.concat("(" + fieldId + ")"));
                    //Layout for Heading Section ends

                    TextView tvContent = new TextView(getApplicationContext());
                    tvContent.setId(llHistoryParent.getId() + 4);
                    tvContent.setTextSize(13);
                    tvContent.setTextColor(Color.BLUE);
                    tvContent.setText(value);

                    llHeadingParent.addView(tvSerial);
                    llHeadingParent.addView(tvPackageName);

                    llHistoryParent.addView(llHeadingParent);
                    llHistoryParent.addView(tvContent);

                    // Replaces the earlier params with ones that allow margins, so rows are spaced
                    // 5 pixels apart.
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                    params1.setMargins(5, 5, 5, 5);
                    llHistoryParent.setLayoutParams(params1);
                    llHistoryParent.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                        }
                    });
                    // Long press records this row's keys and value in the activity fields before
                    // opening the update dialog, because the dialog reads those fields rather than
                    // taking the item.
                    llHistoryParent.setOnLongClickListener(new View.OnLongClickListener() {
                        public boolean onLongClick(View arg0) {
                            strPackageName = packageName;
                            strFieldId = fieldId;
                            strValueToUpdate = value;
                            try {
                                // If the flag is already set, the press is ignored and no dialog
                                // is built.
                                if (singleInstance) {
                                    return false;
                                }
                                singleInstance = true;
                                showDialogForItemUpdate("Update Item", "", "Update", "Delete", "Cancel");
                            } catch (Exception ignored) {}
                            singleInstance = false;
                            // Returning false leaves the long press unconsumed.
                            return false;
                        }
                    });

                    llContentList.addView(llHistoryParent);
                }

                // Page controls are added only when results span more than one page; a single page
                // or an empty list gets none.
                if (numberOfPages > 1) {
                    LinearLayout llInfoParent = new LinearLayout(getApplicationContext());
                    LayoutParams llParamInfo = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    llInfoParent.setLayoutParams(llParamInfo);
                    llInfoParent.setGravity(Gravity.CENTER);
                    llInfoParent.setOrientation(LinearLayout.HORIZONTAL);
                    llInfoParent.setPadding(5, 5, 5, 5);

                    TextView tvDesc = new TextView(getApplicationContext());
                    tvDesc.setTextSize(12);
                    tvDesc.setTextColor(Color.RED);
                    tvDesc.setText("Page ");

                    final TextView tvCurrPage = new TextView(getApplicationContext());
                    tvCurrPage.setTextSize(15);
                    tvCurrPage.setTextColor(Color.RED);
                    // The current page is kept as text in this view; the previous and next buttons
                    // parse it back to compute their target page.
                    tvCurrPage.setText("" + startPage);

                    TextView tvDesc1 = new TextView(getApplicationContext());
                    tvDesc1.setTextSize(12);
                    tvDesc1.setTextColor(Color.RED);
                    tvDesc1.setText(" of ");

                    final TextView tvTotalPages = new TextView(getApplicationContext());
                    tvTotalPages.setTextSize(15);
                    tvTotalPages.setTextColor(Color.RED);
                    tvTotalPages.setText("" + numberOfPages);

                    //Layout for page navigation buttons
                    LinearLayout llPageNavigation = new LinearLayout(getApplicationContext());
                    LayoutParams llParamNavigation = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    llPageNavigation.setLayoutParams(llParamNavigation);
                    llPageNavigation.setGravity(Gravity.CENTER);
                    llPageNavigation.setOrientation(LinearLayout.HORIZONTAL);
                    llPageNavigation.setBackgroundResource(R.drawable.layout_bg);
                    llPageNavigation.setPadding(5, 5, 5, 5);

                    Button btnFirst = new Button(getApplicationContext());
                    btnFirst.setTextSize(13);
                    btnFirst.setTextColor(Color.BLACK);
                    btnFirst.setBackgroundColor(Color.WHITE);
                    btnFirst.setText(R.string.btn_first_page);

                    Button btnPrevious = new Button(getApplicationContext());
                    btnPrevious.setTextSize(13);
                    btnPrevious.setTextColor(Color.BLACK);
                    btnPrevious.setBackgroundColor(Color.WHITE);
                    btnPrevious.setText(R.string.btn_previous_page);

                    Button btnNext = new Button(getApplicationContext());
                    btnNext.setTextSize(13);
                    btnNext.setTextColor(Color.BLACK);
                    btnNext.setBackgroundColor(Color.WHITE);
                    btnNext.setText(R.string.btn_next_page);

                    Button btnLast = new Button(getApplicationContext());
                    btnLast.setTextSize(13);
                    btnLast.setTextColor(Color.BLACK);
                    btnLast.setBackgroundColor(Color.WHITE);
                    btnLast.setText(R.string.btn_last_page);

                    // Next is disabled on the last page and previous on the first, so those
                    // buttons cannot move outside 1 to numberOfPages; first and last stay enabled.
                    if (startPage == numberOfPages) btnNext.setEnabled(false);
                    else btnNext.setEnabled(true);

                    if (startPage == 1) btnPrevious.setEnabled(false);
                    else btnPrevious.setEnabled(true);

                    llInfoParent.addView(tvDesc);
                    llInfoParent.addView(tvCurrPage);
                    llInfoParent.addView(tvDesc1);
                    llInfoParent.addView(tvTotalPages);

                    llPageNavigation.addView(btnFirst);
                    llPageNavigation.addView(btnPrevious);
                    llPageNavigation.addView(btnNext);
                    llPageNavigation.addView(btnLast);

                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                    params1.setMargins(5, 5, 5, 5);
                    llPageNavigation.setLayoutParams(params1);

                    //onClick for First Page
                    btnFirst.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            // Each navigation button reuses this task's search string, so paging
                            // stays within the current filter.
                            new DisplayListTask(searchString, 1).execute();
                        }
                    });

                    btnPrevious.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Falls back to page 1 if the shown page number cannot be parsed;
                            // otherwise page 3 leads to page 2.
                            int currentPage = 1;
                            try {
                                currentPage = Integer.parseInt(tvCurrPage.getText().toString()) - 1;
                            } catch (Exception ignored) {}
                            new DisplayListTask(searchString, currentPage).execute();
                        }
                    });

                    //onClick for Next Page
                    btnNext.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int currentPage = 1;
                            try {
                                // On page 2 this asks for page 3; the button is disabled on the
                                // last page, so the target stays within range.
                                currentPage = Integer.parseInt(tvCurrPage.getText().toString()) + 1;
                            } catch (Exception ignored) {}
                            new DisplayListTask(searchString, currentPage).execute();
                        }
                    });

                    //onClick for Last Page
                    btnLast.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            // Jumps to the page count computed by this task for the same search
                            // string.
                            new DisplayListTask(searchString, numberOfPages).execute();
                        }
                    });

                    // The page label and the button row are appended after the last item, at the
                    // bottom of the list.
                    llContentList.addView(llInfoParent);
                    llContentList.addView(llPageNavigation);
                }
            } catch (Exception e) {
                // Any failure while building views, including a null result, ends in this toast
                // and leaves whatever views were already added.
                Toast.makeText(getApplicationContext(), "Unexpected Error !", Toast.LENGTH_SHORT).show();
            }
		}
	}
	
	/**
	 * Builds the edit dialog for the entry held in strPackageName, strFieldId and
	 * strValueToUpdate. Package name and field id are shown read-only and used as the key for
	 * update and delete; only the value can be edited. A button is added only when its label is
	 * non-empty, so callers choose which actions appear.
	 */
	public void showDialogForItemUpdate(String strTitle, String strMessage, String strPositiveButton, 
			String strNeutralButton, String strNagativeButton) {
		try {
			View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_auto_fill_texts_update, null);
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.AppAlertDialogStyle);
			alertDialog.setMessage(strMessage);
			alertDialog.setTitle(strTitle);
			alertDialog.setCancelable(true);
			alertDialog.setView(dialogView);
			
			final TextView tvPackageName = (TextView) dialogView.findViewById(R.id.tvAutoFillTextPackageName);
			final TextView tvFieldId = (TextView) dialogView.findViewById(R.id.tvAutoFillTextFieldName);
			final EditText etValue = (EditText) dialogView.findViewById(R.id.etAutoFillTextContent);

			tvPackageName.setText(strPackageName);
			tvFieldId.setText(strFieldId);
			etValue.setText(strValueToUpdate);
			
			etValue.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Keeps the shared value field in step with the editor so it holds the latest
					// text.
					strValueToUpdate = etValue.getText().toString();
				}
				public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
				public void afterTextChanged(Editable s) { }
			});
			
			if(!strPositiveButton.equals("")) {
				alertDialog.setPositiveButton(strPositiveButton, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						DBConnection.getInstance(getApplicationContext());
						DbFunctions dbFunctions = new DbFunctions(getApplicationContext());
						// An empty value is rejected silently and one over 1000 characters with a
						// toast; in both cases the database is not touched.
						String strUpdatedVal = etValue.getText().toString();
						if (strUpdatedVal.length() == 0) {
							singleInstance = false;
							return;
						} else if (strUpdatedVal.length() > 1000) {
							Toast.makeText(getApplicationContext(), "Content character count should less than 1000.", Toast.LENGTH_LONG).show();
							singleInstance = false;
							return;
						} else {
							// The update is keyed by the package name and field id shown in the
							// dialog; a positive result refreshes page 1 with no filter, otherwise
							// an error toast is shown.
							long rs = dbFunctions.updateItemInAutoFill(tvPackageName.getText().toString(), tvFieldId.getText().toString(), etValue.getText().toString());
							if(rs > 0) {
								new DisplayListTask("", 1).execute();
								Toast.makeText(getApplicationContext(), "Updated.", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getApplicationContext(), "Unexpected Error!", Toast.LENGTH_SHORT).show();
							}
						}
						dialog.cancel();
					}
				});
			}
			
			if(!strNeutralButton.equals("")) {
				alertDialog.setNeutralButton(strNeutralButton,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						try {
							// Raises the flag around the delete and clears it afterwards even if
							// the delete throws.
							singleInstance = true;
							DBConnection.getInstance(getApplicationContext());
							DbFunctions dbFunctions = new DbFunctions(getApplicationContext());
							// Deletes the single entry matching package name and field id; on
							// success the list reloads from page 1 with no filter, and a zero
							// result does nothing visible.
							long rs = dbFunctions.deleteItemFromAutoFill(tvPackageName.getText().toString(), 
									tvFieldId.getText().toString());
							if(rs > 0) {
								new DisplayListTask("", 1).execute();
								Toast.makeText(getApplicationContext(), "Deleted.", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception ignored) {}
						singleInstance = false;
						dialog.cancel();
					}
				});
			}
			
			if(!strNagativeButton.equals("")) {
				alertDialog.setNegativeButton(strNagativeButton, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						dialog.cancel();
					}
				});
			}
			
			alertDialog.show();
		} catch (Exception ignored) {}
	}
	
	/**
	 * Reloads page 1 with no filter every time the screen resumes, so returning from Help or
	 * another app shows current data and drops any earlier page or search.
	 */
	protected void onResume() {
		try {
			new DisplayListTask("", 1).execute();
		} catch (Exception ignored) {}
		super.onResume();
	}
	
	protected void onPause() {
		try {
			super.onPause();
		} catch (Exception ignored) {}
	}
	
	/**
	 * Asks for confirmation before removing every entry; the positive button performs the deletion
	 * and the negative one only closes the dialog and clears the flag.
	 */
	public void showDialogForDeleteAll(String strTitle, String strMessage, String strPositiveButton, 
			String strNeutralButton, String strNagativeButton) {
		try {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this, R.style.AppAlertDialogStyle);
			alertDialog.setMessage(strMessage);
			alertDialog.setTitle(strTitle);
			alertDialog.setCancelable(true);
			
			if(!strPositiveButton.equals("")) {
				alertDialog.setPositiveButton(strPositiveButton,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						
						try {
							singleInstance = true;
							DBConnection.getInstance(getApplicationContext());
							// Only a return value of exactly 1 counts as success and refreshes the
							// list; any other value shows the error toast.
							if (new DbFunctions (getApplicationContext()).deleteAllFromAutoFill() == 1) {
								new DisplayListTask("", 1).execute();
							} else {
								Toast.makeText(getApplicationContext(), "Error occurred in deletion task!", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception ignored) {} 
						// Cleared whether the deletion succeeded, failed or threw.
						singleInstance = false;
					}
				});
			}
			
			if(!strNagativeButton.equals("")) {
				alertDialog.setNegativeButton(strNagativeButton, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						singleInstance = false;
						dialog.cancel();
					}
				});
			}
			alertDialog.show();
		} catch (Exception ignored) { }
	}
}
