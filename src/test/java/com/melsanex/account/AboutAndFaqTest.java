package com.melsanex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.account.views.AboutDetailsActivity;
import com.melsanex.activities.account.views.FAQsActivity;
import com.melsanex.activities.account.views.FAQsDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** About and FAQs: the about text of the content is shown, and the FAQ rows open their details screen. */
@RunWith(RobolectricTestRunner.class)
public class AboutAndFaqTest {

    @Test
    public void aboutShowsTheContentsAboutTextWithTheAppVersion() throws Exception {
        Epoc epoc = (Epoc) RuntimeEnvironment.getApplication();
        epoc.getAppPreferences().reloadSettings();
        epoc.getAppPreferences().setCurrentDatabaseLocation("FS"); // content in the app's files, as after a sync
        File about = new File(epoc.getStorageHandler().getStoragePath() + "aboutV2"); // where the sync stores it
        about.getParentFile().mkdirs();
        Files.write(about.toPath(), "{\"content\":{\"text\":\"<p>%Application% %VER%, updated %LAST_UPDT%</p>\"}}".getBytes());

        AboutDetailsActivity activity = Robolectric.buildActivity(AboutDetailsActivity.class,
                new Intent(epoc, AboutDetailsActivity.class).putExtra("section", "about")).setup().get();
        WebView web = firstWebView(activity.getWindow().getDecorView());
        String shown = shadowOf(web).getLastLoadDataWithBaseURL().data;

        assertTrue(shown, shown.contains(Epoc.getVersionName() + ", updated "));
    }

    private static WebView firstWebView(android.view.View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = firstWebView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theSupportFaqRowOpensTheFaqDetails() {
        FAQsActivity activity = Robolectric.buildActivity(FAQsActivity.class).setup().get();
        activity.findViewById(R.id.faq_faq_tv).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FAQsDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("supportFAQs", next.getStringExtra("section"));
    }
}
