package com.melsanex.monograph3;

import com.melsanex.core.InteractionCategory;
import com.melsanex.core.InteractionDetail;

/**
 * Callbacks for changes to, the end of and selections from a drug's interaction list.
 */
public interface DocAlertListener {
    void onItemChanged(InteractionDetail details);
	void onInteractionsDone();
    void onItemSelected(InteractionCategory itemCategory);
}
