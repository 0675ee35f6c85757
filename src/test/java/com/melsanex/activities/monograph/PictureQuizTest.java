package com.melsanex.activities.monograph;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.FavoriteMonographsActivity;
import com.melsanex.activities.PictureQuizActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The picture quiz tile opens the quiz screen, which loads the quiz list page of the app's web host for the user. */
@RunWith(RobolectricTestRunner.class)
public class PictureQuizTest {

    @Test
    public void thePictureQuizTileLoadsTheQuizListOfTheWebHost() throws Exception {
        ContentDb.open();
        StubServer stub = ContentDb.signIn("DRUGS,PICTURE_QUIZ");
        Epoc.getInstance().getAppPreferences().setEcomProxy("127.0.0.1:" + stub.port());   // the web host setting at the stub

        Robolectric.setupActivity(FavoriteMonographsActivity.class).openScreen("epoc://pictureQuiz", "src:home");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PictureQuizActivity.class.getName(), started.getComponent().getClassName());
        PictureQuizActivity quiz = Robolectric.buildActivity(PictureQuizActivity.class, started).setup().get();

        assertEquals("https://127.0.0.1:" + stub.port() + "/e/docalert/quizlist/view?EpocUID=" + Epoc.getAuthCredentials().getUserIdObj(),
                shadowOf((WebView) quiz.findViewById(R.id.webview)).getLastLoadedUrl());
        stub.stop();
    }
}
