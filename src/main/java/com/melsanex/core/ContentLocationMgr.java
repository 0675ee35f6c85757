/*
 * Keeps a fixed list of content files and folders that can sit either in internal storage ("FS")
 * or on the SD card ("SD"), and moves the movable ones between the two. The constructor builds the
 * list once, and every size, free-space, move and delete method walks that same list, counting
 * only items whose getFlags() has its lowest bit set. moveContentToLocation closes the databases,
 * copies each of those items, records the new location in settings, deletes the source copies and
 * reopens the databases. mMoveCancelled is the only state shared with the cancel handler, and it
 * is checked after each item is copied.
 */
package com.melsanex.core;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.melsanex.Epoc;
import com.melsanex.data.model.ContentFileItem;
import com.melsanex.data.model.ContentFolderPair;
import com.melsanex.epocutil.EPOCLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class ContentLocationMgr {

	/**
	 * Used to read the app's install path and to build StorageHandler instances.
	 */
	Context mContext;
	/**
	 * Core items come first, then commercial ones, so moves and size sums run in that order.
	 */
	ArrayList<ContentFileItem> mFileItems;
	/**
	 * Reset at the start of each move and set to true by moveContentCancelHandler.
	 */
	boolean mMoveCancelled = false;

	public ContentLocationMgr(Context context) {
		this.mContext = context;
		mFileItems = new ArrayList<ContentFileItem>();
		addCoreFileItems(mFileItems);
		addCommercialFileItems(mFileItems);
		
	}

	/**
	 * Each item gets a folder pair whose FS side depends on its group (root, databases/ or files/)
	 * and whose SD side is the SD root itself, so the databases/ and files/ subfolders all land
	 * flat in one SD folder.
	 */
	private void addCoreFileItems(ArrayList<ContentFileItem> fileItems) {
		String pathInFS = Epoc.getInstance().getStorageHandler()
				.getStoragePathForLocation("FS");
		String pathInSD = Epoc.getInstance().getStorageHandler()
				.getStoragePathForLocation("SD");
	
		// The mode strings are turned into ints with Integer.valueOf, so "0", "1" and "2" become
		// 0, 1 and 2. Only these three values are used here.
		final String APPLICATION_MODE = "0";
		final String MOVABLE_MODE = "1";
		final String EPHEMERAL_MODE = "2";
		
		// Root dir
		ContentFolderPair cfp = new ContentFolderPair(pathInFS, pathInSD);
		addFileItem(fileItems, "abbreviations", cfp, Integer.valueOf(APPLICATION_MODE),
				Integer.valueOf(MOVABLE_MODE));
		addFileItem(fileItems, "about", cfp, Integer.valueOf(APPLICATION_MODE),
				Integer.valueOf(MOVABLE_MODE));
		addFileItem(fileItems, "disclaimer", cfp, Integer.valueOf(APPLICATION_MODE),
				Integer.valueOf(MOVABLE_MODE));
		addFileItem(fileItems, "eula", cfp, Integer.valueOf(APPLICATION_MODE),
				Integer.valueOf(MOVABLE_MODE));
		addFileItem(fileItems, "messages", cfp, Integer.valueOf(APPLICATION_MODE),
				Integer.valueOf(MOVABLE_MODE));
		addFileItem(fileItems, "tutorials", cfp, Integer.valueOf(APPLICATION_MODE),
				Integer.valueOf(MOVABLE_MODE));
		addFileItem(fileItems, "upsell", cfp, Integer.valueOf(APPLICATION_MODE),
				Integer.valueOf(MOVABLE_MODE));
		addFileItem(fileItems, "version", cfp, Integer.valueOf(APPLICATION_MODE),
				Integer.valueOf(MOVABLE_MODE));
		addFileItem(fileItems, "cpt.sqlite", cfp, Integer.valueOf(APPLICATION_MODE),
				Integer.valueOf(MOVABLE_MODE));
		addFileItem(fileItems, "icd9.sqlite", cfp, Integer.valueOf(APPLICATION_MODE),
				Integer.valueOf(MOVABLE_MODE));
		addFileItem(fileItems, "MedDict.sqlite", cfp, Integer.valueOf(APPLICATION_MODE),
				Integer.valueOf(MOVABLE_MODE));
		
		// Databases dir
		cfp = new ContentFolderPair(pathInFS + "databases/", pathInSD);
		addFileItem(fileItems, "melsanex_db.db", cfp, Integer.valueOf(APPLICATION_MODE),
				Integer.valueOf(MOVABLE_MODE));
		addFileItem(fileItems, "melsanex_monograph.db", cfp, Integer.valueOf(APPLICATION_MODE),
				Integer.valueOf(MOVABLE_MODE));
		addFileItem(fileItems, "melsanex_ul_db.db", cfp, Integer.valueOf(APPLICATION_MODE),
				Integer.valueOf(MOVABLE_MODE));
		addFileItem(fileItems, "melsanex_user_db.db", cfp, Integer.valueOf(APPLICATION_MODE),
				Integer.valueOf(EPHEMERAL_MODE));
		addFileItem(fileItems, "webview.db", cfp, Integer.valueOf(APPLICATION_MODE),
				Integer.valueOf(EPHEMERAL_MODE));
		addFileItem(fileItems, "webviewCache.db", cfp, Integer.valueOf(APPLICATION_MODE),
				Integer.valueOf(EPHEMERAL_MODE));
		
		// Files dir 
		cfp = new ContentFolderPair(pathInFS + "files/", pathInSD);
		addFileItem(fileItems, "authCredentials", cfp, Integer.valueOf(APPLICATION_MODE),
				Integer.valueOf(EPHEMERAL_MODE));
		addFileItem(fileItems, "lastauth", cfp, Integer.valueOf(APPLICATION_MODE),
				Integer.valueOf(EPHEMERAL_MODE));
		
	}
	
	/**
	 * Unlike the core items, the SD side is in subfolders under commercial/, so the FS and SD
	 * folder of one item can differ in shape. It is also called by checkCommercialUpgradeMove to
	 * build a separate list.
	 */
	private void addCommercialFileItems(ArrayList<ContentFileItem> fileItems) {
		String pathInFS = Epoc.getInstance().getStorageHandler().getStoragePathForLocation("FS");
		String pathInSD = Epoc.getInstance().getStorageHandler().getStoragePathForLocation("SD");

		final String APPLICATION_MODE = "0";
		final String MOVABLE_MODE = "1";
		
		// contact manufacturer database
		ContentFolderPair cfp = new ContentFolderPair(pathInFS + "databases/", pathInSD+ "commercial/contactManu/");
		addFileItem(fileItems, "contactManu.db", cfp, Integer.valueOf(APPLICATION_MODE),
				Integer.valueOf(MOVABLE_MODE));
		
		// 'mDetail' folder, same directory structure on both locations
		cfp = new ContentFolderPair(pathInFS + "commercial/", pathInSD+ "commercial/");
		// This is the only item whose source category is MOVABLE_MODE rather than
		// APPLICATION_MODE.
		addFileItem(fileItems, "mDetail", cfp, Integer.valueOf(MOVABLE_MODE),
				Integer.valueOf(MOVABLE_MODE));
		
		// 'mdetails.db' in databases/ on FS, in commercial/mDetailDB/ on SD
		cfp = new ContentFolderPair(pathInFS + "databases/", pathInSD+"commercial/mDetailDB/");
		addFileItem(fileItems, "mdetails.db", cfp, Integer.valueOf(APPLICATION_MODE),
				Integer.valueOf(MOVABLE_MODE));
	}

	/**
	 * Appends to whichever list is passed in, so the same helper fills both mFileItems and the
	 * temporary list in checkCommercialUpgradeMove.
	 */
	public void addFileItem(ArrayList<ContentFileItem> fileItems, String fileName,
			ContentFolderPair folderPair, int xfrSrcCategory, int xfrMode) {
		ContentFileItem cfi = new ContentFileItem(fileName, folderPair, xfrSrcCategory, xfrMode);
		fileItems.add(cfi);
	}

	/**
	 * Runs detectState on every item in list order, then logs the summary that logDetails builds
	 * from those items.
	 */
	public void detectState() {
		EPOCLogger.d("ContentLocationMgr: detect called");
		
		for (ContentFileItem fi : mFileItems) {
			fi.detectState();
		}
	
		logDetails();
	}

	/**
	 * Decides from the APK's sourceDir prefix. A path under neither prefix falls back to "FS",
	 * because rv starts as "FS".
	 */
	public String getAppLocation() {
		final String FSprefix = "/data/app/";
		final String SDprefix = "/mnt/asec/";
		String rv = "FS";

		String appSourceDir = mContext.getApplicationInfo().sourceDir;

		if (appSourceDir.startsWith(FSprefix)) {
			rv = "FS";
		} else if (appSourceDir.startsWith(SDprefix)) {
			rv = "SD";
		}

		return rv;
	}

	/**
	 * Sums every item at the given location, movable or not. Any location other than "FS" or "SD"
	 * gives 0.
	 */
	public long getContentSizeAtLocation(String loc, boolean bToMB) {
		long rvSize = 0;

		if (loc.equals("FS")) {
			Iterator<ContentFileItem> it = mFileItems.iterator();
			while (it.hasNext()) {
				ContentFileItem fi = it.next();
				rvSize += fi.getSizeInFS();
			}
		} else if (loc.equals("SD")) {
			for (ContentFileItem fi : mFileItems) {
				rvSize += fi.getSizeInSD();
			}
		}

		if (bToMB) {
			rvSize = toMB(rvSize);
		}

		return (int) rvSize;
	}

	public String getCurrentContentLocation() {
		return Epoc.getInstance().getSettings().getCurrentDatabaseLocation();
	}

	/**
	 * Content moves to the app's location only if there is something to move and the free space
	 * there is strictly larger. Example: content on SD, app on FS, 120 MB movable gives FS when
	 * 150 MB is free, but stays on SD when exactly 120 MB is free.
	 */
	private String getDesiredContentLocation() {
		String rv;

		// Content should follow the app's location when there is room for it
		String appLocation = getAppLocation();

		String currentContentLocation = getCurrentContentLocation();
		if (currentContentLocation.equals(appLocation)) {
			// then do nothing
			rv = currentContentLocation;
		} else {
			// check size required to move
			long sizeRequiredMB = getMovableContentSizeAtLocation(
					currentContentLocation, true);
			if (sizeRequiredMB > 0) {
				long availForAppLocationMB = getFreeSpaceAtLocation(appLocation);
				if (availForAppLocationMB > sizeRequiredMB) {
					rv = appLocation;
				} else {
					// leave alone due to not enough space
					rv = currentContentLocation;
				}
			} else {
				// leave alone, nothing to move
				rv = currentContentLocation;
			}
		}
		return rv;
	}

	/**
	 * Builds a new StorageHandler on every call. The value is compared against MB sizes and logged
	 * as MB, and an unknown location gives 0.
	 */
	public long getFreeSpaceAtLocation(String loc) {
		int freeAtLocationMB = 0;
		StorageHandler sh = new StorageHandler(mContext);
		if (loc.equals("FS")) {
			freeAtLocationMB = sh.getMainMemoryAvailableSpace();
		} else if (loc.equals("SD")) {
			freeAtLocationMB = sh.getSDCardAvailableSpace();
		}
		return freeAtLocationMB;
	}

	/**
	 * Same walk as getContentSizeAtLocation, but counts only items with the lowest flag bit set.
	 * Any exception is logged and the total gathered so far is returned.
	 */
	public long getMovableContentSizeAtLocation(String loc, boolean bToMB) {
		long rvSize = 0;

		try {
			if ("FS".equals(loc)) {
				Iterator<ContentFileItem> it = mFileItems.iterator();
				while (it.hasNext()) {
					ContentFileItem fi = it.next();
					if ((fi.getFlags() & 1) != 0) {
						rvSize += fi.getSizeInFS();
					}
				}
			} else if ("SD".equals(loc)) {
				Iterator<ContentFileItem> it = mFileItems.iterator();
				while (it.hasNext()) {
					ContentFileItem fi = it.next();
					if ((fi.getFlags() & 1) != 0) {
						rvSize += fi.getSizeInSD();
					}
				}
			}

			// convert to MB
			if (bToMB) {
				rvSize = toMB(rvSize);
			}

		} catch (java.lang.Exception ex) {
			EPOCLogger.e(this, ex.getLocalizedMessage());
		}

		return rvSize;
	}

	/**
	 * Calls getDesiredContentLocation, which reads free space and sizes, so logging costs storage
	 * queries.
	 */
	public void logDetails() {
		EPOCLogger.d("ContentLocationMgr info block");
		EPOCLogger.d("  App location: " + getAppLocation());
		EPOCLogger.d("  Current content location: " + getCurrentContentLocation());
		EPOCLogger.d("  Desired content location: " + getDesiredContentLocation());
		EPOCLogger.d("  Content size on FS: " + getContentSizeAtLocation("FS", true) + " MB");
		EPOCLogger.d("  Content size on SD: " + getContentSizeAtLocation("SD", true) + " MB");
		EPOCLogger.d("  Movable content size on FS: " + getMovableContentSizeAtLocation("FS", true) + " MB");
		EPOCLogger.d("  Movable content size on SD: " + getMovableContentSizeAtLocation("SD", true) + " MB");
		EPOCLogger.d("  Free space on FS: " + getFreeSpaceAtLocation("FS") + " MB");
		EPOCLogger.d("  Free space on SD: " + getFreeSpaceAtLocation("SD") + " MB");
	}

	/**
	 * Databases are closed before any file is touched, so no open connection holds a file while it
	 * is copied or deleted. The result is the error flag: false means every movable item was
	 * copied. With no movable bytes at the source it returns true at once, before any database is
	 * closed.
	 */
	public boolean moveContentToLocation(String sourceLoc, String destLoc, Handler progressHandler) {
		// Holds the result. It stays false unless a copy fails or saving the new location throws.
		EPOCLogger.d("ContentLocationMgr: moveContentToLocation called -- " + sourceLoc + " --> " + destLoc);
		boolean errFound = false;
		
		mMoveCancelled = false;
		// Running count of source bytes already handled, passed to each copyItem call along with
		// the total from the next line.
		long currentCopyPosition = 0l;
		long bytesToBeCopied = getMovableContentSizeAtLocation(sourceLoc, false);
		if (bytesToBeCopied == 0) {
			return true;
		}
		
		Epoc.getInstance().closeAllDatabasesConnections();
		Epoc.getInstance().getDAO().closeMonographCacheDB();
			
		Iterator<ContentFileItem> it = mFileItems.iterator();
		while (it.hasNext()) {
			ContentFileItem fi = it.next();
			if ((fi.getFlags() & 1) == 0) {
				continue;
			}
			
			errFound = fi.copyItem(sourceLoc, destLoc, progressHandler, currentCopyPosition, bytesToBeCopied);
			// On a copy error or a cancel, every movable item at the destination is deleted,
			// including items not yet copied, and the source is left in place.
			if (errFound || mMoveCancelled) {
				EPOCLogger.d("copyItem failed for: " + fi.getName() + " dest:" + destLoc);
				deleteMovableContentAtLocation(mFileItems, destLoc);
				break;
			}
			
			currentCopyPosition += fi.getSizeAtLocation(sourceLoc);
		}
		
		if (!errFound && !mMoveCancelled) {
			try {
				// The new location is stored before any source file is deleted. If saving fails,
				// the destination copies are removed instead, so one full copy is kept.
				Epoc.getInstance().getSettings().setCurrentDatabaseLocation(destLoc);
			} catch (IOException e) {
				EPOCLogger.d(e.getMessage());
				errFound = true;
				deleteMovableContentAtLocation(mFileItems, destLoc);
			}
	
			it = mFileItems.iterator();
			// The !errFound test stops source deletion when setCurrentDatabaseLocation threw.
			while (!errFound && it.hasNext()) {
				ContentFileItem fi = it.next();
				if ((fi.getFlags() & 1) != 0) {
					fi.deleteItemAtLocation(sourceLoc);
				}
			}
		}
		
		// Runs after success, failure or cancel alike, so the databases are always reopened once
		// they were closed above.
		Epoc.getInstance().reopenAllDatabasesConnections();
		Epoc.getInstance().getSettings().refreshDatabaseSettings();
		Epoc.getInstance().getDAO().openMonographDatabase();
		Epoc.getInstance().getDAO().openCommercialDatabase();

		EPOCLogger.d("ContentLocationMgr: moveContentToLocation completed");
		return errFound;
	}

	
	/**
	 * Runs only when settings say content is on FS. It copies the commercial items from SD to FS
	 * using a fresh list, with no progress handler and a total of 0, and deletes the SD copies
	 * only when every copy succeeded.
	 */
	public void checkCommercialUpgradeMove(){
		String destLoc = getCurrentContentLocation();
		if(destLoc != null && destLoc.equals("FS")){
			Epoc.getInstance().closeAllDatabasesConnections();
			
			String sourceLoc = "SD";	
			ArrayList<ContentFileItem> fileItems = new ArrayList<ContentFileItem>();
			addCommercialFileItems(fileItems);
			long currentCopyPosition = 0l;
			long bytesToBeCopied = 0l;
			
			boolean errFound = false;
			Iterator<ContentFileItem> it = fileItems.iterator();
			while (it.hasNext()) {
				ContentFileItem fi = it.next();
				if ((fi.getFlags() & 1) == 0) {
					continue;
				}
				// Each item's state is detected just before copying, because this temporary list
				// never went through detectState().
				fi.detectState();
			    errFound = fi.copyItem(sourceLoc, destLoc, null, currentCopyPosition, bytesToBeCopied);
				if (errFound) {
					EPOCLogger.d("copyItem failed for: " + fi.getName() + " dest:" + destLoc);
					deleteMovableContentAtLocation(fileItems, destLoc);
					break;
				}
				currentCopyPosition += fi.getSizeAtLocation(sourceLoc);
			}
			
			if (!errFound) {
				it = fileItems.iterator();
				while (it.hasNext()) {
					ContentFileItem fi = it.next();
					if ((fi.getFlags() & 1) != 0) {
						fi.deleteItemAtLocation(sourceLoc);
					}
				}
			}
			Epoc.getInstance().reopenAllDatabasesConnections();
			Epoc.getInstance().getSettings().refreshDatabaseSettings();
			
		}
	}
	
	/**
	 * Removes every movable item in the given list at that location, whether or not it exists
	 * there.
	 */
	public void deleteMovableContentAtLocation(ArrayList<ContentFileItem> fileItems, String source) {
		Iterator<ContentFileItem> it = fileItems.iterator();
		while (it.hasNext()) {
			ContentFileItem fi = it.next();
			if ((fi.getFlags() & 1) != 0) {
				fi.deleteItemAtLocation(source);
			}			
		}
	}
	
	public boolean getMoveCancelledFlag() {
		return mMoveCancelled;
	}
	
	
	/**
	 * Created without a Looper argument, so it binds to the looper of the thread that builds this
	 * object. A message from any sender sets the cancel flag, which the move loop reads after the
	 * current item.
	 */
	final Handler moveContentCancelHandler = new Handler() {
		public void handleMessage (Message message) {
			EPOCLogger.d("ContentLocationMgr: move cancelled");
			mMoveCancelled = true;
		}
	};

	public Handler getMoveContentCancelHandler() {
		return moveContentCancelHandler;
	}

	
	/**
	 * Converts bytes to whole megabytes, rounding up. Example: 1,572,864 bytes is 1 MB with a
	 * remainder, so it becomes 2, while 0 stays 0.
	 */
	public long toMB(long bytes) {
		final long MB = 1024L * 1024L;
		long rv = bytes / MB;  // partial megabytes round up
		if (bytes % MB != 0l) {
			rv++;
		}
		return rv;
	}

}
