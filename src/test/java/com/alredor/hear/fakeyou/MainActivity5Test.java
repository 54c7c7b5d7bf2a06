package com.alredor.hear.fakeyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivity5Test {
    private static final String WAV = "https://storage.googleapis.com/vocodes-public/tts_inference_output/stub/voice.wav";
    private final Context app = RuntimeEnvironment.getApplication();

    private MainActivity5 openFromHome() {
        return controllerFromHome().get();
    }

    private ActivityController<MainActivity5> controllerFromHome() {
        MainActivity3 home = Robolectric.buildActivity(MainActivity3.class).setup().get();
        home.findViewById(R.id.homeMain5).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MainActivity5.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity5.class, intent).setup();
    }

    /** Every player the screen makes, each taking any file as 1 s of audio. */
    private static List<MediaPlayer> playersMade() {
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        return players;
    }

    /** Picks the first voice, speaks a text and waits until its preview is fetched and set up. */
    private static void speak(MainActivity5 screen) throws InterruptedException {
        WebView page = screen.findViewById(R.id.finanze);

        // A voice loads the page; 5 s after it finishes the text box and Speak come back.
        pickVoice(screen, 0);
        assertEquals("https://texttospeechrobot.com/tts/es/texto-a-voz/", shadowOf(page).getLastLoadedUrl());
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.speaking).getVisibility());

        // Speak fills the page's form; 5 s later the page's audio link is read and fetched as pp.mp3.
        ((EditText) screen.findViewById(R.id.textuser)).setText("Hola amigo");
        screen.findViewById(R.id.speaking).performClick();
        String script = shadowOf(page).getLastLoadedUrl();
        assertTrue(script.contains("'es-ES_EnriqueVoice'") && script.contains("'Hola amigo'"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue("\"" + WAV + "\"");
        until(() -> screen.findViewById(R.id.PlayigButonMusic).getVisibility() == View.VISIBLE);
    }

    /** The threads that keep the seek bar at the preview's position. */
    private static Set<Thread> positionThreads() {
        Set<Thread> found = new HashSet<>();
        Thread.getAllStackTraces().forEach((thread, frames) -> {
            for (StackTraceElement frame : frames) {
                if (frame.getClassName().equals(MainActivity5.class.getName() + "$MediaObserver")) {
                    found.add(thread);
                }
            }
        });
        return found;
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    private static void pickVoice(MainActivity5 screen, int position) {
        screen.findViewById(R.id.okvoiceselect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView voices = screen.findViewById(R.id.rv_voices);
        assertEquals(34, voices.getAdapter().getItemCount());
        voices.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.imgeperson).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.boyfin).getVisibility());
    }

    @Test
    public void spokenTextPreviewPlaysAndPremiumSaveIsListed() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        List<MediaPlayer> players = playersMade();
        MainActivity5 screen = openFromHome();
        speak(screen);
        File folder = new File(Environment.getExternalStorageDirectory() + "/Download/" + app.getString(R.string.app_name));
        assertEquals(new File("stubs/files/vocodes-public/tts_inference_output/stub/voice.wav").length(), new File(folder, "pp.mp3").length());

        // Play fetches the preview again and starts it.
        screen.findViewById(R.id.PlayigButonMusic).performClick();
        until(() -> players.get(players.size() - 1).isPlaying());

        // Save with both premium flags: a named copy where Rawminf reads, listed and notified.
        app.getSharedPreferences("sub", Context.MODE_PRIVATE).edit().putBoolean("sub_value", true).commit();
        app.getSharedPreferences("vitwe", Context.MODE_PRIVATE).edit().putBoolean("vitwe_value", true).commit();
        screen.findViewById(R.id.onclickdownload).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.editname)).setText("mi voz");
        GalleryAVTest.shown(name.findViewById(R.id.OkReadyPermised)).performClick();
        until(() -> app.getSharedPreferences("SavedFinter", Context.MODE_PRIVATE).getString("MRidat", "").contains("\"name\":\"mi voz.mp3\""));
        assertTrue(new File(folder, "mi voz.mp3").exists());
        Notification done = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("mi voz.mp3", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void emptyTextIsRefusedAndSaveWithoutPremiumShowsTheNotice() {
        MainActivity5 screen = openFromHome();
        WebView page = screen.findViewById(R.id.finanze);
        pickVoice(screen, 8);
        String voicePage = shadowOf(page).getLastLoadedUrl();
        screen.findViewById(R.id.speaking).performClick();
        assertEquals(voicePage, shadowOf(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.RbState).getVisibility());
        assertEquals(app.getString(R.string.emptytxt), ((TextView) screen.findViewById(R.id.titlestalte)).getText().toString());

        screen.findViewById(R.id.onclickdownload).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertNull(notice.findViewById(R.id.editname));
        GalleryAVTest.shown(notice.findViewById(R.id.OkReadyPermised)).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pausePausesThePreviewAndANewPreviewReleasesTheOldPlayer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        List<MediaPlayer> players = playersMade();
        MainActivity5 screen = openFromHome();
        speak(screen);
        MediaPlayer waiting = players.get(players.size() - 1);

        // Play fetches the preview again; the player that waited is released.
        screen.findViewById(R.id.PlayigButonMusic).performClick();
        until(() -> players.get(players.size() - 1).isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(waiting).getState());

        // Pause pauses that player and fetches nothing.
        MediaPlayer playing = players.get(players.size() - 1);
        screen.findViewById(R.id.PlayigButonMusic).performClick();
        assertFalse(playing.isPlaying());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.PlayigButonMusic).getVisibility());
    }

    @Test
    public void unplayablePreviewShowsTheDownloadError() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        speak(openFromHome());
        assertEquals("Error x028", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leavingStopsTheHeaderCycleAndTheWaitingPreviewsThread() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        playersMade();
        Set<Thread> before = positionThreads();
        ActivityController<MainActivity5> controller = controllerFromHome();
        speak(controller.get());
        // The thread shows its frames once it has begun to run.
        until(() -> !before.containsAll(positionThreads()));
        Set<Thread> started = positionThreads();
        started.removeAll(before);
        assertEquals(1, started.size());

        controller.pause().stop().destroy();
        for (Thread thread : started) {
            thread.join(1000);
            assertFalse(thread.isAlive());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
