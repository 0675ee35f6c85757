/*
 * Callback interface that receives drug interaction results as single items, item lists or
 * overview items, plus a completion call.
 */
package com.melsanex.data.model;

import com.melsanex.core.InteractionItem;
import com.melsanex.core.InteractionItemList;
import com.melsanex.core.OverviewItem;

public interface DrugInteractionConsumer {

	public void consumeDrugInteraction(InteractionItem item);

	public void consumeDrugInteraction(InteractionItemList list);

	public void consumeDrugInteraction(OverviewItem overviewItem);

	public void consumeDone();
}
