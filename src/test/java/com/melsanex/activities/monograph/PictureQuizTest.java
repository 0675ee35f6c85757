/*
 * Checks the picture quiz screen reached from its home tile, for a user whose features include
 * PICTURE_QUIZ. The first test reads the URL its WebView loaded. The second waits for a stubbed
 * message page to appear over the screen. Both build the started screen from the Intent that the
 * tile tap recorded.
 */
package com.melsanex.activities.monograph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.PictureQuizActivity;
import com.melsanex.agilemessage.view.AgileMessageContainer;
import com.melsanex.home.HomeTestUser;
import com.melsanex.start.StubServerRule;
import com.melsanex.sync.SyncTestContent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** The picture quiz tile opens the quiz screen, which loads the quiz list page of the app's web host for the user. */
@RunWith(RobolectricTestRunner.class)
public class PictureQuizTest {

    @Rule
    public StubServerRule services = new StubServerRule();

    @Test
    public void thePictureQuizTileLoadsTheQuizListOfTheWebHost() throws Exception {
        Activity home = SyncTestContent.firstStartHome(services, Map.of("features", "DRUGS,PICTURE_QUIZ")).setup().get();
        Intent started = HomeTestUser.tapTile(home, "epoc://pictureQuiz");
        assertEquals(PictureQuizActivity.class.getName(), started.getComponent().getClassName());
        PictureQuizActivity quiz = Robolectric.buildActivity(PictureQuizActivity.class, started).setup().get();

        assertEquals("https://127.0.0.1:" + HomeTestUser.stub.port() + "/e/docalert/quizlist/view?EpocUID="
                + Epoc.getAuthCredentials().getUserIdObj(), shadowOf((WebView) quiz.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void theQuizScreenShowsTheAdServersPictureQuizMessage() throws Exception {
        // The page the stub serves at this path; its text is what the test looks for in the
        // message's WebView.
        services.write("ads/adserver.example_Mobile_App_PictureQuiz_List.html", "<html><body><p>Quiz of the week</p></body></html>");
        Activity home = SyncTestContent.firstStartHome(services, Map.of("features", "DRUGS,PICTURE_QUIZ")).setup().get();
        PictureQuizActivity quiz = Robolectric.buildActivity(PictureQuizActivity.class,
                HomeTestUser.tapTile(home, "epoc://pictureQuiz")).setup().get();

        View top = null;
        // top starts as null, so the loop runs at least once. It stops when the decor view's first
        // child is the message container or after 200 rounds of 25 ms, about 5 s. If it times out,
        // the assert below fails with a message instead of a cast error.
        for (int i = 0; i < 200 && !(top instanceof AgileMessageContainer); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            top = ((ViewGroup) quiz.getWindow().getDecorView()).getChildAt(0);
        }
        assertTrue("no ad message over the quiz", top instanceof AgileMessageContainer);
        // The message page is the first child of the container's first child, and it is loaded
        // with loadDataWithBaseURL.
        WebView message = (WebView) ((ViewGroup) ((ViewGroup) top).getChildAt(0)).getChildAt(0);
        assertTrue(shadowOf(message).getLastLoadDataWithBaseURL().data.contains("Quiz of the week"));
    }
}
