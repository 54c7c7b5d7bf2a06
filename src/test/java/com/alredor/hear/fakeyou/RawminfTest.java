package com.alredor.hear.fakeyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RawminfTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private File folder;

    @Before
    public void setUp() {
        folder = new File(Environment.getExternalStorageDirectory(), "Download/" + app.getString(R.string.app_name));
        folder.mkdirs();
        // Robolectric's player decodes nothing: every file plays for a minute.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** The saved list as the download screens write it. */
    private void save(String... names) {
        StringBuilder json = new StringBuilder("[");
        for (String name : names) {
            json.append(json.length() > 1 ? "," : "").append("{\"date\":\"2024-05-01  10:00\",\"path\":\"Locale\",\"name\":\"").append(name).append("\"}");
        }
        app.getSharedPreferences("SavedFinter", Context.MODE_PRIVATE).edit().putString("MRidat", json.append("]").toString()).commit();
    }

    private File record(String name) throws Exception {
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[64]);
        }
        return file;
    }

    private static View item(Rawminf screen, int position, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.findViewById(R.id.recyclerfiles);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void listsPlaysPausesDeletesAndSharesTheRecordings() throws Exception {
        File first = record("first.wav");
        record("second.wav");
        save("first.wav", "second.wav");
        Rawminf screen = Robolectric.buildActivity(Rawminf.class).setup().get();
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.recyclerfiles)).getAdapter().getItemCount());
        assertEquals("second.wav", ((TextView) item(screen, 1, R.id.voicename)).getText().toString());

        item(screen, 0, R.id.clickin).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.RvPlayer).getVisibility());
        assertEquals("first.wav", ((TextView) screen.findViewById(R.id.titleads)).getText().toString());
        ProgressBar progress = screen.findViewById(R.id.progressmusc);
        assertEquals(60000, progress.getMax());
        for (int i = 0; i < 100 && progress.getProgress() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(progress.getProgress() > 0);

        ImageView button = screen.findViewById(R.id.playersbtn);
        button.performClick();
        assertEquals(R.drawable.play, shadowOf(button.getDrawable()).getCreatedFromResId());
        button.performClick();
        assertEquals(R.drawable.pause, shadowOf(button.getDrawable()).getCreatedFromResId());

        screen.findViewById(R.id.removeitme).performClick();
        assertFalse(first.exists());
        String saved = app.getSharedPreferences("SavedFinter", Context.MODE_PRIVATE).getString("MRidat", "");
        assertFalse(saved.contains("first.wav"));
        assertTrue(saved.contains("second.wav"));
        assertEquals(View.GONE, screen.findViewById(R.id.RvPlayer).getVisibility());

        item(screen, 0, R.id.sharet).performClick();
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/second.wav"));

        screen.findViewById(R.id.menuimg).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPausedTrackIsReleasedWhenAnotherOpensOrBackIsPressedAndADeletedOneStops() throws Exception {
        record("first.wav");
        record("second.wav");
        save("first.wav", "second.wav");
        Rawminf screen = Robolectric.buildActivity(Rawminf.class).setup().get();
        ImageView button = screen.findViewById(R.id.playersbtn);

        item(screen, 0, R.id.clickin).performClick();
        MediaPlayer paused = ReflectionHelpers.getField(screen, "mp");
        button.performClick();
        item(screen, 1, R.id.clickin).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(paused).getState());

        MediaPlayer deleted = ReflectionHelpers.getField(screen, "mp");
        screen.findViewById(R.id.removeitme).performClick();
        assertFalse(deleted.isPlaying());

        item(screen, 0, R.id.clickin).performClick();
        MediaPlayer left = ReflectionHelpers.getField(screen, "mp");
        button.performClick();
        screen.onBackPressed();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(left).getState());
    }

    @Test
    public void noRecordingsShowsThePlaceholderAndAMissingFileDoesNotPlay() {
        Rawminf empty = Robolectric.buildActivity(Rawminf.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.textingn).getVisibility());

        save("gone.wav");
        Rawminf screen = Robolectric.buildActivity(Rawminf.class).setup().get();
        item(screen, 0, R.id.clickin).performClick();
        assertEquals("File Not Exist", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.RvPlayer).getVisibility());
    }
}
