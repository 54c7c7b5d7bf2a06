package com.alredor.hear.fakeyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SeetTest {

    @Test
    public void chosenLanguageIsStoredAndTheSplashRestartsWithIt() {
        seet screen = Robolectric.buildActivity(seet.class).setup().get();
        screen.findViewById(R.id.Ocheck2).performClick();

        Context context = RuntimeEnvironment.getApplication();
        assertEquals("es", context.getSharedPreferences("Hombre", Context.MODE_PRIVATE).getString("Hombre_value", null));
        Intent restart = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity2.class.getName(), restart.getComponent().getClassName());
        assertTrue(screen.isFinishing());

        Robolectric.buildActivity(MainActivity2.class, restart).setup();
        assertEquals("es", Locale.getDefault().getLanguage());
    }

    @Test
    public void switchesAreSavedAndReadBackOnReopening() {
        seet screen = Robolectric.buildActivity(seet.class).setup().get();
        SwitchButton animation = screen.findViewById(R.id.Activate1);
        SwitchButton policy = screen.findViewById(R.id.Activate2);
        assertTrue(animation.isChecked());
        animation.performClick();
        policy.performClick();

        seet reopened = Robolectric.buildActivity(seet.class).setup().get();
        assertFalse(((SwitchButton) reopened.findViewById(R.id.Activate1)).isChecked());
        assertFalse(((SwitchButton) reopened.findViewById(R.id.Activate2)).isChecked());
    }

    @Test
    public void linksOpenTheBrowser() {
        seet screen = Robolectric.buildActivity(seet.class).setup().get();
        screen.findViewById(R.id.youtube).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());
    }
}
