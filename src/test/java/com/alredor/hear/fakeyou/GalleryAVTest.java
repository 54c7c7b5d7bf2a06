package com.alredor.hear.fakeyou;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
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
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class GalleryAVTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Fails unless the button is laid out inside its window with a width and a height, scrolled to
     * as a person would, so a layout that hides it fails the test that presses it.
     */
    static View shown(View button) {
        shadowOf(Looper.getMainLooper()).idle();
        button.requestRectangleOnScreen(new Rect(0, 0, button.getWidth(), button.getHeight()), true);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        View window = button.getRootView();
        String where = button.getResources().getResourceEntryName(button.getId()) + " at " + at[0] + "," + at[1] + " "
                + button.getWidth() + "x" + button.getHeight() + " in " + window.getWidth() + "x" + window.getHeight();
        assertTrue(where, button.isShown() && button.getWidth() > 0 && button.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
                && at[0] + button.getWidth() <= window.getWidth() && at[1] + button.getHeight() <= window.getHeight());
        return button;
    }

    /** Opened the way mediante's avatar button opens it (no extras), once its catalogue is in. */
    static GalleryAV openWithCatalogue() throws InterruptedException {
        GalleryAV screen = Robolectric.buildActivity(GalleryAV.class, new Intent(RuntimeEnvironment.getApplication(), GalleryAV.class)).setup().get();
        waitFor(() -> screen.findViewById(R.id.PbLoading).getVisibility() == View.GONE);
        return screen;
    }

    /** Presses a skin's card in the catalogue: the screen previews it, ready to buy. */
    static void preview(GalleryAV screen, String skin) {
        RecyclerView list = screen.findViewById(R.id.item_skins);
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 400);
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i);
            if (((TextView) card.findViewById(R.id.name_skin)).getText().toString().equals(skin)) {
                card.findViewById(R.id.ok_skin).performClick();
            }
        }
        assertEquals(skin, ((TextView) screen.findViewById(R.id.name_skincc)).getText().toString());
    }

    /** Sets one of the screen's own fields, such as the file host or a skin's file page. */
    static void setField(Object screen, String name, Object value) throws Exception {
        Field field = screen.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(screen, value);
    }

    /** Presses buy and waits for the download to fail. */
    private void buyAndFail(GalleryAV screen) throws Exception {
        ShadowToast.reset();
        shown(screen.findViewById(R.id.OkCmdSkin)).performClick();
        waitFor(() -> "Error Download...".equals(ShadowToast.getTextOfLatestToast())
                && screen.findViewById(R.id.pbProcessigSkin).getVisibility() == View.GONE);
    }

    private void setCoins(int coins) {
        app.getSharedPreferences("SiriCoins", Context.MODE_PRIVATE).edit().putInt("SiriCoins_Value", coins).commit();
    }

    private String pref(String name) {
        return app.getSharedPreferences(name, Context.MODE_PRIVATE).getString(name + "_Scrip", null);
    }

    @Test
    public void previewedSkinIsBoughtForTenCoinsAndBothGifsDownloaded() throws Exception {
        setCoins(15);
        GalleryAV screen = openWithCatalogue();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        RecyclerView list = screen.findViewById(R.id.item_skins);
        assertEquals(3, list.getAdapter().getItemCount());
        preview(screen, "Cat");

        shown(screen.findViewById(R.id.OkCmdSkin)).performClick();
        assertEquals(5, app.getSharedPreferences("SiriCoins", Context.MODE_PRIVATE).getInt("SiriCoins_Value", 0));
        waitFor(() -> pref("RutaPosAvatar") != null);

        assertTrue(pref("RutaPreAvatar").endsWith("Cat-pre.gif"));
        assertTrue(pref("RutaPosAvatar").endsWith("Cat-Pos.gif"));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/files/skincatpre00001/cat-pre.gif")), Files.readAllBytes(new File(pref("RutaPreAvatar")).toPath()));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/files/skincatpos00001/cat-pos.gif")), Files.readAllBytes(new File(pref("RutaPosAvatar")).toPath()));
        Notification done = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Hear Voices Avatar", done.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Download Complete", done.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void tooFewCoinsOpenValueAndDownloadNothing() throws Exception {
        setCoins(9);
        GalleryAV screen = openWithCatalogue();
        shown(screen.findViewById(R.id.OkCmdSkin)).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Value.class.getName(), next.getComponent().getClassName());
        assertEquals(9, app.getSharedPreferences("SiriCoins", Context.MODE_PRIVATE).getInt("SiriCoins_Value", 0));
        assertEquals(null, pref("RutaPreAvatar"));
    }

    @Test
    public void offlineTheCatalogueWaitsBehindTheBanner() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        GalleryAV screen = Robolectric.buildActivity(GalleryAV.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.RbState).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.PbLoading).getVisibility());
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.item_skins)).getChildCount());
    }

    @Test
    public void unreachableCatalogueLeavesNothingToBuy() throws Exception {
        ActivityController<GalleryAV> controller = Robolectric.buildActivity(GalleryAV.class);
        setField(controller.get(), "Equals", "unreachable");
        GalleryAV screen = controller.setup().get();
        waitFor(() -> screen.findViewById(R.id.PbLoading).getVisibility() == View.GONE);
        assertEquals("Error 404", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.findViewById(R.id.OkCmdSkin).isEnabled());
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.item_skins)).getChildCount());
    }

    @Test
    public void failedGifDownloadSavesNoPathAndTheSkinCanBeBoughtAgain() throws Exception {
        setCoins(20);
        GalleryAV screen = openWithCatalogue();
        preview(screen, "Cat");
        setField(screen, "SelectedOnPre", "nosuchfile001/cat-pre.gif/file");
        buyAndFail(screen);
        assertEquals(null, pref("RutaPreAvatar"));

        preview(screen, "Cat");
        setField(screen, "SeletedOnPost", "nosuchfile001/cat-pos.gif/file");
        buyAndFail(screen);
        assertTrue(pref("RutaPreAvatar").endsWith("Cat-pre.gif"));
        assertEquals(null, pref("RutaPosAvatar"));
        assertEquals(0, app.getSharedPreferences("SiriCoins", Context.MODE_PRIVATE).getInt("SiriCoins_Value", 0));
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }
}
