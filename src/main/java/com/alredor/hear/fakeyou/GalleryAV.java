/*
 * Lets the user browse, preview and buy avatar skins. On creation it shows an intro dialog, then
 * LoadDataBaseExplict fetches an XML catalog through a file-host page and parses it into ITEMSKING
 * entries. LoadRecycler then shows those entries in a horizontal list, and tapping one calls
 * PrewSking, which records that skin's two file paths and its name. Buying spends 10 coins stored
 * in SharedPreferences and starts DownloadFileFromURLQ for the "-pre" GIF; only on its success
 * does it start DownloadFileFromURLK for the "-Pos" GIF, and each saves its file path under its
 * own preferences key. OcuapateCheck is shared by Processign and both tasks, so a second purchase
 * is refused while the chain runs.
 */
package com.alredor.hear.fakeyou;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class GalleryAV extends AppCompatActivity {
    /**
     * Intro dialog, shown on every creation and reopened from CirleViewPre while it is not already
     * showing.
     */
    Dialog Enva;
    MediaPlayer mp;
    private Dialog Envaxx;
    /**
     * True from the start of the first download until the second download finishes or a download
     * fails. While set, Processign only shows a toast, so coins are not spent twice for
     * overlapping downloads.
     */
    private boolean OcuapateCheck = false;
    String ADI = "youfakesa";
    /**
     * Catalog entries, appended on the loader's worker thread and then handed to the adapter as
     * the same list object, so shuffling it also reorders what the list shows.
     */
    private ArrayList<ITEMSKING> ListSkin = new ArrayList<>();
    /**
     * Selection written by PrewSking; both download tasks read these when they build their request
     * and file names.
     */
    private String SelectedOnPre, SeletedOnPost, selectedName = null;
    /**
     * Host name placed into the address that Fd builds.
     */
    private String Equals = "mediafire";
    /**
     * A fixed notification id, so each completion notification replaces the previous one rather
     * than stacking.
     */
    private static final String NOTIFICATION_CHANNEL_ID = "my_notification_channel";
    private static final int NOTIFICATION_ID = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait on every API level except 26 (Oreo).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        setContentView(R.layout.activity_gallery_av);
        Enva = new Dialog(this);
        Enva.setContentView(R.layout.avatar_end);
        Enva.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Enva.findViewById(R.id.textdso).setOnClickListener(view -> Enva.dismiss());
        Enva.findViewById(R.id.okAvatarPrew).setOnClickListener(view -> openAvatarCreator());
        // Picks the dialog image from the device language; matches with a plain word behaves as
        // exact equality, so a Brazilian Portuguese locale (language "pt") gets the pt image, "es"
        // or "mx" get es, and anything else gets en.
        String LocalyString = Locale.getDefault().getLanguage();
        if (LocalyString.toLowerCase().trim().matches("pt")) {
            Log.e("Locality", "Portugal");
            Enva.findViewById(R.id.imageavatarprew).setBackgroundResource(R.drawable.avats_pt);
        } else if (LocalyString.toLowerCase().trim().matches("es") || Locale.getDefault().getLanguage().toLowerCase().trim().matches("mx")) {
            Log.e("Locality", "Español");
            Enva.findViewById(R.id.imageavatarprew).setBackgroundResource(R.drawable.avats_es);
        } else {
            Log.e("Locality", "Inglis");
            Enva.findViewById(R.id.imageavatarprew).setBackgroundResource(R.drawable.avats_en);
        }
        Enva.show();
        findViewById(R.id.CirleViewPre).setOnClickListener(view -> {
            if (!Enva.isShowing()) {
                Enva.show();
            }
        });
        mp = new MediaPlayer();
        findViewById(R.id.OnbackTextvf).setOnClickListener(view -> onBackPressed());
        findViewById(R.id.OnBackAddCmdvf).setOnClickListener(view -> onBackPressed());
        // Buying needs a connection, at least 10 coins and write-storage permission, checked in
        // that order. Without the permission the request is made and the purchase does not start
        // on that tap.
        findViewById(R.id.OkCmdSkin).setOnClickListener(view -> {
            if (EstateConnection.checkConnection(this)) {
                int CoinsSik = getSharedPreferences("SiriCoins", MODE_PRIVATE).getInt("SiriCoins_Value", 0);
                // With 9 coins, for example, the user gets a toast and the Value screen opens with
                // extra 0, and no download starts.
                if (CoinsSik >= 10) {
                    if (EstateConnection.checkConnection(this)) {
                        if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            Processign();
                        } else
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2436);
                    } else ShowMessageOffile();
                } else {
                    Toast.makeText(getApplicationContext(), "¡Not Coins!", Toast.LENGTH_SHORT).show();
                    Intent ShooOn = new Intent(this, Value.class);
                    ShooOn.putExtra("keyConectonDonate", 0);
                    startActivity(ShooOn);
                    overridePendingTransition(R.anim.zom_reactive, R.anim.static_animation);
                }
            } else ShowMessageOffile();
        });
        // The spinner stays visible until LoadRecycler hides it after the catalog task ends.
        findViewById(R.id.PbLoading).setVisibility(View.VISIBLE);
        // The catalog's file-page path is appended to the Fd prefix inside the task.
        if (EstateConnection.checkConnection(this))
            new LoadDataBaseExplict().execute("rqxe7h7aad4vnlm/Skins.xml/file");
        else ShowMessageOffile();
    }

    /**
     * Shows the offline banner with an animation and hides it after 5 seconds; onTick does
     * nothing, so the 1 ms tick interval only matters for the finish time.
     */
    private void ShowMessageOffile() {
        Animation CopyP = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zom_reactive);
        RelativeLayout statex = findViewById(R.id.RbState);
        statex.setAnimation(CopyP);
        statex.setVisibility(View.VISIBLE);
        CountDownTimer Invalite = new CountDownTimer(5000, 1) {
            @Override
            public void onTick(long progress) {
            }

            @Override
            public void onFinish() {
                statex.setVisibility(View.GONE);
            }
        }.start();
    }


    /**
     * Reads the stored flag, which defaults to false when it was never written.
     */
    private boolean CheckDelta() {
        SharedPreferences Delta_Value_Settings = getSharedPreferences("pref_delta", MODE_PRIVATE);
        Boolean Vala = Delta_Value_Settings.getBoolean("pref_delta_value", false);
        return Vala == true;
    }

    /**
     * Opens CreatingA with the same zoom transition used for the coin screen.
     */
    private void openAvatarCreator() {
        Intent Ericson = new Intent(GalleryAV.this, CreatingA.class);
        startActivity(Ericson);
        overridePendingTransition(R.anim.zom_reactive, R.anim.static_animation);
    }


    /**
     * Spends 10 coins, committed synchronously (for example 25 becomes 15), then starts the first
     * download. The flag check works because the task's onPreExecute runs inside execute() on the
     * main thread, so OcuapateCheck is already true when this method returns.
     */
    private void Processign() {
        if (!OcuapateCheck) {
            int CoinsSik = getSharedPreferences("SiriCoins", MODE_PRIVATE).getInt("SiriCoins_Value", 0);
            CoinsSik -= 10;
            SharedPreferences.Editor original = getSharedPreferences("SiriCoins", Context.MODE_PRIVATE).edit();
            original.putInt("SiriCoins_Value", CoinsSik);
            original.commit();
            Toast.makeText(getApplicationContext(), "Downloading...", Toast.LENGTH_LONG).show();
            new DownloadFileFromURLQ().execute(SelectedOnPre);
        } else {
            Toast.makeText(getApplicationContext(), "Moment...", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Maps the stored voice script path to a language code by exact string comparison; any other
     * stored path gives "OTROS".
     */
    private String CheckVoiceLatin() {
        String scrip = getSharedPreferences("VoiceSrouc", MODE_PRIVATE).getString("VoiceSource_Scrip", null);
        if (scrip.equals("/s/SCRIPT_ID_MX/exec")) {
            return "MX";
        } else if (scrip.equals("/s/SCRIPT_ID_ES/exec")) {
            return "ES";
        } else if (scrip.equals("/s/SCRIPT_ID_PT/exec")) {
            return "PT";
        } else if (scrip.equals("/s/SCRIPT_ID_EN/exec")) {
            return "EN";
        } else {
            return "OTROS";
        }
    }


    /**
     * Runs on the main thread from the catalog task's onPostExecute, whether parsing succeeded,
     * partly succeeded or failed.
     */
    private void LoadRecycler() {
        ProgressBar Bar = findViewById(R.id.PbLoading);
        Bar.setVisibility(View.GONE);
        // A failed load gives no complete skin: nothing is previewed and the buy button stays
        // disabled.
        if (ListSkin.isEmpty()) {
            return;
        }
        findViewById(R.id.OkCmdSkin).setEnabled(true);
        // The shuffle happens before the preview and the adapter, so the previewed skin is always
        // the one at list position 0 and the order differs on each load.
        Collections.shuffle(ListSkin);
        PrewSking(ListSkin.get(0).getImg(), ListSkin.get(0).getName(), ListSkin.get(0).getGoPre(), ListSkin.get(0).getGoPro());
        LinearLayoutManager skin = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        RecyclerView cmd = findViewById(R.id.item_skins);
        cmd.setLayoutManager(skin);
        RecyclerViewAdapterItem Apt = new RecyclerViewAdapterItem(this, ListSkin);
        cmd.setAdapter(Apt);
    }

    /**
     * Trims the two paths because each is appended to the Fd prefix to form a page address, and
     * stray spaces would end up inside it.
     */
    private void PrewSking(String img, String name, String pre, String pos) {
        SelectedOnPre = pre.trim();
        SeletedOnPost = pos.trim();
        selectedName = name;
        LinearLayout previewLayout = findViewById(R.id.LinearDesing);
        previewLayout.setVisibility(View.VISIBLE);
        Animation Copy = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
        ImageView view = findViewById(R.id.main_activity_gif_vie);
        TextView nameView = findViewById(R.id.name_skincc);
        // Glide loads the image asynchronously into the preview, and the fade-in animation is
        // applied to both the image and the name.
        Glide.with(this).asBitmap().load(img).into(view);
        view.setAnimation(Copy);
        nameView.setAnimation(Copy);
        nameView.setText(name);
    }

    /**
     * Downloads and parses the skin catalog in the background, then hands control to LoadRecycler.
     */
    private class LoadDataBaseExplict extends AsyncTask<String, String, String> {

        private Context context;
        private Exception exception;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clears on the main thread before doInBackground starts adding, so a reload does not
            // keep old entries.
            ListSkin.clear();
        }

        @Override
        protected void onProgressUpdate(String... progress) {

        }

        @Override
        protected String doInBackground(String... f_url) {
            try {
                String DataBases = Fd() + f_url[0];
                // Scrape the direct download link out of the file page
                String DbReurn = removeTillWord(removeTillWord(getwebsite(DataBases), "href=\"https://download").split("\">")[0], "https://");
                URL DB = new URL(DbReurn);
                XmlPullParserFactory xpp = XmlPullParserFactory.newInstance();
                xpp.setNamespaceAware(false);
                XmlPullParser myparer = xpp.newPullParser();
                myparer.setInput(getInputStream(DB), "UTF-8");
                String img = null;
                String name = null;
                String prePath = null;
                String postPath = null;
                // Only tags between <Skins> and </Skins> are read, and tags outside that element
                // are ignored.
                Boolean insideSkins = false;
                int x = myparer.getEventType();
                while (x != XmlPullParser.END_DOCUMENT) {
                    // An entry is added only when its goPost tag is read, using whatever img, name
                    // and goPre were last seen. These variables are never reset, so an entry
                    // missing its img reuses the previous entry's img.
                    if (x == XmlPullParser.START_TAG) {

                        if (myparer.getName().equalsIgnoreCase("Skins")) {
                            insideSkins = true;
                        } else if (myparer.getName().equalsIgnoreCase("img")) {
                            if (insideSkins) {
                                // nextText reads the element's text and moves to its end tag;
                                // brackets are stripped and the text trimmed, so "[ a.png ]"
                                // becomes "a.png".
                                img = myparer.nextText().replace("[", "").replace("]", "").trim();
                            }
                        } else if (myparer.getName().equalsIgnoreCase("name")) {
                            if (insideSkins) {
                                name = myparer.nextText().replace("[", "").replace("]", "").trim();
                            }
                        } else if (myparer.getName().equalsIgnoreCase("goPre")) {
                            if (insideSkins) {
                                prePath = myparer.nextText().replace("[", "").replace("]", "").trim();
                            }
                        } else if (myparer.getName().equalsIgnoreCase("goPost")) {
                            if (insideSkins) {
                                postPath = myparer.nextText().replace("[", "").replace("]", "").trim();
                                ListSkin.add(new ITEMSKING(img, name, prePath, postPath));
                            }
                        }
                    } else if (x == XmlPullParser.END_TAG && myparer.getName().equalsIgnoreCase("Skins")) {
                        insideSkins = false;
                    }
                    x = myparer.next();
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
         * Always runs on the main thread after doInBackground, even after an exception.
         */
        protected void onPostExecute(String file_url) {
            LoadRecycler();
        }
    }

    /**
     * Shows the catalog as cards; each card's button previews that skin through PrewSking.
     */
    private class RecyclerViewAdapterItem extends RecyclerView.Adapter<RecyclerViewAdapterItem.ViewHolder> {
        private static final String TAG = "RecyclerViewAdapter";
        private ArrayList<ITEMSKING> UtinC = new ArrayList<>();
        private Context mContext;

        public RecyclerViewAdapterItem(Context contextF, ArrayList<ITEMSKING> UtingCapsF) {
            this.UtinC = UtingCapsF;
            this.mContext = contextF;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sking, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            final ITEMSKING modelFeedback = UtinC.get(position);
            String PortadaInt = modelFeedback.getImg();
            Glide.with(mContext).asBitmap().load(PortadaInt).into(holder.img);
            holder.name.setText(modelFeedback.getName());
            // The listener is set again on every bind, so a recycled holder always previews the
            // entry it currently shows.
            holder.btn.setOnClickListener(view -> PrewSking(modelFeedback.getImg(), modelFeedback.getName(), modelFeedback.getGoPre(), modelFeedback.getGoPro()));

        }

        @Override
        public int getItemCount() {
            return UtinC.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            final ImageView img;
            final TextView name;
            final Button btn;

            public ViewHolder(View itemView) {
                super(itemView);
                img = itemView.findViewById(R.id.img_skin);
                name = itemView.findViewById(R.id.name_skin);
                btn = itemView.findViewById(R.id.ok_skin);
            }
        }
    }

    /**
     * Holds one catalog entry; goPro holds the text of the goPost tag, and goPre the text of
     * goPre.
     */
    private static class ITEMSKING {
        String img, name, goPre, goPro;

        private ITEMSKING(String Im, String Nm, String Ds, String Src) {
            this.img = Im;
            this.name = Nm;
            this.goPre = Ds;
            this.goPro = Src;
        }

        private String getImg() {
            return img;
        }

        private String getName() {
            return name;
        }

        private String getGoPre() {
            return goPre;
        }

        private String getGoPro() {
            return goPro;
        }
    }

    /**
     * Builds the file-page prefix ending in a slash, to which callers append a file path such as
     * the catalog's "…/Skins.xml/file".
     */
    private String Fd() {
        return "https://www." + Equals + ".com/file/";
    }

    /**
     * Creates the channel on Android 8 and later before posting; creating a channel whose id
     * already exists does not make a second one. The notification uses the default notification
     * sound and the launcher icon.
     */
    private void Notification(String Tittle, String Message) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "My Notifications", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("Channel description");
            channel.enableLights(true);
            channel.setLightColor(Color.BLUE);
            channel.enableVibration(true);
            notificationManager.createNotificationChannel(channel);
        }
        Uri soun = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID).setSound(soun).setSmallIcon(R.mipmap.ic_launcher).setContentTitle(Tittle).setContentText(Message);
        Notification notification = builder.build();
        notificationManager.notify(NOTIFICATION_ID, notification);
    }


    /**
     * Rejects names whose canonical path does not lie strictly inside the directory. For example,
     * a selectedName of "../x" resolves to the parent directory and throws an IOException, which
     * the download's catch reports.
     */
    private static File fileInDirectory(File directory, String name) throws IOException {
        File file = new File(directory, name);
        if (!file.getCanonicalPath().startsWith(directory.getCanonicalPath() + File.separator)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    /**
     * Keeps the text from the first match of word onward. When word is missing it gives "", which
     * the callers' new URL turns into a MalformedURLException.
     */
    private static String removeTillWord(String input, String word) {
        int index = input.indexOf(word);
        // For example, input "abc href=x" with word "href" gives "href=x".
        String trimmed = index < 0 ? "" : input.substring(index);
        return trimmed;
    }

    /**
     * A failed connection throws its IOException to the caller.
     */
    private InputStream getInputStream(URL url) throws IOException {
        return url.openConnection().getInputStream();
    }

    /**
     * Fetches a page as text, with a newline added after each line. On any error it returns the
     * empty string, and the later removeTillWord call then gives its caller "" as the address.
     */
    private String getwebsite(String XX) {
        String returj = "";
        // Relaxes StrictMode for the calling thread, which is the AsyncTask worker that runs
        // doInBackground.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        InputStream in = null;
        HttpClient httpclient = new DefaultHttpClient();
        HttpGet request = new HttpGet(XX);
        try {
            HttpResponse response = httpclient.execute(request);
            HttpEntity entity = response.getEntity();
            in = entity.getContent();
            // Decodes as windows-1251 with an 8-character buffer; the markers searched for later
            // are plain ASCII, so the charset does not affect finding them.
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "windows-1251"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            returj = sb.toString();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            // This runs on a worker thread, since the AsyncTasks call it from doInBackground, so
            // the toast is posted to the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(GalleryAV.this, "Error 404", Toast.LENGTH_LONG).show();
                }
            });
        }
        return returj;
    }

    /**
     * First step of the purchase: resolves and saves the selected skin's "-pre" GIF, then starts
     * the "-Pos" download if it succeeded.
     */
    private class DownloadFileFromURLQ extends AsyncTask<String, String, String> {
        private Exception exception;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set here rather than in doInBackground so the flag is already true on the main
            // thread before any later tap is handled.
            OcuapateCheck = true;
            ((ProgressBar) findViewById(R.id.pbProcessigSkin)).setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... f_url) {
            String ModyAx = "";
            try {
                String VokuObf = Fd() + f_url[0];
                String VoKuObfSi = removeTillWord(removeTillWord(getwebsite(VokuObf), "href=\"https://download").split("\">")[0], "https://");
                ModyAx = VoKuObfSi.
                        replaceAll("\"", "").
                        replaceAll("id=\"downloadButton", "").
                        replaceAll("id=downloadButton", "");
                Log.e("DownlaodXXXXFile", "AndroidQ: " + ModyAx);
            } catch (Exception e) {
                exception = e;
                // Runs on the background thread, so the toast is posted to the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Error Download...", Toast.LENGTH_SHORT).show();
                    }
                });
                return null;
            }
            try {
                URL urlxx = new URL(ModyAx.trim());
                URLConnection conection = urlxx.openConnection();
                conection.connect();
                // The length only scales the progress; for example a 2048-byte file reports 50
                // after the first 1024 bytes.
                int lenghtOfFile = conection.getContentLength();
                // openStream opens a second connection to the same URL, separate from the one used
                // above for the length.
                InputStream input = new BufferedInputStream(urlxx.openStream(), 8192);
                ContextWrapper cw = new ContextWrapper(getApplicationContext());
                // getDir gives an app-private directory named "app_" plus the files directory's
                // name, creating it if needed.
                File directory = cw.getDir(getFilesDir().getName(), Context.MODE_PRIVATE);
                // Any earlier file of the same name is deleted, so the copy always starts from an
                // empty file.
                File mypath = fileInDirectory(directory, selectedName + "-pre.gif");
                if (mypath.exists()) {
                    mypath.delete();
                }
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                OutputStream output = new FileOutputStream(mypath);
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                // Copies 1024 bytes at a time and publishes a percentage after each chunk.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    int Losiu = (int) (total * 100 / lenghtOfFile);
                    publishProgress("" + Losiu);
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                exception = e;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Error Download...", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return null;
        }

        /**
         * Runs on the main thread with the percentage string passed to publishProgress.
         */
        protected void onProgressUpdate(String... progress) {
            int Download = Integer.parseInt(progress[0]);
            ((ProgressBar) findViewById(R.id.pbProcessigSkin)).setProgress(Download);
            ((TextView) findViewById(R.id.ideTetv)).setText(String.valueOf(Download) + "  D O W N");
        }

        @Override
        protected void onPostExecute(String file_url) {
            // A failed step saves no path and ends the chain, so the skin can be bought again.
            if (exception != null) {
                ((ProgressBar) findViewById(R.id.pbProcessigSkin)).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.ideTetv)).setText("S E L E C T I O N");
                OcuapateCheck = false;
                return;
            }
            // Rebuilds the same path used in doInBackground and stores it as text under
            // RutaPreAvatar_Scrip.
            ContextWrapper cw = new ContextWrapper(getApplicationContext());
            File directory = cw.getDir(getFilesDir().getName(), Context.MODE_PRIVATE);
            File File = new File(directory, selectedName + "-pre.gif");
            SharedPreferences original = getSharedPreferences("RutaPreAvatar", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = original.edit();
            editor.putString("RutaPreAvatar_Scrip", String.valueOf(File));
            editor.commit();
            // The second download is started only from here, after the first file's path has been
            // saved.
            if (EstateConnection.checkConnection(GalleryAV.this))
                new DownloadFileFromURLK().execute(SeletedOnPost);
            else
                ShowMessageOffile();
        }
    }

    /**
     * Second step of the purchase: same scrape and copy as the first step, but for the "-Pos" GIF.
     * It ends the chain with a sound, a toast and a notification; OcuapateCheck was already set by
     * the first step.
     */
    private class DownloadFileFromURLK extends AsyncTask<String, String, String> {
        private Exception exception;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... f_url) {
            String ModyAx = "";
            try {
                String VokuObf = Fd() + f_url[0];
                String VoKuObfSi = removeTillWord(removeTillWord(getwebsite(VokuObf), "href=\"https://download").split("\">")[0], "https://");
                ModyAx = VoKuObfSi.
                        replaceAll("\"", "").
                        replaceAll("id=\"downloadButton", "").
                        replaceAll("id=downloadButton", "");
                Log.e("DownlaodXXXXFile", "AndroidQ: " + ModyAx);
            } catch (Exception e) {
                exception = e;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Error Download...", Toast.LENGTH_SHORT).show();
                    }
                });
                return null;
            }
            try {
                URL urlxx = new URL(ModyAx.trim());
                URLConnection conection = urlxx.openConnection();
                conection.connect();
                int lenghtOfFile = conection.getContentLength();
                InputStream input = new BufferedInputStream(urlxx.openStream(), 8192);
                ContextWrapper cw = new ContextWrapper(getApplicationContext());
                File directory = cw.getDir(getFilesDir().getName(), Context.MODE_PRIVATE);
                // Uses "-Pos.gif", so the two downloads for one skin never overwrite each other.
                File mypath = fileInDirectory(directory, selectedName + "-Pos.gif");
                if (mypath.exists()) {
                    mypath.delete();
                }
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                OutputStream output = new FileOutputStream(mypath);
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    int Losiu = (int) (total * 100 / lenghtOfFile);
                    publishProgress("" + Losiu);
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                exception = e;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Error Download...", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return null;
        }

        protected void onProgressUpdate(String... progress) {
            int Download = Integer.parseInt(progress[0]);
            ((ProgressBar) findViewById(R.id.pbProcessigSkin)).setProgress(Download);
            ((TextView) findViewById(R.id.ideTetv)).setText(String.valueOf(Download) + "  D O W N");
        }

        @Override
        protected void onPostExecute(String file_url) {
            // A failed step saves no path and ends the chain, so the skin can be bought again.
            if (exception != null) {
                ((ProgressBar) findViewById(R.id.pbProcessigSkin)).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.ideTetv)).setText("S E L E C T I O N");
                OcuapateCheck = false;
                return;
            }
            // Saves this file's path under RutaPosAvatar_Scrip, in a separate preferences file
            // from the "-pre" path.
            ContextWrapper cw = new ContextWrapper(getApplicationContext());
            File directory = cw.getDir(getFilesDir().getName(), Context.MODE_PRIVATE);
            File File = new File(directory, selectedName + "-Pos.gif");
            SharedPreferences original = getSharedPreferences("RutaPosAvatar", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = original.edit();
            editor.putString("RutaPosAvatar_Scrip", String.valueOf(File));
            editor.commit();
            ProgressBar Bar = findViewById(R.id.pbProcessigSkin);
            Bar.setVisibility(View.GONE);
            // Replaces the previous MediaPlayer, released first, with one that plays the tada sound.
            mp.release();
            mp = MediaPlayer.create(GalleryAV.this, R.raw.tada);
            mp.start();
            Toast.makeText(getApplicationContext(), "😜   ¡YEAHH!   😎", Toast.LENGTH_SHORT).show();
            // The notification title uses the stored assistant name, or the app name when none was
            // saved.
            SharedPreferences caps = getSharedPreferences("NameIA", MODE_PRIVATE);
            String names = caps.getString("NameIA_Value", getString(R.string.app_name));
            Notification(names + " Avatar", "Download Complete");
            // Clearing the flag here, at the end of the whole chain, is what allows another
            // purchase.
            OcuapateCheck = false;
            ((TextView) findViewById(R.id.ideTetv)).setText("S E L E C T I O N");
        }
    }
}
