/*
 * Builds a list of drugs to suggest to the web service. Picking a drug in the lookup dropdown
 * sends a suggestion request, and invocationDidFinish adds that drug to the top of the list only
 * when response id 9 reports no error. The list is first filled from the intent's extra info. It
 * is written to shared preferences as comma-separated drug IDs on each pause and rebuilt from them
 * on start. The field drug carries the last pick to the callback and to the retry handlers, and
 * onItemClick tells the dropdown-dismiss listener that a pick just happened.
 */
package com.melsanex.commercial.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.SherlockBaseActivity;
import com.melsanex.commercial.EpocCommercialErrors;
import com.melsanex.commercial.data.adapters.SuggestADrugAdapter;
import com.melsanex.commercial.data.adapters.SuggestADrugLookupAdapter;
import com.melsanex.commercial.net.ESamplingWebServiceManager;
import com.melsanex.commercial.net.WebServiceInvocationListener;
import com.melsanex.commercial.util.CommercialUtil;
import com.melsanex.data.Constants;
import com.melsanex.data.sqllite.data.DbDrug;
import com.melsanex.data.sqllite.data.DbULitems;
import com.melsanex.net.engine.Response;
import com.melsanex.view.EpocAutoCompleteTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SuggestADrugActivity extends SherlockBaseActivity implements SuggestADrugAdapter.ClickNotificationListener, EpocAutoCompleteTextView.OnKeyPreImeListener, WebServiceInvocationListener {

    /**
     * Serves as both the shared preferences file name and the key inside it, so the static helpers
     * and saveSelection all read and write one entry.
     */
    private static final String EXTRA_SELECTED_DRUGS = "suggested_selected_drugs";

    private static final String errMsg = "We were not able to sumbit your drug suggestion at this time, due to a server problem. "
            + " Please try again later.";
    private static final String networkErrMsg = "We were not able to sumbit your drug suggestion at this time, due to a network problem. "
            + " Please try again later.";

    private static final String spaceErrMsg = "We were not able to sumbit your drug suggestion at this time, due to an out of space problem. "
            + " Please free some space and try again.";

    private SuggestADrugAdapter listAdapter;
    private SuggestADrugLookupAdapter searchAdapter;
    private EpocAutoCompleteTextView searchBox;
    /**
     * Overwritten by each dropdown pick and read later by invocationDidFinish and its retry
     * handlers, so those always act on the most recent pick.
     */
    private DbDrug                    drug;
    /**
     * Set by a dropdown pick and read and then cleared by onDropDownDismissed, so only the
     * dismissal that follows a pick leaves the home button hidden.
     */
    protected boolean                 onItemClick;

    @Override
    protected void createActivity(Bundle savedInstanceState) {
        super.createActivity(savedInstanceState);
        setContentView(R.layout.suggest_drug_main);
        ListView list = (ListView) findViewById(R.id.suggest_list);
        ((TextView) findViewById(R.id.screen_title_name)).setText(R.string.suggest_drug_title);
        listAdapter = new SuggestADrugAdapter(this);
        listAdapter.setListener(this);
        // Expects entries separated by ";", each holding "@@@" with a numeric drug ID after it.
        // For example "x@@@12;y@@@34" looks up drugs 12 and 34. Entries without "@@@" are skipped,
        // and a non-numeric ID makes Integer.valueOf throw.
        if (intentExtraInfo != null && intentExtraInfo.contains("@@@")) {
            String[] tags = intentExtraInfo.split(";");
            for (int i = 0; i < tags.length; i++) {
                String[] value = tags[i].split("@@@");
                if (value.length > 1) {
                    DbDrug drug = Epoc.getInstance().getDAO().getDrug(Integer.valueOf(value[1]));
                    // Drugs missing from the database or with a monograph state other than 0 are
                    // left out.
                    if (drug != null && drug.getMonographState() == 0) {
                        listAdapter.addItem(drug);
                    }
                }
            }
        }
        list.setAdapter(listAdapter);
        searchBox = (EpocAutoCompleteTextView) findViewById(R.id.suggestSearch);
        searchAdapter = new SuggestADrugLookupAdapter(this, searchBox, "/rx/drugs", true);
        searchBox.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        searchBox.setOnKeyPreImeListener(this);
        searchBox.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dropdown is forced open only when the box already holds text; an empty box
                // stays closed.
                if (!searchBox.isSearchBoxEmpty("*** SuggestADrugActivity (" + SuggestADrugActivity.this.navItem.getUrl() + "): ")) {
                    searchBox.showDropDownNow();
                }
            }
        });
        // The activity implements WebServiceInvocationListener and is passed to the web service
        // manager, so the result of the request arrives in invocationDidFinish.
        final SuggestADrugActivity activity = this;
        searchBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                DbULitems nItem = (DbULitems) searchAdapter.getItem(pos);
                // The lookup can return null, and then no request is sent, although the message,
                // divider and text clearing below still run.
                drug = Epoc.getInstance().getDAO().getDrug(nItem.getmRefID());
                onItemClick = true;


                showHomeButton(false);
                // Linear scan by drug ID, so a drug that is already listed is never sent again.
                boolean found = false;
                if (drug != null) {
                    for (int i = 0; i < listAdapter.getCount(); i++) {
                        DbDrug tmp = (DbDrug) listAdapter.getItem(i);
                        if (tmp.getId() == drug.getId()) {
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        ESamplingWebServiceManager mgr = new ESamplingWebServiceManager(activity);
                        // The drug is not added to the list here; it is added in
                        // invocationDidFinish once the server answers without error.
                        mgr.sendSamplingDrugSuggestion("" + drug.getId(), true);
                    }
                }
                // The new pick has not been added yet, so this count covers only the drugs listed
                // before the pick and the message changes only when the list was already
                // non-empty.
                if (listAdapter.getCount() > 0) {
                    TextView txtView = (TextView) findViewById(R.id.suggest_empty);
                    if (txtView != null) {
                        txtView.setText(R.string.suggest_drug_message);
                    }
                    View divider = findViewById(R.id.suggest_list_divider);
                    if (divider != null) {
                        divider.setVisibility(View.VISIBLE);
                    }
                }
                // Clearing the text and dismissing the dropdown resets the box for the next
                // search.
                searchBox.setText("");
                searchBox.dismissDropDown();
            }
        });
        searchBox.setDropDownEventListener(new EpocAutoCompleteTextView.DropDownEventListener() {
            public void onDropDownShown() {
                showHomeButton(false);
                setMenuItemsFlag(4);
            }

            public void onDropDownDismissed() {
                // After a pick the home button stays hidden; the flag is then reset so the next
                // plain dismissal shows the button again.
                if (!onItemClick) {
                    showHomeButton(true);
                }
                onItemClick = false;
                setMenuItemsFlag(6);
            }
        });
        // Restores the filter text saved by onSaveInstanceState, but only when it is non-empty.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(Constants.FILTER_TEXT_KEY)) {
                String filter = savedInstanceState.getString(Constants.FILTER_TEXT_KEY);
                if (filter != null && filter.length() > 0) {
                    searchBox.setText(filter);
                }
            }
        }
    }

    protected void onStart() {
        super.onStart();
        // The list is rebuilt from the IDs that saveSelection persisted on the last pause, keeping
        // any listed drugs not persisted yet.
        List<String> storedDrugs = getStoredDrugs();
        // Drugs loaded from the stored IDs come first, and listed drugs whose IDs were not stored
        // are appended after them. IDs are compared as strings.
        ArrayList<DbDrug> drugs2Add = Epoc.getInstance().getDAO().getDrugs(storedDrugs.toArray(new String[]{}));
        for (int i = 0; i < listAdapter.getCount(); i++) {
            DbDrug item = (DbDrug) listAdapter.getItem(i);
            if (item != null && !storedDrugs.contains(String.valueOf(item.getId()))) {
                drugs2Add.add(item);
            }
        }
        // The adapter is cleared and refilled, so the rebuilt order replaces whatever order the
        // list had before.
        listAdapter.clear();
        listAdapter.setItems(drugs2Add);
    }

    protected void onBaseActivityResume() {
        showHomeButton(true);
        // The list URL is tracked on every resume, so the tracked event reflects the list contents
        // at that moment.
        Epoc.getInstance().getTrackingManager().trackEvent(createListTrackingString());
    }

    protected void onPause() {
        // The selection is saved before the superclass pause so that the next onStart can rebuild
        // the list from it.
        saveSelection();
        super.onPause();
    }

    /**
     * Both adapters are destroyed and set to null, so any later callback that uses them would hit
     * null fields.
     */
    protected void onDestroy() {
        if (listAdapter != null) {
            listAdapter.destroy();
            listAdapter = null;
        }
        if (searchAdapter != null) {
            searchAdapter.destroy();
            searchAdapter = null;
        }
        super.onDestroy();
    }

    /**
     * Reads the app-wide preferences, so the static callers see the last saved list. Arrays.asList
     * returns a fixed-size list, so callers cannot add to it.
     */
    private static List<String> getStoredDrugs() {
        return Arrays.asList(
                Epoc.getAppContext().getSharedPreferences(EXTRA_SELECTED_DRUGS, Context.MODE_PRIVATE)
                        .getString(EXTRA_SELECTED_DRUGS, "").split(",")
        );
    }
    /**
     * commit writes synchronously, so a following getStoredDrugs call sees the removal.
     */
    public static void clearSaved(){
        SharedPreferences sp = Epoc.getAppContext().getSharedPreferences(EXTRA_SELECTED_DRUGS, Context.MODE_PRIVATE);
        sp.edit().remove(EXTRA_SELECTED_DRUGS).commit();
    }
    /**
     * Matches against the last saved IDs only; drugs listed since the last pause are not seen.
     */
    public static boolean isAlreadyInCheck(int drugId) {
        String sDrugId = String.valueOf(drugId);
        List<String> storedDrugs = getStoredDrugs();
        return storedDrugs.contains(sDrugId);
    }

    /**
     * For drugs with IDs 12 and 34 this stores "12,34". Null items are skipped and a comma goes
     * only between written IDs. An empty list stores null, which SharedPreferences treats as
     * removing the key, so reads fall back to the default.
     */
    private void saveSelection() {
        int size = listAdapter.getCount();
        StringBuilder sb = new StringBuilder();
        SharedPreferences sp = Epoc.getAppContext().getSharedPreferences(EXTRA_SELECTED_DRUGS, Context.MODE_PRIVATE);

        if (size == 0) {
            sp.edit().putString(EXTRA_SELECTED_DRUGS, null).commit();
        } else {
            for (int i = 0; i < size; i++) {
                DbDrug drug = (DbDrug) listAdapter.getItem(i);
                if (drug != null) {
                    if (sb.length() > 0) sb.append(',');
                    sb.append(drug.getId());
                }
            }
            sp.edit().putString(EXTRA_SELECTED_DRUGS, sb.toString()).commit();
        }
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Epoc.log.i(this, "onSaveInstance");
        // Only non-empty search text is saved; createActivity restores it under the same key.
        if (outState != null && searchBox != null && searchBox.getText().length() > 0) {
            outState.putString(Constants.FILTER_TEXT_KEY, searchBox.getText().toString());
        }
    }

    public void openItem(DbDrug selected) {
    }

    /**
     * Called by the adapter's listener after a removal. Once the list is empty, the default
     * message comes back and the divider is hidden.
     */
    public void itemRemoved() {
        listAdapter.notifyDataSetChanged();
        if (listAdapter.getCount() == 0) {
            TextView txtView = (TextView) findViewById(R.id.suggest_empty);
            if (txtView != null) {
                txtView.setText(R.string.suggest_drug_default_message);
            }
            View divider = findViewById(R.id.suggest_list_divider);
            if (divider != null) {
                divider.setVisibility(View.GONE);
            }
        }
    }

    private String createListTrackingString() {
        String tracking = "epoc://rx/list/interactions";
        for (int i = 0; i < listAdapter.getCount(); i++) {
            if (i == 0) {
                tracking += "?";
            }
            DbDrug drug = (DbDrug) listAdapter.getItem(i);
            tracking += "id=" + (drug.getDrugId() + 1);
            if (i < listAdapter.getCount() - 1) {
                tracking += "&";
            }
        }

        return tracking;
    }

    /**
     * isTracking chooses between getDrugId() + 1 and getId(). The prefix ends in "&", so the first
     * "id=" follows it directly.
     */
    private String createQueryString(boolean isTracking) {
        String tracking = "epoc://rx/interactions?view=results&";
        for (int i = 0; i < listAdapter.getCount(); i++) {
            DbDrug drug = (DbDrug) listAdapter.getItem(i);
            tracking += "id=" + (isTracking ? (drug.getDrugId() + 1) : drug.getId());
            if (i < listAdapter.getCount() - 1) {
                tracking += "&";
            }
        }

        return tracking;
    }

    /**
     * Removes the fixed prefix and splits on "&", so entries keep their "id=" part. For IDs 12 and
     * 34 the result is ["id=12", "id=34"].
     */
    public String[] getInteractionsIds() {
        String idsString = createQueryString(false);
        idsString = idsString.replace("epoc://rx/interactions?view=results&", "");
        return idsString.split("&");
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Dialog 20 shows the no-matches message and is stored as a managed dialog; its OK button
     * dismisses it through the same id.
     */
    protected Dialog onCreateDialog(int id) {
        Dialog managedDialog = null;
        switch (id) {
            case 20: {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.ul_no_matches)
                        .setCancelable(false)
                        .setNeutralButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dismissManagedDialog(20);
                            }
                        });
                managedDialog = storeManagedDialog(id, builder.create());
                break;
            }
            default:
                managedDialog = super.onCreateDialog(id);
                break;
        }
        return managedDialog;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (searchBox != null) {
            // Lets the search box adjust to the new screen configuration; searchBox is null before
            // createActivity has run.
            searchBox.screenConfigurationChanged();
        }
    }

    public void onKeyPreImeEvent(int keyCode, KeyEvent event) {
        // Shows the home button again once BACK is released
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            showHomeButton(true);
        }
    }

    @Override
    public void invocationDidFinish(Response response,
                                    EpocCommercialErrors.EpocEssErrorCode error) {
        // Only response id 9 is handled here; every other response is ignored.
        if (response.getId() == 9) {

            if (error == EpocCommercialErrors.EpocEssErrorCode.EpocEssNoError) {
                // On success the picked drug goes to the top of the list.
                listAdapter.addItemTop(drug);
                listAdapter.notifyDataSetChanged();
            }

            // **************************** ERROR PROCESSING  *****************************

            else if (Constants.NetworkInfo.isConnected()) {

                // When the device is connected, an error dialog is shown whose retry handler sends
                // the same drug ID again.
                CommercialUtil.showErrorDialog(error, this, false, "eSampling Error", errMsg, networkErrMsg, null, true, null, new CommercialUtil.ErrorDialogClickHandler() {
                    public void onClick() {
                        ESamplingWebServiceManager mgr = new ESamplingWebServiceManager(SuggestADrugActivity.this);
                        mgr.sendSamplingDrugSuggestion("" + drug.getId(), true);
                    }
                });

                // An out-of-space error also shows a second dialog with the space message.
                if (error == EpocCommercialErrors.EpocEssErrorCode.EpocEssOutOfSpaceError) {

                    CommercialUtil.showErrorDialog(error, this, true, "eSampling Error", spaceErrMsg, null, null, false, null, null);

                }
            } else {
                    // When offline, a retry/cancel dialog is shown. Retry sends the same drug ID
                    // again, and cancel does nothing.
                    CommercialUtil.showRetryCancelDialog(this, "Internet Connection Required",
                            "We are unable to complete your request. Please try again when your device can connect to the internet.",
                            new CommercialUtil.ErrorDialogClickHandler() {
                                public void onClick() {
                                    ESamplingWebServiceManager mgr = new ESamplingWebServiceManager(SuggestADrugActivity.this);
                                    mgr.sendSamplingDrugSuggestion("" + drug.getId(), true);
                                }
                            },
                            new CommercialUtil.ErrorDialogClickHandler() {
                                public void onClick() {
                                }
                            });
            }

        }
    }

    /**
     * Menu flag 4 is applied each time the menu is prepared, the same flag used while the dropdown
     * is shown.
     */
    public boolean onPrepareOptionsMenu(Menu menu) {
        setMenuItemsFlag(4);
        return super.onPrepareOptionsMenu(menu);
    }

}
