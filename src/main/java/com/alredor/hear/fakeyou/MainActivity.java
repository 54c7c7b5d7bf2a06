/*
 * Wraps a web site in a WebView, restyles it with injected JavaScript and polls its URL to catch a
 * finished result page. When a result appears, a hidden second WebView loads it, a script reads
 * the result's link into Src, the start page is reloaded, and a naming dialog leads to a
 * PRDownloader transfer into a Downloads subfolder named after the app. Each completed download is
 * appended to a Gson-encoded history in shared preferences and announced with a notification.
 * Unity Ads run on a repeating timer and after each download unless the "samir_value" flag is set;
 * the theme button switches to MainActivity2 only after an ad. The fields init, splashdown, Src,
 * chosenFileName and downloadIdle carry state between these timer-driven steps, so the order in
 * which the callbacks fire decides what each step sees.
 */
package com.alredor.hear.fakeyou;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Dialog;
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
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Status;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.onesignal.OneSignal;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;

/**
 * Most state lives in instance fields rather than in arguments. Timer callbacks, WebView clients,
 * dialog buttons and download listeners all read and write those fields, so changing when one of
 * them fires can change what the others see.
 */
public class MainActivity extends AppCompatActivity {

    int PERMISSION_REQUEST_CODE = 1;
    /**
     * Request code 0 is used for every storage permission request below.
     * onRequestPermissionsResult matches it as case 0, so changing this value means changing that
     * case too.
     */
    private int STORAGE_PERMISSION_CODE = 0;
    /**
     * downloadId3 holds the PRDownloader id of the current transfer. downloadToFile uses it to
     * pause, resume or start a transfer, and it is reset to 0 when a transfer is cancelled,
     * completes or fails.
     */
    private int downloadId1, downloadId2, downloadId3, downloadId4, downloadId5, downloadId6, downloadId7, downloadId8, downloadId9, downloadId10;
    /**
     * The literal string "null" means that no name was chosen. downloadToFile and both AsyncTask
     * download classes turn it into a random number, and it is set back to "null" after each
     * completion or error.
     */
    private String chosenFileName = "null";
    /**
     * downloadIdle is false while a PRDownloader transfer runs, and it gates DownloadFile and
     * startDownload. ChangeTheme marks that the current ad was started by the theme button, so the
     * ad's completion calls change().
     */
    private boolean downloadIdle = true, ChangeTheme = false;
    /**
     * Kept as a field so that the button lambdas, which are created before show(), can read the
     * name field and dismiss this dialog.
     */
    private Dialog nameDialog;

    /**
     * Game id passed to UnityAds.initialize in onCreate.
     */
    String IdHeader = "YOUR_UNITY_GAME_ID";
    /**
     * Placement id used by every UnityAds.load and UnityAds.show call in Xermed.
     */
    String ADI = "youfakesa";
    /**
     * Passed as the test-mode flag to UnityAds.initialize.
     */
    boolean TestMode = true;

    /**
     * Src holds the trimmed link read from the result page, and startDownload uses it as the
     * download URL. PName holds the base file name of the latest PRDownloader download and is used
     * for that download's notification.
     */
    private String Src = null, PName = null;

    /**
     * init stops pollResultUrl from reacting to the URL while a result is being handled.
     * splashdown is set by readDownloadLink and is read and cleared by finishPageLoad.
     */
    private boolean init = false, splashdown = false;
    /**
     * Each field holds the latest instance of a self-rescheduling timer, so onDestroy cancels the
     * one currently counting rather than an expired one.
     */
    private CountDownTimer adsTimer, pollTimer, linkTimer;
    /**
     * Created lazily by sendInferenceRequest and stopped in onDestroy. It is null until the first
     * request.
     */
    private RequestQueue queue;
    /**
     * webos shows the site to the user. resultWebView loads result pages only so that their
     * download link can be read.
     */
    private WebView webos, resultWebView;
    /**
     * Download history: restored from the "MRidat" key in onCreate, and rewritten as JSON after
     * each completed download.
     */
    private ArrayList<Ite_src> List_Path = new ArrayList<>();
    /**
     * Mirrors the "samir_value" flag in the "samir" preferences. When it is true, the remove-ads
     * button does nothing and the reward view stays hidden.
     */
    private boolean sammir = false;
    public int PRODUCTO = 0;
    /**
     * Name of the preference file opened by the purchase-count helpers through the application
     * context.
     */
    public static final String PREF_FILE = "MyPref";

    /**
     * One history entry: the time of a download, a location tag and the file name. Gson stores the
     * list of these entries by field name, so renaming date, path or name would leave entries
     * saved earlier with null fields when they are read back.
     */
    private class Ite_src {
        private String date, path, name;

        /**
         * Gives Gson a no-argument constructor to use when it rebuilds entries from the saved
         * JSON.
         */
        private Ite_src() {

        }

        private Ite_src(String Date, String Path, String Name) {
            this.date = Date;
            this.path = Path;
            this.name = Name;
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
     * Setup runs in a fixed order: layout, push setup, WebViews, restored history and click
     * handlers, then the connection check, then ads, the permission request, the theme and the ad
     * timer. On the offline path finish() does not return early, so the rest of onCreate still
     * runs, including the ad timer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // From Android Q on, the window is flagged for hardware acceleration, which matches the
        // hardware layers that primary and loadResultPage set on the WebViews.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        setContentView(R.layout.activity_main);

        // Verbose logging goes to logcat and no visual alerts are shown. The app id is set right
        // after the context is given.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        OneSignal.initWithContext(this);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");

        webos = findViewById(R.id.identificate);
        resultWebView = findViewById(R.id.repuesto);

        // Gson returns null for a null JSON string, so a fresh install with no "MRidat" key falls
        // through to the empty list below.
        SharedPreferences mPrefs = getSharedPreferences("SavedFinter", MODE_PRIVATE);
        Gson gson = new Gson();
        String json = mPrefs.getString("MRidat", null);
        // The anonymous TypeToken subclass keeps the generic type ArrayList<Ite_src>. Gson needs
        // it to build Ite_src elements instead of plain maps.
        Type type = new TypeToken<ArrayList<Ite_src>>() {
        }.getType();
        List_Path = gson.fromJson(json, type);
        if (List_Path == null) {
            List_Path = new ArrayList<>();
        }

        // The pb progress bar is visible only while the request is in flight, and both listeners
        // hide it again.
        findViewById(R.id.clikc).setOnClickListener(view -> {
            sendInferenceRequest();
        });

        // With no connection, the offline screen replaces this activity, and neither the page load
        // nor the URL polling in pollResultUrl() is started.
        if (EstateConnection.checkConnection(this)) {
            // The start page load and the URL polling begin together. Polling reads webos.getUrl()
            // about twice a second from here on.
            primary("https://fakeyou.com/");
            pollResultUrl();
        } else {
            // The offline screen is opened in front, and this activity is finished behind it.
            startActivity(new Intent(MainActivity.this, nocotenc.class));
            this.overridePendingTransition(R.anim.zom_reactive, R.anim.static_animation);
            finish();
        }

        // The haptic pulse lasts 160 ms on Android O and later and 80 ms before that. Afterwards
        // the tap toggles the RvSettings panel with a zoom animation in the matching direction.
        findViewById(R.id.menuimg).setOnClickListener(view -> {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(160, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(80);
            }
            LinearLayout RvSettings = findViewById(R.id.RvSettings);
            if (RvSettings.getVisibility() == View.VISIBLE) {
                RvSettings.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zom_reactive_end));
                RvSettings.setVisibility(View.GONE);
            } else {
                RvSettings.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zom_reactive));
                RvSettings.setVisibility(View.VISIBLE);
            }
        });

        // A saved true hides the reward view at start and sets sammir, which is the same state
        // that Vasacaersammir writes.
        SharedPreferences mPrefs1 = getSharedPreferences("samir", MODE_PRIVATE);
        boolean DAee = mPrefs1.getBoolean("samir_value", false);
        if (DAee) {
            findViewById(R.id.rewardcoin).setVisibility(View.GONE);
            sammir = true;
        }

        // Both callbacks only log. Xermed calls load and show whether or not initialization has
        // finished.
        UnityAds.initialize(this, IdHeader, TestMode, new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {
                Log.e("ADS LOADED", "Loadede exit");
            }

            @Override
            public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String s) {
                Log.e("ADS LOADED", "Loadede faild");
            }
        });

        // Without a connection this button leaves for the offline screen. With one, it only sets
        // PRODUCTO to 1, and only while ads are not removed.
        findViewById(R.id.removeasd).setOnClickListener(view -> {
            if (EstateConnection.checkConnection(this)) {
                if (!sammir) {
                    PRODUCTO = 1;
                }
            } else {
                startActivity(new Intent(MainActivity.this, nocotenc.class));
                this.overridePendingTransition(R.anim.zom_reactive, R.anim.static_animation);
                finish();
            }
        });
        // Rawminf is started without finishing this activity, so going back returns here.
        findViewById(R.id.addcmd).setOnClickListener(view -> {
            startActivity(new Intent(MainActivity.this, Rawminf.class));
            this.overridePendingTransition(R.anim.zom_reactive, R.anim.static_animation);
        });
        // The external page opens only when connected; with no connection the tap is ignored.
        findViewById(R.id.alredor).setOnClickListener(view -> {
            if (EstateConnection.checkConnection(this)) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://videos.example/channel/sample-channel?sub_confirmation=1")));
            }
        });

        // pageDown(true) jumps to the bottom of the page instead of moving by one page.
        findViewById(R.id.buttomurns).setOnClickListener(view -> {
            webos.pageDown(true);
        });

        // If storage permission is missing it is requested at start, and the answer arrives in
        // onRequestPermissionsResult under code 0.
        if (!checkPermission()) {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
        }

        // The theme does not switch at once. ChangeTheme is set and an ad is shown, and the switch
        // happens in that ad's completion callback.
        findViewById(R.id.modes).setOnClickListener(view -> {
            ChangeTheme = true;
            Xermed();
        });

        // With no saved value the preference reads true, so dark mode is applied on first launch.
        final SharedPreferences mPrefs4 = getSharedPreferences("Darkmode", MODE_PRIVATE);
        if (mPrefs4.getBoolean("Darkmode_value", true)) {
            DarkMode();
        }

        // This starts the self-rescheduling ad timer. It runs until onDestroy cancels it.
        putches();
    }

    /**
     * Flips the saved Darkmode_value and replaces this screen with MainActivity2. A stored true
     * becomes false and a false becomes true; an absent value counts as true, so it becomes false.
     * Both branches differ only in the value they store.
     */
    private void change() {
        final SharedPreferences mPrefs4 = getSharedPreferences("Darkmode", MODE_PRIVATE);
        final boolean darkmode = mPrefs4.getBoolean("Darkmode_value", true);
        if (darkmode)//Modo oscuro si//
        {
            final SharedPreferences.Editor Day_night = getSharedPreferences("Darkmode", MODE_PRIVATE).edit();
            Day_night.putBoolean("Darkmode_value", false);
            Day_night.apply();
            startActivity(new Intent(MainActivity.this, MainActivity2.class));
            this.overridePendingTransition(R.anim.zom_reactive, R.anim.static_animation);
            finish();
        } else {
            final SharedPreferences.Editor Day_night = getSharedPreferences("Darkmode", MODE_PRIVATE).edit();
            Day_night.putBoolean("Darkmode_value", true);
            Day_night.apply();
            startActivity(new Intent(MainActivity.this, MainActivity2.class));
            this.overridePendingTransition(R.anim.zom_reactive, R.anim.static_animation);
            finish();
        }
    }

    /**
     * Paints the native views black and tints the three circle images and the logo. The web page
     * itself is restyled later by the scripts in primary. Each cast must match the view's type in
     * the layout, or a ClassCastException is thrown.
     */
    private void DarkMode() {
        ((LinearLayout) findViewById(R.id.RvSettings)).setBackgroundColor(Color.parseColor("#000000"));
        ((RelativeLayout) findViewById(R.id.Finance)).setBackgroundColor(Color.parseColor("#000000"));
        ((TextView) findViewById(R.id.faller)).setTextColor(Color.parseColor("#FFFFFF"));
        ((RelativeLayout) findViewById(R.id.downsplash)).setBackgroundColor(Color.parseColor("#000000"));
        ((RelativeLayout) findViewById(R.id.toolbar)).setBackgroundColor(Color.parseColor("#000000"));
        ((CircleImageView) findViewById(R.id.idcircle3)).setColorFilter(getApplicationContext().getResources().getColor(R.color.darking));
        ((CircleImageView) findViewById(R.id.idcircle2)).setColorFilter(getApplicationContext().getResources().getColor(R.color.darking));
        ((CircleImageView) findViewById(R.id.idcircle1)).setColorFilter(getApplicationContext().getResources().getColor(R.color.darking));
        ((ImageView) findViewById(R.id.logetengin)).setColorFilter(Color.parseColor("#E2FF3454"));
        ((RelativeLayout) findViewById(R.id.body)).setBackgroundColor(Color.parseColor("#000000"));
    }

    /**
     * Requests an ad for placement ADI and shows it right away with showLister. The load
     * listener's failure path loads again and calls show with no show listener.
     */
    private void Xermed() {
        IUnityAdsShowListener showLister = new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowFailure(String s, UnityAds.UnityAdsShowError unityAdsShowError, String s1) {
                // If the ad fails to show, the pending theme switch is dropped, so the user has to
                // tap the mode button again, and the periodic timer may show another ad.
                ChangeTheme = false;
                compelteads = false;
            }

            @Override
            public void onUnityAdsShowStart(String s) {
            }

            @Override
            public void onUnityAdsShowClick(String s) {
            }

            @Override
            public void onUnityAdsShowComplete(String s, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
                // All three completion states lead to the same action: a theme switch if one was
                // requested, otherwise clearing compelteads so the periodic timer can start the
                // next ad. Only states other than COMPLETED and SKIPPED also show a toast.
                if (unityAdsShowCompletionState == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
                    if (ChangeTheme) {
                        change();
                    } else {
                        compelteads = false;
                    }
                } else if (unityAdsShowCompletionState == UnityAds.UnityAdsShowCompletionState.SKIPPED) {
                    if (ChangeTheme) {
                        change();
                    } else {
                        compelteads = false;
                    }
                } else {
                    if (ChangeTheme) {
                        change();
                    } else {
                        compelteads = false;
                    }
                    Toast.makeText(getApplicationContext(), "Yeahh Error", Toast.LENGTH_SHORT).show();
                }
            }
        };

        // Load and show run back to back; show does not wait for onUnityAdsAdLoaded.
        UnityAds.load(ADI, new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String s) {
                Log.e("ADLOADES", "TRUE");
            }

            @Override
            public void onUnityAdsFailedToLoad(String s, UnityAds.UnityAdsLoadError unityAdsLoadError, String s1) {
                UnityAds.load(ADI);
                UnityAds.show(MainActivity.this, ADI);
            }
        });

        UnityAds.show(this, ADI, showLister);
    }

    /**
     * This is the guard for the periodic ad. It is set to true before an ad is requested and set
     * back to false by a non-theme completion or a show failure in Xermed, so no second periodic
     * ad starts while one is pending.
     */
    private boolean compelteads = false;

    // Periodically shows an ad unless ads have been removed
    private void putches() {
        // Each cycle lasts 250000 ms, about 4 minutes 10 seconds. onFinish calls putches() again,
        // so cycles repeat until onDestroy cancels the current one.
        adsTimer = new CountDownTimer(250000, 1000) {
            // The timer does no work per tick; it is used only for its end.
            public void onTick(long millisUntilFinished) {
            }

            // compelteads is set before the preference check. With ads removed it therefore stays
            // true, and every later cycle goes straight to rescheduling.
            public void onFinish() {
                if (!compelteads) {
                    compelteads = true;
                    final SharedPreferences mPrefs = getSharedPreferences("samir", MODE_PRIVATE);
                    final boolean DAee = mPrefs.getBoolean("samir_value", false);
                    if (!DAee) {
                        Xermed();
                    }
                }

                // Rescheduling happens whether or not an ad was shown, so only onDestroy's cancel
                // stops the loop.
                putches();
            }
        }.start();
    }

    /**
     * Uses the application context, so every caller gets the same "MyPref" file whichever activity
     * is running.
     */
    private SharedPreferences getPreferenceObject() {
        return getApplicationContext().getSharedPreferences(PREF_FILE, MODE_PRIVATE);
    }

    private SharedPreferences.Editor getPreferenceEditObject() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences(PREF_FILE, MODE_PRIVATE);
        return pref.edit();
    }

    /**
     * Returns 0 when no count has been stored under the key.
     */
    private int getPurchaseCountValueFromPref(String PURCHASE_KEY) {
        SharedPreferences prefs = getPreferenceObject();
        return prefs.getInt(PURCHASE_KEY, 0);
    }

    /**
     * commit() writes synchronously and blocks until the value is stored, unlike the apply() calls
     * elsewhere in this class.
     */
    private void savePurchaseCountValueToPref(String PURCHASE_KEY, int value) {
        getPreferenceEditObject().putInt(PURCHASE_KEY, value).commit();
    }

    /**
     * Marks ads as removed: stores "samir_value" as true, hides the reward view and sets sammir,
     * the same three effects that onCreate restores on the next start.
     */
    private void Vasacaersammir(int v) {
        final SharedPreferences.Editor Day_night = getSharedPreferences("samir", MODE_PRIVATE).edit();
        Day_night.putBoolean("samir_value", true);
        Day_night.apply();
        findViewById(R.id.rewardcoin).setVisibility(View.GONE);
        sammir = true;
    }

    /**
     * Back does not finish this activity; it moves the app behind the launcher instead.
     */
    @Override
    public void onBackPressed() {
        minimizeApp();
    }

    /**
     * A MAIN intent in the HOME category with FLAG_ACTIVITY_NEW_TASK brings the launcher to the
     * front and leaves this task in the background.
     */
    public void minimizeApp() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * The self-rescheduling timers and the request queue end with the activity, so a finished
     * screen shows no ad, polls no page, reads no link and keeps no threads. With no connection
     * pollResultUrl() never ran, so its timer may be null, as the queue is before the first request.
     */
    @Override
    protected void onDestroy() {
        // adsTimer is set by the putches() call at the end of onCreate, so it is cancelled without
        // a null check.
        adsTimer.cancel();
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        if (linkTimer != null) {
            linkTimer.cancel();
        }
        if (queue != null) {
            queue.stop();
        }
        super.onDestroy();
    }

    /**
     * Shows the Finance overlay, hides finativirt, configures webos and loads the given URL. It is
     * called again to reload the start page, and each call installs a new client, so every page
     * that finishes in webos starts the restyle timer.
     */
    private void primary(String Ranger) {
        findViewById(R.id.Finance).setVisibility(View.VISIBLE);
        findViewById(R.id.finativirt).setVisibility(View.GONE);
        final WebSettings settings;
        webos.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webos.setScrollbarFadingEnabled(true);
        webos.setLongClickable(true);
        webos.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        registerForContextMenu(webos);
        settings = webos.getSettings();
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(getCacheDir().getAbsolutePath());
        webos.loadUrl(Ranger);

        // The cache mode follows connectivity at the time of the call: normal loading when
        // connected, cached copies first otherwise.
        final ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        // JavaScript must stay enabled, or the javascript: URLs injected after the page loads
        // would do nothing.
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setMediaPlaybackRequiresUserGesture(true);

        Log.e("Carga1", "Aler");

        // The client stays with the WebView, so onPageFinished runs for every page webos finishes,
        // including navigation inside the site and the reload after a result.
        webos.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Restyle the page and hide unwanted elements once it has settled
                CountDownTimer cont = new CountDownTimer(5000, 1000) {
                    public void onTick(long millisUntilFinished) {
                    }

                    // Each snippet is a separate javascript: URL. When an element is missing, only
                    // that snippet fails and the rest still run.
                    public void onFinish() {
                        ((TextView) findViewById(R.id.faller)).setText(getString(R.string.a12));
                        // The page is restyled dark only in dark mode. The hiding steps below run
                        // in both themes.
                        if (getSharedPreferences("Darkmode", MODE_PRIVATE).getBoolean("Darkmode_value", true)) {
                            webos.loadUrl("javascript:" + "var x = document.getElementById('main').style.background=\"#000000\";");
                            webos.loadUrl("javascript:" + "var x = document.getElementsByClassName('mainwrap')[0].style.background=\"#000000\";");
                            webos.loadUrl("javascript:" + "var x = document.getElementsByClassName('mainwrap')[0].style.Background=\"#000000\";");
                            webos.loadUrl("javascript:" + "var x = document.getElementsByClassName('main')[0].style.background=\"#000000\";");
                            webos.loadUrl("javascript:" + "var x = document.body.style.backgroundColor=\"#000000\";");
                            // This assignment runs after the black one above, so the body
                            // background ends as rgb(9, 20, 27).
                            webos.loadUrl("javascript:" + "var x = document.body.style.backgroundColor=\"rgb(9, 20, 27)\";");
                            webos.loadUrl("javascript:" + "var x = document.getElementsByClassName('migrationComponentWrapper')[0].style.background=\"#000000\";");
                            webos.loadUrl("javascript:" + "var x = document.getElementsByClassName('textarea is-large')[0].style.background=\"#243B56\";");
                            webos.loadUrl("javascript:" + "var x = document.getElementsByClassName('textarea is-large')[0].style.color=\"#fff\";");
                        }
                        webos.loadUrl("javascript:" + "var x = document.getElementsByClassName('notification is-warning')[0].style.display='none';");
                        webos.loadUrl("javascript:" + "var x = document.getElementsByClassName('notification is-link')[0].style.display='none';");
                        webos.loadUrl("javascript:" + "var x = document.getElementsByClassName('navbar is-transparent padding-bottom-1em')[0].style.display='none';");
                        webos.loadUrl("javascript:" + "var x = document.getElementsByClassName('content has-text-centered')[0].style.display='none';");
                        webos.loadUrl("javascript:" + "var x = document.getElementsByClassName('hero is-small')[0].style.display='none';");
                        webos.loadUrl("javascript:" + "var x = document.getElementsByClassName('hero is-small')[0].style.display='none';");
                        // Elements with the main-form class are removed from the DOM rather than
                        // hidden, looping over every match.
                        webos.loadUrl("javascript:" + "var x = document.getElementsByClassName('main-form'); for(i=0;i<x.length;i++) { if(x[i] != null){ x[i].parentNode.removeChild(x[i]); } }");
                        webos.loadUrl("javascript:" + "var x = document.getElementsByClassName('container pt-3')[0].style.display='none';");
                        webos.loadUrl("javascript:" + "var x = document.getElementsByClassName('container pt-3')[0].style.display='none';");
                        webos.loadUrl("javascript:" + "var x = document.getElementsByClassName('col-lg-6')[0].style.display='none';");
                        webos.loadUrl("javascript:" + "var x = document.getElementsByClassName('col-lg-6 px-md-2 px-lg-5 px-xl-2')[0].style.display='none';");
                        webos.loadUrl("javascript:" + "var x = document.getElementsByClassName('container pt-3')[1].style.display='none';");
                        webos.loadUrl("javascript:" + "var x = document.getElementsByClassName('navbar navbar-expand-lg navbar-dark py-3')[0].style.display='none';");
                        webos.loadUrl("javascript:" + "var x = document.getElementsByClassName('d-flex flex-column container py-5 gap-4')[0].style.display='none';");
                        webos.loadUrl("javascript:" + "var x = document.getElementsByClassName('panel-title fw-bold')[0].style.display='none';");
                        webos.loadUrl("javascript:" + "var x = document.getElementsByClassName('container hero-section')[0].style.display='none';");
                        webos.loadUrl("javascript:" + "var x = document.getElementsByClassName('container py-5 gap-4')[0].style.display='none';");
                        webos.loadUrl("javascript:" + "var x = document.getElementsByClassName('form-control fs-5')[0].placeholder=\"" + getString(R.string.sss) + "\";");
                        Log.e("Carga2", "Aler");
                        // finishPageLoad() runs only after all injections, so its own 5000 ms wait comes
                        // on top of this one, about 10 s after page load.
                        finishPageLoad();
                    }
                }.start();
            }

            // A load error shows a short inline page and then finishes this activity in favour of
            // the offline screen.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                webos.loadData("<html><body><strong>Error FakeYou - SampleDev</body></html>", "text/html", "utf-8");
                Intent intent = new Intent(MainActivity.this, nocotenc.class);
                startActivity(intent);
                MainActivity.this.overridePendingTransition(R.anim.zom_reactive, R.anim.static_animation);
                finish();
            }
        });
    }

    /**
     * After the page is restyled, this either moves into the download flow (splashdown set by
     * readDownloadLink) or reveals the normal UI.
     */
    private void finishPageLoad() {
        // The wait is 5000 ms. finativirt becomes visible in both branches.
        CountDownTimer cont = new CountDownTimer(5000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                findViewById(R.id.finativirt).setVisibility(View.VISIBLE);
                // Download branch: the loading overlays are removed, the download panel is shown,
                // and splashdown is cleared so that the next page finish in webos takes the normal
                // branch.
                if (splashdown) {
                    if (getSharedPreferences("Darkmode", MODE_PRIVATE).getBoolean("Darkmode_value", true)) {
                        findViewById(R.id.barra1).setVisibility(View.VISIBLE);
                        findViewById(R.id.barra2).setVisibility(View.VISIBLE);
                        findViewById(R.id.barra3).setVisibility(View.VISIBLE);
                    }
                    Log.e("Carga3", "Aler");
                    findViewById(R.id.Finance).setVisibility(View.GONE);
                    findViewById(R.id.downsplash).setVisibility(View.GONE);
                    findViewById(R.id.Downlaodrv).setVisibility(View.VISIBLE);
                    splashdown = false;
                    // The connection is checked again because about 10 s have passed since the
                    // link was read.
                    if (EstateConnection.checkConnection(MainActivity.this)) {
                        // DownloadFile depends on Src, which readDownloadLink set before this timer
                        // fired.
                        DownloadFile();
                    } else {
                        Intent intent = new Intent(MainActivity.this, nocotenc.class);
                        startActivity(intent);
                        MainActivity.this.overridePendingTransition(R.anim.zom_reactive, R.anim.static_animation);
                        finish();
                    }
                } else {
                    // Normal branch: a toast, the overlay removed and the menu button shown. The
                    // barra views appear only in dark mode.
                    Toast.makeText(getApplicationContext(), getString(R.string.a13), Toast.LENGTH_SHORT).show();
                    findViewById(R.id.Finance).setVisibility(View.GONE);
                    findViewById(R.id.menuimg).setVisibility(View.VISIBLE);
                    if (getSharedPreferences("Darkmode", MODE_PRIVATE).getBoolean("Darkmode_value", true)) {
                        findViewById(R.id.barra1).setVisibility(View.VISIBLE);
                        findViewById(R.id.barra2).setVisibility(View.VISIBLE);
                        findViewById(R.id.barra3).setVisibility(View.VISIBLE);
                    }
                }
            }
        }.start();
    }

    // Polls the main page URL; a result page starts loading it in the second WebView
    private void pollResultUrl() {
        // A 1000 ms timer with 500 ms ticks checks the URL at about 0 and 500 ms, and onFinish
        // starts the next timer. The URL is therefore checked about twice a second for as long as
        // the activity lives.
        pollTimer = new CountDownTimer(1000, 500) {
            public void onFinish() {
                pollResultUrl();
            }

            public void onTick(long millisUntilFinished) {
                // init stays true from the moment a result page is seen until readDownloadLink
                // captures its link, so the same result is not loaded again on every tick.
                if (!init) {
                    // A result URL hides finativirt, shows the downsplash overlay and hands the
                    // URL to the hidden WebView.
                    if (webos.getUrl().contains("https://fakeyou.com/tts/result/")) {
                        findViewById(R.id.finativirt).setVisibility(View.GONE);
                        findViewById(R.id.downsplash).setVisibility(View.VISIBLE);
                        init = true;
                        loadResultPage(webos.getUrl());

                    } else if (webos.getUrl().contains("https://fakeyou.com/tts/TM")) {
                        primary("https://fakeyou.com/");
                    }
                }
            }
        }.start();
    }

    /**
     * This loads the result URL in the hidden second WebView resultWebView, whose page-finished hook extracts
     * the download link.
     */
    private void loadResultPage(String resultUrl) {
        // Closes the settings panel and gives resultWebView the same settings that primary gives
        // webos.
        findViewById(R.id.RvSettings).setVisibility(View.GONE);

        final WebSettings settings;
        resultWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        resultWebView.setScrollbarFadingEnabled(true);
        resultWebView.setLongClickable(true);
        resultWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        registerForContextMenu(resultWebView);
        settings = resultWebView.getSettings();
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        settings.setLoadWithOverviewMode(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(getCacheDir().getAbsolutePath());
        resultWebView.loadUrl(resultUrl);

        final ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setMediaPlaybackRequiresUserGesture(true);

        // This client belongs to resultWebView, but its error path reports through webos and leaves for the
        // offline screen.
        resultWebView.setWebViewClient(new WebViewClient() {
            // Each finished page in resultWebView starts a new link read.
            @Override
            public void onPageFinished(WebView view, String url) {
                readDownloadLink();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                webos.loadData("<html><body><strong>Error FakeYou</body></html>", "text/html", "utf-8");
                Intent intent = new Intent(MainActivity.this, nocotenc.class);
                startActivity(intent);
                MainActivity.this.overridePendingTransition(R.anim.zom_reactive, R.anim.static_animation);
                finish();
            }
        });
    }

    // Reads the download link from the result page
    private void readDownloadLink() {
        // The link is read 5 s after the result page finishes.
        linkTimer = new CountDownTimer(5000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                Log.e("POINTER", "RALT");
                // evaluateJavascript hands back the value JSON-encoded, so a string arrives
                // quoted. A missing element gives "null", which is not a STRING token, so the
                // page is read again after another wait.
                resultWebView.evaluateJavascript("(function() {return document.getElementsByClassName(' btn btn-primary w-100 mt-4')[0].href;})();", s -> {
                    {
                        // A lenient JsonReader reads the evaluated value. A JSON string yields its
                        // text with quotes and escapes removed; any other token gives null.
                        JsonReader reader = new JsonReader(new StringReader(s));
                        reader.setLenient(true);

                        try {
                            // For example, an evaluated result of "abc" with quotes gives abc. A
                            // missing element evaluates to null, which peeks as the NULL token, so
                            // domStr stays null.
                            String domStr = reader.peek() == JsonToken.STRING ? reader.nextString() : null;
                            if (domStr != null) {
                                Log.e("MDSJFHS", "RALT: " + domStr.trim());
                                // Clearing init lets pollResultUrl() detect the next result. Setting
                                // splashdown before primary() makes finishPageLoad take the download
                                // branch once the start page reloads.
                                init = false;
                                splashdown = true;
                                primary("https://fakeyou.com/");
                                // Src is assigned after primary() returns. finishPageLoad reads it
                                // only after its timers, about 10 s later, so the value is in
                                // place by then.
                                Src = domStr.trim();
                            } else {
                                Log.e("TEO", "mmmmm");
                                // A retry starts a new timer and replaces linkTimer, so onDestroy
                                // cancels the latest wait. Retries continue until a string is
                                // found.
                                readDownloadLink();
                            }
                        } catch (IOException e) {
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * This sends one POST to the inference endpoint with no JSON body; a JSON request sends its
     * body, not getParams(). The response is only logged.
     */
    private void sendInferenceRequest() {
        // Volley delivers both listeners on the main thread, so each one can hide the pb bar
        // directly.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, "https://api.fakeyou.com/tts/inference", null, response -> {

            findViewById(R.id.pb).setVisibility(View.GONE);
            try {
                // getJSONObject throws JSONException if the field is absent or is not an object,
                // and that exception is only printed.
                Log.e("Response", String.valueOf(response.getJSONObject("uuid_idempotency_token")));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }, error -> {

            findViewById(R.id.pb).setVisibility(View.GONE);
            Log.e("Response", "Error");
            // Only a ServerError that carries a response has its body logged. The body is decoded
            // with the charset from the Content-Type header, or UTF-8 when none is given.
            NetworkResponse response = error.networkResponse;
            if (error instanceof ServerError && response != null) {
                try {
                    String res = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
                    Log.e("ERROR", res);
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("uuid_idempotency_token", "8cdd9865-0e10-59f0-9a23-861118ec3286");
                params.put("tts_model_token", "TM:7wbtjphx8h8v");
                params.put("inference_text", "Testing");
                return params;
            }
        };
        findViewById(R.id.pb).setVisibility(View.VISIBLE);
        // The timeout is 30000 ms with 0 retries, so a slow or failed request reports one error
        // instead of being resent.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // One RequestQueue is created on the first call and serves the later ones.
        if (queue == null) {
            queue = Volley.newRequestQueue(this);
        }
        queue.add(request);
    }


    /**
     * This runs only when no download is active (downloadIdle). Without storage permission it asks
     * again instead of opening the naming dialog.
     */
    private void DownloadFile() {
        if (downloadIdle) {
            if (checkPermission()) {
                // Without a connection nothing happens: no dialog and no message.
                if (EstateConnection.checkConnection(MainActivity.this)) {

                    // A new dialog is built on each call, and the field keeps only the latest one
                    // for the button lambdas.
                    nameDialog = new Dialog(MainActivity.this);
                    nameDialog.setContentView(R.layout.popop_voice);
                    nameDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    nameDialog.findViewById(R.id.cancelokbtn).setOnClickListener(view -> {
                        // The literal "null" marks "no name given". downloadToFile replaces it with
                        // a random number.
                        chosenFileName = "null";
                        nameDialog.dismiss();
                        startDownload();
                    });
                    nameDialog.findViewById(R.id.OkReadyPermised).setOnClickListener(view -> {
                                // A name that is empty after trimming counts as no name. Otherwise
                                // the trimmed text becomes the base name, and downloadToFile adds
                                // the extension.
                                if (TextUtils.isEmpty(((EditText) nameDialog.findViewById(R.id.editname)).getText().toString().trim())) {
                                    chosenFileName = "null";
                                } else {
                                    chosenFileName = ((EditText) nameDialog.findViewById(R.id.editname)).getText().toString().trim();
                                }
                                nameDialog.dismiss();
                                startDownload();
                            }
                    );

                    // The dialog cannot be dismissed by back or outside taps, so one of the two
                    // buttons always runs startDownload.
                    nameDialog.setCancelable(false);
                    nameDialog.show();
                }
            } else {
                ActivityCompat.requestPermissions(MainActivity.this, new String[]{WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
            }
        }
    }

    /**
     * From Android R on, only WRITE_EXTERNAL_STORAGE is checked; on older versions both READ and
     * WRITE must be granted. onCreate and DownloadFile use the result to decide whether to ask for
     * permission.
     */
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return checkSelfPermission(WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        } else {
            int result = ContextCompat.checkSelfPermission(MainActivity.this, READ_EXTERNAL_STORAGE);
            int result1 = ContextCompat.checkSelfPermission(MainActivity.this, WRITE_EXTERNAL_STORAGE);
            return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 0:
                if (grantResults.length > 0) {
                    boolean StoreAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean ReadAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (StoreAccepted && ReadAccepted) {
                    } else {
                        Toast.makeText(getApplicationContext(), "Sorry, Permition request", Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    /**
     * Both SDK branches call downloadToFile with the same arguments. The version split for paths is
     * made inside that method.
     */
    private void startDownload() {
        // Src must already have been set by readDownloadLink, because trim() on a null Src throws
        // NullPointerException.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if (downloadIdle) {
                downloadToFile(Src.trim(), "", "wav");
            } else {
                Toast.makeText(MainActivity.this, "Moment...", Toast.LENGTH_SHORT).show();
            }
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if (downloadIdle) {
                downloadToFile(Src.trim(), "", "wav");
            } else {
                Toast.makeText(MainActivity.this, "Moment...", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Picks the base name, builds the folder and file paths, deletes any old file with that name
     * and starts a PRDownloader transfer into the folder. With no chosen name, nextInt(10000000)
     * gives 0 to 9999999; for example, 4821937 becomes 4821937.wav.
     */
    private void downloadToFile(String url, String namex, String formatx) {
        File appfolder = null;
        File appfolder2 = null;
        if (chosenFileName.equals("null")) {
            int randomNumber = new Random().nextInt(10000000);
            PName = String.valueOf(randomNumber);
        } else {
            PName = chosenFileName;
        }
        final String fileBaseName = PName;
        // Up to Android P the folder comes from the public Downloads directory. Later versions
        // build it from the external storage root plus the Downloads folder name.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            appfolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + getString(R.string.app_name));
            appfolder2 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + getString(R.string.app_name) + File.separator + fileBaseName + "." + formatx.trim());
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            appfolder = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + File.separator + getString(R.string.app_name));
            appfolder2 = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + getString(R.string.app_name) + File.separator + fileBaseName + "." + formatx.trim());
        }

        // A file with the same name is deleted first, so repeating a name overwrites the earlier
        // download.
        if (appfolder2 != null) {
            if (appfolder2.exists()) {
                appfolder2.delete();
            }
        }
        if (!appfolder.exists()) {
            appfolder.mkdirs();
        }

        // If the previous transfer is still running, this call pauses it and returns without
        // starting a new one; a paused transfer is resumed instead. A new download is built only
        // when neither case holds.
        if (Status.RUNNING == PRDownloader.getStatus(downloadId3)) {
            PRDownloader.pause(downloadId3);
            return;
        }
        if (Status.PAUSED == PRDownloader.getStatus(downloadId3)) {
            PRDownloader.resume(downloadId3);
            return;
        }
        Log.e("DOWNLOADS-URL", url);
        // The returned id is kept so that the next call can look up this transfer's status.
        downloadId3 = PRDownloader.download(url.trim(), String.valueOf(appfolder), fileBaseName + "." + formatx)
                .build()
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume() {
                        // downloadIdle is false for the whole transfer, which blocks DownloadFile and
                        // startDownload until the download completes or fails.
                        downloadIdle = false;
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
                    // Resetting the id to 0 makes the status checks above treat the next call as a
                    // fresh start.
                    downloadId3 = 0;
                })
                .setOnProgressListener(progress -> {
                    // The percent is computed in long arithmetic before the cast. For example,
                    // 512000 of 2048000 bytes gives 51200000 / 2048000 = 25.
                    long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                    ((ProgressBar) findViewById(R.id.ProgressUpload)).setProgress((int) progressPercent);
                    ((TextView) findViewById(R.id.StatusUploading)).setText(String.valueOf((int) progressPercent));
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        downloadId3 = 0;
                        // The completion work waits 3 s. It then shows an ad unless ads are
                        // removed, hides the progress view, frees downloadIdle, records the file
                        // in the history and posts the notification.
                        CountDownTimer cont = new CountDownTimer(3000, 1000) {
                            public void onTick(long millisUntilFinished) {
                            }

                            public void onFinish() {
                                final SharedPreferences mPrefs = getSharedPreferences("samir", MODE_PRIVATE);
                                final boolean DAee = mPrefs.getBoolean("samir_value", false);
                                if (!DAee) {
                                    Xermed();
                                }
                                findViewById(R.id.Downlaodrv).setVisibility(View.GONE);
                                downloadIdle = true;
                                String currentDateTimeString = new SimpleDateFormat("yyyy-MM-dd  HH:mm", Locale.getDefault()).format(new Date());
                                // The entry records the time, the literal "Locale" and the file
                                // name with its extension, and the whole list is re-saved under
                                // "MRidat".
                                List_Path.add(new Ite_src(currentDateTimeString, "Locale", fileBaseName + "." + formatx));
                                SharedPreferences mPrefs5 = getSharedPreferences("SavedFinter", MODE_PRIVATE);
                                SharedPreferences.Editor prefsEditor2 = mPrefs5.edit();
                                String json2 = new Gson().toJson(List_Path);
                                prefsEditor2.putString("MRidat", json2);
                                prefsEditor2.apply();
                                // PName was set at the start of this download, so the notification
                                // shows the same base name as the file.
                                Notification(PName);
                                // Resetting the name means the next download gets a new random
                                // name unless the user types one.
                                chosenFileName = "null";
                                Toast.makeText(MainActivity.this, "\ud83d\udce5  \u00a1Complete!  \ud83d\udce5", Toast.LENGTH_SHORT).show();
                            }
                        }.start();
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        Log.e("DOWNLOADS", "Error");
                        // On error the id, downloadIdle, the progress UI and the name are reset, so a
                        // new attempt can start cleanly.
                        downloadId3 = 0;
                        Toast.makeText(getApplicationContext(), "Error x028", Toast.LENGTH_SHORT).show();
                        downloadIdle = true;
                        findViewById(R.id.Downlaodrv).setVisibility(View.GONE);
                        Log.e("DownlaodFile", "AndroidQ");
                        ((ProgressBar) findViewById(R.id.ProgressUpload)).setProgress(0);
                        ((TextView) findViewById(R.id.StatusUploading)).setText(String.valueOf(0));
                        chosenFileName = "null";
                    }
                });
    }

    /**
     * Posts a form-encoded body with three fixed pairs to the HTTPS URL in params[0] and logs the
     * response message. Every path returns null. Any exception is caught and dropped, including
     * the ClassCastException from a URL that is not HTTPS. The class is static, so it holds no
     * reference to the activity.
     */
    public static class Service extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String path = params[0];
            int statusCode;
            try {
                URL url = new URL(path);
                HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
                // The read timeout is 10 s and the connect timeout is 15 s, both given in
                // milliseconds.
                urlConnection.setReadTimeout(10000);
                urlConnection.setConnectTimeout(15000);
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                // Uri.Builder is used only to percent-encode the pairs; getEncodedQuery returns
                // them as key=value joined by &.
                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("uuid_idempotency_token", "entropy")
                        .appendQueryParameter("tts_model_token", "TM:7wbtjphx8h8v")
                        .appendQueryParameter("inference_text", "Testing");
                String query = builder.build().getEncodedQuery();

                OutputStream os = urlConnection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                // Writing and closing the body sends the request, and getResponseCode then waits
                // for the reply.
                writer.write(query);
                writer.flush();
                writer.close();
                statusCode = urlConnection.getResponseCode();

                if (statusCode == HttpsURLConnection.HTTP_OK) {
                    InputStream is = new BufferedInputStream(urlConnection.getInputStream());
                }
                urlConnection.disconnect();
                Log.e("Cancel", String.valueOf(urlConnection.getResponseMessage()));
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    /**
     * Downloads with a plain URLConnection into the Downloads folder under the external storage
     * root, reporting percent progress to the same views that downloadToFile uses. onPreExecute
     * and onProgressUpdate run on the main thread; doInBackground runs on a worker thread.
     */
    private class DownloadFileFromURLQ extends AsyncTask<String, String, String> {
        /**
         * This PName hides the activity field of the same name, so the name chosen for this task
         * stays with it.
         */
        private String PName = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // downloadIdle is cleared on the main thread before the transfer begins, which blocks
            // a second DownloadFile call right away.
            downloadIdle = false;
            findViewById(R.id.Downlaodrv).setVisibility(View.VISIBLE);
            Log.e("DownlaodFile", "AndroidQ");
            ((ProgressBar) findViewById(R.id.ProgressUpload)).setProgress(0);
            ((TextView) findViewById(R.id.StatusUploading)).setText(String.valueOf(0));
            // The name is chosen on the UI thread before doInBackground, so chosenFileName is read
            // only once.
            if (chosenFileName.equals("null")) {
                int randomNumber = new Random().nextInt(10000000);
                PName = String.valueOf(randomNumber);
            } else {
                PName = chosenFileName;
            }
        }

        @Override
        protected String doInBackground(String... f_url) {
            String wavUrl = null;
            int count;
            try {
                wavUrl = removeTillWord(f_url[0], "https://").split(".wav")[0] + ".wav";
                Log.e("Url", wavUrl);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Error Download...", Toast.LENGTH_SHORT).show();
                return null;
            }
            try {
                URL url = new URL(wavUrl.trim());
                URLConnection connection = url.openConnection();
                connection.connect();
                int lenghtOfFile = connection.getContentLength();
                // The content length comes from the first connection, while the bytes are read
                // through a second connection that openStream opens.
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                File appfolder = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_DOWNLOADS + File.separator + getString(R.string.app_name));
                File appfolder2 = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + getString(R.string.app_name) + File.separator + PName + ".wav");
                if (appfolder2.exists()) {
                    appfolder2.delete();
                }
                if (!appfolder.exists()) {
                    appfolder.mkdirs();
                }
                OutputStream output = new FileOutputStream(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + getString(R.string.app_name) + File.separator + PName + ".wav");
                // Copies in 1 KB chunks and publishes the running percent after each chunk. For
                // example, 3072 of 10240 bytes gives 307200 / 10240 = 30.
                byte data[] = new byte[1024];
                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // Progress arrives as a string and is parsed back to an int for the bar and the label.
            int update = Integer.parseInt(progress[0]);
            ((ProgressBar) findViewById(R.id.ProgressUpload)).setProgress(update);
            ((TextView) findViewById(R.id.StatusUploading)).setText(String.valueOf(update));
        }

        @Override
        protected void onPostExecute(String file_url) {
        }
    }

    /**
     * Same transfer as DownloadFileFromURLQ, but into the public Downloads directory. Its
     * onPostExecute does the completion work: ad, history entry, notification and name reset.
     */
    private class DownloadFileFromURL extends AsyncTask<String, String, String> {
        /**
         * Hides the activity's PName, so the history entry below uses the name chosen in this
         * task's onPreExecute.
         */
        String PName = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            downloadIdle = false;
            findViewById(R.id.Downlaodrv).setVisibility(View.VISIBLE);
            ((ProgressBar) findViewById(R.id.ProgressUpload)).setProgress(0);
            ((TextView) findViewById(R.id.StatusUploading)).setText(String.valueOf(0));
            if (chosenFileName.equals("null")) {
                int randomNumber = new Random().nextInt(10000000);
                PName = String.valueOf(randomNumber);
            } else {
                PName = chosenFileName;
            }
        }

        @Override
        protected String doInBackground(String... f_url) {
            String wavUrl = null;
            int count;
            try {
                wavUrl = removeTillWord(f_url[0], "https://").split(".wav")[0] + ".wav";
                Log.e("Url", wavUrl);
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Error Download...", Toast.LENGTH_SHORT).show();
                return null;
            }
            try {
                URL url = new URL(wavUrl.trim());
                URLConnection connection = url.openConnection();
                connection.connect();
                int lenghtOfFile = connection.getContentLength();
                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                File appfolder2 = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + getString(R.string.app_name) + File.separator + PName + ".wav");
                if (appfolder2.exists()) {
                    appfolder2.delete();
                }
                File appfolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + getString(R.string.app_name));
                if (!appfolder.exists()) {
                    appfolder.mkdirs();
                }
                OutputStream output = new FileOutputStream(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + getString(R.string.app_name) + File.separator + PName + ".wav");
                byte data[] = new byte[1024];
                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;

                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            int update = Integer.parseInt(progress[0]);
            ((ProgressBar) findViewById(R.id.ProgressUpload)).setProgress(update);
            ((TextView) findViewById(R.id.StatusUploading)).setText(String.valueOf(update));
        }

        @Override
        protected void onPostExecute(String dura) {
            // The wait is 3 s, as in downloadToFile. This history entry stores PName without the
            // .wav extension, while downloadToFile stores the name with its extension.
            CountDownTimer cont = new CountDownTimer(3000, 1000) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    final SharedPreferences mPrefs = getSharedPreferences("samir", MODE_PRIVATE);
                    final boolean DAee = mPrefs.getBoolean("samir_value", false);
                    if (!DAee) {
                        Xermed();
                    }
                    findViewById(R.id.Downlaodrv).setVisibility(View.GONE);
                    downloadIdle = true;
                    String currentDateTimeString = new SimpleDateFormat("yyyy-MM-dd  HH:mm", Locale.getDefault()).format(new Date());
                    List_Path.add(new Ite_src(currentDateTimeString, "Locale", PName));
                    SharedPreferences mPrefs5 = getSharedPreferences("SavedFinter", MODE_PRIVATE);
                    SharedPreferences.Editor prefsEditor2 = mPrefs5.edit();
                    String json2 = new Gson().toJson(List_Path);
                    prefsEditor2.putString("MRidat", json2);
                    prefsEditor2.apply();
                    // The notification here shows chosenFileName, not PName, so an unnamed file is
                    // announced as "null.wav".
                    Notification(chosenFileName);
                    chosenFileName = "null";
                    Toast.makeText(MainActivity.this, "\ud83d\udce5  \u00a1Complete!  \ud83d\udce5", Toast.LENGTH_SHORT).show();
                }
            }.start();
        }
    }

    private static String removeTillWord(String inpu, String word) {
        String inp = inpu;
        return inp.substring(inp.indexOf(word));
    }

    /**
     * With one channel id and one notification id, each new notification replaces the previous one
     * instead of stacking.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "my_notification_channelfake";
    private static final int NOTIFICATION_ID = 1;

    /**
     * On Android O and later the channel is created before notifying; repeating the call with the
     * same id does not add a second channel. The text is the given base name followed by ".wav".
     */
    private void Notification(String namefile) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "My Notifications", importance);
            notificationChannel.setDescription("Channel description");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // setSound applies only below Android O; from O on, the channel's settings decide the
        // sound.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Download Complete")
                .setContentText(namefile + ".wav");

        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

}
