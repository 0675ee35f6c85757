package com.melsanex.activities.search;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melsanex.R;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.dosing.DosingType;
import com.melsanex.monograph3.MonographContent;
import com.melsanex.monograph2.MonographHelper;
import com.melsanex.logging.EpocLogger;
import com.melsanex.util.Maps;
import com.melsanex.view.ListViewHelper;

import java.util.HashMap;

public class SearchCardController {

    int cardIndex;
    BaseSearchFragment fragment;
    /**
     * When activity is null, CardDataCallback drops results that arrive late.
     */
    SearchActivity activity;

    public SearchCardController(BaseSearchFragment fragment, SearchActivity activity,int index) {
        this.fragment = fragment;
        this.activity = activity;
        this.cardIndex = index;
    }

    final boolean bindCardList(DeepLinkCardAdapter.SearchCardType drugType, boolean isFreeUser, boolean isHighlighted, DosingType forDosingType, View theCardView,MonographContent content) {

        // The tab labels become the list items. The free-user, highlighted and dosing flags are
        // used only here, to choose those labels.
        String[] items = MonographHelper.buildTabs(content, content.getSections(), isFreeUser, isHighlighted, forDosingType);

        ListView menuListView = (ListView) theCardView.findViewById(R.id.listCardLinks);

        // fragment.isAutoSearch() becomes the adapter's freeUser flag and highlighted is false.
        // With no classes JSON the adapter never draws a class row, so its null category is never
        // read.
        DeepLinkCardAdapter cardAdapter = new DeepLinkCardAdapter(activity,
                drugType, items, fragment,null,null,fragment.isAutoSearch(), false);

        menuListView.setAdapter(cardAdapter);
        // Sets the list's height to the total height that ListViewHelper measures for its rows.
        ListViewHelper.setListViewHeight(menuListView, ListViewHelper
                .getListViewHeight(menuListView));

        menuListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            View view, int position, long id) {

                        String value = ((String) parent
                                .getItemAtPosition(position));
                        EpocLogger.error(">>> " + value
                                + "; (index = " + position
                                + ") clicked...");

                        // In universal search the tapped category is logged before navigation.
                        if (fragment.isAllSearch()) {
                            HashMap<String, String> params = Maps.mapOf(
                                    "Event ID", "taxo94.0",
                                    "Searched Asset Name", fragment.searchAssetName,
                                    "Category Name", value
                            );
                            TrackerRegistry.trackEvent("Universal Search - Search Result Card - Category Name - Select", params);
                        }

                        // "Formulary" in any letter case opens the alternatives screen. Any other
                        // label opens the monograph screen, with the view URL that
                        // getCurrentViewUrl returns for that section as the second openScreen
                        // argument.
                        if (value.equalsIgnoreCase("Formulary")) {
                            trackFormularyClick();
                            activity.openScreen("epoc://rx/alternatives/" + (cardIndex - 1), null);
                        } else {
                            MonographContent monograph =
                                    MonographHelper.getMonograph("epoc://rx/monograph", cardIndex);
                            String watermark = MonographHelper.getCurrentViewUrl(monograph, value);
                            activity.openScreen("epoc://rx/monograph/" + (cardIndex-1), watermark);
                        }
                    }
                });

        return false;
    }

    private void trackFormularyClick() {
        TrackerRegistry.trackEvent("Formulary - Search Result Card - Formulary - Select",
                Maps.mapOf(
                        "Event ID", "taxo394.0",
                        "Searched Asset Name", fragment.searchAssetName
                )
        );
    }

    public void loadCard(DeepLinkCardAdapter.SearchCardType drugType, boolean isFreeUser, boolean isHighlighted, DosingType forDosingType, View theCardView) {
        try {
            // Alternative-medicine cards hide the additional-info block before loading starts.
            if (drugType == DeepLinkCardAdapter.SearchCardType.ALTMED) {
                theCardView.findViewById(R.id.search_card_drug_addinfo_layout).setVisibility(View.GONE);
            }

            // when the monograph is not cached yet, the callback binds the card once it is loaded
            MonographContent content = MonographHelper.loadMonograph("rx",cardIndex,
                    new CardDataCallback(this, drugType, isFreeUser, isHighlighted, forDosingType, theCardView));
            if(content == null) {
                return;
            }

            bindCardList(drugType, isFreeUser, isHighlighted, forDosingType, theCardView,content);
        } catch (Exception e) {
            EpocLogger.error(this, e.getMessage());
        }
    }
}
