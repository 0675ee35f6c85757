/*
 * Renders one help page chosen by the current page path: either a support page or a single tip
 * page. For paths containing "support" it hides the tip subtitle and text and fills two groups:
 * one has a contact row whose link opens the feedback URI through openUri2, and the other has an
 * online row whose link opens a web address. Any other path hides both support groups and fills
 * the subtitle and HTML body from string resources matched by path keywords. If the launching
 * intent carries extraInfo "feedbackSent", a confirmation dialog is shown afterwards.
 */
package com.melsanex.activities.help;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.BaseActivity;
import com.melsanex.core.NavigationItem;
import com.melsanex.core.NavigationManager;

import java.util.ArrayList;

/**
 * Represents the activity which allows HELP displays in the application.
 */
public class HelpTextActivity extends BaseActivity {

    public HelpTextActivity() {
        super(true);
    }

    /**
     * Builds the contact row: the two resource strings are joined, and only the link part is made
     * clickable, sending the app to the feedback URI with rating 0.
     */
    protected View createContactView(NavigationItem topic) {
        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.help_support_item, null);
        TextView textView = ((TextView) v
                .findViewById(R.id.help_support_text));

        final String contactText = getResources().getString(
                R.string.help_contact_us_1);
        final String linkText = getResources().getString(
                R.string.help_contact_us_2_hyperlink);

        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
        spannableBuilder.append(contactText + linkText);

        /* Find the start position of the link text */
        int startPos = spannableBuilder.toString().indexOf(linkText);

        // startPos comes from indexOf, which finds the first occurrence of the link text. For
        // example, "Email us " + "here" gives "Email us here", startPos 9 and a span from 9 to 13.
        // The span is applied only when the joined text is longer than the link alone, meaning the
        // leading text is non-empty, and the link was found. Otherwise the text view gets no text
        // here, and the row is still tagged and returned.
        if (spannableBuilder.length() > linkText.length() && startPos > -1) {
            spannableBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    openUri2("epoc://feedback?rating=0");
                }
            }, startPos, startPos + linkText.length(), 0);

            // LinkMovementMethod is what makes the ClickableSpan respond to taps; without it, the
            // link would render but not react.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(spannableBuilder, BufferType.SPANNABLE);
        }

        v.setTag(topic);
        return v;
    }

    /**
     * Built the same way as the contact row, but the clickable part opens the link text itself as
     * a web address through ACTION_VIEW.
     */
    protected View createOnlineView(NavigationItem topic) {
        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.help_support_item, null);
        TextView textView = ((TextView) v
                .findViewById(R.id.help_support_text));

        final String onlineText = getResources().getString(
                R.string.help_support_online_msg);
        final String linkText = getResources().getString(
                R.string.help_support_link);

        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder();
        spannableBuilder.append(onlineText + linkText);

        /* Find the start position of the link text */
        int startPos = spannableBuilder.toString().indexOf(linkText);

        if (spannableBuilder.length() > linkText.length() && startPos > -1) {
            spannableBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    String url = "https://" + linkText;
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                }
            }, startPos, startPos + linkText.length(), 0);

            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(spannableBuilder, BufferType.SPANNABLE);
        }

        v.setTag(topic);
        return v;
    }

    @Override
    protected void initActionBar(Bundle state) {
        super.initActionBar(state);
        setContentView(R.layout.help_text);
        String extraInfo = "";

        // Appending to an empty string turns a missing extra into the text "null" rather than a
        // null reference, so the equalsIgnoreCase check below cannot throw.
        extraInfo += getIntent().getStringExtra("extraInfo");

        /*
         * Check the page name (page changing to help/support or help/tips)
         */
        if (currentPage.getPath().contains("support")) {
            /* Hide unwanted ones */
            findViewById(R.id.help_subtitle).setVisibility(View.GONE);
            findViewById(R.id.help_text).setVisibility(View.GONE);

            setGroupTitle(R.id.help_support_email_group, R.string.contact_us);
            setGroupTitle(R.id.help_support_online_group, R.string.help_online);

            NavigationManager nav = Epoc.getInstance().getNavigationManager();

            /*
             * Build the list of sub-pages for the help support pages.
             */
            ArrayList<NavigationItem> topics = new ArrayList<NavigationItem>();
            // Each support group gets a one-item list built from the navigation manager. The topic
            // is only stored as the row's tag, because these rows have no click listener and react
            // solely through their link spans.
            topics.add(nav.getNavigationItem("epoc://help/support/email"));

            /* Add Contact us group */
            for (NavigationItem topic : topics) {
                this.addGroupItem(R.id.help_support_email_group,
                        createContactView(topic));
            }

            // A fresh list is created so the online group does not repeat the email topic.
            topics = new ArrayList<NavigationItem>();
            topics.add(nav.getNavigationItem("epoc://help/support/online"));

            /* Add Online Help group */
            for (NavigationItem topic : topics) {
                this.addGroupItem(R.id.help_support_online_group,
                        createOnlineView(topic));
            }

        } else {
            /*
             * Page content is related to tips. Hide support related stuff.
             */
            findViewById(R.id.help_support_online_group).setVisibility(
                    View.GONE);
            // Both support groups are hidden so only the tip subtitle and text remain.
            findViewById(R.id.help_support_email_group).setVisibility(View.GONE);

            TextView subtitle = (TextView) findViewById(R.id.help_subtitle);
            TextView text = (TextView) findViewById(R.id.help_text);

            String pageKey = currentPage.getPath();

            if (pageKey.contains("search_drug")) {
                subtitle.setText(R.string.help_tips_search_drug_title);
                // Tip bodies are stored as HTML in string resources and converted to styled text
                // with Html.fromHtml.
                text.setText(Html
                        .fromHtml(getResources().getString(
                                R.string.help_tips_search_drug)));
            } else if (pageKey.contains("change_formulary")) {
                subtitle
                        .setText(R.string.help_tips_change_formulary_title);
                text.setText(Html
                        .fromHtml(getResources().getString(
                                R.string.help_tips_change_formulary)));
            } else if (pageKey.contains("update_clinical")) {
                subtitle
                        .setText(R.string.help_tips_update_clinical_title);
                text.setText(Html
                        .fromHtml(getResources().getString(
                                R.string.help_tips_update_clinical)));
            } else if (pageKey.contains("check_app_ver")) {
                subtitle.setText(R.string.help_tips_check_app_ver_title);
                text.setText(Html
                        .fromHtml(getResources().getString(
                                R.string.help_tips_check_app_ver)));
            } else if (pageKey.contains("check_last_update")) {
                subtitle
                        .setText(R.string.help_tips_check_last_update_title);
                text.setText(Html
                        .fromHtml(getResources().getString(
                                R.string.help_tips_check_last_update)));
            } else if (pageKey.contains("download_add_formularies")) {
                subtitle
                        .setText(R.string.help_tips_download_add_formularies_title);
                text.setText(Html.fromHtml(getResources().getString(
                        R.string.help_tips_download_add_formularies)));
            } else if (pageKey.contains("check_interactions_amongst_drugs")) {
                subtitle
                        .setText(R.string.help_tips_check_interactions_amongst_drugs_title);
                text.setText(Html
                        .fromHtml(getResources()
                                .getString(
                                        R.string.help_tips_check_interactions_amongst_drugs)));
            } else if (pageKey.contains("indentify_drug")) {
                subtitle
                        .setText(R.string.help_tips_indentify_drug_title);
                text.setText(Html.fromHtml(getResources().getString(
                        R.string.help_tips_indentify_drug)));
            }
        }

        /* Create alert dialog on feedback successfully sent */
        if (extraInfo.equalsIgnoreCase("feedbackSent")) {
            // The comparison ignores case. The dialog is cancelable and its OK button has no
            // listener, so both cancelling and pressing OK simply dismiss it.
            AlertDialog.Builder builderAlert = new AlertDialog.Builder(
                    HelpTextActivity.this);
            builderAlert.setTitle("Melsanex Support")
                    .setMessage(R.string.supportSubmission)
                    .setCancelable(true)
                    .setPositiveButton(R.string.okButton, null);

            AlertDialog alert = builderAlert.create();
            alert.show();
        }

    }

}
