package com.alredor.hear.fakeyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashAppliesTheSavedLanguageAndOpensHomeAfterSixSeconds() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("Hombre", Context.MODE_PRIVATE).edit().putString("Hombre_value", "pt").commit();
        ActivityController<MainActivity2> splash = Robolectric.buildActivity(MainActivity2.class).setup();
        assertEquals("pt", Locale.getDefault().getLanguage());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(null, shadowOf(splash.get()).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent home = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity3.class.getName(), home.getComponent().getClassName());
        assertEquals(1, home.getIntExtra("KeY_", 0));
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void aRotatedSplashOpensHomeOnceAndOneClosedByBackOpensNothing() {
        ActivityController<MainActivity2> splash = Robolectric.buildActivity(MainActivity2.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        splash.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(MainActivity3.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, shadowOf(splash.get()).getNextStartedActivity());

        ActivityController<MainActivity2> closed = Robolectric.buildActivity(MainActivity2.class).setup();
        closed.get().onBackPressed();
        closed.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(null, shadowOf(closed.get()).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "es-rES")
    public void withNothingSavedTheDevicesLanguageReachesTheScreensAfterTheSplash() {
        ActivityController<MainActivity2> splash = Robolectric.buildActivity(MainActivity2.class).setup();
        assertEquals("es", Locale.getDefault().getLanguage());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        MainActivity3 home = Robolectric.buildActivity(MainActivity3.class, shadowOf(splash.get()).getNextStartedActivity()).setup().get();
        home.findViewById(R.id.homeSeet).performClick();
        seet languages = Robolectric.buildActivity(seet.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(Color.parseColor("#FFC107"), ((TextView) languages.findViewById(R.id.pref2)).getCurrentTextColor());
    }

    @Test
    public void bothHomesOpenEachScreenThatNothingElseStarts() {
        int[] entries = {R.id.homeMain, R.id.homeMain5, R.id.homeDream, R.id.homeVideo, R.id.homeBoter, R.id.homeRumer, R.id.homeSeet};
        Class<?>[] screens = {MainActivity.class, MainActivity5.class, dream.class, generate_video.class, boter.class, rumer.class, seet.class};
        for (Class<? extends MainActivity3> type : List.of(MainActivity3.class, MainActivity4.class)) {
            MainActivity3 home = Robolectric.buildActivity(type).setup().get();
            for (int i = 0; i < entries.length; i++) {
                home.findViewById(entries[i]).performClick();
                Intent opened = shadowOf(home).getNextStartedActivity();
                assertEquals(screens[i].getName(), opened.getComponent().getClassName());
                if (screens[i] == generate_video.class) {
                    assertEquals("null", opened.getStringExtra("keyConectonChco"));
                }
            }
        }
    }
}
