/*
 * Runs a chat screen where the user types or speaks a message and gets an answer from a list of
 * trained commands stored on the device. Around that it adds a scripted first-launch dialogue, an
 * optional meme lookup, sticker replies, spoken replies through TextToSpeech and a video-call
 * mode. Typed text, the send button and the speech silence timer each lower-case the input, strip
 * its accents into cleanedMessage, and pass it to CheckMeme. CheckMeme routes it either through
 * LoadMemesCentral and SentarMM or to ResultCmd, and ResultCmd falls back to Floatmet, which can
 * open the add-command panel. Text replies end in ChatingMM, which appends a MessageChatModel to
 * messageChatModelList, refreshes MessageChatAdapter, and may speak, spend a coin or schedule an
 * ad. New commands go into savedCommands, are saved as JSON in SharedPreferences, and are posted
 * by Sender, and the shared flags VideoCall, PositionQuezz and hablando decide which branch each
 * path takes.
 */
package com.alredor.hear.fakeyou;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.StrictMode;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alredor.hear.fakeyou.utils.CameraPreview;
import com.mannan.translateapi.TranslateAPI;
import com.maxwell.speechrecognition.OnSpeechRecognitionListener;
import com.maxwell.speechrecognition.SpeechRecognition;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import pl.droidsonroids.gif.GifImageView;

public class mediante extends AppCompatActivity {

    /**
     * Adapter over messageChatModelList. Each new bubble is appended to that same list and
     * followed by notifyDataSetChanged, so the adapter must keep the list it was built with rather
     * than a copy.
     */
    private MessageChatAdapter adapter;
    /**
     * Holds at most one entry, the newest partial transcript. OnSpeechRecognitionCurrentResult
     * clears it before adding, and speechEndTimer reads its last element once the user has been
     * silent for 2 s.
     */
    private ArrayList<String> partialResults = new ArrayList<>();
    /**
     * Stays true until the first ChatingMM call made after the scripted dialogue is over. While it
     * is true, the random ad countdown in ChatingMM is skipped, so the first ordinary reply never
     * opens an ad.
     */
    private boolean Init_Activity = true;
    /**
     * Step of the first-launch dialogue. 0 means normal command matching, and 1 to 4 are scripted
     * steps that ResultCmd advances. While it is non-zero, ChatingMM skips emoticons and does not
     * clear Init_Activity.
     */
    private int PositionQuezz = 0;
    private EditText messageET;
    private RecyclerView recyclerView;
    private MediaPlayer mp;
    private CameraPreview mPreview;
    /**
     * Picks the avatar box size that the closevideocall button applies next. It cycles 1 → 2 → 3 →
     * 1, giving 300×400, 450×550 and 250×350 pixels in that order.
     */
    private int avatarSizeStep = 1;
    /**
     * Camera held during a video call. It is null after releaseCamera, and resumeVideoCall and
     * onResume test for null before they open a new one.
     */
    private Camera mCamera;
    private Context myContext;
    private LinearLayout cameraPreview;
    /**
     * Written by findFrontFacingCamera and findBackFacingCamera when they find a camera.
     * chooseCamera reads it.
     */
    private boolean cameraFront = false;
    /**
     * True while the video-call overlay is active. Typed input and the sticker panel are refused,
     * ResultCmd answers without the typing delay, ChatingMM speaks without adding bubbles, and
     * recognition restarts after each spoken reply.
     */
    private boolean VideoCall = false;
    /**
     * Sends the first call through startFirstVideoCall, which builds mPreview. Later calls reuse
     * that preview in resumeVideoCall.
     */
    private boolean firstVideoCall = true;
    /**
     * Player for meme audio bubbles, created once in onCreate. readerSugerenceprinci stops and
     * resets it before setting each new data source.
     */
    private MediaPlayer mediaPlayer;
    private SpeechRecognition speechRecognition;
    /**
     * Silence timer. Every partial result cancels and restarts it, so a transcript is sent only
     * after 2 s with no new partial text.
     */
    private CountDownTimer speechEndTimer;
    //Cosumir traductor
    private String scriptPath = null;
    /**
     * Language code chosen from the device locale when a command is saved online. The Sender
     * response handler reads it to pick the translation direction.
     */
    private String commandLanguage = "es";
    /**
     * Also cleared when either translation step fails, so a failed translation leaves no pending
     * second post.
     */
    private boolean translateAfterPost = false;
    //Ads
    String ADI = "YOUR_UNITY_PLACEMENT_ID";
    //Modificar centar de comandos
    private boolean addCommandAfterNoMatch = false;
    /**
     * Trained commands, newest first, because new ones are inserted at index 0. ResultCmd and
     * Floatmet scan from index 0, so a newer command wins over an older one that would also match.
     */
    private ArrayList<Ite_src> savedCommands = new ArrayList<>();
    /**
     * Volley queue, created on the first Sender call and reused for later posts.
     */
    private RequestQueue requestQueue;
    private Dialog blockedWordDialog;
    /**
     * Request code for GalleryAV. onActivityResult reloads the idle avatar when it comes back.
     */
    private static final int MY_REQUEST_CODE = 57616;
    /**
     * Request code for the settings screen. onActivityResult reloads the avatar visibility and the
     * assistant's name when it comes back.
     */
    private static final int MY_MAINACTIVITY_CODE = 57888;
    public int PRODUCTO = 0;
    /**
     * Copy of the stored ad-free flag, set in onCreate and by the removeads button. The ad checks
     * in ChatingMM, Emoticons and LoadMessage read the preference itself, not this field.
     */
    private boolean sammir = false;
    //Microfono ---------------------
    private int STORAGE_PERMISSION_CODE = 1;
    /**
     * Request code used for every RECORD_AUDIO request made in Alertdisablet.
     */
    private int AUDIO_PERMISSION_CODE = 54;

    //Recivir datos
    private String Equals = "mediafire";
    /**
     * Lower-cased copy of the latest input with its accents stripped. ResultCmd reads it only when
     * its timers fire and then overwrites it with a further filtered form. A second message sent
     * during that delay therefore replaces the one being answered.
     */
    private String cleanedMessage = null;
    /**
     * True when the current input came from speech. ChatingMM receives it as talking, so by
     * default only spoken input is answered aloud.
     */
    private boolean speaker = false;
    /**
     * True from speak() until isTTSSpeaking sees the engine idle. speechEndTimer drops transcripts
     * while it is set, so recognition output heard during a spoken reply is not answered.
     */
    private boolean hablando = false;
    private String ReguisterUser = null;
    /**
     * Backing list of every bubble on screen. The shown code only appends to it and never removes
     * an entry.
     */
    private List<MessageChatModel> messageChatModelList = new ArrayList<>();
    private String Message = null;
    private ArrayList<MessagesSendItem> FilterNameItem = new ArrayList<>();
    /**
     * Set when the user taps the remove-ads link during an ad countdown. When the ad then
     * completes or is skipped, Xermed opens Value with keyConectonDonate 1 and clears the flag.
     */
    private boolean PostAds = false;
    /**
     * Emotion group "1" to "4" chosen by Emoticons. Its 4-second timer reads the value when it
     * fires to pick the drawable set.
     */
    private String positionEmoji = "1";
    /**
     * Set by Emoticons when the reply matched a group, and cleared again by its timer before the
     * emoji bubble is built.
     */
    private boolean ContainsEmoji = false;
    //Memes
    private ArrayList<ITEM_MEMESIRI> MemesSiri = new ArrayList<>();
    /**
     * True until LoadDataMemes finishes, whether or not loading worked. Each routing site checks
     * it to choose between downloading the list and matching against it.
     */
    private Boolean firstMemeLoad = true;
    private boolean memeMatched = false;
    /**
     * Audio page link of the last matched meme. The delayed timer in SentarMM reads it, so a
     * second match before that timer fires replaces it.
     */
    private String memeAudio = "";
    /**
     * Image link of the last matched meme, read by the same delayed timer as memeAudio.
     */
    private String memeImage = "";
    /**
     * Set when the user replays an audio bubble. isTTSSpeaking then leaves the typing indicator as
     * it is and clears the flag.
     */
    private boolean replayingAudioBubble = false;

    /**
     * Speech engine created in initializeTextToSpeech. speak, isTTSSpeaking, isDestroyed,
     * minimizeApp and onDestroy all use this one instance.
     */
    TextToSpeech myTTS;
    private ArrayList<MessagesSendItem> Aling = new ArrayList<>();

    /**
     * Builds the screen. It restores the ad-free flag and the saved commands, wires every button,
     * both command fields, the message box and speech recognition, then starts the first reply.
     * speechRecognition must exist before the offline check below calls useOnlyOfflineRecognition
     * on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 29 and above the window is flagged hardware accelerated.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        setContentView(R.layout.activity_mediante);

        //Remove Ads
        SharedPreferences prefsSamir = getSharedPreferences("samir", MODE_PRIVATE);
        boolean restoredSamir = prefsSamir.getBoolean("samir_value", false);
        if (restoredSamir) {
            sammir = true;
        }

        //Comandos enrtenados
        SharedPreferences settings = getSharedPreferences("SavedFintersss", MODE_PRIVATE);
        String json = settings.getString("taskFintersss", null);
        Gson gson = new Gson();
        Type typeT = new TypeToken<ArrayList<Ite_src>>() {
        }.getType();
        savedCommands = gson.fromJson(json, typeT);
        if (savedCommands == null) {
            savedCommands = new ArrayList<>();
        }
        Log.e("SIZE", String.valueOf(savedCommands.size()));

        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.smoothScrollToPosition(messageChatModelList.size());
        adapter = new MessageChatAdapter(messageChatModelList, this);
        recyclerView.setAdapter(adapter);

        // Opens the RvSettings panel with its zoom-in animation and swaps the open and close
        // buttons. The removeadsclose handler undoes exactly these steps.
        findViewById(R.id.removeads).setOnClickListener(v -> {
            //Remove Ads
            SharedPreferences prefs = getSharedPreferences("samir", MODE_PRIVATE);
            boolean restoredText = prefs.getBoolean("samir_value", false);
            if (restoredText) {
                sammir = true;
            }
            LinearLayout linearLayout = findViewById(R.id.RvSettings);
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zom_reactive);
            linearLayout.setAnimation(animation);
            linearLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.removeadsclose).setVisibility(View.VISIBLE);
            findViewById(R.id.removeads).setVisibility(View.GONE);

            // One-shot vibration on API 26 and above, the older duration call below it. The same
            // pattern recurs across the screen with 80/40 ms or 160/80 ms.
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(80, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(40);
            }

        });

        // Closes RvSettings with the exit animation and restores the open button.
        findViewById(R.id.removeadsclose).setOnClickListener(v -> {
            LinearLayout linearLayout = findViewById(R.id.RvSettings);
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zom_reactive_end);
            linearLayout.setAnimation(animation);
            linearLayout.setVisibility(View.GONE);
            findViewById(R.id.removeadsclose).setVisibility(View.GONE);
            findViewById(R.id.removeads).setVisibility(View.VISIBLE);

            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(80, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(40);
            }
        });

        // Toggles the animated vector GIF. Only showing it plays the zoom animation, and hiding is
        // immediate.
        findViewById(R.id.imgvector).setOnClickListener(v -> {
            GifImageView liniearlayout = findViewById(R.id.animationvector);
            if (liniearlayout.getVisibility() == View.VISIBLE) {
                liniearlayout.setVisibility(View.GONE);
            } else {
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zom_reactive);
                liniearlayout.setAnimation(animation);
                liniearlayout.setVisibility(View.VISIBLE);
            }
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(160, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(80);
            }
        });

        // Opens settings only when online, otherwise it shows the connection banner for 6 s. The
        // result returns to onActivityResult under MY_MAINACTIVITY_CODE, which reloads the avatar
        // and the assistant's name.
        findViewById(R.id.removeasd).setOnClickListener(v -> {
            if (EstateConnection.checkConnection(mediante.this)) {
                LinearLayout linearLayout = findViewById(R.id.RvSettings);
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zom_reactive_end);
                linearLayout.setAnimation(animation);
                linearLayout.setVisibility(View.GONE);
                findViewById(R.id.removeadsclose).setVisibility(View.GONE);
                findViewById(R.id.removeads).setVisibility(View.VISIBLE);

                Intent intent = new Intent(mediante.this, settings.class);
                startActivityForResult(intent, MY_MAINACTIVITY_CODE);
                overridePendingTransition(R.anim.zom_reactive, R.anim.static_animation);
            } else {
                ShowErrorContection();
            }
        });

        // Closes the settings panel, then opens emocions without expecting a result.
        findViewById(R.id.alredor).setOnClickListener(v -> {
            LinearLayout linearLayout = findViewById(R.id.RvSettings);
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zom_reactive_end);
            linearLayout.setAnimation(animation);
            linearLayout.setVisibility(View.GONE);
            findViewById(R.id.removeadsclose).setVisibility(View.GONE);
            findViewById(R.id.removeads).setVisibility(View.VISIBLE);

            Intent intent = new Intent(mediante.this, emocions.class);
            startActivity(intent);
            overridePendingTransition(R.anim.zom_reactive, R.anim.static_animation);
        });


        // Opens the add-command panel by hand, so addCommandAfterNoMatch is cleared. Cancelling a
        // panel opened this way only shows a toast instead of answering a pending message. The
        // sticker panel and settings panel are closed so they do not overlap it.
        findViewById(R.id.addcmd).setOnClickListener(v -> {
            if (EstateConnection.checkConnection(mediante.this)) {
                findViewById(R.id.rvstikers).setVisibility(View.GONE);
                addCommandAfterNoMatch = false;
                LinearLayout linearLayout = findViewById(R.id.Layoutclean);
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zom_reactive);
                linearLayout.setVisibility(View.VISIBLE);
                linearLayout.setAnimation(animation);
                findViewById(R.id.gradientdd).setVisibility(View.VISIBLE);

                LinearLayout linearLayoutss = findViewById(R.id.RvSettings);
                Animation animationss = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zom_reactive_end);
                linearLayoutss.setAnimation(animationss);
                linearLayoutss.setVisibility(View.GONE);
                findViewById(R.id.removeadsclose).setVisibility(View.GONE);
                findViewById(R.id.removeads).setVisibility(View.VISIBLE);
            } else {
                ShowErrorContection();
            }
        });

        // Closes settings and opens GalleryAV. Its return is handled under MY_REQUEST_CODE.
        findViewById(R.id.btnavatar).setOnClickListener(v -> {
            LinearLayout linearLayout = findViewById(R.id.RvSettings);
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zom_reactive_end);
            linearLayout.setAnimation(animation);
            linearLayout.setVisibility(View.GONE);
            findViewById(R.id.removeadsclose).setVisibility(View.GONE);
            findViewById(R.id.removeads).setVisibility(View.VISIBLE);

            Intent intent = new Intent(mediante.this, GalleryAV.class);
            startActivityForResult(intent, MY_REQUEST_CODE);
            overridePendingTransition(R.anim.zom_reactive, R.anim.static_animation);
        });

        // Same gallery launch from the empty-avatar placeholder, without touching the settings
        // panel.
        findViewById(R.id.clickempyavatar).setOnClickListener(v -> {
            Intent intent = new Intent(mediante.this, GalleryAV.class);
            startActivityForResult(intent, MY_REQUEST_CODE);
            overridePendingTransition(R.anim.zom_reactive, R.anim.static_animation);
        });

        // Opens Value with keyConectonDonate 0. The ad path in Xermed opens the same screen with
        // 1.
        findViewById(R.id.btncoins).setOnClickListener(v -> {
            LinearLayout linearLayout = findViewById(R.id.RvSettings);
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zom_reactive_end);
            linearLayout.setAnimation(animation);
            linearLayout.setVisibility(View.GONE);
            findViewById(R.id.removeadsclose).setVisibility(View.GONE);
            findViewById(R.id.removeads).setVisibility(View.VISIBLE);

            Intent intent = new Intent(mediante.this, Value.class);
            intent.putExtra("keyConectonDonate", 0);
            startActivity(intent);
            overridePendingTransition(R.anim.zom_reactive, R.anim.static_animation);
        });

        //Evento ImputsCMD - Init
        findViewById(R.id.clickestarted).setOnClickListener(v -> {
            // Save or cancel handler of the add-command panel. A command is accepted only when
            // both fields split into at least two space-separated pieces. For example, prompt
            // "hola amigo" with reply "hola" fails, because the reply gives one piece.
            EditText editTextPronCMD = findViewById(R.id.sendcmd);
            EditText editTextRespCMD = findViewById(R.id.responsecmd);

            String string1 = editTextPronCMD.getText().toString().trim();
            List<String> elephantList1 = new ArrayList<>(Arrays.asList(string1.split(" ")));

            String string2 = editTextRespCMD.getText().toString().trim();
            List<String> elephantList2 = new ArrayList<>(Arrays.asList(string2.split(" ")));

            // Two spaces in a row produce an empty piece that still counts, so "a  b" passes the
            // size check.
            boolean pasetos = true;
            if (elephantList2.size() > 1 && elephantList1.size() > 1) {
                pasetos = true;
            } else {
                pasetos = false;
            }


            // Any failed check closes the panel and clears both fields without saving.
            if (TextUtils.isEmpty(editTextPronCMD.getText().toString()) || TextUtils.isEmpty(editTextRespCMD.getText().toString()) || pasetos == false) {
                LinearLayout linearLayout = findViewById(R.id.Layoutclean);
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zom_reactive_end);
                linearLayout.setVisibility(View.GONE);
                linearLayout.setAnimation(animation);
                findViewById(R.id.gradientdd).setVisibility(View.GONE);

                // When the panel was opened by a failed match (addCommandAfterNoMatch), closing it empty still
                // sends a canned reply, so the user's message gets an answer.
                if (addCommandAfterNoMatch) {
                    ((EditText) findViewById(R.id.sendcmd)).setText("");
                    ((EditText) findViewById(R.id.responsecmd)).setText("");
                    Alteratd();
                } else {
                    ((EditText) findViewById(R.id.sendcmd)).setText("");
                    ((EditText) findViewById(R.id.responsecmd)).setText("");
                    // Cancelling a panel opened by hand only shows a short toast.
                    Toast.makeText(getApplicationContext(), ".", Toast.LENGTH_SHORT).show();
                }

            } else {
                // Valid input: the panel closes, then the text is either blocked or saved.
                LinearLayout linearLayout = findViewById(R.id.Layoutclean);
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zom_reactive_end);
                linearLayout.setVisibility(View.GONE);
                linearLayout.setAnimation(animation);
                findViewById(R.id.gradientdd).setVisibility(View.GONE);

                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffect.createOneShot(160, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    vibrator.vibrate(80);
                }

                // The assistant's name is stored as a "namecha" placeholder in the shared commands
                String texts = ((EditText) findViewById(R.id.sendcmd)).getText().toString();
                String retexts = ((EditText) findViewById(R.id.responsecmd)).getText().toString();
                SharedPreferences prefsuser = getSharedPreferences("NameIA", MODE_PRIVATE);
                String restoredName = prefsuser.getString("NameIA_Value", getString(R.string.app_name));

                // contains() compares both strings lower-cased and trimmed, but replaceAll reads
                // the name as a regex. Example: name "Luna" with prompt "Hola Luna" gives "hola
                // namecha". Only the posted copy (texts, retexts) gets the placeholder. The local
                // copy below keeps the raw field text.
                if (texts.toLowerCase().trim().contains(restoredName.toLowerCase().trim())) {
                    texts = texts.toLowerCase().trim().replaceAll(restoredName.toLowerCase().trim(), "namecha");
                }

                if (retexts.toLowerCase().trim().contains(restoredName.toLowerCase().trim())) {
                    retexts = retexts.toLowerCase().trim().replaceAll(restoredName.toLowerCase().trim(), "namecha");
                }

                // Both checks run on the raw field text. FilterData does its own lower-casing and
                // accent stripping.
                boolean promptBlocked = FilterData(((EditText) findViewById(R.id.sendcmd)).getText().toString());
                boolean replyBlocked = FilterData(((EditText) findViewById(R.id.responsecmd)).getText().toString());

                // A blocked word saves nothing. The non-cancelable dialog can only be closed with
                // its OK button, which also shows an ad through Xermed.
                if (promptBlocked || replyBlocked) {
                    blockedWordDialog = new Dialog(mediante.this);
                    blockedWordDialog.setContentView(R.layout.permissionpopup);
                    blockedWordDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                    blockedWordDialog.findViewById(R.id.OkReadyPermised).setOnClickListener(view -> {
                        blockedWordDialog.dismiss();
                        Xermed();
                    });

                    blockedWordDialog.setCancelable(false);
                    blockedWordDialog.show();
                } else {
                    // Online: the command is saved, posted and queued for translation. Offline it
                    // is only saved on the device.
                    if (EstateConnection.checkConnection(mediante.this)) {
                        // The whole language code must equal "pt", "es" or "mx" for matches() to
                        // pass. Any other code, such as "fr", posts as "en".
                        String lang = Locale.getDefault().getLanguage();
                        if (lang.toLowerCase().trim().matches("pt")) {
                            commandLanguage = "pt";
                        } else if (lang.toLowerCase().trim().matches("es") || Locale.getDefault().getLanguage().toLowerCase().trim().matches("mx")) {
                            commandLanguage = "es";
                        } else {
                            commandLanguage = "en";
                        }
                        translateAfterPost = true;
                        // Saved with the raw field text. The prompt fills all six Pron slots and
                        // the reply all six Resp slots, with empty sound slots. Because every
                        // prompt slot is equal, ResultCmd's pair test becomes "the message
                        // contains the prompt". For example, "que haces" matches "oye que haces
                        // hoy".
                        savedCommands.add(0, new Ite_src(((EditText) findViewById(R.id.sendcmd)).getText().toString(),
                                ((EditText) findViewById(R.id.sendcmd)).getText().toString(), ((EditText) findViewById(R.id.sendcmd)).getText().toString(),
                                ((EditText) findViewById(R.id.sendcmd)).getText().toString(), ((EditText) findViewById(R.id.sendcmd)).getText().toString(),
                                ((EditText) findViewById(R.id.sendcmd)).getText().toString(),
                                ((EditText) findViewById(R.id.responsecmd)).getText().toString(), ((EditText) findViewById(R.id.responsecmd)).getText().toString(),
                                ((EditText) findViewById(R.id.responsecmd)).getText().toString(), ((EditText) findViewById(R.id.responsecmd)).getText().toString(),
                                ((EditText) findViewById(R.id.responsecmd)).getText().toString(), ((EditText) findViewById(R.id.responsecmd)).getText().toString(), "", "", "", "", "", ""));
                        // Runs while the new command already sits at index 0. If the user kept the
                        // pre-filled prompt, the pending message now matches it and gets the new
                        // reply.
                        if (addCommandAfterNoMatch) {
                            ResultCmd();
                        }
                        ((EditText) findViewById(R.id.sendcmd)).setText("");
                        ((EditText) findViewById(R.id.responsecmd)).setText("");
                        // Posts the placeholder form. The Sender response then starts the
                        // translation round because translateAfterPost was set just before.
                        Sender(texts, retexts);
                    } else {
                        // Offline: same local save, but nothing is posted, so this command never
                        // reaches the endpoint later.
                        savedCommands.add(0, new Ite_src(((EditText) findViewById(R.id.sendcmd)).getText().toString(),
                                ((EditText) findViewById(R.id.sendcmd)).getText().toString(), ((EditText) findViewById(R.id.sendcmd)).getText().toString(),
                                ((EditText) findViewById(R.id.sendcmd)).getText().toString(), ((EditText) findViewById(R.id.sendcmd)).getText().toString(),
                                ((EditText) findViewById(R.id.sendcmd)).getText().toString(),
                                ((EditText) findViewById(R.id.responsecmd)).getText().toString(), ((EditText) findViewById(R.id.responsecmd)).getText().toString(),
                                ((EditText) findViewById(R.id.responsecmd)).getText().toString(), ((EditText) findViewById(R.id.responsecmd)).getText().toString(),
                                ((EditText) findViewById(R.id.responsecmd)).getText().toString(), ((EditText) findViewById(R.id.responsecmd)).getText().toString(), "", "", "", "", "", ""));
                        if (addCommandAfterNoMatch) {
                            ResultCmd();
                        }
                        ((EditText) findViewById(R.id.sendcmd)).setText("");
                        ((EditText) findViewById(R.id.responsecmd)).setText("");
                    }
                    // The list is saved back, so the new command is there when the chat opens again.
                    SharedPreferences.Editor editorCmd = getSharedPreferences("SavedFintersss", MODE_PRIVATE).edit();
                    // The whole list is serialized again on each save. apply() updates the
                    // in-memory preferences at once and writes to disk in the background, so a
                    // read later in the same process sees the new list.
                    editorCmd.putString("taskFintersss", new Gson().toJson(savedCommands));
                    editorCmd.apply();

                }

            }
        });
        //Evento ImputsCMD - Fin


        mediaPlayer = new MediaPlayer();
        scriptPath = getScriptPath();

        //Envio de mensajes
        messageET = findViewById(R.id.messageET);
        //tap en textedit
        messageET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (!TextUtils.isEmpty(messageET.getText().toString())) {
                        // Typed input is refused during a video call, which only takes spoken
                        // input.
                        if (VideoCall == false) {
                            // Typed input is answered without speech.
                            speaker = false;
                            String Val_messageET = messageET.getText().toString().trim();
                            // Lower-cases the input and replaces only the five acute vowels.
                            // Example: "¿Qué Tal?" becomes "¿que tal?", while ñ and ü stay.
                            Message = Val_messageET.toLowerCase();
                            Message = Message.replace("á", "a");
                            Message = Message.replace("é", "e");
                            Message = Message.replace("í", "i");
                            Message = Message.replace("ó", "o");
                            Message = Message.replace("ú", "u");
                            cleanedMessage = Message;
                            // Pattern "HH:mm  a" gives 24-hour time, two spaces and the AM/PM
                            // marker, for example "14:05  PM". Every bubble timestamp in this
                            // screen uses this pattern.
                            String currentTime = new SimpleDateFormat("HH:mm  a", Locale.getDefault()).format(new Date());
                            // Model code 0 is the user's text bubble. "Recidenci1" fills the image
                            // slot, which SentMessageHolder does not read.
                            MessageChatModel messageChatModels = new MessageChatModel(Val_messageET, "Recidenci1", 0, currentTime, 0);
                            messageChatModelList.add(messageChatModels);
                            recyclerView.smoothScrollToPosition(messageChatModelList.size());
                            adapter.notifyDataSetChanged();
                            messageET.setText("");
                            // With memes on, the first message downloads the meme list, and
                            // LoadDataMemes then continues into SentarMM. Later messages go
                            // straight to SentarMM, which falls back to ResultCmd when no meme
                            // matches.
                            if (CheckMeme()) {
                                if (firstMemeLoad) {
                                    LoadMemesCentral();
                                } else {
                                    SentarMM(cleanedMessage);
                                }
                            } else {
                                ResultCmd();
                            }

                        } else {
                            Toast.makeText(getApplicationContext(), "Close Video Call", Toast.LENGTH_SHORT).show();
                        }

                    }
                    handled = true;
                }

                return handled;
            }
        });
        //RecivirTextInputEditText
        messageET.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                if (TextUtils.isEmpty(messageET.getText().toString())) {
                    findViewById(R.id.sendimg).setVisibility(View.GONE);
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zom_reactive);
                    ImageView img = findViewById(R.id.microspohneimg);
                    img.setAnimation(animation);
                    img.setVisibility(View.VISIBLE);
                } else {
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zom_reactive);
                    findViewById(R.id.microspohneimg).setVisibility(View.GONE);
                    ImageView img = findViewById(R.id.sendimg);
                    img.setAnimation(animation);
                    img.setVisibility(View.VISIBLE);
                }
            }
        });

        EditText Sendcmd = findViewById(R.id.sendcmd);
        EditText Responsecmd = findViewById(R.id.responsecmd);
        // Both command-field watchers run the same test, so the label shows R.string.enter only
        // when both fields hold text, whichever field changed.
        Responsecmd.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {


                if (!TextUtils.isEmpty(Responsecmd.getText().toString()) && !TextUtils.isEmpty(Sendcmd.getText().toString())) {
                    TextView textView = findViewById(R.id.identificador);
                    textView.setText(getString(R.string.enter));
                } else {
                    TextView textView = findViewById(R.id.identificador);
                    textView.setText(getString(R.string.center));
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });

        Sendcmd.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {


                if (!TextUtils.isEmpty(Responsecmd.getText().toString()) && !TextUtils.isEmpty(Sendcmd.getText().toString())) {
                    TextView textView = findViewById(R.id.identificador);
                    textView.setText(getString(R.string.enter));
                } else {
                    TextView textView = findViewById(R.id.identificador);
                    textView.setText(getString(R.string.center));
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

            }
        });


        // One button with two actions, chosen by the visible icon. The microphone starts
        // listening, which needs RECORD_AUDIO and no active call. The send icon sends the typed
        // text through the same steps as the keyboard action.
        findViewById(R.id.recognized).setOnClickListener(v -> {
            if (((ImageView) findViewById(R.id.microspohneimg)).getVisibility() == View.VISIBLE) {
                if (checkPermission()) {
                    if (VideoCall == false) {
                        // The notification stream is muted while listening. speechEndTimer unmutes
                        // it, and the reply paths unmute it again once a reply is shown.
                        AudioManager amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                        amanager.setStreamMute(AudioManager.STREAM_NOTIFICATION, true);
                        ((CircleImageView) findViewById(R.id.circlenospeech)).setVisibility(View.GONE);
                        ((CircleImageView) findViewById(R.id.circlespeech)).setVisibility(View.VISIBLE);

                        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            vibrator.vibrate(VibrationEffect.createOneShot(160, VibrationEffect.DEFAULT_AMPLITUDE));
                        } else {
                            vibrator.vibrate(80);
                        }

                        // Recognition results arrive through the listener registered below, and
                        // speechEndTimer ends the turn.
                        speechRecognition.startSpeechRecognition();
                    } else {
                        Toast.makeText(getApplicationContext(), "Close Video Call", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Without the microphone permission, the user is asked for it and listening
                    // does not start.
                    Alertdisablet();
                }

            } else {
                if (VideoCall == false) {
                    speaker = false;
                    String Val_messageET = messageET.getText().toString().trim();
                    Message = Val_messageET.toLowerCase();
                    Message = Message.replace("á", "a");
                    Message = Message.replace("é", "e");
                    Message = Message.replace("í", "i");
                    Message = Message.replace("ó", "o");
                    Message = Message.replace("ú", "u");
                    cleanedMessage = Message;
                    String currentTime = new SimpleDateFormat("HH:mm  a", Locale.getDefault()).format(new Date());
                    MessageChatModel messageChatModels = new MessageChatModel(Val_messageET, "Recidenci1", 0, currentTime, 0);
                    messageChatModelList.add(messageChatModels);
                    recyclerView.smoothScrollToPosition(messageChatModelList.size());
                    adapter.notifyDataSetChanged();
                    messageET.setText("");

                    if (CheckMeme()) {
                        if (firstMemeLoad) {
                            LoadMemesCentral();
                        } else {
                            SentarMM(cleanedMessage);
                        }
                    } else {
                        ResultCmd();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Close Video Call", Toast.LENGTH_SHORT).show();
                }
            }

        });


        // Fires 2 s after the newest partial result. Ticks are unused, and only onFinish acts.
        speechEndTimer = new CountDownTimer(2000, 1000) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                // Unmute, then stop listening. The stream is muted again below only when there is
                // a transcript to answer.
                AudioManager amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                amanager.setStreamMute(AudioManager.STREAM_NOTIFICATION, false);
                speechRecognition.stopSpeechRecognition();
                // With no partial result nothing is sent. The stopped callback has already
                // restored the idle microphone icons.
                if (partialResults.size() > 0) {
                    Log.e("FINALIZA_", "Set to " + partialResults.get(partialResults.size() - 1));
                    String Val_messageET = partialResults.get(partialResults.size() - 1);

                    amanager.setStreamMute(AudioManager.STREAM_NOTIFICATION, true);

                    // Transcripts arriving while the assistant is speaking are dropped.
                    if (hablando == false) {
                        speaker = true;
                        Message = Val_messageET.toLowerCase();
                        Message = Message.replace("á", "a");
                        Message = Message.replace("é", "e");
                        Message = Message.replace("í", "i");
                        Message = Message.replace("ó", "o");
                        Message = Message.replace("ú", "u");
                        cleanedMessage = Message;
                        // Outside a call the transcript is shown as a bubble. During a call it is
                        // answered with no user bubble.
                        if (VideoCall == false) {
                            SharedPreferences prefs = getSharedPreferences("chataduio", MODE_PRIVATE);
                            boolean restoredText = prefs.getBoolean("chataduio_value", false);
                            // When the chataduio preference is on, the transcript is shown as an
                            // audio bubble and the reply is silent, because speaker is set to
                            // false. Otherwise it is shown as text and the reply is spoken.
                            if (restoredText) {
                                speaker = false;

                                ((CircleImageView) findViewById(R.id.circlenospeech)).setVisibility(View.VISIBLE);
                                ((CircleImageView) findViewById(R.id.circlespeech)).setVisibility(View.GONE);

                                String currentTime = new SimpleDateFormat("HH:mm  a", Locale.getDefault()).format(new Date());
                                // Model code 4 maps to SentAudioHolder, which shows the image
                                // slot, here the transcript, in a toast when tapped.
                                MessageChatModel messageChatModels = new MessageChatModel(Val_messageET, Val_messageET, 0, currentTime, 4);
                                messageChatModelList.add(messageChatModels);
                                recyclerView.smoothScrollToPosition(messageChatModelList.size());
                                adapter.notifyDataSetChanged();
                                messageET.setText("");
                            } else {
                                ((CircleImageView) findViewById(R.id.circlenospeech)).setVisibility(View.VISIBLE);
                                ((CircleImageView) findViewById(R.id.circlespeech)).setVisibility(View.GONE);

                                String currentTime = new SimpleDateFormat("HH:mm  a", Locale.getDefault()).format(new Date());
                                MessageChatModel messageChatModels = new MessageChatModel(Val_messageET, "Recidenci1", 0, currentTime, 0);
                                messageChatModelList.add(messageChatModels);
                                recyclerView.smoothScrollToPosition(messageChatModelList.size());
                                adapter.notifyDataSetChanged();
                                messageET.setText("");
                            }
                        }
                        // Same meme-or-command routing as typed input.
                        if (CheckMeme()) {
                            if (firstMemeLoad) {
                                LoadMemesCentral();
                            } else {

                                SentarMM(cleanedMessage);
                            }
                        } else {
                            ResultCmd();
                        }

                    }
                }
            }
        };
        // The screen checks RECORD_AUDIO itself through checkPermission before every start.
        speechRecognition = new SpeechRecognition(mediante.this);
        speechRecognition.handleAudioPermissions(false);
        speechRecognition.setSpeechRecognitionListener(new OnSpeechRecognitionListener() {
            @Override
            public void OnSpeechRecognitionStarted() {
                AudioManager amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                amanager.setStreamMute(AudioManager.STREAM_NOTIFICATION, true);
                Log.e("STREAM_NOTIFICATION", "Set to false");
                partialResults.clear();
            }

            @Override
            public void OnSpeechRecognitionStopped() {

                Log.e("Rcog", "2");
                AudioManager amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                amanager.setStreamMute(AudioManager.STREAM_NOTIFICATION, true);


                if (VideoCall == false) {
                    ((CircleImageView) findViewById(R.id.circlenospeech)).setVisibility(View.VISIBLE);
                    ((CircleImageView) findViewById(R.id.circlespeech)).setVisibility(View.GONE);
                }

            }

            @Override
            public void OnSpeechRecognitionCurrentResult(String text) {
                partialResults.clear();
                partialResults.add(text);
                speechEndTimer.cancel();
                speechEndTimer.start();

            }

            @Override
            public void OnSpeechRecognitionFinalResult(String text) {

            }

            @Override
            public void OnSpeechRecognitionError(int code, String message) {
                AudioManager amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                amanager.setStreamMute(AudioManager.STREAM_NOTIFICATION, true);
                if (VideoCall == false) {
                    ((CircleImageView) findViewById(R.id.circlenospeech)).setVisibility(View.VISIBLE);
                    ((CircleImageView) findViewById(R.id.circlespeech)).setVisibility(View.GONE);
                }

            }
        });
        //speachtext

        initializeTextToSpeech();
        // ------------ checkpermission para web
        if (EstateConnection.checkConnection(mediante.this) == false) {
            ((TextView) findViewById(R.id.txtstatus)).setText("Offline");
            // Connectivity is checked once, at creation. Offline, the status reads "Offline" and
            // recognition is limited to offline mode for the rest of this screen's life.
            findViewById(R.id.ctnnot).setVisibility(View.VISIBLE);
            findViewById(R.id.ctn).setVisibility(View.GONE);
            speechRecognition.useOnlyOfflineRecognition(true);
        } else {
            speechRecognition.useOnlyOfflineRecognition(false);
        }
        //Initexto --------
        SharedPreferences prefs = getSharedPreferences("iniRC", MODE_PRIVATE);
        // With no stored iniRC value, the default "initRC" means first launch, so the scripted
        // dialogue starts at step 1. Steps 3 and 4 store "false", so later launches greet with a
        // locale hello instead.
        String restoredText = prefs.getString("iniRC_Value", "initRC");
        if (restoredText.equals("initRC")) {
            PositionQuezz = 1;
            ResultCmd();
        } else {
            // The greeting word is matched like user input but shows no user bubble. If no command
            // matches it, Floatmet can open the add-command panel with the greeting pre-filled.
            String langp = Locale.getDefault().getLanguage();
            if (langp.toLowerCase().trim().matches("pt")) {
                cleanedMessage = "olá";
            } else if (langp.toLowerCase().trim().matches("es") || Locale.getDefault().getLanguage().toLowerCase().trim().matches("mx")) {
                cleanedMessage = "hola";
            } else {
                cleanedMessage = "hello";
            }
            ResultCmd();
        }

        //AvatarActivo ---
        SharedPreferences prefsd = getSharedPreferences("avatar", MODE_PRIVATE);
        // With the avatar preference on, the avatar box opens showing the idle image.
        boolean restoredAvatar = prefsd.getBoolean("avatar_value", false);
        if (restoredAvatar) {
            findViewById(R.id.callavatar).setVisibility(View.VISIBLE);
            PrewAvatar(false);
        }

        // Toggles the small video-call menu.
        findViewById(R.id.options).setOnClickListener(v -> {
            RelativeLayout relativeLayout = findViewById(R.id.rvvideocall);
            if (relativeLayout.getVisibility() == View.VISIBLE) {
                relativeLayout.setVisibility(View.GONE);
            } else {
                relativeLayout.setVisibility(View.VISIBLE);
            }
        });


        // Resizes the avatar box through three sizes, in pixels. The box is hidden, its
        // LayoutParams are edited in place, and it is shown again, so the visibility change
        // triggers the layout pass that applies the size.
        findViewById(R.id.closevideocall).setOnClickListener(v -> {
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zom_reactive);
            RelativeLayout relativeLayout = findViewById(R.id.callavatar);
            relativeLayout.setVisibility(View.GONE);
            if (avatarSizeStep == 1) {
                avatarSizeStep = 2;
                relativeLayout.getLayoutParams().width = 300;
                relativeLayout.getLayoutParams().height = 400;
            } else if (avatarSizeStep == 2) {
                avatarSizeStep = 3;
                relativeLayout.getLayoutParams().width = 450;
                relativeLayout.getLayoutParams().height = 550;
            } else if (avatarSizeStep == 3) {
                avatarSizeStep = 1;
                relativeLayout.getLayoutParams().width = 250;
                relativeLayout.getLayoutParams().height = 350;
            }

            relativeLayout.setVisibility(View.VISIBLE);
            relativeLayout.setAnimation(animation);
            findViewById(R.id.rvvideocall).setVisibility(View.GONE);

        });

        findViewById(R.id.videocall).setOnClickListener(v -> {
            // Without camera permission this click only requests it, with code 1347. A later click
            // finds the permission granted and continues.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1347);

            } else {
                // The microphone is needed too. An ongoing call ignores the click.
                if (checkPermission()) {
                    if (VideoCall == false) {
                        // A call costs 5 coins, taken before the call starts, so a balance of 7
                        // leaves 2. commit() writes the new balance synchronously, before the
                        // camera is opened.
                        int hist = getSiriCoins();
                        if (hist >= 5) {

                            SharedPreferences.Editor editor = getSharedPreferences("SiriCoins", MODE_PRIVATE).edit();
                            editor.putInt("SiriCoins_Value", hist - 5);
                            editor.commit();

                            findViewById(R.id.rvvideocall).setVisibility(View.GONE);
                            // The first call builds the preview, and later calls reuse it.
                            if (firstVideoCall) {
                                startFirstVideoCall();
                            } else {
                                resumeVideoCall();
                            }
                        } else {
                            // Too few coins opens Value with keyConectonDonate 0 instead of the
                            // call.
                            Toast.makeText(getApplicationContext(), "¡Not Coins!", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(mediante.this, Value.class);
                            intent.putExtra("keyConectonDonate", 0);
                            startActivity(intent);
                            overridePendingTransition(R.anim.zom_reactive, R.anim.static_animation);
                        }
                    }
                } else {
                    Alertdisablet();
                }
            }
        });
        //Nameuser --- TextoPrincipal
        SharedPreferences prefsuser = getSharedPreferences("NameIA", MODE_PRIVATE);
        // The assistant's name defaults to the app name. It fills three labels here, and
        // onActivityResult refreshes them after settings.
        String restoredName = prefsuser.getString("NameIA_Value", getString(R.string.app_name));
        ((TextView) findViewById(R.id.name_skin)).setText(restoredName);
        ((TextView) findViewById(R.id.tiels)).setText(getString(R.string.ssa) + " " + restoredName);
        ((TextView) findViewById(R.id.textpauting)).setText(restoredName + " " + getString(R.string.whiting1));

        // The sticker panel opens only outside a call but can always be closed.
        findViewById(R.id.stikers).setOnClickListener(v -> {
            RelativeLayout relativeLayout = findViewById(R.id.rvstikers);
            if (relativeLayout.getVisibility() == View.VISIBLE) {
                relativeLayout.setVisibility(View.GONE);
            } else {
                if (VideoCall == false) {
                    relativeLayout.setVisibility(View.VISIBLE);
                }
            }
        });


        // Wires the sticker buttons inside the panel.
        LoadingStiker1();
    }

    /**
     * Meme routing is on only when the stored Emoticon3_Key equals exactly 50 and the
     * Emotionc_Type switch, which defaults to true, is on. A stored 49 or 51 turns meme routing
     * off.
     */
    private boolean CheckMeme() {
        SharedPreferences data = getSharedPreferences("Emoticon3", MODE_PRIVATE);
        int EmoticonHis = data.getInt("Emoticon3_Key", 0);
        SharedPreferences Active = getSharedPreferences("Emotionc", MODE_PRIVATE);
        boolean ActiveEmoticon = Active.getBoolean("Emotionc_Type", true);
        if (EmoticonHis == 50 && ActiveEmoticon == true) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Starts every call after the first. The front camera is reopened into the existing mPreview
     * only when mCamera was released, then the call is marked active and listening restarts.
     */
    private void resumeVideoCall() {
        if (mCamera == null) {
            mCamera = Camera.open(findFrontFacingCamera());
            mCamera.setDisplayOrientation(90);
            mPreview.refreshCamera(mCamera);
        }
        VideoCall = true;
        findViewById(R.id.calluser).setVisibility(View.VISIBLE);
        ((RelativeLayout) findViewById(R.id.callavatar)).setBackgroundColor(Color.parseColor("#673AB7"));
        // Ending a call releases the camera, restores the dark background, unmutes notifications
        // and stops listening. mPreview and firstVideoCall are kept, so the next call goes through
        // resumeVideoCall. setOnClickListener replaces any earlier handler, so one handler is
        // attached however often a call starts.
        findViewById(R.id.terminatecall).setOnClickListener(v -> {
            VideoCall = false;
            releaseCamera();
            ((RelativeLayout) findViewById(R.id.callavatar)).setBackgroundColor(Color.parseColor("#090909"));
            findViewById(R.id.calluser).setVisibility(View.GONE);
            AudioManager amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            amanager.setStreamMute(AudioManager.STREAM_NOTIFICATION, false);
            speechRecognition.stopSpeechRecognition();
        });


        // During a call, isTTSSpeaking restarts recognition after each spoken reply. Together with
        // this start, that gives a continuous listen-and-answer loop.
        AudioManager amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        amanager.setStreamMute(AudioManager.STREAM_NOTIFICATION, true);
        speechRecognition.startSpeechRecognition();

    }

    /**
     * First video call. It builds the CameraPreview once, and firstVideoCall = false routes
     * later calls to resumeVideoCall. The first camera opened is the default one. On devices with more
     * than one camera it is released and replaced by the front camera.
     */
    private void startFirstVideoCall() {
        firstVideoCall = false;
        VideoCall = true;
        findViewById(R.id.calluser).setVisibility(View.VISIBLE);
        ((RelativeLayout) findViewById(R.id.callavatar)).setBackgroundColor(Color.parseColor("#673AB7"));
        findViewById(R.id.terminatecall).setOnClickListener(v -> {
            VideoCall = false;
            releaseCamera();
            ((RelativeLayout) findViewById(R.id.callavatar)).setBackgroundColor(Color.parseColor("#090909"));
            findViewById(R.id.calluser).setVisibility(View.GONE);
            AudioManager amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            amanager.setStreamMute(AudioManager.STREAM_NOTIFICATION, false);
            speechRecognition.stopSpeechRecognition();
        });
        // Context handed to the CameraPreview built below.
        myContext = this;


        mCamera = Camera.open();
        // Rotates the preview by 90° for the portrait screen. Each camera opened for the call gets
        // the same setting.
        mCamera.setDisplayOrientation(90);

        cameraPreview = findViewById(R.id.prewcam);
        // The preview view is built once and added to the prewcam container. Later cameras are
        // passed to it through refreshCamera.
        mPreview = new CameraPreview(myContext, mCamera);
        cameraPreview.addView(mPreview);

        if (Camera.getNumberOfCameras() > 1) {
            releaseCamera();
            chooseCamera();
        }
        // Starts the preview on whichever camera is held at this point.
        mCamera.startPreview();

        // Listening starts only with the microphone permission. Otherwise the call shows video
        // without listening.
        if (checkPermission()) {
            AudioManager amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            amanager.setStreamMute(AudioManager.STREAM_NOTIFICATION, true);
            speechRecognition.startSpeechRecognition();
        } else {
            Alertdisablet();
        }

    }

    /**
     * Returns the index of the first front-facing camera, or -1 when there is none. cameraFront is
     * set only on success and keeps its old value otherwise.
     */
    private int findFrontFacingCamera() {
        int cameraId = -1;
        // Search for the front facing camera
        int numberOfCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraId = i;
                cameraFront = true;
                break;
            }
        }
        return cameraId;
    }

    /**
     * Opens the camera index given by findFrontFacingCamera and passes it to mPreview. With index
     * -1 nothing is opened and mCamera keeps its current value.
     */
    public void chooseCamera() {
        if (cameraFront) {
            int cameraId = findFrontFacingCamera();
            if (cameraId >= 0) {
                mCamera = Camera.open(cameraId);
                mCamera.setDisplayOrientation(90);
                mPreview.refreshCamera(mCamera);
            }
        } else {
            int cameraId = findFrontFacingCamera();
            if (cameraId >= 0) {
                mCamera = Camera.open(cameraId);
                mCamera.setDisplayOrientation(90);
                mPreview.refreshCamera(mCamera);
            }
        }
    }

    /**
     * Safe to call twice: with mCamera already null it does nothing. Otherwise it stops the
     * preview, drops the preview callback, releases the device and nulls the field so the reopen
     * checks see it.
     */
    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Counterpart of findFrontFacingCamera for the back camera. It returns the first matching
     * index or -1, and sets cameraFront to false when it finds one.
     */
    private int findBackFacingCamera() {
        int cameraId = -1;
        //Search for the back facing camera
        //get the number of cameras
        int numberOfCameras = Camera.getNumberOfCameras();
        //for every camera check
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                cameraId = i;
                cameraFront = false;
                break;
            }

        }
        return cameraId;
    }

    /**
     * During a call, the camera released in onPause is reopened with Camera.open() and handed to
     * the existing mPreview.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (VideoCall) {
            if (mCamera == null) {
                mCamera = Camera.open();
                mCamera.setDisplayOrientation(90);
                mPreview.refreshCamera(mCamera);
            }
        }
    }

    /**
     * The camera is released only while a call is active. android.hardware.Camera allows one
     * client at a time, so holding it in the background would block other apps.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (VideoCall) {
            releaseCamera();
        }

    }

    /**
     * true shows the speaking avatar from the file path stored in RutaPosAvatar, with its
     * animation, or the noavatar placeholder when none is stored. false shows the idle image from
     * RutaPreAvatar. speak() passes true and isTTSSpeaking passes false, so the avatar follows the
     * speech engine.
     */
    private void PrewAvatar(boolean Active) {
        if (Active) {
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.animationavatar);
            ((GifImageView) findViewById(R.id.gifvoicedisable)).setVisibility(View.GONE);
            GifImageView img = findViewById(R.id.gifvoiceenable);
            SharedPreferences prefs = getSharedPreferences("RutaPosAvatar", MODE_PRIVATE);
            String restoredText = prefs.getString("RutaPosAvatar_Scrip", null);
            RelativeLayout linearLayout = findViewById(R.id.noavatar);

            if (restoredText != null) {
                linearLayout.setVisibility(View.GONE);
                File imgFile = new File(restoredText);
                img.setImageURI(Uri.fromFile(imgFile));
                img.setAnimation(animation);
                img.setVisibility(View.VISIBLE);
            } else {
                linearLayout.setAnimation(animation);
                linearLayout.setVisibility(View.VISIBLE);
            }

        } else {
            ((GifImageView) findViewById(R.id.gifvoicedisable)).setVisibility(View.VISIBLE);
            ((GifImageView) findViewById(R.id.gifvoiceenable)).setVisibility(View.GONE);
            SharedPreferences prefs = getSharedPreferences("RutaPreAvatar", MODE_PRIVATE);
            String restoredText = prefs.getString("RutaPreAvatar_Scrip", null);
            RelativeLayout linearLayout = findViewById(R.id.noavatar);

            if (restoredText != null) {
                linearLayout.setVisibility(View.GONE);
                ((GifImageView) findViewById(R.id.gifvoicedisable)).setImageURI(Uri.fromFile(new File(restoredText)));
            } else {
                linearLayout.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Plays a meme audio bubble. doInBackground turns the audio page link into a direct download
     * link, and onPostExecute streams it through the shared mediaPlayer.
     */
    private class readerSugerenceprinci extends AsyncTask<String, Void, Exception> {
        Exception exception = null;
        boolean Connection = true;
        /**
         * Scraped direct link. It stays "" when scraping throws, because the exception is caught
         * and dropped.
         */
        String Vitacoint = "";

        protected void onPreExecute() {
            super.onPreExecute();
            Connection = true;
        }

        @Override
        protected Exception doInBackground(String... params) {
            // Connectivity is checked on the background thread. Offline, onPostExecute only shows
            // a "Not Internet" toast.
            if (EstateConnection.checkConnection(mediante.this) == true) {
                try {
                    String urlPc = params[0];
                    String datay = getwebsite(urlPc);
                    String FinalLinkapk = removeTillWord(datay, "href=\"https://download");
                    String[] dataxzx = FinalLinkapk.split("\">");
                    String FinalLinkapkxxx = removeTillWord(dataxzx[0], "https://");
                    Vitacoint = FinalLinkapkxxx.replace("\" id=\"downloadButton", "");
                    Log.e("Reward", Vitacoint);
                } catch (Exception e) {

                }
            } else {
                Connection = false;
            }
            return exception;
        }

        @Override
        protected void onPostExecute(Exception exception) {
            super.onPostExecute(exception);
            if (Connection) {
                // Stop and reset return the shared player to its idle state, so it accepts the new
                // data source.
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                }
                Log.e("Reward1", Vitacoint);
                try {
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.setDataSource(Vitacoint);
                    mediaPlayer.prepareAsync(); // prepare async to not block main thread
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Playback and the "Loading..." toast happen only once asynchronous preparation
                // finishes.
                mediaPlayer.setOnPreparedListener(mp1 -> {
                    mp1.start();
                    Toast.makeText(getApplicationContext(), "Loading...", 0).show();
                });
                Log.e("Reward2", Vitacoint);
            } else {
                Toast.makeText(getApplicationContext(), "Not Internet", 0).show();
            }


        }
    }

    /**
     * Posts a new command to the script endpoint, with the prompt in all six uPg fields and the
     * reply in all six uRp fields. While translateAfterPost is true, a successful post chains a translation
     * of both texts and posts the translated pair. translateAfterPost is cleared on the second pass, so the
     * chain stops after one round.
     */
    private void Sender(String s1, String s2) {
        // Form POST to the script endpoint. The response body is ignored apart from starting the
        // translation round, and errors are dropped silently.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://script.google.com/macros" + scriptPath,
                response -> {
                    if (translateAfterPost) {
                        // commandLanguage can be "pt", but only "es" and "en" are handled, so
                        // Portuguese commands are posted without a translated copy.
                        if (commandLanguage.contains("es")) {
                            translatePrompt("es", s1, s2);
                        } else if (commandLanguage.contains("en")) {
                            translatePrompt("en", s1, s2);
                        }
                    }
                },
                error -> {
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("action", "insert");
                params.put("uPg1", s1);
                params.put("uPg2", s1);
                params.put("uPg3", s1);
                params.put("uPg4", s1);
                params.put("uPg5", s1);
                params.put("uPg6", s1);
                params.put("uRp1", s2);
                params.put("uRp2", s2);
                params.put("uRp3", s2);
                params.put("uRp4", s2);
                params.put("uRp5", s2);
                params.put("uRp6", s2);
                params.put("uPlayer1", "");
                params.put("uPlayer2", "");
                params.put("uPlayer3", "");
                params.put("uPlayer4", "");
                params.put("uPlayer5", "");
                params.put("uPlayer6", "");
                return params;
            }
        };
        // 30 s timeout, 0 retries and backoff multiplier 1. Volley makes one attempt, so each call
        // posts the row at most once.
        int socketTiemout = 30000;//30 segs - Cambiar para mayor tiempo de espera
        RetryPolicy policy = new DefaultRetryPolicy(socketTiemout, 0, 1);
        stringRequest.setRetryPolicy(policy);
        // The queue is created on first use and kept for later posts.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(mediante.this);
        }
        requestQueue.add(stringRequest);
    }

    /**
     * Translates the prompt between es and en, then passes it to translateReply to translate
     * the reply. lengauje must be "es" or "en", otherwise translateAPI stays null.
     */
    private void translatePrompt(String lengauje, String s1, String s2) {
        TranslateAPI translateAPI = null;
        if (lengauje.equals("es")) {
            translateAPI = new TranslateAPI("es", "en", s1);
        } else if (lengauje.equals("en")) {
            translateAPI = new TranslateAPI("en", "es", s1);
        }
        translateAPI.setTranslateListener(new TranslateAPI.TranslateListener() {
            @Override
            public void onSuccess(String translatedText) {
                translateReply(lengauje, translatedText, s2);
            }

            // A failed prompt translation ends the round, and only the original pair stays posted.
            @Override
            public void onFailure(String ErrorText) {
                translateAfterPost = false;
            }
        });
    }

    /**
     * Second translation step. s1 arrives already translated, and the pair is posted once translateAfterPost
     * has been cleared so Sender does not translate again.
     */
    private void translateReply(String lengauje, String s1, String s2) {
        TranslateAPI translateAPI = null;
        if (lengauje.equals("es")) {
            translateAPI = new TranslateAPI("es", "en", s2);
        } else if (lengauje.equals("en")) {
            translateAPI = new TranslateAPI("en", "es", s2);
        }
        translateAPI.setTranslateListener(new TranslateAPI.TranslateListener() {
            @Override
            public void onSuccess(String translatedText) {
                // The translated prompt arrives as s1 and the translated reply as translatedText,
                // and the original reply s2 is not posted again. The flag is cleared before Sender
                // runs, so that post's response starts no further translation.
                translateAfterPost = false;
                Sender(s1, translatedText);
            }

            @Override
            public void onFailure(String ErrorText) {
                translateAfterPost = false;
            }
        });


    }


    /**
     * Both request codes reload the idle avatar when the preference is on. Only the settings code
     * can also hide the box and reload the assistant's name, because settings can change them. The
     * result code and the data Intent are not read.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MY_REQUEST_CODE) {
            SharedPreferences prefsd = getSharedPreferences("avatar", MODE_PRIVATE);
            boolean restoredAvatar = prefsd.getBoolean("avatar_value", false);
            if (restoredAvatar) {
                findViewById(R.id.callavatar).setVisibility(View.VISIBLE);
                PrewAvatar(false);
            }
        }
        if (requestCode == MY_MAINACTIVITY_CODE) {
            SharedPreferences prefsd = getSharedPreferences("avatar", MODE_PRIVATE);
            boolean restoredAvatar = prefsd.getBoolean("avatar_value", false);
            if (restoredAvatar) {
                findViewById(R.id.callavatar).setVisibility(View.VISIBLE);
                PrewAvatar(false);
            } else {
                findViewById(R.id.callavatar).setVisibility(View.GONE);
            }
            SharedPreferences prefsuser = getSharedPreferences("NameIA", MODE_PRIVATE);
            String restoredName = prefsuser.getString("NameIA_Value", getString(R.string.app_name));
            ((TextView) findViewById(R.id.name_skin)).setText(restoredName);
            ((TextView) findViewById(R.id.tiels)).setText(getString(R.string.ssa) + " " + restoredName);
            ((TextView) findViewById(R.id.textpauting)).setText(restoredName + " " + getString(R.string.whiting1));
        }
    }

    /**
     * Loads and shows the ad placement ADI, issuing the load and the show back to back. If the
     * load fails, the listener retries once with a load and a show that carry no listeners, so
     * that retry sends no further callbacks here. PostAds decides whether finishing the ad opens
     * Value.
     */
    private void Xermed() {
        IUnityAdsShowListener iUnityAdsShowListener = new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                Toast.makeText(getApplicationContext(), "Error Ad", Toast.LENGTH_SHORT).show();
                PostAds = false;
            }

            @Override
            public void onUnityAdsShowStart(String placementId) {
            }

            @Override
            public void onUnityAdsShowClick(String placementId) {
            }

            @Override
            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                // Completed and skipped ads are handled the same way. Value opens with
                // keyConectonDonate 1 only when the user had tapped the remove-ads link.
                if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
                    if (PostAds) {
                        PostAds = false;
                        Intent intent = new Intent(mediante.this, Value.class);
                        intent.putExtra("keyConectonDonate", 1);
                        startActivity(intent);
                        overridePendingTransition(R.anim.zom_reactive, R.anim.static_animation);
                    }
                } else if (state == UnityAds.UnityAdsShowCompletionState.SKIPPED) {
                    if (PostAds) {
                        PostAds = false;
                        Intent intent = new Intent(mediante.this, Value.class);
                        intent.putExtra("keyConectonDonate", 1);
                        startActivity(intent);
                        overridePendingTransition(R.anim.zom_reactive, R.anim.static_animation);
                    }
                } else {
                    // Any other completion state clears PostAds and shows an error toast.
                    PostAds = false;
                    Toast.makeText(getApplicationContext(), "Yeahh Error", Toast.LENGTH_SHORT).show();
                }

            }
        };
        IUnityAdsLoadListener iUnityAdsLoadListener = new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                Log.e("ADLOADES", "TRUE");
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                UnityAds.load(ADI);
                UnityAds.show(mediante.this, ADI);
            }
        };
        UnityAds.load(ADI, iUnityAdsLoadListener);
        UnityAds.show(mediante.this, ADI, iUnityAdsShowListener);
    }

    /**
     * Fallback reply for a cancelled auto-opened panel. nextInt(20) returns 0 to 19, one index per
     * alterna string, so each is equally likely. The reply is spoken only if the input was speech,
     * and the notification stream is unmuted.
     */
    private void Alteratd() {
        Random rand = new Random();
        int alternation = rand.nextInt(20);
        String Result = null;
        if (alternation == 0) {
            Result = getString(R.string.alterna1);
        } else if (alternation == 1) {
            Result = getString(R.string.alterna2);
        } else if (alternation == 2) {
            Result = getString(R.string.alterna3);
        } else if (alternation == 3) {
            Result = getString(R.string.alterna4);
        } else if (alternation == 4) {
            Result = getString(R.string.alterna5);
        } else if (alternation == 5) {
            Result = getString(R.string.alterna6);
        } else if (alternation == 6) {
            Result = getString(R.string.alterna7);
        } else if (alternation == 7) {
            Result = getString(R.string.alterna8);
        } else if (alternation == 8) {
            Result = getString(R.string.alterna9);
        } else if (alternation == 9) {
            Result = getString(R.string.alterna10);
        } else if (alternation == 10) {
            Result = getString(R.string.alterna11);
        } else if (alternation == 11) {
            Result = getString(R.string.alterna12);
        } else if (alternation == 12) {
            Result = getString(R.string.alterna13);
        } else if (alternation == 13) {
            Result = getString(R.string.alterna14);
        } else if (alternation == 14) {
            Result = getString(R.string.alterna15);
        } else if (alternation == 15) {
            Result = getString(R.string.alterna16);
        } else if (alternation == 16) {
            Result = getString(R.string.alterna17);
        } else if (alternation == 17) {
            Result = getString(R.string.alterna18);
        } else if (alternation == 18) {
            Result = getString(R.string.alterna19);
        } else if (alternation == 19) {
            Result = getString(R.string.alterna20);
        } else {
            Result = "Jajaja";
        }
        ChatingMM(Result, speaker);
        AudioManager amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        amanager.setStreamMute(AudioManager.STREAM_NOTIFICATION, false);

    }

    /**
     * Reply engine. A positive PositionQuezz runs the scripted first-launch dialogue one step per
     * call (1 → 2 → 3 → 4 → 0). Zero matches cleanedMessage against the stored commands in savedCommands.
     * Each step waits a random 2–6 s, then shows the typing indicator for 4 s more, so a reply
     * lands 6–10 s after the call.
     */
    private void ResultCmd() {


        if (PositionQuezz > 0) {
            // nextInt(5) maps 0–4 to 2000–6000 ms in one-second steps, so a draw of 3 waits 5000
            // ms. The same mapping is used for every reply delay in this screen.
            int alternation = new Random().nextInt(5);
            int Tiempo = 2000;
            if (alternation == 0) {
                Tiempo = 2000;
            } else if (alternation == 1) {
                Tiempo = 3000;
            } else if (alternation == 2) {
                Tiempo = 4000;
            } else if (alternation == 3) {
                Tiempo = 5000;
            } else if (alternation == 4) {
                Tiempo = 6000;
            }

            // Step 1: PositionQuezz becomes 2 only when the question appears. Input sent before
            // then still sees 1 and starts step 1 again.
            if (PositionQuezz == 1) {
                new CountDownTimer(Tiempo, 1) {
                    public void onTick(long millisUntilFinished) {

                    }

                    public void onFinish() {
                        findViewById(R.id.whiting2).setVisibility(View.VISIBLE);
                        new CountDownTimer(4000, 1) {
                            public void onTick(long millisUntilFinished) {

                            }

                            public void onFinish() {
                                findViewById(R.id.whiting2).setVisibility(View.GONE);
                                PositionQuezz = 2;

                                ChatingMM(getString(R.string.entrada1), false);

                            }
                        }.start();
                    }
                }.start();
            } else if (PositionQuezz == 2) {
                // Step 2 stores the lower-cased, accent-stripped answer as the user's name at once
                // and moves to step 3 before the delay. The reply repeats the name twice, the
                // second time with "cito" appended, so "ana" also appears as "anacito". A second
                // delayed bubble follows.
                SharedPreferences.Editor editor = getSharedPreferences("nameuser", MODE_PRIVATE).edit();
                editor.putString("nameuser_value", cleanedMessage);
                editor.apply();
                PositionQuezz = 3;
                new CountDownTimer(Tiempo, 1) {
                    public void onTick(long millisUntilFinished) {

                    }

                    public void onFinish() {
                        findViewById(R.id.whiting2).setVisibility(View.VISIBLE);
                        new CountDownTimer(4000, 1) {
                            public void onTick(long millisUntilFinished) {

                            }

                            public void onFinish() {
                                findViewById(R.id.whiting2).setVisibility(View.GONE);

                                ChatingMM(getString(R.string.entrada2) + " " + cleanedMessage + ". " + getString(R.string.entrada3) + " " + cleanedMessage + "cito " + getString(R.string.entrada4), false);
                                int alternation = new Random().nextInt(5);
                                int Tiempo1 = 2000;
                                if (alternation == 0) {
                                    Tiempo1 = 2000;
                                } else if (alternation == 1) {
                                    Tiempo1 = 3000;
                                } else if (alternation == 2) {
                                    Tiempo1 = 4000;
                                } else if (alternation == 3) {
                                    Tiempo1 = 5000;
                                } else if (alternation == 4) {
                                    Tiempo1 = 6000;
                                }
                                // The second bubble of step 2 waits another 2–6 s plus 4 s of
                                // typing after the first.
                                new CountDownTimer(Tiempo1, 1) {
                                    public void onTick(long millisUntilFinished) {

                                    }

                                    public void onFinish() {
                                        findViewById(R.id.whiting2).setVisibility(View.VISIBLE);

                                        new CountDownTimer(4000, 1) {
                                            public void onTick(long millisUntilFinished) {

                                            }

                                            public void onFinish() {


                                                findViewById(R.id.whiting2).setVisibility(View.GONE);
                                                ChatingMM(getString(R.string.entrada5), false);

                                            }
                                        }.start();

                                    }
                                }.start();

                            }
                        }.start();

                    }
                }.start();
            } else if (PositionQuezz == 3) {
                // Step 3 ignores what was typed. It advances to 4 at once, and when it replies it
                // stores iniRC "false", so a restart after this point skips the dialogue.
                PositionQuezz = 4;
                alternation = new Random().nextInt(5);
                int Tiempo2 = 2000;
                if (alternation == 0) {
                    Tiempo2 = 2000;
                } else if (alternation == 1) {
                    Tiempo2 = 3000;
                } else if (alternation == 2) {
                    Tiempo2 = 4000;
                } else if (alternation == 3) {
                    Tiempo2 = 5000;
                } else if (alternation == 4) {
                    Tiempo2 = 6000;
                }
                new CountDownTimer(Tiempo2, 1) {
                    public void onTick(long millisUntilFinished) {

                    }

                    public void onFinish() {
                        findViewById(R.id.whiting2).setVisibility(View.VISIBLE);
                        new CountDownTimer(4000, 1) {
                            public void onTick(long millisUntilFinished) {

                            }

                            public void onFinish() {
                                findViewById(R.id.whiting2).setVisibility(View.GONE);
                                SharedPreferences.Editor editor = getSharedPreferences("iniRC", MODE_PRIVATE).edit();
                                editor.putString("iniRC_Value", "false");
                                editor.apply();
                                ChatingMM(getString(R.string.entrada6), false);


                            }
                        }.start();

                    }
                }.start();
            } else if (PositionQuezz == 4) {

                // Step 4 returns to normal matching at once and stores iniRC "false" again before
                // its last scripted reply.
                PositionQuezz = 0;
                alternation = new Random().nextInt(5);
                int Tiempo3 = 2000;
                if (alternation == 0) {
                    Tiempo3 = 2000;
                } else if (alternation == 1) {
                    Tiempo3 = 3000;
                } else if (alternation == 2) {
                    Tiempo3 = 4000;
                } else if (alternation == 3) {
                    Tiempo3 = 5000;
                } else if (alternation == 4) {
                    Tiempo3 = 6000;
                }

                new CountDownTimer(Tiempo3, 1) {
                    public void onTick(long millisUntilFinished) {

                    }

                    public void onFinish() {
                        findViewById(R.id.whiting2).setVisibility(View.VISIBLE);
                        new CountDownTimer(4000, 1) {
                            public void onTick(long millisUntilFinished) {

                            }

                            public void onFinish() {
                                SharedPreferences.Editor editor = getSharedPreferences("iniRC", MODE_PRIVATE).edit();
                                editor.putString("iniRC_Value", "false");
                                editor.apply();
                                findViewById(R.id.whiting2).setVisibility(View.GONE);
                                ChatingMM(getString(R.string.entrada7), false);


                            }
                        }.start();

                    }
                }.start();

            }

        } else {
            // Outside a call the answer waits 2–6 s and then shows the typing indicator for 4 s.
            // During a call the else branch below answers at once.
            if (VideoCall == false) {
                int alternation = new Random().nextInt(5);
                int Tiempo = 2000;
                if (alternation == 0) {
                    Tiempo = 2000;
                } else if (alternation == 1) {
                    Tiempo = 3000;
                } else if (alternation == 2) {
                    Tiempo = 4000;
                } else if (alternation == 3) {
                    Tiempo = 5000;
                } else if (alternation == 4) {
                    Tiempo = 6000;
                }

                new CountDownTimer(Tiempo, 1) {
                    public void onTick(long millisUntilFinished) {

                    }

                    public void onFinish() {
                        findViewById(R.id.whiting2).setVisibility(View.VISIBLE);
                        new CountDownTimer(4000, 1) {
                            public void onTick(long millisUntilFinished) {

                            }

                            public void onFinish() {
                                findViewById(R.id.whiting2).setVisibility(View.GONE);
                                //Filtro URLPOST - Init
                                String temp = cleanedMessage;
                                // Lower-cases and strips accents again, removes every occurrence
                                // of one fixed literal word and the stored assistant name, then
                                // writes the result back to cleanedMessage so Floatmet sees the
                                // same text.
                                temp = temp.toLowerCase().trim();
                                if (temp.indexOf("á") != -1) {
                                    temp = temp.replace("á", "a");
                                }
                                if (temp.indexOf("é") != -1) {
                                    temp = temp.replace("é", "e");
                                }
                                if (temp.indexOf("í") != -1) {
                                    temp = temp.replace("í", "i");
                                }
                                if (temp.indexOf("ó") != -1) {
                                    temp = temp.replace("ó", "o");
                                }
                                if (temp.indexOf("ú") != -1) {
                                    temp = temp.replace("ú", "u");
                                }
                                if (temp.indexOf("siri") != -1) {
                                    temp = temp.replace("siri", "");
                                }

                                SharedPreferences prefsuser = getSharedPreferences("NameIA", MODE_PRIVATE);
                                String restoredName = prefsuser.getString("NameIA_Value", getString(R.string.app_name));
                                if (temp.contains(restoredName)) {
                                    temp = temp.replace(restoredName, "");
                                }
                                cleanedMessage = temp;
                                //Filtro URLPOST - Fin

                                String resulta = "Jajaja";
                                boolean commandFound = false;
                                // Scans newest first. A command matches when the text contains
                                // both prompts of any pair (1 and 2, 3 and 4, or 5 and 6). For
                                // example, prompts "que" and "haces" in pair 1 match "y que
                                // haces".
                                for (int d = 0; d < savedCommands.size(); d++) {


                                    boolean check1 = false;
                                    if (temp.contains(savedCommands.get(d).getPron1().toLowerCase())) {
                                        check1 = true;
                                    }
                                    boolean check2 = false;
                                    if (temp.contains(savedCommands.get(d).getPron2().toLowerCase())) {
                                        check2 = true;
                                    }

                                    boolean check3 = false;
                                    if (temp.contains(savedCommands.get(d).getPron3().toLowerCase())) {
                                        check3 = true;
                                    }

                                    boolean check4 = false;
                                    if (temp.contains(savedCommands.get(d).getPron4().toLowerCase())) {
                                        check4 = true;
                                    }

                                    boolean check5 = false;
                                    if (temp.contains(savedCommands.get(d).getPron5().toLowerCase())) {
                                        check5 = true;
                                    }

                                    boolean check6 = false;
                                    if (temp.contains(savedCommands.get(d).getPron6().toLowerCase())) {
                                        check6 = true;
                                    }
                                    Log.e("cmd", String.valueOf(d));
                                    //Aleatorio ResultCmd - Init


                                    if ((check1 && check2) || (check3 && check4) || ((check5 && check6))) {
                                        Random rand = new Random();
                                        int MContest = rand.nextInt(6);
                                        if (MContest == 0) {
                                            resulta = savedCommands.get(d).getResp1();
                                        } else if (MContest == 1) {
                                            resulta = savedCommands.get(d).getResp2();
                                        } else if (MContest == 2) {
                                            resulta = savedCommands.get(d).getResp3();
                                        } else if (MContest == 3) {
                                            resulta = savedCommands.get(d).getResp4();
                                        } else if (MContest == 4) {
                                            resulta = savedCommands.get(d).getResp5();
                                        } else if (MContest == 5) {
                                            resulta = savedCommands.get(d).getResp6();
                                        }
                                        // Setting d to the size ends the scan after the first
                                        // match.
                                        d = savedCommands.size();
                                        commandFound = true;
                                    }
                                }


                                // A match replies and unmutes the stream. No match goes to the
                                // looser word matcher in Floatmet.
                                if (commandFound) {
                                    ChatingMM(resulta, speaker);
                                    AudioManager amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                                    amanager.setStreamMute(AudioManager.STREAM_NOTIFICATION, false);
                                } else {
                                    Floatmet();
                                }

                            }
                        }.start();

                    }
                }.start();

            } else {

                //Filtro URLPOST - Init
                String temp = cleanedMessage;
                temp = temp.toLowerCase().trim();
                if (temp.indexOf("á") != -1) {
                    temp = temp.replace("á", "a");
                }
                if (temp.indexOf("é") != -1) {
                    temp = temp.replace("é", "e");
                }
                if (temp.indexOf("í") != -1) {
                    temp = temp.replace("í", "i");
                }
                if (temp.indexOf("ó") != -1) {
                    temp = temp.replace("ó", "o");
                }
                if (temp.indexOf("ú") != -1) {
                    temp = temp.replace("ú", "u");
                }
                if (temp.indexOf("siri") != -1) {
                    temp = temp.replace("siri", "");
                }

                SharedPreferences prefsuser = getSharedPreferences("NameIA", MODE_PRIVATE);
                String restoredName = prefsuser.getString("NameIA_Value", getString(R.string.app_name));
                if (temp.contains(restoredName)) {
                    temp = temp.replace(restoredName, "");
                }
                cleanedMessage = temp;
                //Filtro URLPOST - Fin
                String resulta = "Jajaja";
                boolean commandFound = false;
                // Same newest-first scan with the same pair rule as the delayed branch.
                for (int d = 0; d < savedCommands.size(); d++) {


                    boolean check1 = false;
                    if (temp.contains(savedCommands.get(d).getPron1().toLowerCase())) {
                        check1 = true;
                    }
                    boolean check2 = false;
                    if (temp.contains(savedCommands.get(d).getPron2().toLowerCase())) {
                        check2 = true;
                    }

                    boolean check3 = false;
                    if (temp.contains(savedCommands.get(d).getPron3().toLowerCase())) {
                        check3 = true;
                    }

                    boolean check4 = false;
                    if (temp.contains(savedCommands.get(d).getPron4().toLowerCase())) {
                        check4 = true;
                    }

                    boolean check5 = false;
                    if (temp.contains(savedCommands.get(d).getPron5().toLowerCase())) {
                        check5 = true;
                    }

                    boolean check6 = false;
                    if (temp.contains(savedCommands.get(d).getPron6().toLowerCase())) {
                        check6 = true;
                    }
                    Log.e("cmd", String.valueOf(d));
                    //Aleatorio ResultCmd - Init


                    if ((check1 && check2) || (check3 && check4) || ((check5 && check6))) {
                        Random rand = new Random();
                        int MContest = rand.nextInt(6);
                        if (MContest == 0) {
                            resulta = savedCommands.get(d).getResp1();
                        } else if (MContest == 1) {
                            resulta = savedCommands.get(d).getResp2();
                        } else if (MContest == 2) {
                            resulta = savedCommands.get(d).getResp3();
                        } else if (MContest == 3) {
                            resulta = savedCommands.get(d).getResp4();
                        } else if (MContest == 4) {
                            resulta = savedCommands.get(d).getResp5();
                        } else if (MContest == 5) {
                            resulta = savedCommands.get(d).getResp6();
                        }
                        d = savedCommands.size();
                        commandFound = true;
                    }
                }
                // During a call, ChatingMM only speaks the reply. The speech end then restarts
                // listening.
                if (commandFound) {
                    ChatingMM(resulta, speaker);
                    AudioManager amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    amanager.setStreamMute(AudioManager.STREAM_NOTIFICATION, false);
                } else {
                    Floatmet();
                }
            }
        }

    }

    //Float - Beta
    private void Floatmet() {
        // Fallback matcher. It only runs when cleanedMessage is not empty.
        String pregunta = cleanedMessage + " cmdXML";

        if (!TextUtils.isEmpty(cleanedMessage)) {
            // Splits on single spaces. Repeated spaces give empty pieces, which never count
            // because of the length test.
            List<String> inputWords = new ArrayList<String>(Arrays.asList(cleanedMessage.split(" ")));
            String resulta = "Jajaja";
            boolean commandFound = false;
            int wordHits = 0;
            // Only words longer than 3 characters that occur in the command's joined prompts are
            // counted. The count wordHits starts again for each command, so a command answers on
            // the third qualifying word hit in its own prompts.
            for (int i = 0; i < savedCommands.size(); i++) {
                if (commandFound == false) {
                    wordHits = 0;
                    String ItmtillCMD = savedCommands.get(i).getPron1().toLowerCase() + " " + savedCommands.get(i).getPron2().toLowerCase() + " " +
                            savedCommands.get(i).getPron3().toLowerCase() + " " + savedCommands.get(i).getPron4().toLowerCase() + " " +
                            savedCommands.get(i).getPron5().toLowerCase() + " " + savedCommands.get(i).getPron6().toLowerCase();


                    for (int e = 0; e < inputWords.size(); e++) {

                        Log.e("Word", inputWords.get(e) + " : " + inputWords.get(e).length());

                        // The prompt test is a substring test on the joined prompts, and only
                        // words longer than 3 characters count. Example: input "donde queda la
                        // escuela" against prompts containing "donde queda la escuela" gives hits
                        // for "donde" and "queda", skips "la", and answers on "escuela".
                        // Substrings count too, so "casa" hits inside "casada".
                        if (ItmtillCMD.toLowerCase().contains(inputWords.get(e).toLowerCase())) {
                            if (inputWords.get(e).length() > 3) {
                                Log.e("ENTRE", "1");
                                // wordHits == 2 means this is the third qualifying word for the
                                // current command.
                                if (wordHits == 2) {
                                    Random rand = new Random();
                                    int MContest = rand.nextInt(6);
                                    if (MContest == 0) {
                                        resulta = savedCommands.get(i).getResp1();
                                    } else if (MContest == 1) {
                                        resulta = savedCommands.get(i).getResp2();
                                    } else if (MContest == 2) {
                                        resulta = savedCommands.get(i).getResp3();
                                    } else if (MContest == 3) {
                                        resulta = savedCommands.get(i).getResp4();
                                    } else if (MContest == 4) {
                                        resulta = savedCommands.get(i).getResp5();
                                    } else if (MContest == 5) {
                                        resulta = savedCommands.get(i).getResp6();
                                    }
                                    commandFound = true;
                                    // Ends the word loop. commandFound then stops the command loop
                                    // as well.
                                    e = inputWords.size();

                                } else {
                                    Log.e("ENTRE", "2");
                                    wordHits++;
                                }
                            }
                        }

                    }
                }
            }


            // During a call there is no panel. An unmatched message is answered with the default
            // "Jajaja" and spoken. An empty message gets no reply at all.
            if (VideoCall == false) {

                // When nothing matched and no call is active, the add-command panel opens with the
                // unmatched text pre-filled. addCommandAfterNoMatch = true marks that this panel was opened by a
                // failed match, not by the button.
                if (commandFound == false) {
                    addCommandAfterNoMatch = true;
                    LinearLayout linearLayout = findViewById(R.id.Layoutclean);
                    Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zom_reactive);
                    linearLayout.setVisibility(View.VISIBLE);
                    linearLayout.setAnimation(animation);
                    findViewById(R.id.gradientdd).setVisibility(View.VISIBLE);

                    LinearLayout linearLayoutss = findViewById(R.id.RvSettings);
                    Animation animationss = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zom_reactive_end);
                    linearLayoutss.setAnimation(animationss);
                    linearLayoutss.setVisibility(View.GONE);
                    findViewById(R.id.removeadsclose).setVisibility(View.GONE);
                    findViewById(R.id.removeads).setVisibility(View.VISIBLE);
                    ((EditText) findViewById(R.id.sendcmd)).setText(cleanedMessage);
                } else {
                    // A fallback match replies like a normal match, spoken only for speech input.
                    ChatingMM(resulta, speaker);
                    AudioManager amanagers = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    amanagers.setStreamMute(AudioManager.STREAM_NOTIFICATION, false);
                }

            } else {
                ChatingMM(resulta, speaker);
                AudioManager amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                amanager.setStreamMute(AudioManager.STREAM_NOTIFICATION, false);
            }
        }

    }

    /**
     * Shows the connection banner for 6 s. Calls that overlap each start their own timer, and the
     * first to finish hides the banner.
     */
    private void ShowErrorContection() {
        findViewById(R.id.RbState).setVisibility(View.VISIBLE);
        new CountDownTimer(6000, 1) {
            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                findViewById(R.id.RbState).setVisibility(View.GONE);
            }
        }.start();
    }

    //Traer respuestas
    private void LoadInit() {
        // Starts ExplicitCatergory with the base query URL. The key, input and callback parameters
        // are appended in doInBackground.
        new ExplicitCatergory().execute("https://www." + getHostPrefix()+ getString(R.string.xmf) + ".com/getreply?key=");
    }

    //Recivir de la web
    private class ExplicitCatergory extends AsyncTask<String, String, String> {

        private String respuesta = null;

        protected void onPreExecute() {
            super.onPreExecute();
            findViewById(R.id.whiting2).setVisibility(View.VISIBLE);
        }

        protected String doInBackground(String... f_url) {
            String data = null;
            // The reply is cut from the text after clever_output":" up to the next ",". cleanedMessage is
            // inserted into the query without URL encoding.
            data = f_url[0] + "YOUR_API_KEY&input=" + cleanedMessage + "&cs=76nxdxIJ02AAA&callback=ProcessReply";
            respuesta = removeTillWord(getwebsite(data), "clever_output\":\"");
            // Worked trace: a body containing clever_output":"Hi there","x" is cut to begin at the
            // marker, split at the first `","`, and loses the marker, leaving "Hi there". When the
            // marker is absent the reply is "".
            String texto_dos = (respuesta.split("\",\"")[0]);
            String Finaltext = texto_dos.replace("clever_output\":\"", "");
            respuesta = Finaltext.replace("\",\"", "");
            return null;
        }

        protected void onPostExecute(String file_url) {
            findViewById(R.id.whiting2).setVisibility(View.GONE);
            // Every "&" becomes a space before the reply is shown.
            respuesta = respuesta.replace("&", " ");
            ChatingMM(respuesta, speaker);
            AudioManager amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            amanager.setStreamMute(AudioManager.STREAM_NOTIFICATION, false);
        }

        protected void onProgressUpdate(String... progress) {
        }
    }

    /**
     * Returns input from the first occurrence of word onward, with word kept, or "" when word is
     * absent.
     */
    private static String removeTillWord(String input, String word) {
        int i = input.indexOf(word);
        return i < 0 ? "" : input.substring(i);
    }

    //Permiso
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return (this.checkSelfPermission(
                    Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED);
        } else {
            int result = ContextCompat.checkSelfPermission(mediante.this, Manifest.permission.RECORD_AUDIO);
            int result1 = ContextCompat.checkSelfPermission(mediante.this, Manifest.permission.RECORD_AUDIO);
            return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * shouldShowRequestPermissionRationale is true after an earlier denial. An explanation dialog
     * then comes first, and its OK button requests again. Otherwise the system request is made
     * directly, and after "don't ask again" that request returns without showing a dialog.
     */
    private void Alertdisablet() {
        boolean isgrant = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO);
        if (isgrant) {
            new AlertDialog.Builder(this)
                    .setTitle("Permission needed")
                    .setMessage("Microfono - Audio Recognition")
                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            ActivityCompat.requestPermissions(mediante.this, new String[]{Manifest.permission.RECORD_AUDIO}, AUDIO_PERMISSION_CODE);

                        }
                    })
                    .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }).create().show();

        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, AUDIO_PERMISSION_CODE);

        }
    }

    //Activar Voz
    private void initializeTextToSpeech() {
        // Binds to the Google text-to-speech package. On success it sets Spanish (Mexico) through
        // the three-letter codes spa and MEX. A missing or unsupported language only shows a toast
        // and the engine stays usable. speak() sets the language again on every call.
        myTTS = new TextToSpeech(this, i -> {
            if (i == TextToSpeech.SUCCESS) {
                Locale locale = new Locale("spa", "MEX");
                int result = myTTS.setLanguage(locale);

                if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), "Language not supported", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Error Initialization", Toast.LENGTH_SHORT).show();
            }
        }, "com.google.android.tts");
    }

    /**
     * Polls every second for the end of speech. When speech stops it restores the idle avatar and,
     * during a video call, restarts recognition. Each speak() call starts a polling loop that ends
     * once hablando is cleared, and the hablando flag keeps a second loop from acting twice.
     */
    public void isTTSSpeaking() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // First check runs 1 s after speak(). Each later check is another second, while
                // hablando stays true.
                if (myTTS.isSpeaking() == false) {
                    if (hablando) {
                        Log.e("Espeeck", "trmina de hablar");
                        PrewAvatar(false);
                        if (!replayingAudioBubble) {
                            findViewById(R.id.whiting2).setVisibility(View.GONE);
                        }
                        replayingAudioBubble = false;
                        hablando = false;
                        if (VideoCall == true) {
                            AudioManager amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                            amanager.setStreamMute(AudioManager.STREAM_NOTIFICATION, true);
                            speechRecognition.startSpeechRecognition();
                        }
                    }

                }
                if (hablando) {
                    handler.postDelayed(this, 1000);
                }
            }
        }, 1000);
    }

    private void speak(String message, String leng) {
        //Setting the Language
        String langp = Locale.getDefault().getLanguage();
        // The voice language follows the device locale on each call. "es" or "mx" gives Spanish
        // (Spain) through spa/ESP, and any other code is used as it is.
        if (langp.toLowerCase().trim().matches("es") || Locale.getDefault().getLanguage().toLowerCase().trim().matches("mx")) {
            myTTS.setLanguage(new Locale("spa", "ESP"));
        } else {
            myTTS.setLanguage(new Locale(langp.toLowerCase().trim()));
        }
        // A reply that is still playing is cut off, so the new one does not wait behind it.
        if (myTTS.isSpeaking()) {
            myTTS.stop();
        }
        // hablando is set and polling starts before speaking begins. That keeps speechEndTimer
        // from sending transcripts picked up during the reply.
        hablando = true;
        isTTSSpeaking();
        SharedPreferences prefs = getSharedPreferences("tts-vs", MODE_PRIVATE);
        HashMap<String, String> myHashRender = new HashMap();
        myHashRender.put(TextToSpeech.Engine.KEY_FEATURE_NETWORK_SYNTHESIS, "true 🤩");
        // A stored voice name selects a custom Voice, spoken with QUEUE_FLUSH and the
        // network-synthesis parameter. An empty value keeps the engine's default voice and uses
        // QUEUE_ADD.
        String restoredText = prefs.getString("tts-vs_layout", "");
        if (!TextUtils.isEmpty(restoredText)) {
            String ng = "es";
            if (langp.toLowerCase().trim().matches("pt")) {
                ng = "pt";
            } else
            if (langp.toLowerCase().trim().matches("es") || Locale.getDefault().getLanguage().toLowerCase().trim().matches("mx")) {
                ng = "es";
            } else {
                ng = "en";
            }

            Set<String> a = new HashSet<>();
            a.add("male");
            // The locale is built from the device language with country US. 400 and 200 equal
            // Voice.QUALITY_HIGH and Voice.LATENCY_LOW, the voice is marked as needing the
            // network, and "male" is its one feature string.
            Voice voice = new Voice(restoredText, new Locale(ng, "US"), 400, 200, true, a);
            myTTS.setVoice(voice);

            // Deletes every character outside letters, marks, numbers, punctuation, separators,
            // format characters, surrogates and whitespace. Symbols such as ★ or currency signs
            // are therefore not read aloud. removeIcons then drops the listed emoji and filler
            // sounds.
            String Wakud = message.replaceAll("[^\\p{L}\\p{M}\\p{N}\\p{P}\\p{Z}\\p{Cf}\\p{Cs}\\s]", "");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Log.e("ready2", Wakud);
                myTTS.speak(removeIcons(Wakud), TextToSpeech.QUEUE_FLUSH, myHashRender);

            } else {
                Log.e("ready3", message);
                myTTS.speak(removeIcons(Wakud), TextToSpeech.QUEUE_FLUSH, myHashRender);

            }
        } else {
            String Wakud = message.replaceAll("[^\\p{L}\\p{M}\\p{N}\\p{P}\\p{Z}\\p{Cf}\\p{Cs}\\s]", "");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Log.e("ready2", Wakud);
                myTTS.speak(removeIcons(Wakud), TextToSpeech.QUEUE_ADD, null);
            } else {
                Log.e("ready3", Wakud);
                myTTS.speak(removeIcons(Wakud), TextToSpeech.QUEUE_ADD, null);
            }
        }
        // With the avatar preference on, the speaking avatar shows until isTTSSpeaking switches
        // back to the idle image.
        SharedPreferences prefsd = getSharedPreferences("avatar", MODE_PRIVATE);
        boolean restoredAvatar = prefsd.getBoolean("avatar_value", false);
        if (restoredAvatar) {
            findViewById(R.id.callavatar).setVisibility(View.VISIBLE);
            PrewAvatar(true);
        }

    }

    /**
     * Strips known emoji and filler sounds before speech. replaceAll takes regexes: "ps" is
     * replaced only as a whole word, so "ups" stays. Shorter "aww"/"oww" patterns run
     * before some longer ones, so the order decides the leftovers. For example, "awwww" is removed
     * at the first step, but "owwwww" loses "owww" and leaves "ww".
     */
    private String removeIcons(String s) {

        // Each entry is passed to replaceAll as a regex. These are literal characters with no
        // regex meaning, so each call removes exact occurrences.
        String[] emojis = {"😱", "🤨", "😉", "😕", "🙃", "🥰", "🙄", "🤪", "🤔", "😀", "😊", "☺", "😐", "😎", "😝", "🙂", "😄", "😍", "😒", "😘", "😳", "😭", "🥱", "😏", "🤗", "😭", "😡", "🤣"};
        for (String emoji : emojis) {
            s = s.replaceAll(emoji, "");
        }
        s = s.replaceAll("\\bps\\b", "pues");
        s = s.replaceAll("awwww", "");
        s = s.replaceAll("awwwww", "");
        s = s.replaceAll("awww", "");
        s = s.replaceAll("aww", "");
        s = s.replaceAll("owww", "");
        s = s.replaceAll("oww", "");
        s = s.replaceAll("owwww", "");
        s = s.replaceAll("owwwww", "");
        // Five m's become "um". "mmmmmm" is replaced from the left, giving "umm".
        s = s.replaceAll("mmmmm", "um");
        String[] moreEmojis = {"😱", "😰", "😭", "🤩", "😹", "🤭", "😯", "😎", "🤡", "👽", "👻", "💪", "👍", "🤧", "❤", "💗", "💔", "👨‍✈", "🧑‍⚕️", "😇👌", "😇",
                "😋", "😠", "😔", "👉👈", "😅", "🥺", "🤙"};
        for (String emoji : moreEmojis) {
            s = s.replaceAll(emoji, "");
        }

        return s;
    }

    /**
     * Shuts the speech engine down with the screen.
     */
    @Override
    protected void onDestroy() {
        myTTS.shutdown();
        super.onDestroy();
    }

    /**
     * Stops speech whenever anything asks whether the activity is destroyed, then answers as the
     * superclass does.
     */
    @Override
    public boolean isDestroyed() {
        if (myTTS.isSpeaking()) {
            myTTS.stop();
        }
        return super.isDestroyed();
    }

    /**
     * Blocking GET that returns the whole body with "\n" after every line, or "" on any failure
     * after an error toast. permitAll lifts StrictMode's network-on-main-thread check for the
     * thread that calls it. The body is decoded as windows-1251 whatever charset the server
     * declares, through an 8-character buffer.
     */
    private String getwebsite(String webSiteLink) {
        String sourceCode = "";

        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(webSiteLink);
        try {
            HttpResponse response = httpClient.execute(httpGet);
            HttpEntity entity = response.getEntity();
            InputStream is = entity.getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "windows-1251"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;

            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            sourceCode = sb.toString();

            is.close();
            is = null;
        } catch (Exception e) {
            e.printStackTrace();
            // This helper is also called from AsyncTask background threads, so the Toast is shown
            // on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mediante.this, "Error", Toast.LENGTH_LONG).show();
                }
            });
        }
        return sourceCode;
    }


    //cuenta por usuario
    private int getSiriCoins() {
        SharedPreferences Data = getSharedPreferences("SiriCoins", MODE_PRIVATE);
        int valueSiriCoins = Data.getInt("SiriCoins_Value", 0);
        return valueSiriCoins;
    }

    /**
     * Host prefix joined with R.string.xmf in LoadInit.
     */
    private String getHostPrefix() {
        return "cle";
    }

    /**
     * Endpoint path appended to the macros host in Sender.
     */
    private String getScriptPath() {
        return "/s/YOUR_SCRIPT_ID/exec";
    }


    //Cargar Memes Siri
    private String getMemesBaseUrl() {
        // Base page URL for meme files. LoadMemesCentral appends the file path and "/file".
        return "https://www." + Equals + ".com/file/";
    }

    /**
     * Shows a text reply, or during a call only speaks it. The fixed literal word and the
     * "namecha" placeholder are both replaced with the stored name. replaceAll reads them as
     * regexes and matches lower-case text only.
     */
    private void ChatingMM(String Result, boolean talking) {

        SharedPreferences prefsuser = getSharedPreferences("NameIA", MODE_PRIVATE);
        String restoredName = prefsuser.getString("NameIA_Value", getString(R.string.app_name));
        Result = Result.replaceAll("siri", restoredName);
        Result = Result.replaceAll("namecha", restoredName);
        if (VideoCall == false) {

            // When the balance is positive, nextInt(10) == 5 takes one coin, a 1-in-10 chance per
            // reply.
            Random rand = new Random();
            int alternation = rand.nextInt(10);
            if (getSiriCoins() > 0) {
                if (alternation == 5) {
                    int histo = getSiriCoins() - 1;
                    SharedPreferences.Editor editor = getSharedPreferences("SiriCoins", MODE_PRIVATE).edit();
                    editor.putInt("SiriCoins_Value", histo);
                    editor.commit();
                }
            }


            String currentTime = new SimpleDateFormat("HH:mm  a", Locale.getDefault()).format(new Date());
            // Code 1 is a text bubble. With the messageaudio preference on (the default), a
            // 1-in-10 draw makes it code 3 instead, an audio bubble that maps to
            // ReceivedAudioHolder. That bubble is not spoken now but speaks its text when tapped.
            int params = 1;
            SharedPreferences prefsmsgaudio = getSharedPreferences("messageaudio", MODE_PRIVATE);
            boolean saveMess = prefsmsgaudio.getBoolean("messageaudio_value", true);
            if (saveMess) {
                Random ProbaS = new Random();
                int ProbAMS = ProbaS.nextInt(10);
                if (ProbAMS == 5) {
                    params = 3;

                } else {
                    params = 1;
                }
            }

            // "imageGoo" fills the image slot, which the text and audio holders do not read.
            MessageChatModel messageChatModels = new MessageChatModel(Result, "imageGoo", 0, currentTime, params);
            messageChatModelList.add(messageChatModels);

            recyclerView.smoothScrollToPosition(messageChatModelList.size());
            adapter.notifyDataSetChanged();
            findViewById(R.id.whiting2).setVisibility(View.GONE);
            // Emoticons get two 1-in-20 draws, only after the dialogue. 1/20 + 19/20 × 1/20 =
            // 39/400, about 9.75% of replies.
            if (PositionQuezz == 0) {
                Random rangasss = new Random();
                int Recig = rangasss.nextInt(20);
                if (Recig == 2) {
                    Emoticons(false, Result);
                } else {
                    Recig = rangasss.nextInt(20);
                    if (Recig == 17) {
                        Emoticons(false, Result);
                    }
                }
            }

            // One notification player lives at a time. The previous one is reset and released
            // before a new one is created, and it plays only with the sound preference on, which
            // defaults to true.
            if (mp != null) {
                mp.reset();
                mp.release();
            }
            mp = MediaPlayer.create(this, R.raw.recivedmessage);
            SharedPreferences prefsSound = getSharedPreferences("sound", MODE_PRIVATE);
            boolean soundOn = prefsSound.getBoolean("sound_value", true);
            if (soundOn) {
                mp.start();
            }
            // Audio bubbles (code 3) are never spoken on arrival, even for speech input.
            if (talking && params != 3) {
                speak(Result, "");
            }

            // After the first ordinary reply, and only without the ad-free preference, nextInt(6)
            // == 2 starts the ad banner, a 1-in-6 chance. The remove-ads link only sets PostAds,
            // and the ad itself shows when the 15-s countdown ends.
            if (Init_Activity == false) {
                if (!getSharedPreferences("samir", MODE_PRIVATE).getBoolean("samir_value", false)) {
                    Random ran = new Random();
                    int valuPop = ran.nextInt(6);
                    if (valuPop == 2) {
                        findViewById(R.id.whitingADS).setVisibility(View.VISIBLE);
                        findViewById(R.id.removeadssssa).setOnClickListener(vawedae -> {
                            if (PostAds == false) {
                                Toast.makeText(getApplicationContext(), "Remove Ads", Toast.LENGTH_SHORT).show();
                                PostAds = true;
                            }
                        });
                        // Ticks show whole seconds left, so 14999 ms reads "14". The label returns
                        // to "15" for the next banner.
                        new CountDownTimer(15000, 1000) {
                            public void onTick(long millisUntilFinished) {
                                ((TextView) findViewById(R.id.downcound)).setText(String.valueOf(millisUntilFinished / 1000));
                            }

                            public void onFinish() {
                                findViewById(R.id.whitingADS).setVisibility(View.GONE);
                                ((TextView) findViewById(R.id.downcound)).setText("15");
                                Xermed();
                            }
                        }.start();
                    }
                }
            }
            // Init_Activity is cleared only once the dialogue is over, so the ad draw above can
            // start with the next reply.
            if (PositionQuezz == 0) {
                Init_Activity = false;
            }

        } else {
            // During a call there is no bubble, no coin, no sound and no ad, only speech.
            speak(Result, "");
        }
    }

    /**
     * Only meme == false does anything. The reply text is checked against the filter strings group
     * by group in order 1 to 4, and the first group that matches wins. After 4 s an emoji bubble
     * from that group's drawables is added. The timer reads positionEmoji and ContainsEmoji when
     * it fires, so another call within those 4 s changes what is shown.
     */
    private void Emoticons(boolean meme, String Cmd) {
        ContainsEmoji = false;
        if (meme == false) {
            if (Cmd.contains(getString(R.string.filteremoji1)) || Cmd.contains(getString(R.string.filteremoji2)) || Cmd.contains(getString(R.string.filteremoji3))) {
                positionEmoji = "1";// Emoticon risa
                ContainsEmoji = true;
            } else if (Cmd.contains(getString(R.string.filteremoji4)) || Cmd.contains(getString(R.string.filteremoji5))) {
                positionEmoji = "2";// Emoticon llora
                ContainsEmoji = true;
            } else if (Cmd.contains(getString(R.string.filteremoji6)) || Cmd.contains(getString(R.string.filteremoji7)) || Cmd.contains(getString(R.string.filteremoji77)) || Cmd.contains(getString(R.string.filteremoji8))) {
                positionEmoji = "3";// Emoticon amor
                ContainsEmoji = true;
            } else if (Cmd.contains(getString(R.string.filteremoji9)) || Cmd.contains(getString(R.string.filteremoji10)) || Cmd.contains(getString(R.string.filteremoji11)) || Cmd.contains(getString(R.string.filteremoji12))) {
                positionEmoji = "4";// Emoticon enojo
                ContainsEmoji = true;
            }
            if (ContainsEmoji) {
                findViewById(R.id.whiting2).setVisibility(View.VISIBLE);
            }
            // The timer runs even without a match. It then does nothing, because ContainsEmoji is
            // false.
            new CountDownTimer(4000, 1000) {
                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    if (ContainsEmoji == true) {
                        MessageChatModel messageChatModels = null;
                        ContainsEmoji = false;
                        String currentTime = new SimpleDateFormat("HH:mm  a", Locale.getDefault()).format(new Date());
                        Random random = new Random();
                        if (positionEmoji.equals("1")) {
                            // nextInt(9) yields 0–8, selecting one of the drawables listed for the
                            // group.
                            int recinindor = random.nextInt(9);
                            if (recinindor == 0) {
                                messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_x, currentTime, 10);
                            } else if (recinindor == 1) {
                                messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_xx, currentTime, 10);
                            } else if (recinindor == 2) {
                                messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_xxx, currentTime, 10);
                            } else if (recinindor == 3) {
                                messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_xxxx, currentTime, 10);
                            } else if (recinindor == 4) {
                                messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_xxxxx, currentTime, 10);
                            } else if (recinindor == 5) {
                                messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_xxxxxx, currentTime, 10);
                            } else if (recinindor == 6) {
                                messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_xxxxxxx, currentTime, 10);
                            } else if (recinindor == 7) {
                                messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_xxxxxxxx, currentTime, 10);
                            } else if (recinindor == 8) {
                                messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_xxxxxxxxx, currentTime, 10);
                            } else {
                                messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_xxxxxxxxxx, currentTime, 10);
                            }

                        } else if (positionEmoji.equals("2")) {
                            int recinindor = random.nextInt(9);
                            if (recinindor == 0) {
                                messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_o, currentTime, 10);
                            } else if (recinindor == 1) {
                                messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_oo, currentTime, 10);
                            } else if (recinindor == 2) {
                                messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_ooo, currentTime, 10);
                            } else if (recinindor == 3) {
                                messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_oooo, currentTime, 10);
                            } else if (recinindor == 4) {
                                messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_ooooo, currentTime, 10);
                            } else if (recinindor == 5) {
                                messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_oooooo, currentTime, 10);
                            } else if (recinindor == 6) {
                                messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_ooooooo, currentTime, 10);
                            } else if (recinindor == 7) {
                                messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_ooooooo, currentTime, 10);
                            } else if (recinindor == 8) {
                                messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_oooooooo, currentTime, 10);
                            } else {
                                messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_ooooooooo, currentTime, 10);
                            }

                        } else if (positionEmoji.equals("3")) {
                            int recinindor = random.nextInt(9);
                            if (recinindor == 0) {
                                messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_i, currentTime, 10);
                            } else if (recinindor == 1) {
                                messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_ii, currentTime, 10);
                            } else if (recinindor == 2) {
                                messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_iii, currentTime, 10);
                            } else if (recinindor == 3) {
                                messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_iiii, currentTime, 10);
                            } else if (recinindor == 4) {
                                messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_iiiii, currentTime, 10);
                            } else if (recinindor == 5) {
                                messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_iiiiii, currentTime, 10);
                            } else if (recinindor == 6) {
                                messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_iiiiiii, currentTime, 10);
                            } else if (recinindor == 7) {
                                messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_iiiiiiii, currentTime, 10);
                            } else if (recinindor == 8) {
                                messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_iiiiiiiii, currentTime, 10);
                            } else {
                                messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_iiiiiiiiii, currentTime, 10);
                            }
                        } else if (positionEmoji.equals("4")) {
                            int recinindor = random.nextInt(9);
                            if (recinindor == 0) {
                                messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_e, currentTime, 10);
                            } else if (recinindor == 1) {
                                messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_ee, currentTime, 10);
                            } else if (recinindor == 2) {
                                messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_eee, currentTime, 10);
                            } else if (recinindor == 3) {
                                messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_eeee, currentTime, 10);
                            } else if (recinindor == 4) {
                                messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_eeeee, currentTime, 10);
                            } else if (recinindor == 5) {
                                messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_eeeeee, currentTime, 10);
                            } else if (recinindor == 6) {
                                messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_eeeeeee, currentTime, 10);
                            } else if (recinindor == 7) {
                                messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_eeeeeeee, currentTime, 10);
                            } else if (recinindor == 8) {
                                messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_eeeeeeeee, currentTime, 10);
                            } else {
                                messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_eeeeeeeeee, currentTime, 10);
                            }

                        }
                        // Code 10 maps to ReceivedEMOJIHolder, which shows the drawable id stored
                        // in the Namex slot.
                        messageChatModelList.add(messageChatModels);
                        recyclerView.smoothScrollToPosition(messageChatModelList.size());
                        adapter.notifyDataSetChanged();
                        findViewById(R.id.whiting2).setVisibility(View.GONE);
                        if (mp != null) {
                            mp.reset();
                            mp.release();
                        }
                        mp = MediaPlayer.create(mediante.this, R.raw.recivedmessage);
                        SharedPreferences prefsSound = getSharedPreferences("sound", MODE_PRIVATE);
                        boolean soundOn = prefsSound.getBoolean("sound_value", true);
                        if (soundOn) {
                            mp.start();
                        }
                        // Same 1-in-6 ad draw as ChatingMM, without the Init_Activity check.
                        if (!getSharedPreferences("samir", MODE_PRIVATE).getBoolean("samir_value", false)) {
                            Random ran = new Random();
                            int valuPop = ran.nextInt(6);
                            if (valuPop == 2) {
                                findViewById(R.id.whitingADS).setVisibility(View.VISIBLE);
                                findViewById(R.id.removeadssssa).setOnClickListener(vawedae -> {
                                    if (PostAds == false) {
                                        Toast.makeText(getApplicationContext(), "Remove Ads", Toast.LENGTH_SHORT).show();
                                        PostAds = true;
                                    }
                                });
                                new CountDownTimer(15000, 1000) {
                                    public void onTick(long millisUntilFinished) {
                                        ((TextView) findViewById(R.id.downcound)).setText(String.valueOf(millisUntilFinished / 1000));
                                    }

                                    public void onFinish() {
                                        findViewById(R.id.whitingADS).setVisibility(View.GONE);
                                        ((TextView) findViewById(R.id.downcound)).setText("15");
                                        Xermed();
                                    }
                                }.start();
                            }
                        }
                    }
                }
            }.start();
        }
    }

    //Cargar Memes Siri
    private void LoadMemesCentral() {
        // The meme list is downloaded only once, guarded by firstMemeLoad. Offline, the input
        // falls back to the normal command matcher.
        if (EstateConnection.checkConnection(mediante.this)) {
            // The path is appended to getMemesBaseUrl to form the meme page address. LoadDataMemes
            // scrapes that page for the XML's direct link.
            new LoadDataMemes().execute("o5u6tlqqtpzvq67/MemesSiri.xml" + "/file");
        } else {
            ResultCmd();
        }
    }

    /**
     * Downloads the meme page and scrapes the direct link the same way readerSugerenceprinci does,
     * then pull-parses the XML behind it into MemesSiri.
     */
    private class LoadDataMemes extends AsyncTask<String, String, String> {
        private Exception exception;
        private Context context;

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... f_url) {

            try {
                String Dataxl = getMemesBaseUrl() + f_url[0];
                String datay = getwebsite(Dataxl);
                String FinalLinkapk = removeTillWord(datay, "href=\"https://download");
                String[] dataxzx = FinalLinkapk.split("\">");
                String FinalLinkapkxxx = removeTillWord(dataxzx[0], "https://");

                // If scraping found nothing, the link is "" and new URL throws
                // MalformedURLException. That is caught below and leaves the list empty.
                URL url = new URL(FinalLinkapkxxx);
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(false);
                XmlPullParser parser = factory.newPullParser();
                parser.setInput(getInputStream(url), "UTF-8");
                Boolean insidexml = false;
                String valueXml = null;
                int eventType = parser.getEventType();
                String Audio = null;
                String Proni1 = null;
                String Proni2 = null;
                String Respuesta = null;
                String Image = null;
                while (eventType != XmlPullParser.END_DOCUMENT) {

                    // Only tags inside a Version element are read. Audio, Cmd1, Cmd2 and Img fill
                    // the pending values, and Respt closes an entry, so Respt must be the last tag
                    // of each entry. Values lose every "[" and "]", so <Cmd1>[perro]</Cmd1> gives
                    // "perro".
                    if (eventType == XmlPullParser.START_TAG) {
                        if (parser.getName().equalsIgnoreCase("Version")) {
                            insidexml = true;
                        } else if (parser.getName().equalsIgnoreCase("Audio")) {
                            if (insidexml) {
                                valueXml = parser.nextText();
                                Audio = valueXml.replace("[", "").replace("]", "");
                            }
                        } else if (parser.getName().equalsIgnoreCase("Cmd1")) {
                            if (insidexml) {
                                valueXml = parser.nextText();
                                Proni1 = valueXml.replace("[", "").replace("]", "");
                            }
                        } else if (parser.getName().equalsIgnoreCase("Cmd2")) {
                            if (insidexml) {
                                valueXml = parser.nextText();
                                Proni2 = valueXml.replace("[", "").replace("]", "");
                            }
                        } else if (parser.getName().equalsIgnoreCase("Img")) {
                            if (insidexml) {
                                valueXml = parser.nextText();
                                Image = valueXml.replace("[", "").replace("]", "");
                            }
                        } else if (parser.getName().equalsIgnoreCase("Respt")) {
                            if (insidexml) {
                                valueXml = parser.nextText();
                                Respuesta = valueXml.replace("[", "").replace("]", "");
                                // The pending values are not cleared after an entry. An entry
                                // missing a tag reuses the previous entry's value for it.
                                MemesSiri.add(new ITEM_MEMESIRI(Audio, Proni1, Proni2, Respuesta, Image));
                            }
                        }
                    } else if (eventType == XmlPullParser.END_TAG && parser.getName().equalsIgnoreCase("Version")) {
                        insidexml = false;
                    }
                    eventType = parser.next();
                }
            } catch (MalformedURLException e) {
                exception = e;
            } catch (XmlPullParserException e) {
                exception = e;
            } catch (IOException e) {
                exception = e;
            }
            return null;
        }

        /**
         * Runs even when loading failed. firstMemeLoad is cleared anyway, so the download is
         * not retried.
         */
        protected void onPostExecute(String file_url) {
            memeMatched = false;
            firstMemeLoad = false;
            SentarMM(cleanedMessage);
        }

        protected void onProgressUpdate(String... progress) {
        }
    }

    /**
     * Online only, and offline goes straight to ResultCmd. With no memes and no call it also falls
     * back to ResultCmd. A meme matches when the message contains both its Cmd1 and Cmd2 text,
     * case-insensitive, and the first match in file order wins.
     */
    private void SentarMM(String ComandoMem) {
        if (EstateConnection.checkConnection(mediante.this)) {
            if (MemesSiri.size() <= 0 && VideoCall == false) {
                ResultCmd();
            } else {

                boolean memeFound = false;
                for (int i = 0; i < MemesSiri.size(); i++) {
                    if (memeFound == false) {
                        if (ComandoMem.toLowerCase().contains(MemesSiri.get(i).getProni1().toLowerCase()) & ComandoMem.toLowerCase().contains(MemesSiri.get(i).getProni2().toLowerCase())) {
                            memeMatched = true;
                            memeAudio = MemesSiri.get(i).getAudio().trim();
                            memeImage = MemesSiri.get(i).getMemeImg().trim();
                            i = MemesSiri.size();
                            memeFound = true;

                        }
                    }
                }

                if (memeFound == false) {
                    ResultCmd();
                } else {

                    // A match answers after 2–6 s plus 4 s of typing, with an image bubble and an
                    // audio bubble. No text reply is shown and nothing is spoken.
                    int Tiempo = 2000;
                    int ran = new Random().nextInt(5);
                    if (ran == 0) {
                        Tiempo = 2000;
                    } else if (ran == 1) {
                        Tiempo = 3000;
                    } else if (ran == 2) {
                        Tiempo = 4000;
                    } else if (ran == 3) {
                        Tiempo = 5000;
                    } else if (ran == 4) {
                        Tiempo = 6000;
                    }

                    new CountDownTimer(Tiempo, 1) {
                        public void onTick(long millisUntilFinished) {

                        }

                        public void onFinish() {
                            findViewById(R.id.whiting2).setVisibility(View.VISIBLE);

                            new CountDownTimer(4000, 1) {
                                public void onTick(long millisUntilFinished) {

                                }

                                public void onFinish() {
                                    findViewById(R.id.whiting2).setVisibility(View.GONE);
                                    if (mp != null) {
                                        mp.reset();
                                        mp.release();
                                    }
                                    mp = MediaPlayer.create(mediante.this, R.raw.recivedmessage);
                                    SharedPreferences prefsSound = getSharedPreferences("sound", MODE_PRIVATE);
                                    boolean soundOn = prefsSound.getBoolean("sound_value", true);
                                    if (soundOn) {
                                        mp.start();
                                    }
                                    String currentTime = new SimpleDateFormat("HH:mm  a", Locale.getDefault()).format(new Date());
                                    // Code 6 maps to ReceivedMMIMAGEHolder, which loads the image
                                    // link with Glide.
                                    MessageChatModel messageChatModelss = new MessageChatModel("cmd", memeImage, 0, currentTime, 6);
                                    messageChatModelList.add(messageChatModelss);

                                    // Code 7 maps to ReceivedMMAUDIOHolder. Tapping it passes this
                                    // audio page link to readerSugerenceprinci.
                                    MessageChatModel messageChatModels = new MessageChatModel("cmd", memeAudio, 0, currentTime, 7);
                                    messageChatModelList.add(messageChatModels);

                                    recyclerView.smoothScrollToPosition(messageChatModelList.size());
                                    adapter.notifyDataSetChanged();
                                }
                            }.start();

                        }
                    }.start();

                }
            }
        } else {
            ResultCmd();
        }
    }

    /**
     * One parsed meme: an audio page link, two trigger strings that must both appear in the
     * message, a reply text, and an image link.
     */
    private class ITEM_MEMESIRI {

        private String Audio;
        private String Proni1;
        private String Proni2;
        private String Respuesta;
        private String MemeImg;

        private ITEM_MEMESIRI() {
        }

        private ITEM_MEMESIRI(String xAudio, String xPron1, String xPron2, String xRespuesta, String MMImg) {
            this.Audio = xAudio;
            this.Proni1 = xPron1;
            this.Proni2 = xPron2;
            this.Respuesta = xRespuesta;
            this.MemeImg = MMImg;
        }

        private String getAudio() {
            return Audio;
        }

        private String getProni1() {
            return Proni1;
        }

        private String getProni2() {
            return Proni2;
        }

        private String getRespuesta() {
            return Respuesta;
        }

        private String getMemeImg() {
            return MemeImg;
        }


    }

    //LoadMessage
    private void LoadMessage(String Emotion) {
        // Answers a sticker with an emoji from the group named by Emotion, "RISA", "LLORA", "AMOR"
        // or "ENOJO", after 2–6 s plus 4 s of typing. Nothing happens during a call.
        if (VideoCall == false) {
            Random rand = new Random();
            int alternation = rand.nextInt(5);
            int Tiempo = 2000;
            if (alternation == 0) {
                Tiempo = 2000;
            } else if (alternation == 1) {
                Tiempo = 3000;
            } else if (alternation == 2) {
                Tiempo = 4000;
            } else if (alternation == 3) {
                Tiempo = 5000;
            } else if (alternation == 4) {
                Tiempo = 6000;
            }

            new CountDownTimer(Tiempo, 1) {
                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    findViewById(R.id.whiting2).setVisibility(View.VISIBLE);
                    new CountDownTimer(4000, 1) {
                        public void onTick(long millisUntilFinished) {

                        }

                        public void onFinish() {
                            MessageChatModel messageChatModels = null;
                            findViewById(R.id.whiting2).setVisibility(View.GONE);
                            String currentTime = new SimpleDateFormat("HH:mm  a", Locale.getDefault()).format(new Date());
                            // positionEmoji only fills the image slot here, which the emoji holder
                            // does not read. The drawable chosen below is what is shown.
                            if (Emotion.equals("RISA")) {
                                Random random = new Random();
                                int recinindor = random.nextInt(9);
                                if (recinindor == 0) {
                                    messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_x, currentTime, 10);
                                } else if (recinindor == 1) {
                                    messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_xx, currentTime, 10);
                                } else if (recinindor == 2) {
                                    messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_xxx, currentTime, 10);
                                } else if (recinindor == 3) {
                                    messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_xxxx, currentTime, 10);
                                } else if (recinindor == 4) {
                                    messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_xxxxx, currentTime, 10);
                                } else if (recinindor == 5) {
                                    messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_xxxxxx, currentTime, 10);
                                } else if (recinindor == 6) {
                                    messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_xxxxxxx, currentTime, 10);
                                } else if (recinindor == 7) {
                                    messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_xxxxxxxx, currentTime, 10);
                                } else if (recinindor == 8) {
                                    messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_xxxxxxxxx, currentTime, 10);
                                } else {
                                    messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_xxxxxxxxxx, currentTime, 10);
                                }


                            } else if (Emotion.equals("LLORA")) {
                                Random random = new Random();
                                int recinindor = random.nextInt(9);
                                if (recinindor == 0) {
                                    messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_o, currentTime, 10);
                                } else if (recinindor == 1) {
                                    messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_oo, currentTime, 10);
                                } else if (recinindor == 2) {
                                    messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_ooo, currentTime, 10);
                                } else if (recinindor == 3) {
                                    messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_oooo, currentTime, 10);
                                } else if (recinindor == 4) {
                                    messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_ooooo, currentTime, 10);
                                } else if (recinindor == 5) {
                                    messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_oooooo, currentTime, 10);
                                } else if (recinindor == 6) {
                                    messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_ooooooo, currentTime, 10);
                                } else if (recinindor == 7) {
                                    messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_ooooooo, currentTime, 10);
                                } else if (recinindor == 8) {
                                    messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_oooooooo, currentTime, 10);
                                } else {
                                    messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_ooooooooo, currentTime, 10);
                                }

                            } else if (Emotion.equals("AMOR")) {
                                Random random = new Random();
                                int recinindor = random.nextInt(9);
                                if (recinindor == 0) {
                                    messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_i, currentTime, 10);
                                } else if (recinindor == 1) {
                                    messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_ii, currentTime, 10);
                                } else if (recinindor == 2) {
                                    messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_iii, currentTime, 10);
                                } else if (recinindor == 3) {
                                    messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_iiii, currentTime, 10);
                                } else if (recinindor == 4) {
                                    messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_iiiii, currentTime, 10);
                                } else if (recinindor == 5) {
                                    messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_iiiiii, currentTime, 10);
                                } else if (recinindor == 6) {
                                    messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_iiiiiii, currentTime, 10);
                                } else if (recinindor == 7) {
                                    messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_iiiiiiii, currentTime, 10);
                                } else if (recinindor == 8) {
                                    messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_iiiiiiiii, currentTime, 10);
                                } else {
                                    messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_iiiiiiiiii, currentTime, 10);
                                }

                            } else if (Emotion.equals("ENOJO")) {
                                Random random = new Random();
                                int recinindor = random.nextInt(9);
                                if (recinindor == 0) {
                                    messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_e, currentTime, 10);
                                } else if (recinindor == 1) {
                                    messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_ee, currentTime, 10);
                                } else if (recinindor == 2) {
                                    messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_eee, currentTime, 10);
                                } else if (recinindor == 3) {
                                    messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_eeee, currentTime, 10);
                                } else if (recinindor == 4) {
                                    messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_eeeee, currentTime, 10);
                                } else if (recinindor == 5) {
                                    messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_eeeeee, currentTime, 10);
                                } else if (recinindor == 6) {
                                    messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_eeeeeee, currentTime, 10);
                                } else if (recinindor == 7) {
                                    messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_eeeeeeee, currentTime, 10);
                                } else if (recinindor == 8) {
                                    messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_eeeeeeeee, currentTime, 10);
                                } else {
                                    messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_eeeeeeeeee, currentTime, 10);
                                }
                            }
                            messageChatModelList.add(messageChatModels);
                            recyclerView.smoothScrollToPosition(messageChatModelList.size());
                            adapter.notifyDataSetChanged();
                            if (mp != null) {
                                mp.reset();
                                mp.release();
                            }
                            mp = MediaPlayer.create(mediante.this, R.raw.recivedmessage);
                            SharedPreferences prefsSound = getSharedPreferences("sound", MODE_PRIVATE);
                            boolean soundOn = prefsSound.getBoolean("sound_value", true);
                            if (soundOn) {
                                mp.start();
                            }
                            // Same 1-in-6 ad draw as after a text reply.
                            if (!getSharedPreferences("samir", MODE_PRIVATE).getBoolean("samir_value", false)) {
                                Random ran = new Random();
                                int valuPop = ran.nextInt(6);
                                if (valuPop == 2) {
                                    findViewById(R.id.whitingADS).setVisibility(View.VISIBLE);
                                    findViewById(R.id.removeadssssa).setOnClickListener(vawedae -> {
                                        if (PostAds == false) {
                                            Toast.makeText(getApplicationContext(), "Remove Ads", Toast.LENGTH_SHORT).show();
                                            PostAds = true;
                                        }
                                    });


                                    new CountDownTimer(15000, 1000) {
                                        public void onTick(long millisUntilFinished) {
                                            ((TextView) findViewById(R.id.downcound)).setText(String.valueOf(millisUntilFinished / 1000));
                                        }

                                        public void onFinish() {
                                            findViewById(R.id.whitingADS).setVisibility(View.GONE);
                                            ((TextView) findViewById(R.id.downcound)).setText("15");
                                            Xermed();
                                        }
                                    }.start();
                                }
                            }
                        }
                    }.start();
                }
            }.start();
        }
    }

    /**
     * Wires 20 sticker buttons, five per group: 1, 2, 3, 10 and 11 are "RISA", 4, 5, 6, 12 and 13
     * are "LLORA", 7, 8, 9, 14 and 15 are "AMOR", and 16 to 20 are "ENOJO". Each spends one coin
     * through LestGot, adds the sticker as a sent bubble (code 15) and asks LoadMessage for a
     * reply from the same group.
     */
    private void LoadingStiker1() {
        findViewById(R.id.stiker1).setOnClickListener(view -> {
            if (LestGot()) {
                String currentTime = new SimpleDateFormat("HH:mm  a", Locale.getDefault()).format(new Date());
                MessageChatModel messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_x, currentTime, 15);
                messageChatModelList.add(messageChatModels);
                recyclerView.smoothScrollToPosition(messageChatModelList.size());
                adapter.notifyDataSetChanged();
                LoadMessage("RISA");
            }
        });
        findViewById(R.id.stiker2).setOnClickListener(view -> {
            if (LestGot()) {
                String currentTime = new SimpleDateFormat("HH:mm  a", Locale.getDefault()).format(new Date());
                MessageChatModel messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_xx, currentTime, 15);
                messageChatModelList.add(messageChatModels);
                recyclerView.smoothScrollToPosition(messageChatModelList.size());
                adapter.notifyDataSetChanged();
                LoadMessage("RISA");
            }
        });
        findViewById(R.id.stiker3).setOnClickListener(view -> {
            if (LestGot()) {
                String currentTime = new SimpleDateFormat("HH:mm  a", Locale.getDefault()).format(new Date());
                MessageChatModel messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_xxx, currentTime, 15);
                messageChatModelList.add(messageChatModels);
                recyclerView.smoothScrollToPosition(messageChatModelList.size());
                adapter.notifyDataSetChanged();
                LoadMessage("RISA");
            }
        });
        findViewById(R.id.stiker10).setOnClickListener(view -> {
            if (LestGot()) {
                String currentTime = new SimpleDateFormat("HH:mm  a", Locale.getDefault()).format(new Date());
                MessageChatModel messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_xxxx, currentTime, 15);
                messageChatModelList.add(messageChatModels);
                recyclerView.smoothScrollToPosition(messageChatModelList.size());
                adapter.notifyDataSetChanged();
                LoadMessage("RISA");
            }
        });
        findViewById(R.id.stiker11).setOnClickListener(view -> {
            if (LestGot()) {
                String currentTime = new SimpleDateFormat("HH:mm  a", Locale.getDefault()).format(new Date());
                MessageChatModel messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_xxxxx, currentTime, 15);
                messageChatModelList.add(messageChatModels);
                recyclerView.smoothScrollToPosition(messageChatModelList.size());
                adapter.notifyDataSetChanged();
                LoadMessage("RISA");
            }
        });
        findViewById(R.id.stiker4).setOnClickListener(view -> {
            if (LestGot()) {
                String currentTime = new SimpleDateFormat("HH:mm  a", Locale.getDefault()).format(new Date());
                MessageChatModel messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_o, currentTime, 15);
                messageChatModelList.add(messageChatModels);
                recyclerView.smoothScrollToPosition(messageChatModelList.size());
                adapter.notifyDataSetChanged();
                LoadMessage("LLORA");
            }
        });
        findViewById(R.id.stiker5).setOnClickListener(view -> {
            if (LestGot()) {
                String currentTime = new SimpleDateFormat("HH:mm  a", Locale.getDefault()).format(new Date());
                MessageChatModel messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_oo, currentTime, 15);
                messageChatModelList.add(messageChatModels);
                recyclerView.smoothScrollToPosition(messageChatModelList.size());
                adapter.notifyDataSetChanged();
                LoadMessage("LLORA");
            }
        });
        findViewById(R.id.stiker6).setOnClickListener(view -> {
            if (LestGot()) {
                String currentTime = new SimpleDateFormat("HH:mm  a", Locale.getDefault()).format(new Date());
                MessageChatModel messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_ooo, currentTime, 15);
                messageChatModelList.add(messageChatModels);
                recyclerView.smoothScrollToPosition(messageChatModelList.size());
                adapter.notifyDataSetChanged();
                LoadMessage("LLORA");
            }
        });
        findViewById(R.id.stiker12).setOnClickListener(view -> {
            if (LestGot()) {
                String currentTime = new SimpleDateFormat("HH:mm  a", Locale.getDefault()).format(new Date());
                MessageChatModel messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_oooo, currentTime, 15);
                messageChatModelList.add(messageChatModels);
                recyclerView.smoothScrollToPosition(messageChatModelList.size());
                adapter.notifyDataSetChanged();
                LoadMessage("LLORA");
            }
        });
        findViewById(R.id.stiker13).setOnClickListener(view -> {
            if (LestGot()) {
                String currentTime = new SimpleDateFormat("HH:mm  a", Locale.getDefault()).format(new Date());
                MessageChatModel messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_ooooo, currentTime, 15);
                messageChatModelList.add(messageChatModels);
                recyclerView.smoothScrollToPosition(messageChatModelList.size());
                adapter.notifyDataSetChanged();
                LoadMessage("LLORA");

            }
        });
        findViewById(R.id.stiker7).setOnClickListener(view -> {
            if (LestGot()) {
                String currentTime = new SimpleDateFormat("HH:mm  a", Locale.getDefault()).format(new Date());
                MessageChatModel messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_i, currentTime, 15);
                messageChatModelList.add(messageChatModels);
                recyclerView.smoothScrollToPosition(messageChatModelList.size());
                adapter.notifyDataSetChanged();
                LoadMessage("AMOR");
            }
        });
        findViewById(R.id.stiker8).setOnClickListener(view -> {
            if (LestGot()) {
                String currentTime = new SimpleDateFormat("HH:mm  a", Locale.getDefault()).format(new Date());
                MessageChatModel messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_ii, currentTime, 15);
                messageChatModelList.add(messageChatModels);
                recyclerView.smoothScrollToPosition(messageChatModelList.size());
                adapter.notifyDataSetChanged();
                LoadMessage("AMOR");
            }
        });
        findViewById(R.id.stiker9).setOnClickListener(view -> {
            if (LestGot()) {
                String currentTime = new SimpleDateFormat("HH:mm  a", Locale.getDefault()).format(new Date());
                MessageChatModel messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_iii, currentTime, 15);
                messageChatModelList.add(messageChatModels);
                recyclerView.smoothScrollToPosition(messageChatModelList.size());
                adapter.notifyDataSetChanged();
                LoadMessage("AMOR");
            }
        });
        findViewById(R.id.stiker14).setOnClickListener(view -> {
            if (LestGot()) {
                String currentTime = new SimpleDateFormat("HH:mm  a", Locale.getDefault()).format(new Date());
                MessageChatModel messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_iiii, currentTime, 15);
                messageChatModelList.add(messageChatModels);
                recyclerView.smoothScrollToPosition(messageChatModelList.size());
                adapter.notifyDataSetChanged();
                LoadMessage("AMOR");
            }
        });
        findViewById(R.id.stiker15).setOnClickListener(view -> {
            if (LestGot()) {
                String currentTime = new SimpleDateFormat("HH:mm  a", Locale.getDefault()).format(new Date());
                MessageChatModel messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_iiiii, currentTime, 15);
                messageChatModelList.add(messageChatModels);
                recyclerView.smoothScrollToPosition(messageChatModelList.size());
                adapter.notifyDataSetChanged();
                LoadMessage("AMOR");
            }
        });
        findViewById(R.id.stiker16).setOnClickListener(view -> {
            if (LestGot()) {
                String currentTime = new SimpleDateFormat("HH:mm  a", Locale.getDefault()).format(new Date());
                MessageChatModel messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_e, currentTime, 15);
                messageChatModelList.add(messageChatModels);
                recyclerView.smoothScrollToPosition(messageChatModelList.size());
                adapter.notifyDataSetChanged();
                LoadMessage("ENOJO");
            }
        });
        findViewById(R.id.stiker17).setOnClickListener(view -> {
            if (LestGot()) {
                String currentTime = new SimpleDateFormat("HH:mm  a", Locale.getDefault()).format(new Date());
                MessageChatModel messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_ee, currentTime, 15);
                messageChatModelList.add(messageChatModels);
                recyclerView.smoothScrollToPosition(messageChatModelList.size());
                adapter.notifyDataSetChanged();
                LoadMessage("ENOJO");
            }
        });
        findViewById(R.id.stiker18).setOnClickListener(view -> {
            if (LestGot()) {
                String currentTime = new SimpleDateFormat("HH:mm  a", Locale.getDefault()).format(new Date());
                MessageChatModel messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_eee, currentTime, 15);
                messageChatModelList.add(messageChatModels);
                recyclerView.smoothScrollToPosition(messageChatModelList.size());
                adapter.notifyDataSetChanged();
                LoadMessage("ENOJO");
            }
        });
        findViewById(R.id.stiker19).setOnClickListener(view -> {
            if (LestGot()) {
                String currentTime = new SimpleDateFormat("HH:mm  a", Locale.getDefault()).format(new Date());
                MessageChatModel messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_eeee, currentTime, 15);
                messageChatModelList.add(messageChatModels);
                recyclerView.smoothScrollToPosition(messageChatModelList.size());
                adapter.notifyDataSetChanged();
                LoadMessage("ENOJO");
            }
        });
        findViewById(R.id.stiker20).setOnClickListener(view -> {
            if (LestGot()) {
                String currentTime = new SimpleDateFormat("HH:mm  a", Locale.getDefault()).format(new Date());
                MessageChatModel messageChatModels = new MessageChatModel("cmd", positionEmoji, R.drawable.emoji_eeeee, currentTime, 15);
                messageChatModelList.add(messageChatModels);
                recyclerView.smoothScrollToPosition(messageChatModelList.size());
                adapter.notifyDataSetChanged();
                LoadMessage("ENOJO");
            }
        });

    }

    /**
     * With at least 1 coin it spends one, closes the sticker panel and returns true. commit()
     * stores the new balance before returning. With 0 coins it opens Value with keyConectonDonate
     * 0 and returns false.
     */
    private boolean LestGot() {
        SharedPreferences Data = getSharedPreferences("SiriCoins", MODE_PRIVATE);
        int valueSiriCoins = Data.getInt("SiriCoins_Value", 0);

        if (valueSiriCoins >= 1) {

            SharedPreferences.Editor editor = getSharedPreferences("SiriCoins", MODE_PRIVATE).edit();
            editor.putInt("SiriCoins_Value", valueSiriCoins - 1);
            editor.commit();
            findViewById(R.id.rvstikers).setVisibility(View.GONE);
            return true;
        } else {
            Toast.makeText(getApplicationContext(), "¡Not Coins!", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(mediante.this, Value.class);
            intent.putExtra("keyConectonDonate", 0);
            startActivity(intent);
            overridePendingTransition(R.anim.zom_reactive, R.anim.static_animation);
            return false;
        }


    }

    /**
     * A failed connection throws IOException, which LoadDataMemes catches.
     */
    private InputStream getInputStream(URL url) throws IOException {
        return url.openConnection().getInputStream();
    }

    // Custom message view holder layout
    public class MessageChatAdapter extends RecyclerView.Adapter {
        /**
         * Holder ids. getItemViewType maps the model codes to them, and the audio codes cross:
         * code 4, the spoken-input bubble, maps to AUDIO_SENT (3), and code 3, the reply audio
         * bubble, maps to AUDIO_RECEIVED (4).
         */
        private static final int VIEW_TYPE_MESSAGE_SENT = 1;
        private static final int VIEW_TYPE_MESSAGE_RECEIVED = 2;
        private static final int VIEW_TYPE_AUDIO_RECEIVED = 4;
        private static final int VIEW_TYPE_AUDIO_SENT = 3;
        private static final int VIEW_TYPE_EMOJI_RECEIVED = 10;
        private static final int VIEW_TYPE_EMOJI_SENT = 15;
        private static final int VIEW_TYPE_MMIMAGE_RECEIVED = 6;
        private static final int VIEW_TYPE_MMAUDIO_RECEIVED = 7;

        Context context;
        List<MessageChatModel> messageChatModelList;

        public MessageChatAdapter(List<MessageChatModel> messageChatModel, Context context) {
            this.messageChatModelList = messageChatModel;
            this.context = context;
        }

        @Override
        public int getItemViewType(int position) {
            MessageChatModel message = messageChatModelList.get(position);
            if (message.getViewType() == 0) {
                return VIEW_TYPE_MESSAGE_SENT;
            } else if (message.getViewType() == 1) {
                return VIEW_TYPE_MESSAGE_RECEIVED;
            } else if (message.getViewType() == 4) {
                return VIEW_TYPE_AUDIO_SENT;
            } else if (message.getViewType() == 3) {
                return VIEW_TYPE_AUDIO_RECEIVED;
            } else if (message.getViewType() == 10) {
                return VIEW_TYPE_EMOJI_RECEIVED;
            } else if (message.getViewType() == 15) {
                return VIEW_TYPE_EMOJI_SENT;
            } else if (message.getViewType() == 6) {
                return VIEW_TYPE_MMIMAGE_RECEIVED;
            } else {
                return VIEW_TYPE_MMAUDIO_RECEIVED;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;

            if (viewType == VIEW_TYPE_MESSAGE_SENT) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sed_layout, parent, false);
                return new mediante.MessageChatAdapter.SentMessageHolder(view);
            } else if (viewType == VIEW_TYPE_MESSAGE_RECEIVED) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recibet_layout, parent, false);
                return new mediante.MessageChatAdapter.ReceivedMessageHolder(view);
            } else if (viewType == VIEW_TYPE_AUDIO_SENT) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sedaudio_layout, parent, false);
                return new mediante.MessageChatAdapter.SentAudioHolder(view);
            } else if (viewType == VIEW_TYPE_EMOJI_SENT) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.emogi_layoutsend, parent, false);
                return new mediante.MessageChatAdapter.SentEMOJIHolder(view);
            } else if (viewType == VIEW_TYPE_EMOJI_RECEIVED) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.emogi_layout, parent, false);
                return new mediante.MessageChatAdapter.ReceivedEMOJIHolder(view);
            } else if (viewType == VIEW_TYPE_AUDIO_RECEIVED) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.audiorecibet_layout, parent, false);
                return new mediante.MessageChatAdapter.ReceivedAudioHolder(view);
            } else if (viewType == VIEW_TYPE_MMIMAGE_RECEIVED) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mmimage_layout, parent, false);
                return new mediante.MessageChatAdapter.ReceivedMMIMAGEHolder(view);
            } else if (viewType == VIEW_TYPE_MMAUDIO_RECEIVED) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.audiorecibet_layout, parent, false);
                return new mediante.MessageChatAdapter.ReceivedMMAUDIOHolder(view);
            }

            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            MessageChatModel message = messageChatModelList.get(position);

            switch (holder.getItemViewType()) {
                case VIEW_TYPE_MESSAGE_SENT:
                    ((mediante.MessageChatAdapter.SentMessageHolder) holder).bind(message);
                    break;
                case VIEW_TYPE_MESSAGE_RECEIVED:
                    ((mediante.MessageChatAdapter.ReceivedMessageHolder) holder).bind(message, position);
                    break;
                case VIEW_TYPE_AUDIO_SENT:
                    ((mediante.MessageChatAdapter.SentAudioHolder) holder).bind(message, position);
                    break;
                case VIEW_TYPE_EMOJI_RECEIVED:
                    ((mediante.MessageChatAdapter.ReceivedEMOJIHolder) holder).bind(message, position);
                    break;
                case VIEW_TYPE_EMOJI_SENT:
                    ((mediante.MessageChatAdapter.SentEMOJIHolder) holder).bind(message, position);
                    break;
                case VIEW_TYPE_AUDIO_RECEIVED:
                    ((mediante.MessageChatAdapter.ReceivedAudioHolder) holder).bind(message, position);
                    break;
                case VIEW_TYPE_MMIMAGE_RECEIVED:
                    ((mediante.MessageChatAdapter.ReceivedMMIMAGEHolder) holder).bind(message, position);
                    break;
                case VIEW_TYPE_MMAUDIO_RECEIVED:
                    ((mediante.MessageChatAdapter.ReceivedMMAUDIOHolder) holder).bind(message, position);
                    break;
            }
        }

        @Override
        public int getItemCount() {
            return messageChatModelList.size();
        }

        private class SentMessageHolder extends RecyclerView.ViewHolder {
            TextView time, message;

            public SentMessageHolder(View itemView) {
                super(itemView);

                message = itemView.findViewById(R.id.message);
                time = itemView.findViewById(R.id.time);
            }

            void bind(MessageChatModel messageModel) {
                message.setText(messageModel.getText());
                time.setText(messageModel.getTime());
            }
        }

        private class ReceivedMessageHolder extends RecyclerView.ViewHolder {
            TextView time, message;

            public ReceivedMessageHolder(View itemView) {
                super(itemView);

                message = itemView.findViewById(R.id.message);
                time = itemView.findViewById(R.id.time);
            }

            void bind(MessageChatModel messageModel, final int position) {
                message.setText(messageModel.getText());
                time.setText(messageModel.getTime());
            }
        }

        /**
         * The user's spoken-input bubble. Tapping it vibrates and shows the transcript, stored in
         * the image slot, in a toast.
         */
        private class SentAudioHolder extends RecyclerView.ViewHolder {
            TextView time;
            ImageView message;

            public SentAudioHolder(View itemView) {
                super(itemView);

                message = itemView.findViewById(R.id.playtingxs);
                time = itemView.findViewById(R.id.time);
            }

            void bind(MessageChatModel messageModel, final int position) {

                message.setOnClickListener(view -> {
                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect.createOneShot(80, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        vibrator.vibrate(40);
                    }

                    Toast.makeText(getApplicationContext(), messageModel.getImage(), Toast.LENGTH_SHORT).show();

                });
                time.setText(messageModel.getTime());
            }
        }

        /**
         * Reply audio bubble. Tapping it shows the pause icon for a fixed 4 s, whatever the length
         * of the speech, sets replayingAudioBubble and speaks the text through speak(). That also
         * switches the avatar and starts the end-of-speech polling.
         */
        class ReceivedAudioHolder extends RecyclerView.ViewHolder {
            TextView time;
            ImageView message;

            public ReceivedAudioHolder(View itemView) {
                super(itemView);
                message = itemView.findViewById(R.id.playting);
                time = itemView.findViewById(R.id.time);
            }

            void bind(MessageChatModel messageModel, final int position) {
                message.setOnClickListener(view -> {
                    message.setImageResource(R.drawable.pause_wave);
                    new CountDownTimer(4000, 1000) {
                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                            message.setImageResource(R.drawable.play_icon);

                        }
                    }.start();
                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect.createOneShot(80, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        vibrator.vibrate(40);
                    }
                    replayingAudioBubble = true;
                    speak(messageModel.getText(), "");
                });
                time.setText(messageModel.getTime());
            }
        }

        /**
         * Shows the drawable id held in the Namex slot.
         */
        private class ReceivedEMOJIHolder extends RecyclerView.ViewHolder {
            TextView time;
            ImageView message;

            public ReceivedEMOJIHolder(View itemView) {
                super(itemView);

                message = itemView.findViewById(R.id.imgeemogi);
                time = itemView.findViewById(R.id.time);
            }

            void bind(MessageChatModel messageModel, final int position) {
                message.setImageResource(messageModel.getNamex());
                time.setText(messageModel.getTime());

            }
        }

        /**
         * The user's sticker bubble, which also shows the drawable id held in the Namex slot.
         */
        private class SentEMOJIHolder extends RecyclerView.ViewHolder {
            TextView time;
            ImageView message;

            public SentEMOJIHolder(View itemView) {
                super(itemView);

                message = itemView.findViewById(R.id.sendunmat);
                time = itemView.findViewById(R.id.time);
            }

            void bind(MessageChatModel messageModel, final int position) {
                message.setImageResource(messageModel.getNamex());
                time.setText(messageModel.getTime());

            }
        }

        private class ReceivedMMIMAGEHolder extends RecyclerView.ViewHolder {
            TextView time;
            ImageView message;

            public ReceivedMMIMAGEHolder(View itemView) {
                super(itemView);

                message = itemView.findViewById(R.id.imgeemogi);
                time = itemView.findViewById(R.id.time);
            }

            void bind(MessageChatModel messageModel, final int position) {

                // asBitmap() decodes a single still bitmap, so an animated image shows as a still
                // frame.
                Glide.with(mediante.this).asBitmap().load(messageModel.getImage()).into(message);
                time.setText(messageModel.getTime());

            }
        }

        /**
         * Meme audio bubble. Tapping it starts readerSugerenceprinci with the audio page link and
         * shows the pause icon for a fixed 7 s.
         */
        class ReceivedMMAUDIOHolder extends RecyclerView.ViewHolder {
            TextView time;
            ImageView message;

            public ReceivedMMAUDIOHolder(View itemView) {
                super(itemView);
                message = itemView.findViewById(R.id.playting);
                time = itemView.findViewById(R.id.time);
            }

            void bind(MessageChatModel messageModel, final int position) {
                message.setOnClickListener(view -> {

                    message.setImageResource(R.drawable.pause_wave);

                    new readerSugerenceprinci().execute(messageModel.getImage());

                    new CountDownTimer(7000, 1000) {
                        public void onTick(long millisUntilFinished) {

                        }

                        public void onFinish() {
                            message.setImageResource(R.drawable.play_icon);
                        }
                    }.start();
                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        vibrator.vibrate(VibrationEffect.createOneShot(80, VibrationEffect.DEFAULT_AMPLITUDE));
                    } else {
                        vibrator.vibrate(40);
                    }

                });
                time.setText(messageModel.getTime());
            }
        }
    }

    /**
     * One bubble. image holds a URL, a transcript or a filler string depending on the type. Namex
     * holds a drawable id for emoji types and 0 otherwise. viewType is the code that
     * getItemViewType maps.
     */
    public class MessageChatModel {
        private String text;
        private String time;
        private String image;

        private int Namex;

        private int viewType;

        public MessageChatModel(String text, String image, int namex, String time, int viewType) {

            this.text = text;
            this.time = time;
            this.image = image;

            this.Namex = namex;
            this.viewType = viewType;
        }


        public String getText() {
            return this.text;
        }

        public String getTime() {
            return this.time;
        }

        public String getImage() {
            return this.image;
        }

        public int getNamex() {
            return this.Namex;
        }

        public int getViewType() {
            return this.viewType;
        }
    }

    /**
     * Value holder for a label string, ten prompt strings and five reply strings, each set once by
     * the full constructor.
     */
    private class MessagesSendItem {
        private String PersonajC;
        private String Pre1;
        private String Pre2;
        private String Pre3;
        private String Pre4;
        private String Pre5;
        private String Pre6;
        private String Pre7;
        private String Pre8;
        private String Pre9;
        private String Pre10;
        private String Res1;
        private String Res2;
        private String Res3;
        private String Res4;
        private String Res5;

        public MessagesSendItem() {
        }


        private MessagesSendItem(String xPersojaC, String xPre1, String xPre2, String xPre3, String xPre4, String xPre5, String xPre6, String xPre7, String xPre8, String xPre9, String xPrre10, String xRes1, String xRes2, String xRes3, String xRes4, String xRes5) {
            this.PersonajC = xPersojaC;
            this.Pre1 = xPre1;
            this.Pre2 = xPre2;
            this.Pre3 = xPre3;
            this.Pre4 = xPre4;
            this.Pre5 = xPre5;
            this.Pre6 = xPre6;
            this.Pre7 = xPre7;
            this.Pre8 = xPre8;
            this.Pre9 = xPre9;
            this.Pre10 = xPrre10;
            this.Res1 = xRes1;
            this.Res2 = xRes2;
            this.Res3 = xRes3;
            this.Res4 = xRes4;
            this.Res5 = xRes5;
        }

        private String getPersonajC() {

            return PersonajC;
        }

        private String getPre1() {

            return Pre1;
        }

        private String getPre2() {

            return Pre2;
        }

        private String getPre3() {

            return Pre3;
        }

        private String getPre4() {

            return Pre4;
        }

        private String getPre5() {
            return Pre5;
        }

        private String getPre6() {
            return Pre6;
        }

        private String getPre7() {
            return Pre7;
        }

        private String getPre8() {
            return Pre8;
        }

        private String getPre9() {
            return Pre9;
        }

        private String getPre10() {
            return Pre10;
        }

        private String getRes1() {
            return Res1;
        }

        private String getRes2() {
            return Res2;
        }

        private String getRes3() {
            return Res3;
        }

        private String getRes4() {
            return Res4;
        }

        private String getRes5() {
            return Res5;
        }
    }

    /**
     * One trained command as stored in JSON: six prompts matched in pairs, six replies picked at
     * random, and six sound strings saved empty by this screen. Gson maps the JSON keys to these
     * field names, so renaming a field stops commands saved earlier from loading into it.
     */
    private class Ite_src {
        private String Pron1;
        private String Pron2;
        private String Pron3;
        private String Pron4;
        private String Pron5;
        private String Pron6;
        private String Resp1;
        private String Resp2;
        private String Resp3;
        private String Resp4;
        private String Resp5;
        private String Resp6;

        private String ResSound1;
        private String ResSound2;
        private String ResSound3;
        private String ResSound4;
        private String ResSound5;
        private String ResSound6;

        private Ite_src() {
        }

        private Ite_src(String xPron1, String xPron2, String xPron3, String xPron4, String xPron5, String xPron6, String xResp1, String xResp2, String xResp3, String xResp4, String xResp5, String xResp6, String xResSound1, String xResSound2, String xResSound3, String xResSound4, String xResSound5, String xResSound6) {

            this.Pron1 = xPron1;
            this.Pron2 = xPron2;
            this.Pron3 = xPron3;
            this.Pron4 = xPron4;
            this.Pron5 = xPron5;
            this.Pron6 = xPron6;

            this.Resp1 = xResp1;
            this.Resp2 = xResp2;
            this.Resp3 = xResp3;
            this.Resp4 = xResp4;
            this.Resp5 = xResp5;
            this.Resp6 = xResp6;

            this.ResSound1 = xResSound1;
            this.ResSound2 = xResSound2;
            this.ResSound3 = xResSound3;
            this.ResSound4 = xResSound4;
            this.ResSound5 = xResSound5;
            this.ResSound6 = xResSound6;

        }

        private String getPron1() {
            return Pron1;
        }

        private String getPron2() {
            return Pron2;
        }

        private String getPron3() {
            return Pron3;
        }

        private String getPron4() {
            return Pron4;
        }

        private String getPron5() {
            return Pron5;
        }

        private String getPron6() {
            return Pron6;
        }

        private String getResp1() {
            return Resp1;
        }

        private String getResp2() {
            return Resp2;
        }

        private String getResp3() {
            return Resp3;
        }

        private String getResp4() {
            return Resp4;
        }

        private String getResp5() {
            return Resp5;
        }

        private String getResp6() {
            return Resp6;
        }

        private String getResSound1() {
            return ResSound1;
        }

        private String getResSound2() {
            return ResSound2;
        }

        private String getResSound3() {
            return ResSound3;
        }

        private String getResSound4() {
            return ResSound4;
        }

        private String getResSound5() {
            return ResSound5;
        }

        private String getResSound6() {
            return ResSound6;
        }


    }

    /**
     * Stops any speech and brings up the home screen through ACTION_MAIN with CATEGORY_HOME. This
     * activity is left running in the background.
     */
    public void minimizeApp() {
        if (myTTS.isSpeaking()) {
            myTTS.stop();
        }
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(homeIntent);
    }

    /**
     * Returns true when the normalized text contains any of the 110 check strings as a substring,
     * so a check string inside a longer word also blocks it. The input is lower-cased and loses
     * the five acute accents, but the check strings are used as stored. They must therefore be
     * lower-case and unaccented to ever match.
     */
    private boolean FilterData(String Word) {

        Word = Word.toLowerCase().trim();
        Word = Word.replaceAll("á", "a");
        Word = Word.replaceAll("é", "e");
        Word = Word.replaceAll("í", "i");
        Word = Word.replaceAll("ó", "o");
        Word = Word.replaceAll("ú", "u");

        boolean Sentence01 = Word.toLowerCase().contains(getString(R.string.check1));
        boolean Sentence02 = Word.toLowerCase().contains(getString(R.string.check2));
        boolean Sentence03 = Word.toLowerCase().contains(getString(R.string.check3));
        boolean Sentence04 = Word.toLowerCase().contains(getString(R.string.check4));
        boolean Sentence05 = Word.toLowerCase().contains(getString(R.string.check5));
        boolean Sentence06 = Word.toLowerCase().contains(getString(R.string.check6));
        boolean Sentence07 = Word.toLowerCase().contains(getString(R.string.check7));
        boolean Sentence08 = Word.toLowerCase().contains(getString(R.string.check8));
        boolean Sentence09 = Word.toLowerCase().contains(getString(R.string.check9));
        boolean Sentence10 = Word.toLowerCase().contains(getString(R.string.check10));
        boolean Sentence11 = Word.toLowerCase().contains(getString(R.string.check11));
        boolean Sentence12 = Word.toLowerCase().contains(getString(R.string.check12));
        boolean Sentence13 = Word.toLowerCase().contains(getString(R.string.check13));
        boolean Sentence14 = Word.toLowerCase().contains(getString(R.string.check14));
        boolean Sentence15 = Word.toLowerCase().contains(getString(R.string.check15));
        boolean Sentence16 = Word.toLowerCase().contains(getString(R.string.check16));
        boolean Sentence17 = Word.toLowerCase().contains(getString(R.string.check17));
        boolean Sentence18 = Word.toLowerCase().contains(getString(R.string.check18));
        boolean Sentence19 = Word.toLowerCase().contains(getString(R.string.check19));
        boolean Sentence20 = Word.toLowerCase().contains(getString(R.string.check20));
        boolean Sentence21 = Word.toLowerCase().contains(getString(R.string.check21));
        boolean Sentence22 = Word.toLowerCase().contains(getString(R.string.check22));
        boolean Sentence23 = Word.toLowerCase().contains(getString(R.string.check23));
        boolean Sentence24 = Word.toLowerCase().contains(getString(R.string.check24));
        boolean Sentence25 = Word.toLowerCase().contains(getString(R.string.check25));
        boolean Sentence26 = Word.toLowerCase().contains(getString(R.string.check26));
        boolean Sentence27 = Word.toLowerCase().contains(getString(R.string.check27));
        boolean Sentence28 = Word.toLowerCase().contains(getString(R.string.check28));
        boolean Sentence29 = Word.toLowerCase().contains(getString(R.string.check29));
        boolean Sentence30 = Word.toLowerCase().contains(getString(R.string.check30));
        boolean Sentence31 = Word.toLowerCase().contains(getString(R.string.check31));
        boolean Sentence32 = Word.toLowerCase().contains(getString(R.string.check32));
        boolean Sentence33 = Word.toLowerCase().contains(getString(R.string.check33));
        boolean Sentence34 = Word.toLowerCase().contains(getString(R.string.check34));
        boolean Sentence35 = Word.toLowerCase().contains(getString(R.string.check35));
        boolean Sentence36 = Word.toLowerCase().contains(getString(R.string.check36));
        boolean Sentence37 = Word.toLowerCase().contains(getString(R.string.check37));
        boolean Sentence38 = Word.toLowerCase().contains(getString(R.string.check38));
        boolean Sentence39 = Word.toLowerCase().contains(getString(R.string.check39));
        boolean Sentence40 = Word.toLowerCase().contains(getString(R.string.check40));
        boolean Sentence41 = Word.toLowerCase().contains(getString(R.string.check41));
        boolean Sentence42 = Word.toLowerCase().contains(getString(R.string.check42));
        boolean Sentence43 = Word.toLowerCase().contains(getString(R.string.check43));
        boolean Sentence44 = Word.toLowerCase().contains(getString(R.string.check44));
        boolean Sentence45 = Word.toLowerCase().contains(getString(R.string.check45));
        boolean Sentence46 = Word.toLowerCase().contains(getString(R.string.check46));
        boolean Sentence47 = Word.toLowerCase().contains(getString(R.string.check47));
        boolean Sentence48 = Word.toLowerCase().contains(getString(R.string.check48));
        boolean Sentence49 = Word.toLowerCase().contains(getString(R.string.check49));
        boolean Sentence50 = Word.toLowerCase().contains(getString(R.string.check50));
        boolean Sentence51 = Word.toLowerCase().contains(getString(R.string.check51));
        boolean Sentence52 = Word.toLowerCase().contains(getString(R.string.check52));
        boolean Sentence53 = Word.toLowerCase().contains(getString(R.string.check53));
        boolean Sentence54 = Word.toLowerCase().contains(getString(R.string.check54));
        boolean Sentence55 = Word.toLowerCase().contains(getString(R.string.check55));
        boolean Sentence56 = Word.toLowerCase().contains(getString(R.string.check56));
        boolean Sentence57 = Word.toLowerCase().contains(getString(R.string.check57));
        boolean Sentence58 = Word.toLowerCase().contains(getString(R.string.check58));
        boolean Sentence59 = Word.toLowerCase().contains(getString(R.string.check59));
        boolean Sentence60 = Word.toLowerCase().contains(getString(R.string.check60));
        boolean Sentence61 = Word.toLowerCase().contains(getString(R.string.check61));
        boolean Sentence62 = Word.toLowerCase().contains(getString(R.string.check62));
        boolean Sentence63 = Word.toLowerCase().contains(getString(R.string.check63));
        boolean Sentence64 = Word.toLowerCase().contains(getString(R.string.check64));
        boolean Sentence65 = Word.toLowerCase().contains(getString(R.string.check65));
        boolean Sentence66 = Word.toLowerCase().contains(getString(R.string.check66));
        boolean Sentence67 = Word.toLowerCase().contains(getString(R.string.check67));
        boolean Sentence68 = Word.toLowerCase().contains(getString(R.string.check68));
        boolean Sentence69 = Word.toLowerCase().contains(getString(R.string.check69));
        boolean Sentence70 = Word.toLowerCase().contains(getString(R.string.check70));
        boolean Sentence71 = Word.toLowerCase().contains(getString(R.string.check71));
        boolean Sentence72 = Word.toLowerCase().contains(getString(R.string.check72));
        boolean Sentence73 = Word.toLowerCase().contains(getString(R.string.check73));
        boolean Sentence74 = Word.toLowerCase().contains(getString(R.string.check74));
        boolean Sentence75 = Word.toLowerCase().contains(getString(R.string.check75));
        boolean Sentence76 = Word.toLowerCase().contains(getString(R.string.check76));
        boolean Sentence77 = Word.toLowerCase().contains(getString(R.string.check77));
        boolean Sentence78 = Word.toLowerCase().contains(getString(R.string.check78));
        boolean Sentence79 = Word.toLowerCase().contains(getString(R.string.check79));
        boolean Sentence80 = Word.toLowerCase().contains(getString(R.string.check80));
        boolean Sentence81 = Word.toLowerCase().contains(getString(R.string.check81));
        boolean Sentence82 = Word.toLowerCase().contains(getString(R.string.check82));
        boolean Sentence83 = Word.toLowerCase().contains(getString(R.string.check83));
        boolean Sentence84 = Word.toLowerCase().contains(getString(R.string.check84));
        boolean Sentence85 = Word.toLowerCase().contains(getString(R.string.check85));
        boolean Sentence86 = Word.toLowerCase().contains(getString(R.string.check86));
        boolean Sentence87 = Word.toLowerCase().contains(getString(R.string.check87));
        boolean Sentence88 = Word.toLowerCase().contains(getString(R.string.check88));
        boolean Sentence89 = Word.toLowerCase().contains(getString(R.string.check89));
        boolean Sentence90 = Word.toLowerCase().contains(getString(R.string.check90));
        boolean Sentence91 = Word.toLowerCase().contains(getString(R.string.check91));
        boolean Sentence92 = Word.toLowerCase().contains(getString(R.string.check92));
        boolean Sentence93 = Word.toLowerCase().contains(getString(R.string.check93));
        boolean Sentence94 = Word.toLowerCase().contains(getString(R.string.check94));
        boolean Sentence95 = Word.toLowerCase().contains(getString(R.string.check95));
        boolean Sentence96 = Word.toLowerCase().contains(getString(R.string.check96));
        boolean Sentence97 = Word.toLowerCase().contains(getString(R.string.check97));
        boolean Sentence98 = Word.toLowerCase().contains(getString(R.string.check98));
        boolean Sentence99 = Word.toLowerCase().contains(getString(R.string.check99));
        boolean Sentence100 = Word.toLowerCase().contains(getString(R.string.check100));
        boolean Sentence101 = Word.toLowerCase().contains(getString(R.string.check101));
        boolean Sentence102 = Word.toLowerCase().contains(getString(R.string.check102));
        boolean Sentence103 = Word.toLowerCase().contains(getString(R.string.check103));
        boolean Sentence104 = Word.toLowerCase().contains(getString(R.string.check104));
        boolean Sentence105 = Word.toLowerCase().contains(getString(R.string.check105));
        boolean Sentence106 = Word.toLowerCase().contains(getString(R.string.check106));
        boolean Sentence107 = Word.toLowerCase().contains(getString(R.string.check107));
        boolean Sentence108 = Word.toLowerCase().contains(getString(R.string.check108));
        boolean Sentence109 = Word.toLowerCase().contains(getString(R.string.check109));
        boolean Sentence110 = Word.toLowerCase().contains(getString(R.string.check110));
        return Sentence01 || Sentence02 || Sentence03 || Sentence04 || Sentence05 || Sentence06 || Sentence07 || Sentence08 || Sentence09 || Sentence10 || Sentence11
                || Sentence12 || Sentence13 || Sentence14 || Sentence15 || Sentence16 || Sentence17 || Sentence18 || Sentence19 || Sentence20 || Sentence21 || Sentence22
                || Sentence23 || Sentence24 || Sentence25 || Sentence26 || Sentence27 || Sentence28 || Sentence29 || Sentence30 || Sentence31 || Sentence32 || Sentence33
                || Sentence34 || Sentence35 || Sentence36 || Sentence37 || Sentence38 || Sentence39 || Sentence40 || Sentence41 || Sentence42 || Sentence43 || Sentence44
                || Sentence45 || Sentence46 || Sentence47 || Sentence48 || Sentence49 || Sentence50 || Sentence51 || Sentence52 || Sentence53 || Sentence54 || Sentence55
                || Sentence56 || Sentence57 || Sentence58 || Sentence59 || Sentence60 || Sentence61 || Sentence62 || Sentence63 || Sentence64 || Sentence65 || Sentence66 ||
                Sentence67 || Sentence68 || Sentence69 || Sentence70 || Sentence71 || Sentence72 || Sentence73 || Sentence74 || Sentence75 || Sentence76 || Sentence77
                || Sentence78 || Sentence79 || Sentence80 || Sentence81 || Sentence82 || Sentence83 || Sentence84 || Sentence85 || Sentence86 || Sentence87 || Sentence88
                || Sentence89 || Sentence90 || Sentence91 || Sentence92 || Sentence93 || Sentence94 || Sentence95 || Sentence96 || Sentence97 || Sentence98 || Sentence99
                || Sentence100 || Sentence101 || Sentence102 || Sentence103 || Sentence104
                || Sentence105 || Sentence106 || Sentence107 || Sentence108 || Sentence109 || Sentence110;
    }

}
