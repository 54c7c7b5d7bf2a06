package com.alredor.hear.fakeyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BoterTest {

    /** Lets the network threads answer and the main looper's timers run until the condition holds. */
    static void waitFor(BooleanSupplier condition) {
        boolean held = condition.getAsBoolean();
        for (int i = 0; i < 100 && !held; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            held = condition.getAsBoolean();
        }
        assertTrue("timed out", held);
    }

    /** Home → boter: boter reads the stand-in's commands, caches them and opens the chat. */
    static Intent openChatFromHome() {
        MainActivity3 home = Robolectric.buildActivity(MainActivity3.class).setup().get();
        home.findViewById(R.id.homeBoter).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(boter.class.getName(), intent.getComponent().getClassName());
        boter loader = Robolectric.buildActivity(boter.class, intent).setup().get();
        Intent[] chat = new Intent[1];
        waitFor(() -> (chat[0] = shadowOf(loader).getNextStartedActivity()) != null);
        assertEquals(mediante.class.getName(), chat[0].getComponent().getClassName());
        assertTrue(loader.isFinishing());
        return chat[0];
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void readsTheCommandsCachesThemAndOpensTheChat() {
        openChatFromHome();
        String json = app().getSharedPreferences("SavedFintersss", Context.MODE_PRIVATE).getString("taskFintersss", null);
        assertTrue(json.split("\"Pron1\"").length - 1 >= 12); // the 12 seeded, and any taught since
        assertTrue(json.contains("\"Pron1\":\"hello\""));
    }

    /** The records the stand-in serves to boter's readAll. */
    private static JSONArray served() throws Exception {
        try (InputStream in = new URL("https://script.google.com/macros/s/YOUR_SCRIPT_ID/exec?action=readAll").openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("records");
        }
    }

    @Test
    public void offlineOpensTheChatOnlyWithMoreThanTenCachedCommandsElseRetriesUntilOnline() throws Exception {
        ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        for (int cached : new int[]{11, 10}) {
            app().getSharedPreferences("SavedFintersss", Context.MODE_PRIVATE).edit()
                    .putString("taskFintersss", "[" + String.join(",", Collections.nCopies(cached, "{\"Pron1\":\"hi\"}")) + "]").commit();
            boter loader = Robolectric.buildActivity(boter.class).setup().get();
            Intent chat = shadowOf(loader).getNextStartedActivity();
            if (cached == 11) {
                assertEquals("MODE OFFLINE", ShadowToast.getTextOfLatestToast());
                assertEquals(mediante.class.getName(), chat.getComponent().getClassName());
            } else {
                assertNull(chat);
                assertEquals(View.VISIBLE, loader.findViewById(R.id.RbState).getVisibility());
                // The 10 s countdown checks again; once online it reads the commands and opens the chat.
                shadowOf(network).setActiveNetworkInfo(online);
                waitFor(() -> shadowOf(loader).getNextStartedActivity() != null);
                assertEquals(View.GONE, loader.findViewById(R.id.RbState).getVisibility());
                // The cache now holds the served records alone, none of the stale ones before them.
                String json = app().getSharedPreferences("SavedFintersss", Context.MODE_PRIVATE).getString("taskFintersss", null);
                assertEquals(served().length(), new JSONArray(json).length());
                assertFalse(json.contains("{\"Pron1\":\"hi\"}"));
            }
        }
    }

    /** Closed while it waits offline, the loading screen does not open the chat once the connection is back. */
    @Test
    public void aClosedLoadingScreenStopsRetrying() throws Exception {
        ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        app().getSharedPreferences("SavedFintersss", Context.MODE_PRIVATE).edit().remove("taskFintersss").commit();
        ActivityController<boter> loader = Robolectric.buildActivity(boter.class).setup();
        loader.pause().stop().destroy();
        shadowOf(network).setActiveNetworkInfo(online);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertNull(shadowOf(loader.get()).getNextStartedActivity());
    }

    /** A body that is not the records, or a record without all its keys, leaves the cache and retries. */
    @Test
    public void aResponseThatFailsToParseKeepsTheCacheAndStartsTheRetryCountdown() throws Exception {
        String cache = "[" + String.join(",", Collections.nCopies(11, "{\"Pron1\":\"hi\"}")) + "]";
        app().getSharedPreferences("SavedFintersss", Context.MODE_PRIVATE).edit().putString("taskFintersss", cache).commit();
        boter loader = Robolectric.buildActivity(boter.class).create().get();
        Method showJSON = boter.class.getDeclaredMethod("showJSON", String.class);
        showJSON.setAccessible(true);
        for (String body : new String[]{"<html><body>Error</body></html>", "{\"records\":[{\"uPg1\":\"hello\"}]}"}) {
            showJSON.invoke(loader, body);
            assertEquals(cache, app().getSharedPreferences("SavedFintersss", Context.MODE_PRIVATE).getString("taskFintersss", null));
            assertNull(shadowOf(loader).getNextStartedActivity());
            assertEquals(View.VISIBLE, loader.findViewById(R.id.RbState).getVisibility());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(((ProgressBar) loader.findViewById(R.id.pbProcessigSkin)).getProgress() > 0);
    }
}
