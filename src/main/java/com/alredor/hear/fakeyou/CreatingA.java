/*
 * Lets the user pick a gallery image, shrink it, encode it as Base64 JPEG and register it under a
 * chosen name by posting it to a web script, at a cost of 100 coins kept in shared preferences.
 * Before the post, LoadDataBaseExplict downloads a hosted XML list of names, found by scraping a
 * file page for its download link, and refuses a name already in it. On start, if a name is
 * already saved, CheckData fetches the same list and clears the saved name and image path when
 * that name appears in it. The button handlers, both tasks and onActivityResult share the busy
 * flag Ocupate, the dataNames list and the picked image fields, so an image must be picked before
 * any name check can run.
 */
package com.alredor.hear.fakeyou;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public  class CreatingA extends AppCompatActivity {
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult to recognise
     * the picker's answer.
     */
    private int PICK_IMAGE_REQUEST = 1;
    /**
     * Uri of the last picked image, written to the "RutAvat" preference only after a successful
     * post.
     */
    private Uri RutaImgae;
    private ImageView avatarPreview;

    /**
     * rbitmap is the resized image; userImage is its Base64 JPEG that is sent as uImage;
     * NameImagen is the file name with image extensions removed, offered as the default name.
     */
    private Bitmap rbitmap;
    private String userImage,NameImagen;
    /**
     * Busy flag: while true, LestGot and the picker button do nothing.
     */
    private boolean Ocupate = false;
    /**
     * Shared by both tasks: each clears this one list before its download and fills it from the
     * worker thread.
     */
    private ArrayList<String> dataNames=new ArrayList<String>();
    /**
     * Created empty here so that the first release in postAvatar has an object to free.
     */
    private MediaPlayer mp;
    /**
     * Host part that buildBaseUrl puts into the address.
     */
    private String Equals = "mediafire";
    /**
     * String form of the picked image Uri; null means no image yet, which makes UpploadImg open
     * the picker instead of starting the name check.
     */
    private String Check = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait is locked on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Hardware acceleration is requested only on API 29 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        setContentView(R.layout.activity_creating);
        avatarPreview = findViewById(R.id.portete);
        // A stored name means an avatar was already registered, so the processing views are shown
        // and the list is checked for that name.
        SharedPreferences perfilAvatar = getSharedPreferences("NmeAvat", MODE_PRIVATE);
        String NmeAvatR = perfilAvatar.getString("NmeAvat_Scrip", null);
        if (NmeAvatR != null){
            SharedPreferences perfilAvatar2 = getSharedPreferences("RutAvat", MODE_PRIVATE);
            String RutAvatR = perfilAvatar2.getString("RutAvat", null);
            findViewById(R.id.ItemProb).setVisibility(View.VISIBLE);
            findViewById(R.id.ItemProb2).setVisibility(View.VISIBLE);
            findViewById(R.id.ProcessAvatar).setVisibility(View.VISIBLE);
            if (EstateConnection.checkConnection(this)) {
                // The argument is the file path that doInBackground appends to buildBaseUrl.
                new CheckData().execute("rqxe7h7aad4vnlm/Skins.xml/file");
            } else {
                showOfflineBanner();
            }

        }
        mp = new MediaPlayer();
        findViewById(R.id.OnbackTextvf).setOnClickListener(v-> onBackPressed());
        findViewById(R.id.OnBackAddCmdvf).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.ReadyAvatar).setOnClickListener(v -> UpploadImg());
        // The picker opens only when no task is busy and no name is stored yet.
        findViewById(R.id.Upploaditng).setOnClickListener(v -> {
            if (!Ocupate) {
                if (getSharedPreferences("NmeAvat", MODE_PRIVATE).getString("NmeAvat_Scrip", null) == null) {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    // setType clears the MediaStore data Uri set by the constructor, and setAction
                    // swaps ACTION_PICK for ACTION_GET_CONTENT, so any app offering images can
                    // answer the chooser.
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(Intent.createChooser(intent, "Gallery"), PICK_IMAGE_REQUEST);
                }
            }
        });
    }

    /**
     * Runs the checks in order: at least 100 coins, not busy, connected, non-empty trimmed name;
     * only then does LoadDataBaseExplict start. Coins are not taken here but only in postAvatar on
     * success.
     */
    private void LestGot(){
        // For example 100 coins passes and leaves 0 after a successful post, while 99 coins leads
        // to the Value screen.
        if (getCoins()>= 100){
            if (!Ocupate) {
                if (EstateConnection.checkConnection(this)) {
                    TextView txtUsername = findViewById(R.id.usernameAvatar);
                    if (txtUsername.getText().toString().trim().equals("")) {
                        Toast.makeText(getApplicationContext(), "Name Request...", Toast.LENGTH_LONG).show();
                    } else if (!txtUsername.getText().toString().trim().equals("")) {
                        new LoadDataBaseExplict().execute("rqxe7h7aad4vnlm/Skins.xml/file");
                    }
                } else {
                    showOfflineBanner();
                }
            }
        }else{
            Toast.makeText(getApplicationContext(),"¡Not Coins!",Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(CreatingA.this, Value.class);
            // The Value screen is opened with extra value 0.
            intent.putExtra("keyConectonDonate",0);
            startActivity(intent);
            overridePendingTransition(R.anim.zom_reactive,R.anim.static_animation);
        }
    }

    /**
     * Shows the RbState banner with an animation and hides it again after 5 seconds.
     */
    private void showOfflineBanner(){
        Animation animationR = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zom_reactive);
        RelativeLayout statex = findViewById(R.id.RbState);
        statex.setAnimation(animationR);
        statex.setVisibility(View.VISIBLE);
        // The 1 ms tick interval does nothing, because onTick is empty; only onFinish matters.
        new CountDownTimer(5000, 1) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {

                statex.setVisibility(View.GONE);
            }
        }.start();
    }

    /**
     * The same button has two roles: with no image picked it opens the picker, and after a pick it
     * starts LestGot, but only when no name is stored.
     */
    private void UpploadImg(){
        if (Check != null) {
            SharedPreferences perfilAvatar = getSharedPreferences("NmeAvat", MODE_PRIVATE);
            String NmeAvatR = perfilAvatar.getString("NmeAvat_Scrip", null);
            if (NmeAvatR == null) {
                LestGot();
            }
        }else{
            Intent intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Gallery"), PICK_IMAGE_REQUEST);

        }
    }

    /**
     * Compares the stored voice source path with four fixed paths and returns the matching code,
     * or "OTROS" when none matches. The preference must hold a value, since equals is called on it
     * directly.
     */
    private String CheckVoiceLatin(){
        SharedPreferences Voice = CreatingA.this.getSharedPreferences("VoiceSrouc", MODE_PRIVATE);
        String VoiceSurce = Voice.getString("VoiceSource_Scrip", null);
        String resCodecountry = "OTROS";
        if (VoiceSurce.equals("/s/AKfycbz0YMgQBHjXd9-1VqQqY9tguKksLxTrWjyuP7MPDootuqf2JHJ-/exec")) {
            resCodecountry = "MX";
        } else if (VoiceSurce.equals("/s/AKfycbyctuctD_F_JIhXxpnaNYxwoX34RUaxzwX6JqMZSmP8TWiYRp8/exec")) {
            resCodecountry = "ES";
        } else if (VoiceSurce.equals("/s/AKfycbwYO8U7Ls-K5RzuLq8yY9xi5LZ8BadcQozB07xg3iC1WVceL8E/exec")) {
            resCodecountry = "PT";
        } else if (VoiceSurce.equals("/s/AKfycbxWf_I_Juy4V36YbULJXWQ6rbJELoif9Z5Wr38FaPUq2eF9hou3/exec")) {
            resCodecountry = "EN";
        }
        return resCodecountry;
    }


    /**
     * Sends a form-encoded POST with action "insert", the name and the Base64 image. The response
     * body is not read; success alone triggers the bookkeeping below, and the error path hides the
     * progress view and shows a toast.
     */
    private void postAvatar(final String avatarName, final String avatarImage) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://script.google.com/macros/s/AKfycbz7ugzOHIZ8XRBGJAoQkhXkV3gBdCBaMXKYFjp3sQ-6YxikHaI/exec",
                response -> {

                    SharedPreferences PerfileNam = getSharedPreferences("NmeAvat", MODE_PRIVATE);
                    SharedPreferences.Editor editor = PerfileNam.edit();
                    editor.putString("NmeAvat_Scrip", avatarName);
                    // commit writes at once, so a later start of this screen finds the name and
                    // runs CheckData.
                    editor.commit();

                    SharedPreferences perfilRutAvatar = getSharedPreferences("RutAvat", MODE_PRIVATE);
                    SharedPreferences.Editor editor2 = perfilRutAvatar.edit();
                    editor2.putString("RutAvat", String.valueOf(RutaImgae));
                    editor2.commit();
                    findViewById(R.id.ProcessAvatar).setVisibility(View.VISIBLE);
                    findViewById(R.id.ItemProb).setVisibility(View.VISIBLE);
                    findViewById(R.id.ItemProb2).setVisibility(View.VISIBLE);
                    findViewById(R.id.usernameAvatar).setVisibility(View.GONE);

                    // Coins are read again here rather than at LestGot; for example 250 becomes
                    // 150.
                    int equCoins = getCoins();
                    int ModC = equCoins - 100;
                    SharedPreferences coins;
                    coins = getSharedPreferences("SiriCoins", MODE_PRIVATE);
                    SharedPreferences.Editor editor3 = coins.edit();
                    editor3.putInt("SiriCoins_Value", ModC);
                    editor3.commit();
                    Ocupate = false;
                    findViewById(R.id.ProgressCheckAvatar).setVisibility(View.GONE);
                    // The previous player is released before a new one is created so that only one
                    // player holds resources.
                    mp.release();
                    mp = MediaPlayer.create(CreatingA.this, R.raw.tada);
                    mp.start();
                    Toast.makeText(getApplicationContext(), "😜   ¡YEAHH!   😎", Toast.LENGTH_SHORT).show();

                },
                error -> {
                    findViewById(R.id.ProgressCheckAvatar).setVisibility(View.GONE);
                    Ocupate = true;
                    Toast.makeText(CreatingA.this, "Error!", Toast.LENGTH_LONG).show();

                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("action", "insert");
                params.put("uName", avatarName);
                params.put("uImage", avatarImage);
                return params;

            }
        };

        // 30 second timeout with 0 retries and backoff multiplier 1, so Volley sends the insert
        // only once.
        int socketTimeOut = 30000;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeOut, 0, 1f);
        stringRequest.setRetryPolicy(retryPolicy);
        // A new request queue is built for each call.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);

    }

    /**
     * Downloads the name list on a worker thread and, on the main thread, either refuses a taken
     * name or hands the name and image to postAvatar.
     */
    private class LoadDataBaseExplict extends AsyncTask<String, String, String> {


        private Context context;
        private Exception exception;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Set before the network work so that LestGot and the picker button ignore taps while
            // the name check runs. It is reset when the name is refused, when the list cannot be
            // read, and in the postAvatar success path.
            Ocupate = true;
            // Cleared so names from an earlier run are not counted again.
            dataNames.clear();
            findViewById(R.id.ProgressCheckAvatar).setVisibility(View.VISIBLE);

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String dps = buildBaseUrl(); //paginas donde se analiza el codigo  xml construir la URL
                // The page HTML is cut at the first occurrence of the download link prefix, then
                // cut at the first quote-and-bracket to keep only the href value, then cut again
                // so the string starts at the scheme. If either marker is absent, the address is
                // "" and new URL throws the MalformedURLException caught below.
                String urlTxtRight = removeTillWord(removeTillWord(getwebsite(dps + params[0]), "href=\"https://download").split("\">")[0], "https://"); //Requerdas todo el html y despues te remueve todo antes de una palabra
                URL csvURL = new URL(urlTxtRight); //un analizador de XML basado en pull
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                // Namespace processing is off, so getName returns the plain tag name.
                factory.setNamespaceAware(false);
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(getInputStream(csvURL), "UTF-8"); //obtener datos de url especifica
                // True only between the start and end of a Skins element; name elements outside it
                // are skipped. For example <Skins><name>[Robot]</name></Skins> adds "Robot" after
                // the brackets are removed and the text trimmed.
                Boolean insideSkinslist = false;
                int eventType = xpp.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) { //mientras no sea fin
                    if (eventType == XmlPullParser.START_TAG) {
                        if (xpp.getName().equalsIgnoreCase("Skins")) {
                            insideSkinslist = true;
                        } else if (xpp.getName().equalsIgnoreCase("name")) {
                            if (insideSkinslist) {
                                // nextText reads the element text and moves to its END_TAG, so the
                                // next call to next continues after this element.
                                String nameNow = xpp.nextText().replace("[", "").replace("]", "");
                                dataNames.add(nameNow.trim());
                            }
                        }
                    } else if (eventType == XmlPullParser.END_TAG && xpp.getName().equalsIgnoreCase("Skins")) {
                        insideSkinslist = false;
                    }
                    eventType = xpp.next();
                }
            } catch (MalformedURLException e1) {
                exception = e1;
            } catch (XmlPullParserException e2) {
                exception = e2;
            } catch (IOException e3) {
                exception = e3;
            }

            // The return value is unused; the result travels through exception and dataNames.
            return null;

        }

        @Override
        protected void onPostExecute(String file_url) {
            // Without the list no name can be checked, so nothing is sent.
            if (exception != null) {
                Toast.makeText(CreatingA.this, "Error!", Toast.LENGTH_LONG).show();
                findViewById(R.id.ProgressCheckAvatar).setVisibility(View.GONE);
                Ocupate = false;
                return;
            }
            boolean nameFound = false;
            TextView txtUsername = findViewById(R.id.usernameAvatar);
            // The loop keeps going after a match; only whether any entry equals the name matters,
            // and the comparison is case-sensitive.
            for (int fey = 0; fey < dataNames.size(); fey++) {
                // The entry field is trimmed, as LestGot trims it to check for emptiness and as
                // the stored names are trimmed, so "Robot " matches "Robot".
                if (dataNames.get(fey).equals(txtUsername.getText().toString().trim())) {
                    nameFound = true;
                }
            }
            if (nameFound) {
                Toast.makeText(getApplicationContext(), "Name Exist...", Toast.LENGTH_LONG).show();
                findViewById(R.id.ProgressCheckAvatar).setVisibility(View.GONE);
                Ocupate = false;
            } else {
                // userImage was set in onActivityResult when the image was picked.
                postAvatar(txtUsername.getText().toString().trim(),userImage);
            }
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

    }

    private String buildBaseUrl() {
        return "https://www." + Equals + ".com/file/";
    }

    /**
     * Same download and parse as LoadDataBaseExplict, but without the busy flag or progress view.
     * onPostExecute does not look at exception: after a failure the list stays empty, nothing
     * matches and the saved state is kept.
     */
    private class CheckData extends AsyncTask<String, String, String> {


        private Context context;
        private Exception exception;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dataNames.clear();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String dps = buildBaseUrl(); //paginas donde se analiza el codigo  xml construir la URL
                String urlTxtRight = removeTillWord(removeTillWord(getwebsite(dps + params[0]), "href=\"https://download").split("\">")[0], "https://"); //Requerdas todo el html y despues te remueve todo antes de una palabra
                URL csvURL = new URL(urlTxtRight); //un analizador de XML basado en pull
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(false);
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(getInputStream(csvURL), "UTF-8"); //obtener datos de url especifica
                Boolean insideSkinslist = false;
                int eventType = xpp.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) { //mientras no sea fin
                    if (eventType == XmlPullParser.START_TAG) {
                        if (xpp.getName().equalsIgnoreCase("Skins")) {
                            insideSkinslist = true;
                        } else if (xpp.getName().equalsIgnoreCase("name")) {
                            if (insideSkinslist) {
                                String nameNow = xpp.nextText().replace("[", "").replace("]", "");
                                dataNames.add(nameNow.trim());
                            }
                        }
                    } else if (eventType == XmlPullParser.END_TAG && xpp.getName().equalsIgnoreCase("Skins")) {
                        insideSkinslist = false;
                    }
                    eventType = xpp.next();
                }
            } catch (MalformedURLException e1) {
                exception = e1;
            } catch (XmlPullParserException e2) {
                exception = e2;
            } catch (IOException e3) {
                exception = e3;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {

            boolean nameFound = false;
            SharedPreferences NameAvat = getSharedPreferences("NmeAvat", MODE_PRIVATE);
            // When no name is stored, NamePath is null and equals never matches.
            String NamePath = NameAvat.getString("NmeAvat_Scrip", null);
            for (int fey = 0; fey < dataNames.size(); fey++) {
                if (dataNames.get(fey).equals(NamePath)) {
                    nameFound = true;
                }
            }
            // A listed name clears the saved name and path; putString with null removes the key,
            // so the picker button works again on the next tap.
            if (nameFound) {
                findViewById(R.id.ItemProb).setVisibility(View.GONE);
                findViewById(R.id.ItemProb2).setVisibility(View.GONE);
                findViewById(R.id.ProcessAvatar).setVisibility(View.GONE);
                findViewById(R.id.usernameAvatar).setVisibility(View.GONE);
                avatarPreview.setImageResource(R.drawable.avatarxss);
                SharedPreferences perfilE = getSharedPreferences("NmeAvat", MODE_PRIVATE);
                SharedPreferences.Editor editor = perfilE.edit();
                editor.putString("NmeAvat_Scrip", null);
                editor.commit();
                SharedPreferences perfilRutAvatar = getSharedPreferences("RutAvat", MODE_PRIVATE);
                SharedPreferences.Editor editor2 = perfilRutAvatar.edit();
                editor2.putString("RutAvat", null);
                editor2.commit();
            }

        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
        }

    }

    /**
     * Returns 0 when no coin value has been stored yet.
     */
    private int getCoins() {
        SharedPreferences coins = getSharedPreferences("SiriCoins", MODE_PRIVATE);
        return coins.getInt("SiriCoins_Value",0);
    }

    /**
     * Keeps the text from the first occurrence of word to the end. For example, "abc href=x" with
     * word "href" gives "href=x". When word is absent it gives "", which the callers' new URL
     * turns into a MalformedURLException.
     */
    private static String removeTillWord(String inpu, String word) {
        int i = inpu.indexOf(word);
        return i < 0 ? "" : inpu.substring(i);
    }

    /**
     * Performs a blocking GET with the Apache HTTP client and returns the body read line by line
     * as windows-1251 text, each line ending in "\n". The StrictMode policy set here allows
     * network use on the calling thread.
     */
    private String getwebsite(String website) {
        String con = "";
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpPost = new HttpGet(website);
        try {
            HttpResponse httpResponse = httpClient.execute(httpPost);
            HttpEntity response = httpResponse.getEntity();
            InputStream is = response.getContent();
            // Reader buffer of 8 characters.
            BufferedReader br = new BufferedReader(new InputStreamReader(is, "windows-1251"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = br.readLine()) != null) {
                sb.append(line + "\n");
            }
            con = sb.toString();
            is.close();
        } catch (Exception e) {
            e.printStackTrace();
            // On failure, con stays "" and that empty string is returned. Callers then pass it to
            // removeTillWord. This runs on the task's worker thread, so the toast is posted to the
            // main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(CreatingA.this, "Error 404", Toast.LENGTH_LONG).show();
                }
            });
        }

        return con;
    }

    /**
     * Opens the connection and returns its stream for the XML parser to read; it is not closed
     * here.
     */
    private InputStream getInputStream(URL url) throws IOException {
        return url.openConnection().getInputStream();
    }

    /**
     * Scales so the longer side becomes maxSize while keeping the ratio. For 1000x500 the ratio is
     * 2, giving 500x250; for 400x800 the ratio is 0.5, giving 250x500; a square takes the else
     * branch and gives 500x500. Smaller images are enlarged.
     */
    private Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        float bitmapRatio = (float) width / (float) height;
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    private String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Uses JPEG at quality 100, whatever the source format. The Base64 result, with DEFAULT
        // line breaks, is what postAvatar posts as uImage.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful picker result that carries a data Uri is handled.
        if (requestCode == PICK_IMAGE_REQUEST && resultCode == RESULT_OK && data != null && data.getData() != null) {

            Uri filePath = data.getData();
            try {
                // The full image is decoded first and then replaced by its 500-pixel version,
                // which is what gets encoded and shown.
                rbitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), filePath);
                rbitmap = getResizedBitmap(rbitmap, 500);
                userImage = getStringImage(rbitmap);
                avatarPreview.setImageBitmap(rbitmap);
                // Setting Check switches UpploadImg from opening the picker to starting the name
                // check.
                Check = filePath.toString();
                RutaImgae = filePath;
                Log.e("Ruta",String.valueOf(filePath));
                String Namindex = filePath.toString();
                // Keeps the text after the last slash, for example "photo.jpg" from
                // ".../photo.jpg", which the next lines turn into "photo". replaceAll treats "."
                // as a regex wildcard, so any character followed by "png", "jpg" or "jpeg" is
                // removed.
                Namindex = Namindex.substring(Namindex.lastIndexOf("/") + 1);
                NameImagen = Namindex;
                NameImagen = NameImagen.replaceAll(".png", "");
                NameImagen = NameImagen.replaceAll(".jpg", "");
                NameImagen = NameImagen.replaceAll(".jpeg", "");
                // The placeholder items are hidden and the name field is shown, prefilled with the
                // file name for the user to edit.
                findViewById(R.id.ItemProb).setVisibility(View.GONE);
                findViewById(R.id.ItemProb2).setVisibility(View.GONE);
                findViewById(R.id.usernameAvatar).setVisibility(View.VISIBLE);
                TextView val_name_user;
                val_name_user = findViewById(R.id.usernameAvatar);
                val_name_user.setText(NameImagen);
                findViewById(R.id.ProcessAvatar).setVisibility(View.VISIBLE);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (requestCode == RESULT_CANCELED) {
            Check = null;

        }

    }

}
