/*
 * Turns typed text into speech by driving a web page in a WebView and then fetching the audio that
 * page produces. Tapping a voice in the grid loads the page, and pressing speak injects JavaScript
 * that fills in the page's voice and text and clicks its button. A 5-second poll then reads the
 * audio element's src into audioUrl, which PRDownloader fetches as a preview file pp.mp3 for a
 * MediaPlayer to play. The download button saves the same URL under a name the user picks, adds an
 * entry to a Gson-encoded history in SharedPreferences and posts a notification. Both download
 * paths share readyok and downloadId3, so they cannot run side by side, and UnityAds are shown
 * unless the "samir_value" preference is set.
 */
package com.alredor.hear.fakeyou;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

public class MainActivity5 extends AppCompatActivity {
    /**
     * Notification uses the same id both to create the channel and to build the notification, so
     * the two uses must match.
     */
    private  final static String NOTIFICATION_CHANNEL_ID = "my_notification_channelfake";
    /**
     * Every completed download posts with this one id, so each new notification replaces the
     * previous one instead of stacking.
     */
    private final static int NOTIFICATION_ID=1;

    @SuppressLint("SetJavaScriptEnabled")
    private WebView webos;
    /**
     * nameDialog asks for the saved file's name; lit is the blocking dialog shown when the
     * download button is not unlocked.
     */
    private  Dialog nameDialog,lit;
    private EditText textuser;
    private MediaPlayer mp;
    /**
     * downloadId3 holds the PRDownloader id of the current request for both the saved and the
     * preview download, and is reset to 0 on completion, cancel and error.
     */
    private int totalTime,downloadId3;
    /**
     * Voice entries shown in the grid; filled once by Recycler and read by the adapter by
     * position.
     */
    private ArrayList<Item_Wal> cambris = new ArrayList<>();
    /**
     * Set to a random name when the name dialog opens, then to the user's text, and read again
     * after the download completes for the history entry and the notification.
     */
    private String chosenFileName="null";
    private SeekBar positionBar, volumeBar;
    private TextView elapsedTimeLabel, remainingTimeLabel;
    /**
     * Download history: loaded in onCreate, added to on each completed saved download, and written
     * back as a whole JSON list.
     */
    private ArrayList<Ite_src> List_Path=new ArrayList<>();
    private ImageView PlayigButonMusic;
    /**
     * True from the moment Centodata arms its timers until ChekingsRetch gets a URL;
     * startErrorTimer reads it 20 seconds later.
     */
    private boolean resultPending=false;
    private SimpleExoPlayer simpleExoPlayer;
    private boolean isPlayingSimple=false;
    private CustomMediaPlayer customMediaPlayer=new CustomMediaPlayer();
    /**
     * The src scraped from the page, trimmed; empty until the first poll succeeds, and the
     * download button refuses to start while it is empty.
     */
    private String audioUrl = "";
    private PlayerView playerView;
    /**
     * Set only by the play button; Loadingsa starts playback only when it is true, so the
     * automatic preview fetch after scraping just prepares the player.
     */
    private boolean Playeruser=false;
    /**
     * Null until the first Loadingsa call that creates a player; afterwards it is the loop thread
     * that moves positionBar.
     */
    private MediaObserver observer=null;
    private CountDownTimer chekingsTimer, animationTimer;
    /**
     * The value of the tapped voice item, passed to the page's voice select; empty blocks the
     * speak button.
     */
    private String selectedVoice = "";
    /**
     * True while no download has started: onStartOrResume sets it false, and completion (after its
     * 3-second wait) or an error sets it true again; every download entry point checks it first.
     */
    private boolean readyok = true;
    int PERMISSION_REQUEST_CODE = 1;
    /**
     * Placement id passed to every UnityAds load and show call in Xermed.
     */
    String ADI = "youfakesa";
    private  Handler handlerc = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message message) {
            int parseInt = (int) simpleExoPlayer.getContentPosition();
            positionBar.setProgress(parseInt);
            String createTimeLabel = createTimeLabel(parseInt);
            elapsedTimeLabel.setText(createTimeLabel);
            remainingTimeLabel.setText("- " + createTimeLabel((int) (simpleExoPlayer.getDuration() - parseInt)));
            return true;
        }
    });
    /**
     * Builds the screen: restores the history list, wires the back, speak, download and voice
     * buttons, then fills the voice grid and starts the header animation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window hardware acceleration is requested only on API 29 and later; primary also puts
        // the WebView on a hardware layer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
            );
        }
        setContentView(R.layout.activity_main5);
        SharedPreferences preferencesp = getSharedPreferences("SavedFinter", MODE_PRIVATE);
        Gson gson = new Gson();
        // With no saved history the string is null and Gson returns null, so the fallback below
        // keeps List_Path non-null for the later add.
        String s = preferencesp.getString("MRidat", null);
        Type type = new TypeToken<ArrayList<Ite_src>>() {}.getType();
        List_Path = gson.fromJson(s, type);
        if (List_Path == null) {
            List_Path = new ArrayList<>();
        }
        textuser = findViewById(R.id.textuser);
        // The first back press only closes the voice panel if it is open; otherwise the preview
        // file pp.mp3 is deleted before leaving.
        findViewById(R.id.back).setOnClickListener(view -> {
            if (findViewById(R.id.boyfin).getVisibility() == View.VISIBLE) {
                findViewById(R.id.boyfin).setVisibility(View.GONE);
            } else {
                deletePreviewFile();
                onBackPressed();
            }
        });
        findViewById(R.id.speaking).setOnClickListener(view -> {
            // Both the text and a chosen voice are required before anything is sent to the page.
            if (TextUtils.isEmpty(textuser.getText().toString()) || TextUtils.isEmpty(selectedVoice)) {
                Started(getString(R.string.emptytxt), true);
                return;
            }
            if (EstateConnection.checkConnection(MainActivity5.this)) {
                // Centodata reads only its third and fourth arguments, the voice value and the
                // text.
                Centodata("6", "1", selectedVoice, textuser.getText().toString());
            } else {
                Started(getString(R.string.noconnect), true);
            }
        });
        findViewById(R.id.onclickdownload).setOnClickListener(view -> {
            SharedPreferences pre = getSharedPreferences("sub", Context.MODE_PRIVATE);
            SharedPreferences vite = getSharedPreferences("vitwe", Context.MODE_PRIVATE);
            // The download is allowed only when both "vitwe_value" and "sub_value" are true, each
            // in its own preferences file.
            boolean jk = vite.getBoolean("vitwe_value", false);
            boolean kd = pre.getBoolean("sub_value", false);
            if (jk && kd) {
                if (!TextUtils.isEmpty(audioUrl)) {
                    DownloadAJS();
                } else {
                    Started(getString(R.string.emptytxt), true);
                }
            } else {
                // Non-cancelable dialog whose button closes the whole activity rather than just
                // the dialog.
                lit = new Dialog(this);
                lit.setContentView(R.layout.popop_resti);
                lit.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                lit.findViewById(R.id.OkReadyPermised).setOnClickListener(view1 -> {
                    finish();
                });
                lit.setCancelable(false);
                lit.show();
            }
        });
        webos = findViewById(R.id.finanze);
        // Opens the voice panel; tapping a voice in the grid closes it again.
        findViewById(R.id.okvoiceselect).setOnClickListener(view -> findViewById(R.id.boyfin).setVisibility(View.VISIBLE));
        Recycler();
        Animation();
    }
    /**
     * Stops the self-restarting timers and the preview's position thread, so none outlives the
     * screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (chekingsTimer != null) {
            chekingsTimer.cancel();
        }
        if (animationTimer != null) {
            animationTimer.cancel();
        }
        if (observer != null) {
            observer.stop();
        }
    }
    /**
     * Entry point for saving a named copy of the current audio. It does nothing while a download
     * has started, asks for WRITE_EXTERNAL_STORAGE when permission is missing (the user must press
     * again after granting), and does nothing without a connection.
     */
    private void DownloadAJS() {
        if (readyok) {
            if (checkPermission()) {
                if (EstateConnection.checkConnection(this)) {
                    Random r = new Random();
                    // nextInt(10_000) gives 0 to 9999, so the default name is a number such as
                    // 4821.mp3.
                    int c = r.nextInt(10_000);
                    chosenFileName = c + ".mp3";
                    nameDialog = new Dialog(this);
                    nameDialog.setContentView(R.layout.popop_voice);
                    nameDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    nameDialog.findViewById(R.id.cancelokbtn).setOnClickListener(view -> {
                        nameDialog.dismiss();
                    });
                    nameDialog.findViewById(R.id.OkReadyPermised).setOnClickListener(view -> {
                        // A blank entry keeps the prefilled name; "song" becomes "song.mp3", while
                        // any text that already contains ".mp3", such as "a.mp3", is kept as
                        // typed.
                        if (!TextUtils.isEmpty(((EditText)nameDialog.findViewById(R.id.editname)).getText().toString().trim())) {
                            if (!((EditText)nameDialog.findViewById(R.id.editname)).getText().toString().trim().contains(".mp3")) {
                                chosenFileName = ((EditText)nameDialog.findViewById(R.id.editname)).getText().toString().trim() + ".mp3";
                            } else {
                                chosenFileName = ((EditText)nameDialog.findViewById(R.id.editname)).getText().toString().trim();
                            }
                        }
                        // The dialog is closed before the download starts; the cancel button
                        // closes it without downloading.
                        nameDialog.dismiss();
                        Processingd();
                    });
                    ((EditText)nameDialog.findViewById(R.id.editname)).setText(chosenFileName);
                    nameDialog.setCancelable(false);
                    nameDialog.show();
                }
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
            }
        }
    }
    /**
     * Starts the saved download from the trimmed audioUrl when no download has started, and
     * otherwise only shows a short "Moment..." toast.
     */
    private void Processingd() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (readyok) {
                LoadDownloadxml(audioUrl.trim(), "");
            } else {
                Toast.makeText(this, "Moment...", Toast.LENGTH_SHORT).show();
            }
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if (readyok) {
                LoadDownloadxml(audioUrl.trim(), "");
            } else {
                Toast.makeText(MainActivity5.this, "Moment...", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Downloads url into the app's folder under chosenFileName; the second argument is not read.
     */
    private void LoadDownloadxml(String url, String namex) {
        File root = null;
        String Namet;
        Namet = chosenFileName;
        // Up to API 28 the folder is the public Downloads directory plus the app name; later
        // levels build Download/<app name> under the external storage root.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + getString(R.string.app_name));
            File f3 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + getString(R.string.app_name) + File.separator + Namet.trim());
            // An older file with the same name is deleted first, so the new download writes a
            // fresh file instead of meeting an existing one.
            if (f3.exists()) {
                f3.delete();
            }
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            root = new File(Environment.getExternalStorageDirectory(), "Download" + File.separator + getString(R.string.app_name));
            File f3 = new File(Environment.getExternalStorageDirectory() + File.separator + "Download" + File.separator + getString(R.string.app_name) + File.separator + Namet.trim());
            if (f3.exists()) {
                f3.delete();
            }
        }
        // mkdirs creates Download and the app folder in one step when either is missing.
        if (!root.exists()) {
            root.mkdirs();
        }
        // downloadId3 is shared with the preview download: a running request is paused and a
        // paused one resumed, and this call returns without starting anything new.
        if (com.downloader.Status.RUNNING == PRDownloader.getStatus(downloadId3)) {
            PRDownloader.pause(downloadId3);
            return;
        }
        if (com.downloader.Status.PAUSED == PRDownloader.getStatus(downloadId3)) {
            PRDownloader.resume(downloadId3);
            return;
        }
        Log.e("DOWNLOADS-URL",url);
        downloadId3 = PRDownloader.download(url.trim(), String.valueOf(root), Namet)
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                        // Blocks every other download entry point until completion or error clears
                        // it, and shows the progress panel from zero.
                        readyok = false;
                        findViewById(R.id.Downlaodrv).setVisibility(View.VISIBLE);
                        Log.e("DownlaodFile", "AndroidQ");
                        ((ProgressBar) findViewById(R.id.ProgressUpload)).setProgress(0);
                        ((TextView) findViewById(R.id.StatusUploading)).setText(String.valueOf(0));
                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {
                    }
                })
                .setOnCancelListener(() -> {
                    // A cancelled request frees the id, so the status checks above no longer match
                    // it.
                    downloadId3 = 0;
                })
                .setOnProgressListener(progress -> {
                    // Long arithmetic keeps the product from overflowing: 512000 of 2048000 bytes
                    // gives 51200000 / 2048000 = 25 percent.
                    long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                    ProgressBar pgs = findViewById(R.id.ProgressUpload);
                    pgs.setProgress((int) progressPercent);
                    ((TextView) findViewById(R.id.StatusUploading)).setText(String.valueOf((int) progressPercent));
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        downloadId3 = 0;
                        // Waits 3 seconds after the file is written before updating the screen,
                        // the history and the notification.
                        new CountDownTimer(3000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                            }
                            @Override
                            public void onFinish() {
                                SharedPreferences sharedPreferencess = getSharedPreferences("samir", MODE_PRIVATE);
                                if (!sharedPreferencess.getBoolean("samir_value", false)) {
                                    // The ad is shown unless "samir_value" is set.
                                    Xermed();
                                }
                                findViewById(R.id.Downlaodrv).setVisibility(View.GONE);
                                readyok = true;
                                // The date has two spaces between day and time, for example
                                // "2024-05-01  14:30", and is stored as plain text in the entry.
                                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd  HH:mm", Locale.getDefault());
                                String Dw = df.format(new Date());
                                // Each entry stores the date, the fixed text "Locale" in its path
                                // field, and the chosen file name.
                                List_Path.add(new Ite_src(Dw, "Locale", chosenFileName));
                                SharedPreferences.Editor editorp = getSharedPreferences("SavedFinter", MODE_PRIVATE).edit();
                                Gson gson = new Gson();
                                // The whole list is serialized again and written with apply, which
                                // saves in the background.
                                String json = gson.toJson(List_Path);
                                editorp.putString("MRidat", json);
                                editorp.apply();
                                Notification(chosenFileName);
                                Toast.makeText(MainActivity5.this, "\ud83d\udce5  \u00a1Complete!  \ud83d\udce5", Toast.LENGTH_SHORT).show();
                            }
                        }.start();
                    }
                    @Override
                    public void onError(com.downloader.Error error) {
                        Log.e("DOWNLOADS", "Error");
                        // Frees the id and clears readyok so either download can be started again,
                        // and hides the progress panel.
                        downloadId3 = 0;
                        Toast.makeText(getApplicationContext(), "Error x028", Toast.LENGTH_SHORT).show();
                        readyok = true;
                        findViewById(R.id.Downlaodrv).setVisibility(View.GONE);
                        Log.e("DownlaodFile", "AndroidQ");
                        ((ProgressBar) findViewById(R.id.ProgressUpload)).setProgress(0);
                        ((TextView) findViewById(R.id.StatusUploading)).setText(String.valueOf(0));
                        // chosenFileName is reset, so the next dialog starts from a new random
                        // name.
                        chosenFileName = "null";
                    }
                });
    }
    /**
     * Posts a "Download Complete" notification with the file name as its text and the default
     * notification sound.
     */
    private void Notification(String namefile) {
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating one again with the same id on later calls does
        // not make a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "My Notifications", NotificationManager.IMPORTANCE_DEFAULT);
            // Configure the notification channel.
            notificationChannel.setDescription("Channel description");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.enableVibration(true);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle("Download Complete")
                        .setContentText(namefile);
        Notification notification = mBuilder.build();
        mNotificationManager.notify(NOTIFICATION_ID, notification);
    }
    /**
     * Loads the text-to-speech page into the WebView, shows the loading view and hides the speak
     * button and name until 5 seconds after the page finishes loading.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void primary(String url) {
        findViewById(R.id.loadingdd).setVisibility(View.VISIBLE);
        findViewById(R.id.speaking).setVisibility(View.GONE);
        findViewById(R.id.textnamedd).setVisibility(View.GONE);
        webos.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_INSET);
        webos.setScrollbarFadingEnabled(true);
        webos.setLongClickable(true);
        webos.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        registerForContextMenu(webos);
        WebSettings websetting = webos.getSettings();
        websetting.setSupportZoom(false);
        websetting.setBuiltInZoomControls(false);
        websetting.setDisplayZoomControls(false);
        websetting.setLoadWithOverviewMode(true);
        websetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        websetting.setDomStorageEnabled(true);
        websetting.setAppCacheEnabled(true);
        websetting.setAppCachePath(getCacheDir().getAbsolutePath());
        webos.loadUrl(url);
        // With an active connection the page loads normally; without one, cached content is used
        // first.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            websetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            websetting.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        websetting.setAllowFileAccess(true);
        // JavaScript must be on, because Centodata and ChekingsRetch both run scripts inside this
        // page.
        websetting.setJavaScriptEnabled(true);
        websetting.setJavaScriptCanOpenWindowsAutomatically(false);
        websetting.setMediaPlaybackRequiresUserGesture(true);
        webos.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                // Each onPageFinished call starts its own 5-second timer before the speak button
                // is shown again.
                new CountDownTimer(5000, 1000) {
                    public void onTick(long millisUntilFinished) {
                    }
                    public void onFinish() {
                        findViewById(R.id.loadingdd).setVisibility(View.GONE);
                        findViewById(R.id.speaking).setVisibility(View.VISIBLE);
                        findViewById(R.id.textnamedd).setVisibility(View.VISIBLE);
                    }
                }.start();
            }
        });
    }
    /**
     * Sends the text to the page by loading a javascript: URL that sets the page's controls. When
     * the voice value contains "tiktok", no script is injected and no timers start; only the ad
     * check below runs.
     */
    private void Centodata(String data1, String data2, String data3, String texttospeech) {
        if (data3.contains("tiktok")) {
            data3.replaceAll("tiktok", "");
        } else {
            // Escape the user text so it stays inside the JavaScript string literal
            String safeText = texttospeech.trim().replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\r", "\\r").replace("\n", "\\n");
            // The script sets the select with id 'selectlang_lbm' to the voice value, writes the
            // text into 'textToSpeak_lbm', and clicks the second element with class 'btn btn-skin'
            // (index 1). For example, the text It's ok is written as It\'s ok inside the quotes.
            String keys = "javascript: function selectElement(id, valueToSelect) {\n" +
                    " let element = document.getElementById(id); " +
                    " element.value = valueToSelect;" +
                    " }\n" +
                    " selectElement('selectlang_lbm', '" + data3.trim() + "'); " +
                    "\nvar sa =document.getElementById('textToSpeak_lbm').value = '" + safeText + "'; "+
                    "\n var l=document.getElementsByClassName('btn btn-skin')[1];" +
                    "\n l.click();";
            webos.loadUrl(keys);
            // The input box is cleared once the script has been handed to the WebView.
            textuser.setText("");
            // The order is: inject the script, start polling for the result, then arm the
            // 20-second error timer. resultPending is set true between the two timers. Only a
            // successful poll sets it false again.
            ChekingsRetch();
            resultPending = true;
            startErrorTimer();
        }
        // The ad check runs after every speak press, whichever branch was taken.
        SharedPreferences sharedPreferencess = getSharedPreferences("samir", MODE_PRIVATE);
        if (!sharedPreferencess.getBoolean("samir_value", false)) {
            Xermed();
        }
    }
    /**
     * Polls the page for the generated audio. Each poll waits 5 seconds, then reads the src of the
     * first element with class 'fullWidth'; any result that is not a string schedules another
     * poll, replacing chekingsTimer.
     */
    private void ChekingsRetch() {
        chekingsTimer = new CountDownTimer(5000, 1000) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                Log.e("POINTER", "RALT");
                // evaluateJavascript returns the result JSON-encoded, so a URL arrives wrapped in
                // quotes and a missing value arrives as a non-string token.
                webos.evaluateJavascript("(function() {" + "return document.getElementsByClassName('fullWidth')[0].src;})();",
                        value -> {
                            JsonReader reader = new JsonReader(new StringReader(value));
                            // Lenient mode lets the reader accept a bare top-level value;
                            // nextString then removes the quotes and escapes.
                            reader.setLenient(true);
                            try {
                                if (reader.peek() == JsonToken.STRING) {
                                    String urlnew = reader.nextString();
                                    if (urlnew != null) {
                                        Log.e("dddddsss", urlnew);
                                        // Clearing resultPending here tells the 20-second timer in
                                        // startErrorTimer that a result came back, so it shows no
                                        // error.
                                        resultPending = false;
                                        audioUrl = urlnew.trim();
                                        // The URL goes straight to the preview download, and the
                                        // preview is then prepared for playback.
                                        DownloadFile();
                                    } else {
                                        Log.e("POINTER", "REPIT");
                                        ChekingsRetch();
                                    }
                                } else {
                                    ChekingsRetch();
                                    Log.e("POINTER2", "RALT2");
                                }
                            } catch (IOException e) {
                                // A value the reader cannot parse ends polling here without
                                // another retry.
                                Log.e("POINTER3", "RALT3");
                            }
                        });
            }
        }.start();
    }
    /**
     * Fires once, 20 seconds after the script is sent, and shows the error banner and a toast only
     * if no URL has arrived by then; polling itself goes on.
     */
    private void startErrorTimer() {
        new CountDownTimer(20000, 1000) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                if (resultPending) {
                    Started(getString(R.string.error), true);
                    Toast.makeText(getApplicationContext(), "Error x054", Toast.LENGTH_SHORT).show();
                }
            }
        }.start();
    }
    /**
     * Turns milliseconds into m:ss: 75000 gives 1:15, 65000 gives 1:05 because seconds under 10
     * get a leading zero, and minutes are not capped, so 3600000 gives 60:00.
     */
    private String createTimeLabel(int time) {
        int min = time / 1000 / 60;
        int sec = time / 1000 % 60;
        String timeString = min + ":";
        if (sec < 10) {
            timeString += "0";
        }
        timeString += sec;
        return timeString;
    }
    /**
     * When idle, it marks that the user wants playback and fetches the preview again through
     * DownloadFile; Loadingsa then starts a new player from the beginning. When playing, it pauses
     * the current player.
     */
    private void playBtnClick() {
        if (!isPlayingSimple) {
            PlayigButonMusic.setImageResource(R.drawable.ic_pause_black_24dp);
            Playeruser = true;
            DownloadFile();
        } else {
            mp.pause();
            isPlayingSimple=false;
            PlayigButonMusic.setImageResource(R.drawable.ic_play_arrow_black_24dp);
        }
    }
    private void ReloadMeding(String url) {
        positionBar = findViewById(R.id.ProgresmusicBar);
        elapsedTimeLabel = findViewById(R.id.elapsedTimeLabel);
        remainingTimeLabel = findViewById(R.id.remainingTimeLabel);
        PlayigButonMusic = findViewById(R.id.PlayigButonMusic);
        PlayigButonMusic.setOnClickListener(view -> playBtnClick());
        positionBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (b) {
                    simpleExoPlayer.seekTo(i);
                    positionBar.setProgress(i);
                }
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        playerView = findViewById(R.id.MMBimatp);
        Uri.parse(url);
    }
    /**
     * Builds a new MediaPlayer for pp.mp3 and a new position thread; the argument is not read.
     */
    private  void Loadingsa(String name) {
        PlayigButonMusic = findViewById(R.id.PlayigButonMusic);
        positionBar = findViewById(R.id.ProgresmusicBar);
        PlayigButonMusic.setOnClickListener(view -> playBtnClick());
        // A non-null mp means an earlier call got past the null check below and created an
        // observer, so observer is set here; both are stopped before the old player is released.
        if (mp != null) {
            observer.stop();
            mp.stop();
            mp.release();
            isPlayingSimple = false;
        }
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            mp = MediaPlayer.create(this, Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + getString(R.string.app_name) + File.separator + "pp.mp3"));
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            mp = MediaPlayer.create(this, Uri.parse(Environment.getExternalStorageDirectory() + File.separator + "Download" + File.separator + getString(R.string.app_name) + File.separator + "pp.mp3"));
        }
        // A file that is not playable audio gives no player; it fails like a failed download.
        if (mp == null) {
            Toast.makeText(getApplicationContext(), "Error x028", Toast.LENGTH_SHORT).show();
            return;
        }
        // The bar's maximum is the duration in milliseconds, the same unit the position thread
        // writes into it.
        positionBar.setMax(mp.getDuration());
        // At the end of playback the position thread stops and the bar and icon return to their
        // start state.
        mp.setOnCompletionListener(mediaPlayer -> {
            observer.stop();
            isPlayingSimple = false;
            positionBar.setProgress(0);
            PlayigButonMusic.setImageResource(R.drawable.ic_play_arrow_black_24dp);
        });
        if (Playeruser) {
            PlayigButonMusic.setImageResource(R.drawable.ic_pause_black_24dp);
            mp.start();
            isPlayingSimple = true;
        }
        // A new thread is started on every call, even when playback did not start, so the bar
        // follows the player from then on.
        observer = new MediaObserver();
        new Thread(observer).start();
    }
    /**
     * Fills the voice grid with 34 entries. The label is shown to the user, and the third value is
     * what the page's voice select receives.
     */
    private void Recycler() {
        cambris.add(new Item_Wal(R.drawable.man_a, "Es - Enrique", "es-ES_EnriqueVoice"));
        cambris.add(new Item_Wal(R.drawable.man_c, "Es - EnriqueV3", "es-ES_EnriqueV3Voice"));
        cambris.add(new Item_Wal(R.drawable.man_b, "Es - Laura", "es-ES_LauraVoice"));
        cambris.add(new Item_Wal(R.drawable.man_b, "Es - LauraV3", "es-ES_LauraV3Voice"));
        cambris.add(new Item_Wal(R.drawable.man_b, "Es - Sofia", "es-LA_SofiaVoice"));
        cambris.add(new Item_Wal(R.drawable.man_b, "Es - SofiaV3", "es-LA_SofiaV3Voice"));
        cambris.add(new Item_Wal(R.drawable.man_b, "Es - Sofia", "es-US_SofiaVoice"));
        cambris.add(new Item_Wal(R.drawable.man_b, "Es - SofiaV3", "es-US_SofiaV3Voice"));
        cambris.add(new Item_Wal(R.drawable.man_b, "En - Allison", "en-US_AllisonVoice"));
        cambris.add(new Item_Wal(R.drawable.man_b, "En - AllisonV3", "en-US_AllisonV3Voice"));
        cambris.add(new Item_Wal(R.drawable.man_b, "En - Lisa", "en-US_LisaVoice"));
        cambris.add(new Item_Wal(R.drawable.man_b, "En - LisaV3", "en-US_LisaV3Voice"));
        cambris.add(new Item_Wal(R.drawable.man_c, "En - Michael", "en-US_MichaelVoice"));
        cambris.add(new Item_Wal(R.drawable.man_a, "En - MichaelV3", "en-US_MichaelV3Voice"));
        cambris.add(new Item_Wal(R.drawable.man_c, "Ar - Omar", "ar-AR_OmarVoice"));
        cambris.add(new Item_Wal(R.drawable.man_b, "Br - Isabela", "pt-BR_IsabelaVoice"));
        cambris.add(new Item_Wal(R.drawable.man_b, "Br - IsabelaV3", "pt-BR_IsabelaV3Voice"));
        cambris.add(new Item_Wal(R.drawable.man_b, "Bg - Kate", "en-GB_KateVoice"));
        cambris.add(new Item_Wal(R.drawable.man_b, "Bg - KateV3", "en-GB_KateV3Voice"));
        cambris.add(new Item_Wal(R.drawable.man_a, "Fr- Renee", "fr-FR_ReneeVoice"));
        cambris.add(new Item_Wal(R.drawable.man_c, "Fr - ReneeV3", "fr-FR_ReneeV3Voice"));
        cambris.add(new Item_Wal(R.drawable.man_b, "De - Birgit", "de-DE_BirgitVoice"));
        cambris.add(new Item_Wal(R.drawable.man_b, "De - BirgitV3", "de-DE_BirgitV3Voice"));
        cambris.add(new Item_Wal(R.drawable.man_a, "De - Dieter", "de-DE_DieterVoice"));
        cambris.add(new Item_Wal(R.drawable.man_c, "De - DieterV3", "de-DE_DieterV3Voice"));
        cambris.add(new Item_Wal(R.drawable.man_b, "It - Francesca", "it-IT_FrancescaVoice"));
        cambris.add(new Item_Wal(R.drawable.man_b, "It - FrancescaV3", "it-IT_FrancescaV3Voice"));
        cambris.add(new Item_Wal(R.drawable.man_b, "Nl - Emma", "nl-NL_EmmaVoice"));
        cambris.add(new Item_Wal(R.drawable.man_a, "Nl - Liam", "nl-NL_LiamVoice"));
        cambris.add(new Item_Wal(R.drawable.man_b, "Ja - Emi", "ja-JP_EmiVoice"));
        cambris.add(new Item_Wal(R.drawable.man_b, "Ja - EmiV3", "ja-JP_EmiV3Voice"));
        cambris.add(new Item_Wal(R.drawable.man_b, "Cn - LiNa", "zh-CN_LiNaVoice"));
        cambris.add(new Item_Wal(R.drawable.man_c, "Cn - WangWei", "zh-CN_WangWeiVoice"));
        cambris.add(new Item_Wal(R.drawable.man_a, "Cn - ZhangJing", "zh-CN_ZhangJingVoice"));
        RecyclerView rcv = findViewById(R.id.rv_voices);
        rcv.setHasFixedSize(true);
        rcv.setItemViewCacheSize(20);
        rcv.setDrawingCacheEnabled(true);
        rcv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        rcv.setNestedScrollingEnabled(false);
        // Columns roughly 120 dp wide: a screen 411 dp wide gives 3, and one 480 dp wide gives 4.
        int mNoOfColumns = Utility.calculateNoOfColumns(this, 120);
        RecyclerViewAdapterItem adt = new RecyclerViewAdapterItem(this, cambris);
        rcv.setLayoutManager(new GridLayoutManager(this, mNoOfColumns));
        rcv.setAdapter(adt);
    }
    /**
     * Cycles the header image through three pictures, each 10 seconds apart, then calls itself
     * again, so the loop runs until onDestroy cancels the current timer.
     */
    private void Animation() {
        animationTimer = new CountDownTimer(10000, 1000) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zom_reactive);
                ((ImageView) findViewById(R.id.imgspessh)).setImageResource(R.drawable.man_a);
                ((ImageView) findViewById(R.id.imgspessh)).setVisibility(View.VISIBLE);
                ((ImageView) findViewById(R.id.imgspessh)).setAnimation(animation);
                // Each stage assigns its own timer to animationTimer, so onDestroy always cancels
                // the stage that is still waiting.
                animationTimer = new CountDownTimer(10000, 1000) {
                    public void onTick(long millisUntilFinished) {
                    }
                    public void onFinish() {
                        Animation animationt = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zom_reactive);
                        ((ImageView) findViewById(R.id.imgspessh)).setImageResource(R.drawable.man_b);
                        ((ImageView) findViewById(R.id.imgspessh)).setVisibility(View.VISIBLE);
                        ((ImageView) findViewById(R.id.imgspessh)).setAnimation(animationt);
                        animationTimer = new CountDownTimer(10000, 1000) {
                            public void onTick(long millisUntilFinished) {
                            }
                            public void onFinish() {
                                Animation animationd = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zom_reactive);
                                ((ImageView) findViewById(R.id.imgspessh)).setImageResource(R.drawable.man_c);
                                ((ImageView) findViewById(R.id.imgspessh)).setVisibility(View.VISIBLE);
                                ((ImageView) findViewById(R.id.imgspessh)).setAnimation(animationd);
                                // The call starts over from man_a, so one full cycle of three
                                // pictures takes 30 seconds.
                                Animation();
                            }
                        }.start();
                    }
                }.start();
            }
        }.start();
    }
    /**
     * Runs on its own thread and writes the player's position into positionBar every 200 ms, about
     * five times a second, until stop is called.
     */
    private class MediaObserver implements Runnable {
        /**
         * An AtomicBoolean lets the UI thread's stop call be seen by the loop thread on its next
         * check.
         */
        private AtomicBoolean stop = new AtomicBoolean(false);
        public void stop() {
            stop.set(true);
        }
        @Override
        public void run() {
            while (!stop.get()) {
                positionBar.setProgress(mp.getCurrentPosition());
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Removes pp.mp3 from the same folder the preview download uses for this API level; called
     * before each preview fetch and when leaving the screen.
     */
    private void deletePreviewFile() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            File f3 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + getString(R.string.app_name) + File.separator + "pp.mp3");
            if (f3.exists()) {
                f3.delete();
            }
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            File f3 = new File(Environment.getExternalStorageDirectory() + File.separator + "Download" + File.separator + getString(R.string.app_name) + File.separator + "pp.mp3");
            if (f3.exists()) {
                f3.delete();
            }
        }
    }
    /**
     * Request code sent with the storage permission request and checked in
     * onRequestPermissionsResult.
     */
    private int STORAGE_PERMISSION_CODE = 0;
    /**
     * Entry point for the preview: it does nothing while a download has started and nothing
     * without a connection, and asks for permission when missing. It shows the buffering spinner
     * in place of the play button until the download completes.
     */
    private void DownloadFile() {
        if (readyok) {
            if (checkPermission()) {
                if (EstateConnection.checkConnection(this)) {
                    deletePreviewFile();
                    findViewById(R.id.pbBuffering).setVisibility(View.VISIBLE);
                    findViewById(R.id.PlayigButonMusic).setVisibility(View.GONE);
                    startPreviewDownload();
                }
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
            }
        }
    }
    /**
     * On API 30 and later only WRITE_EXTERNAL_STORAGE is checked; below that both READ and WRITE
     * must be granted.
     */
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            int result2 = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (result2 == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        } else {
            int result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int result2 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (result1 == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                return false;
            }
        }
    }
    /**
     * Only reports a denial with a toast, shown when the first result is not granted; nothing is
     * retried, so the user must press the button again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == STORAGE_PERMISSION_CODE) {
            if (grantResults.length > 0) {
                boolean readstorege_permission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean writestorege_permission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (!(readstorege_permission && writestorege_permission)) {
                    Toast.makeText(getApplicationContext(), "Sorry, Permition request", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    /**
     * Starts the preview download from the trimmed audioUrl when no download has started, and
     * otherwise only shows "Moment...".
     */
    private void startPreviewDownload() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (readyok) {
                LoadDownload3(audioUrl.trim(), "");
            } else {
                Toast.makeText(this, "Moment...", Toast.LENGTH_SHORT).show();
            }
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if (readyok) {
                LoadDownload3(audioUrl.trim(), "");
            } else {
                Toast.makeText(MainActivity5.this, "Moment...", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Preview download: always saves as pp.mp3 in the app's download folder. Loadingsa later plays
     * that file and deletePreviewFile deletes it.
     */
    private void LoadDownload3(String url, String namex) {
        // The folder and the delete-before-download step match LoadDownloadxml, so a new preview
        // always replaces the old pp.mp3.
        File root = null;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + getString(R.string.app_name));
            File f3 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + getString(R.string.app_name) + File.separator + "pp.mp3");
            if (f3.exists()) {
                f3.delete();
            }
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            root = new File(Environment.getExternalStorageDirectory(), "Download" + File.separator + getString(R.string.app_name));
            File f3 = new File(Environment.getExternalStorageDirectory() + File.separator + "Download" + File.separator + getString(R.string.app_name) + File.separator + "pp.mp3");
            if (f3.exists()) {
                f3.delete();
            }
        }
        if (!root.exists()) {
            root.mkdirs();
        }
        // Same shared-id toggle as the saved download: a running request is paused and a paused
        // one resumed, with no new download.
        if (com.downloader.Status.RUNNING == PRDownloader.getStatus(downloadId3)) {
            PRDownloader.pause(downloadId3);
            return;
        }
        if (com.downloader.Status.PAUSED == PRDownloader.getStatus(downloadId3)) {
            PRDownloader.resume(downloadId3);
            return;
        }
        Log.e("DOWNLOADS-URL",url);
        downloadId3 = PRDownloader.download(url.trim(), String.valueOf(root), "pp.mp3")
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                        // Only readyok changes here; the spinner was already shown by
                        // DownloadFile.
                        readyok = false;
                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause() {
                    }
                })
                .setOnCancelListener(() -> {
                    downloadId3 = 0;
                })
                .setOnProgressListener(progress -> {
                    long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        downloadId3 = 0;
                        // After a 3-second wait the spinner gives way to the play button and the
                        // file is loaded; readyok is cleared only after Loadingsa has run.
                        new CountDownTimer(3000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                            }
                            @Override
                            public void onFinish() {
                                findViewById(R.id.pbBuffering).setVisibility(View.GONE);
                                findViewById(R.id.PlayigButonMusic).setVisibility(View.VISIBLE);
                                Loadingsa("");
                                readyok = true;
                            }
                        }.start();
                    }
                    @Override
                    public void onError(com.downloader.Error error) {
                        Log.e("DOWNLOADS", "Error");
                        // An error frees the id and allows downloads again, and tells the user
                        // with a toast.
                        downloadId3 = 0;
                        Toast.makeText(getApplicationContext(), "Error x028", Toast.LENGTH_SHORT).show();
                        readyok = true;
                        Log.e("DownlaodFile", "AndroidQ");
                    }
                });
    }
    /**
     * One voice tile: a drawable id, the label, and the value passed to the page's voice select.
     */
    private static class Item_Wal {
        int Img;
        String nam, value;
        private Item_Wal(int img, String nam, String va) {
            Img = img;
            this.nam = nam;
            value = va;
        }
        private int getImg() {
            return Img;
        }
        private String getNam() {
            return nam;
        }
        private String getValue() {
            return value;
        }
    }
    /**
     * One history entry. Gson reads and writes its fields by name, so date, path and name are the
     * JSON keys stored under "MRidat", and renaming a field breaks reading older saved lists.
     */
    private class Ite_src {
        String path;
        String name;
        private String date;
        private Ite_src() {
        }
        private Ite_src(String date, String path, String name) {
            this.date = date;
            this.path = path;
            this.name = name;
        }
        private String getDate() {
            return date;
        }
        private String getPath() {
            return path;
        }
        private String getName() {
            return name;
        }
    }
    /**
     * Shows the status banner with the message for 8 seconds; true picks the no-connection
     * picture, false the other one, and every call in this class passes true.
     */
    private void Started(String error, boolean errorcode) {
        if (errorcode) {
            ((ImageView) findViewById(R.id.mat)).setImageResource(R.drawable.notconecction);
        } else {
            ((ImageView) findViewById(R.id.mat)).setImageResource(R.drawable.notuser);
        }
        ((TextView) findViewById(R.id.titlestalte)).setText(error);
        findViewById(R.id.RbState).setVisibility(View.VISIBLE);
        new CountDownTimer(8000, 1000) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                findViewById(R.id.RbState).setVisibility(View.GONE);
            }
        }.start();
    }
    /**
     * Adapter for the voice grid; each tile shows its picture, and a tap selects that voice.
     */
    private class RecyclerViewAdapterItem extends RecyclerView.Adapter<RecyclerViewAdapterItem.ViewHolder> {
        private Context mContext;
        private ArrayList<Item_Wal> UtinC = new ArrayList<>();
        public RecyclerViewAdapterItem(Context mContext, ArrayList<Item_Wal> UtinC) {
            this.UtinC = UtinC;
            this.mContext = mContext;
        }
        @Override
        public RecyclerViewAdapterItem.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.voicsss, parent, false);
            return new RecyclerViewAdapterItem.ViewHolder(view);
        }
        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            holder.img.setImageResource(UtinC.get(position).getImg());
            // With a connection, a tap stores the voice value and reloads the page; the "Selected"
            // toast and closing the panel happen in either case.
            holder.img.setOnClickListener(view -> {
                if (EstateConnection.checkConnection(MainActivity5.this)) {
                    selectedVoice = UtinC.get(position).getValue();
                    primary("https://texttospeechrobot.com/tts/es/texto-a-voz/");
                } else {
                    Started(getString(R.string.noconnect), true);
                }
                Toast.makeText(getApplicationContext(), "Selected", Toast.LENGTH_SHORT).show();
                findViewById(R.id.boyfin).setVisibility(View.GONE);
            });
        }
        @Override
        public int getItemCount() {
            return UtinC.size();
        }
        public class ViewHolder extends RecyclerView.ViewHolder {
            final ImageView img;
            public ViewHolder(View itemView) {
                super(itemView);
                img = itemView.findViewById(R.id.imgeperson);
            }
        }
    }
    /**
     * Rounds the screen width in dp divided by the column width to the nearest whole number.
     */
    public static class Utility {
        public static int calculateNoOfColumns(Context context, float columnWidthDp) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // Pixels divided by density give dp: 1080 px at density 2.625 is about 411 dp, and 411
            // / 120 + 0.5 is about 3.9, which truncates to 3.
            float screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;
            return (int) (screenWidthDp / columnWidthDp + 0.5);
        }
    }
    /**
     * Requests an ad for placement ADI and shows it at once with a listener. The show call runs
     * right after load is called, without waiting for the load result.
     */
    private void Xermed() {
        IUnityAdsShowListener showAdsl = new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowFailure(String s, UnityAds.UnityAdsShowError unityAdsShowError, String s1) {
            }
            @Override
            public void onUnityAdsShowStart(String s) {
            }
            @Override
            public void onUnityAdsShowClick(String s) {
            }
            @Override
            public void onUnityAdsShowComplete(String s, UnityAds.UnityAdsShowCompletionState showCompletionState) {
                // A toast appears only for a completion state other than COMPLETED or SKIPPED.
                if (showCompletionState != UnityAds.UnityAdsShowCompletionState.COMPLETED && showCompletionState != UnityAds.UnityAdsShowCompletionState.SKIPPED) {
                    Toast.makeText(getApplicationContext(), "Yeahh Error", Toast.LENGTH_SHORT).show();
                }
            }
        };
        UnityAds.load(ADI, new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String s) {
                Log.e("ADLOADES", "TRUE");
            }
            @Override
            public void onUnityAdsFailedToLoad(String s, UnityAds.UnityAdsLoadError unityAdsLoadError, String s1) {
                // When loading fails, it loads again and shows the placement once more, this time
                // with no listener.
                UnityAds.load(ADI);
                UnityAds.show(MainActivity5.this, ADI);
            }
        });
        UnityAds.show(MainActivity5.this, ADI, showAdsl);
    }
}
