package com.melsanex.activities.notification;

import com.melsanex.Epoc;
import com.melsanex.monograph3.DocAlert;
import com.melsanex.core.DocAlertManager;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.logging.EpocLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Singleton that builds the ordered notification list from the DocAlert manager's alerts. After a
 * refresh that finds items, visibleItems and sortedItems are the same list, so a change through
 * one field shows in the other.
 */
public class NotificationManager2 {
	
	private static NotificationManager2 instance;
	
	// orders by effective priority, ascending
	private static Comparator<DocAlert> NOTIFICATION_COMPARATOR = (first, second) -> (int) Math
			.signum(first.getEffectivePriority() - second.getEffectivePriority());

	private ArrayList<DocAlert> visibleItems = new ArrayList<DocAlert>();
	private ArrayList<DocAlert> sortedItems = new ArrayList<DocAlert>();
	private List<Listener> listeners = new ArrayList<Listener>();

	protected NotificationManager2() {
	}

	/**
	 * Rebuilds the list with the highest priority first. Items past the headline limit are hidden, and
	 * the top getMaxVisibleItems() go through promoteItems and are placed first. Hidden is only
	 * ever set here, never cleared.
	 */
	private void refreshItems() {
		visibleItems.clear();
		sortedItems.clear();

		ArrayList<DocAlert> docAlerts = fetchItems();
		// On a null or empty fetch, both fields take the fetched list itself, or a new empty list
		// when the fetch is null.
		if (docAlerts == null || (docAlerts.size() < 1)) {
			visibleItems = docAlerts != null ? docAlerts : new ArrayList<DocAlert>();
			sortedItems = visibleItems;
			return;
		}

		DocAlert[] docAlertArray = docAlerts
				.toArray(new DocAlert[docAlerts.size()]);
		// sort in descending order
		Arrays.sort(docAlertArray,
				Collections.reverseOrder(NOTIFICATION_COMPARATOR));

		int docAlertCount = 0;
		for (DocAlert docAlert : docAlertArray) {
			// check to see max posts hasn't been reached.
			if (docAlertCount >= Epoc.getInstance().getSettings().getDocAlertMaxHeadlinesOnDevice()) {
				docAlert.setHidden(true);
			}

			else {
				visibleItems.add(docAlert);
			}
			docAlertCount++;
		}

		// the top items are candidates for promotion
		int maxVisibleCount = getMaxVisibleItems();
		// Capping at the list size keeps get(i) below in range when fewer items are visible than
		// the setting allows.
		if (visibleItems.size() < maxVisibleCount) {
			maxVisibleCount = visibleItems.size();
		}

		ArrayList<DocAlert> promotionalNotifications = new ArrayList<DocAlert>();
		for (int i = 0; i < maxVisibleCount; i++) {
			promotionalNotifications.add(visibleItems.get(i));
		}

		// remove the promotion items
		for (DocAlert docAlert : promotionalNotifications) {
			// remove(Object) drops the first equal element, so the remaining items stay in
			// descending order.
			visibleItems.remove(docAlert);
		}

		// Non-promoted items lose their queue order. The list is re-sorted only if at least one
		// was reset.
		boolean needsSort = false;
		for (DocAlert docAlert : visibleItems) {
			if (docAlert.hasOffset()) {
				docAlert.setQueueOrder(0);
				needsSort = true;
			}
		}

		// if the item has a queue order, but it isn't promoted,
		// it needs to be resorted
		if (needsSort) {
			DocAlert[] visibleItemsArray = new DocAlert[visibleItems.size()];
			visibleItemsArray = visibleItems.toArray(visibleItemsArray);
			Arrays.sort(visibleItemsArray,
					Collections.reverseOrder(NOTIFICATION_COMPARATOR));
			visibleItems.clear();
			for (DocAlert docAlert : visibleItemsArray) {
				visibleItems.add(docAlert);
			}
		}

		// this should be the default notifications that would be displayed.
		promoteItems(promotionalNotifications);

		// promoteItems reorders its argument in place, so the promoted set goes in front in its
		// final order.
		visibleItems.addAll(0, promotionalNotifications);

		// From here both fields point at one list.
		sortedItems = visibleItems;

	}

	private int getMaxVisibleItems() {
		return Epoc.getInstance().getSettings().getDocAlertV2BatchSize();
	}

	public static NotificationManager2 getInstance() {
		if (instance == null) {
			instance = new NotificationManager2();

		}
		return instance;
	}

	private ArrayList<DocAlert> fetchItems() {
		DocAlertManager appController = Epoc.getInstance()
				.getDocAlertManager();

		try {
			// A failed load is only logged. Whatever getDisplayableAlerts returns is used anyway.
			appController.refresh();
		} catch (EPOCException e) {
			EpocLogger.error(e);
		}
		return appController.getDisplayableAlerts();
	}

	/**
	 * Expects input in descending priority. Three passes pick items: unread enhanced featured,
	 * then unread featured, then regular. The cap of maxPerCategory applies to the total across
	 * all passes. Picked items move to the front, with queue orders raised above the rest.
	 */
	private void promoteItems(ArrayList<DocAlert> input) {

		double minimumPriority = Epoc.getInstance().getSettings()
				.getCurrentZoneBoundary();

		ArrayList<DocAlert> promote = new ArrayList<DocAlert>();
		int maxPerCategory = Epoc.getInstance().getSettings()
				.getMaxZoneSize();

		// promote new enhanced featured content
		int promoteCount = 0;
		for (int i = 0; i < input.size(); i++) {
			DocAlert da = input.get(i);
			// Input is descending, so the first item below the minimum ends the pass.
			if (da.getEffectivePriority() < minimumPriority) {
				break;
			}
			if (da.isEnhancedFeatured() && !da.isRead()) {
				promote.add(da);
				promoteCount++;
				// The cap is checked after adding, so this pass can promote one item even when
				// maxPerCategory is 0 or less.
				if (promoteCount >= maxPerCategory) {
					break;
				}
			}
		}

		// promote new featured content
		if (promoteCount < maxPerCategory) {
			for (int i = 0; i < input.size(); i++) {
				DocAlert da = input.get(i);
				if (da.getEffectivePriority() < minimumPriority) {
					break;
				}
				if (da.isFeatured() && !da.isRead()) {
					promote.add(da);
					promoteCount++;
					if (promoteCount >= maxPerCategory) {
						break;
					}
				}
			}
		}

		// promote regular content
		if (promoteCount < maxPerCategory) {
			for (int i = 0; i < input.size(); i++) {
				DocAlert da = input.get(i);
				if (da.getEffectivePriority() < minimumPriority) {
					break;
				}
				if (da.isRegular()) {
					promote.add(da);
					promoteCount++;
					if (promoteCount >= maxPerCategory) {
						break;
					}
				}
			}
		}

		// pull the promoted content out of the default sort
		for (DocAlert docAlert : promote) {
			input.remove(docAlert);
		}

		if (promote.size() > 0) {

			// currentTop starts just above the highest remaining item, or at -1 when every item
			// was promoted. It is then raised to at least the lowest promoted priority.
			double currentTop = -1;
			if (input.size() > 0) {
				DocAlert topOfList = input.get(0);
				currentTop = topOfList.getEffectivePriority() + .01;
			}

			// figure out new bottom, and new top
			double bottomOfNewSet = promote.get(promote.size() - 1)
					.getEffectivePriority();

			// make sure we are not below the current top
			if (bottomOfNewSet > currentTop) {
				currentTop = bottomOfNewSet;
			}

			Epoc.getInstance().getSettings()
					.setCurrentZoneBoundary(currentTop);

			// Walks up from the last promoted item, giving each a queue order above the one before
			// it. Example: remaining top 5.0 gives currentTop 5.01; with promoted priorities [7,
			// 3], the 3 gets queue order 5.01 and nextOrder becomes 5.02. The 7 is already higher,
			// so nextOrder becomes 7.01. Inserting at 0 each time leaves them at the front in
			// promote order.
			int countBack = promote.size() - 1;
			double nextOrder = currentTop;
			for (; countBack >= 0; countBack--) {
				DocAlert da = promote.get(countBack);

				// get this items queue order
				double ownOrder = da.getEffectivePriority();

				// if its own order is beneath, we need to reset its queue
				// order, and increment
				if (ownOrder < nextOrder) {
					da.setQueueOrder(nextOrder);
					nextOrder += .01;
				}

				else {
					nextOrder = ownOrder + .01;
				}

				// we push each item so that it appears in order
				input.add(0, da);
			}

			// The stored current queue order only rises in this method.
			double enhancedMessageOrder = Epoc.getInstance().getSettings()
					.getEnhancedMessageOrder();

			if (enhancedMessageOrder < currentTop) {
				enhancedMessageOrder = currentTop;
				Epoc.getInstance().getSettings()
						.setEnhancedMessageOrder(currentTop);
			}

			// if the top of the list is within a suitable range, we dismiss it

			DocAlert topItem = input.get(0);
			// Only an enhanced featured top item at or above the stored order is dismissed. The
			// second item is dismissed too if it is also enhanced featured.
			if (topItem.isEnhancedFeatured()) {
				double topPrio = topItem.getEffectivePriority();
				if (topPrio >= enhancedMessageOrder) {

					topItem.setDismissed(true);
					Epoc.getInstance().getSettings()
							.setEnhancedMessageOrder(topPrio);
					if (input.size() > 1) {
						DocAlert secondItem = input.get(1);
						if (secondItem.isEnhancedFeatured()) {
							secondItem.setDismissed(true);
						}

					}
				}
			}

			// clear dismissals on other items
			for (int i = 2; i < input.size(); i++) {
				// Indices 0 and 1 keep whatever dismissal state they already had unless dismissed
				// above.
				DocAlert non = input.get(i);
				non.setDismissed(false);
			}

		}
	}

	public void addListener(Listener listener) {
		this.listeners.add(listener);
	}

	public void reset() {
		visibleItems.clear();
		sortedItems.clear();
		notifyListeners();
	}

	/**
	 * Sorts the shared list in place. Collections.sort is stable, so priority order holds within
	 * unread and within read items.
	 */
	public ArrayList<DocAlert> getSortedItems() {
		// unread items first
		Collections.sort(sortedItems, (first, second) -> Boolean.compare(first.isRead(), second.isRead()));
		return sortedItems;
	}

	/**
	 * Counts over the current order without re-sorting.
	 */
	public int getReadCount() {
		int readCount = 0;
		for (DocAlert docAlert : sortedItems) {
			if (docAlert.isRead()) {
				readCount++;
			}
		}
		return readCount;
	}

	public ArrayList<DocAlert> getReadItems() {
		ArrayList<DocAlert> readItems = new ArrayList<DocAlert>();
		for (DocAlert docAlert : getSortedItems()) {
			if (docAlert.isRead()) {
				readItems.add(docAlert);
			}
		}
		return readItems;
	}

	public ArrayList<DocAlert> getUnreadItems() {
		ArrayList<DocAlert> unreadItems = new ArrayList<DocAlert>();
		for (DocAlert docAlert : getSortedItems()) {
			if (!docAlert.isRead()) {
				unreadItems.add(docAlert);
			}
		}
		return unreadItems;
	}

	/**
	 * Index in the current order, which changes once getSortedItems has re-sorted the list.
	 */
	public int indexOf(String id) {
		ArrayList<DocAlert> items = sortedItems;

		for (int i = 0; i < items.size(); i++) {
			DocAlert docAlert = items.get(i);

			if (docAlert.getId2().equals(id)) {
				return i;
			}
		}

		return -1;
	}

	/**
	 * Null entries are skipped. A listener added twice is called twice.
	 */
	public void notifyListeners() {
		for (Listener listener : listeners) {
			if (listener != null) {
				listener.onChanged();
			}
		}
	}

	public void refresh() {
		refreshItems();
		notifyListeners();
	}

	public void removeListener(Listener listener) {
		listeners.remove(listener);
	}

	/**
	 * Removes every item with the id, matching null ids too. Listeners are notified even if
	 * nothing was removed.
	 */
	public void removeItem(String id) {
		Iterator<DocAlert> iterator = visibleItems.iterator();
		while (iterator.hasNext()) {
			DocAlert docAlert = iterator.next();
			if (Objects.equals(docAlert.getId2(), id)) {
				iterator.remove();
			}
		}

		Iterator<DocAlert> iterator2 = sortedItems.iterator();
		while (iterator2.hasNext()) {
			DocAlert docAlert = iterator2.next();
			if (Objects.equals(docAlert.getId2(), id)) {
				iterator2.remove();
			}
		}

		notifyListeners();
	}

	public static interface Listener {
		void onChanged();

	}
}
