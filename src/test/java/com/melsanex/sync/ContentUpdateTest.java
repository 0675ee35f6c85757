package com.melsanex.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.FavoriteMonographsActivity;
import com.melsanex.activities.monograph.MonographWebHandler;
import com.melsanex.activities.monograph.RxMonographActivity;
import com.melsanex.activities.update.ForegroundUpdateActivity;
import com.melsanex.core.NavigationManager;
import com.melsanex.start.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ContentUpdateTest {

    @Rule
    public StubServerRule services = new StubServerRule();

    @Test
    public void aNewerContentVersionIsDownloadedAndAppliedAndTheDrugOpensUnderItsNewName() throws Exception {
        SyncTestContent.startServer(services);
        // what a first sync of content version 3 left: the drug under its old name, the rx versions
        ContentValues drug = new ContentValues();
        drug.put("id", 31);
        drug.put("name", "Cefazolin");
        drug.put("type", "G");
        drug.put("classId", 1);
        drug.put("genericDrugId", 31);
        drug.put("drugId", 31);
        drug.put("monographState", 0);
        Epoc.getInstance().getDatabaseManager().getMainDatabase().insertOrThrow("drugs_table", null, drug);
        Epoc.getInstance().getSettings().setTableListVersion("rx", "3");
        Epoc.getInstance().getSettings().setDirtyListVersion("rx", "3");

        // the server's content is version 4, in which the drug has another name
        SyncTestContent.writeRx(services, "4", 31, "Cefazolin Sodium");
        // the Updates screen (the home's epoc://update) and its update-now button
        NavigationManager navigation = Epoc.getInstance().getNavigationManager();
        Activity updates = Robolectric.setupActivity(
                navigation.getActivityClass(navigation.getNavigationItem("epoc://update")).asSubclass(Activity.class));
        updates.getWindow().getDecorView().findViewWithTag("CLINICAL_LAST").findViewById(R.id.update_button).performClick();
        Intent update = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ForegroundUpdateActivity.class.getName(), update.getComponent().getClassName());
        ActivityController<ForegroundUpdateActivity> screen =
                Robolectric.buildActivity(ForegroundUpdateActivity.class, update).setup();

        // the update ends on its completion message, which the user dismisses
        assertTrue(SyncTestContent.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && "Update Complete".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()))));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertTrue(SyncTestContent.waitFor(() -> screen.get().isFinishing()));
        assertEquals("4", Epoc.getInstance().getSettings().getTableListVersion("rx"));

        // the drug's link opens its monograph under the new name
        Robolectric.setupActivity(FavoriteMonographsActivity.class).openScreen("epoc://rx/monograph/31", null);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        RxMonographActivity monograph = Robolectric.buildActivity(RxMonographActivity.class, opened).setup().get();
        WebView page = (WebView) ((FrameLayout) monograph.findViewById(R.id.webview_container)).getChildAt(0);
        MonographWebHandler bridge = (MonographWebHandler) shadowOf(page).getJavascriptInterface("bridge");
        assertTrue(SyncTestContent.waitFor(() -> bridge.getModel() != null));
        bridge.viewLoaded();
        shadowOf(Looper.getMainLooper()).idle();
        String shown = shadowOf(page).getLastLoadedUrl();
        assertTrue(shown, shown.contains("'Cefazolin Sodium'") && shown.contains("Adult Dosing"));
    }
}
