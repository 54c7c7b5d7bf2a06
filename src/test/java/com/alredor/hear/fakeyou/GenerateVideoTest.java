package com.alredor.hear.fakeyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.format.DateFormat;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GenerateVideoTest {
    private static final String VIDEO = "https://storage.googleapis.com/vocodes-public/w2l_inference_output/stub/video.mp4";
    private final Context app = RuntimeEnvironment.getApplication();

    private generate_video openFromHome() throws InterruptedException {
        MainActivity3 home = Robolectric.buildActivity(MainActivity3.class).setup().get();
        home.findViewById(R.id.homeVideo).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(generate_video.class.getName(), intent.getComponent().getClassName());
        assertEquals("null", intent.getStringExtra("keyConectonChco"));
        generate_video screen = Robolectric.buildActivity(generate_video.class, intent).setup().get();
        GalleryAVTest.shown(ShadowDialog.getLatestDialog().findViewById(R.id.OkReadyPermised)).performClick();
        RecyclerView voices = screen.findViewById(R.id.personajes);
        until(() -> voices.getAdapter() != null);
        assertEquals(3, voices.getAdapter().getItemCount());
        return screen;
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(done.getAsBoolean());
    }

    /** Opens the screen with its list page on host, runs the voice-list task through proxy; returns what the task threw. */
    private static List<Throwable> loadVoices(String host, ProxySelector proxy) throws Exception {
        List<Runnable> tasks = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        generate_video screen = Robolectric.buildActivity(generate_video.class, new Intent().putExtra("keyConectonChco", "null")).setup().get();
        Field equals = generate_video.class.getDeclaredField("Equals");
        equals.setAccessible(true);
        equals.set(screen, host);
        return runThrough(tasks, proxy);
    }

    /** Runs the queued tasks one by one on worker threads, connecting through proxy; returns what they threw. */
    static List<Throwable> runThrough(List<Runnable> tasks, ProxySelector proxy) throws InterruptedException {
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        ProxySelector before = ProxySelector.getDefault();
        ProxySelector.setDefault(proxy);
        try {
            for (Runnable task : tasks) {
                Thread worker = new Thread(task);
                worker.setUncaughtExceptionHandler((thread, e) -> thrown.add(e));
                worker.start();
                worker.join();
            }
        } finally {
            ProxySelector.setDefault(before);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return thrown;
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** What the page does for one video: loads, takes the audio, links the result page and then the video. */
    private static void generate(generate_video screen, WebView page) {
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        idleFor(5);
        screen.findViewById(R.id.uppload).performClick();
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> { }, null);
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/audio/media/7")));
        assertEquals("Audio Selected", ((TextView) screen.findViewById(R.id.sssa)).getText().toString());
        screen.findViewById(R.id.genereate).performClick();
        idleFor(5);
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue("\"/w2l/result/WR:stub\"");
        assertEquals("https://fakeyou.com/w2l/result/WR:stub", shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://fakeyou.com/w2l/result/WR:stub");
        idleFor(11);
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue("\"" + VIDEO + "\"");
    }

    private String today() {
        Date now = new Date();
        return "" + DateFormat.format("EEEE", now) + DateFormat.format("dd", now) + DateFormat.format("MMM", now)
                + DateFormat.format("MM", now) + DateFormat.format("yyyy", now);
    }

    @Test
    public void pickedVoiceMakesAVideoThatPlaysSeeksAndIsSaved() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        generate_video screen = openFromHome();
        app.getSharedPreferences("dayceh", Context.MODE_PRIVATE).edit().putString("dayceh_value", today()).commit();
        WebView page = screen.findViewById(R.id.werby);

        screen.findViewById(R.id.okvoiceselect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((RecyclerView) screen.findViewById(R.id.personajes)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgeperson).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.voicemain).getVisibility());
        String voice = shadowOf(page).getLastLoadedUrl();
        assertTrue(voice.startsWith("https://fakeyou.com/w2l/WT:"));

        generate(screen, page);
        assertEquals(voice, shadowOf(page).getLastLoadedUrl());
        assertEquals(4, app.getSharedPreferences("intents", Context.MODE_PRIVATE).getInt("intents_value", 5));

        // The video plays; a drag on the bar seeks it.
        VideoView video = screen.findViewById(R.id.webier);
        ShadowVideoView player = shadowOf(video);
        assertEquals(VIDEO, player.getVideoPath());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        player.setDuration(3000);
        player.getOnPreparedListener().onPrepared(null);
        SeekBar bar = screen.findViewById(R.id.ProgresmusicBar);
        assertEquals(3000, bar.getMax());
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 1500, true);
        assertEquals(1500, video.getCurrentPosition());

        // Saved as a named .mp4 where Rawminf reads, listed and notified.
        screen.findViewById(R.id.onclickdownload).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.editname)).setText("my clip");
        GalleryAVTest.shown(name.findViewById(R.id.OkReadyPermised)).performClick();
        until(() -> app.getSharedPreferences("SavedFinter", Context.MODE_PRIVATE).getString("MRidat", "").contains("\"name\":\"my clip.mp4\""));
        File saved = new File(Environment.getExternalStorageDirectory() + "/Download/" + app.getString(R.string.app_name), "my clip.mp4");
        assertEquals(new File("stubs/files/vocodes-public/w2l_inference_output/stub/video.mp4").length(), saved.length());
        Notification done = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("my clip.mp4", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void spentDailyLimitShowsItsDialogWhichClosesTheScreen() throws Exception {
        generate_video screen = openFromHome();
        app.getSharedPreferences("dayceh", Context.MODE_PRIVATE).edit().putString("dayceh_value", today()).commit();
        app.getSharedPreferences("intents", Context.MODE_PRIVATE).edit().putInt("intents_value", 0).commit();
        generate(screen, screen.findViewById(R.id.werby));
        Dialog limit = ShadowDialog.getLatestDialog();
        assertTrue(limit.isShowing());
        assertNull(limit.findViewById(R.id.editname));
        GalleryAVTest.shown(limit.findViewById(R.id.OkReadyPermised)).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(0, app.getSharedPreferences("intents", Context.MODE_PRIVATE).getInt("intents_value", 5));
    }

    @Test
    public void policyDialogShowsUntilTurnedOffAndOfflineShowsTheBanner() {
        generate_video first = Robolectric.buildActivity(generate_video.class, new Intent().putExtra("keyConectonChco", "null")).setup().get();
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue(policy.isShowing());
        GalleryAVTest.shown(policy.findViewById(R.id.OkReadyPermised)).performClick();
        assertFalse(policy.isShowing());

        app.getSharedPreferences("PolicyAPop", Context.MODE_PRIVATE).edit().putBoolean("PolicyAPop_value", false).commit();
        shadowOf((android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        generate_video second = Robolectric.buildActivity(generate_video.class, new Intent().putExtra("keyConectonChco", "null")).setup().get();
        assertEquals(policy, ShadowDialog.getLatestDialog());
        assertEquals(app.getString(R.string.noconnect), ((TextView) second.findViewById(R.id.titlestalte)).getText().toString());
        assertEquals(View.GONE, second.findViewById(R.id.progresssss).getVisibility());
    }

    @Test
    public void unreachableVoiceListFailsWithoutCrashing() throws Exception {
        // The list page's host does not resolve.
        assertEquals(List.of(), loadVoices("unreachable", ProxySelector.getDefault()));
        assertEquals("Error", ShadowToast.getTextOfLatestToast());

        // The page is read, but the list file it links cannot be opened.
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        assertEquals(List.of(), loadVoices("mediafire", ProxySelector.of(new InetSocketAddress("127.0.0.1", closed))));
    }

    @Test
    public void cancelledAudioPickAnswersThePageWithNothing() throws Exception {
        generate_video screen = openFromHome();
        WebView page = screen.findViewById(R.id.werby);
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        idleFor(5);
        screen.findViewById(R.id.uppload).performClick();
        List<Uri[]> answers = new ArrayList<>();
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, answers::add, null);
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
        assertNotEquals("Audio Selected", ((TextView) screen.findViewById(R.id.sssa)).getText().toString());
    }
}
