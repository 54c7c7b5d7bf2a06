package com.alredor.hear.fakeyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.CookieHandler;
import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ValueTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void theAppsSoundsPlay() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /** Opened the way mediante's coins button opens it. */
    private Value open() {
        Intent intent = new Intent(context, Value.class).putExtra("keyConectonDonate", 0);
        Value screen = Robolectric.buildActivity(Value.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private int coins() {
        return context.getSharedPreferences("SiriCoins", Context.MODE_PRIVATE).getInt("SiriCoins_Value", 0);
    }

    /** Lets the screen's 3 s purchase check run. */
    private static void waitForTheCheck() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    @Test
    public void storeButtonsGrantNothingWithoutBilling() {
        Value screen = open();
        screen.findViewById(R.id.openpoppremium).performClick();
        screen.findViewById(R.id.openreund2).performClick();
        screen.findViewById(R.id.openreund5).performClick();
        screen.findViewById(R.id.openreund).performClick();
        screen.findViewById(R.id.prute).performClick();
        assertEquals("500", ((TextView) screen.findViewById(R.id.identic)).getText().toString());
        screen.findViewById(R.id.coutn).performClick();
        waitForTheCheck();

        // Billing answers unavailable: the buttons get no purchase flow, nothing is started or granted.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(0, coins());
        assertFalse(context.getSharedPreferences("vitwe", Context.MODE_PRIVATE).getBoolean("vitwe_value", false));
        assertFalse(context.getSharedPreferences("sub", Context.MODE_PRIVATE).getBoolean("sub_value", true));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.comprapremium).getVisibility());
    }

    @Test
    public void purchaseNotSignedByTheStoreIsRefused() throws Exception {
        Value screen = open();
        String json = "{\"orderId\":\"GPA.0000\",\"productId\":\"fakcoin4\",\"purchaseState\":0,\"purchaseToken\":\"token\",\"acknowledged\":false}";
        String forged = Base64.encodeToString("not the store's signature".getBytes(), Base64.NO_WRAP);

        screen.verifyCoinPurchase(new Purchase(json, forged));
        assertEquals("Error : Invalid Purchase", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        screen.verifySubPurchase(new Purchase(json, ""));
        assertEquals("Error : Invalid Purchase", ShadowToast.getTextOfLatestToast());

        waitForTheCheck();
        assertEquals(0, coins());
        assertFalse(context.getSharedPreferences("sub", Context.MODE_PRIVATE).getBoolean("sub_value", true));
    }

    @Test
    public void rewardedAdAddsOneCoin() {
        Value screen = open();
        screen.findViewById(R.id.View1).performClick();
        waitForTheCheck();
        assertEquals(1, coins());
        assertEquals("1", ((TextView) screen.findViewById(R.id.Resourceint)).getText().toString());
    }

    @Test
    public void offlineTheAdButtonShowsTheBannerAndAddsNothing() {
        Value screen = open();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        screen.findViewById(R.id.View2).performClick();
        waitForTheCheck();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.RbState).getVisibility());
        assertEquals(0, coins());
    }

    @Test
    public void promoCodeAddsItsCoinsOnlyOnce() throws Exception {
        Value screen = open();
        assertEquals("\uD83D\uDE1C   ¡YEAHH!   \uD83D\uDE0E", redeem(screen, "PROMO50"));
        assertEquals(50, coins());
        assertEquals("50", ((TextView) screen.findViewById(R.id.Resourceint)).getText().toString());

        assertEquals("Code Exist", redeem(screen, "PROMO50"));
        assertEquals("Error Code", redeem(screen, "PROMO60"));
        assertEquals(50, coins());
    }

    @Test
    public void promoCodeCheckThatCannotReadTheFileEndsAndAddsNothing() throws Exception {
        // The file host does not resolve: its error is shown and the check ends.
        Value screen = open();
        Field host = Value.class.getDeclaredField("Equals");
        host.setAccessible(true);
        host.set(screen, "nosuchhost");
        redeem(screen, "PROMO50");
        waitForTheCode(screen);
        assertTrue(ShadowToast.showedToast("Error"));
        assertEquals(View.GONE, screen.findViewById(R.id.PbCheckCoin).getVisibility());

        // The page is read but opening the file fails (a connection that cannot send its cookies).
        screen = open();
        CookieHandler.setDefault(new CookieHandler() {
            @Override
            public Map<String, List<String>> get(URI uri, Map<String, List<String>> headers) throws IOException {
                throw new IOException("connection lost");
            }

            @Override
            public void put(URI uri, Map<String, List<String>> headers) {
            }
        });
        try {
            redeem(screen, "PROMO50");
            waitForTheCode(screen);
        } finally {
            CookieHandler.setDefault(null);
        }
        assertEquals(View.GONE, screen.findViewById(R.id.PbCheckCoin).getVisibility());
        assertEquals(0, coins());
    }

    /** Waits until the code check hides its progress, as it does when it ends. */
    private static void waitForTheCode(Value screen) throws InterruptedException {
        for (int i = 0; i < 200 && screen.findViewById(R.id.PbCheckCoin).getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String redeem(Value screen, String code) throws InterruptedException {
        ShadowToast.reset();
        screen.findViewById(R.id.initSearch).performClick();
        EditText field = screen.findViewById(R.id.rangetngi);
        field.setText(code);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
