/*
 * Lets the user pick a voice from a list fetched as XML, drives that voice's web page inside a
 * WebView by injecting JavaScript clicks, and then plays and downloads the generated video.
 * LoadsMed fetches a hosting page in the background, extracts a direct link, parses the XML into
 * bajo, and onPostExecute builds the voice grid and calls primary to load a page. The user's audio
 * goes through the page's own file input (onShowFileChooser, then onActivityResult). The generate
 * button then submits the form, and ChekingsRetch and ChekingsFile poll the page every 5 s for a
 * result link and then a file link, ending in Generatetumble. Boolean fields such as Ready,
 * generateUpload, GenerateFile, resultPending, readyok and voiceChosen are the shared state that
 * gates the buttons and the timers. Finished downloads are kept in List_Path, which is saved as
 * JSON in SharedPreferences.
 */
package com.alredor.hear.fakeyou;

import android.Manifest.permission;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.text.TextUtils;
import android.text.format.DateFormat;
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
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.yodo1.mas.error.Yodo1MasError;
import com.yodo1.mas.reward.Yodo1MasRewardAd;
import com.yodo1.mas.reward.Yodo1MasRewardAdListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Most fields are flags or views read and written by click handlers, CountDownTimer callbacks and
 * WebView callbacks. LoadsMed.doInBackground and getwebsite are the parts that do network work off
 * the main thread.
 */
public class generate_video extends AppCompatActivity
{


    /**
     * The same id is used to create the channel and to build the notification in Notification, so
     * the two must stay equal for the notification to post on that channel.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "my_notification_channelfake";

    /**
     * A fixed id means each new download notification replaces the previous one instead of
     * stacking.
     */
    private static final int NOTIFICATION_ID = 1;
    private Dialog lit, nameDialog, policyDialog;
    /**
     * Intent extra holding the page URL of a voice to open directly. The literal text "null" means
     * no voice was requested, and any other value is compared with each item's nam in
     * onPostExecute.
     */
    private String requestedVoice;
    /**
     * Set true once an audio file has been handed to the page. The generate button refuses to
     * submit while it is false, and Generatetumble resets it, so each generation needs a fresh
     * upload.
     */
    private boolean generateUpload = false;
    /**
     * False while a page is loading (primary sets it), and true 5 s after onPageFinished. The
     * upload and generate buttons ignore taps while it is false.
     */
    private boolean Ready = false;
    private boolean Chupita = false;
    private VideoView ms;
    private WebView webos;
    /**
     * True only when requestedVoice is not "null". onPostExecute consumes it once, then clears it.
     */
    private boolean openRequestedVoice = false;
    /**
     * Voice entries parsed from the XML. They are appended on the background thread in
     * doInBackground and read on the main thread in onPostExecute and by the adapter, which keeps
     * a reference to this same list.
     */
    private ArrayList<Item_Wal> bajo = new ArrayList<>();
    /**
     * Set when a result page is being loaded, so the next onPageFinished starts ChekingsFile. It
     * is cleared once the file link is found.
     */
    private boolean GenerateFile = false;
    /**
     * Pending callback from the page's file input. It must be answered once, with a result or with
     * null, and then set back to null.
     */
    private ValueCallback<Uri[]> mUploadMessage;
    /**
     * Request code for the audio picker, matched in onActivityResult.
     */
    private final static int FILECHOOSER_RESULTCODE = 1;
    /**
     * Placement id passed to every UnityAds load and show call in Xermed.
     */
    String ADI = "youfakesa";
    /**
     * Direct URL of the last generated file. It stays empty until Generatetumble sets it, and the
     * download button refuses to start while it is empty.
     */
    private String URLGENERATE = "";
    private SeekBar seekbar = null;
    /**
     * Runs updateVideoTime on the main thread. onPrepared and onDestroy remove pending posts so
     * that only one loop is active.
     */
    private Handler updateHandler = new Handler();
    /**
     * Kept in fields so onDestroy can cancel them. Each retry overwrites its field with the newest
     * timer, which is the only one still pending.
     */
    private CountDownTimer chekingsTimer, fileTimer, animationTimer;
    /**
     * Copies the playback position in milliseconds into the seekbar every 100 ms. The seekbar max
     * is set to the duration in milliseconds in onPrepared, so both use the same units. It reposts
     * itself until the callbacks are removed.
     */
    private Runnable updateVideoTime = new Runnable() {
        public void run() {
            long currentPosition = ms.getCurrentPosition();
            seekbar.setProgress((int) currentPosition);
            updateHandler.postDelayed(this, 100);

        }
    };

    /**
     * Formats milliseconds as m:ss with minutes uncapped. For example, 75000 gives 1 min 15 s, so
     * "1:15". 65000 pads to "1:05", and 3700000 gives "61:40".
     */
    private String createTimeLabel(int time) {
        String timeLabel = "";
        int min = time / 1000 / 60;
        int sec = time / 1000 % 60;

        timeLabel = min + ":";
        if (sec < 10) timeLabel += "0";
        timeLabel += sec;

        return timeLabel;
    }

    /**
     * PRDownloader id of the current download. It is reset to 0 on completion, error or cancel,
     * and LoadDownload3 checks its status to pause or resume instead of starting again.
     */
    private int downloadId3;
    private String chosenFileName = "";
    /**
     * On each message it shows the position in the seekbar and both labels. The remaining time is
     * duration minus position, so a 90000 ms clip at 30000 ms shows "- 1:00".
     */
    private Handler handlerc = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            int mCurrentPosition = ms.getCurrentPosition();
            seekbar.setProgress(mCurrentPosition);


            String elapsedTime = createTimeLabel((int) mCurrentPosition);
            ((TextView) findViewById(R.id.elapsedTimeLabel)).setText(elapsedTime);

            String remainingTime = createTimeLabel((int) (ms.getDuration() - mCurrentPosition));
            ((TextView) findViewById(R.id.remainingTimeLabel)).setText("- " + remainingTime);

            return true;
        }


    });


    /**
     * One voice: Img is the image URL shown in the grid, and nam is the page URL passed to primary
     * and stored in ranger.
     */
    private static class Item_Wal {
        String Img, nam;

        private Item_Wal(String img, String name) {
            Img = img;
            nam = name;
        }

        private String getImg() {
            return Img;
        }

        private String getNam() {
            return nam;
        }
    }

    /**
     * Host-name part that Fd joins into the base URL used by LoadsMed.
     */
    private String Equals = "mediafire";


    /**
     * Set when any voice is opened, from the grid or from the requested voice. Animation checks it
     * at every step to stop cycling placeholders.
     */
    private boolean voiceChosen = false;

    /**
     * Cleared when a download starts and set again after completion or error. DownloadFile and
     * LoadDownalod do nothing, or show "Moment...", while it is false.
     */
    private boolean readyok = true;
    int PERMISSION_REQUEST_CODE = 1;
    /**
     * Request code for the storage permission prompt, matched in onRequestPermissionsResult.
     */
    private int STORAGE_PERMISSION_CODE = 0;
    private boolean resultPending = false;
    /**
     * Download history. It is restored from JSON in onCreate, then appended to and saved again
     * after each completed download.
     */
    private ArrayList<Ite_src> List_Path = new ArrayList<>();

    /**
     * Record of one finished download: formatted time, a path text and the file name. The empty
     * constructor leaves all three null.
     */
    private class Ite_src {
        private String date = null, path = null, name = null;

        private Ite_src() {
        }

        private Ite_src(String Date, String Path, String Name) {
            date = Date;
            path = Path;
            name = Name;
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
     * Applies the saved locale before inflating the layout, wires the buttons, and starts the
     * placeholder animation and the watchdog. It then restores the download history, starts the
     * voice list load when online, may show the policy dialog, and preloads a reward ad.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }


        // Any argument other than "not-set" makes setLocale use the language saved in preferences.
        // It runs before setContentView so the inflated views pick up those strings.
        setLocale("");
        setContentView(R.layout.activity_generate_video);
        // The caller must pass this extra, because equals is called on it directly.
        requestedVoice = getIntent().getStringExtra("keyConectonChco");
        if (!requestedVoice.equals("null")) {
            openRequestedVoice = true;
        }
        // When the voice panel is open, back closes the panel. Otherwise it performs the normal
        // back action.
        findViewById(R.id.back).setOnClickListener(v -> {
            if (findViewById(R.id.voicemain).getVisibility() == View.VISIBLE) {
                findViewById(R.id.voicemain).setVisibility(View.GONE);
            } else {
                onBackPressed();
            }

        });


        // Three gates run in order: the page must be Ready, audio must be uploaded, and the device
        // must be online. Each failure shows its own banner message.
        findViewById(R.id.genereate).setOnClickListener(v -> {
            if (Ready) {
                if (generateUpload) {

                    if(EstateConnection.checkConnection(generate_video.this)){
                        Centre();
                    }else {
                        Started(getString(R.string.noconnect),true);
                    }
                } else {
                    Started(getString(R.string.ssddds),true);
                }
            }
        });

        // Clicks the page's first large form input through injected JavaScript. The WebView then
        // calls MyWebChromeClient.onShowFileChooser, which opens the audio picker.
        findViewById(R.id.uppload).setOnClickListener(v -> {

            if (Ready) {
                if(EstateConnection.checkConnection(generate_video.this)){
                    webos.loadUrl("javascript:(function(){" +
                            "l=document.getElementsByClassName('form-control " +
                            "form-control-lg')[0];" +
                            "l.click();" +
                            "})()");
                }else {
                    Started(getString(R.string.noconnect),true);
                }

            }
        });

        // A download needs a network connection and a URL from a finished generation.
        findViewById(R.id.onclickdownload).setOnClickListener(v -> {
            if(EstateConnection.checkConnection(generate_video.this)){
                if (!TextUtils.isEmpty(URLGENERATE)) {
                    DownloadFile();
                } else {
                    Started(getString(R.string.emptytxt),true);
                }
            }else {
                Started(getString(R.string.emptytxt),true);
            }

        });

        // Seek bar event listener
        seekbar = findViewById(R.id.ProgresmusicBar);
        // Only user drags seek the video. updateVideoTime's setProgress calls arrive with fromUser
        // false, so they never loop back into seekTo.
        seekbar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar
                                                          seekBar, int progress, boolean fromUser) {
                        if (ms.isPlaying() && ms != null && fromUser) {


                            ms.seekTo(progress);
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar
                                                             seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar
                                                            seekBar) {
                    }
                });
        // The seekbar listener reads ms only when an event fires, so assigning the views after
        // registering it still works.
        ms = findViewById(R.id.webier);

        webos = findViewById(R.id.werby);


        // Both timers start when the screen is created, before any voice or page has loaded.
        Animation();
        startErrorTimer();
        // When no history has been saved, the key is missing, fromJson returns null, and an empty
        // list is used instead.
        SharedPreferences prefren = getSharedPreferences("SavedFinter", MODE_PRIVATE);
        Gson gson = new Gson();
        List_Path = gson.fromJson(prefren.getString("MRidat", null),
                new TypeToken<ArrayList<Ite_src>>() {
                }.getType());
        if (List_Path == null) {
            List_Path = new ArrayList<>();
        }
        // Opens the voice panel that holds the grid built by Recycler.
        findViewById(R.id.okvoiceselect).setOnClickListener(v ->  findViewById(R.id.voicemain).setVisibility(View.VISIBLE));

        // The voice list is fetched only when online. The spinner stays visible until
        // onPostExecute hides it.
        if (EstateConnection.checkConnection(this)) {
            findViewById(R.id.progresssss).setVisibility(View.VISIBLE);
            new generate_video.LoadsMed().execute();
        }else {
            Started(getString(R.string.noconnect), true);
        }

        // The dialog cannot be cancelled and closes only through its OK button. It is shown
        // whenever PolicyAPop_value is true, which is also its default.
        policyDialog = new Dialog(this);
        policyDialog.setContentView(R.layout.init_politic);
        policyDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        policyDialog.findViewById(R.id.OkReadyPermised).setOnClickListener(v -> policyDialog.dismiss());
        policyDialog.setCancelable(false);
        SharedPreferences sharedPreferences = getSharedPreferences("PolicyAPop", MODE_PRIVATE);
        boolean Yime = sharedPreferences.getBoolean("PolicyAPop_value", true);

        if (Yime) {
            policyDialog.show();
        }
    // Registers the reward ad listener and preloads an ad, so LoadingAd can later find one ready.
    Lad();

    }

    /**
     * Stops the self-restarting timers and the seekbar loop, so none outlives the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (chekingsTimer != null) {
            chekingsTimer.cancel();
        }
        if (fileTimer != null) {
            fileTimer.cancel();
        }
        if (animationTimer != null) {
            animationTimer.cancel();
        }
        updateHandler.removeCallbacks(updateVideoTime);
    }

    /**
     * With "not-set" it uses the device locale. Otherwise it builds a Locale from the language
     * saved under Hombre_value, falling back to the device locale's text, so a saved "es" gives
     * new Locale("es"). It updates both the JVM default and the base context resources.
     */
    private void setLocale(String lang) {

        Locale myLocale;
        if (lang.equals("not-set")) {
            myLocale = Locale.getDefault();
        } else {

            SharedPreferences prefs = getSharedPreferences("Hombre", MODE_PRIVATE);
            myLocale = new Locale(prefs.getString("Hombre_value", String.valueOf(Locale.getDefault())));
        }
        Locale.setDefault(myLocale);
        android.content.res.Configuration config = new android.content.res.Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config,
                getBaseContext().getResources().getDisplayMetrics());
    }


    /**
     * Throws when the connection cannot be opened, so the caller's IOException catch handles it.
     */
    private InputStream getInputStream(URL url) throws IOException {
        return url.openConnection().getInputStream();
    }

    /**
     * Does a blocking GET and returns the whole body, decoded as windows-1251, with each line
     * followed by "\n". On any exception it returns "" and shows an error toast on the main
     * thread. It is called from LoadsMed.doInBackground.
     */
    private String getwebsite(String x) {
        String end = "";
        // Loosens the thread policy on the calling thread so StrictMode does not reject the
        // network call.
        StrictMode.ThreadPolicy gfgPolicy =
                new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(gfgPolicy);
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(x);
        try {
            HttpResponse response = httpClient.execute(httpGet);
            InputStream inputStream = response.getEntity().getContent();

            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(inputStream, "windows-1251"), 8);
            StringBuilder s = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) s.append(line + "\n");
            end = s.toString();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(generate_video.this, "Error", Toast.LENGTH_LONG).show();
                }
            });

        }
        // An empty result passes through removeTillWord as "". new URL("") then throws
        // MalformedURLException, which doInBackground catches.
        return end;
    }


    /**
     * Registers one listener on the shared reward ad instance. Only the failed-to-open and closed
     * callbacks act, and both reload.
     */
    private void Lad() {
        Yodo1MasRewardAd.getInstance().setAdListener(new Yodo1MasRewardAdListener() {
            /**
             * Callback ad load success
             *
             * @param rewardAd ad
             */
            @Override
            public void onRewardAdLoaded(Yodo1MasRewardAd rewardAd) {

            }

            /**
             * Callback ad load fail
             *
             * @param rewardAd ad
             * @param error    error
             */
            @Override
            public void onRewardAdFailedToLoad(Yodo1MasRewardAd rewardAd, Yodo1MasError error) {

            }

            /**
             * Callback ad display success
             *
             * @param rewardAd ad
             */
            @Override
            public void onRewardAdOpened(Yodo1MasRewardAd rewardAd) {

            }

            /**
             * Callback ad display fail
             *
             * @param rewardAd ad
             * @param error    error
             */
            @Override
            public void onRewardAdFailedToOpen(Yodo1MasRewardAd rewardAd, Yodo1MasError error) {
                // Reloading after a failed show or a close leaves an ad ready for the next
                // LoadingAd call.
                rewardAd.loadAd(generate_video.this);
            }

            /**
             * Callback ad close
             *
             * @param rewardAd ad
             */
            @Override
            public void onRewardAdClosed(Yodo1MasRewardAd rewardAd) {
                rewardAd.loadAd(generate_video.this);
            }

            /**
             * Callback user has earned reward
             *
             * @param rewardAd ad
             */
            @Override
            public void onRewardAdEarned(Yodo1MasRewardAd rewardAd) {

            }
        });
        Yodo1MasRewardAd.getInstance().loadAd(generate_video.this);
    }

    /**
     * Shows the reward ad when one is loaded, and otherwise falls back to the Unity ad in Xermed.
     * Callers skip this entirely when the samir_value preference is true.
     */
    private void LoadingAd() {
        if (Yodo1MasRewardAd.getInstance().isLoaded()) {
            Yodo1MasRewardAd.getInstance().showAd(generate_video.this, "Your Placement");
        } else {
            Xermed();
        }
    }

    /**
     * Requests a Unity load for ADI and calls show with the listener straight away, without
     * waiting for the load callback. If loading fails, it loads and shows once more without a
     * listener.
     */
    private void Xermed() {

        IUnityAdsShowListener showListener = new IUnityAdsShowListener() {

            public void onUnityAdsShowFailure(String placementId,
                                              UnityAds.UnityAdsShowError error,
                                              String message) {
            }

            public void onUnityAdsShowStart(String placementId) {
            }

            public void onUnityAdsShowClick(String placementId) {
            }

            public void onUnityAdsShowComplete(
                    String placementId,
                    UnityAds.UnityAdsShowCompletionState state) {
                // Completed and skipped views are accepted silently. Any other completion state
                // shows an error toast.
                if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED || state == UnityAds.UnityAdsShowCompletionState.SKIPPED) {

                } else {
                    Toast.makeText(getApplicationContext(), "Yeahh " + "Error", Toast.LENGTH_SHORT).show();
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
                UnityAds.load(ADI);
                UnityAds.show(generate_video.this, ADI);
            }
        });
        UnityAds.show(generate_video.this, ADI, showListener);

    }

    /**
     * Returns the text from the first occurrence of word to the end. If word is absent, it returns
     * "", which the caller's new URL rejects as malformed.
     */
    private static String removeTillWord(String inpu, String word) {
        // Only the first match counts. For example, "a href=x href=y" with word "href" returns
        // "href=x href=y".
        int index = inpu.indexOf(word);
        return index < 0 ? "" : inpu.substring(index);
    }

    /**
     * Clicks the page's submit button and then starts polling for the result link. It shows an ad
     * unless the samir_value preference is true.
     */
    private void Centre() {

        webos.loadUrl("javascript:(function(){" +
                "l=document.getElementsByClassName('btn btn-primary w-100 mt-3')[0];" +
                "l.click();" +
                "})()");

        ChekingsRetch();
        SharedPreferences sharedPreferences = getSharedPreferences("samir", MODE_PRIVATE);
        boolean samir = sharedPreferences.getBoolean("samir_value", false);
        if (!samir) {
            LoadingAd();
        }
    }

    /**
     * Handles the page's file input by routing it to the system picker.
     */
    private class MyWebChromeClient extends WebChromeClient {

        public MyWebChromeClient() {

        }

        /**
         * Answers any earlier pending callback with null before storing the new one, so no
         * callback is left waiting. Returning true tells the WebView that onActivityResult will
         * deliver the answer later.
         */
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
            }

            mUploadMessage = filePathCallback;

            File file;
            // Both branches resolve to Downloads/<app name> on shared storage. The folder is
            // created here so it already exists when downloads are saved to it.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + getString(R.string.app_name));
            } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                file = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + File.separator + getString(R.string.app_name));
            } else {
                file = null;
            }
            if (!file.exists()) {
                file.mkdirs();
            }

            // The picker offers only openable audio content. The chosen URI comes back in
            // onActivityResult under FILECHOOSER_RESULTCODE.
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);

            intent.setType("audio/*");


            generate_video.this.startActivityForResult(
                    Intent.createChooser(intent, "File Chooser"),
                    FILECHOOSER_RESULTCODE);
            return true;
        }
    }

    /**
     * Loads Ranger into the WebView and marks the page not ready until 5 s after it finishes. It
     * is called for the default page, for a chosen voice, for a result page, and to reload the
     * voice page after a file is found. Each call also reinstalls both clients and reapplies the
     * settings.
     */
    private void primary(String Ranger) {

        findViewById(R.id.titlebnt).setVisibility(View.GONE);
        findViewById(R.id.loadingpage).setVisibility(View.VISIBLE);
        Ready = false;
        webos.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webos.setScrollbarFadingEnabled(true);

        webos.setLongClickable(true);
        webos.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        registerForContextMenu(webos);

        final WebSettings webSettings = webos.getSettings();
        webSettings.setSupportZoom(false);

        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(getCacheDir().getAbsolutePath());
        webos.loadUrl(Ranger);
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // When online, the normal cache rules apply. When offline, cached copies are used even if
        // they have expired.
        if (activeNetwork != null && activeNetwork.isConnected()) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        webSettings.setAllowFileAccess(true);
        // JavaScript must be on for the javascript: URLs and the evaluateJavascript calls used
        // elsewhere to act on the page.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setMediaPlaybackRequiresUserGesture(true);
        webos.setWebChromeClient(new generate_video.MyWebChromeClient());
        webos.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Each finished load starts its own 5 s timer. Only when it ends does the page
                // count as Ready and the title bar reappear.
                new CountDownTimer(5000, 1000) {

                    public void onTick(long millisUntilFinished) {
                    }


                    public void onFinish() {
                        Ready = true;
                        findViewById(R.id.titlebnt).setVisibility(View.VISIBLE);
                        findViewById(R.id.loadingpage).setVisibility(View.GONE);
                        if (Chupita) {
                            Chupita = false;
                            Uri[] results = {Uri.parse("intent.getDataString()")};

                            ((TextView) findViewById(R.id.sssa)).setText("Audio Selected");
                            generateUpload = true;
                            mUploadMessage.onReceiveValue(results);
                            mUploadMessage = null;
                            if (Ready) {
                                if (generateUpload) {
                                    if(EstateConnection.checkConnection(generate_video.this)){
                                        Centre();
                                    }else {
                                        Started(getString(R.string.noconnect),true);
                                    }

                                } else {
                                    Started(getString(R.string.ssddds),true);
                                }
                            }
                        }
                        // On a result page loaded by ChekingsRetch, this starts polling for the
                        // downloadable file.
                        if (GenerateFile) {
                            ChekingsFile();
                        }
                    }
                }.start();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {
                // Any load error shows the no-connection banner, and Ready stays false until a
                // later load finishes.
                Started(getString(R.string.noconnect), true);
            }
        });
    }

    /**
     * Returns the base hosting URL built from Equals. LoadsMed appends a file path to it.
     */
    private String Fd() {
        String middleCD = "https://www." + Equals + ".com/file/";
        return middleCD;
    }

    /**
     * Sets resultPending before polling so the watchdog can tell that a generation is pending.
     */
    private void ChekingsRetch() {
        resultPending = true;
        findViewById(R.id.downsplash).setVisibility(View.VISIBLE);
        // Each timer runs once for 5 s, then reads a link's href from the page and either loads
        // the result page or schedules another check.
        chekingsTimer = new CountDownTimer(5000, 1000) {

            public void onTick(long millisUntilFinished) {
            }


            public void onFinish() {
                Log.e("POINTER", "RALT");
                // Aquí es donde se ejecutará el código cada vez que el temporizador se complete.
                webos.evaluateJavascript("(function() {" +
                        "return document.getElementsByClassName('btn btn-primary ms-4')[0].href;" +
                        "})();", value -> {
                    // evaluateJavascript returns its result JSON-encoded, so a string href arrives
                    // wrapped in quotes. The lenient reader unwraps it. A missing element or href
                    // does not yield a STRING token, and the check runs again.
                    JsonReader reader = new JsonReader(new StringReader(value));
                    reader.setLenient(true);
                    try {
                        if (reader.peek() == JsonToken.STRING) {
                            String domStorage = reader.nextString();
                            if (domStorage != null) {
                                domStorage = domStorage.trim();

                                Log.e("URLDIRECT", domStorage.trim());
                                // Only a link to a result page counts as success. A relative href
                                // is prefixed with the site origin before loading. In either case
                                // GenerateFile makes onPageFinished start polling for the file
                                // once that page loads. Any other link is checked again later.
                                if (domStorage.contains("/w2l/result/WR")) {
                                    GenerateFile = true;
                                    if (!domStorage.contains("https://fakeyou.com")) {
                                        primary("https://fakeyou.com" + domStorage.trim());
                                    } else {
                                        primary(domStorage.trim());
                                    }
                                } else {
                                    ChekingsRetch();
                                }
                            } else {
                                // Each retry starts a new 5 s timer, so polling continues every 5
                                // s until a result link appears. The startErrorTimer() timer is the only overall
                                // timeout.
                                ChekingsRetch();
                            }

                        } else {
                            ChekingsRetch();
                        }
                    } catch (IOException e) {

                    }
                });
            }
        }.start();
    }

    /**
     * Every 5 s, while the WebView shows a result page, it reads a download link's href. Success
     * means the link points at the public cloud-storage prefix. Any other URL, page or value
     * schedules another check.
     */
    private void ChekingsFile() {

        fileTimer = new CountDownTimer(5000, 1000) {


            public void onTick(long millisUntilFinished) {
            }


            public void onFinish() {
                Log.e("POINTER", "RALT");
                // Aquí es donde se ejecutará el código cada vez que el temporizador se complete.
                if (webos.getUrl().contains("/w2l/result/WR")) {

                    webos.evaluateJavascript("(function() {" +
                            "return document.getElementsByClassName('btn btn-primary w-100')[0].href;" +
                            "})();", value -> {
                        JsonReader reader = new JsonReader(new StringReader(value));
                        reader.setLenient(true);
                        try {
                            if (reader.peek() == JsonToken.STRING) {
                                String domStorage = reader.nextString();
                                if (domStorage != null) {
                                    domStorage = domStorage.trim();

                                    Log.e("URLDIRECT", domStorage.trim());
                                    if (domStorage.contains("https://storage.googleapis.com/vocodes-public/")) {
                                        // Generation has finished. resultPending is cleared so the
                                        // long-running startErrorTimer() timer does not report an error
                                        // later.
                                        resultPending = false;
                                        findViewById(R.id.downsplash).setVisibility(View.GONE);
                                        GenerateFile = false;
                                        // Reloading the chosen voice page resets the form for the
                                        // next upload. primary clears Ready first, so the buttons
                                        // wait until the reload settles.
                                        primary(ranger);
                                        Generatetumble(domStorage.trim());
                                    }else {
                                        ChekingsFile();
                                    }
                                } else {
                                    ChekingsFile();
                                }

                            } else {
                                ChekingsFile();
                            }
                        } catch (IOException e) {

                        }
                    });
                } else {
                    ChekingsFile();
                }
            }
        }.start();
    }

    /**
     * Counts the result against a per-day limit for users who lack either flag, then switches the
     * screen to playback of the file at uR3.
     */
    private void Generatetumble(@NonNull String uR3) {
        // Remaining results for today, defaulting to 5 when nothing has been stored.
        int intentsto = getSharedPreferences("intents",
                MODE_PRIVATE).getInt("intents_value", 5);
        SharedPreferences prefs = getSharedPreferences("sub", MODE_PRIVATE);
        Boolean my_reddd = prefs.getBoolean("sub_value", false);
        Boolean PPCA = getSharedPreferences("vitwe", MODE_PRIVATE).getBoolean("vitwe_value", false);
        // The limit is skipped only when both the vitwe and sub flags are true.
        if (!PPCA || !my_reddd) {

            Date nw = new Date();
            String day = (String) DateFormat.format("EEEE", nw);
            String ddx = (String) DateFormat.format("dd", nw);
            String month = (String) DateFormat.format("MMM", nw);
            String mounth2 = (String) DateFormat.format("MM", nw);
            String year = (String) DateFormat.format("yyyy", nw);
            // Joins the weekday name, day of month, short month name, month number and year, so
            // the key changes once per calendar day.
            String sablen = day + ddx + month + mounth2 + year;

            SharedPreferences prefs2 = getSharedPreferences("dayceh", MODE_PRIVATE);
            String USER = prefs2.getString("dayceh_value", "null");
            // The first result of a day only resets the count to 5. Later results that day count
            // 5→4→…→0, so the seventh result of the day shows the blocking dialog, whose button
            // closes the screen. Playback below still runs in every case.
            if (sablen.equals(USER)) {
                if (intentsto > 0) {
                    intentsto = intentsto - 1;
                    SharedPreferences.Editor myref = getSharedPreferences("intents", MODE_PRIVATE).edit();
                    myref.putInt("intents_value", intentsto);
                    myref.apply();

                    SharedPreferences.Editor Referer = getSharedPreferences(
                            "dayceh", MODE_PRIVATE).edit();
                    Referer.putString("dayceh_value", sablen);
                    Referer.apply();
                    Log.e("SELECTORPREMIUM", String.valueOf(intentsto));
                } else {
                    lit = new Dialog(this);
                    lit.setContentView(R.layout.popop_fusti);
                    lit.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    lit.findViewById(R.id.OkReadyPermised).setOnClickListener(v -> finish());
                    lit.setCancelable(false);
                    lit.show();
                }
            } else {
                Log.e("SELECTORPREMIUM", "nuevafecha");
                SharedPreferences.Editor Referer = getSharedPreferences(
                        "dayceh", MODE_PRIVATE).edit();
                Referer.putString("dayceh_value", sablen);
                Referer.apply();
                SharedPreferences.Editor myref = getSharedPreferences("intents", MODE_PRIVATE).edit();
                myref.putInt("intents_value", 5);
                myref.apply();
            }

        }
        // The animation draws attention to the download button once a file exists.
        Animation myAnimadown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.temple);
        findViewById(R.id.downloadfile).setAnimation(myAnimadown);

        ((TextView) findViewById(R.id.sssa)).setText("Upload Audio");
        generateUpload = false;
        // Storing the URL enables the download button, and resetting generateUpload forces a new
        // upload before the next generation.
        URLGENERATE = uR3;
        ms.isPlaying();
        findViewById(R.id.pbBuffering).setVisibility(View.VISIBLE);
        findViewById(R.id.PlayigButonMusic).setVisibility(View.GONE);
        // The remote file is streamed directly. onPrepared fires once enough of it has loaded, and
        // only then are the controls shown.
        ms.setVideoPath(uR3);
        ms.setOnPreparedListener(thisPlayer -> {

            findViewById(R.id.pbBuffering).setVisibility(View.GONE);
            findViewById(R.id.PlayigButonMusic).setVisibility(View.VISIBLE);
            ((ImageView) findViewById(R.id.PlayigButonMusic)).setImageResource(R.drawable.ic_pause_black_24dp);
            seekbar.setProgress(0);
            // The max is in milliseconds, matching the positions that updateVideoTime writes.
            seekbar.setMax(ms.getDuration());
            // Starts the 100 ms loop in updateVideoTime. Any loop from an earlier video is removed
            // first, so only one runs; onDestroy stops it.
            updateHandler.removeCallbacks(updateVideoTime);
            updateHandler.postDelayed(updateVideoTime, 100);

            // Formats the duration as mm:ss. For example, 125000 ms gives 125 s, 0 h, 2 min and 5
            // s, so "02:05".
            final int seconds = ms.getDuration() / 1000;
            final int hours = seconds / 3600;
            final int minutes = (seconds / 60) - (hours * 60);
            final int secs = seconds - (hours * 3600) - (minutes * 60);
            final String time = String.format("%02d" + ":" + "%02d", minutes, secs);
            ((TextView) findViewById(R.id.elapsedTimeLabel)).setText(time);
        });
        // When playback ends, the button switches back to the play icon so the next tap restarts
        // the video.
        ms.setOnCompletionListener(thisPlayer -> ((ImageView) findViewById(R.id.PlayigButonMusic)).setImageResource(R.drawable.ic_play_arrow_black_24dp));
        ms.start();
        // Toggles playback and swaps the icon to match the new state.
        findViewById(R.id.PlayigButonMusic).setOnClickListener(v -> {
            if (ms.isPlaying() && ms != null) {
                ((ImageView) findViewById(R.id.PlayigButonMusic)).setImageResource(R.drawable.ic_play_arrow_black_24dp);
                ms.pause();
            } else {
                ms.start();
                ((ImageView) findViewById(R.id.PlayigButonMusic)).setImageResource(R.drawable.ic_pause_black_24dp);
            }
        });
    }

    /**
     * This is a one-shot 200 s watchdog started in onCreate. If resultPending is still set when it
     * fires, the splash is hidden and an error is shown. ChekingsRetch sets the flag and
     * ChekingsFile clears it.
     */
    private void startErrorTimer() {
        new CountDownTimer(200000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                if (resultPending) {
                    findViewById(R.id.downsplash).setVisibility(View.GONE);
                    Started(getString(R.string.error), true);
                    Toast.makeText(getApplicationContext(), "Error x054", Toast.LENGTH_SHORT).show();
                }
            }
        }.start();
    }

    /**
     * Page URL of the current voice. It starts as the default page that onPostExecute also opens,
     * is replaced when a voice is chosen, and is reloaded by ChekingsFile after each file is
     * found.
     */
    private String ranger = "https://fakeyou.com/w2l/WT:3bpsxv6xcbskhz9kh6bhsxm4jkkfp";

    /**
     * Cycles three placeholder images 10 s apart, then restarts. Each step checks voiceChosen, so
     * choosing a voice ends the loop at the next step.
     */
    private void Animation() {
        if (!voiceChosen) {
            animationTimer = new CountDownTimer(10000, 1000) {

                public void onTick(long millisUntilFinished) {
                }


                public void onFinish() {
                    if (!voiceChosen) {
                        Animation myAnima0 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zom_reactive);
                        ((ImageView) findViewById(R.id.imgspessh)).setImageResource(R.drawable.man_a);

                        ((ImageView) findViewById(R.id.imgspessh)).setVisibility(View.VISIBLE);
                        ((ImageView) findViewById(R.id.imgspessh)).setAnimation(myAnima0);
                        // The nested timers show man_a after 10 s, man_b after 20 s and man_c
                        // after 30 s, then call Animation again. animationTimer always holds the
                        // step that is pending, so onDestroy cancels the live one.
                        animationTimer = new CountDownTimer(10000, 1000) {

                            public void onTick(long millisUntilFinished) {
                            }


                            public void onFinish() {
                                if (!voiceChosen) {
                                    Animation myAnima = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zom_reactive);

                                    ((ImageView) findViewById(R.id.imgspessh)).setImageResource(R.drawable.man_b);

                                    ((ImageView) findViewById(R.id.imgspessh)).setVisibility(View.VISIBLE);
                                    ((ImageView) findViewById(R.id.imgspessh)).setAnimation(myAnima);
                                    animationTimer = new CountDownTimer(10000, 1000) {

                                        public void onTick(long millisUntilFinished) {
                                        }


                                        public void onFinish() {
                                            if (!voiceChosen) {
                                                Animation myAnima2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zom_reactive);

                                                ((ImageView) findViewById(R.id.imgspessh)).setImageResource(R.drawable.man_c);

                                                ((ImageView) findViewById(R.id.imgspessh)).setVisibility(View.VISIBLE);
                                                ((ImageView) findViewById(R.id.imgspessh)).setAnimation(myAnima2);

                                                Animation();

                                            }
                                        }
                                    }.start();
                                }
                            }

                        }.start();
                    }
                }
            }.start();
        }
    }

    /**
     * Shows a banner with the message and an icon chosen by conect, then hides it after 8 s. Every
     * call in this class passes true.
     */
    private void Started(String Lap, boolean conect) {
        if (conect) {
            ((ImageView) findViewById(R.id.mat)).setImageResource(R.drawable.notconecction);
        } else {
            ((ImageView) findViewById(R.id.mat)).setImageResource(R.drawable.notuser);
        }
        ((TextView) findViewById(R.id.titlestalte)).setText(Lap);
        findViewById(R.id.RbState).setVisibility(View.VISIBLE);
        // Each call starts its own 8 s timer, so an earlier timer can hide a banner that was shown
        // later.
        new CountDownTimer(8000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                findViewById(R.id.RbState).setVisibility(View.GONE);
            }
        }.start();
    }

    /**
     * On Android 11 and above, only write access is checked. On older versions, both read and
     * write must be granted.
     */
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return checkSelfPermission(permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        } else {

            int result = ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE);
            int result1 = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
            return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Proposes a random name from "0.mp4" to "9999.mp4" and lets the user replace it. A blank
     * entry keeps the proposal, and ".mp4" is appended when the text lacks it, so "clip" becomes
     * "clip.mp4". Without permission it only asks for it, and the user must tap again.
     */
    private void DownloadFile() {
        if (readyok) {
            if (checkPermission()) {
                if(EstateConnection.checkConnection(generate_video.this)){
                    chosenFileName = String.valueOf((new Random().nextInt(10000))+".mp4");
                    ((TextView) findViewById(R.id.txttitlemusic)).setText(chosenFileName.trim());
                    nameDialog = new Dialog(this);
                    nameDialog.setContentView(R.layout.popop_voice);
                    nameDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    nameDialog.findViewById(R.id.cancelokbtn).setOnClickListener(v -> nameDialog.dismiss());
                    nameDialog.findViewById(R.id.OkReadyPermised).setOnClickListener(v -> {
                        if(!TextUtils.isEmpty(((EditText) nameDialog.findViewById(R.id.editname)).getText().toString().trim())){
                            chosenFileName = ((EditText) nameDialog.findViewById(R.id.editname)).getText().toString().trim();
                        }
                        if(!chosenFileName.contains(".mp4")) {
                            chosenFileName = chosenFileName + ".mp4";
                        }
                        nameDialog.dismiss();
                        LoadDownalod();

                    });
                    ((EditText) nameDialog.findViewById(R.id.editname)).setText(chosenFileName);
                    nameDialog.setCancelable(false);
                    nameDialog.show();
                }
            } else {
                // The answer arrives in onRequestPermissionsResult under STORAGE_PERMISSION_CODE.
                ActivityCompat.requestPermissions(this, new String[]{permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
            }
        }
    }


    /**
     * Both SDK branches behave the same way: they start the download when readyok is true and show
     * "Moment..." otherwise.
     */
    private void LoadDownalod() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (readyok) {
                LoadDownload3(URLGENERATE.trim(), "");
            } else {
                Toast.makeText(generate_video.this, "Moment...", Toast.LENGTH_SHORT).show();
            }

        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if (readyok) {
                LoadDownload3(URLGENERATE.trim(), "");
            } else {
                Toast.makeText(generate_video.this, "Moment...", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Saves the file at ersUrl into Downloads/<app name> under chosenFileName, deleting any
     * existing file of that name first. If the tracked download is running, the call pauses it. If
     * it is paused, the call resumes it. Only otherwise does a new download start.
     */
    private void LoadDownload3(@NonNull String ersUrl, @NonNull final String nameFil) {
        String fileName = chosenFileName;
        File file = null;
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    + File.separator + getString(R.string.app_name));
            File files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    + File.separator + getString(R.string.app_name) + File.separator + fileName.trim());
            if (files.exists()) {
                files.delete();
            }
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            file = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + File.separator + getString(R.string.app_name));
            File files = new File(Environment.getExternalStorageDirectory() + File.separator +
                    Environment.DIRECTORY_DOWNLOADS + File.separator + getString(R.string.app_name) + File.separator + fileName.trim());
            if (files.exists()) {
                files.delete();
            }
        }

        if (!file.exists()) {
            file.mkdirs();
        }

        if (com.downloader.Status.RUNNING == PRDownloader.getStatus(downloadId3)) {
            PRDownloader.pause(downloadId3);
            return;
        }

        if (com.downloader.Status.PAUSED == PRDownloader.getStatus(downloadId3)) {
            PRDownloader.resume(downloadId3);
            return;
        }
        Log.e("DOWNLOADS-URL", ersUrl);
        // The returned id is stored so that later calls can find this download's status. Once
        // started, the UI is driven by the listeners below.
        downloadId3 = PRDownloader.download(ersUrl.trim(), String.valueOf(file), fileName)
                .build()
                .setOnStartOrResumeListener(() -> {
                    readyok = false;
                    findViewById(R.id.Downlaodrv).setVisibility(View.VISIBLE);
                    Log.e("DownlaodFile", "AndroidQ");
                    ((ProgressBar) findViewById(R.id.ProgressUpload)).setProgress(0);
                    ((TextView) findViewById(R.id.StatusUploading)).setText(String.valueOf(0));
                })
                .setOnPauseListener(() -> {

                })
                .setOnCancelListener(() -> downloadId3 = 0)
                .setOnProgressListener(progress -> {
                    // Integer percent of bytes done. For example, 2500000 of 10000000 bytes gives
                    // 25.
                    long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                    ((ProgressBar) findViewById(R.id.ProgressUpload)).setProgress((int) progressPercent);
                    ((TextView) findViewById(R.id.StatusUploading)).setText(String.valueOf((int) progressPercent));

                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        downloadId3 = 0;
                        // Waits 3 s before the ad, the panel reset and the save, so the finished
                        // progress stays visible briefly.
                        new CountDownTimer(3000, 1000) {
                            public void onTick(long millisUntilFinished) {
                            }

                            public void onFinish() {
                                SharedPreferences sharedPreferences = getSharedPreferences("samir", MODE_PRIVATE);
                                boolean samir = sharedPreferences.getBoolean("samir_value", false);
                                if (!samir) {
                    LoadingAd();
                                }
                                findViewById(R.id.Downlaodrv).setVisibility(View.GONE);
                                readyok = true;
                                // The time is formatted as "yyyy-MM-dd  HH:mm", with two spaces,
                                // in the current locale.
                                String Date = new SimpleDateFormat("yyyy-MM-dd  HH:mm", Locale.getDefault()).format(new Date());
                                List_Path.add(new Ite_src(Date, "Locale", chosenFileName));


                                SharedPreferences prefrres = getSharedPreferences("SavedFinter", MODE_PRIVATE);
                                SharedPreferences.Editor editor = prefrres.edit();
                                Gson gson = new Gson();
                                // The whole list is serialized again and stored under the same key
                                // that onCreate reads.
                                String josn = gson.toJson(List_Path);
                                editor.putString("MRidat", josn);
                                editor.apply();
                                Notification(chosenFileName);

                                Toast.makeText(getApplicationContext(), "📥  ¡Complete!  📥", Toast.LENGTH_SHORT).show();
                            }
                        }.start();
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        Log.e("DOWNLOADS", "Error");
                        downloadId3 = 0;
                        Toast.makeText(getApplicationContext(), "Error x028", Toast.LENGTH_SHORT).show();
                        // Clearing the running state lets the user retry, and the next
                        // DownloadFile proposes a fresh random name.
                        readyok = true;

                        findViewById(R.id.Downlaodrv).setVisibility(View.GONE);
                        Log.e("DownlaodFile", "AndroidQ");
                        ((ProgressBar) findViewById(R.id.ProgressUpload)).setProgress(0);
                        ((TextView) findViewById(R.id.StatusUploading)).setText(String.valueOf(0));
                        chosenFileName = "null";
                    }
                });
    }

    /**
     * Rounds screen width divided by column width to the nearest whole number. A 1080 px screen at
     * density 2.625 is about 411.4 dp, and 411.4 / 130 + 0.5 ≈ 3.66 gives 3 columns.
     */
    public static class Utility {
        public static int calculateNoOfColumns(Context context, float columnWidthDp) { // For example columnWidthdp=180
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            float screenWidthDp = displayMetrics.widthPixels / displayMetrics.density;
            return (int) (screenWidthDp / columnWidthDp + 0.5); // +0.5 for correct rounding to int.
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed to the page only for this request code, with a pending callback and
        // a successful result. A null dataString sends null, which the page treats as no file, and
        // a cancelled pick answers the pending callback with null too.
        if (requestCode == FILECHOOSER_RESULTCODE && mUploadMessage != null && data != null && resultCode == RESULT_OK) {
            Uri[] results = null;
            String dataString = data.getDataString();
            if (dataString != null) {
                results = new Uri[]{Uri.parse(dataString)};
            }

            ((TextView) findViewById(R.id.sssa)).setText("Audio Selected");
            generateUpload = true;
            mUploadMessage.onReceiveValue(results);
            mUploadMessage = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE && mUploadMessage != null) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        }

    }

    /**
     * A denial shows a toast. A grant does nothing further, so the user taps download again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == STORAGE_PERMISSION_CODE) {
            if (grantResults.length > 0) {
                boolean accessFine = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                boolean writeExternalStorage = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                if (accessFine && writeExternalStorage) {

                } else {
                    Toast.makeText(getApplicationContext(), "Sorry, Permition request", Toast.LENGTH_LONG).show();
                }
            }
        }
    }


    /**
     * Shuffles bajo in place, so the grid order changes on each load, and shows it in as many 130
     * dp columns as the screen fits.
     */
    private void Recycler() {
        RecyclerView rv = findViewById(R.id.personajes);
        rv.setHasFixedSize(true);
        rv.setItemViewCacheSize(20);
        rv.setDrawingCacheEnabled(true);
        rv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        rv.setNestedScrollingEnabled(false);
        int mNoOfColumns = Utility.calculateNoOfColumns(this, 130);
        if (bajo.size() > 0) {
            Collections.shuffle(bajo);
        }
        generate_video.RecyclerViewAdapterItem adapter = new generate_video.RecyclerViewAdapterItem(this, bajo);
        rv.setLayoutManager(new GridLayoutManager(this, mNoOfColumns));
        rv.setAdapter(adapter);
    }



    /**
     * Fetches the hosting page, extracts the direct link to the XML file, and parses its voice
     * entries into bajo, all off the main thread. onPostExecute then builds the grid and opens a
     * page.
     */
    private class LoadsMed extends AsyncTask<String, String, String> {

        private Context context;
        private Exception exception;

        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... f_url) {
            try {
                String Months = Fd() + "wzgwf6tqa0hklzs/VidModel.Xml/file";
                String domain = removeTillWord(getwebsite(Months), "href=\"https://download");
                String[] doabe = domain.split("\">");
                String directDown = removeTillWord(doabe[0], "https://");
                URL url = new URL(directDown);
                XmlPullParserFactory pullParserFactory;
                String ing = "";
                pullParserFactory = XmlPullParserFactory.newInstance();
                pullParserFactory.setNamespaceAware(false);
                XmlPullParser parser = pullParserFactory.newPullParser();
                parser.setInput(getInputStream(url), "UTF-8");
                // Expected layout: Version elements hold an Imag and then a url. Each url inside a
                // Version adds an item paired with the latest Imag, and a url outside any Version
                // is ignored. Square brackets are stripped, so "[abc]" becomes "abc".
                Boolean insideItem = false;
                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        if (parser.getName().equalsIgnoreCase("Version")) {
                            insideItem = true;
                        } else if (parser.getName().equalsIgnoreCase("Imag")) {
                            if (insideItem)
                                ing = parser.nextText().replace("[", "");
                            ing = ing.replace("]", "");
                        } else if (parser.getName().equalsIgnoreCase("url")) {
                            if (insideItem) {
                                String nu = parser.nextText().replace("[", "");
                                nu = nu.replace("]", "");
                                bajo.add(new generate_video.Item_Wal(ing, nu));
                            }
                        }
                    } else if (eventType == XmlPullParser.END_TAG && parser.getName().equalsIgnoreCase("Version")) {
                        insideItem = false;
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

            // A failure is kept in exception; onPostExecute then hides the progress spinner and shows
            // the error banner instead of opening a page.
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {

        }

        /**
         * After completing background task **
         */
        @Override
        protected void onPostExecute(String file_url) {

            // With items, it builds the grid and opens either the requested voice or the default
            // page. With no items and a stored exception, it shows the error banner. With no items
            // and no exception, the spinner stays visible.
            if (bajo.size() > 0) {
                Recycler();
                findViewById(R.id.progresssss).setVisibility(View.GONE);
                if (openRequestedVoice) {
                    openRequestedVoice = false;
                    if (EstateConnection.checkConnection(generate_video.this)) {
                        // The loop does not stop at the first match. If several items share the
                        // requested nam, each one loads in turn and the last one stays.
                        for (int i = 0; i < bajo.size(); i++) {
                            if (bajo.get(i).getNam().equals(requestedVoice)) {
                                voiceChosen = true;
                                ranger = bajo.get(i).getNam().trim();
                                findViewById(R.id.voicemain).setVisibility(View.GONE);
                                Glide.with(getApplicationContext()).asBitmap().load(bajo.get(i).getImg()).into(((CircleImageView) findViewById(R.id.imgspessh)));
                                primary(bajo.get(i).getNam().trim());

                                Toast.makeText(getApplicationContext(), "Selected \uD83D\uDE0E", Toast.LENGTH_SHORT).show();
                            }

                        }
                    } else {
                        Started(getString(R.string.noconnect), true);
                    }

                } else {
                    if (EstateConnection.checkConnection(generate_video.this)) {
                        primary("https://fakeyou.com/w2l/WT:3bpsxv6xcbskhz9kh6bhsxm4jkkfp");
                    } else {
                        Started(getString(R.string.noconnect), true);
                    }

                }

            } else if (exception != null) {
                findViewById(R.id.progresssss).setVisibility(View.GONE);
                Started(getString(R.string.error), true);
            }
        }
    }
    /**
     * Shows one image per voice in the grid. It keeps a reference to the list it is given, not a
     * copy.
     */
    private class RecyclerViewAdapterItem extends RecyclerView.Adapter<generate_video.RecyclerViewAdapterItem.ViewHolder> {

        private ArrayList<generate_video.Item_Wal> UtinC = new ArrayList<>();
        private Context mContext;

        public RecyclerViewAdapterItem(Context context, ArrayList<generate_video.Item_Wal> UtingCapsF) {
            this.UtinC = UtingCapsF;

            mContext = context;
        }

        @NonNull
        @Override
        public generate_video.RecyclerViewAdapterItem.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ddds_item, parent, false);
            return new generate_video.RecyclerViewAdapterItem.ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final generate_video.RecyclerViewAdapterItem.ViewHolder holder, final int position) {
            // set the data in items


            Glide.with(getApplicationContext()).asBitmap().load(UtinC.get(position).getImg()).into(holder.img);
            // Selecting a voice stores its URL in ranger for reloads after generation. It also
            // sets voiceChosen, which stops the idle image cycle in Animation.
            holder.img.setOnClickListener(v ->{
                // The click uses the position captured at bind time to open that voice's page, as
                // long as the device is online.
                if(EstateConnection.checkConnection(generate_video.this)){
                    voiceChosen = true;
                    ranger = UtinC.get(position).getNam().trim();
                    findViewById(R.id.voicemain).setVisibility(View.GONE);
                    Glide.with(getApplicationContext()).asBitmap().load(UtinC.get(position).getImg()).into(((CircleImageView) findViewById(R.id.imgspessh)));
                    primary(UtinC.get(position).getNam().trim());

                    Toast.makeText(getApplicationContext(), "Selected \uD83D\uDE0E", Toast.LENGTH_SHORT).show();

                }else {
                    Started(getString(R.string.noconnect), true);
                }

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
     * Posts a "Download Complete" notification showing the file name. On Android 8 and above, it
     * first creates the channel with the same id that the builder uses.
     */
    private void Notification(@NonNull String Namefi) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "My Notifications", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("Channel description");
            channel.enableLights(true);
            channel.setLightColor(Color.BLUE);
            channel.enableVibration(true);
            notificationManager.createNotificationChannel(channel);
        }
        Notification notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Download Complete")
                .setContentText(Namefi)
                .build();
        notificationManager.notify(NOTIFICATION_ID, notification);
    }
}
