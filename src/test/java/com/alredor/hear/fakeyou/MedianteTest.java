package com.alredor.hear.fakeyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import android.Manifest;
import android.os.Bundle;
import android.speech.SpeechRecognizer;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MedianteTest {

    /** Robolectric's MediaPlayer plays only sources it is told about: here each lasts 1 s. */
    @Before
    public void soundsPlay() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Home → boter → the chat, as the app opens it. */
    static mediante openChat() throws InterruptedException {
        Intent intent = BoterTest.openChatFromHome();
        return Robolectric.buildActivity(mediante.class, intent).setup().get();
    }

    static List<mediante.MessageChatModel> messages(mediante chat) {
        return ((mediante.MessageChatAdapter) ((RecyclerView) chat.findViewById(R.id.recycler_view)).getAdapter()).messageChatModelList;
    }

    static mediante.MessageChatModel last(mediante chat) {
        List<mediante.MessageChatModel> list = messages(chat);
        return list.get(list.size() - 1);
    }

    /** Replies come 2–6 s plus 4 s of "typing" after a message. */
    static void waitReply() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
    }

    static void send(mediante chat, String text) {
        EditText field = chat.findViewById(R.id.messageET);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    @Test
    public void firstLaunchAsksTheNameAndStoresIt() throws Exception {
        mediante chat = openChat();
        waitReply();
        assertEquals(chat.getString(R.string.entrada1), last(chat).getText());

        send(chat, "Ana");
        assertEquals("Ana", last(chat).getText());
        assertEquals("ana", app().getSharedPreferences("nameuser", Context.MODE_PRIVATE).getString("nameuser_value", null));
        waitReply();
        assertTrue(messages(chat).get(2).getText().contains(" ana. "));
    }

    /** Later launches: no dialogue, and the chat answers from the commands boter cached. */
    static mediante openKnownChat() throws InterruptedException {
        app().getSharedPreferences("iniRC", Context.MODE_PRIVATE).edit().putString("iniRC_Value", "false").commit();
        return openChat();
    }

    /** The first text or audio reply after the message at index from. */
    static String replyAfter(mediante chat, int from) {
        List<mediante.MessageChatModel> list = messages(chat);
        for (int i = from + 1; i < list.size(); i++) {
            if (list.get(i).getViewType() == 1 || list.get(i).getViewType() == 3) return list.get(i).getText();
        }
        return null;
    }

    static final List<String> JOKES = Arrays.asList("Why did the robot go on holiday? To recharge!", "I told my phone a joke, it didn't get it",
            "Knock knock... who's there? Hear Voices!", "Ha ha, I only know binary jokes", "01001000 01101001", "Jajaja");

    @Test
    public void greetsThenAnswersAMessageWithItsCommand() throws Exception {
        mediante chat = openKnownChat();
        waitReply();
        assertTrue(Arrays.asList("Hello! How are you?", "Hi there, nice to see you", "Hello, I am Hear Voices",
                "Hey! What can I do for you?", "Hello friend", "Good to hear from you").contains(replyAfter(chat, -1)));

        int sent = messages(chat).size();
        send(chat, "Tell me a joke");
        waitReply();
        assertEquals("Tell me a joke", messages(chat).get(sent).getText());
        assertTrue(JOKES.contains(replyAfter(chat, sent)));
    }

    private static void teach(mediante chat, String prompt, String reply) {
        chat.findViewById(R.id.addcmd).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.Layoutclean).getVisibility());
        ((EditText) chat.findViewById(R.id.sendcmd)).setText(prompt);
        ((EditText) chat.findViewById(R.id.responsecmd)).setText(reply);
        chat.findViewById(R.id.clickestarted).performClick();
    }

    @Test
    public void teachingRefusesShortOrBlockedCommandsAndPostsAnAcceptedOne() throws Exception {
        mediante chat = openKnownChat();
        waitReply();

        teach(chat, "story", "once upon a time");
        assertEquals(".", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, chat.findViewById(R.id.Layoutclean).getVisibility());

        teach(chat, "you are stupid", "yes I am");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.OkReadyPermised).performClick();

        teach(chat, "tell me a story", "once upon a time there was a robot");
        int sent = messages(chat).size();
        send(chat, "tell me a story");
        waitReply();
        assertEquals("once upon a time there was a robot", replyAfter(chat, sent));

        // The stand-in now holds it (posted, then posted again "translated"); the refused ones are not there.
        BoterTest.waitFor(() -> {
            try {
                String json = readAll();
                return json.split("tell me a story").length - 1 == 12;
            } catch (Exception e) {
                return false;
            }
        });
        assertTrue(!readAll().contains("you are stupid") && !readAll().contains("\"story\""));
    }

    /** The commands as boter reads and caches them. */
    private static String readAll() throws InterruptedException {
        BoterTest.openChatFromHome();
        return app().getSharedPreferences("SavedFintersss", Context.MODE_PRIVATE).getString("taskFintersss", "");
    }

    static void hear(String words) {
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(words)));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnPartialResults(results);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void recognisedWordsBecomeAMessageAndTheReplyIsSpoken() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        app().getSharedPreferences("messageaudio", Context.MODE_PRIVATE).edit().putBoolean("messageaudio_value", false).commit();
        mediante chat = openKnownChat();
        waitReply();

        chat.findViewById(R.id.recognized).performClick();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.circlespeech).getVisibility());
        int sent = messages(chat).size();
        hear("tell me a joke");
        assertEquals("tell me a joke", messages(chat).get(sent).getText());
        waitReply();
        String reply = replyAfter(chat, sent);
        assertTrue(JOKES.contains(reply));
        assertEquals(reply, shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }
}
