package com.alredor.hear.fakeyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alredor.hear.fakeyou.utils.CameraPreview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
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

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Home → boter → the chat, as the app opens it. */
    static mediante openChat() {
        return Robolectric.buildActivity(mediante.class, BoterTest.openChatFromHome()).setup().get();
    }

    /** Later launches: no first-launch dialogue; the chat greets and answers from boter's commands. */
    static mediante openKnownChat() {
        app().getSharedPreferences("iniRC", Context.MODE_PRIVATE).edit().putString("iniRC_Value", "false").commit();
        mediante chat = openChat();
        waitReply();
        return chat;
    }

    static List<mediante.MessageChatModel> messages(mediante chat) {
        return ((mediante.MessageChatAdapter) ((RecyclerView) chat.findViewById(R.id.recycler_view)).getAdapter()).messageChatModelList;
    }

    /** The first text or audio reply after the message at index from. */
    static String replyAfter(mediante chat, int from) {
        List<mediante.MessageChatModel> list = messages(chat);
        for (int i = from + 1; i < list.size(); i++) {
            if (list.get(i).getViewType() == 1 || list.get(i).getViewType() == 3) return list.get(i).getText();
        }
        return null;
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

    /** Robolectric's speech recognizer hears the words; the chat takes them after 2 s of silence. */
    static void hear(String words) {
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(words)));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnPartialResults(results);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    static void coins(int coins) {
        app().getSharedPreferences("SiriCoins", Context.MODE_PRIVATE).edit().putInt("SiriCoins_Value", coins).commit();
    }

    static int coins() {
        return app().getSharedPreferences("SiriCoins", Context.MODE_PRIVATE).getInt("SiriCoins_Value", -1);
    }

    static final List<String> HELLOS = Arrays.asList("Hello! How are you?", "Hi there, nice to see you", "Hello, I am Hear Voices",
            "Hey! What can I do for you?", "Hello friend", "Good to hear from you");
    static final List<String> JOKES = Arrays.asList("Why did the robot go on holiday? To recharge!", "I told my phone a joke, it didn't get it",
            "Knock knock... who's there? Siri!", "Ha ha, I only know binary jokes", "01001000 01101001", "Jajaja");

    @Test
    public void firstLaunchAsksTheNameAndStoresIt() {
        mediante chat = openChat();
        waitReply();
        assertEquals(chat.getString(R.string.entrada1), replyAfter(chat, -1));

        send(chat, "Ana");
        assertEquals("ana", app().getSharedPreferences("nameuser", Context.MODE_PRIVATE).getString("nameuser_value", null));
        waitReply();
        assertTrue(messages(chat).get(2).getText().contains(" ana. "));
    }

    @Test
    public void greetsThenAnswersAMessageWithItsCommand() {
        mediante chat = openKnownChat();
        assertTrue(HELLOS.contains(replyAfter(chat, -1)));

        int sent = messages(chat).size();
        send(chat, "Tell me a joke");
        waitReply();
        assertEquals("Tell me a joke", messages(chat).get(sent).getText());
        assertTrue(JOKES.contains(replyAfter(chat, sent)));
    }

    private static void teach(mediante chat, String prompt, String reply) {
        chat.findViewById(R.id.addcmd).performClick();
        ((EditText) chat.findViewById(R.id.sendcmd)).setText(prompt);
        ((EditText) chat.findViewById(R.id.responsecmd)).setText(reply);
        chat.findViewById(R.id.clickestarted).performClick();
    }

    /** The commands as boter reads and caches them. */
    private static String readAll() {
        BoterTest.openChatFromHome();
        return app().getSharedPreferences("SavedFintersss", Context.MODE_PRIVATE).getString("taskFintersss", "");
    }

    @Test
    public void teachingRefusesShortOrBlockedCommandsAndPostsAnAcceptedOne() {
        mediante chat = openKnownChat();
        teach(chat, "story", "once upon a time");
        assertEquals(".", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, chat.findViewById(R.id.Layoutclean).getVisibility());

        teach(chat, "you are stupid", "yes I am");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        GalleryAVTest.shown(ShadowDialog.getLatestDialog().findViewById(R.id.OkReadyPermised)).performClick();

        teach(chat, "tell me a story", "once upon a time there was a robot");
        int sent = messages(chat).size();
        send(chat, "tell me a story");
        waitReply();
        assertEquals("once upon a time there was a robot", replyAfter(chat, sent));

        // Posted to the stand-in, then posted again "translated" (its translator gives the text back).
        BoterTest.waitFor(() -> readAll().split("tell me a story").length - 1 == 12);
        String all = readAll();
        assertTrue(!all.contains("you are stupid") && !all.contains("\"story\""));
    }

    @Test
    public void aCommandTaughtOfflineAnswersWhenTheChatOpensAgain() {
        mediante chat = openKnownChat();
        ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        teach(chat, "sing me a song", "la la la la");

        mediante again = Robolectric.buildActivity(mediante.class).setup().get();
        waitReply();
        int sent = messages(again).size();
        send(again, "sing me a song");
        waitReply();
        assertEquals("la la la la", replyAfter(again, sent));
    }

    /** Words of several commands, no three of one command, match none: the add-command panel opens. */
    @Test
    public void wordsSpreadOverSeveralCommandsOpenTheAddCommandPanel() {
        mediante chat = openKnownChat();
        send(chat, "morning buenos what");
        waitReply();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.Layoutclean).getVisibility());
        assertEquals("morning buenos what", ((EditText) chat.findViewById(R.id.sendcmd)).getText().toString());
    }

    @Test
    public void recognisedWordsBecomeAMessageAndTheReplyIsSpoken() {
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        app().getSharedPreferences("messageaudio", Context.MODE_PRIVATE).edit().putBoolean("messageaudio_value", false).commit();
        mediante chat = openKnownChat();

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

    static View row(mediante chat, int position) {
        RecyclerView list = chat.findViewById(R.id.recycler_view);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aMemeGetsItsImageAndAudioFromTheFileHost() throws Exception {
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        app().getSharedPreferences("Emoticon3", Context.MODE_PRIVATE).edit().putInt("Emoticon3_Key", 50).commit();
        mediante chat = openKnownChat();
        // The meme player goes into its error state on a call its state does not allow, as on a device.
        Field player = mediante.class.getDeclaredField("mediaPlayer");
        player.setAccessible(true);
        shadowOf((MediaPlayer) player.get(chat)).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);

        int sent = messages(chat).size();
        send(chat, "bruh moment");
        BoterTest.waitFor(() -> messages(chat).size() == sent + 3);
        assertEquals("https://download.mediafire.com/memebruhimg0001/bruh.png", messages(chat).get(sent + 1).getImage());
        ImageView image = row(chat, sent + 1).findViewById(R.id.imgeemogi);
        BoterTest.waitFor(() -> image.getDrawable() != null);

        row(chat, sent + 2).findViewById(R.id.playting).performClick();
        DataSource audio = DataSource.toDataSource("https://download.mediafire.com/memebruhaudio01/bruh.wav");
        BoterTest.waitFor(() -> players.stream().anyMatch(p -> audio.equals(p.getDataSource()) && p.getState() == ShadowMediaPlayer.State.PLAYBACK_COMPLETED));
    }

    /** With the meme host out of reach, the error is shown and the chat answers from its commands. */
    @Test
    public void anUnreachableMemeHostStillGetsAnAnswer() throws Exception {
        app().getSharedPreferences("Emoticon3", Context.MODE_PRIVATE).edit().putInt("Emoticon3_Key", 50).commit();
        mediante chat = openKnownChat();
        Field host = mediante.class.getDeclaredField("Equals");
        host.setAccessible(true);
        host.set(chat, "unreachable"); // www.unreachable.com has no address here

        int sent = messages(chat).size();
        send(chat, "tell me a joke");
        BoterTest.waitFor(() -> replyAfter(chat, sent) != null);
        assertTrue(JOKES.contains(replyAfter(chat, sent)));
        assertTrue(ShadowToast.showedToast("Error"));
    }

    @Test
    public void aStickerCostsACoinAndIsAnsweredWithAnEmojiAndNoCoinsOpenValue() {
        mediante chat = openKnownChat();
        coins(1);
        chat.findViewById(R.id.stikers).performClick();
        int sent = messages(chat).size();
        chat.findViewById(R.id.stiker4).performClick();
        assertEquals(0, coins());
        assertEquals(R.drawable.emoji_o, messages(chat).get(sent).getNamex());
        waitReply();
        assertEquals(10, messages(chat).get(sent + 1).getViewType());
        assertTrue(chat.getResources().getResourceEntryName(messages(chat).get(sent + 1).getNamex()).startsWith("emoji_o"));

        // No coins: neither a sticker nor a video call; the coins screen (Value) opens.
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        for (int button : new int[]{R.id.stiker4, R.id.videocall}) {
            chat.findViewById(button).performClick();
            assertEquals("¡Not Coins!", ShadowToast.getTextOfLatestToast());
            Intent coinsScreen = shadowOf(chat).getNextStartedActivity();
            assertEquals("com.alredor.hear.fakeyou.Value", coinsScreen.getComponent().getClassName());
            assertEquals(0, coinsScreen.getIntExtra("keyConectonDonate", -1));
        }
        assertEquals(sent + 2, messages(chat).size());
    }

    /** The chat's menu opens settings; the avatar switch is pressed there and the chat gets the result. */
    private static void pressAvatarSwitch(mediante chat) {
        chat.findViewById(R.id.removeads).performClick();
        chat.findViewById(R.id.removeasd).performClick();
        ShadowActivity.IntentForResult request = shadowOf(chat).getNextStartedActivityForResult();
        Robolectric.buildActivity(settings.class, request.intent).setup().get().findViewById(R.id.ActivateAvatar).performClick();
        shadowOf(chat).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
    }

    private static void speakTo(mediante chat, String words) {
        chat.findViewById(R.id.recognized).performClick();
        int sent = messages(chat).size();
        hear(words);
        BoterTest.waitFor(() -> replyAfter(chat, sent) != null);
    }

    /** Once the spoken replies are over, nothing is left polling the speech engine. */
    @Test
    public void spokenRepliesLeaveNothingPollingAfterwards() {
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        app().getSharedPreferences("messageaudio", Context.MODE_PRIVATE).edit().putBoolean("messageaudio_value", false).commit();
        mediante chat = openKnownChat();
        speakTo(chat, "hello");
        speakTo(chat, "tell me a joke");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    /** Native graphics: the platform's own decoder reads the skin's GIFs. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aBoughtSkinShowsIdleAndSpeakingAndSpokenRepliesKeepTheChatGoing() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app().getSharedPreferences("messageaudio", Context.MODE_PRIVATE).edit().putBoolean("messageaudio_value", false).commit();
        mediante chat = openKnownChat();
        coins(10);
        chat.findViewById(R.id.removeads).performClick();
        chat.findViewById(R.id.btnavatar).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(chat).getNextStartedActivityForResult();
        GalleryAV shop = Robolectric.buildActivity(GalleryAV.class, gallery.intent).setup().get();
        BoterTest.waitFor(() -> shop.findViewById(R.id.PbLoading).getVisibility() == View.GONE);
        GalleryAVTest.preview(shop, "Robot");
        GalleryAVTest.shown(shop.findViewById(R.id.OkCmdSkin)).performClick();
        BoterTest.waitFor(() -> app().getSharedPreferences("RutaPosAvatar", Context.MODE_PRIVATE).getString("RutaPosAvatar_Scrip", null) != null);
        shadowOf(chat).receiveResult(gallery.intent, Activity.RESULT_CANCELED, null);

        pressAvatarSwitch(chat);
        ImageView idle = chat.findViewById(R.id.gifvoicedisable);
        ImageView speaking = chat.findViewById(R.id.gifvoiceenable);
        assertEquals(View.VISIBLE, idle.getVisibility());
        assertEquals(View.GONE, chat.findViewById(R.id.noavatar).getVisibility());
        assertShows(idle, "RutaPreAvatar");

        speakTo(chat, "hello");
        assertEquals(View.GONE, idle.getVisibility());
        assertEquals(View.VISIBLE, speaking.getVisibility());
        assertShows(speaking, "RutaPosAvatar");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, idle.getVisibility());
        assertEquals(centre("RutaPreAvatar"), avatarCentre(chat));

        // Switched off, a spoken reply ends with the idle avatar restored; the chat goes on.
        pressAvatarSwitch(chat);
        assertEquals(View.GONE, chat.findViewById(R.id.callavatar).getVisibility());
        speakTo(chat, "tell me a joke");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int sent = messages(chat).size();
        speakTo(chat, "hello");
        assertTrue(HELLOS.contains(replyAfter(chat, sent)));
    }

    /** The view shows the first frame of the skin file that the preference names. */
    private static void assertShows(ImageView view, String pref) {
        Bitmap file = BitmapFactory.decodeFile(app().getSharedPreferences(pref, Context.MODE_PRIVATE).getString(pref + "_Scrip", null));
        Bitmap shown = Bitmap.createBitmap(file.getWidth(), file.getHeight(), Bitmap.Config.ARGB_8888);
        view.getDrawable().setBounds(0, 0, file.getWidth(), file.getHeight());
        view.getDrawable().draw(new Canvas(shown));
        assertEquals(file.getPixel(8, 8), shown.getPixel(8, 8));
    }

    /** The centre colour of the first frame of the skin file that the preference names. */
    private static int centre(String pref) {
        Bitmap file = BitmapFactory.decodeFile(app().getSharedPreferences(pref, Context.MODE_PRIVATE).getString(pref + "_Scrip", null));
        return file.getPixel(file.getWidth() / 2, file.getHeight() / 2);
    }

    /** The colour at the centre of the chat's avatar window, its screen drawn frame by frame for a second. */
    private static int avatarCentre(mediante chat) {
        View screen = chat.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(17));
            screen.draw(new Canvas(frame));
        }
        View window = chat.findViewById(R.id.callavatar);
        int[] at = new int[2];
        window.getLocationInWindow(at);
        return frame.getPixel(at[0] + window.getWidth() / 2, at[1] + window.getHeight() / 2);
    }

    @Test
    public void withNoSkinTheNoAvatarViewMovesWhileTheAssistantSpeaks() {
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        app().getSharedPreferences("avatar", Context.MODE_PRIVATE).edit().putBoolean("avatar_value", true).commit();
        app().getSharedPreferences("messageaudio", Context.MODE_PRIVATE).edit().putBoolean("messageaudio_value", false).commit();
        mediante chat = openKnownChat();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.callavatar).getVisibility());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.noavatar).getVisibility());

        // The view moves for 0.4 s once the reply is spoken: each frame is looked at before it is drawn.
        View noAvatar = chat.findViewById(R.id.noavatar);
        boolean[] moved = {false};
        chat.getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(() -> {
            moved[0] |= noAvatar.getAnimation() != null;
            return true;
        });
        speakTo(chat, "hello");
        assertEquals(View.GONE, chat.findViewById(R.id.gifvoicedisable).getVisibility());
        assertTrue(moved[0]);
        // Robolectric's speech engine is done at once: within a second the avatar is idle again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.gifvoicedisable).getVisibility());
    }

    @Test
    public void aVideoCallShowsTheFrontCameraListensAndAnswersAloud() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing == Camera.CameraInfo.CAMERA_FACING_BACK ? 0 : 1, info);
        }
        mediante chat = openKnownChat();
        coins(5);
        chat.findViewById(R.id.options).performClick();
        chat.findViewById(R.id.videocall).performClick();
        assertEquals(0, coins());
        assertEquals(View.VISIBLE, chat.findViewById(R.id.calluser).getVisibility());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());

        // The surface comes up: the front camera's preview is shown on it.
        CameraPreview preview = (CameraPreview) ((LinearLayout) chat.findViewById(R.id.prewcam)).getChildAt(0);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        Field field = mediante.class.getDeclaredField("mCamera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(chat);
        assertEquals(preview.getHolder(), shadowOf(camera).getPreviewDisplay());
        assertTrue(shadowOf(camera).isPreviewing());

        int shown = messages(chat).size();
        hear("hello");
        assertTrue(HELLOS.contains(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText()));
        assertEquals(shown, messages(chat).size());

        chat.findViewById(R.id.terminatecall).performClick();
        assertTrue(shadowOf(camera).isReleased());
        assertEquals(View.GONE, chat.findViewById(R.id.calluser).getVisibility());
    }

    @Test
    public void theMenuOpensSettingsEmoticonsAvatarsAndCoins() {
        mediante chat = openKnownChat();
        int[] buttons = {R.id.removeasd, R.id.alredor, R.id.btnavatar, R.id.btncoins};
        String[] screens = {"settings", "emocions", "GalleryAV", "Value"};
        for (int i = 0; i < buttons.length; i++) {
            chat.findViewById(R.id.removeads).performClick();
            assertEquals(View.VISIBLE, chat.findViewById(R.id.RvSettings).getVisibility());
            chat.findViewById(buttons[i]).performClick();
            assertEquals("com.alredor.hear.fakeyou." + screens[i], shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
