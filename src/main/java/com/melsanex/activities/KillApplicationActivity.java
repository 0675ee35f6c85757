/*
 * Full-screen blocking screen that shows a server message passed in the "ks_message" extra.
 * onCreate deserializes that message, then builds the landing view with its title, its body and
 * one styled button per non-close action. Each button sends its action to opening a URL, opening
 * the store page, logging out or starting a content sync. Back presses are ignored. The
 * constructor and finish report opening and closing to Epoc, and finish returns to the launcher
 * when no user is logged in. Every resume after the first schedules another server-message fetch.
 */
package com.melsanex.activities;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.monograph3.ServerMessage;
import com.melsanex.monograph3.ServerMessageButton;
import com.melsanex.logging.EpocLogger;

public class KillApplicationActivity extends BaseActivity
{
    private boolean justLaunched = true;
    private ServerMessage serverMessage = null;

    public KillApplicationActivity()
    {
        super(false);
        // Runs when the activity object is created, before onCreate; it is paired with
        // onKillScreenClosed in finish.
        Epoc.getInstance().onKillScreenOpened();
    }

    /**
     * Null buttons and actions outside the four cases do nothing.
     */
    private void handleAction(ServerMessageButton button)
    {
        if(button != null)
        {
            switch(button.getAction())
            {
                case LAUNCH_URL:
                    launchUrl(button.getExtraInfo());
                    break;
                case UPGRADE_APPLICATION:
                    upgradeApplication();
                    break;
                case LOGOUT:
                    logout();
                    break;
                case SYNC:
                    syncContent();
                    break;
                default:
                    break;
            }
        }
    }

    private void openLauncher()
    {
        Intent intent = new Intent(this, LauncherActivity.class);
        // Clears the current task so the launcher becomes the only activity in a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void readServerMessage()
    {
        Bundle bundle = this.getIntent().getExtras();

        if(bundle != null)
        {
            String serializedMessageContents = bundle.getString("ks_message");

            // A missing or empty extra leaves serverMessage null, so the landing view shows only
            // the bare layout.
            if(serializedMessageContents != null && serializedMessageContents.length() > 0)
            {
                serverMessage = new ServerMessage(this, serializedMessageContents);
            }
        }
    }

    private void syncContent()
    {
        launchBackgroundSync(true);
        // The sync runs in the background while the buttons are swapped for the sync view.
        showSyncContent();
    }

    private void logout()
    {
        // Stored credentials and then all app preferences are cleared before this screen closes
        // and the launcher opens.
        Epoc.getInstance().getAppPreferences().clearCredentials();
        Epoc.getInstance().getAppPreferences().clearAll();
        finish();
        openLauncher();
    }

    private void launchUrl(String urlToLoad)
    {
        String url = urlToLoad;

        if (!url.startsWith("http://") && !url.startsWith("https://"))
        {
            url = "https://" + url;
        }

        Intent intent = null;

        // Errors while building the intent are logged and nothing is opened.
        try
        {
            intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
        }
        catch(Exception e)
        {
            EpocLogger.error(e);
        }

        if(intent != null)
        {
            startActivity(intent);
        }
    }

    private void upgradeApplication()
    {
        String appPackageName = getPackageName(); //get our current app package name
        openStore(appPackageName);
    }

    private void openStore(String storeId)
    {
        try
        {
            // The market scheme is tried first; if no app handles it, the Play Store web page
            // opens instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + storeId)));
        }
        catch (android.content.ActivityNotFoundException anfe)
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + storeId)));
        }
    }

    private void addServerButtons()
    {
        LinearLayout svmbc = (LinearLayout) findViewById(R.id.server_message_container);

        if(svmbc != null)
        {
            Context ctw = new ContextThemeWrapper(this, R.style.button_server_message);
            DisplayMetrics maxMetrics = this.getResources().getDisplayMetrics();
            // Margins are given in dp and converted to pixels; at density 2, 16 dp becomes 32 px
            // and 64 dp becomes 128 px.
            int verticalMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, maxMetrics);
            int horizontalMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, maxMetrics);

            // serverMessage is non-null here because setupLandingView calls this only after
            // checking it.
            if(serverMessage.getButtons() != null)
            {
                for(final ServerMessageButton smb : serverMessage.getButtons())
                {
                    // Null entries and close actions get no button.
                    if((smb != null) && smb.isNonCloseAction())
                    {
                        Button button = new Button(ctw);
                        button.setText(smb.getText());
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(horizontalMargin, 0, horizontalMargin, verticalMargin);
                        button.setLayoutParams(params);
                        button.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                // Each listener captures its own button, so a tap runs that
                                // button's action.
                                KillApplicationActivity.this.handleAction(smb);
                            }
                        });
                        svmbc.addView(button);
                    }
                }
            }
        }
    }

    private void showSyncContent()
    {
        View contentSyncView = findViewById(R.id.content_sync_container);
        contentSyncView.setVisibility(View.VISIBLE);

        View svmbc = findViewById(R.id.server_message_container);
        // The views are not null-checked, so the landing layout must contain both ids.
        svmbc.setVisibility(View.GONE);
    }

    public ServerMessage getServerMessage()
    {
        return serverMessage;
    }

    protected void setupLandingView()
    {
        setContentView(R.layout.kill_application_landing);
        // Both the framework and support action bars are hidden so the message fills the screen.
        ActionBar actionBar = this.getActionBar();
        if(actionBar != null)
        {
            actionBar.hide();
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        if(serverMessage != null)
        {
            View title = findViewById(R.id.server_message_title_textview);
            if(title != null)
            {
                // A failure while setting the text is logged and the view keeps its layout text.
                try
                {
                    ((TextView) title).setText(serverMessage.getTitle());
                }
                catch(Exception e)
                {
                    EpocLogger.error(e);
                }
            }

            View body = findViewById(R.id.server_message_body_textview);
            if(body != null)
            {
                try
                {
                    ((TextView) body).setText(serverMessage.getBody());
                }
                catch(Exception e)
                {
                    EpocLogger.error(e);
                }
            }

            addServerButtons();
        }
    }

    @Override
    public void finish()
    {
        // Epoc is notified before the launcher check, so the closed state is recorded even when
        // the launcher is opened next.
        Epoc.getInstance().onKillScreenClosed();

        if(!Epoc.isLoggedIn())
        {
            openLauncher();
        }

        super.finish();
    }

    /**
     * Empty so the back button cannot dismiss the screen.
     */
    @Override
    public void onBackPressed()
    {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The message is read before the view is built because setupLandingView fills the view
        // from it.
        readServerMessage();
        setupLandingView();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        EpocLogger.debug("schedule. KillApplicationActivity.onResume.JustLaunched? " + justLaunched);
        // The first onResume follows onCreate and is skipped; later resumes, such as returning
        // from the browser or the store, schedule a new fetch.
        if(justLaunched)
        {
            justLaunched = false;
        }
        else
        {
            EpocLogger.debug("schedule. KillApplicationActivity.onResume.Scheduling Server Message get");
            Epoc.getInstance().scheduleServerMessageFetch();
        }
    }
}
