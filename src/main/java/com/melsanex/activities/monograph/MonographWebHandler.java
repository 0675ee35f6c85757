/*
 * Connects a monograph WebView to its activity in both directions: Java drives the page by loading
 * "javascript:" URLs, and the page calls back through the JavascriptInterface methods. Many of
 * those callbacks post a message to this Handler instead of acting directly, and handleMessage
 * does the WebView and activity work, dropping every message once the activity is finishing. A
 * model arrives with MONOGRAPH_PASSED; its header and append script is held in pendingScript until
 * the page reports VIEWLOADED, and is loaded at once after that. popupShown and tocShown record
 * open overlays, so back presses and link clicks close an overlay before doing anything else.
 */
package com.melsanex.activities.monograph;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.melsanex.Epoc;
import com.melsanex.analytics3.TrackerRegistry;
import com.melsanex.monograph3.DxMonograph;
import com.melsanex.monograph3.MonographContent;
import com.melsanex.monograph3.MonographRenderer;
import com.melsanex.monograph2.MonographHelper;
import com.melsanex.core.NavigationItem;
import com.melsanex.logging.EpocLogger;
import com.melsanex.util.Maps;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class MonographWebHandler extends Handler {
	private final NavigationItem session;

	/**
	 * Static, so the dump file numbers continue across every handler instance.
	 */
	private static int dumpCount = 1;

	private final WebView webView;
	private final MonographActivity activity;
	/**
	 * Counted down by _completeJavaScriptFunction after it stores the page's result in jsResult.
	 */
	private CountDownLatch loadLatch;
	private String jsResult;
	private String pendingScript;

	private boolean popupShown = false;
	private boolean tocShown = false;
	/**
	 * Set by MONOGRAPH_PASSED; most bridge callbacks dereference it, so they depend on a model
	 * having arrived first.
	 */
	private MonographContent model = null;
	private final Object lock = new Object();

	private String pageId;

	/**
	 * Set on the first VIEWLOADED; from then on appendHtml loads its script immediately instead of
	 * storing it.
	 */
	private boolean viewLoadedFlag = false;

	public MonographWebHandler(final MonographActivity activity, final WebView webView, final NavigationItem session) {
		this.activity = activity;
		this.baseUrl = activity.getCore().getUrl();
		this.webView = webView;
		this.session = session;
	}

	/**
	 * The activity's core URL at construction, used as the prefix of every tracked subsection URL.
	 */
	private String baseUrl = null;
	/**
	 * When false, the next black_box opening is tracked with the page id and bbw=1, and this is
	 * set back to true.
	 */
	private boolean trackingEnabled = true;

	/**
	 * Builds the header script plus the append call for the page HTML. Until the page view reports
	 * it has loaded, the script is held in pendingScript and sent on VIEWLOADED. Single quotes in
	 * the name, section and title become &#39; so they cannot end the JS string literal. The html
	 * itself is inserted as given.
	 */
	private void appendHtml(final String html) {
		final String contentName = model.getContentName();
		final String section = model.getSectionKey();
		final String topic = model.getPageTitle();

		String idManager = "";
		// Dictionary models get an empty name in the header.
		if (!isDictionaryModel())
		{
			idManager = contentName != null ? contentName.replaceAll("'", "&#39;") : "";
		}
		String title = "javascript:EPOC.WebView.view.setTitle('" + idManager + "');";

		// setHeaderInfo replaces setTitle when either a section or a topic exists; the missing one
		// is sent as an empty string.
		if (section != null || topic != null) {
			title = "javascript:EPOC.WebView.view.setHeaderInfo('" + idManager + "','" + (section != null ? section.replaceAll("'", "&#39;") : "") + "','"
					+ (topic != null ? topic.replaceAll("'", "&#39;") : "") + "');";
		}

		// Once the view has loaded, the script goes out now and the model is released here,
		// because no later VIEWLOADED will do it.
		if (viewLoadedFlag) {

			webView.loadUrl(title + "javascript:EPOC.WebView.append('" + html + "');");
			model.release();
		} else {
			pendingScript = title + "javascript:EPOC.WebView.append('" + html + "');";
		}

	}

	/**
	 * Quotes in the html become &#39; here; the target is inserted as given.
	 */
	private void appendEscaped(final String html, final String target) {
		webView.loadUrl("javascript:EPOC.WebView.appendString('" + html.replaceAll("'", "&#39;") + "','" + target + "');");
	}

	private void runScript(final String html) {
		webView.loadUrl(html);
	}

	private void gotoView(final String viewName) {
		webView.loadUrl("javascript:EPOC.WebView.view.gotoView('" + viewName + "');");
	}

	private String getPageId() {
		return pageId;
	}

	/**
	 * Re-enables the activity's actions that showPopup disabled; returns whether a popup was open.
	 */
	private boolean hidePopup() {
		if (popupShown) {
			activity.setActionsEnabled(true);
			popupShown = false;
			webView.loadUrl("javascript:EPOC.WebView.view.hidePopup();");
			return true;
		}
		return false;
	}

	/**
	 * Restores the icon and overlay that showToc hid; animate sends 'yes' or 'no' to hideTOC.
	 * Returns whether a contents view was open.
	 */
	private boolean hideToc(final boolean animate) {
		if (tocShown) {
			activity.setIconVisible(true);
			activity.setOverlayVisible(true);
			tocShown = false;
			if (animate) {
				webView.loadUrl("javascript:EPOC.WebView.view.hideTOC('yes');");
			} else {
				webView.loadUrl("javascript:EPOC.WebView.view.hideTOC('no');");
			}
			return true;
		}
		return false;
	}

	private boolean isDictionaryModel() {

		return model instanceof MonographRenderer;
	}

	private void replaceHtml(final String target, final String html) {
		// Here only the target is escaped; the html goes into the string literal as given.
		webView.loadUrl("javascript:EPOC.WebView.replace('" + target.replaceAll("'", "&#39;") + "','" + html + "');");
	}

	/**
	 * Does nothing while a popup is open. The added Close button calls handleJSAction('back'),
	 * written with &#39; entities so it does not end the enclosing JS string, and activity actions
	 * stay disabled until hidePopup.
	 */
	private void showPopup(final String content) {
		if (!popupShown) {
			String back = "javascript:EPOC.WebView.view.showPopup('" + content + "<button class=\"wide\" onmouseup=\"bridge.handleJSAction(&#39;back&#39)\"><b>Close</b></button>"
					+ "');";
			activity.setActionsEnabled(false);
			popupShown = true;
			webView.loadUrl(back);
		}
	}

	/**
	 * Hides the activity's icon and overlay while the contents view is open; a second call before
	 * hideToc does nothing.
	 */
	private void showToc(final String view) {
		if (!tocShown) {
			activity.setIconVisible(false);
			activity.setOverlayVisible(false);

			tocShown = true;

			webView.loadUrl("javascript:EPOC.WebView.view.showTOC('" + view + "');");
		}
	}

	/**
	 * Posts the styleCPT call to the WebView's thread, because it is reached from viewLoaded, a
	 * bridge callback. Returns true in every case.
	 */
	private boolean applyStyle() {
		webView.post(new Runnable() {

			@Override
			public void run() {
				webView.loadUrl("javascript:EPOC.WebView.view.styleCPT();");
			}
		});

		return true;
	}

	public boolean isPopupShown() {
		return popupShown;
	}

	public MonographActivity getActivity() {
		return activity;
	}

	private class AppendMessage {
		public final String target;
		public final String text;

		AppendMessage(final String target, final String text) {
			this.target = target;
			this.text = text;
		}
	}

	private class ReplaceMessage {
		public final String target;
		public final String html;

		ReplaceMessage(final String html, final String target) {
			this.html = html;
			this.target = target;
		}
	}

	/**
	 * Posts an APPEND_TO message, so the script is loaded from handleMessage.
	 */
	public void queueAppend(final String html, final String target) {
		final AppendMessage g = new AppendMessage(html, target);
		sendMessage(obtainMessage(HandlerMessageType.APPEND_TO.getId(), g));
	}

	/**
	 * Posts a REPLACE_HTML message, so the replace script is loaded from handleMessage.
	 */
	public void queueReplace(final String html, final String target) {
		final ReplaceMessage r = new ReplaceMessage(html, target);
		sendMessage(obtainMessage(HandlerMessageType.REPLACE_HTML.getId(), r));
	}


	/**
	 * Tracks only views whose "view" query parameter is a key of DxMonograph's title overrides,
	 * using that override as the section name. The session's subcategory must parse as an int for
	 * the type label, and "Source" is added only when the bundle holds a non-empty value.
	 */
	private void trackSectionSelect(final String target) {
		final String section = Uri.parse(target).getQueryParameter("view");
		if (!TextUtils.isEmpty(section) && DxMonograph.getTitleOverrides().containsKey(section)) {
			// Harcoded tracking data.
			String eventId = "taxo523.0";
			String monoTypeId = MonographHelper.getMonographTypeLabel(Integer.parseInt(session.getSubcategory()));
			String sectionName = DxMonograph.getTitleOverrides().get(section);
			String flow = "Existing Flow";

			final NavigationItem core = session;

			String source = null;

			if (core.getBundle() != null) {
				source = core.getBundle().getString("Source");
			}

			Map trackData = Maps.mapOf("Event ID", eventId, "Disease Name", session.getExtra(), "Monograph Type", monoTypeId, "Section Name", sectionName, "Flow",
					flow);
			if (!TextUtils.isEmpty(source)) {
				trackData.put("Source", source);
			}

			TrackerRegistry.trackEvent("Diseases - Disease Monograph - Section - Select", trackData);
		}
	}

	/**
	 * Stores the value the page returns and releases whoever waits on loadLatch.
	 */
	@JavascriptInterface
	public void _completeJavaScriptFunction(final String result) {
		this.jsResult = result;
		loadLatch.countDown();
	}

	@JavascriptInterface
	public void clickOnAndroid(final String view) {

		if (view == null) {
			return;
		} else if (view.equals("epoc://goBack")) {
			activity.finish();
			return;
		}

		// Tracking
		if (session.isDxCategory()) {
			trackSectionSelect(view);
		}

		final String link = model.getLinkTarget(view);



		if (link != null) {	//which means Popup crossreferrence link

			final String codedLink = link.replaceAll("'", "&#39;");
			final Message message = obtainMessage(HandlerMessageType.SHOW_DIALOG.getId(), codedLink);
			if (popupShown) {
				// handleMessage hides the open popup and also opens the clicked view as a URI.
				sendMessage(obtainMessage(HandlerMessageType.HIDE_DIALOG.getId(), view));
				// show the new popup only after the open one has been hidden
				Thread t = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(400);
						} catch (InterruptedException e) {
							EpocLogger.debug("Interrupted while delaying message post...");
						}
						sendMessage(message);
					}
				});
				t.start(); // kick off our delayed thread

			} else {
				sendMessage(message);
			}

		} else {

			if (popupShown) {
				sendMessage(obtainMessage(HandlerMessageType.HIDE_DIALOG.getId(), view));
				// when a popup is displayed then any link no matter what type means that we want to hide the popup
				return;
			}
			if (tocShown) {
				sendMessage(obtainMessage(HandlerMessageType.HIDE_TOC.getId(), view));
				// when a table of contents is displayed then any link no matter what type means that we want to hide it
				return;
			}
			// "#dosing" scrolls to the anchor "dosing" in the current page.
			if (view.startsWith("#")) {
				EpocLogger.info("link to anchor: " + view);
				webView.loadUrl("javascript:EPOC.WebView.gotoAnchor('" + view.substring(1) + "');");
			} else if (view.startsWith("epoc://current?view=") && !view.contains("black_box")) {
				EpocLogger.info("Should open URI: " + view + " - Not starts with # and Starts with epoc://current?view=");
				String uri = activity.getBaseUrl() + view.substring(view.indexOf("?"));
				activity.openUri2(uri);
			} else {
				EpocLogger.info("Should open URI: " + view + " - Not starts with # and not starts with epoc://current?view=");
				String selection = null;
				if (view.contains("select=")) {
					// Everything after "select=" (7 characters) becomes the selection, so
					// "x?select=abc" gives "abc".
					selection = view.substring(view.indexOf("select=") + 7);
				}

				activity.openScreen(view, selection);
			}
		}

	}

	@JavascriptInterface
	public void dumpPage(String html) {

		try {

			// Files are named dumpfile1.html, dumpfile2.html and so on in the storage path; the
			// counter advances only after a successful write.
			File file = new File(Epoc.getInstance().getStorageHandler().getStoragePath(), "/dumpfile" + dumpCount + ".html");
			FileOutputStream fos = new FileOutputStream(file);
			try {
				// Encodes with the platform's default charset.
				fos.write(html.getBytes());
				fos.flush();
			} finally {
				fos.close();
			}
			dumpCount++;
		} catch (Exception e) {
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			EpocLogger.error(e.getMessage());
		}

	}

	/**
	 * Returns the model's header HTML for the given key; getDelayedLoadContentTesting returns the
	 * footer HTML for the same kind of key.
	 */
	@JavascriptInterface
	public String getDelayedLoadContent(String key) {

		return model.getHeaderHtml(key);

	}

	@JavascriptInterface
	public String getDelayedLoadContentTesting(String key) {
		return model.getFooterHtml(key);

	}


	@JavascriptInterface
	public MonographContent getModel() {

		return model;
	}

	@JavascriptInterface
	public int getViewHeight() {
		// Converts pixels to density-independent units: 1200 px at density 2.0 gives 600.
		// getViewWidth returns raw pixels instead.
		float scale = webView.getContext().getResources().getDisplayMetrics().density;
		int webViewHeight = (int) (webView.getHeight() / scale);

		return webViewHeight;
	}

	@JavascriptInterface
	public int getViewWidth() {
		return webView.getWidth();

	}

	// Returns true when an open popup or table of contents is being closed instead
	@JavascriptInterface
	public boolean handleBack() {

		// The overlay is closed later in handleMessage; the null payload means no URI is opened
		// afterward and, for the contents view, no animation.
		if (popupShown) {
			sendMessage(obtainMessage(HandlerMessageType.HIDE_DIALOG.getId(), null));
			return true;
		} else if (tocShown) {
			sendMessage(obtainMessage(HandlerMessageType.HIDE_TOC.getId(), null));
			return true;
		}

		return false;
	}

	@JavascriptInterface
	public void handleJSAction(final String function) {

		// The model interprets the action name and acts on the activity.
		model.handleNavigation(activity, function);

	}

	@Override
	@JavascriptInterface
	public void handleMessage(final Message msg) {
		if (activity != null && !activity.isFinishing())
		{
			// getById gives null for an id with no HandlerMessageType.
			final HandlerMessageType type = HandlerMessageType.getById(msg.what);

			switch (type) {
				case MONOGRAPH_PASSED:
					// Special case for monographs. It means we need to load a new model.
					final MonographLoaderTask.MonographPayload pl = (MonographLoaderTask.MonographPayload) msg.obj;
					model = pl.model;
					appendHtml(pl.text);
					activity.onMonographLoaded();
					break;
				case SHOW_DIALOG:
					showPopup((String) msg.obj);
					break;
				case HIDE_DIALOG:
					final String furtherClick = (String) msg.obj;
					hidePopup();
					// Both null and the literal string "null" mean there is no follow-up link to
					// open.
					if (furtherClick != null && !"null".equals(furtherClick))
					{
						EpocLogger.info("Should open URI: " + furtherClick + "@ HIDE_DIALOG");
						activity.openUri2(furtherClick);
					}
					break;
				case SHOW_TOC:
					showToc((String) msg.obj);
					break;
				case HIDE_TOC:
					final String furtherClick2 = (String) msg.obj;
					// The contents view animates closed only when the message carries a view; back
					// presses send null and close it without animation.
					hideToc(furtherClick2==null? false: true);
					if (furtherClick2 != null && !"null".equals(furtherClick2))
					{
						EpocLogger.info("Should open URI: " + furtherClick2 + "@ HIDE_TOC");
						activity.openUri2(furtherClick2);
					}
					break;
				case GOTO_VIEW:
					gotoView((String) msg.obj);
					break;

				case REPLACE_HTML:
					final ReplaceMessage r = (ReplaceMessage) msg.obj;
					replaceHtml(r.target, r.html);
					break;

				case APPEND_TO:
					final AppendMessage g = (AppendMessage) msg.obj;
					appendEscaped(g.text, g.target);
					break;

				case MONOGRAPH_ERROR:
					activity.handleUriLookup(4);
					break;
				case CALL_SCRIPT:
					runScript((String)msg.obj);
					break;
				case VIEWLOADED:
					EpocLogger.debug(this, "MSG viewLoaded!");

					// A later VIEWLOADED loads the same pendingScript again but releases the model
					// only the first time.
					if (!TextUtils.isEmpty(pendingScript)) {
						// dispatch
						webView.loadUrl(pendingScript);
						if (!viewLoadedFlag) {
							model.release();
						}
					}
					viewLoadedFlag = true;
					break;
				default:
					break;
			}

		}
		else
		{
			EpocLogger.debug("Activity is finishing so not handling the message");
		}
	}

	/**
	 * Only the "note" option is handled; it opens the note editor for the current model's URI.
	 */
	@JavascriptInterface
	public void handleSlideOver(String menuOption) {

		if (menuOption.equals("note")) {
			activity.openNoteEditor(model.getUri());
		}
	}

	@JavascriptInterface
	public void log(String txt) {
		EpocLogger.info(txt);
	}

	@JavascriptInterface
	public void notifySubsectionClose(final String name)
	{
		// A non-empty subsection name tells the activity it is ready; empty or null names are
		// ignored.
		if( name != null && !name.equals( "" ))
		{
			activity.onReady();
		}
	}

	@JavascriptInterface
	public void notifySubsectionOpen(final String name)
	{
		// Tracks the opened subsection as base URL + "?view=" + name, plus "&type=otc" for drug
		// class "O" or "&type=alt" for "A": name "dosing" with class "O" gives
		// B?view=dosing&type=otc.
		if( name != null && !name.equals( "" ))
		{
			activity.setIdTxType(name);
			String trackUrl = baseUrl + "?view=" + name;
			if ( name.equals("black_box") && !isTrackingEnabled() ) {
				trackUrl = baseUrl + "?view=" + getPageId() + "&bbw=1";
				this.setTrackingEnabled(true);
			}
			// append the monograph type to the tracked URL
			String type = Epoc.getInstance().getSettings().getDrugClass(activity.getCore().getSubcategory());
			if(type.equals("O"))
				trackUrl += "&type=otc";
			else if(type.equals("A"))
				trackUrl += "&type=alt";

			Epoc.getInstance().getTrackingManager().trackEvent( trackUrl );
			// In the disabled-tracking black_box case two events are tracked: the page-id URL with
			// bbw=1, then the plain black_box view URL.
			if (name.equals("black_box") && trackUrl.contains("&bbw=1")) {
				Epoc.getInstance().getTrackingManager().trackEvent(baseUrl + "?view=" + name);
			}
			EpocLogger.info(this, "notifySubsectionOpen() { trackUrl = " + trackUrl + " }");
		}
	}

	public void setTrackingEnabled(boolean enabled) {
		this.trackingEnabled = enabled;
	}

	boolean isTrackingEnabled() {
		return trackingEnabled;
	}

	public void setPageId(String id) {
		this.pageId = id;
	}

	@JavascriptInterface
	public void showScrollbar(final boolean show) {
		webView.setVerticalScrollBarEnabled(show);
	}

	// Called from JavaScript once the page view has loaded.
	@JavascriptInterface
	public void viewLoaded() {
		EpocLogger.debug(this, "viewLoaded!");

		if (this.activity != null) {
			EpocLogger.debug(this, "nav item is " + this.activity.getCore());
		}

		if (isDictionaryModel()) {
			applyStyle();
		}

		this.sendMessage(obtainMessage(HandlerMessageType.VIEWLOADED.getId(), null));

	}


	/**
	 * Each constant's id is the Message.what value used on this handler; idMap maps an id back to
	 * its constant for handleMessage.
	 */
	public static enum HandlerMessageType {
		MONOGRAPH_PASSED(0), SHOW_DIALOG(1), HIDE_DIALOG(2), SHOW_TOC(3), HIDE_TOC(4), GOTO_VIEW(5), REPLACE_HTML(6), APPEND_TO(7), MONOGRAPH_ERROR(8), CALL_SCRIPT(9),
		VIEWLOADED(10);

		private static SparseArray<HandlerMessageType> idMap = new SparseArray<HandlerMessageType>();

		static {
			for (final HandlerMessageType ht : HandlerMessageType.values()) {
				MonographWebHandler.HandlerMessageType.idMap.put(ht.getId(), ht);
			}
		}

		public static HandlerMessageType getById(final int id) {
			return MonographWebHandler.HandlerMessageType.idMap.get(id);
		}

		private final int id;

		private HandlerMessageType(final int id) {
			this.id = id;
		}

		public int getId() {
			return id;
		}
	}
}
