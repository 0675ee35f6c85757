/*
 * Shows a table's title, subtitle and a series of header and body sections, all read from the host
 * activity's launch intent, with a toolbar and a bottom bar. Views are filled in onActivityCreated
 * rather than onCreateView, because the extras come from the activity and the inflated view must
 * already exist. populateView runs four steps in order: toolbar, titles, info sections, then the
 * bottom bar's listener. Info sections are built in code as plain views appended to a LinearLayout
 * taken from the layout.
 */
package com.melsanex.tables.info;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsanex.R;
import com.melsanex.tables.models.InfoItem;
import com.melsanex.uiassets.ui.BaseFragment;

import java.util.List;

public class TableInfoFragment extends BaseFragment {

    /**
     * The close entry acts like the back button and consumes the tap. Any other entry returns
     * false, so that tap is left unhandled.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navigationListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch(item.getItemId()) {
                    case R.id.footer_menu_item_close:
                        getActivity().onBackPressed();
                        return true;
                }
                return false;
            }
        };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_table_info, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);

        // Precondition: the launching intent must carry extras, because the reads below call the
        // bundle directly.
        Bundle bundle = getActivity().getIntent().getExtras();

        String title = bundle.getString("TableTitle");
        String subtitle = bundle.getString("TableSubtitle");
        // The info list must be stored as a parcelable array list under this key. A missing key
        // yields null, which addInfoItems turns into a placeholder.
        List<InfoItem> tableInfo = bundle.getParcelableArrayList("TableInfo");
        View view = getView();
        // When getView() yields null, nothing on screen is filled in.
        if(view != null) populateView(view, title, subtitle, tableInfo);
    }

    private void populateView(View view, String titleText, String subtitleText, List<InfoItem> tableInfo) {
        setupToolbar(view);
        setTitleTexts(view, titleText, subtitleText);
        addInfoItems(view, tableInfo);
        setupNavigation(view);
    }

    /**
     * Installs the layout's toolbar as the activity's action bar, so the host must be an
     * AppCompatActivity for the casts to hold. The custom up arrow is set only when an action bar
     * comes back.
     */
    private void setupToolbar(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.my_toolbar);
        toolbar.setTitle("Tables");
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);

        ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeAsUpIndicator(ContextCompat.getDrawable(getActivity(), R.drawable.plus_ab_up));
        }
    }

    private void setTitleTexts(View view, String titleText, String subtitleText) {
        TextView titleTextView = (TextView) view.findViewById(R.id.tableTitleView);
        titleTextView.setText(titleText);

        TextView subtitleTextView = (TextView) view.findViewById(R.id.tableSubTitleView);
        subtitleTextView.setText(subtitleText);
    }

    private void addInfoItems(View view, List<InfoItem> tableInfo) {

        LinearLayout infoLinearLayout = (LinearLayout) view.findViewById(R.id.infoLinearLayout);

        // A null or empty list still gets one spacer and a placeholder body, so the section area
        // is never left blank.
        if(tableInfo == null || tableInfo.isEmpty()) {
            addSpacer(infoLinearLayout);
            addBody("<No Info detail available>", infoLinearLayout);
            return;
        }

        // Each item adds three views in order: spacer, header, body. For example, two items add
        // six child views.
        for(InfoItem infoItem : tableInfo) {
            addSpacer(infoLinearLayout);
            addHeader(infoItem.getHeader(), infoLinearLayout);
            addBody(infoItem.getBody(), infoLinearLayout);
        }
    }

    private void setupNavigation(View view) {
        BottomNavigationView navigation = (BottomNavigationView) view.findViewById(R.id.tableInfoNavigation);
        navigation.setOnNavigationItemSelectedListener(navigationListener);
    }

    private void addSpacer(LinearLayout infoLinearLayout) {
        View spacerView = new View(getContext());
        // Full width and 20 tall; the raw number is in pixels, not density-independent units.
        spacerView.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, 20));
        infoLinearLayout.addView(spacerView);
    }

    private void addHeader(String headerText, LinearLayout infoLinearLayout) {
        TextView headerTextView = new TextView(getContext());
        headerTextView.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
        headerTextView.setText(headerText);
        // Headers are bold at size 18 (scaled pixels, TextView's default unit) and tinted from a
        // colour resource; bodies use size 14 in black.
        headerTextView.setTextColor(getResources().getColor(R.color.real_table_info_header_title));

        headerTextView.setTextSize(18);
        headerTextView.setTypeface(Typeface.DEFAULT_BOLD);
        infoLinearLayout.addView(headerTextView);
    }

    private void addBody(String bodyText, LinearLayout infoLinearLayout) {
        TextView bodyTextView = new TextView(getContext());
        bodyTextView.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
        bodyTextView.setText(bodyText);
        bodyTextView.setTextColor(Color.BLACK);
        bodyTextView.setTextSize(14);
        infoLinearLayout.addView(bodyTextView);
    }
}
