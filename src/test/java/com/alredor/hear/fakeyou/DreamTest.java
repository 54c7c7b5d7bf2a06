package com.alredor.hear.fakeyou;

import static org.junit.Assert.assertArrayEquals;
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
import android.util.Base64;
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
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DreamTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private dream openFromHome() {
        return controllerFromHome().get();
    }

    private ActivityController<dream> controllerFromHome() {
        MainActivity3 home = Robolectric.buildActivity(MainActivity3.class).setup().get();
        home.findViewById(R.id.homeDream).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(dream.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(dream.class, intent).setup();
    }

    private void premium() {
        app.getSharedPreferences("sub", Context.MODE_PRIVATE).edit().putBoolean("sub_value", true).commit();
        app.getSharedPreferences("vitwe", Context.MODE_PRIVATE).edit().putBoolean("vitwe_value", true).commit();
    }

    /** Opens the screen and runs its effect-list task with connections going through proxy; returns what the task threw. */
    private List<Throwable> loadEffectsThrough(ProxySelector proxy) throws InterruptedException {
        List<Runnable> tasks = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        openFromHome();
        return GenerateVideoTest.runThrough(tasks, proxy);
    }

    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    private static RecyclerView effectsLoaded(dream screen) throws InterruptedException {
        RecyclerView effects = screen.findViewById(R.id.rvvoicess);
        until(() -> effects.getAdapter() != null);
        assertEquals(3, effects.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.mvprogress).getVisibility());
        return effects;
    }

    @Test
    public void premiumEffectResultIsStoredWhereRawminfReadsListedAndNotified() throws Exception {
        // As on a device, the public Download folder lies in external storage (Robolectric keeps
        // two separate temp folders unless told).
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        premium();
        dream screen = openFromHome();
        WebView page = screen.findViewById(R.id.webingdd);
        assertEquals("https://voicechanger.io/", shadowOf(page).getLastLoadedUrl());
        RecyclerView effects = effectsLoaded(screen);
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://voicechanger.io/");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Upload: the page's file input opens the chooser; the picked audio goes back to the page.
        screen.findViewById(R.id.uppload).performClick();
        Uri[][] given = new Uri[1][];
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, uris -> given[0] = uris, null);
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        Uri audio = Uri.parse("content://media/external/audio/media/7");
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(audio));
        assertArrayEquals(new Uri[]{audio}, given[0]);
        assertEquals("Audio Selected", ((TextView) screen.findViewById(R.id.sssa)).getText().toString());

        // Pick the second effect: the page's second voice card is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        effects.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgeperson).performClick();
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("getElementsByClassName('voice-card')[1]"));

        // Save: a name, the page's result blob, and its data through the bridge become a file.
        screen.findViewById(R.id.onclickdownload).performClick();
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.editname)).setText("robot");
        GalleryAVTest.shown(name.findViewById(R.id.OkReadyPermised)).performClick();
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue("\"blob:https://voicechanger.io/5f2c\"");
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("Android.getBase64FromBlobData"));
        byte[] wav = Files.readAllBytes(new File("stubs/files/vocodes-public/tts_inference_output/stub/voice.wav").toPath());
        Object bridge = shadowOf(page).getJavascriptInterface("Android");
        bridge.getClass().getMethod("getBase64FromBlobData", String.class)
                .invoke(bridge, "data:audio/wav;base64," + Base64.encodeToString(wav, Base64.NO_WRAP));

        File saved = new File(Environment.getExternalStorageDirectory() + "/Download/" + app.getString(R.string.app_name), "robot_.wav");
        assertArrayEquals(wav, Files.readAllBytes(saved.toPath()));
        until(() -> app.getSharedPreferences("SavedFinter", Context.MODE_PRIVATE).getString("MRidat", "").contains("\"name\":\"robot_.wav\""));
        Notification done = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("robot_.wav", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void withoutPremiumTheListShowsButEffectsAndGenerateOnlyShowTheNotice() throws Exception {
        dream screen = openFromHome();
        RecyclerView effects = effectsLoaded(screen);
        shadowOf(Looper.getMainLooper()).idle();
        effects.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgeperson).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals(app.getString(R.string.resssta), ((TextView) notice.findViewById(R.id.titielderw)).getText().toString());
        GalleryAVTest.shown(notice.findViewById(R.id.OkReadyPermised)).performClick();
        assertFalse(notice.isShowing());

        screen.findViewById(R.id.genereate).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, shadowOf((WebView) screen.findViewById(R.id.webingdd)).getLastLoadedUrl());
    }

    @Test
    public void unreachableEffectListShowsTheErrorWithoutCrashing() throws Exception {
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        // Offline: every connection, the page's too, goes to a SOCKS proxy on a closed port.
        Proxy refused = new Proxy(Proxy.Type.SOCKS, new InetSocketAddress("127.0.0.1", closed));
        assertEquals(List.of(), loadEffectsThrough(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return List.of(refused);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        }));
        assertEquals("Error", ShadowToast.getTextOfLatestToast());

        // The page is read, but the list file it links cannot be opened.
        assertEquals(List.of(), loadEffectsThrough(ProxySelector.of(new InetSocketAddress("127.0.0.1", closed))));
    }

    @Test
    public void cancelledAudioPickAnswersThePageWithNothing() throws Exception {
        premium();
        dream screen = openFromHome();
        WebView page = screen.findViewById(R.id.webingdd);
        effectsLoaded(screen);
        screen.findViewById(R.id.uppload).performClick();
        List<Uri[]> answers = new ArrayList<>();
        shadowOf(page).getWebChromeClient().onShowFileChooser(page, answers::add, null);
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertEquals(1, answers.size());
        assertNull(answers.get(0));
        assertNotEquals("Audio Selected", ((TextView) screen.findViewById(R.id.sssa)).getText().toString());
    }

    @Test
    public void leavingStopsTheSaveCheck() throws Exception {
        premium();
        ActivityController<dream> controller = controllerFromHome();
        effectsLoaded(controller.get());
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
