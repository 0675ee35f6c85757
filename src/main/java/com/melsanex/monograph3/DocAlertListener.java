package com.melsanex.monograph3;

import com.melsanex.core.InteractionCategory;
import com.melsanex.core.InteractionDetail;

/**
 * Callbacks for changes to, refreshes of and selections from an alert list.
 */
public interface DocAlertListener {
    void onItemChanged(InteractionDetail details);
	void onRefresh();
    void onItemSelected(InteractionCategory itemCategory);
}
