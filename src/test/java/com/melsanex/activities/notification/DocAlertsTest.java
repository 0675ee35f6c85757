package com.melsanex.activities.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.ResourceIds;
import com.melsanex.home.HomeTestUser;
import com.melsanex.home.HomeTileViewActivity;
import com.melsanex.home.tiles.FourViewType;
import com.melsanex.home.tiles.SpecialtyDocAlertCardItem;
import com.melsanex.specialitydocalerts.view.SpecialtyContentFragment2;
import com.melsanex.specialitydocalerts.view.SpecialtyContentsViewActivity;
import com.melsanex.specialitydocalerts.view.SpecialtyDocAlertAdapter;
import com.melsanex.specialitydocalerts.view.SpecialtyDocAlertsListViewActivity;
import com.melsanex.start.AppStart;
import com.melsanex.start.StubServerRule;
import com.melsanex.sync.SyncTestContent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The DocAlerts tile lists the alerts of the DocAlerts feed that a new user's first sync brought, unread first, under
 * the card of the articles of the user's specialty; an alert opened shows its page and stays read (listed under the read
 * ones when the list opens again), and the home's news carousel shows the unread one; an article of the card opens the
 * specialty's articles on it.
 */
@RunWith(RobolectricTestRunner.class)
public class DocAlertsTest {

    @Rule
    public StubServerRule services = new StubServerRule();

    @Test
    public void theTileListsTheAlertsAndTheSpecialtysArticlesAndAnAlertReadStaysRead() throws Exception {
        // two alerts on the DocAlerts feed, each with its page, and the specialty service's articles
        alert("7", "Dosing update");
        alert("8", "Label change");
        services.write("specialty/cardiology.json", "[{\"id\":\"41\",\"type\":\"article\",\"title\":\"Statins in the elderly\","
                + "\"description\":\"<p>A review</p>\",\"date_modified\":\"2026-12-01\",\"date_created\":\"2026-11-30\"}]");
        // a new cardiologist given the specialty feature (beta permission of the account), at home after the first sync
        ActivityController<? extends Activity> homeScreen = SyncTestContent.firstStartHome(services, Map.of(
                "features", "DOC_ALERTS", "specialty", "Cardiology", "featureToggles", "/epoc/Android/ENABLE_SPECIALTY")).setup();
        HomeTileViewActivity home = (HomeTileViewActivity) homeScreen.get();
        // the remote config, which only the CDN's config sync saves, targets cardiology
        Files.write(new File(Epoc.getInstance().getCacheDir(), "android_config.json").toPath(),
                "{\"targeted_specialties\":[\"Cardiology\"]}".getBytes(StandardCharsets.UTF_8));

        Activity list = open(HomeTestUser.tapTile(home, "epoc://dav2/list"));
        assertEquals(SpecialtyDocAlertsListViewActivity.class, list.getClass());
        List<String> rows = rows(list);
        assertEquals("Cardiology alerts: Statins in the elderly", rows.get(0));
        assertEquals(Set.of("Label change", "Dosing update"), new HashSet<>(rows.subList(1, rows.size())));   // both unread

        // the first alert opened: its page, and it is read from then on
        rowView(list, "Label change").performClick();
        Activity page = open(shadowOf(list).getNextStartedActivity());
        assertEquals(NewsMessagesDetailActivity.class, page.getClass());
        assertEquals("Label change", ((TextView) page.findViewById(R.id.da_title)).getText().toString());
        Activity again = open(HomeTestUser.tapTile(home, "epoc://dav2/list"));
        assertEquals(Arrays.asList("Cardiology alerts: Statins in the elderly", "Dosing update", "read:", "Label change"),
                rows(again));

        // the specialty's article
        RecyclerView card = rowView(again, "Cardiology alerts: Statins in the elderly").findViewById(ResourceIds.specialityViewPager);
        laidOut(card).findViewHolderForAdapterPosition(0).itemView.performClick();
        ActivityController<? extends Activity> article = AppStart.start(shadowOf(again).getNextStartedActivity());
        settle();
        assertEquals(SpecialtyContentsViewActivity.class, article.get().getClass());
        article.recreate();   // the device turns, and the article stays shown
        settle();
        SpecialtyContentFragment2 pager = (SpecialtyContentFragment2) ((SpecialtyContentsViewActivity) article.get())
                .getSupportFragmentManager().findFragmentById(R.id.specialtyDocAlertContentLayout);
        assertEquals("Statins in the elderly", pager.getSpecialtyTitle());

        // back at home, its news carousel shows the alert not yet read
        homeScreen.pause().resume();
        assertEquals(1, home.notificationAdapter.getItemCount());
        assertEquals("Dosing update", home.notificationAdapter.getDocAlert(0).getHeadline());
    }

    @Test
    public void anAlertWithoutAPageLetsTheFirstSyncEndAndTheOtherAlertsShow() throws Exception {
        // the feed's first alert has no page (no body URL), the next one has
        alertWithoutPage("6", "Recall notice");
        alert("7", "Dosing update");
        ActivityController<? extends Activity> homeScreen = SyncTestContent.firstStartHome(services, Map.of("features", "DOC_ALERTS")).setup();
        HomeTileViewActivity home = (HomeTileViewActivity) homeScreen.get();

        Activity list = open(HomeTestUser.tapTile(home, "epoc://dav2/list"));
        assertTrue(rows(list).toString(), rows(list).contains("Dosing update"));
    }

    /** An alert of its own schedule on the feed (one alert of a schedule is listed), and its page. */
    private void alert(String id, String headline) throws Exception {
        alertWithoutPage(id, headline);
        services.write("content/da/" + id + "/content.json", "<p>" + headline + " in full</p>");
    }

    /** An alert of its own schedule on the feed, without a page. */
    private void alertWithoutPage(String id, String headline) throws Exception {
        services.write("content/da/" + id + ".json", "{\"schedule_id\":\"7" + id + "\",\"content_id\":\"news\","
                + "\"headline\":\"" + headline + "\",\"state\":\"enabled\",\"message_type\":\"DocAlert\","
                + "\"message_channel\":\"DOCALERT\",\"expiration\":" + (System.currentTimeMillis() + 86_400_000L)
                + ",\"publish_dt\":" + System.currentTimeMillis() + ",\"max_days_active\":30}");
    }

    private static Activity open(Intent intent) throws Exception {
        Activity screen = AppStart.open(intent);
        settle();
        return screen;
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** The rows of the list: the specialty card with its articles, each alert by its headline, the read alerts' header. */
    private static List<String> rows(Activity list) {
        SpecialtyDocAlertAdapter adapter = (SpecialtyDocAlertAdapter) laidOut(list.findViewById(R.id.specialityListView)).getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) rows.add(row(adapter, i));
        rows.remove("");
        return rows;
    }

    private static String row(SpecialtyDocAlertAdapter adapter, int position) {
        Object item = adapter.getItem(position);
        if (item instanceof com.melsanex.monograph3.DocAlert) return ((com.melsanex.monograph3.DocAlert) item).getHeadline();
        if (item instanceof SpecialtyDocAlertCardItem) {
            SpecialtyDocAlertCardItem card = (SpecialtyDocAlertCardItem) item;
            StringBuilder text = new StringBuilder(card.getTitle()).append(':');
            for (Object article : card.getListItem()) text.append(' ').append(((com.melsanex.rest.sdk.response.SpecialtyListResponse.SpecialtyItem) article).getTitle());
            return text.toString();
        }
        return item instanceof FourViewType ? "read:" : "";
    }

    private static View rowView(Activity list, String row) {
        RecyclerView view = laidOut(list.findViewById(R.id.specialityListView));
        SpecialtyDocAlertAdapter adapter = (SpecialtyDocAlertAdapter) view.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (row.equals(row(adapter, i))) {
                view.scrollToPosition(i);
                return laidOut(view).findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no row " + row);
    }
}
