package com.alredor.hear.fakeyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BoterTest {

    /** Idles the main looper until the condition holds (the network answers on other threads). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        boolean held = condition.getAsBoolean();
        for (int i = 0; i < 200 && !held; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            held = condition.getAsBoolean();
        }
        assertTrue("timed out", held);
    }

    /** Home → boter: boter reads the stand-in's commands, caches them and opens the chat. */
    static Intent openChatFromHome() throws InterruptedException {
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

    private static String cache() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("SavedFintersss", Context.MODE_PRIVATE).getString("taskFintersss", null);
    }

    private static void offline() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
    }

    @Test
    public void readsTheCommandsCachesThemAndOpensTheChat() throws Exception {
        openChatFromHome();
        // The stand-in's 12 seeded records, cached in boter's record form.
        String json = cache();
        assertEquals(12, json.split("\"Pron1\"").length - 1);
        assertTrue(json.contains("\"Pron1\":\"hello\""));
    }

    @Test
    public void offlineOpensTheChatOnlyWithMoreThanTenCachedCommands() throws Exception {
        openChatFromHome();
        String twelve = cache();
        offline();

        boter loader = Robolectric.buildActivity(boter.class).setup().get();
        assertEquals("MODE OFFLINE", ShadowToast.getTextOfLatestToast());
        assertEquals(mediante.class.getName(), shadowOf(loader).getNextStartedActivity().getComponent().getClassName());

        // Ten cached records are not enough: the state view shows and boter stays.
        String ten = twelve.substring(0, twelve.indexOf("{\"Pron1\"", nth(twelve, 10))) ;
        RuntimeEnvironment.getApplication().getSharedPreferences("SavedFintersss", Context.MODE_PRIVATE).edit()
                .putString("taskFintersss", ten.substring(0, ten.length() - 1) + "]").commit();
        loader = Robolectric.buildActivity(boter.class).setup().get();
        assertEquals(View.VISIBLE, loader.findViewById(R.id.RbState).getVisibility());
        assertNull(shadowOf(loader).getNextStartedActivity());
    }

    private static int nth(String s, int n) {
        int at = -1;
        for (int i = 0; i < n; i++) at = s.indexOf("{\"Pron1\"", at + 1);
        return at + 1;
    }
}
