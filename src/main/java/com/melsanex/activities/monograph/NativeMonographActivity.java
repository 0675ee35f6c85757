/*
 * Displays a drug monograph either as a list of section rows or as the body of one section, chosen
 * by the ?view= value found in the launching intent. onCreate must run loadMonographData before
 * refreshHeader, because the header and the list read commonName, monographTitle, monograph and
 * the offline sectionData that it fills. refreshHeader then calls buildSectionList or showSection.
 * Online sections arrive as HTML for a WebView, while offline sections are turned by the get*
 * helpers into lists of strings that showSection lays out as native rows. Drug interactions are
 * collected as HTML in interactionHtml by the listener callbacks and shown by onInteractionsDone.
 */
package com.melsanex.activities.monograph;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.melsanex.Epoc;
import com.melsanex.ads.ServerUrls;
import com.melsanex.ads.UserProfile;
import com.melsanex.activities.BaseActivity;
import com.melsanex.activities.NavigationListActivity;
import com.melsanex.agilemessage.view.AgileMessageContainer;
import com.melsanex.auth.models.AdPackage;
import com.melsanex.core.InteractionCategory;
import com.melsanex.core.InteractionDetail;
import com.melsanex.database.DatabaseManager;
import com.melsanex.content.request.DrugRecord;
import com.melsanex.content.request.PillPropertiesRecord;
import com.melsanex.monograph3.DocAlertListener;
import com.melsanex.monograph3.Formulary2;
import com.melsanex.monograph3.MonographContent;
import com.melsanex.monograph3.MonographData;
import com.melsanex.monograph3.MonographSection;
import com.melsanex.monograph3.RxMonograph;
import com.melsanex.logging.EpocLogger;
import com.melsanex.ads.agile.AgileMessageService;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;

import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one drug monograph, either as a list of section rows when no section is selected or as the
 * content of one section. Online pages read MonographContent and render HTML in a WebView. Offline
 * pages read per-section JSON from MonographData and build native rows. The class also receives
 * ad-server message responses and the drug-interaction callbacks onItemSelected, onItemChanged and
 * onInteractionsDone.
 */
public class NativeMonographActivity extends BaseActivity implements AgileMessageService.ResponseListener, DocAlertListener
{

    /**
     * Layouts of the drug-interaction database. getDatabaseVersion stores the ordinal in
     * preferences, so the declaration order is part of the stored format: pre-2013 is 0 and 2013
     * is 1. Moving or inserting a constant would change the meaning of values already saved on a
     * device.
     */
    public enum DatabaseVersion
    {
        kRXDatabasePre2013DDIVersion, kRXDatabase2013DDIVersion;

    }

    /**
     * Resolves the interaction database layout once and caches it. When an ordinal is already
     * stored, it returns the matching constant without touching the database. Otherwise it asks
     * the database manager for its DDI version string. DDIV2 in any letter case maps to the 2013
     * layout, while DDIV1, any other string, or no string maps to the pre-2013 layout. Each of
     * these paths writes the chosen ordinal before returning, so later calls take the cached path.
     */
    public static DatabaseVersion getDatabaseVersion()
    {
        // The method is static, so preferences come from the application context rather than an
        // activity instance, and callers need no activity to use it.
        SharedPreferences sharedPrefs = Epoc.getAppContext().getSharedPreferences("RXApplicationPreferences", MODE_PRIVATE);

        // -1 marks that nothing is stored yet. Valid stored values are the enum ordinals 0 and 1.
        int dbVersion = sharedPrefs.getInt("RXDatabaseVersion", -1);

        // Default to the older DDI version when no version is stored
        if (dbVersion == -1)
        {
            // Retrieve the DDI database version number
            String ddiVersion = Epoc.getInstance().getDatabaseManager().getDdiVersion();
            if (ddiVersion != null && ddiVersion != "")
            {
                // equalsIgnoreCase lets ddiv1 or Ddiv1 match as well.
                if (ddiVersion.equalsIgnoreCase("DDIV1"))
                {
                    SharedPreferences.Editor editor = sharedPrefs.edit();
                    editor.putInt("RXDatabaseVersion", DatabaseVersion.kRXDatabasePre2013DDIVersion.ordinal());
                    // commit writes synchronously, so the stored value is in place before the
                    // result is returned and the next call reads it back instead of querying the
                    // database.
                    editor.commit();
                    return DatabaseVersion.kRXDatabasePre2013DDIVersion;
                }
                else if (ddiVersion.equalsIgnoreCase("DDIV2"))
                {
                    SharedPreferences.Editor editor = sharedPrefs.edit();
                    editor.putInt("RXDatabaseVersion", DatabaseVersion.kRXDatabase2013DDIVersion.ordinal());
                    editor.commit();
                    return DatabaseVersion.kRXDatabase2013DDIVersion;
                }
                else
                {
                    SharedPreferences.Editor editor = sharedPrefs.edit();
                    editor.putInt("RXDatabaseVersion", DatabaseVersion.kRXDatabasePre2013DDIVersion.ordinal());
                    editor.commit();
                    return DatabaseVersion.kRXDatabasePre2013DDIVersion;
                }
            }
            else
            {
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putInt("RXDatabaseVersion", DatabaseVersion.kRXDatabasePre2013DDIVersion.ordinal());
                editor.commit();
                return DatabaseVersion.kRXDatabasePre2013DDIVersion;
            }
        }
        else
        {
            // Maps the cached ordinal straight back to a constant. A stored number outside 0..1
            // would make the values() lookup throw ArrayIndexOutOfBoundsException, so only
            // ordinals of this enum may be written under this key.
            return DatabaseVersion.values()[dbVersion];
        }
    }

    public NativeMonographActivity()
    {
        super(true);
        // The builder is non-null from construction, so onInteractionsDone and the interaction
        // callbacks never see null; buildInteractions later replaces it with a fresh one.
        interactionHtml = new StringBuilder();
    }

    /**
     * Order matters here. Data is loaded first, then the section name is read from the intent. The
     * layout is inflated before bindViews looks up its labels, refreshHeader then fills the
     * screen, and the ad-server message request goes out last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Runs before anything else reads monograph, commonName, monographTitle or sectionData.
        // refreshHeader and the list and section builders depend on the values it leaves in those
        // fields.
        loadMonographData();
        Intent intent = this.getIntent();
        if (intent != null)
        {
            String uri = intent.getDataString();
            EpocLogger.debug("+-+- NativeMonographActivity.URI: " + uri);

            // Code to pick the subsection from deep link
            int sectionIndex = uri.indexOf("?view=");
            // The view named in the data URI takes priority; the extraInfo extra is consulted only
            // when the URI has no ?view= part.
            if (sectionIndex > -1)
            {
                int offset = "?view=".length();
                // For a data string ending in ?view=Adult Dosing&type=otc, the index points at the
                // start of ?view=. Adding the six-character prefix length leaves Adult
                // Dosing&type=otc, which is trimmed at the ampersand further down.
                currentSection = uri.substring(sectionIndex + offset);

                EpocLogger.debug("---- view section: " + currentSection);
            }
            else
            {
                // A caller may instead pass a URL with a ?view= part in the extraInfo extra; the
                // same prefix rule extracts the section name from it.
                Bundle extras = intent.getExtras();
                if (extras != null)
                {
                    String extraInfo = extras.getString("extraInfo");

                    if (extraInfo != null)
                    {
                        sectionIndex = extraInfo.indexOf("?view=");

                        if (sectionIndex > -1)
                        {
                            int offset = "?view=".length();
                            currentSection = extraInfo.substring(sectionIndex + offset);

                            EpocLogger.debug("---- view section: " + currentSection);
                        }
                    }
                }
            }

            // Keep only the section name, dropping any further parameters
            if (currentSection.contains("&"))
            {
                // Splitting on & and keeping the first piece drops trailing parameters such as
                // &type=otc, so a section name that itself contains an ampersand is cut at that
                // point. When neither source had ?view=, currentSection stays the empty string and
                // the section list is shown.
                String[] names = currentSection.split("&");
                currentSection = names[0];
            }
        }
        else
        {
            EpocLogger.debug("  --  INTENT IS NULL");
        }

        // The layout has to be set before bindViews, which looks up the title and subtitle labels
        // inside it.
        setContentView(com.melsanex.R.layout.native_monograph_main);

        bindViews();

        refreshHeader();

        // Sent after the page content is built. The reply comes back through onResponse or
        // onError.
        requestAgileMessage();
    }

    /**
     * When extras are reloaded, the formulary labels are refreshed from the current data state.
     * updateFormulary leaves alone any label that buildSectionList has not created yet.
     */
    @Override
    protected void onExtrasLoaded()
    {
        super.onExtrasLoaded();
        noteOpen = false;
        updateFormulary();
    }

    /**
     * Greys out a section row and its label. Callers that disable a row leave it without a click
     * listener, so a disabled row does nothing when tapped.
     */
    protected void disableSectionView(View sectionView, TextView labelView)
    {
        labelView.setEnabled(false);
        sectionView.setEnabled(false);
    }

    /**
     * Builds the offline Adverse Reactions groups from sectionData. Each group is a list whose
     * first entry is a heading (Serious Reactions, then Common Reactions, in that fixed order)
     * followed by the value strings of that array; a missing key simply omits its group. For
     * example, seriousReactions holding the values rash and fever yields [Serious Reactions, rash,
     * fever]. A JSONException stops parsing and returns the groups built so far.
     */
    public ArrayList<ArrayList<String>> getAdverseReactions()
    {
        ArrayList<ArrayList<String>> adverseReations = new ArrayList<ArrayList<String>>();

        // sectionData is filled only by the offline branch of loadMonographData, so this and the
        // other get* helpers draw on offline data only.
        JSONObject sectionArray = sectionData.get("Adverse Reactions");
        try
        {
            if (sectionArray.has("seriousReactions"))
            {
                JSONArray array = sectionArray.getJSONArray("seriousReactions");
                if (array != null)
                {
                    ArrayList<String> reactionValues = new ArrayList<String>();
                    reactionValues.add("Serious Reactions");
                    for (int i = 0; i < array.length(); i++)
                    {
                        JSONObject object = array.getJSONObject(i);
                        String value = object.getString("value");
                        reactionValues.add(value);
                    }
                    adverseReations.add(reactionValues);
                }
            }
            if (sectionArray.has("commonReactions"))
            {
                JSONArray array = sectionArray.getJSONArray("commonReactions");
                if (array != null)
                {
                    ArrayList<String> reactionValues = new ArrayList<String>();
                    reactionValues.add("Common Reactions");
                    for (int i = 0; i < array.length(); i++)
                    {
                        JSONObject object = array.getJSONObject(i);
                        String value = object.getString("value");
                        reactionValues.add(value);
                    }
                    adverseReations.add(reactionValues);
                }
            }
        }
        catch (JSONException e)
        {
            EpocLogger.info("Cannot parse adverse reaction section data.");
        }
        return adverseReations;
    }

    /**
     * Turns the offline Cautions array into one list per caution: the caution's value first, then
     * the value of each of its conditions. showSection renders an entry equal to Avoid if or
     * Caution if as a heading and every other entry as a bullet, so [Caution if, asthma,
     * pregnancy] becomes a heading with two bullets. Each caution object needs a conditions array;
     * without one a JSONException ends parsing, keeping the cautions collected so far.
     */
    public ArrayList<ArrayList<String>> getCautions()
    {
        ArrayList<ArrayList<String>> cautions = new ArrayList<ArrayList<String>>();

        JSONObject sectionArray = sectionData.get("Cautions");
        try
        {
            JSONArray array = sectionArray.getJSONArray("cautions");
            for (int i = 0; i < array.length(); i++)
            {
                ArrayList<String> conditions = new ArrayList<String>();
                JSONObject object = array.getJSONObject(i);
                String value = object.getString("value");
                conditions.add(value);

                JSONArray arrayConditions = object.getJSONArray("conditions");
                for (int j = 0; j < arrayConditions.length(); j++)
                {
                    JSONObject cObject = arrayConditions.getJSONObject(j);
                    String condition = cObject.getString("value");
                    conditions.add(condition);
                }
                cautions.add(conditions);
            }
        }
        catch (JSONException e)
        {
            EpocLogger.info("Cannot parse Cautions info.");
        }

        return cautions;
    }

    /**
     * Builds offline Reported Doses data. The first list holds only the warning text. Each later
     * list holds the indication, the dosing wrapped in square brackets and, when present, a
     * message. For example, dosing 500 mg twice daily becomes [500 mg twice daily]. showSection
     * uses the brackets to pick the bracket text style and also shows the single-entry warning
     * list in that style. A missing reportedDosesWarning key throws before any list is added,
     * leaving the result empty.
     */
    public ArrayList<ArrayList<String>> getReportedDoses()
    {
        ArrayList<ArrayList<String>> sectionArray = new ArrayList<ArrayList<String>>();

        JSONObject rdsection = sectionData.get("Reported Doses");
        try
        {
            String warning = rdsection.getString("reportedDosesWarning");

            ArrayList<String> warningSection = new ArrayList<String>();
            warningSection.add(warning);
            sectionArray.add(warningSection);

            JSONArray rdsu = rdsection.getJSONArray("reportedDoses");
            for (int i = 0; i < rdsu.length(); i++)
            {
                JSONObject object = rdsu.getJSONObject(i);
                // This local list shadows the sectionData field inside the loop body.
                ArrayList<String> sectionData = new ArrayList<String>();
                String indication = object.getString("indication");
                sectionData.add(indication);
                String dosing = "[" + object.getString("dosing") + "]";
                sectionData.add(dosing);
                if (object.has("message"))
                {
                    String message = object.getString("message");
                    sectionData.add(message);
                }
                sectionArray.add(sectionData);
            }

        }
        catch (JSONException e)
        {
            EpocLogger.info("Cannot parse reported doses info.");
        }

        return sectionArray;
    }

    /**
     * Returns a flat list of value strings for the three simple list sections. The title is
     * matched case-insensitively to pick the JSON key: Reported Uses reads reportedUses, Adverse
     * Reactions reads adverseReactions, and Synonyms reads synonyms. Any other title leaves array
     * null and returns an empty list, as does a parse error before the first value.
     */
    public ArrayList<String> getSectionItems(String sectionTitle)
    {
        ArrayList<String> sectionItems = new ArrayList<String>();
        JSONObject sectionArray = sectionData.get(sectionTitle);

        try
        {
            JSONArray array = null;

            if (sectionTitle.equalsIgnoreCase(reportedUsesSection))
            {
                array = sectionArray.getJSONArray("reportedUses");
            }
            if (sectionTitle.equalsIgnoreCase("Adverse Reactions"))
            {
                array = sectionArray.getJSONArray("adverseReactions");
            }
            if (sectionTitle.equalsIgnoreCase("Synonyms"))
            {
                array = sectionArray.getJSONArray("synonyms");
            }

            if (array != null)
            {
                for (int i = 0; i < array.length(); i++)
                {
                    JSONObject object = array.getJSONObject(i);
                    String value = object.getString("value");
                    sectionItems.add(value);
                }
            }
        }
        catch (JSONException e)
        {
            EpocLogger.info("Cannot parse the contraindication data");
        }
        return sectionItems;
    }

    /**
     * Ad-server callback. Responses that arrive while the activity is finishing are dropped, so
     * nothing is attached to a closing screen. Only message type 1001 is handled. Its container is
     * created and attached on the first response and reused afterwards, with each later response
     * replacing the HTML shown in it.
     */
    @Override
    public void onResponse(int messageType, String html)
    {
        if (isFinishing())
        {
            return;
        }

        switch (messageType)
        {

        case 1001:
            if (agileMessageView == null)
            {

                agileMessageView = new AgileMessageContainer(this);
                agileMessageView.attach();
            }
            agileMessageView.setContentHtml(html);
            break;
        }
    }

    /**
     * Returns a flat list of contraindication values from the offline Contraindications/Cautions
     * section. Only the contraindications array is read here; getCautions reads cautions under a
     * separate section title.
     */
    public ArrayList<String> getContraindications()
    {
        ArrayList<String> contraindications = new ArrayList<String>();

        JSONObject sectionArray = sectionData.get("Contraindications/Cautions");

        try
        {
            JSONArray contraindicationsArray = sectionArray.getJSONArray("contraindications");
            if (contraindicationsArray != null)
            {
                for (int i = 0; i < contraindicationsArray.length(); i++)
                {
                    JSONObject object = contraindicationsArray.getJSONObject(i);
                    String value = object.getString("value");
                    contraindications.add(value);
                }
            }

        }
        catch (JSONException e)
        {
            EpocLogger.info("Cannot parse the contraindication data");
        }

        return contraindications;
    }

    /**
     * Builds offline dosing groups for adults (true) or children (false); the flag chooses both
     * the section title and the JSON key names. The first group is [Dosage Forms, forms text].
     * Each dosing object then adds [indication, [dosing], message], with any missing field as the
     * empty string, so each such group has three entries and showSection skips the empty ones.
     * getString throws when the dosage-forms key is absent, so that key is required; without it
     * the result is empty. The Boolean parameter is unboxed, so null is not accepted.
     */
    public ArrayList<ArrayList<String>> getDosingSections(Boolean isAdult)
    {
        ArrayList<ArrayList<String>> sectionItems = new ArrayList<ArrayList<String>>();
        JSONObject sectionArray = sectionData.get("Adult Dosing");

        if (!isAdult)
        {
            sectionArray = sectionData.get("Peds Dosing");
        }

        try
        {
            String dosageForm;
            if (isAdult)
            {
                dosageForm = sectionArray.getString("adultDosageForms");
            }
            else
            {
                dosageForm = sectionArray.getString("pedsDosageForms");
            }

            if (dosageForm != null)
            {
                ArrayList<String> dosageFormData = new ArrayList<String>();
                dosageFormData.add("Dosage Forms");
                dosageFormData.add(dosageForm);
                sectionItems.add(dosageFormData);
            }

            JSONArray dosing;
            if (isAdult)
            {
                dosing = sectionArray.getJSONArray("adultDosings");
            }
            else
            {
                dosing = sectionArray.getJSONArray("pedsDosings");
            }

            if (dosing != null && dosing.length() > 0)
            {
                for (int i = 0; i < dosing.length(); i++)
                {
                    JSONObject object = dosing.getJSONObject(i);
                    String indication = "";
                    String dosingAmount = "";
                    String message = "";
                    if (object.has("indication"))
                    {
                        indication = object.getString("indication");
                    }
                    if (object.has("dosing"))
                    {
                        // The brackets mark the dosing text so that showSection places it in the
                        // bracket view. An absent dosing stays the empty string rather than [] and
                        // is skipped there.
                        dosingAmount = "[" + object.getString("dosing") + "]";
                    }
                    if (object.has("message"))
                    {
                        message = object.getString("message");
                    }

                    ArrayList<String> dosingSections = new ArrayList<String>();
                    dosingSections.add(indication);
                    dosingSections.add(dosingAmount);
                    dosingSections.add(message);
                    sectionItems.add(dosingSections);
                }
            }
        }
        catch (JSONException e)
        {
            EpocLogger.info("Cannot parse adult dosing data");
        }

        return sectionItems;
    }

    /**
     * Builds offline warning groups for Black Box Warnings or Safety/Monitoring, chosen by a
     * case-insensitive title match. Each warning becomes [header, description], with an absent
     * field as the empty string. showSection shows the first entry as the heading and the second
     * as body text. Any other title returns an empty list.
     */
    public ArrayList<ArrayList<String>> getWarningSections(String sectionTitle)
    {
        ArrayList<ArrayList<String>> sectionItems = new ArrayList<ArrayList<String>>();
        JSONObject sectionArray = sectionData.get(sectionTitle);

        try
        {
            JSONArray array = null;
            if (sectionTitle.equalsIgnoreCase("Black Box Warnings"))
            {
                array = sectionArray.getJSONArray("blackBoxWarnings");
            }
            else if (sectionTitle.equalsIgnoreCase("Safety/Monitoring"))
            {
                array = sectionArray.getJSONArray("safetyMonitorings");
            }
            if (array != null)
            {
                for (int i = 0; i < array.length(); i++)
                {
                    JSONObject object = array.getJSONObject(i);
                    String warningHeader = "";
                    String description = "";

                    ArrayList<String> sectionData = new ArrayList<String>();
                    if (object.has("header"))
                    {
                        warningHeader = object.getString("header");
                    }
                    if (object.has("description"))
                    {
                        description = object.getString("description");
                    }

                    sectionData.add(warningHeader);
                    sectionData.add(description);
                    sectionItems.add(sectionData);
                }
            }
        }
        catch (JSONException e)
        {
            EpocLogger.info("Cannot parse black box warnings data.");
        }

        return sectionItems;
    }

    /**
     * Builds offline Manufacturer/Pricing groups in this order: an optional [Manufacturer, name]
     * group, an optional [DEA/FDA, values...] group, then, when pricings exist, an Approximate
     * Retail Price group followed by one group per distinct pricing form in first-seen order. Each
     * pricing entry is then formatted and appended to the group for its form. Grouping uses the
     * form field, while the displayed text uses dispenseForm. Each pricing object needs form,
     * strength, dispenseForm, quantity, unit and price; a missing one ends parsing, keeping
     * whatever was already added.
     */
    public ArrayList<ArrayList<String>> getManufacturerPricing()
    {
        ArrayList<ArrayList<String>> sectionContent = new ArrayList<ArrayList<String>>();
        JSONObject sectionObject = sectionData.get("Manufacturer/Pricing");

        try
        {
            if (sectionObject.has("manufacturer"))
            {
                String manufacturer = sectionObject.getString("manufacturer");
                ArrayList<String> sectionArray = new ArrayList<String>();
                sectionArray.add("Manufacturer");
                sectionArray.add(manufacturer);
                sectionContent.add(sectionArray);
            }
            if (sectionObject.has("deaFda"))
            {
                JSONArray array = sectionObject.getJSONArray("deaFda");
                if (array != null)
                {
                    ArrayList<String> deaFdaData = new ArrayList<String>();
                    deaFdaData.add("DEA/FDA");

                    for (int j = 0; j < array.length(); j++)
                    {
                        JSONObject object = array.getJSONObject(j);
                        deaFdaData.add(object.getString("value"));
                    }
                    sectionContent.add(deaFdaData);
                }
            }

            if (sectionObject.has("pricings"))
            {
                JSONArray pricings = sectionObject.getJSONArray("pricings");
                ArrayList<String> pricingForms = new ArrayList<String>();
                // Index of the first form group, captured before the retail-price group is added:
                // that group takes index size, and the form groups follow it. With a manufacturer
                // group and a DEA/FDA group present, size is 2, the retail group lands at 2 and
                // startIndex is 3. This line must stay ahead of the retail-price add, or every
                // price would land one group off.
                int startIndex = sectionContent.size() + 1;

                if (pricings != null)
                {
                    for (int i = 0; i < pricings.length(); i++)
                    {
                        JSONObject object = pricings.getJSONObject(i);
                        String pricingForm = object.getString("form");

                        // Distinct forms keep their first-seen order. That order fixes both the
                        // order of the form groups and the offsets used to find them later.
                        if (!pricingForms.contains(pricingForm))
                        {
                            pricingForms.add(pricingForm);
                        }
                    }

                    ArrayList<String> retailPrice = new ArrayList<String>();
                    retailPrice.add("Approximate Retail Price");
                    retailPrice.add("from website (not included in data)");
                    sectionContent.add(retailPrice);

                    for (String pricingForm : pricingForms)
                    {
                        ArrayList<String> retailPriceData = new ArrayList<String>();
                        retailPriceData.add(pricingForm);
                        sectionContent.add(retailPriceData);
                    }
                    for (int i = 0; i < pricings.length(); i++)
                    {
                        JSONObject object = pricings.getJSONObject(i);
                        String strengthval = object.getString("strength");
                        String pricingForm = object.getString("dispenseForm");
                        String quantity = object.getString("quantity");
                        String unit = object.getString("unit");
                        String price = object.getString("price");
                        String formatStrength = "";

                        // A strength of 0 leaves the strength out. Unit mL, quantity 100,
                        // dispenseForm bottle and price 12.50 give mL (100 bottle): $12.50.
                        // Strength 20 with unit mg, quantity 30, dispenseForm tablet and price
                        // 9.99 gives 20 mg (30 tablet): $9.99.
                        if (strengthval.equalsIgnoreCase("0"))
                        {
                            formatStrength = unit + " (" + quantity + " " + pricingForm + "): $" + price;
                        }
                        else
                        {
                            formatStrength = strengthval + " " + unit + " (" + quantity + " " + pricingForm
                                    + "): $" + price;
                        }
                        // The position of this entry's form in pricingForms, plus startIndex,
                        // selects its group. With forms tablet and capsule and startIndex 3, a
                        // capsule entry goes to group 1 + 3 = 4.
                        int currentIndex = pricingForms.indexOf(object.getString("form")) + startIndex;
                        ArrayList<String> otherpriceSection = sectionContent.get(currentIndex);
                        otherpriceSection.add(formatStrength);
                    }
                }
            }
        }
        catch (JSONException e)
        {
            EpocLogger.info("Cannot parse manufacturer/pricing data.");
        }
        return sectionContent;
    }

    /**
     * Builds offline OTC Dosing data. Each header becomes one flat list: the header text, then,
     * for each bracket, its value in square brackets, the value of its first text, and the literal
     * end. For example, header Adults with brackets 12 and over and 6 to 11 gives [Adults, [12 and
     * over], text1, end, [6 to 11], text2, end]. showSection uses each end marker to start a new
     * row.
     */
    public ArrayList<ArrayList<String>> getOtcDosing()
    {
        ArrayList<ArrayList<String>> otcData = new ArrayList<ArrayList<String>>();
        JSONObject rdsection = sectionData.get("Dosing");

        try
        {
            JSONArray otcDose = rdsection.getJSONArray("otcDoseHeaders");

            for (int i = 0; i < otcDose.length(); i++)
            {
                ArrayList<String> otcDoseData = new ArrayList<String>();
                JSONObject object = otcDose.getJSONObject(i);

                String doseHeader = object.getString("value");
                otcDoseData.add(doseHeader);

                JSONArray otcDoseArray = object.getJSONArray("otcDoseBrackets");
                for (int j = 0; j < otcDoseArray.length(); j++)
                {
                    String bracket;
                    JSONObject otcObject = otcDoseArray.getJSONObject(j);
                    bracket = otcObject.getString("value");
                    otcDoseData.add("[" + bracket + "]");

                    JSONArray otcTexts = otcObject.getJSONArray("otcDoseTexts");
                    // Only the first text of each bracket is used; further texts in otcDoseTexts
                    // are not shown. An empty array raises a JSONException that stops parsing.
                    JSONObject otcText = otcTexts.getJSONObject(0);
                    String textTag = otcText.getString("value");
                    otcDoseData.add(textTag);
                    bracket = "end";
                    otcDoseData.add(bracket);
                }
                otcData.add(otcDoseData);
            }
        }
        catch (JSONException e)
        {
            EpocLogger.info("Cannot parse Otc Dosing Info.");
        }

        return otcData;
    }

    /**
     * Builds offline OTC Formulations in the same flat shape as getOtcDosing: the header, then for
     * each bracket [value], its first text, and end. A bracket's text comes from
     * otcFormulationFlavors or otcFormulationTexts. When both are present, the texts array is read
     * second and replaces the flavors.
     */
    public ArrayList<ArrayList<String>> getOtcFormulations()
    {
        ArrayList<ArrayList<String>> otcFormulationData = new ArrayList<ArrayList<String>>();
        JSONObject rdsection = sectionData.get("Formulations");
        try
        {
            JSONArray otcFormulations = rdsection.getJSONArray("otcFormulationHeaders");

            for (int i = 0; i < otcFormulations.length(); i++)
            {
                ArrayList<String> formulationData = new ArrayList<String>();
                JSONObject object = otcFormulations.getJSONObject(i);

                String formulationHeaders = object.getString("value");
                formulationData.add(formulationHeaders);

                JSONArray otcDoseArray = object.getJSONArray("otcFormulationBrackets");
                for (int j = 0; j < otcDoseArray.length(); j++)
                {
                    String formBracket;
                    JSONObject otcObject = otcDoseArray.getJSONObject(j);
                    formBracket = otcObject.getString("value");
                    formulationData.add("[" + formBracket + "]");

                    JSONArray otcTexts = null;
                    // Each bracket is expected to carry one of these two arrays. The first element
                    // of whichever array is read becomes the row's text.
                    if (otcObject.has("otcFormulationFlavors"))
                    {
                        otcTexts = otcObject.getJSONArray("otcFormulationFlavors");
                    }
                    if (otcObject.has("otcFormulationTexts"))
                    {
                        otcTexts = otcObject.getJSONArray("otcFormulationTexts");
                    }

                    JSONObject otcText = otcTexts.getJSONObject(0);
                    String textTag = otcText.getString("value");
                    formulationData.add(textTag);
                    formBracket = "end";
                    formulationData.add(formBracket);
                }
                otcFormulationData.add(formulationData);
            }
        }
        catch (JSONException e)
        {
            EpocLogger.info("Cannot parse Otc Formulation Info.");
        }

        return otcFormulationData;
    }

    /**
     * Builds offline Other Info groups. The first group always pairs Common Name with the
     * commonName field set by loadMonographData, even when the section fails to parse. Each
     * otherInfo entry then adds a [header, value] group.
     */
    public ArrayList<ArrayList<String>> getOtherInfo()
    {
        ArrayList<ArrayList<String>> otherInfoData = new ArrayList<ArrayList<String>>();

        ArrayList<String> commonNameArray = new ArrayList<String>();
        commonNameArray.add("Common Name");
        commonNameArray.add(commonName);

        otherInfoData.add(commonNameArray);

        JSONObject sectionObject = sectionData.get("Other Info");

        try
        {
            JSONArray otherInfoArray = sectionObject.getJSONArray("otherInfo");
            for (int i = 0; i < otherInfoArray.length(); i++)
            {
                JSONObject object = otherInfoArray.getJSONObject(i);
                ArrayList<String> otherInfoSection = new ArrayList<String>();
                String header = object.getString("header");
                otherInfoSection.add(header);
                String value = object.getString("value");
                otherInfoSection.add(value);
                otherInfoData.add(otherInfoSection);
            }
        }
        catch (JSONException e)
        {
            EpocLogger.info("Cannot parse the data for other info section.");
        }

        return otherInfoData;
    }

    /**
     * Builds offline Pharmacology groups, each a heading followed by values, in the fixed order
     * Metabolism, Excretion, Subclass, Mechanism of Action. A key that is absent drops its group.
     * The Subclass group reads the label field of each drug class instead of value.
     */
    public ArrayList<ArrayList<String>> getPharmacology()
    {
        ArrayList<ArrayList<String>> pharmacologyData = new ArrayList<ArrayList<String>>();
        JSONObject sectionObject = sectionData.get("Pharmacology");

        try
        {
            if (sectionObject.has("metabolism"))
            {
                JSONArray metabolismArray = sectionObject.getJSONArray("metabolism");
                if (metabolismArray != null)
                {
                    ArrayList<String> metabolismValues = new ArrayList<String>();
                    metabolismValues.add("Metabolism");
                    for (int i = 0; i < metabolismArray.length(); i++)
                    {
                        JSONObject object = metabolismArray.getJSONObject(i);
                        String metabolismData = object.getString("value");
                        metabolismValues.add(metabolismData);
                    }
                    pharmacologyData.add(metabolismValues);
                }
            }
            if (sectionObject.has("excretion"))
            {
                JSONArray excretionArray = sectionObject.getJSONArray("excretion");
                if (excretionArray != null)
                {
                    ArrayList<String> excretionValues = new ArrayList<String>();
                    excretionValues.add("Excretion");
                    for (int i = 0; i < excretionArray.length(); i++)
                    {
                        JSONObject object = excretionArray.getJSONObject(i);
                        String excretionData = object.getString("value");
                        excretionValues.add(excretionData);
                    }
                    pharmacologyData.add(excretionValues);
                }
            }
            if (sectionObject.has("drugClasses"))
            {
                JSONArray drugClassArray = sectionObject.getJSONArray("drugClasses");
                if (drugClassArray != null)
                {
                    ArrayList<String> drugClassValues = new ArrayList<String>();
                    drugClassValues.add("Subclass");
                    for (int i = 0; i < drugClassArray.length(); i++)
                    {
                        JSONObject object = drugClassArray.getJSONObject(i);
                        String drugClassData = object.getString("label");
                        drugClassValues.add(drugClassData);
                    }
                    pharmacologyData.add(drugClassValues);
                }
            }
            if (sectionObject.has("mechanismOfAction"))
            {
                JSONArray moaArray = sectionObject.getJSONArray("mechanismOfAction");
                if (moaArray != null)
                {
                    ArrayList<String> moaValues = new ArrayList<String>();
                    moaValues.add("Mechanism of Action");
                    for (int i = 0; i < moaArray.length(); i++)
                    {
                        JSONObject object = moaArray.getJSONObject(i);
                        String moaData = object.getString("value");
                        moaValues.add(moaData);
                    }
                    pharmacologyData.add(moaValues);
                }
            }

        }
        catch (JSONException e)
        {
            EpocLogger.info("Cannot parse Pharmacology section data.");
        }

        return pharmacologyData;
    }

    /**
     * Wraps the HTML that the interaction callbacks collected in interactionHtml into a page that
     * links the monograph stylesheet, and loads it into the section WebView. Loading with the
     * asset base URL makes the relative stylesheet href resolve to the app's bundled asset of that
     * name. If the layout has no WebView, the collected HTML is only logged.
     */
    @Override
    public void onInteractionsDone()
    {
        String interactionHTMLPrefix = this.interactionHtml.toString();
        EpocLogger.debug("drug interactions html:");
        EpocLogger.debug(interactionHTMLPrefix);

        WebView webView = (WebView) findViewById(com.melsanex.R.id.monograph_content_webview);
        if (webView != null)
        {
            webView.setVisibility(View.VISIBLE);

            String strQuiredText = interactionHTMLPrefix;

            EpocLogger.debug("pre fix content data: " + strQuiredText);

            strQuiredText = "<html><head><LINK href=\"nativemonographcontentview.css\" type=\"text/css\" rel=\"stylesheet\"/></head><body>"
                    + strQuiredText + "</body></html>";

            EpocLogger.debug("post fix content data: " + strQuiredText);

            webView.loadDataWithBaseURL("file:///android_asset/", strQuiredText, "text/html", "UTF-8", null);
        }
    }

    /**
     * Builds offline Pill Pictures rows. Each entry of pills is a slash-separated path whose fifth
     * part is the pill id, so p1/p2/p3/p4/12345/thumb yields 12345. For each id it looks up the
     * pill record and builds [image location, drug name, parent drug name when there is one,
     * formulation]. All ids are collected before any query runs, so a parse failure during
     * collection leaves the result empty.
     */
    public ArrayList<ArrayList<String>> getPillPictures()
    {
        ArrayList<ArrayList<String>> pillPictureInfo = new ArrayList<ArrayList<String>>();
        ArrayList<String> pillIds = new ArrayList<String>();
        JSONObject sectionArray = sectionData.get("Pill Pictures");
        try
        {
            JSONArray array = sectionArray.getJSONArray("pills");
            for (int i = 0; i < array.length(); i++)
            {
                String imageIdText = array.getString(i);
                // With / as the delimiter, the four next calls skip the first four parts, and the
                // fifth call returns the id.
                Scanner scanner = new Scanner(imageIdText);
                scanner.useDelimiter("/");
                scanner.next();
                scanner.next();
                scanner.next();
                scanner.next();
                String pillId = scanner.next();
                pillIds.add(pillId);
            }
            DatabaseManager databaseManager = Epoc.getInstance().getDatabaseManager();
            for (String pillId : pillIds)
            {
                ArrayList<String> pillData = new ArrayList<String>();
                // Doubling each quote keeps the id inside the quoted SQL literal: the id ab"c is
                // written as "ab""c".
                String whereClause = " pill_id = \"" + pillId.replace("\"", "\"\"") + "\"";
                List<PillPropertiesRecord> pillProperties = databaseManager.getPillProperties(whereClause);
                // Only the first matching record is used; the lookup is expected to return at
                // least one row for each id in the list.
                PillPropertiesRecord record = pillProperties.get(0);
                // The online state is read for each pill and passed on, so resolvePillImage
                // returns the remote name only while a connection is available.
                boolean downloadImages = Epoc.getInstance().getNetworkService().isOnline();
                String thumbNailPath = resolvePillImage(record.getThumbFileName(), downloadImages, false);
                DrugRecord drugView = record.getDrug();
                String drugName = drugView.getName();
                String parentDrugName = null;
                if (drugView.getParentDrug() != null)
                {
                    parentDrugName = drugView.getParentDrug().getName();
                }
                String measurement = record.getFormulation();
                pillData.add(thumbNailPath);
                pillData.add(drugName);
                if (parentDrugName != null)
                {
                    pillData.add(parentDrugName);
                }
                pillData.add(measurement);
                pillPictureInfo.add(pillData);
            }

        }
        catch (JSONException e)
        {
            EpocLogger.info("Cannot parse pill pictures info.");
        }
        return pillPictureInfo;
    }

    /**
     * Chooses where a pill image is loaded from. The remote name is flattened by removing every /
     * and :, so x:/y/z.png becomes xyz.png, and that name is looked up in the .images folder under
     * the storage path. An existing local file takes priority. Otherwise the remote name is
     * returned when downloading is allowed, and a bundled placeholder path when it is not.
     */
    public String resolvePillImage(String fileName, boolean downloadImages, boolean shouldNotify)
    {
        String fileUrl = null;

        String localName = fileName.replaceAll("/", "").replaceAll(":", "");
        Epoc epoc = Epoc.getInstance();
        String imagesDir = epoc.getStorageHandler().getStoragePath() + ".images";
        fileUrl = imagesDir + "/" + localName;

        File imageDirPath = new File(imagesDir);
        File file = new File(imageDirPath, localName);
        EpocLogger.verbose(this, "File for url " + fileName + " already exists? " + file.exists());
        if (file.exists())
        {
            return fileUrl;
        }

        if (downloadImages)
        {
            return fileName;
        }
        else
        {
            // placeholder image when not downloading
            return "images/signal.png";
        }
    }

    /**
     * Builds offline OTC Uses rows. Only the first entry of otcUseHeaders is read, and each of its
     * brackets becomes [[bracket value], first text value]. showSection puts the bracketed entry
     * in the bracket view and the text in the normal view of one row.
     */
    public ArrayList<ArrayList<String>> getUses()
    {
        ArrayList<ArrayList<String>> useData = new ArrayList<ArrayList<String>>();
        JSONObject sectionObject = sectionData.get("Uses");

        try
        {
            JSONArray headerArray = sectionObject.getJSONArray("otcUseHeaders").getJSONObject(0)
                    .getJSONArray("otcUseBrackets");

            for (int i = 0; i < headerArray.length(); i++)
            {
                ArrayList<String> setData = new ArrayList<String>();
                JSONObject otcUseObject = headerArray.getJSONObject(i);
                String useBracket = otcUseObject.getString("value");
                setData.add("[" + useBracket + "]");

                JSONArray otcBrackets = otcUseObject.getJSONArray("otcUseTexts");

                JSONObject textObject = otcBrackets.getJSONObject(0);
                String textTag = textObject.getString("value");
                setData.add(textTag);

                useData.add(setData);
            }
        }
        catch (JSONException e)
        {
            EpocLogger.info("Cannot parse Uses section data");
        }

        return useData;
    }

    /**
     * Looks up the title and subtitle labels after setContentView. Any exception, such as a
     * ClassCastException when an id is bound to another view type, is logged, and a label not yet
     * assigned stays null. refreshHeader checks both labels for null.
     */
    protected void bindViews()
    {
        try
        {
            titleLabel = (TextView) findViewById(com.melsanex.R.id.monograph_title_label);
            subtitleLabel = (TextView) findViewById(com.melsanex.R.id.monograph_subtitle_label);
        }
        catch (Exception e)
        {
            EpocLogger.error(e);
        }
    }

    /**
     * Display name of the drug: the title text in refreshHeader, the value the Notes row passes to
     * openNotes, and the first Other Info row. It is loaded by loadMonographData.
     */
    private String commonName = "";
    /**
     * Subtitle text. When it comes from the online section key, its HTML tags are removed.
     * refreshHeader compares it with commonName and checks whether it equals generic.
     */
    private String monographTitle = "";
    /**
     * Child position in the section list where the formulary row is inserted. addView with this
     * index needs at least this many rows to be present already.
     */
    private final int formularyIndex = 2;
    /**
     * Base position for the Drug Interactions row, reduced by 2 for alternatives lists and by 1
     * when a Uses section exists; see buildSectionList.
     */
    private final int drugInteractionsIndex = 5;
    private final int notesIndex = 3;
    private final int usesIndex = 4;
    /**
     * Client created by requestAgileMessage; it reports back to this activity through onResponse
     * and onError.
     */
    private AgileMessageService messageClient = null;
    /**
     * Created on the first 1001 response and reused for later ones.
     */
    private AgileMessageContainer agileMessageView = null;

    /**
     * Maps short view keys to full section titles. showSection consults it only when the raw
     * currentSection finds no content. A deep link with view=ped therefore shows Peds Dosing, and
     * currentSection is replaced by the full title, which then appears as the subsection label.
     */
    protected static final Map<String, String> sectionTitles;
    static
    {
        sectionTitles = new HashMap<String, String>();
        sectionTitles.put("adult", "Adult Dosing");
        sectionTitles.put("ped", "Peds Dosing");
        sectionTitles.put("black_box", "Black Box Warnings");
        sectionTitles.put("caution", "Contraindications/Cautions");
        sectionTitles.put("adverse", "Adverse Reactions");
        sectionTitles.put("interaction", "Drug Interactions");
        sectionTitles.put("safety", "Safety/Monitoring");
        sectionTitles.put("pharmac", "Pharmacology");
        sectionTitles.put("pricing", "Manufacturer/Pricing");
        sectionTitles.put("pill", "Pill Pictures");
        sectionTitles.put("note", "Notes");
        sectionTitles.put("dos", "Dosing");
        sectionTitles.put("uses", "Uses");
        sectionTitles.put("formulations", "Formulations");
        sectionTitles.put("safpharm", "Safety/Pharmacology");
        sectionTitles.put("alts", "Alternatives");
        sectionTitles.put("repuse", "Reported Uses");
        sectionTitles.put("repdos", "Reported Doses");
        sectionTitles.put("syns", "Synonyms");
        sectionTitles.put("other", "Other Info");
    }

    /**
     * Online content set by loadMonograph. It stays null in offline mode and when loading fails;
     * online, a null monograph means buildSectionList adds no rows and showSection shows only the
     * subsection label.
     */
    protected MonographContent monograph = null;
    /**
     * True for pages reached from the alternatives list and for monographs that have a Reported
     * Uses section. It suppresses the Pill Pictures row and moves the Drug Interactions row up by
     * two positions.
     */
    protected boolean alternativesList = false;
    /**
     * Set when a Uses section is listed. It moves the Drug Interactions row up by one position
     * unless alternativesList already applies.
     */
    protected boolean usesShown = false;
    /**
     * Section to display. When empty, the section list is shown; otherwise refreshHeader shows
     * that section. It is set from the intent in onCreate and may be replaced by a full title in
     * showSection.
     */
    protected String currentSection = "";
    /**
     * The field initializer reads the data state when the activity object is constructed;
     * updateFormulary reloads it before each use.
     */
    Formulary2 drugDatabase = Epoc.getInstance().getAppPreferences().getDataState();
    protected TextView titleLabel = null;
    protected TextView subtitleLabel = null;
    /**
     * Both formulary labels exist only after buildSectionList inflates the formulary row. Until
     * then, updateFormulary skips them.
     */
    protected TextView formularyContentLabel = null;
    protected TextView formularyCodeLabel = null;
    /**
     * Parsed from extraInfo by RxFilterCodec.parseRxParams: element 0 becomes genericName and
     * element 1 becomes brandName.
     */
    private String genericName = "";
    private String brandName = "";

    private final String genericType = "generic";
    private final String blackBoxSection = "Black Box Warnings";
    private final String noBlackBoxLabel = "No Black Box Warnings";
    private final String drugInteractionsSection = "Drug Interactions";
    private final String pillPicturesSection = "Pill Pictures";
    private final String cautionsSection = "Cautions";
    private final String notesSection = "Notes";
    private final String formularySection = "FORMULARY";
    /**
     * Prefix of the formulary row's link; the monograph id or index is appended to it.
     */
    private final String alternativesUrlPrefix = "epoc://rx/alternatives/";
    private final String viewQuerySuffix = "?view=";
    private final String epocUrlPrefix = "epoc://";

    /**
     * Links in section HTML that start with this prefix open the note text in a dialog instead of
     * navigating.
     */
    private final String currentPrefix = "epoc://current?view=p_";
    private final String usesSection = "Uses";
    private final String reportedUsesSection = "Reported Uses";
    /**
     * Set by openNotes to block a second launch; cleared in onExtrasLoaded.
     */
    private boolean noteOpen = false;
    /**
     * Chooses the data path. False reads MonographContent and shows HTML; true reads MonographData
     * and builds native rows. Each load and display method branches on it.
     */
    private boolean offlineMode = false;
    /**
     * Offline source set by loadMonographData. Offline section links and the formulary code use
     * its getMonographIndex.
     */
    private MonographData offlineMonograph = null;
    /**
     * Section row titles in offline order. Each title needs an entry in the section flag map that
     * buildSectionList unboxes.
     */
    private String[] offlineSectionNames = null;
    /**
     * Offline JSON for each section, keyed by title, filled by loadMonographData. The get* helpers
     * look sections up by their exact titles.
     */
    private Map<String, JSONObject> sectionData = null;
    /**
     * Interaction HTML assembled by buildInteractions and the listener callbacks, then rendered by
     * onInteractionsDone.
     */
    protected StringBuilder interactionHtml = null;
    /**
     * Category of the last interaction group opened. -1 means no group is open yet, which
     * suppresses the closing tags before the first group. Shared by onItemSelected and
     * onItemChanged.
     */
    protected int previousCategory = -1;
    /**
     * Set the first time onItemSelected changes category after an earlier group, so its extra
     * closing tag is appended only once.
     */
    protected boolean warningSectionClosed = false;

    /**
     * Builds the ad-server message URL as domain/channel/category/id/random. The category comes
     * from the page extra, made URL-safe. The id is the page subcategory parsed as an int plus
     * one, so subcategory 41 becomes 42. The last part is a number from 1 to 999. Returns null
     * when there is no page or the subcategory is not an integer, and requestAgileMessage then
     * sends nothing.
     */
    private String buildAgileMessageUrl()
    {
        if (currentPage == null)
        {
            return null;
        }
        String atcCategory = currentPage.getExtra();
        String drugId = currentPage.getSubcategory();
        UserProfile userProfile = Epoc.getAuthCredentials().getAdServerMessageParams();
        String monographDomain = null;
        String monographMessageChannel = null;
        String atcCategoryName = null;

        // The domain is the ad-server URL from the user's ad profile.
        monographDomain = userProfile.getAdServerUrl();

        int nDrugId = 0;
        try
        {
            nDrugId = Integer.parseInt(drugId);
        }
        catch (NumberFormatException nfe)
        {
            EpocLogger.error(this, "Converting string drugId to int EXCEPTION!!");
            return null;
        }

        // Three passes run in this order: apostrophes are removed, each run of whitespace becomes
        // one underscore, and anything other than letters, digits, -, ., _ and ~ becomes a hyphen.
        // Beta Blockers, Cardioselective turns into Beta_Blockers-_Cardioselective, and Children's
        // Drugs turns into Childrens_Drugs.
        atcCategoryName = atcCategory.replaceAll("'", "");
        atcCategoryName = atcCategoryName.replaceAll("\\s+", "_");
        atcCategoryName = atcCategoryName.replaceAll("[^a-zA-Z0-9\\-\\._~]", "-");

        monographMessageChannel = ServerUrls.drugsUrl;
        // Internal users get the same channel with an internal_ prefix.
        if (userProfile.isInternalUser())
        {
            monographMessageChannel = "internal_" + ServerUrls.drugsUrl;
        }

        // Random value from 1 to 999, seeded with the current time
        long seed = System.currentTimeMillis();
        Random random = new Random(seed);
        // nextInt(999) returns 0 to 998, so adding one gives 1 to 999.
        int randomValue = random.nextInt(999) + 1;

        // For example, domain D, channel C, category Beta_Blockers-_Cardioselective, subcategory
        // 41 and random value 7 give D/C/Beta_Blockers-_Cardioselective/42/7.
        String monographService = monographDomain + "/" + monographMessageChannel + "/" + atcCategoryName + "/"
                + (nDrugId + 1) + "/" + randomValue;

        EpocLogger.error(this, "urlAgileMessage:" + monographService);

        return monographService;
    }

    /**
     * Stores a history event with the page URL as the tag and the page extra as the list path.
     * loadMonograph calls it after any change to the extra, so the recorded value is the one left
     * after loading.
     */
    private void recordMonographView()
    {
        String logTag = currentPage.getUrl();
        String listPath = currentPage.getExtra();
        Epoc
                .getInstance()
                .getApplicationManager()
                .storeHistoryEvent(logTag, listPath);
    }

    /**
     * Case-insensitive check that returns false for null. refreshHeader uses it to decide whether
     * the subtitle is clickable and how section links open.
     */
    protected boolean isGenericType(String currentText)
    {
        return currentText != null && currentText.equalsIgnoreCase("generic");
    }

    /**
     * Opens the notes screen for anUrl, at most once until onExtrasLoaded clears noteOpen. The
     * notes intent carries anUrl as extraInfo, plus this activity's data URI with any query
     * removed. A tracking event is sent with that URI plus ?view=notes. For rx pages a type
     * parameter is added from the drug class: O adds &type=otc, A adds &type=alt, and any other
     * class adds nothing.
     */
    public void openNotes(String anUrl)
    {
        if (noteOpen)
            return;

        noteOpen = true;
        EpocLogger.debug("edit note");
        Intent intent = new Intent(this, NotesActivity.class);
        intent.putExtra("extraInfo", anUrl);
        Uri data = this.getIntent().getData();

        String extractedUri = data.toString();

        int indexOfParams = extractedUri.indexOf("?");
        // The check > 0 strips the query only when ? is not the first character, so a data string
        // ending in 42?view=Uses becomes one ending in 42.
        if (indexOfParams > 0)
        {
            extractedUri = extractedUri.substring(0, indexOfParams);
        }

        Uri sanitizedUri = Uri.parse(extractedUri);
        intent.setData(sanitizedUri);
        String contentUri = sanitizedUri + "?view=notes";

        if (currentPage
                .getCategory()
                .equals("rx"))
        {
            String keyedRxType = Epoc
                    .getInstance()
                    .getSettings()
                    .getDrugClass(currentPage.getSubcategory());
            if (keyedRxType.equals("O"))
                contentUri += "&type=otc";
            else if (keyedRxType.equals("A"))
                contentUri += "&type=alt";
        }

        Epoc
                .getInstance()
                .getTrackingManager()
                .trackEvent(contentUri);
        startActivity(intent);
    }

    /**
     * Fills the monograph fields for rx pages only; on other pages each field keeps its initial
     * value. Online, the content comes from loadMonograph. Offline, a MonographData is built from
     * the page and its sections are loaded into sectionData. Both paths split extraInfo into the
     * generic and brand names.
     */
    protected void loadMonographData()
    {
        if (currentPage.isRxCategory())
        {
            if (!offlineMode)
            {
                // loadMonograph may overwrite the page extra with the monograph name, so
                // commonName is read after it and picks up that name.
                monograph = loadMonograph();
                alternativesList = "list/alternatives".equals(currentPage.getPath());
                commonName = currentPage.getExtra();
                if (monograph != null)
                {
                    monographTitle = monograph.getSectionKey();
                    // The non-greedy pattern removes each tag separately: <b>Brand</b> Tablets
                    // becomes Brand Tablets.
                    monographTitle = monographTitle.replaceAll("\\<.*?>", "");
                }
                String[] fullname = NavigationListActivity.RxFilterCodec.parseRxParams(extraInfo);
                genericName = fullname[0];
                brandName = fullname[1];
            }
            else if (offlineMode)
            {
                String currentUri = currentPage.getUri().toString();
                offlineMonograph = new MonographData(currentPage.getExtra(), currentPage.getSubcategory(), currentUri);
                commonName = offlineMonograph.getName();
                monographTitle = offlineMonograph.getManufacturerName();
                String[] fullname = NavigationListActivity.RxFilterCodec.parseRxParams(extraInfo);
                genericName = fullname[0];
                brandName = fullname[1];

                offlineSectionNames = offlineMonograph.getSectionNames();

                // Sections must be loaded before getSectionData is read. The history event is
                // stored here because the offline path does not go through loadMonograph.
                offlineMonograph.loadSections();
                sectionData = offlineMonograph.getSectionData();
                recordMonographView();
            }
        }

    }

    /**
     * Loads online content by page category. Tables come from getTableInfo, and their name
     * replaces the page extra. For rx, lab and dx pages, a real name replaces the extra, while the
     * name Unknown keeps the extra and uses it as the page title. Other categories take the extra
     * as the page title. A null result returns early and records no history.
     */
    protected MonographContent loadMonograph()
    {
        EpocLogger.info("-=-=-=-=- NativeMonographActivity.loadMonograph: " + System.currentTimeMillis());
        String idString = currentPage.getSubcategory();
        MonographContent result = null;
        String category = currentPage.getCategory();
        if (category.equals("tables"))
        {
            result = Epoc
                    .getInstance()
                    .getPageLoader()
                    .getTableInfo(idString,
                    		currentPage.getUri().toString());
            if (result == null)
            {
                return null;
            }

            currentPage.setExtra(result.getName());
        }
        else
        {
            result = Epoc
                    .getInstance()
                    .getPageLoader()
                    .getMonograph(idString, category,
                    		currentPage.getUri().toString());

            if (result == null)
            {
                return null;
            }

            if (category.equals("rx") || category.equals("lab") || category.equals("dx"))
            {
                if (result.getName().equals("Unknown"))
                {
                    result.setPageTitle(currentPage.getExtra());
                }
                else
                {
                    currentPage.setExtra(result.getName());
                }
            }
            else
            {
                result.setPageTitle(currentPage.getExtra());
            }
        }

        recordMonographView();
        return result;
    }

    /**
     * A failure is only logged; no retry is made and no message container is created.
     */
    @Override
    public void onError(int messageType, Throwable t)
    {
        EpocLogger.error(this, "Failed to request Agile Message (a.k.a. Monograph Message) from Ad Server.");
    }

    /**
     * Builds the section rows in main_list. Online, it adds one row per monograph section, then
     * optionally Pill Pictures, then Notes, and then inserts Drug Interactions and the formulary
     * row at fixed positions. Offline, rows come from offlineSectionNames and their flags, plus a
     * formulary row for rx and OTC monographs. openAsScreen, passed as isGeneric from
     * refreshHeader, makes row taps use openScreen instead of openUri2.
     */
    protected void buildSectionList(final boolean openAsScreen)
    {
        if (!offlineMode && monograph != null)
        {
            EpocLogger.debug("--- Monograph: " + commonName);
            LinearLayout sectionList = (LinearLayout) this.findViewById(com.melsanex.R.id.main_list);
            RxMonograph rxMonograph = null;
    
            for (MonographSection section : monograph.getSections())
            {
                final String sectionTitle = section.getTitle();
                EpocLogger.debug("  ---  Section: " + sectionTitle);
    
                // Titles are matched case-insensitively. Inside this loop these flags are only
                // ever set to true, and they decide where the Drug Interactions row is inserted
                // later in this method.
                if (!usesShown && sectionTitle.equalsIgnoreCase(usesSection))
                {
                    usesShown = true;
                }
                if (!alternativesList && sectionTitle.equalsIgnoreCase(reportedUsesSection))
                {
                    alternativesList = true;
                }
    
                // Rows are inflated without a parent; the section list becomes their parent when
                // they are added.
                View sectionItem = getLayoutInflater().inflate(com.melsanex.R.layout.native_monograph_section_component, null);
                TextView sectionTitleText = (TextView) sectionItem.findViewById(com.melsanex.R.id.monograph_section_content_label);
                
                if (sectionTitle.equalsIgnoreCase(blackBoxSection))
                {
                    // A Black Box Warnings section with empty content becomes a disabled No Black
                    // Box Warnings row. A section with content gets a warning icon in its code
                    // label.
                    if (section.content.isEmpty())
                    {
                        sectionTitleText.setText(noBlackBoxLabel);
                        disableSectionView(sectionItem, sectionTitleText);
                    }
                    else
                    {
                        sectionTitleText.setText(sectionTitle);
                        TextView codeView = (TextView) sectionItem.findViewById(com.melsanex.R.id.monograph_formulary_code_label);
                        if (codeView != null)
                        {
                            codeView.setVisibility(View.VISIBLE);
                            codeView.setText("");
                            codeView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                    com.melsanex.R.drawable.ic_warning_large_normal, 0);
                        }
                        sectionItem.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                // The link ends with ?view= followed by the section title, the
                                // form that onCreate parses into currentSection.
                                String contentUri = "epoc://rx/monograph/" + monograph.parseId() + viewQuerySuffix
                                        + sectionTitle;
                                if (openAsScreen)
                                {
                                    openScreen(contentUri, contentUri);
                                }
                                else
                                {
                                    openUri2(contentUri);
                                }
                            }
    
                        });
                    }
                }
                else
                {
                    sectionTitleText.setText(sectionTitle);
                    sectionItem.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            String contentUri = "epoc://rx/monograph/" + monograph.parseId() + viewQuerySuffix
                                    + sectionTitle;
    
                            if (openAsScreen)
                            {
                                openScreen(contentUri, contentUri);
                            }
                            else
                            {
                                openUri2(contentUri);
                            }
                        }
    
                    });
                }
    
                sectionList.addView(sectionItem);
            }
    
            // The Pill Pictures row is added only when the page is not an alternatives list. It
            // gets a click listener only for an RxMonograph with at least one pill id. An error
            // reading the ids disables the row, and a monograph of another type gets the row with
            // no listener.
            if (!alternativesList)
            {
                View sectionItem = getLayoutInflater().inflate(com.melsanex.R.layout.native_monograph_section_component, null);
                TextView sectionTitleText = (TextView) sectionItem.findViewById(com.melsanex.R.id.monograph_section_content_label);
                sectionTitleText.setText(pillPicturesSection);
    
                if (monograph != null && monograph instanceof RxMonograph)
                {
                    rxMonograph = (RxMonograph) monograph;
                    boolean hasPillPictures = true;
                    try
                    {
                        if (rxMonograph
                                .getPillIds()
                                .size() > 0)
                            hasPillPictures = true;
                        else
                            hasPillPictures = false;
                    }
                    catch (Exception cause)
                    {
                        EpocLogger.error(cause);
                        hasPillPictures = false;
                    }
                    if (!hasPillPictures)
                    {
                        disableSectionView(sectionItem, sectionTitleText);
                    }
                    else
                    {
                        sectionItem.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                String contentUri = "epoc://rx/monograph/" + monograph.parseId() + viewQuerySuffix
                                        + pillPicturesSection;
                                if (openAsScreen)
                                {
                                    openScreen(contentUri, contentUri);
                                }
                                else
                                {
                                    openUri2(contentUri);
                                }
                            }
    
                        });
                    }
                }
                sectionList.addView(sectionItem);
            }
    
            View sectionItem = getLayoutInflater().inflate(com.melsanex.R.layout.native_monograph_section_component, null);
            TextView sectionTitleText = (TextView) sectionItem.findViewById(com.melsanex.R.id.monograph_section_content_label);
            sectionTitleText.setText(notesSection);
    
            sectionItem.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The Notes row opens notes only when commonName is non-empty.
                    if (commonName != null && commonName.length() > 0)
                        openNotes(commonName);
                }
            });
            sectionList.addView(sectionItem);
    
            View drugInteractionsSectionItem = getLayoutInflater().inflate(com.melsanex.R.layout.native_monograph_section_component,
                    null);
            TextView drugInteractionsSectionTitleText = (TextView) drugInteractionsSectionItem
                    .findViewById(com.melsanex.R.id.monograph_section_content_label);
            drugInteractionsSectionTitleText.setText(drugInteractionsSection);
    
            drugInteractionsSectionItem.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    String contentUri = "epoc://rx/monograph/" + monograph.parseId() + viewQuerySuffix
                            + drugInteractionsSection;
    
                    if (openAsScreen)
                    {
                        openScreen(contentUri, contentUri);
                    }
                    else
                    {
                        openUri2(contentUri);
                    }
                }
    
            });
            // Default position of the Drug Interactions row. With no Uses section and no
            // alternatives it goes in at 5, and the formulary row added later at 2 pushes it to 6.
            // With alternativesList it goes in at 3, and with a Uses section at 4. Inserting at an
            // index larger than the current row count would throw, so the list must already hold
            // that many rows.
            int index = 5;
    
            if (alternativesList)
            {
                index = drugInteractionsIndex - 2;
            }
            else if (usesShown)
            {
                index = drugInteractionsIndex - 1;
            }
    
            sectionList.addView(drugInteractionsSectionItem, index);
    
            View formularySectionItem = getLayoutInflater().inflate(com.melsanex.R.layout.native_monograph_section_component, null);
            TextView sectionHeaderText = (TextView) formularySectionItem.findViewById(com.melsanex.R.id.monograph_section_header_label);
            sectionHeaderText.setText(formularySection);
            sectionHeaderText.setVisibility(View.VISIBLE);
            formularyCodeLabel = (TextView) formularySectionItem.findViewById(com.melsanex.R.id.monograph_formulary_code_label);
            formularyContentLabel = (TextView) formularySectionItem.findViewById(com.melsanex.R.id.monograph_section_content_label);
            // Called after both labels are assigned, so the new row shows the current formulary
            // name and code.
            updateFormulary();
    
            formularySectionItem.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The formulary row opens the alternatives list for this monograph id.
                    openUri2(alternativesUrlPrefix + monograph.parseId());
                }
            });
    
            // Inserted last, at position 2, so rows already at position 2 or later move down by
            // one.
            sectionList.addView(formularySectionItem, formularyIndex);
        }
        else
        {
            if (offlineMode)
            {
                EpocLogger.debug("--- Monograph: " + commonName);
                LinearLayout sectionList = (LinearLayout) this.findViewById(com.melsanex.R.id.main_list);
                View sectionItem;
                TextView sectionTitleText;
    
                // Flag for each section name; false gives a disabled row. Each name in
                // offlineSectionNames needs an entry, because the Boolean is unboxed.
                Map<String, Boolean> sectionFlags = offlineMonograph.getSectionFlags();
                if (offlineMonograph.isRxMonograph())
                {
                    for (final String sectionName : offlineSectionNames)
                    {
                        sectionItem = getLayoutInflater().inflate(com.melsanex.R.layout.native_monograph_section_component, null);
                        sectionTitleText = (TextView) sectionItem.findViewById(com.melsanex.R.id.monograph_section_content_label);
    
                        if (sectionName.equalsIgnoreCase(blackBoxSection))
                        {
                            if (!sectionFlags.get(sectionName))
                            {
                                sectionTitleText.setText(noBlackBoxLabel);
                                disableSectionView(sectionItem, sectionTitleText);
                            }
                            else
                            {
                                sectionTitleText.setText(sectionName);
                                TextView codeView = (TextView) sectionItem.findViewById(com.melsanex.R.id.monograph_formulary_code_label);
                                if (codeView != null)
                                {
                                    codeView.setVisibility(View.VISIBLE);
                                    codeView.setText("");
                                    codeView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                            com.melsanex.R.drawable.ic_warning_large_normal, 0);
                                }
                                sectionItem.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View view)
                                    {
                                        // Offline links use the monograph index, where online
                                        // links use monograph.parseId().
                                        String contentUri = "epoc://rx/monograph/"
                                                + offlineMonograph.getMonographIndex() + viewQuerySuffix + sectionName;
                                        if (openAsScreen)
                                        {
                                            openScreen(contentUri, contentUri);
                                        }
                                        else
                                        {
                                            openUri2(contentUri);
                                        }
                                    }
    
                                });
                            }
                            sectionList.addView(sectionItem);
                        }
                        else
                        {
                            // Other offline sections without data keep their own title but are
                            // disabled.
                            if (!sectionFlags.get(sectionName))
                            {
                                sectionTitleText.setText(sectionName);
                                disableSectionView(sectionItem, sectionTitleText);
                            }
                            else
                            {
                                sectionTitleText.setText(sectionName);
                                sectionItem.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View view)
                                    {
                                        String contentUri = "epoc://rx/monograph/"
                                                + offlineMonograph.getMonographIndex() + viewQuerySuffix + sectionName;
    
                                        if (openAsScreen)
                                        {
                                            openScreen(contentUri, contentUri);
                                        }
                                        else
                                        {
                                            openUri2(contentUri);
                                        }
                                    }
    
                                });
                            }
                            sectionList.addView(sectionItem);
                        }
                    }
                    // The offline rx formulary row mirrors the online one but links by monograph
                    // index.
                    View formularySectionItem = getLayoutInflater().inflate(com.melsanex.R.layout.native_monograph_section_component, null);
                    TextView sectionHeaderText = (TextView) formularySectionItem.findViewById(com.melsanex.R.id.monograph_section_header_label);
                    sectionHeaderText.setText(formularySection);
                    sectionHeaderText.setVisibility(View.VISIBLE);
                    formularyCodeLabel = (TextView) formularySectionItem.findViewById(com.melsanex.R.id.monograph_formulary_code_label);
                    formularyContentLabel = (TextView) formularySectionItem.findViewById(com.melsanex.R.id.monograph_section_content_label);
                    updateFormulary();
    
                    formularySectionItem.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            openUri2(alternativesUrlPrefix + offlineMonograph.getMonographIndex());
                        }
                    });
    
                    // Same position as online, counted among the offline rows already added.
                    sectionList.addView(formularySectionItem, formularyIndex);
                }
                else if (offlineMonograph.isOtcMonograph() || offlineMonograph.isAltMedMonograph())
                {
                    // OTC and alternative medicine monographs list their offline sections with no
                    // black-box special case.
                    for (final String sectionName : offlineSectionNames)
                    {
                        sectionItem = getLayoutInflater().inflate(com.melsanex.R.layout.native_monograph_section_component, null);
                        sectionTitleText = (TextView) sectionItem.findViewById(com.melsanex.R.id.monograph_section_content_label);
                        if (!sectionFlags.get(sectionName))
                        {
                            sectionTitleText.setText(sectionName);
                            disableSectionView(sectionItem, sectionTitleText);
                        }
                        else
                        {
                            sectionTitleText.setText(sectionName);
                            sectionItem.setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {
                                    String contentUri = "epoc://rx/monograph/" + offlineMonograph.getMonographIndex()
                                            + viewQuerySuffix + sectionName;
                                    if (openAsScreen)
                                    {
                                        openScreen(contentUri, contentUri);
                                    }
                                    else
                                    {
                                        openUri2(contentUri);
                                    }
                                }
    
                            });
                        }
                        sectionList.addView(sectionItem);
                    }
                    // Only OTC monographs get a formulary row in this branch; alternative medicine
                    // pages end after their section rows.
                    if (offlineMonograph.isOtcMonograph())
                    {
                        View formularySectionItem = getLayoutInflater().inflate(
                                com.melsanex.R.layout.native_monograph_section_component, null);
                        TextView sectionHeaderText = (TextView) formularySectionItem
                                .findViewById(com.melsanex.R.id.monograph_section_header_label);
                        sectionHeaderText.setText(formularySection);
                        sectionHeaderText.setVisibility(View.VISIBLE);
                        formularyCodeLabel = (TextView) formularySectionItem
                                .findViewById(com.melsanex.R.id.monograph_formulary_code_label);
                        formularyContentLabel = (TextView) formularySectionItem
                                .findViewById(com.melsanex.R.id.monograph_section_content_label);
                        updateFormulary();
    
                        formularySectionItem.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                openUri2(alternativesUrlPrefix + offlineMonograph.getMonographIndex());
                            }
                        });
                        sectionList.addView(formularySectionItem, formularyIndex);
                    }
                }
            }
        }
    }

    /**
     * Shows currentSection. Online, PillPicturesComponent renders Pill Pictures into main_list,
     * Drug Interactions are built through buildInteractions, and any other section's HTML is
     * loaded into the WebView, trying the short-key table and a Cautions fallback when the name
     * finds nothing. Offline, the matching get* helper supplies string lists that are laid out as
     * detail rows in section_list. handled marks cases whose display happens elsewhere, so the
     * WebView step is skipped.
     */
    protected void showSection()
    {
        String content = null;
        boolean handled = false;
        if (!offlineMode)
        {
            findViewById(com.melsanex.R.id.monograph_subsection_container).setVisibility(View.VISIBLE);
            
            if (monograph != null)
            {
                boolean listAlt = currentSection.equals("Alternatives");
                boolean pillPictures = currentSection.equals(pillPicturesSection);
                LinearLayout sectionList = null;
                
                if (pillPictures)
                {
                    sectionList = (LinearLayout) this.findViewById(com.melsanex.R.id.main_list);
                    PillPicturesComponent sectionComponent = new PillPicturesComponent(this, (RxMonograph) monograph,
                            sectionList);
                    sectionComponent.loadImages();
                }
                else
                {
                    content = monograph.findSectionContent(currentSection);
                }
                
                if (content == null)
                {
                    // Short view keys are expanded here. ped becomes Peds Dosing. caution becomes
                    // Contraindications/Cautions, and if that title has no content, the plain
                    // Cautions section is tried, because the expanded title contains Cautions.
                    String standardSection = sectionTitles.get(currentSection);
                    if (standardSection != null)
                    {
                        currentSection = standardSection;
                        content = monograph.findSectionContent(standardSection);
                        
                        if (content == null && currentSection.contains(cautionsSection))
                        {
                            currentSection = cautionsSection;
                            content = monograph.findSectionContent(cautionsSection);
                        }
                        else if (currentSection.equals(drugInteractionsSection))
                        {
                            // Drug interactions have no stored section content. handled skips the
                            // WebView load below; the interaction HTML is shown by
                            // onInteractionsDone instead.
                            handled = true;
                            buildInteractions((RxMonograph) monograph);
                        }
                    }
                    else if (currentSection.equals(drugInteractionsSection))
                    {
                        handled = true;
                        buildInteractions((RxMonograph) monograph);
                    }
                }
                
                if (!handled && !pillPictures)
                {
                    WebView webView = (WebView) findViewById(com.melsanex.R.id.monograph_content_webview);
                    if (webView != null)
                    {
                        webView.setVisibility(View.VISIBLE);
                        String strQuiredText = content;
                        EpocLogger.debug("pre fix content data: " + strQuiredText);
                        // The Alternatives section is loaded without the stylesheet link; each
                        // other section gets it.
                        if (!listAlt)
                        {
                            strQuiredText = "<html><head><LINK href=\"nativemonographcontentview.css\" type=\"text/css\" rel=\"stylesheet\"/></head><body>"
                                    + strQuiredText + "</body></html>";
                        }
                        else
                        {
                            strQuiredText = "<html><body>" + strQuiredText + "</body></html>";
                        }
                        EpocLogger.debug("post fix content data: " + strQuiredText);
                        webView.loadDataWithBaseURL("file:///android_asset/", strQuiredText, "text/html", "UTF-8", null);
    
                        webView.setWebViewClient(new WebViewClient()
                        {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String currentUri)
                            {
                                if (currentUri != null)
                                {
                                    if (currentUri.contains(epocUrlPrefix))
                                    {
                                        // Links to a note of the current page open in a dialog
                                        if (currentUri.startsWith(currentPrefix))
                                        {
                                            // getLinkTarget resolves the link to note HTML, which
                                            // is shown through Html.fromHtml in a cancelable
                                            // dialog with the light app theme.
                                            String detailText = monograph.getLinkTarget(currentUri);
    
                                            AlertDialog dialog = new AlertDialog.Builder(new ContextThemeWrapper(
                                                    NativeMonographActivity.this, com.melsanex.R.style.AppThemeLight)).setCancelable(true)
                                                    .setMessage(Html.fromHtml(detailText))
                                                    .setNegativeButton("Close", new DialogInterface.OnClickListener()
                                                    {
                                                        @Override
                                                        public void onClick(DialogInterface aDialog, int id)
                                                        {
                                                            // Closing only dismisses the dialog
                                                        }
                                                    }).create();
    
                                            dialog.show();
                                        }
                                        else
                                        {
                                            openUri2(currentUri);
                                        }
                                    }
                                    return true;
                                }
                                return super.shouldOverrideUrlLoading(view, currentUri);
                            }
                        });
                    }
                }
            }
    
            ((TextView) findViewById(com.melsanex.R.id.monograph_subsection_label)).setText(currentSection);
        }
        else if (offlineMode)
        {
            findViewById(com.melsanex.R.id.monograph_subsection_container).setVisibility(View.VISIBLE);
            LinearLayout sectionList = null;
            View sectionSubItem = null;
            TextView sectionSubTitleText = null;
            ImageView sectionSubPillPicturesImage = null;
            TextView sectionSubPillPicturesName = null;
            TextView sectionSubPillPicturesGenericName = null;
            TextView sectionSubPillPicturesForm = null;
            ArrayList<ArrayList<String>> sectionItems;
            ((TextView) findViewById(com.melsanex.R.id.monograph_subsection_label)).setText(currentSection);
            // Offline rows go into section_list, not into main_list. Each detail component has a
            // header view, a bracket view and a normal text view, and a later value of the same
            // kind in one row overwrites an earlier one.
            sectionList = (LinearLayout) this.findViewById(com.melsanex.R.id.section_list);
            

            // Adult and Peds Dosing Section
            if (currentSection.equalsIgnoreCase("Adult Dosing") || currentSection.equalsIgnoreCase("Peds Dosing"))
            {
                // Peds dosing is chosen when the lowercased title contains peds, which matches the
                // Peds Dosing title tested above.
                if (currentSection.toLowerCase().contains("peds"))
                {
                    sectionItems = getDosingSections(false);
                }
                else
                {
                    sectionItems = getDosingSections(true);
                }

                for (ArrayList<String> dosingSection : sectionItems)
                {
                    sectionSubItem = getLayoutInflater().inflate(com.melsanex.R.layout.native_monograph_section_detail_component,
                            null);
                    // Making sub_section_padding visible marks the start of a group; the per-entry
                    // rows in later branches leave it hidden.
                    sectionSubItem.findViewById(com.melsanex.R.id.sub_section_padding).setVisibility(View.VISIBLE);

                    for (String content1 : dosingSection)
                    {
                        if (content1.length() > 0)
                        {
                            // indexOf finds the first equal string, so a later entry equal to the
                            // first is also treated as the heading. Entries wrapped in [ ] go to
                            // the bracket view and the rest to normal text; empty strings are
                            // skipped. A group [Hypertension, [10 mg daily], Max 40 mg] fills all
                            // three views of one row.
                            if (dosingSection.indexOf(content1) == 0)
                            {
                                sectionSubTitleText = (TextView) sectionSubItem
                                        .findViewById(com.melsanex.R.id.detail_header_text);
                                sectionSubTitleText.setVisibility(View.VISIBLE);
                                sectionSubTitleText.setText(content1);
                            }
                            else if (content1.startsWith("[") && content1.endsWith("]"))
                            {
                                sectionSubTitleText = (TextView) sectionSubItem
                                        .findViewById(com.melsanex.R.id.detail_bracket_text);
                                sectionSubTitleText.setVisibility(View.VISIBLE);
                                sectionSubTitleText.setText(content1);
                            }
                            else
                            {
                                sectionSubTitleText = (TextView) sectionSubItem
                                        .findViewById(com.melsanex.R.id.detail_normal_text);
                                sectionSubTitleText.setVisibility(View.VISIBLE);
                                sectionSubTitleText.setText(content1);
                            }
                        }
                    }
                    sectionList.addView(sectionSubItem);
                }
            }
            else if (currentSection.equalsIgnoreCase("Black Box Warnings") || currentSection.equalsIgnoreCase("Safety/Monitoring"))
            {
                // Each warning is one row, with its header in the heading view and its description
                // as normal text; empty fields are skipped.
                sectionItems = getWarningSections(currentSection);
                for (ArrayList<String> warningSection : sectionItems)
                {
                    sectionSubItem = getLayoutInflater().inflate(com.melsanex.R.layout.native_monograph_section_detail_component,
                            null);
                    sectionSubItem.findViewById(com.melsanex.R.id.sub_section_padding).setVisibility(View.VISIBLE);

                    for (String warningContent : warningSection)
                    {
                        if (warningContent.length() > 0)
                        {
                            if (warningSection.indexOf(warningContent) == 0)
                            {
                                sectionSubTitleText = (TextView) sectionSubItem
                                        .findViewById(com.melsanex.R.id.detail_header_text);
                                sectionSubTitleText.setVisibility(View.VISIBLE);
                                sectionSubTitleText.setText(warningContent);
                            }
                            else
                            {
                                sectionSubTitleText = (TextView) sectionSubItem
                                        .findViewById(com.melsanex.R.id.detail_normal_text);
                                sectionSubTitleText.setVisibility(View.VISIBLE);
                                sectionSubTitleText.setText(warningContent);
                            }
                        }
                    }
                    sectionList.addView(sectionSubItem);
                }
            }
            else if (currentSection.equalsIgnoreCase("Contraindications/Cautions"))
            {
                ArrayList<String> contraindications = getContraindications();
                // An empty row with only its padding visible goes first, followed by one bulleted
                // row per contraindication.
                sectionSubItem = getLayoutInflater().inflate(com.melsanex.R.layout.native_monograph_section_detail_component, null);
                sectionSubItem.findViewById(com.melsanex.R.id.sub_section_padding).setVisibility(View.VISIBLE);
                sectionList.addView(sectionSubItem);
                for (String contradication : contraindications)
                {
                    sectionSubItem = getLayoutInflater().inflate(com.melsanex.R.layout.native_monograph_section_detail_component,
                            null);
                    sectionSubTitleText = (TextView) sectionSubItem.findViewById(com.melsanex.R.id.detail_normal_text);
                    sectionSubTitleText.setVisibility(View.VISIBLE);
                    sectionSubTitleText.setText("\u2022 " + contradication);
                    sectionList.addView(sectionSubItem);
                }
            }
            else if (currentSection.equalsIgnoreCase("Adverse Reactions") && !offlineMonograph.isAltMedMonograph())
            {
                // Alternative medicine monographs store adverse reactions as a flat list, and the
                // getSectionItems branch further down handles them. Here each group gets an empty
                // padded row, then one row per entry: the first as a heading and the others as
                // bullets. An empty entry still adds a row with nothing visible.
                sectionItems = getAdverseReactions();
                for (ArrayList<String> advreactions : sectionItems)
                {
                    sectionSubItem = getLayoutInflater().inflate(com.melsanex.R.layout.native_monograph_section_detail_component,
                            null);
                    sectionSubItem.findViewById(com.melsanex.R.id.sub_section_padding).setVisibility(View.VISIBLE);
                    sectionList.addView(sectionSubItem);
                    for (String advSections : advreactions)
                    {
                        sectionSubItem = getLayoutInflater().inflate(com.melsanex.R.layout.native_monograph_section_detail_component,
                                null);
                        if (advSections.length() > 0)
                        {
                            if (advreactions.indexOf(advSections) == 0)
                            {
                                sectionSubTitleText = (TextView) sectionSubItem
                                        .findViewById(com.melsanex.R.id.detail_header_text);
                                sectionSubTitleText.setVisibility(View.VISIBLE);
                                sectionSubTitleText.setText(advSections);
                            }
                            else
                            {
                                sectionSubTitleText = (TextView) sectionSubItem
                                        .findViewById(com.melsanex.R.id.detail_normal_text);
                                sectionSubTitleText.setVisibility(View.VISIBLE);
                                sectionSubTitleText.setText("\u2022 " + advSections);
                            }
                        }
                        sectionList.addView(sectionSubItem);
                    }
                }
            }

            else if (currentSection.equalsIgnoreCase("Pharmacology") || currentSection.equalsIgnoreCase("Manufacturer/Pricing"))
            {
                if (currentSection.equalsIgnoreCase("Pharmacology"))
                {
                    sectionItems = getPharmacology();
                }
                else if (currentSection.equalsIgnoreCase("Manufacturer/Pricing"))
                {
                    sectionItems = getManufacturerPricing();
                }
                else
                {
                    sectionItems = null;
                }

                // Pharmacology and pricing groups share one layout: an empty padded row, then the
                // first entry as a heading row and each other entry as its own text row. For
                // pricing, a group such as [tablet, 20 mg (30 tablet): $9.99] shows the form as
                // the heading with one price row under it.
                for (ArrayList<String> pharmacologySection : sectionItems)
                {
                    sectionSubItem = getLayoutInflater().inflate(com.melsanex.R.layout.native_monograph_section_detail_component,
                            null);
                    sectionSubItem.findViewById(com.melsanex.R.id.sub_section_padding).setVisibility(View.VISIBLE);
                    sectionList.addView(sectionSubItem);
                    for (String content1 : pharmacologySection)
                    {
                        sectionSubItem = getLayoutInflater().inflate(com.melsanex.R.layout.native_monograph_section_detail_component,
                                null);

                        if (content1.length() > 0)
                        {
                            if (pharmacologySection.indexOf(content1) == 0)
                            {
                                sectionSubTitleText = (TextView) sectionSubItem
                                        .findViewById(com.melsanex.R.id.detail_header_text);
                                sectionSubTitleText.setVisibility(View.VISIBLE);
                                sectionSubTitleText.setText(content1);
                            }
                            else
                            {
                                sectionSubTitleText = (TextView) sectionSubItem
                                        .findViewById(com.melsanex.R.id.detail_normal_text);
                                sectionSubTitleText.setVisibility(View.VISIBLE);
                                sectionSubTitleText.setText(content1);
                            }
                        }
                        sectionList.addView(sectionSubItem);
                    }
                }
            }
            else if (currentSection.equalsIgnoreCase("Pill Pictures"))
            {
                // Each pill becomes one pill component, filled by list position: 0 is the image, 1
                // the drug name, 2 the generic-name view and 3 the measurement view.
                sectionItems = getPillPictures();
                for (ArrayList<String> pillPictures : sectionItems)
                {
                    sectionSubItem = getLayoutInflater().inflate(
                            com.melsanex.R.layout.native_rx_monograph_pill_pictures_component, null);
                    for (String pillPictureData : pillPictures)
                    {
                        if (pillPictures.indexOf(pillPictureData) == 0)
                        {
                            URL newurl = null;
                            Bitmap mIcon_val = null;
                            sectionSubPillPicturesImage = (ImageView) sectionSubItem
                                    .findViewById(com.melsanex.R.id.pill_picture_imageview);
                            try
                            {
                                // new URL needs a protocol. A local file path or the placeholder
                                // path fails here, is logged, and leaves the image empty.
                                newurl = new URL(pillPictureData);
                            }
                            catch (Exception e)
                            {
                                EpocLogger.error(e);
                            }

                            if (newurl != null)
                            {
                                try
                                {
                                    // instrument wraps the connection for the Firebase performance
                                    // library. The stream is decoded straight into a bitmap, and
                                    // any failure leaves mIcon_val null, which clears the image
                                    // view.
                                    mIcon_val = BitmapFactory.decodeStream(((URLConnection) FirebasePerfUrlConnection.instrument(newurl.openConnection())).getInputStream());
                                }
                                catch (Exception e)
                                {
                                    EpocLogger.error(e);
                                }
                            }
                            sectionSubPillPicturesImage.setImageBitmap(mIcon_val);
                        }
                        else if (pillPictures.indexOf(pillPictureData) == 1)
                        {
                            sectionSubPillPicturesName = (TextView) sectionSubItem
                                    .findViewById(com.melsanex.R.id.pill_picture_name_textview);
                            sectionSubPillPicturesName.setText(pillPictureData);
                        }
                        else if (pillPictures.indexOf(pillPictureData) == 2)
                        {
                            sectionSubPillPicturesGenericName = (TextView) sectionSubItem
                                    .findViewById(com.melsanex.R.id.pill_picture_generic_name_textview);
                            sectionSubPillPicturesGenericName.setText(pillPictureData);
                        }
                        else if (pillPictures.indexOf(pillPictureData) == 3)
                        {
                            sectionSubPillPicturesForm = (TextView) sectionSubItem
                                    .findViewById(com.melsanex.R.id.pill_picture_measurement_textview);
                            sectionSubPillPicturesForm.setText(pillPictureData);
                        }
                    }
                    sectionList.addView(sectionSubItem);
                }

            }
            else if (currentSection.equalsIgnoreCase("Drug Interactions"))
            {
                sectionSubItem = getLayoutInflater().inflate(com.melsanex.R.layout.native_monograph_section_detail_component, null);
                sectionSubItem.findViewById(com.melsanex.R.id.sub_section_padding).setVisibility(View.VISIBLE);
                sectionSubTitleText = (TextView) sectionSubItem.findViewById(com.melsanex.R.id.detail_header_text);
                sectionSubTitleText.setVisibility(View.VISIBLE);
                sectionSubTitleText.setText("Drug Interaction: Coming Soon...");
                sectionList.addView(sectionSubItem);
            }

            else if (currentSection.equalsIgnoreCase(notesSection))
            {
                sectionSubItem = getLayoutInflater().inflate(com.melsanex.R.layout.native_monograph_section_detail_component, null);
                sectionSubItem.findViewById(com.melsanex.R.id.sub_section_padding).setVisibility(View.VISIBLE);
                sectionSubTitleText = (TextView) sectionSubItem.findViewById(com.melsanex.R.id.detail_header_text);
                sectionSubTitleText.setVisibility(View.VISIBLE);
                sectionSubTitleText.setText("Notes: Coming Soon...");
                sectionList.addView(sectionSubItem);
            }

            else if (currentSection.equalsIgnoreCase("Uses"))
            {
                // Each Uses group is one row, with the bracketed entry in the bracket view and the
                // text in the normal view.
                ArrayList<ArrayList<String>> useData = getUses();
                for (ArrayList<String> sectionData : useData)
                {
                    sectionSubItem = getLayoutInflater().inflate(com.melsanex.R.layout.native_monograph_section_detail_component,
                            null);
                    sectionSubItem.findViewById(com.melsanex.R.id.sub_section_padding).setVisibility(View.VISIBLE);
                    for (String content1 : sectionData)
                    {
                        if (content1.startsWith("[") && content1.endsWith("]"))
                        {
                            sectionSubTitleText = (TextView) sectionSubItem
                                    .findViewById(com.melsanex.R.id.detail_bracket_text);
                            sectionSubTitleText.setVisibility(View.VISIBLE);
                            sectionSubTitleText.setText(content1);
                        }
                        else
                        {
                            sectionSubTitleText = (TextView) sectionSubItem
                                    .findViewById(com.melsanex.R.id.detail_normal_text);
                            sectionSubTitleText.setVisibility(View.VISIBLE);
                            sectionSubTitleText.setText(content1);
                        }
                    }
                    sectionList.addView(sectionSubItem);
                }
            }

            else if (currentSection.equalsIgnoreCase("Dosing") || currentSection.equalsIgnoreCase("Formulations"))
            {
                ArrayList<ArrayList<String>> otcData = null;
                if (currentSection.equalsIgnoreCase("Dosing"))
                {
                    otcData = getOtcDosing();
                }
                else if (currentSection.equalsIgnoreCase("Formulations"))
                {
                    otcData = getOtcFormulations();
                }

                // Dosing and Formulations lists are split into rows at the end markers, with
                // position counting entries from 1. For [Adults, [12 and over], take 2, end, [6 to
                // 11], take 1, end], the first end is at position 4 of 7, so the row holding
                // Adults, the first bracket and take 2 is added and a new padded row begins. The
                // last end is at position 7, the list size, so that row is added after the loop
                // instead. The header appears only in the first row.
                for (ArrayList<String> otcDoseData : otcData)
                {
                    int position = 0;
                    sectionSubItem = getLayoutInflater().inflate(com.melsanex.R.layout.native_monograph_section_detail_component,
                            null);
                    sectionSubItem.findViewById(com.melsanex.R.id.sub_section_padding).setVisibility(View.VISIBLE);
                    for (String content1 : otcDoseData)
                    {
                        position += 1;
                        if (otcDoseData.indexOf(content1) == 0)
                        {

                            sectionSubTitleText = (TextView) sectionSubItem
                                    .findViewById(com.melsanex.R.id.detail_header_text);
                            sectionSubTitleText.setVisibility(View.VISIBLE);
                            sectionSubTitleText.setText(content1);
                        }
                        else if (content1.startsWith("[") && content1.endsWith("]"))
                        {
                            sectionSubTitleText = (TextView) sectionSubItem
                                    .findViewById(com.melsanex.R.id.detail_bracket_text);
                            sectionSubTitleText.setVisibility(View.VISIBLE);
                            sectionSubTitleText.setText(content1);
                        }
                        else if (content1.equalsIgnoreCase("end"))
                        {
                            if (position != otcDoseData.size())
                            {
                                sectionList.addView(sectionSubItem);
                                sectionSubItem = getLayoutInflater().inflate(
                                        com.melsanex.R.layout.native_monograph_section_detail_component, null);
                                sectionSubItem.findViewById(com.melsanex.R.id.sub_section_padding).setVisibility(View.VISIBLE);
                            }
                        }
                        else
                        {
                            sectionSubTitleText = (TextView) sectionSubItem
                                    .findViewById(com.melsanex.R.id.detail_normal_text);
                            sectionSubTitleText.setVisibility(View.VISIBLE);
                            sectionSubTitleText.setText(content1);
                        }

                    }
                    sectionList.addView(sectionSubItem);

                }
            }

            else if (currentSection.equalsIgnoreCase(reportedUsesSection)
                    || currentSection.equalsIgnoreCase("Adverse Reactions") && offlineMonograph.isAltMedMonograph()
                    || currentSection.equalsIgnoreCase("Synonyms"))
            {
                ArrayList<String> reportedUsesData = getSectionItems(currentSection);
                sectionSubItem = getLayoutInflater().inflate(com.melsanex.R.layout.native_monograph_section_detail_component, null);
                sectionSubItem.findViewById(com.melsanex.R.id.sub_section_padding).setVisibility(View.VISIBLE);
                sectionList.addView(sectionSubItem);
                for (String content1 : reportedUsesData)
                {
                    sectionSubItem = getLayoutInflater().inflate(com.melsanex.R.layout.native_monograph_section_detail_component,
                            null);
                    sectionSubTitleText = (TextView) sectionSubItem.findViewById(com.melsanex.R.id.detail_normal_text);
                    sectionSubTitleText.setVisibility(View.VISIBLE);
                    sectionSubTitleText.setText("\u2022 " + content1);
                    sectionList.addView(sectionSubItem);
                }
            }
            else if (currentSection.equalsIgnoreCase("Other Info"))
            {
                // Other Info rows show the first entry of each pair as the heading and the second
                // as text; the Common Name pair comes first.
                ArrayList<ArrayList<String>> otherInfoData = getOtherInfo();
                for (ArrayList<String> otherInformation : otherInfoData)
                {
                    sectionSubItem = getLayoutInflater().inflate(com.melsanex.R.layout.native_monograph_section_detail_component,
                            null);
                    sectionSubItem.findViewById(com.melsanex.R.id.sub_section_padding).setVisibility(View.VISIBLE);
                    for (String otherInfo : otherInformation)
                    {
                        if (otherInformation.indexOf(otherInfo) == 0)
                        {
                            sectionSubTitleText = (TextView) sectionSubItem
                                    .findViewById(com.melsanex.R.id.detail_header_text);
                            sectionSubTitleText.setVisibility(View.VISIBLE);
                            sectionSubTitleText.setText(otherInfo);
                        }
                        else
                        {
                            sectionSubTitleText = (TextView) sectionSubItem
                                    .findViewById(com.melsanex.R.id.detail_normal_text);
                            sectionSubTitleText.setVisibility(View.VISIBLE);
                            sectionSubTitleText.setText(otherInfo);
                        }
                    }
                    sectionList.addView(sectionSubItem);
                }
            }

            else if (currentSection.equalsIgnoreCase("Cautions"))
            {
                // Each caution gets an empty padded row, then one row per entry. Avoid if and
                // Caution if, in any letter case, become headings, and each other entry becomes a
                // bullet.
                ArrayList<ArrayList<String>> cautionsData = getCautions();
                for (ArrayList<String> cautionSection : cautionsData)
                {
                    sectionSubItem = getLayoutInflater().inflate(com.melsanex.R.layout.native_monograph_section_detail_component,
                            null);
                    sectionSubItem.findViewById(com.melsanex.R.id.sub_section_padding).setVisibility(View.VISIBLE);
                    sectionList.addView(sectionSubItem);
                    for (String caution : cautionSection)
                    {
                        sectionSubItem = getLayoutInflater().inflate(com.melsanex.R.layout.native_monograph_section_detail_component,
                                null);
                        if (!caution.equalsIgnoreCase("Avoid if") && !caution.equalsIgnoreCase("Caution if"))
                        {
                            sectionSubTitleText = (TextView) sectionSubItem
                                    .findViewById(com.melsanex.R.id.detail_normal_text);
                            sectionSubTitleText.setVisibility(View.VISIBLE);
                            sectionSubTitleText.setText("\u2022 " + caution);
                        }
                        else
                        {
                            sectionSubTitleText = (TextView) sectionSubItem
                                    .findViewById(com.melsanex.R.id.detail_header_text);
                            sectionSubTitleText.setVisibility(View.VISIBLE);
                            sectionSubTitleText.setText(caution);
                        }
                        sectionList.addView(sectionSubItem);
                    }
                }
            }

            else if (currentSection.equalsIgnoreCase("Reported Doses"))
            {
                // The warning list has one entry, so it goes to the bracket view. In longer lists,
                // empty entries are skipped, the first entry is the heading, the bracketed dosing
                // uses the bracket view and the message uses normal text. Each list becomes one
                // row.
                ArrayList<ArrayList<String>> reportedData = getReportedDoses();
                for (ArrayList<String> reportDosesSection : reportedData)
                {

                    sectionSubItem = getLayoutInflater().inflate(com.melsanex.R.layout.native_monograph_section_detail_component,
                            null);
                    sectionSubItem.findViewById(com.melsanex.R.id.sub_section_padding).setVisibility(View.VISIBLE);
                    for (String content1 : reportDosesSection)
                    {
                        if (content1.length() > 0 && reportDosesSection.size() > 1)
                        {
                            if (reportDosesSection.indexOf(content1) == 0)
                            {
                                sectionSubTitleText = (TextView) sectionSubItem
                                        .findViewById(com.melsanex.R.id.detail_header_text);
                                sectionSubTitleText.setVisibility(View.VISIBLE);
                                sectionSubTitleText.setText(content1);
                            }
                            else if (content1.startsWith("[") && content1.endsWith("]"))
                            {
                                sectionSubTitleText = (TextView) sectionSubItem
                                        .findViewById(com.melsanex.R.id.detail_bracket_text);
                                sectionSubTitleText.setVisibility(View.VISIBLE);
                                sectionSubTitleText.setText(content1);
                            }
                            else
                            {
                                sectionSubTitleText = (TextView) sectionSubItem
                                        .findViewById(com.melsanex.R.id.detail_normal_text);
                                sectionSubTitleText.setVisibility(View.VISIBLE);
                                sectionSubTitleText.setText(content1);
                            }
                        }
                        else if (reportDosesSection.size() == 1)
                        {
                            sectionSubTitleText = (TextView) sectionSubItem
                                    .findViewById(com.melsanex.R.id.detail_bracket_text);
                            sectionSubTitleText.setVisibility(View.VISIBLE);
                            sectionSubTitleText.setText(content1);
                        }
                    }
                    sectionList.addView(sectionSubItem);
                }
            }
        }
    }

    /**
     * Fills the title and subtitle, then builds the section list or the chosen section. When
     * commonName and monographTitle match, ignoring case, the subtitle is hidden and the title
     * gets large_side_margin as side padding and half of it above and below; for example, a 32 px
     * dimension gives 32 px sides and 16 px vertical padding. Otherwise the subtitle shows
     * monographTitle, and tapping it searches the drug list for that name. The subtitle is
     * disabled for generic titles and while a section is shown.
     */
    protected void refreshHeader()
    {
        boolean isGeneric = isGenericType(monographTitle);
        boolean sameName = commonName.equalsIgnoreCase(monographTitle);
        boolean hasSection = currentSection.length() == 0 ? false : true;
        if (titleLabel != null)
        {
            titleLabel.setText(Html.fromHtml(commonName));
        }
        if (subtitleLabel != null)
        {
            if (sameName)
            {
                subtitleLabel.setVisibility(View.GONE);
                int marginPadding = (int) getResources().getDimension(com.melsanex.R.dimen.large_side_margin);
                int marginVertPadding = marginPadding / 2;

                titleLabel.setPadding(marginPadding, marginVertPadding, marginPadding, marginVertPadding);
            }
            else
            {
                subtitleLabel.setText(Html.fromHtml(monographTitle));
                if (isGeneric || hasSection)
                {
                    subtitleLabel.setEnabled(false);
                }
                // The listener is set even on a disabled subtitle. A disabled view does not
                // deliver clicks, and the check inside repeats the conditions.
                subtitleLabel.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Search for the drug unless the subtitle is empty, generic or the same as the title
                        if (monographTitle != null && monographTitle.length() > 0 && !isGeneric && !sameName)
                        {
                            String searchUrl = "epoc://rx/list/drug?select=" + monographTitle;
                            openUri2(searchUrl);
                        }
                    }
                });
            }
        }

        if (currentSection.length() == 0)
        {
            // isGeneric becomes openAsScreen, so generic monographs open their sections with
            // openScreen.
            buildSectionList(isGeneric);
        }
        else
        {
            showSection();
        }

        // Title the screen when it comes from the alternative medicine list
        if (genericName == null && "list/alternatives".equals(currentPage.getPath())) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(com.melsanex.R.string.alternative_medicines);
            }
        }
    }

    /**
     * Requests a monograph message only when the user's credentials allow the MM ad package, a URL
     * could be built and an ad cookie is available. The service is created with this activity as
     * its listener, so the reply arrives in onResponse or onError.
     */
    protected void requestAgileMessage()
    {
        if (Epoc.getAuthCredentials().canShowAdPackage(AdPackage.MM))
        {
            String url = buildAgileMessageUrl();

            if (url != null)
            {
                BasicClientCookie cookie = AgileMessageService.createAdCookie();
                if (cookie == null)
                {
                    EpocLogger.error(this,
                            "** Failed to obtain BasicClientCookie for Monograph Messaging from AuthCredentials.");
                }
                else
                {
                    List<BasicNameValuePair> params = AgileMessageService.buildParams(null);

                    messageClient = new AgileMessageService(this);
                    messageClient.sendRequest(url, params, cookie, currentPage);
                }
            }
        }
    }

    /**
     * Starts assembling the interaction HTML for this drug, using parseId plus one as the system
     * id. The builder is replaced, so earlier interaction text is dropped. For the 2013 database
     * an Overview block is added first. The database manager is then given this activity as its
     * listener; its callbacks append the interaction groups, and onInteractionsDone shows the
     * result.
     */
    protected void buildInteractions(RxMonograph monographItem)
    {
        int sysId = (int) monographItem.parseId() + 1;

        interactionHtml = new StringBuilder();

        // Overview section
        if (getDatabaseVersion() == DatabaseVersion.kRXDatabase2013DDIVersion)
        {
            // The header markup leaves the overview section div and its expando div open. The
            // overview text goes inside, and the two closing tags after it close both.
            this.interactionHtml.append("<div class=\"interactionOverviewSection\">"
                    + " <div class=\"expando\" id=\"interaction_overview\">"
                    + " <div class=\"subexpheader\">"
                    + " <table>"
                    + " <tr>"
                    + " <td class=\"subexptitle\">"
                    + " <div>"
                    + "<a><b>Overview<b></a>"
                    + "</div>" + " </td>" + " <td class=\"subexpicon\"/>" + " <div></div>" + " </td>" + " </tr>"
                    + " </table>" + " </div>");

            String overviewData = Epoc
                    .getInstance()
                    .getDatabaseManager()
                    .consumeDrugOverview(sysId, this);
            this.interactionHtml.append(overviewData);
            this.interactionHtml.append("</div>");
            this.interactionHtml.append("</div>");
        }

        Epoc
                .getInstance()
                .getDatabaseManager()
                .consumeDrugInteractions(sysId, this);
    }

    /**
     * Reloads the data state into drugDatabase, then writes its name into the formulary content
     * label and the display name for this monograph into the code label. Offline, the monograph
     * index is used; online, parseId cast to int. Labels that do not exist yet are skipped, as
     * happens before buildSectionList adds the formulary row.
     */
    protected void updateFormulary()
    {
        Formulary2 formulary2 = drugDatabase = Epoc
                .getInstance()
                .getAppPreferences()
                .getDataState();

        if (formularyContentLabel != null)
        {
            formularyContentLabel.setText(formulary2.getName());
        }
        if (formularyCodeLabel != null)
        {

            if (offlineMode)
            {
                formularyCodeLabel.setText(drugDatabase.getDisplayName(offlineMonograph.getMonographIndex()));
            }
            else
            {
                formularyCodeLabel.setText(drugDatabase.getDisplayName((int) monograph.parseId()));
            }
            formularyCodeLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends one interaction category delivered by the database callbacks. On a new category it
     * closes the previous category's list section and subsection, opens a new list section,
     * subsection and expando, and adds an h3 heading, with the warn class for category 1. For the
     * same category only a new expando is opened. Items follow inside a content div, with a bold
     * category line whenever the item's interaction category changes. The content div and expando
     * close at the end; the list section and subsection stay open until the next change.
     */
    @Override
    public void onItemSelected(InteractionCategory category)
    {
        EpocLogger.debug("consumeDrugInteraction with listItem");

        int curCategory = category.getCategoryId();
        EpocLogger.debug("curCategory: " + curCategory + ", prevCat: " + previousCategory);

        if (previousCategory != curCategory)
        {
            if (previousCategory != -1)
            {
                interactionHtml.append("</div>"); // end interactionData
                interactionHtml.append("</div>"); //end subsectionData
                // This third closing tag is appended only on the first category change that
                // follows an earlier group.
                if (!warningSectionClosed)
                {
                    warningSectionClosed = true;

                    interactionHtml.append("</div>");// end main section body
                }
            }
            interactionHtml.append("<div class=\"interactionListSection\">"); // start interaction section
            interactionHtml.append("<div class=\"subsection\">"); // sub section

            interactionHtml.append("<div class=\"expando\">"); // sub section body

            StringBuilder htmlSection = new StringBuilder();
            // getting title and category
            htmlSection.append("<h3 ");

            if (curCategory == 1)
            {
                htmlSection.append("class=\"warn\"");
            }
            htmlSection.append(">" + category.getCategoryName() + "</h3><br>");
            interactionHtml.append(htmlSection);

            previousCategory = curCategory;

        }
        else
        {
            interactionHtml.append("<div class=\"expando\">"); // sub section body
        }
        interactionHtml.append("<div class=\"content\">"); // main section body

        // Reset on each call, so the first item of every category gets its bold heading.
        int previousContentType = -1;

        List<InteractionDetail> interactionDetails = category.getItems();
        for (InteractionDetail item : interactionDetails)
        {
            int currentContentType = item.getInteractionCategory();
            if (currentContentType != previousContentType)
            {
                interactionHtml.append("<div class=\"category\"><b>" + item.getTitle() + "</b></div>");
                previousContentType = currentContentType;
            }

            interactionHtml.append("<div class=\"detail\">");
            interactionHtml.append("<div class=\"ingredient\">"
                    + item.getIngredientName()
                    + " + ");
            interactionHtml.append(item.getDrugType());
            interactionHtml.append("</div>");

            // ------ getting detailed header
            String detailedHtml = item.getHtmlContent();
            // Text up to and including the first colon is bolded, so Severity: major becomes
            // <b>Severity:</b> major. Text without a colon is appended unchanged.
            final String kEndLabel = ":";
            int endLabelIndex = detailedHtml.indexOf(kEndLabel);
            if (endLabelIndex != -1) // a label was found
            {
                interactionHtml.append("<b>");
                interactionHtml.append(detailedHtml.substring(0, endLabelIndex + 1));
                interactionHtml.append("</b>");
                interactionHtml.append(detailedHtml.substring(endLabelIndex + 1));
            }
            else
            {
                interactionHtml.append(detailedHtml);
            }

            interactionHtml.append("</div>");
        }
        interactionHtml.append("</div>"); // end main section body
        interactionHtml.append("</div>"); // end subsection body

    }

    /**
     * Appends one interaction item and shares previousCategory with onItemSelected. On a category
     * change it closes two open tags, opens an interaction section, subsection and expando, and
     * adds the item title as an h3, with the warn class for category 1. Within the same category
     * only a new expando opens. Content and detail divs then hold the item. The three closing tags
     * at the end close detail, content and expando, leaving the section and subsection open until
     * the next change.
     */
    @Override
    public void onItemChanged(InteractionDetail item)
    {

        EpocLogger.debug("consumeDrugInteraction with InterationItem");

        int curCategory = item.getInteractionCategory();

        if (previousCategory != curCategory)
        {
            if (previousCategory != -1)
            {
                interactionHtml.append("</div>"); // end subsection
                interactionHtml.append("</div>"); // end interaction section
            }
            interactionHtml.append("<div class=\"interactionSection\">");
            interactionHtml.append("<div class=\"subsection\">");

            interactionHtml.append("<div class=\"expando\">"); // sub section body

            StringBuilder htmlSection = new StringBuilder();
            // getting title and category
            htmlSection.append("<h3 ");

            if (curCategory == 1)
            {
                htmlSection.append("class=\"warn\"");
            }
            htmlSection.append(">" + item.getTitle() + "</h3><br>");
            interactionHtml.append(htmlSection);
            previousCategory = curCategory;
        }
        else
        {
            interactionHtml.append("<div class=\"expando\">"); // sub section body
        }

        interactionHtml.append("<div class=\"content\">");
        interactionHtml.append("<div class=\"detail\">");
        // Only the 2013 database shows the ingredient and drug-type line; getDatabaseVersion reads
        // preferences on each call.
        if (getDatabaseVersion() == DatabaseVersion.kRXDatabase2013DDIVersion)
        {
            interactionHtml.append("<div class=\"ingredient\">" + item.getIngredientName() + " + ");
            interactionHtml.append(item.getDrugType());
            interactionHtml.append("</div>");
            interactionHtml.append("<br>");
        }

        // ------ getting detailed header
        String detailedHtml = item.getHtmlContent();
        final String kEndLabel = ":";
        int endLabelIndex = detailedHtml.indexOf(kEndLabel);
        if (endLabelIndex != -1) // a label was found
        {
            interactionHtml.append("<b>");
            interactionHtml.append(detailedHtml.substring(0, endLabelIndex + 1));
            interactionHtml.append("</b>");
            interactionHtml.append(detailedHtml.substring(endLabelIndex + 1));
        }
        else
        {
            interactionHtml.append(detailedHtml);
        }

        // When other drugs are listed, they follow under a bold drug-type line, written out with
        // getDrugs().toString().
        if (item.hasOtherDrugs())
        {
            interactionHtml.append("<br>");
            interactionHtml.append("<br>");
            interactionHtml.append("<b>");
            interactionHtml.append(item.getDrugType());
            interactionHtml.append("</b>");
            interactionHtml.append("<br>");
            interactionHtml.append(item.getDrugs().toString());
        }

        interactionHtml.append("</div>");
        interactionHtml.append("</div>");
        interactionHtml.append("</div>");

    }

}
