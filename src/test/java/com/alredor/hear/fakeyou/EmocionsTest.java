package com.alredor.hear.fakeyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class EmocionsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void theAppsSoundsPlay() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /** Opened the way mediante's menu opens it: no extras. */
    private emocions open() {
        return Robolectric.buildActivity(emocions.class, new Intent(context, emocions.class)).setup().get();
    }

    private int stored(int emoticon) {
        return context.getSharedPreferences("Emoticon" + emoticon, Context.MODE_PRIVATE).getInt("Emoticon" + emoticon + "_Key", 0);
    }

    private void setCoins(int coins) {
        context.getSharedPreferences("SiriCoins", Context.MODE_PRIVATE).edit().putInt("SiriCoins_Value", coins).commit();
    }

    @Test
    public void reactionSwitchIsSaved() {
        SwitchButton sw = open().findViewById(R.id.ActivateEmoti);
        assertTrue(sw.isChecked());
        sw.performClick();
        assertFalse(context.getSharedPreferences("Emotionc", Context.MODE_PRIVATE).getBoolean("Emotionc_Type", true));
        assertFalse(((SwitchButton) open().findViewById(R.id.ActivateEmoti)).isChecked());
    }

    @Test
    public void eachWatchedAdCountsAndTheEmoticonUnlocksAtFifty() {
        context.getSharedPreferences("Emoticon2", Context.MODE_PRIVATE).edit().putInt("Emoticon2_Key", 48).commit();
        emocions screen = open();
        assertEquals("2 ads to unlock", ((TextView) screen.findViewById(R.id.ValenteEmoji2)).getText().toString());

        screen.findViewById(R.id.ButtonEmoticon2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(49, stored(2));
        assertEquals("1 ads to unlock", ((TextView) screen.findViewById(R.id.ValenteEmoji2)).getText().toString());
        screen.findViewById(R.id.ButtonEmoticon2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(50, stored(2));
        assertEquals(0, stored(1));

        emocions reopened = open();
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.Desblock2).getVisibility());
        assertEquals(View.GONE, reopened.findViewById(R.id.Block2).getVisibility());
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.Block1).getVisibility());
    }

    @Test
    public void eachRewardReleasesThePlayerItReplacesAndLeavingReleasesTheLast() throws Exception {
        ActivityController<emocions> controller = Robolectric.buildActivity(emocions.class, new Intent(context, emocions.class)).setup();
        Field player = emocions.class.getDeclaredField("mp");
        player.setAccessible(true);
        MediaPlayer first = (MediaPlayer) player.get(controller.get());
        controller.get().findViewById(R.id.ButtonEmoticon1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, stored(1));
        MediaPlayer second = (MediaPlayer) player.get(controller.get());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());

        controller.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
    }

    @Test
    public void offlineAnAdButtonShowsTheBannerAndCountsNothing() {
        emocions screen = open();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        screen.findViewById(R.id.ButtonEmoticon1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.RbState).getVisibility());
        assertEquals(0, stored(1));
    }

    @Test
    public void threeThousandCoinsUnlockAll() {
        setCoins(3500);
        emocions screen = open();
        screen.findViewById(R.id.Paument).performClick();
        assertEquals(500, context.getSharedPreferences("SiriCoins", Context.MODE_PRIVATE).getInt("SiriCoins_Value", 0));
        assertTrue(context.getSharedPreferences("GoPRO", Context.MODE_PRIVATE).getBoolean("GoPRO_Value", false));
        for (int i = 1; i <= 5; i++) {
            assertEquals(50, stored(i));
        }
        assertEquals(View.GONE, screen.findViewById(R.id.CoinDesblo).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.Desblock5).getVisibility());
    }

    @Test
    public void tooFewCoinsOpenValue() {
        setCoins(2999);
        emocions screen = open();
        screen.findViewById(R.id.Paument).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(Value.class.getName(), next.getComponent().getClassName());
        assertEquals(0, next.getIntExtra("keyConectonDonate", -1));
        assertEquals(0, stored(3));
        assertEquals(2999, context.getSharedPreferences("SiriCoins", Context.MODE_PRIVATE).getInt("SiriCoins_Value", 0));
    }
}
