package com.alredor.hear.fakeyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String RESULT = "https://fakeyou.com/tts/result/TR:stub";
    private static final String WAV = "https://storage.googleapis.com/vocodes-public/tts_inference_output/stub/voice.wav";

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> opened;

    @Before
    public void grantStorage() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Opens the screen from its home entry, as the app does. */
    private MainActivity open() {
        MainActivity3 home = Robolectric.buildActivity(MainActivity3.class).setup().get();
        home.findViewById(R.id.homeMain).performClick();
        opened = Robolectric.buildActivity(MainActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        return opened.get();
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    /** The site finished loading its start page: the screen restyles it and shows its controls. */
    private static void pageLoaded(WebView page) {
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://fakeyou.com/");
        idleFor(11);
    }

    @Test
    public void resultLinkIsDownloadedUnderANumberListedAndNotified() throws Exception {
        MainActivity screen = open();
        WebView page = screen.findViewById(R.id.identificate);
        WebView result = screen.findViewById(R.id.repuesto);
        pageLoaded(page);
        assertEquals(screen.getString(R.string.a12), ((TextView) screen.findViewById(R.id.faller)).getText().toString());

        // The site moves to its result page; the screen loads it in the second view and reads the
        // download button's link, which the page gives JSON-quoted.
        page.loadUrl(RESULT);
        idleFor(1);
        assertEquals(RESULT, shadowOf(result).getLastLoadedUrl());
        shadowOf(result).getWebViewClient().onPageFinished(result, RESULT);
        idleFor(5);
        // The button is not rendered yet at first: the page is read again after another wait.
        ValueCallback<String> first = shadowOf(result).getLastEvaluatedJavascriptCallback();
        first.onReceiveValue("null");
        idleFor(5);
        assertNotSame(first, shadowOf(result).getLastEvaluatedJavascriptCallback());
        shadowOf(result).getLastEvaluatedJavascriptCallback().onReceiveValue("\"" + WAV + "\"");
        pageLoaded(page);

        // A blank name gives a random number.
        GalleryAVTest.shown(ShadowDialog.getLatestDialog().findViewById(R.id.OkReadyPermised)).performClick();
        waitFor(() -> app.getSharedPreferences("SavedFinter", Context.MODE_PRIVATE).getString("MRidat", null) != null);
        assertEquals(100, ((ProgressBar) screen.findViewById(R.id.ProgressUpload)).getProgress());
        String json = app.getSharedPreferences("SavedFinter", Context.MODE_PRIVATE).getString("MRidat", null);
        String name = json.replaceAll(".*\"name\":\"([^\"]*)\".*", "$1");
        assertTrue(json, name.matches("\\d+\\.wav"));
        File file = new File(Environment.getExternalStorageDirectory(), "Download/" + screen.getString(R.string.app_name) + "/" + name);
        assertEquals(new File("stubs/files/vocodes-public/tts_inference_output/stub/voice.wav").length(), file.length());
        Notification notice = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Download Complete", shadowOf(notice).getContentTitle().toString());
        assertEquals(name, shadowOf(notice).getContentText().toString());

        // The entry opens in the recordings.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        screen.findViewById(R.id.addcmd).performClick();
        Rawminf recordings = Robolectric.buildActivity(Rawminf.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        RecyclerView list = recordings.findViewById(R.id.recyclerfiles);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.clickin).performClick();
        assertEquals(View.VISIBLE, recordings.findViewById(R.id.RvPlayer).getVisibility());
        assertEquals(name, ((TextView) recordings.findViewById(R.id.titleads)).getText().toString());
        recordings.findViewById(R.id.menuimg).performClick();
    }

    @Test
    public void aPageErrorOrNoConnectionOpensTheOfflineScreen() {
        MainActivity failed = open();
        WebView page = failed.findViewById(R.id.identificate);
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "net::ERR_NAME_NOT_RESOLVED", "https://fakeyou.com/");
        assertEquals(nocotenc.class.getName(), shadowOf(failed).getNextStartedActivity().getComponent().getClassName());
        assertTrue(failed.isFinishing());

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity offline = open();
        assertEquals(nocotenc.class.getName(), shadowOf(offline).getNextStartedActivity().getComponent().getClassName());
        assertTrue(offline.isFinishing());
    }

    @Test
    public void themeSwitchWatchesTheAdThenFlipsDarkModeAndRestartsTheSplash() {
        MainActivity screen = open();
        screen.findViewById(R.id.modes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(false, app.getSharedPreferences("Darkmode", Context.MODE_PRIVATE).getBoolean("Darkmode_value", true));
        assertEquals(MainActivity2.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aFinishedScreenShowsNoMoreAdsAndWatchesNoMoreResults() {
        MainActivity screen = open();
        screen.findViewById(R.id.modes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(screen).getNextStartedActivity();
        opened.pause().stop().destroy();

        ((WebView) screen.findViewById(R.id.identificate)).loadUrl(RESULT);
        idleFor(250);
        assertEquals(null, shadowOf((WebView) screen.findViewById(R.id.repuesto)).getLastLoadedUrl());
        assertEquals(false, app.getSharedPreferences("Darkmode", Context.MODE_PRIVATE).getBoolean("Darkmode_value", true));
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void inferenceRequestIsAnsweredAndTheProgressHides() throws Exception {
        MainActivity screen = open();
        screen.findViewById(R.id.clikc).performClick();
        View progress = screen.findViewById(R.id.pb);
        assertEquals(View.VISIBLE, progress.getVisibility());
        waitFor(() -> progress.getVisibility() == View.GONE);
        // The error listener logs "Error" under "Response"; the answer was a JSON object.
        assertTrue(ShadowLog.getLogsForTag("Response").isEmpty());
    }

    @Test
    public void menuTogglesOpensRecordingsAndBackGoesHome() {
        MainActivity screen = open();
        pageLoaded(screen.findViewById(R.id.identificate));
        View panel = screen.findViewById(R.id.RvSettings);
        screen.findViewById(R.id.menuimg).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        screen.findViewById(R.id.addcmd).performClick();
        assertEquals(Rawminf.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.menuimg).performClick();
        assertEquals(View.GONE, panel.getVisibility());

        screen.onBackPressed();
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(screen.isFinishing());
    }
}
