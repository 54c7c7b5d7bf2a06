/*
 * Hosts a web-based voice tool in a WebView and drives it with injected JavaScript: it clicks the
 * page's file input, clicks voice cards by index, and pulls generated audio out as base64 through
 * a JavaScript bridge that writes a .wav file under the public Downloads folder. Most actions run
 * only when one of two stored boolean flags is true; otherwise a dialog appears. A background task
 * parses a remote XML list of image and entry pairs into a horizontal list whose taps pick voice
 * cards. Static fields carry the chosen file name and save state from the bridge to a 5-second
 * polling timer, which records history and posts a notification.
 */
package com.alredor.hear.fakeyou;

import static android.os.Environment.DIRECTORY_DOWNLOADS;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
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
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Base64;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.MimeTypeMap;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class dream extends AppCompatActivity {
    /**
     * History of saved files, serialized as JSON under the key "MRidat". onCreate replaces this
     * list with the stored one, and Notification appends to it and writes it back.
     */
    private ArrayList<Ite_src> List_Path = new ArrayList<>();
    private WebView webos;
    /**
     * namegenerate is the base file name picked in the download dialog, read by the static bridge
     * when it writes the file. nametts is the final file name the bridge sets, read by the polling
     * timer to label the history entry and notification. Both are static so the static
     * JavaScriptInterface can reach them.
     */
    private static String namegenerate="", nametts="";
    private static boolean notificationRaound;
    /**
     * Domain label that Fd splices into the base URL for the remote list.
     */
    private final String Equals="mediafire";
    /**
     * Pending WebView file-chooser callback. It is answered either in onActivityResult or with
     * null when a new chooser request replaces it, then cleared.
     */
    private ValueCallback<Uri[]> mUploadMessage;
    private final static int FILECHOOSER_RESULTCODE = 1;
    /**
     * Non-cancelable spinner dialog. It is only built in onCreate when a connection exists, and is
     * later shown and dismissed by the WebViewClient callbacks and by onActivityResult.
     */
    private Dialog processing;
    /**
     * Markers that the bridge adds after a user-requested save. The polling timer treats any
     * non-empty list as a finished save and clears it.
     */
    private static ArrayList<String> completedSaves = new ArrayList<>();
    private EditText mmvp;
    private boolean checkimg = false;
    private Dialog nameDialog;
    private Dialog lit;
    /**
     * The channel id is reused each time, and the fixed notification id makes each new
     * notification replace the previous one.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "my_notification_channelfake";
    private static final int NOTIFICATION_ID = 1;
    /**
     * Filled on LoadsMed's background thread and shown by Recycler once onPostExecute runs on the
     * UI thread.
     */
    private final ArrayList<Item_Wal> effects= new ArrayList<>();
    protected void onCreate(Bundle icicle){
        super.onCreate(icicle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        // An empty argument is not "not-set", so this takes the else branch and applies the
        // language stored in the "Hombre" preferences. This runs before setContentView so the
        // layout's strings resolve in that locale.
        setLocale("");
        setContentView(R.layout.activity_dream);
        // Restores the saved history. fromJson returns null when nothing is stored, so the null
        // check below falls back to an empty list.
        SharedPreferences sharedPreferences = getSharedPreferences("SavedFinter", MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString("MRidat", null);
        Type type2 = new TypeToken<ArrayList<Ite_src>>() {
        }.getType();
        List_Path = gson.fromJson(json, type2);
        if (List_Path == null) {
            List_Path = new ArrayList<>();
        }
        webos = findViewById(R.id.webingdd);
        findViewById(R.id.back).setOnClickListener(v -> onBackPressed());
        // Generate and upload share the same path: connection check, then the flag gate, then
        // Merter. When offline, a banner is shown instead.
        findViewById(R.id.genereate).setOnClickListener(v -> {
            if (EstateConnection.checkConnection(this)) {
                     SharedPreferences sharedPreferences10 = getSharedPreferences("sub", MODE_PRIVATE);
                    SharedPreferences qttyRate =
                            getSharedPreferences("vitwe", Context.MODE_PRIVATE);
                    // Gate used throughout: either flag being true is enough. For example,
                    // vitwe_value=false and sub_value=true still reaches Merter, while both false
                    // leads to Demit.
                    if (qttyRate.getBoolean("vitwe_value", false)|| sharedPreferences10.getBoolean("sub_value", false)){
                        Merter();
                    }else{
                    Demit();
                    }
                } else {
                   Started(getString(R.string.noconnect), true);
                }

        });
        findViewById(R.id.uppload).setOnClickListener(view -> {
            if (EstateConnection.checkConnection(this)) {
                SharedPreferences sharedPreferences10 = getSharedPreferences("sub", MODE_PRIVATE);
                SharedPreferences qttyRate =
                        getSharedPreferences("vitwe", Context.MODE_PRIVATE);
                if (qttyRate.getBoolean("vitwe_value", false)|| sharedPreferences10.getBoolean("sub_value", false)){
                    Merter();
                }else{
                    Demit();
                }
            } else {
                Started(getString(R.string.noconnect), true);
            }
        });
//        deescargar
        findViewById(R.id.onclickdownload).setOnClickListener(view -> {
            SharedPreferences sharedPreferences10 = getSharedPreferences("sub", MODE_PRIVATE);
            SharedPreferences qttyRate =
                    getSharedPreferences("vitwe", Context.MODE_PRIVATE);
            if (qttyRate.getBoolean("vitwe_value", false)|| sharedPreferences10.getBoolean("sub_value", false)){
                DownloadFile();
            }else{
                Demit();
            }

        });
        // The page is loaded only for users who pass the flag gate, but the remote voice list is
        // fetched for everyone who is online. The progress view stays visible until LoadsMed's
        // onPostExecute hides it.
        if (EstateConnection.checkConnection(this)) {
            processing = new Dialog(this);
            processing.setContentView(R.layout.posteando);
            processing.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            processing.setCancelable(false);
            SharedPreferences sharedPreferences10 = getSharedPreferences("sub", MODE_PRIVATE);
            SharedPreferences qttyRate =
                    getSharedPreferences("vitwe", Context.MODE_PRIVATE);
            if (qttyRate.getBoolean("vitwe_value", false)|| sharedPreferences10.getBoolean("sub_value", false)){
                processing.show();
                primary("https://voicechanger.io/");
            }
            findViewById(R.id.mvprogress).setVisibility(View.VISIBLE);
            new LoadsMed().execute();
        } else {
           Started(getString(R.string.noconnect), true);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // chekings restarts itself on every finish, so it must be cancelled here or it keeps
        // firing after the activity is gone. It is null when primary never ran.
        if (chekings != null) {
            chekings.cancel();
        }
    }
    /**
     * "not-set" uses the device default. Any other argument reads "Hombre_value", which defaults
     * to the string form of the current default locale.
     */
    private void setLocale(String lang) {
        final Locale myLocale;
        if (lang.equals("not-set")) {
            myLocale = Locale.getDefault();
        } else{
            SharedPreferences sharedPreferences = getSharedPreferences("Hombre", MODE_PRIVATE);
            myLocale = new Locale(sharedPreferences.getString("Hombre_value", Locale.getDefault() + ""));
        }
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }
    private void DownloadFile( ){
        // Fallback name used when the dialog field is blank, for example "AudioFile4821". The
        // suffix is in the range 0 to 9999.
        String RandomNames10 = "AudioFile" + (new Random()).nextInt(10000);
        if (checkPermission()) {
            if (EstateConnection.checkConnection(this)) {
                nameDialog = new Dialog(this);
                nameDialog.setContentView(R.layout.popop_voice);
                nameDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    nameDialog.findViewById(R.id.cancelokbtn).setOnClickListener(v -> {
                        namegenerate = "";
                        nameDialog.dismiss();
                    });
                    //Descargar
                nameDialog.findViewById(R.id.OkReadyPermised).setOnClickListener(v -> {
                    // Trimmed text becomes the base name, and whitespace-only input falls back to
                    // the random name.
                    if (!TextUtils.isEmpty(((EditText) nameDialog.findViewById(R.id.editname)).getText().toString().trim())) {
                        namegenerate =((EditText)  nameDialog.findViewById(R.id.editname)).getText().toString().trim();
                    } else {
                        namegenerate = RandomNames10;
                    }
                    nameDialog.dismiss();
                    // evaluateJavascript returns the result JSON-encoded, so a string arrives
                    // quoted. The lenient JsonReader unwraps it, and any non-string result such as
                    // null only reaches the log branch.
                    webos.evaluateJavascript("(function() {return document.querySelector (\"div.finished > audio\").src;})();", value -> {
                        JsonReader reader = new JsonReader(new StringReader(value));
                        reader.setLenient(true);
                        try {
                            if (reader.peek() == JsonToken.STRING) {
                                String domStr = reader.nextString();
                                if (domStr != null) {
                                    //Descargable url
                                    Log.e("dddddsss",domStr);
                                    // Running the generated javascript: URL starts an XHR in the
                                    // page. The file is written later and asynchronously, when the
                                    // page calls Android.getBase64FromBlobData.
                                    webos.loadUrl(JavaScriptInterface.getBase64StringFromBlobUrl(domStr, "audio/wav"));
                                    // Marks the save as user-requested so the bridge reports it to
                                    // completedSaves. Downloads that start from the
                                    // DownloadListener do not set this, so they write a file
                                    // without adding a history entry.
                                    saveRequested=1;
                                }  else{
                                    Log.e("POINTER","REPIT");
                                }
                            } else{
                                Log.e("POINTER2","RALT2");
                            }
                        } catch (IOException ignored) {
                            Log.e("POINTER3","RALT3");
                        }
                    });
                });
                    ((EditText)  nameDialog.findViewById(R.id.editname)).setText(namegenerate);
                    nameDialog.setCancelable(false);
                    nameDialog.show();
            }
        } else {
            Toast.makeText(getApplicationContext(),"No permission Storage", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * On Android R and above only write permission is checked. Below R, both read and write must
     * be granted.
     */
    private boolean checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        } else {
            int readPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int writePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return readPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED;
        }
    }
    /**
     * Static flag shared by DownloadFile and the bridge: 1 means a requested save is pending, and
     * 0 means none.
     */
    private static int saveRequested=0;
    private CountDownTimer chekings;
@SuppressLint({"ClickableViewAccessibility", "SetJavaScriptEnabled"})
private void primary(String url1) {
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
    webos.loadUrl(url1);
//Para ver si hay internet la cache es default
    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
    if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
    } else {
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
    }
    webSettings.setAllowFileAccess(true);
    webSettings.setJavaScriptEnabled(true);
    webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
    webSettings.setMediaPlaybackRequiresUserGesture(true);
    webos.getSettings().setDefaultTextEncodingName("utf-8");
    // The bridge is exposed to page scripts under the name "Android", which is the object the
    // injected XHR script calls back into.
    webos.addJavascriptInterface(new JavaScriptInterface(getApplicationContext()), "Android");
    webos.getSettings().setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
    webos.getSettings().setDatabaseEnabled(true);
    webos.getSettings().setUseWideViewPort(true);
    //android js
    webos.addJavascriptInterface(new JavaScriptInterface(getApplicationContext()), "Android");
    webos.getSettings().setPluginState(WebSettings.PluginState.ON);
    webos.getSettings().setSupportMultipleWindows(true);
    webos.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
    // Page-started downloads are routed through the same blob-to-base64 script. A non-blob URL
    // only produces a console message in the page.
    webos.setDownloadListener(new DownloadListener() {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
            Log.e("URLPUT",url);
            // Using Base64StringFromBlobUrl method.
            webos.loadUrl(JavaScriptInterface.getBase64StringFromBlobUrl(url, "audio/wav"));
        }
    });
    webos.setWebChromeClient(new MyWebChromeClient());
    webos.setWebViewClient(new WebViewClient() {
        @Override
        public void onPageFinished(final WebView view, final String urlpp) {
            new CountDownTimer(5000, 1000) {
                public void onTick(long millisUntilFinished) {
                }
                public void onFinish() {
                    if (processing.isShowing()){
                        processing.dismiss();
                    }
                }
            }.start();
        }
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (processing.isShowing()){
                processing.dismiss();
            }
            Started(getString(R.string.noconnect), true);
        }
    });
    ChekingsRetch();
}
    /**
     * A one-shot 5-second timer that starts a new one in onFinish, which polls about every 5
     * seconds. Only the latest timer is kept in chekings, so onDestroy cancels the live one.
     */
    private void ChekingsRetch() {
        chekings = new CountDownTimer(5000, 1000) {
            public void onTick(long millisUntilFinished) {
            }
            public void onFinish() {
                //Verifica cada cierto tiempo si se genero el audio
                if(completedSaves.size()>0){
                    Log.e("POINTER342", "RALT");
                    Log.e("POINTER342", completedSaves.get(0));
                    completedSaves.clear();
                    saveRequested=0;
                    notificationRaound=false;
                    Notification(nametts);
                }
                ChekingsRetch();
            }
        }.start();
    }
/**
 * Shown instead of the gated action when neither stored flag is true. Its only button dismisses
 * it.
 */
private void Demit() {
    lit = new Dialog(this);
    lit.setContentView(R.layout.popop_fusti);
    lit.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    lit.findViewById(R.id.OkReadyPermised).setOnClickListener(v -> lit.dismiss());
    ((TextView) lit.findViewById(R.id.titielderw)).setText(getString(R.string.resssta));
    lit.setCancelable(false);
    lit.show();
}
    /**
     * Bridge called from page JavaScript. Its state is static, so each new instance overwrites the
     * shared context, and the mime type set by getBase64StringFromBlobUrl is later read by the
     * file writer.
     */
    public static class JavaScriptInterface {
        private static String fileMimeType;
        private static Context context;
        // Need to accept one parameter which class that accepts JavaScript methods
        public JavaScriptInterface(Context c) {
            context = c;
        }
        @JavascriptInterface
        public static void getBase64FromBlobData(String base64Data) throws IOException {
            convertBase64StringToFileAndStoreIt(base64Data);
        }
        /**
         * Returns a javascript: URL that fetches the blob, reads it as a data URL and passes that
         * to Android.getBase64FromBlobData. It records mimetype for the writer. For example, a URL
         * starting with "blob" yields the XHR script, and an https URL yields only a console log.
         */
        public static String getBase64StringFromBlobUrl(String blobUrl, String mimetype) {
            if(blobUrl.startsWith("blob")){
                fileMimeType = mimetype;
                return "javascript: var xhr = new XMLHttpRequest();" +
                        "xhr.open('GET', '"+ blobUrl +"', true);" +
                        "xhr.setRequestHeader('Content-type','"+mimetype+";charset=UTF-8');" +
                        "xhr.responseType = 'blob';" +
                        "xhr.onload = function(e) {" +
                        "    if (this.status == 200) {" +
                        "        var blobFile = this.response;" +
                        "        var reader = new FileReader();" +
                        "        reader.readAsDataURL(blobFile);" +
                        "        reader.onloadend = function() {" +
                        "            base64data = reader.result;" +
                        "            Android.getBase64FromBlobData(base64data);" +
                        "        }" +
                        "    }" +
                        "};" +
                        "xhr.send();";
            }
            return "javascript: console.log('It is not a Blob URL');";
        }
        /**
         * Writes the decoded audio to Downloads/<app_name>/<namegenerate>_.wav. A base name "song"
         * gives "song_.wav", and an empty base name gives "_.wav".
         */
        private static void convertBase64StringToFileAndStoreIt(String base64Audio) throws IOException {
            final DateFormat dateFormat = DateFormat.getDateTimeInstance();
            String date = dateFormat.format(new Date());
            date = date.replaceFirst(", ", "_");
            date = date.replaceAll(" ", "_");
            date = date.replaceAll(":", "-");
            Log.d("fileMimeType ====> ", fileMimeType);
            final MimeTypeMap mime = MimeTypeMap.getSingleton();
            String extension = mime.getExtensionFromMimeType(fileMimeType);
            String output =  namegenerate;
                File file = new File(Environment.getExternalStoragePublicDirectory(DIRECTORY_DOWNLOADS) + File.separator + context.getString(R.string.app_name) + File.separator + output + "_" + ".wav");
                File baseDir = new File(Environment.getExternalStoragePublicDirectory(DIRECTORY_DOWNLOADS) + File.separator + context.getString(R.string.app_name));
                // Names that resolve outside the app folder are refused before anything is
                // written. For example, a base name of "../x" has a canonical path outside
                // baseDir, so only a failure toast is shown.
                if (!file.getCanonicalPath().startsWith(baseDir.getCanonicalPath() + File.separator)) {
                    Toast.makeText(context, "FAILED TO DOWNLOAD THE FILE!", Toast.LENGTH_SHORT).show();
                    return;
                }
                baseDir.mkdirs();
                // Both branches delete an existing file with the same name, so the new write
                // replaces it. Above P, the path is built from the storage root plus "Download".
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    final File output_file = new File(Environment.getExternalStoragePublicDirectory(DIRECTORY_DOWNLOADS) + File.separator + context.getString(R.string.app_name));
                    File w = new File(Environment.getExternalStoragePublicDirectory(DIRECTORY_DOWNLOADS) + File.separator + context.getString(R.string.app_name) + File.separator + output + "_" + ".wav");
                    if (w.exists()) {
                        w.delete();
                    }
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    final File output_file = new File(Environment.getExternalStorageDirectory(), "Download" + File.separator + context.getString(R.string.app_name));
                    File w =  new File(Environment.getExternalStorageDirectory() + File.separator + "Download" + File.separator + context.getString(R.string.app_name) + File.separator + output + "_" + ".wav");
                    if (w.exists()) {
                        w.delete();
                    }
                }
                // Set before the write, so the polling timer labels the entry with this name even
                // if the write below fails.
                nametts = output + "_" + ".wav";
                byte[] audioBytes = null;
                FileOutputStream os;
                // Strips the data-URL header, for example "data:audio/wav;base64,", then decodes
                // the rest with default Base64 flags. fileMimeType is inserted into the regex, so
                // it must match the type the script produced.
                audioBytes = Base64.decode(base64Audio.replaceFirst("^data:"+fileMimeType+";base64,", ""), 0);
                try {
                    os = new FileOutputStream(file);
                    os.write(audioBytes);
                    os.flush();
                    os.close();
                } catch (Exception e) {
                    Toast.makeText(context, "FAILED TO DOWNLOAD THE FILE!", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            if (file.exists()) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
                String mimeType = mime.getMimeTypeFromExtension("wav");
                intent.setDataAndType(uri,mimeType);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            Toast.makeText(context, "FILE DOWNLOADED!", Toast.LENGTH_SHORT).show();
            // Only saves started from the download dialog are reported to the polling timer.
            if(saveRequested==1){
                saveRequested=0;
                completedSaves.add("venadp");
            }
        }
    }
    /**
     * Appends a history entry stamped with the pattern "yyyy-MM-dd  HH:mm" (two spaces) and the
     * fixed path text "Locale". It rewrites the whole list under "MRidat", the key onCreate reads
     * back, then shows a toast and a notification.
     */
    private void Notification(String nam) {
        final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm", Locale.getDefault());
        String date = dateFormat.format(new Date());
        List_Path.add(new Ite_src(date, "Locale", nam));
        SharedPreferences sharedPreferences = getSharedPreferences("SavedFinter", MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(List_Path);
        prefsEditor.putString("MRidat", json);
        prefsEditor.apply();
        Toast.makeText(this, "\uD83D\uDCE5 " + " " + "\u00A1Complete!" + " " + "\uD83D\uDCE5", Toast.LENGTH_SHORT).show();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O. Creating the channel again with the same id on each
        // call does not create a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "My Notifications", importance);
            // Configure the notification channel
            notificationChannel.setDescription("Channel description");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.enableVibration(true);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Download Complete")
                .setContentText(nam);

        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }
   /**
    * Answers the page's file-input requests with a system picker limited to audio files.
    */
   private class MyWebChromeClient extends WebChromeClient {
        @Override
        public boolean onShowFileChooser(WebView mWebView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            // An unanswered earlier callback is completed with null before the new one is stored,
            // so the WebView never has two requests pending.
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
            }
            mUploadMessage = filePathCallback;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("audio/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
            return true;
        }
    }
    /**
     * Clicks the first input under the page's input section, which makes the page request a file
     * and triggers onShowFileChooser. If the selector matches nothing, the script fails inside the
     * page and nothing happens on the Java side.
     */
    private void Merter() {
        String jscMacro = "javascript: var firstBtn = document.querySelector (\"section.input > div > div > input\");\n" +
                "firstBtn.click();";
        webos.loadUrl(jscMacro);
    }
        /**
         * Clicks the page's voice card at index pos, so it depends on the list order matching the
         * page's card order. The three string parameters are not read.
         */
        private void Centodata(int pos, String caridad1, String codes, String texttospeech) {
            String jscMacro = "javascript: var l=document.getElementsByClassName('voice-card')[" + pos + "].click();";
            webos.loadUrl(jscMacro);
            findViewById(R.id.giif).setVisibility(View.VISIBLE);
            Log.e("Cambiotemas", "2");
        }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage) {
                return;
            }
            if (null == intent || resultCode != RESULT_OK) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
                return;
            }
            Uri[] results = null;
            String dataString = intent.getDataString();

            // Only the intent's single data URI is read. When it is absent, results stays null and
            // is still delivered below.
            if (dataString != null) {
                results = new Uri[]{Uri.parse(dataString)};
            }
            checkimg = true;
            processing.show();
            // The spinner stays up for 6 seconds after a file is picked, then closes.
            new CountDownTimer(6000, 1000) {
                public void onTick(long millisUntilFinished) {
                }
                public void onFinish() {
                    processing.dismiss();
                }
            }.start();
           ((TextView) findViewById(R.id.sssa)).setText("Audio Selected");
            mUploadMessage.onReceiveValue(results);
            mUploadMessage = null;
        }
    }
    /**
     * One remote list entry: an image URL and the text read from its url tag.
     */
    private static class Item_Wal{
        String Img,nam;

        private Item_Wal(String img, String nam) {
            Img = img;
            this.nam = nam;
        }

        private String getImg() {
            return Img;
        }

        private String getNam() {
            return nam;
        }
    }
    /**
     * Fetches a hosted page, extracts a download link from it, and parses the linked XML into
     * effects on a background thread. onPostExecute then shows the list or an error banner.
     */
    @SuppressLint("StaticFieldLeak")
    private class LoadsMed extends AsyncTask<String, String, String>
    {   private Exception exception;
        private Context context;
        protected void onPreExecute() { super.onPreExecute();}
            protected String doInBackground(String... f_url) {
                try {
                    // The first removeTillWord cuts the page to start at the first href attribute
                    // pointing at a "download" host. The split drops everything from the closing
                    // quote and bracket onward, and the second removeTillWord drops the leading
                    // href=" text. If the marker is missing, link becomes "" and new URL throws
                    // MalformedURLException, which leads to the error banner.
                    String link =removeTillWord(removeTillWord(getwebsite(Fd()+"eccx4vccm8ttqsi/Programador.xml/file"),"href=\"https://download").split("\">")[0],"https://");
                    URL url2 = new URL(link);
                    XmlPullParserFactory pullParserFactory;
                    pullParserFactory = XmlPullParserFactory.newInstance();
                    pullParserFactory.setNamespaceAware(false);
                    XmlPullParser parser = pullParserFactory.newPullParser();
                    parser.setInput(getInputStream(url2), "UTF-8");
                    // inentry is true only between Version start and end tags. Each url tag pairs
                    // with the most recent Imag value, with square brackets removed. For example,
                    // Imag "[a]", url "[b]", url "[c]" gives (a,b) and (a,c).
                    Boolean inentry = false;
                    int eventType = parser.getEventType();
                    String Imag="";
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        if (eventType == XmlPullParser.START_TAG) {
                            if (parser.getName().equalsIgnoreCase("Version")) {
                                inentry = true;
                            } else if (parser.getName().equalsIgnoreCase("Imag")) {
                                if (inentry) {
                                    Imag = parser.nextText().replace("[", "").replace("]", "");
                                }
                            } else if (parser.getName().equalsIgnoreCase("url")) {
                                if (inentry) {
                                    String nam = parser.nextText().replace("[", "").replace("]", "");
                                    effects.add(new Item_Wal(Imag, nam));
                                }
                            }
                        } else if (eventType == XmlPullParser.END_TAG && parser.getName().equalsIgnoreCase("Version")) {
                            inentry = false;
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
             * Any parsed entry shows the list, even if an exception stopped parsing partway. With
             * no entries and no exception, the progress view stays visible.
             */
            protected void onPostExecute(String file_url) {
                if(effects.size()>0){
                Recycler();
                findViewById(R.id.mvprogress).setVisibility(View.GONE);
                } else if (exception != null) {
                findViewById(R.id.mvprogress).setVisibility(View.GONE);
                Started(getString(R.string.error), true);
                }
            }

            protected void onProgressUpdate(String... progress) {
            }
        }
    private  InputStream getInputStream(URL url) throws IOException {
        return url.openConnection().getInputStream();
    }

    /**
     * Returns the whole response body with a newline after each line, decoded as windows-1251, or
     * "" on any failure after a toast posted to the UI thread. It relaxes StrictMode's thread
     * policy on the calling thread.
     */
    private String getwebsite(String website) {
        String result = "";
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        String line;
        StringBuilder builder = new StringBuilder();
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = new HttpGet(website);
        try {
            HttpResponse response = httpClient.execute(httpGet);
            HttpEntity entity = response.getEntity();
            InputStream stream = entity.getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "windows-1251"), 8);
            while ((line = reader.readLine()) != null) {
                builder.append(line + "\n");
            }
            result = builder.toString();
            stream.close();
        } catch (Exception ee) {
            ee.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(dream.this, "Error", Toast.LENGTH_LONG).show();
                }
            });
        }
        return result;
    }

        /**
         * Returns the text from the first occurrence of word onward, word included, or "" when
         * word is absent. For example, "abcXYZ" with "XY" gives "XYZ".
         */
        private static String removeTillWord(final String inpu, final String word) {
            int index = inpu.indexOf(word);
            return index < 0 ? "" : inpu.substring(index);
        }

    /**
     * Shows effects in a horizontal, non-reversed list.
     */
    private void Recycler(){
            RecyclerView rview=findViewById(R.id.rvvoicess);
            LinearLayoutManager linearLayoutManager=  new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false);
            rview.setLayoutManager(linearLayoutManager);
            RecyclerViewAdapterItem aop=new RecyclerViewAdapterItem(dream.this,effects);
                rview.setAdapter(aop);
    }

    /**
     * Holds the same effects list instance passed in, so it reflects what LoadsMed added.
     */
    private class RecyclerViewAdapterItem  extends RecyclerView.Adapter<RecyclerViewAdapterItem.ViewHolder>{
        private ArrayList<Item_Wal> UtinC=new ArrayList<>();
        private Context mContext;
        public RecyclerViewAdapterItem(Context context, ArrayList<Item_Wal> UtingCapsF) {
            UtinC=UtingCapsF;
            mContext=context;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mx, parent, false);
            return new RecyclerViewAdapterItem .ViewHolder(view);
        }
        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            Glide.with(getApplicationContext()).asBitmap().load(UtinC.get(position).getImg()).into(holder.img);
            // The position is captured at bind time and used both to index UtinC and as the
            // voice-card index passed to Centodata.
            holder.img.setOnClickListener(v ->{
                    SharedPreferences sharedPreferences10 = getSharedPreferences("sub", MODE_PRIVATE);
                    SharedPreferences qttyRate =
                            getSharedPreferences("vitwe", Context.MODE_PRIVATE);
                    if (qttyRate.getBoolean("vitwe_value", false)|| sharedPreferences10.getBoolean("sub_value", false)){
                findViewById(R.id.giif).setVisibility(View.GONE);
                        // Copies the tapped entry's image into the large preview before the page
                        // card is clicked.
                        Glide.with(getApplicationContext()).asBitmap().load(UtinC.get(position).getImg()).into(((ImageView) findViewById(R.id.imgspessh)));
                        Centodata(position,"","","");}else{Demit();}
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
                img= itemView.findViewById(R.id.imgeperson);
            }

        }
    }
    /**
     * Base URL built from Equals. LoadsMed appends a file path to it.
     */
    private String Fd(){
        return "https://www."+Equals+".com/file/";
    }
    @SuppressLint("SetTextI18n")
    private void Started(String imgf, boolean cos){
        if(cos){
            ((ImageView) findViewById(R.id.mat)).setImageResource(R.drawable.notconecction);
        }else{
            ((ImageView) findViewById(R.id.mat)).setImageResource(R.drawable.notuser);
        }
        ((TextView)findViewById(R.id.titlestalte)).setText(imgf);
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
     * One saved-file history entry, stored by Gson under the field names date, path and name.
     */
    private class Ite_src {
        private String date=null;
        private String path=null;
        private String name=null;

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
 }
