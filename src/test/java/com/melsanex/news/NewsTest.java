/*
 * Checks the news on the COVID-19 page. Posts stored with write are listed on the page, and a post
 * opens its brief, which is then shared or saved. A saved post's actions sheet is opened, dropped
 * when the activity is recreated, and then used to remove the post. Loading runs off the test's
 * thread, so the tests and helpers poll with short sleeps followed by idling the main looper, each
 * loop bounded to a few seconds. latestShown and openSaved wait for their lists and lay them out
 * at 1080 by 1920 so rows exist and have positions, and shown collects a row's visible text.
 */
package com.melsanex.news;

import static com.melsanex.directory.DirectoryTestUser.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melsanex.R;
import com.melsanex.home.HomeTestUser;
import com.melsanex.home.HomeTileViewActivity;
import com.google.android.material.tabs.TabLayout;
import com.melsanex.pages.covid.CovidActionsSheet;
import com.melsanex.pages.covid.CovidActivity;
import com.melsanex.pages.covid.CovidFavoritesFragment;
import com.melsanex.pages.covid.NewsBriefActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Map;

/**
 * The news of the COVID-19 tile: the COVID-19 page starts on the latest posts of the news blog, a post opens its
 * brief, and the brief is shared (by e-mail or any app that sends) with its title and source link.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * HomeTestUser.stub is static, so it is stopped after each test so that no test leaves it
     * running for the next.
     */
    @After
    public void stop() {
        HomeTestUser.stub.stop();
    }

    @Test
    public void theCovidTileListsTheLatestNewsAndAPostOpensItsBriefWhichIsShared() throws Exception {
        // The home starts with only the COVID feature in its settings.
        HomeTileViewActivity home = (HomeTileViewActivity) HomeTestUser.home(Map.of("features", "COVID")).setup().get();
        // The two posts are written newest first, and the test expects them listed in the same
        // order.
        write("news/posts.json", "[{\"id\":5,\"title\":\"Boosters for adults\",\"excerpt\":\"<p>Advice on boosters</p>\","
                + "\"date\":\"2026-12-01 10:00:00\",\"categories\":[{\"title\":\"Vaccines\"}],"
                + "\"custom_fields\":{\"source\":[\"CDC\"],\"source_url\":[\"https://example.org/boosters\"]}},"
                + "{\"id\":6,\"title\":\"Masks in clinics\",\"excerpt\":\"<p>Masks</p>\",\"date\":\"2026-11-30 10:00:00\","
                + "\"categories\":[{\"title\":\"Prevention\"}],"
                + "\"custom_fields\":{\"source\":[\"WHO\"],\"source_url\":[\"https://example.org/masks\"]}}]");

        CovidActivity covid = Robolectric.buildActivity(CovidActivity.class, HomeTestUser.tapTile(home, "epoc://covid-19"))
                .setup().get();
        RecyclerView latest = latestShown(covid, 2);
        View first = latest.findViewHolderForAdapterPosition(0).itemView;
        View second = latest.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(shown(first).contains("Boosters for adults"));
        assertTrue(shown(second).contains("Masks in clinics"));
        // full width, with the gap above each post
        int gap = covid.getResources().getDimensionPixelSize(R.dimen.padding_19);
        // The first post's top equals the gap, and the next post starts one gap below the first's
        // bottom, so the spacing sits above every row.
        assertEquals(gap, first.getTop());
        assertEquals(first.getBottom() + gap, second.getTop());
        assertEquals(0, first.getLeft());
        // The width matches the 1080 pixels that latestShown lays the list out at.
        assertEquals(1080, second.getWidth());

        first.findViewById(R.id.news_single_item_layout).performClick();
        NewsBriefActivity brief = Robolectric.buildActivity(NewsBriefActivity.class, shadowOf(covid).getNextStartedActivity())
                .setup().get();
        TextView title = brief.findViewById(R.id.news_brief_title);
        // The title is filled in only after the post loads, so this polls up to 100 times at 20
        // ms, about two seconds. Sleeping lets the loading thread run, and idling delivers its
        // result.
        for (int i = 0; i < 100 && title.getText().length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Boosters for adults", title.getText().toString());
        assertEquals("CDC", ((TextView) brief.findViewById(R.id.news_brief_source)).getText().toString());

        brief.onOptionsItemSelected(new RoboMenuItem(R.id.action_share));
        // Sharing starts a chooser, and the send intent travels inside it as EXTRA_INTENT.
        Intent send = shadowOf(brief).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The text must start with the title, a newline and the source link; anything after that
        // is not checked.
        assertTrue(text, text.startsWith("Boosters for adults\nhttps://example.org/boosters"));
    }

    @Test
    public void aSavedPostsActionsOpenWhenTheDeviceTurnsCloseAndTheSavedPostIsThenRemoved() throws Exception {
        HomeTileViewActivity home = (HomeTileViewActivity) HomeTestUser.home(Map.of("features", "COVID")).setup().get();
        write("news/posts.json", "[{\"id\":5,\"title\":\"Boosters for adults\",\"excerpt\":\"<p>Advice on boosters</p>\","
                + "\"date\":\"2026-12-01 10:00:00\",\"categories\":[{\"title\":\"Vaccines\"}],\"custom_fields\":{\"source\":[\"CDC\"]}}]");
        ActivityController<CovidActivity> covid = Robolectric.buildActivity(CovidActivity.class,
                HomeTestUser.tapTile(home, "epoc://covid-19")).setup();
        latestShown(covid.get(), 1).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.news_single_item_layout).performClick();
        // The page is paused and stopped as it would be behind the brief, so it can be restarted
        // later.
        covid.pause().stop();
        ActivityController<NewsBriefActivity> brief = Robolectric.buildActivity(NewsBriefActivity.class,
                shadowOf(covid.get()).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        brief.get().onOptionsItemSelected(new RoboMenuItem(R.id.action_favorites));   // the star saves the post
        // Saving is asynchronous, so this polls up to 200 times at 25 ms, about five seconds.
        for (int i = 0; i < 200 && !brief.get().getViewModel().isFavourite(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(brief.get().getViewModel().isFavourite());
        brief.get().onBackPressed();
        brief.pause().stop().destroy();
        // Back on the page, the lifecycle runs restart, start and resume, the order Android uses
        // after a stop.
        covid.restart().start().resume();

        CovidFavoritesFragment saved = openSaved(covid.get());
        saved.getView().findViewById(R.id.news_more_actions).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The actions open as a child fragment of the saved tab under this tag.
        assertTrue(saved.getChildFragmentManager().findFragmentByTag("show_covid_action_dialog_fragment") instanceof CovidActionsSheet);

        covid.recreate();   // the device turns
        shadowOf(Looper.getMainLooper()).idle();
        saved = openSaved(covid.get());
        // After recreation the sheet is not restored, so no child fragment with the tag is found.
        assertEquals(null, saved.getChildFragmentManager().findFragmentByTag("show_covid_action_dialog_fragment"));
        saved.getView().findViewById(R.id.news_more_actions).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CovidActionsSheet sheet = (CovidActionsSheet) saved.getChildFragmentManager().findFragmentByTag("show_covid_action_dialog_fragment");
        sheet.getView().findViewById(R.id.covid_remove_action).performClick();
        RecyclerView list = saved.getView().findViewById(R.id.recyclerView_latest);
        // Removal is also asynchronous; the loop ends once the list is empty or after about five
        // seconds.
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() > 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** Waits until the COVID-19 page's latest list holds the given number of posts, and lays it out. */
    private static RecyclerView latestShown(CovidActivity covid, int posts) throws InterruptedException {
        RecyclerView latest = covid.findViewById(R.id.recyclerView_latest);
        // The adapter can still be null before the page sets it, so that is checked first; the
        // loop stops at the wanted count or after 200 tries.
        for (int i = 0; i < 200 && (latest.getAdapter() == null || latest.getAdapter().getItemCount() < posts); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        latest.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        latest.layout(0, 0, 1080, 1920);
        // An exact count is asserted, so finding more posts than expected fails too.
        assertEquals(posts, latest.getAdapter().getItemCount());
        return latest;
    }

    /** Taps the Saved tab of the COVID-19 page and returns its list once the saved posts are shown. */
    private static CovidFavoritesFragment openSaved(CovidActivity covid) throws InterruptedException {
        ((TabLayout) covid.findViewById(R.id.tabs_main)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        CovidFavoritesFragment saved = null;
        for (int i = 0; i < 200; i++) {
            // The tabs' pages are child fragments of the fragment in the content container, and
            // the saved page is looked up again on every try because it may not exist yet.
            for (Fragment page : covid.getSupportFragmentManager().findFragmentById(R.id.content).getChildFragmentManager().getFragments()) {
                if (page instanceof CovidFavoritesFragment) saved = (CovidFavoritesFragment) page;
            }
            RecyclerView list = saved == null ? null : saved.getView().findViewById(R.id.recyclerView_latest);
            // The saved page counts as shown only once its list has a row, so this helper cannot
            // wait for an empty saved list.
            if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                return saved;
            }
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("no saved post shown");
    }

    /** The texts the row shows. */
    private static String shown(View view) {
        // A hidden or gone view yields an empty string, and so does everything inside it.
        if (view.getVisibility() != View.VISIBLE) return "";
        // A text view adds its text and a newline, while other views that are not groups add
        // nothing; a row with a visible title and a gone excerpt yields just the title and a
        // newline.
        if (view instanceof TextView) return ((TextView) view).getText() + "\n";
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) text.append(shown(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }
}
