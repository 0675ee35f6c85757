/*
 * Shows one Essential Points item in a WebView that loads a bundled HTML page, then pushes in the
 * item's local detail JSON as a script once the page finishes loading. initActionBar does the
 * setup: it reads the item id from currentPage, opens the DAO, registers the JavaScript bridge as
 * "md" and builds the injected script. The WebView client restores the stored slide on page load,
 * and onPause writes the bridge's slide position back to the DAO. A two-button segmented control
 * switches the page between its "activity" and "info" views. Tab, slide and status values feed the
 * analytics events sent through logEPViewEvent.
 */
package com.melsanex.commercial.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.BaseActivity;
import com.melsanex.activities.MediaVideoActivity;
import com.melsanex.activities.notification.NewsMessageWebActivity;
import com.melsanex.cl.CLConstants;
import com.melsanex.commercial.data.CommercialConstants;
import com.melsanex.commercial.sqllite.EssentialPointsDAO;
import com.melsanex.commercial.sqllite.data.DbEssentialPointData;
import com.melsanex.commercial.util.SegmentedRadioGroup;
import com.melsanex.commercial.tracking.EPJSInterface;
import com.melsanex.data.Constants;
import com.melsanex.identifiers.ViewId;
import com.melsanex.logging.EpocLogger;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("SetJavaScriptEnabled")
public class EssentialPointsActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener
{
  /**
   * Bridge the page calls as "md". It holds the current slide position and id, and carries the
   * remove and save-for-later actions.
   */
  private EPJSInterface jsBridge;
  WebView webView;
  /**
   * "javascript:" URL holding the rewritten detail JSON. It is built in initActionBar and loaded
   * after every page finish.
   */
  String injectedScript;
  Activity activity = null;
  private EssentialPointsDAO dao;
  /**
   * Numeric item id parsed from currentPage. It is turned back into a string for every DAO call.
   */
  private int mdetailId;
  private String detailJsonPath;
  private String contentBaseUrl;
  /**
   * sid from the item's detail row, sent as EPItemScheduleId in analytics. It stays null when the
   * DAO has no row.
   */
  private String itemTitle = null;
  SegmentedRadioGroup segmentedGroup;

  public int getMdetailId()
  {
    return mdetailId;
  }

  public EssentialPointsActivity()
  {
    super(true);
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

  }

  @Override
  protected void initActionBar(Bundle savedInstanceState)
  {
    super.initActionBar(savedInstanceState);
    setContentView(R.layout.essential_points_page);
    activity = this;

    webView = (WebView) findViewById(R.id.ep_webview);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.getSettings().setAllowFileAccess(true);
    webView.getSettings().setLoadsImagesAutomatically(true);
    webView.getSettings().setBuiltInZoomControls(true);
    webView.getSettings().setUseWideViewPort(true);
    webView.setWebViewClient(new WebClient());
    webView.setWebChromeClient(new ChromeClient());

    // When Essential Points are turned off, the WebView is configured but no DAO, bridge or
    // content is set up.
    if (!Constants.Navigation.showEP())
    {
      return;
    }

    dao = Epoc.getInstance().getEssentialPointsDAO();
    if (dao == null || !dao.isDbOpened())
    {
      EpocLogger.error("Essential Points DAO null or not opened");
      finish();
      return;
    }

    jsBridge = new EPJSInterface(dao, this);
    webView.addJavascriptInterface(jsBridge, "md");

    // currentPage's id must be a numeric string, or parseInt throws.
    mdetailId = Integer.parseInt(currentPage.getId());
    DbEssentialPointData row = dao.getMdetailTableRow(mdetailId + "");
    if (row != null)
    {
      itemTitle = row.sid;
    }
    detailJsonPath = CommercialConstants.getMDetailPath() + "/" + mdetailId
        + "/data/detail.json";
    contentBaseUrl = CommercialConstants.getMDetailPath() + "/" + mdetailId;
    // Built before loadUrl so that onPageFinished always has a script to inject. If the JSON file
    // can't be read, buildInjectedScript returns null and the URL becomes "javascript:null".
    injectedScript = "javascript:"
        + buildInjectedScript(detailJsonPath, contentBaseUrl);
    webView.loadUrl("file:///android_asset/ep_index.html");

    // The codes match ItemStatus: "2" is InProgress and "1" is Launched.
    String status;
    if (dao.isInprogress(mdetailId + ""))
    {
      status = "2";
    }
    else
    {
      status = "1";
    }
    // The URL-encoded JSON carries mdetail_id and status for tracking event 101.
    jsBridge.callbackSendFromAndroid("/tracking?eventID=101&trackingData=%7B%22mdetail_id%22%3A%22"
        + mdetailId + "%22%2C%22status%22%3A%22" + status + "%22%7D");

    initSegmentedButtons();
  }

  private void initSegmentedButtons()
  {
    segmentedGroup = (SegmentedRadioGroup) findViewById(R.id.segment_text);
    segmentedGroup.setOnCheckedChangeListener(this);
    // Each segment gets half the screen width, so the two buttons together span the display.
    int width = getWindowManager().getDefaultDisplay().getWidth();
    RadioButton buttonOne = (RadioButton) findViewById(R.id.button_one);
    RadioButton buttonTwo = (RadioButton) findViewById(R.id.button_two);
    buttonOne.setWidth(width / 2);
    buttonTwo.setWidth(width / 2);

    try
    {
      // If the item ships an impInfoText.js, its first quoted string replaces the second button's
      // label. Otherwise the layout's label is kept.
      final String impInfoLabel = readScriptValue(contentBaseUrl
          + "/javascript/impInfoText.js");
      if (impInfoLabel != null)
      {
        RadioButton impInfoButton = (RadioButton) findViewById(R.id.button_two);
        impInfoButton.setText(impInfoLabel);
      }
    }
    catch (Exception e)
    {
      EpocLogger.error(e);
    }
  }

  /**
   * Reads the whole file and returns the contents of its first single-quoted string, or null if
   * there is none or the file can't be read. For example, a file containing var t = 'Key facts';
   * yields Key facts.
   */
  private String readScriptValue(final String path)
  {
    String value = null;
    try
    {
      // read the script file
      BufferedReader br = new BufferedReader(new FileReader(new File(path)));
      String line;
      StringBuilder sb = new StringBuilder();
      String newLine = System.getProperty("line.separator");
      while ((line = br.readLine()) != null)
      {
        sb.append(line);
        sb.append(newLine);
      }

      br.close();
      String impInfoScript = sb.toString();
      // the label is the first single-quoted string in the script
      Pattern MY_PATTERN = Pattern.compile("'(.*?)'");
      Matcher m = MY_PATTERN.matcher(impInfoScript);
      if (m.find())
      {
        value = m.group(1);
      }
    }
    catch (FileNotFoundException e)
    {
      EpocLogger.error(e);
    }
    catch (IOException e)
    {
      EpocLogger.error(e);
    }

    return value;
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);
    // Rebuilding the buttons recomputes the half-width segments for the new screen orientation.
    initSegmentedButtons();
  }

  protected void onStart()
  {
    // Opening the item marks it read once. The list screen then stops showing it in bold.
    if (!dao.isRead(mdetailId + ""))
    {
      EpocLogger.debug("mdetails_status table isread field is updated successfully = " + dao.markAsRead(mdetailId + ""));
    }
    super.onStart();

    Epoc.getInstance().getCLTrackManager().track(CLConstants.CLEvent.viewAppeared, getScreenId(), "view", itemTitle, "EPItemScheduleId", getSelectedTab(), "SortedBy");
  }

  protected void onPause()
  {
    super.onPause();
    // Saves the bridge's current slide so that onPageFinished can restore it on the next load.
    dao.updateSlidePosition(mdetailId + "", jsBridge.getSlidePosition() + "");
  }

  public void onCheckedChanged(RadioGroup group, int checkedId)
  {
    if (group == segmentedGroup)
    {
      switch (checkedId)
      {
        case R.id.button_one:
          // Asks the page to show its activity view. The info button below shows the info view.
          webView.loadUrl("javascript:MELSANEX.md.showMessage(\"activity\");");
          logEPViewEvent(CLConstants.CLEvent.selected, itemTitle, getSelectedTab(), null, null, currentStatus(), null, null);
          break;
        case R.id.button_two:
          webView.loadUrl("javascript:MELSANEX.md.showMessage(\"info\");");
          logEPViewEvent(CLConstants.CLEvent.selected, itemTitle, getSelectedTab(), null, null, currentStatus(), null, null);
          break;
        default:
          // Nothing to do
      }
    }
  }

  final class ChromeClient extends WebChromeClient
  {

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
                             JsResult result)
    {
      EpocLogger.debug("JS alert: " + message);
      result.confirm();
      return true;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage cm)
    {
      EpocLogger.debug("EPJavascript", cm.message() + " -- From line "
          + cm.lineNumber() + " of "
          + cm.sourceId());
      return true;
    }

  }

  private class WebClient extends WebViewClient
  {

    /**
     * Always returns true, so the WebView never navigates away from the item page itself. Every
     * link becomes a video launch or a separate web activity.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
      if (url.indexOf("http://videos.vendor.example") != -1)
      {
        try
        {
          URL addressUrl = new URL(url);

          HttpURLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(addressUrl.openConnection());
          // Redirects are not followed, so the Location header of the first response can be read.
          // If it is absent, this branch opens nothing.
          conn.setInstanceFollowRedirects(false);
          String redirectUrl = conn.getHeaderField("Location");
          EpocLogger.debug("redirected to : " + redirectUrl);
          if (redirectUrl != null)
          {
            Uri videoUri = Uri.parse(redirectUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, videoUri, Epoc.getAppContext(),
                MediaVideoActivity.class);
            startActivity(intent);
            logEPViewEvent(CLConstants.CLEvent.VIDEO_CLICKED, itemTitle, null, null, null, currentStatus(), getSelectedSlide(), null);

          }
        }
        catch (MalformedURLException e)
        {
          EpocLogger.error(e);
        }
        catch (IOException e)
        {
          EpocLogger.error(e);
        }

      }
      else if (url.endsWith(".m3u") || url.endsWith(".m3u8"))
      {
        // check for attached video
        try
        {
          URL addressUrl = new URL(url);
          HttpURLConnection conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(addressUrl.openConnection());
          conn.setInstanceFollowRedirects(false);
          // For playlist links, the redirect target is played when present. Otherwise the original
          // URL goes straight to the video player.
          String redirectUrl = conn.getHeaderField("Location");
          EpocLogger.debug("redirected to : " + redirectUrl);
          if (redirectUrl != null)
          {
            Uri videoUri = Uri.parse(redirectUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, videoUri, Epoc.getAppContext(),
                MediaVideoActivity.class);
            startActivity(intent);
            logEPViewEvent(CLConstants.CLEvent.VIDEO_CLICKED, itemTitle, null, null, null, currentStatus(), getSelectedSlide(), null);
          }
          else
          {
            Uri videoUri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, videoUri, Epoc.getAppContext(),
                MediaVideoActivity.class);
            startActivity(intent);
            logEPViewEvent(CLConstants.CLEvent.VIDEO_CLICKED, itemTitle, null, null, null, currentStatus(), getSelectedSlide(), null);
          }

        }
        catch (MalformedURLException e)
        {
          EpocLogger.error(e);
        }
        catch (IOException e)
        {
          EpocLogger.error(e);
        }

      }
      else
      {
        // Launch Browser Activity with URL

        Intent launchIntent = new Intent(getApplicationContext(), NewsMessageWebActivity.class);
        launchIntent.putExtra("com.melsanex.UrlToLoad", url);
        startActivity(launchIntent);

        logEPViewEvent(CLConstants.CLEvent.selected, itemTitle, null, CLConstants.CLControl.contentLinkSelected,
            url, currentStatus(), getSelectedSlide(), null);
      }
      return true;
    }

    /**
     * Restores the stored slide in both the bridge and the page before injecting the detail
     * script. This keeps the page and the Java-side position in step.
     */
    public void onPageFinished(WebView view, String url)
    {
      int storedSlide = dao.getSlideArrayPosition("" + mdetailId);
      EpocLogger.debug("Stored slide position = " + storedSlide);
      jsBridge.setSlidePosition(storedSlide);
      webView.loadUrl("javascript:MELSANEX.md.setStoredSlide(\"" + storedSlide + "\");");
      // The Thread object is used only as a Runnable. runOnUiThread runs its run() on the UI
      // thread, and no thread is started.
      Thread focusThread = new Thread(
          "Java focusser thread")
      {
        public void run()
        {
          webView.loadUrl(injectedScript);
        }
      };
      activity.runOnUiThread(focusThread);
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
      super.onPageStarted(view, url, favicon);
    }
  }

  protected void onDestroy()
  {
    super.onDestroy();
  }

  /**
   * Builds a non-cancelable choice between removing the item and saving it for later. Both choices
   * go through the bridge and are logged with Launched status.
   */
  protected Dialog onCreateDialog(int id)
  {
    final String dialogTitle = "Remove or save for later?";
    String removeLabel = "Remove";
    String saveLabel = "Save for later";
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(dialogTitle)
        .setCancelable(false)
        .setPositiveButton(removeLabel,
            new DialogInterface.OnClickListener()
            {
              public void onClick(DialogInterface dialog, int id)
              {
                jsBridge.remove(true);
                logEPViewEvent(CLConstants.CLEvent.selected, itemTitle, null, CLConstants.CLControl.RemoveButton, null, ItemStatus.Launched, null, null);
              }
            }
        )
        .setNegativeButton(saveLabel,
            new DialogInterface.OnClickListener()
            {
              public void onClick(DialogInterface dialog, int id)
              {
                jsBridge.saveForLater();
                logEPViewEvent(CLConstants.CLEvent.selected, itemTitle, null, CLConstants.CLControl.SaveForLaterButton, null, ItemStatus.Launched, null, null);
              }
            }
        );
    return builder.create();
  }

  public boolean onPrepareOptionsMenu(Menu menu)
  {
    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  public int getScreenId()
  {
    return ViewId.EPItemView.code();
  }

  /**
   * Reads the detail JSON and rewrites it so that the page loads content from the item's local
   * folder. Returns null on an I/O error.
   */
  private String buildInjectedScript(String path, String contentBaseUrl)
  {
    try
    {
      // open the view json file
      BufferedReader br = new BufferedReader(new FileReader(new File(path)));
      String line;
      StringBuilder sb = new StringBuilder();
      String newLine = System.getProperty("line.separator");
      while ((line = br.readLine()) != null)
      {
        sb.append(line);
        sb.append(newLine);
      }

      br.close();
      String jsFileString = sb.toString();

      // Add relative file URLs to images and links so they load from local files
      String fileString = jsFileString.replaceAll(
          "src=\\\\\"images/", "src=\\\\\"file://" + contentBaseUrl + "/images/");
      fileString = fileString.replaceAll(
          "a href=\\\"", "a href=\\\"file://" + contentBaseUrl);

      // Strips both opening and closing video tags and leaves the content between them.
      return fileString.replaceAll("\\<[/]?video[^>]*>", "");

    }
    catch (IOException e)
    {
      EpocLogger.error(e);

      return null;
    }
  }

  /**
   * Builds the analytics map for one event. view, user_status and EPItemScheduleId are always set,
   * and the other keys only when their argument is non-null. userStatus is dereferenced, so
   * callers must pass one.
   */
  public static void logEPViewEvent(CLConstants.CLEvent eventType, String epItemScheduleId, String selectedText,
                                CLConstants.CLControl control,
                                String destUrl, ItemStatus userStatus, String slideId, Map<String, String> quizAnswerData)
  {
    Map<String, Object> analytics = new HashMap<String, Object>();
    analytics.put("view", ViewId.EPItemView.code());
    if (selectedText != null)
    {
      analytics.put("Selected", selectedText);
    }
    if (control != null)
    {
      analytics.put("control", control);
    }
    if (destUrl != null)
    {
      analytics.put("destURL", destUrl);
    }
    if (slideId != null)
    {
      analytics.put("SlideId", slideId);
    }
    if (quizAnswerData != null)
    {
      String questionId = quizAnswerData.get("QuestionId");
      String answerId = quizAnswerData.get("AnswerId");
      // The quiz answer is logged only when both the question id and the answer id are present.
      if (questionId != null && answerId != null)
      {
        analytics.put("QuestionId", questionId);
        analytics.put("AnswerId", answerId);
      }
    }
    analytics.put("user_status", userStatus.toString());
    analytics.put("EPItemScheduleId", epItemScheduleId);
    Epoc.getInstance().getCLTrackManager().track(eventType, analytics);
  }

  /**
   * Status codes for analytics. toString returns the number, so user_status is logged as "1", "2"
   * or "3".
   */
  public enum ItemStatus implements CLConstants.CLEnum
  {

    Launched(1), InProgress(2), Complete(3);

    private final Integer code;

    ItemStatus(Integer code)
    {
      this.code = code;
    }

    @Override
    public Integer code()
    {
      return code;
    }

    public String toString()
    {
      return code.toString();
    }
  }

  ;

  /**
   * In-progress is checked before complete. An item the DAO reports as both is logged as
   * InProgress.
   */
  private ItemStatus currentStatus()
  {
    ItemStatus ret = ItemStatus.Launched;
    if (dao.isInprogress(mdetailId + ""))
    {
      ret = ItemStatus.InProgress;
    }
    else if (dao.isComplete(mdetailId + ""))
    {
      ret = ItemStatus.Complete;
    }

    return ret;
  }

  /**
   * Returns the tab label for analytics, or "" when no button is checked.
   */
  private String getSelectedTab()
  {
    String ret = "";
    if (segmentedGroup.getCheckedRadioButtonId() == R.id.button_one)
    {
      ret = "Activity";
    }
    else if (segmentedGroup.getCheckedRadioButtonId() == R.id.button_two)
    {
      ret = "Important Info";
    }
    return ret;
  }

  /**
   * A slide id is reported only while the activity tab is selected. Otherwise the result is null.
   */
  private String getSelectedSlide()
  {
    String ret = null;
    if (segmentedGroup.getCheckedRadioButtonId() == R.id.button_one)
    {
      ret = jsBridge.getSlideId();
    }
    return ret;
  }

}
