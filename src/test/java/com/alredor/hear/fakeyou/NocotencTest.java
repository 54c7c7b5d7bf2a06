package com.alredor.hear.fakeyou;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NocotencTest {

    @Test
    public void rateWithoutPlayServicesShowsTheFailureToast() throws Exception {
        // No Play Store here: its review service can not be bound.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE");
        nocotenc screen = Robolectric.buildActivity(nocotenc.class).setup().get();
        screen.findViewById(R.id.compravarios).performClick();
        for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("In-App Request Failed", ShadowToast.getTextOfLatestToast());
    }
}
