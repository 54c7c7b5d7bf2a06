package com.alredor.hear.fakeyou;

import static com.alredor.hear.fakeyou.MedianteTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void soundsPlay() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** The chat's menu opens settings for a result. */
    private static ShadowActivity.IntentForResult openSettings(mediante chat) {
        chat.findViewById(R.id.removeads).performClick();
        chat.findViewById(R.id.removeasd).performClick();
        return shadowOf(chat).getNextStartedActivityForResult();
    }

    /** settings → Postsettings (rename or voice), as settings opens it. */
    private static Postsettings openPostsettings(mediante chat, int button, boolean position) {
        settings screen = Robolectric.buildActivity(settings.class, openSettings(chat).intent).setup().get();
        screen.findViewById(button).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(position, intent.getBooleanExtra("position", !position));
        return Robolectric.buildActivity(Postsettings.class, intent).setup().get();
    }

    @Test
    public void switchesAreSavedAndTheChatReadsThem() {
        mediante chat = openKnownChat();
        ShadowActivity.IntentForResult request = openSettings(chat);
        settings screen = Robolectric.buildActivity(settings.class, request.intent).setup().get();
        int[] ids = {R.id.ActivateAvatar, R.id.ActivateSound, R.id.ActivateMessageAudio, R.id.ActivateChatAudio};
        boolean[] defaults = {false, true, true, false};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(defaults[i], ((SwitchButton) screen.findViewById(ids[i])).isChecked());
            if (i != 2) screen.findViewById(ids[i]).performClick();
        }
        assertFalse(app().getSharedPreferences("sound", Context.MODE_PRIVATE).getBoolean("sound_value", true));

        shadowOf(chat).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.callavatar).getVisibility());

        // chataduio: the user's speech shows as an audio bubble; sound off: the reply plays no sound.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        chat.findViewById(R.id.recognized).performClick();
        int sent = messages(chat).size();
        hear("hello");
        assertEquals(4, messages(chat).get(sent).getViewType());
        waitReply();
        assertTrue(HELLOS.contains(replyAfter(chat, sent)));
        assertTrue(players.stream().noneMatch(p -> p.getState() == ShadowMediaPlayer.State.STARTED
                || p.getState() == ShadowMediaPlayer.State.PLAYBACK_COMPLETED));
    }

    @Test
    public void renamingCostsFiveCoinsAndTheChatShowsTheNewName() {
        mediante chat = openKnownChat();
        Postsettings rename = openPostsettings(chat, R.id.Renameia, false);
        ((EditText) rename.findViewById(R.id.editname)).setText("Robo");
        coins(4);
        rename.findViewById(R.id.change).performClick();
        assertEquals("¡Not Coins!", ShadowToast.getTextOfLatestToast());
        assertEquals("com.alredor.hear.fakeyou.Value", shadowOf(rename).getNextStartedActivity().getComponent().getClassName());
        assertEquals(4, coins());

        coins(5);
        rename.findViewById(R.id.change).performClick();
        assertEquals(0, coins());
        assertTrue(rename.isFinishing());
        shadowOf(chat).receiveResult(new Intent(chat, settings.class), Activity.RESULT_CANCELED, null);
        assertEquals("Robo", ((TextView) chat.findViewById(R.id.name_skin)).getText().toString());
    }

    @Test
    public void aVoiceIsPreviewedAndSavedForFiveCoins() {
        ShadowTextToSpeech.addVoice(new Voice("en-us-x-robot-network", Locale.US, 400, 200, true, Collections.emptySet()));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        mediante chat = openKnownChat();
        Postsettings voices = openPostsettings(chat, R.id.Voiceia, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // The sample-voices dialog (no remove-ads purchase) plays a sample.
        GalleryAVTest.shown(ShadowDialog.getLatestDialog().findViewById(R.id.textbtn1)).performClick();
        assertTrue(players.stream().anyMatch(p -> p.getSourceResId() == R.raw.neuro_es && p.getState() == ShadowMediaPlayer.State.STARTED));
        ShadowDialog.getLatestDialog().dismiss();

        // The speech engine answers that it is ready: its voices of the device's language are listed.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = voices.findViewById(R.id.Listing);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.clickin).performClick();
        assertEquals("en-us-x-robot-network", ((TextView) voices.findViewById(R.id.titilevoice)).getText().toString());
        assertEquals(voices.getString(R.string.prew_voice), shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

        coins(5);
        voices.findViewById(R.id.gggchange).performClick();
        assertEquals(0, coins());
        assertEquals("en-us-x-robot-network", app().getSharedPreferences("tts-vs", Context.MODE_PRIVATE).getString("tts-vs_layout", null));
    }

    @Test
    public void leavingTheVoiceScreenWithinThreeSecondsShowsNoDialog() {
        ActivityController<Postsettings> voices = Robolectric.buildActivity(Postsettings.class).setup();
        voices.get().findViewById(R.id.gggcancel).performClick();
        assertTrue(voices.get().isFinishing());
        voices.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }
}
