package com.alredor.hear.fakeyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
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
    public void homeOpensEachScreen() {
        MainActivity3 home = Robolectric.buildActivity(MainActivity3.class).setup().get();
        home.findViewById(R.id.homeSeet).performClick();
        assertEquals(seet.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
