package com.alredor.hear.fakeyou;

import static com.alredor.hear.fakeyou.GalleryAVTest.setField;
import static com.alredor.hear.fakeyou.GalleryAVTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class CreatingATest {
    private static final String SCRIPT = "https://script.google.com/macros/s/AKfycbz7ugzOHIZ8XRBGJAoQkhXkV3gBdCBaMXKYFjp3sQ-6YxikHaI/exec";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void theAppsSoundsPlay() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /** GalleryAV's preview dialog opens it with "Create". */
    private CreatingA openFromTheGallery() {
        GalleryAV gallery = Robolectric.buildActivity(GalleryAV.class).setup().get();
        GalleryAVTest.shown(ShadowDialog.getLatestDialog().findViewById(R.id.okAvatarPrew)).performClick();
        Intent intent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(CreatingA.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CreatingA.class, intent).setup().get();
    }

    /** The test answers the image picker with a PNG file. */
    private void pickImage(CreatingA screen) throws Exception {
        File image = new File(app.getCacheDir(), "myface.png");
        Files.copy(Paths.get("stubs/files/skinrobotimg001/robot.png"), image.toPath());
        screen.findViewById(R.id.Upploaditng).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());
        shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
    }

    private String upload(CreatingA screen, String name) throws Exception {
        ShadowToast.reset();
        ((TextView) screen.findViewById(R.id.usernameAvatar)).setText(name);
        screen.findViewById(R.id.ReadyAvatar).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void nameIsCheckedTrimmedAndAnUnreadableListSendsNothing() throws Exception {
        app.getSharedPreferences("SiriCoins", Context.MODE_PRIVATE).edit().putInt("SiriCoins_Value", 150).commit();
        CreatingA screen = openFromTheGallery();
        pickImage(screen);
        assertEquals("Name Exist...", upload(screen, " Robot "));

        setField(screen, "Equals", "unreachable");
        ShadowToast.reset();
        ((TextView) screen.findViewById(R.id.usernameAvatar)).setText("Nova");
        screen.findViewById(R.id.ReadyAvatar).performClick();
        waitFor(() -> "Error!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, screen.findViewById(R.id.ProgressCheckAvatar).getVisibility());
        assertEquals(150, coins());
        assertNull(pending());

        setField(screen, "Equals", "mediafire");
        assertEquals("\uD83D\uDE1C   ¡YEAHH!   \uD83D\uDE0E", upload(screen, " Nova "));
        assertEquals("Nova", pending());
    }

    private int coins() {
        return app.getSharedPreferences("SiriCoins", Context.MODE_PRIVATE).getInt("SiriCoins_Value", 0);
    }

    private String pending() {
        return app.getSharedPreferences("NmeAvat", Context.MODE_PRIVATE).getString("NmeAvat_Scrip", null);
    }

    @Test
    public void pickedImageIsNamedAndUploadedForHundredCoins() throws Exception {
        app.getSharedPreferences("SiriCoins", Context.MODE_PRIVATE).edit().putInt("SiriCoins_Value", 150).commit();
        CreatingA screen = openFromTheGallery();
        pickImage(screen);
        assertEquals("myface", ((TextView) screen.findViewById(R.id.usernameAvatar)).getText().toString());

        assertEquals("Name Request...", upload(screen, "  "));
        assertEquals("Name Exist...", upload(screen, "Robot"));
        assertEquals(150, coins());
        assertNull(pending());

        assertEquals("\uD83D\uDE1C   ¡YEAHH!   \uD83D\uDE0E", upload(screen, "Nova"));
        assertEquals(50, coins());
        assertEquals("Nova", pending());
        try (InputStream in = new URL(SCRIPT + "?action=readAll").openStream()) {
            String rows = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(rows.contains("\"uName\":\"Nova\""));
            assertTrue(!rows.contains("\"uName\":\"Robot\""));
        }

        // Next visit: still pending (Nova is not in Skins.xml yet), so the picker stays closed.
        CreatingA again = Robolectric.buildActivity(CreatingA.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.ItemProb).getVisibility());
        while (shadowOf(again).getNextStartedActivityForResult() != null) { }
        again.findViewById(R.id.Upploaditng).performClick();
        assertNull(shadowOf(again).getNextStartedActivityForResult());
    }

    @Test
    public void pendingUploadFoundInTheCatalogueIsCleared() throws Exception {
        app.getSharedPreferences("NmeAvat", Context.MODE_PRIVATE).edit().putString("NmeAvat_Scrip", "Ghost").commit();
        CreatingA screen = Robolectric.buildActivity(CreatingA.class).setup().get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ProcessAvatar).getVisibility());
        waitFor(() -> pending() == null);
        assertEquals(View.GONE, screen.findViewById(R.id.ProcessAvatar).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ItemProb).getVisibility());
    }

    @Test
    public void tooFewCoinsOpenValueAndUploadNothing() throws Exception {
        app.getSharedPreferences("SiriCoins", Context.MODE_PRIVATE).edit().putInt("SiriCoins_Value", 99).commit();
        CreatingA screen = Robolectric.buildActivity(CreatingA.class).setup().get();
        pickImage(screen);
        screen.findViewById(R.id.ReadyAvatar).performClick();
        assertEquals("¡Not Coins!", ShadowToast.getTextOfLatestToast());
        assertEquals(Value.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(99, coins());
        assertNull(pending());
    }
}
