/*
 * Runs a coin store screen that sells coin packs, two one-time products and one subscription
 * through the Play Billing library, gives one coin per rewarded ad, and redeems promo codes
 * against a remotely hosted XML file. The coin balance lives in SharedPreferences "SiriCoins"
 * under "SiriCoins_Value" and is read back through getCoinCount. Purchase and ad callbacks do not
 * add coins themselves: they set shared fields (putchastedxmk, Pagounico, PRODUCTO,
 * positioncoming) that chekingA reads on a 3-second timer that restarts itself. A second
 * self-restarting timer, Contanting, reads terminatescan and Chekpoint to switch the screen to
 * premium and grant a subscription bonus. onCreate wires the views, then sets up ads, builds and
 * connects the billing client, and starts the purchase timer, in that order.
 */
package com.alredor.hear.fakeyou;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.yodo1.mas.error.Yodo1MasError;
import com.yodo1.mas.reward.Yodo1MasRewardAd;
import com.yodo1.mas.reward.Yodo1MasRewardAdListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class Value extends AppCompatActivity {
   Dialog Enva;
   EditText searchtext;
   MediaPlayer mp;
   /**
    * Set to true in onCreate when the launching intent asks for the donate connection check and
    * the device is online.
    */
   private boolean pasax=false;
   /**
    * Value of the "KeY_" intent extra; when it is 3, getProductDetailsSUB opens the subscription
    * purchase as soon as the subscription details arrive.
    */
   private  int valorIntent =0;
   /**
    * Progress 1 to 14 picks a coin pack; the listener writes the pack size into the identic label,
    * and the buy button reads that label text, not the progress value.
    */
   private SeekBar coints;
   private BillingClient billingClient;
   /**
    * Non-cancelable progress dialog shown when a purchase or ad starts; billing, ad and timer
    * callbacks dismiss it once a result is known.
    */
   private Dialog processing;
   private String identicater="";
   /**
    * Set to 1 by the free-coin buttons; the ad reward callbacks grant a coin only while it is
    * above zero.
    */
   private int Bono=0;
   /**
    * Pending-credit flag: raised by the consume callback and by ad rewards, and cleared by
    * chekingA once the credit has been applied.
    */
   private boolean putchastedxmk=false;
   private boolean Cambio=false;
   /**
    * When true while terminatescan is also true, Contanting adds the 5000-coin subscription bonus
    * once and then clears it; ChekingWadaf sets it and Emby clears it.
    */
   private boolean Chekpoint=false;
   /**
    * In the one-time product branch of chekingA, 0 selects the full-premium product and 1 selects
    * the other product; rinter also stores the pack index here.
    */
   private int positioncoming=0;
   private Dialog cointremove;
   /**
    * Number of coins chekingA adds for a pending non-one-time credit: the pack size from rinter,
    * or 1 after a rewarded ad.
    */
   public int PRODUCTO=0;
   /**
    * When true, pressing OK on the Comming dialog restarts MainActivity3 and closes this screen.
    */
   private boolean reloadon=false;
   /**
    * Chooses the chekingA branch: false adds PRODUCTO coins, true handles the one-time product
    * named by positioncoming.
    */
   private boolean Pagounico=false;
   private String TAG="valuie";
   /**
    * Chooses how the purchase listener finishes a new purchase: true acknowledges it as a
    * subscription, false consumes it as an in-app item.
    */
   private boolean Suscp=false;
   /**
    * Raised once a subscription or the full-premium product is detected; Contanting then stores
    * sub_value true and swaps in the premium views.
    */
   private boolean terminatescan=false;
   /**
    * Unity Ads placement id used both to load and to show the fallback rewarded ad.
    */
   String ADI ="Rewarded_Android";
    /**
     * Host-name part joined into the base URL by getBaseUrl.
     */
    private String Equals="mediafire";
    /**
     * Intro sound played on open; onBackPressed stops it and onDestroy releases it.
     */
    private MediaPlayer mss;
    /**
     * Trimmed promo code taken from the input field and compared in onPostExecute with the code
     * read from the remote file.
     */
    String dataCode=null;
    /**
     * Codes already redeemed on this device, kept as Gson JSON under
     * "SaverCodeCoin"/"taskSaverCinsCode" and loaded again on each check, so each code pays out
     * once per device.
     */
    private ArrayList<String> MegaVoiceComand = new ArrayList<>();
    private ObjectAnimator anim;


    /**
     * Builds the screen, restores the language, wires every control, and then starts ads, billing
     * and the purchase timer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Orientation is locked to portrait on every API level except 26.
        if(Build.VERSION.SDK_INT !=  26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }


        // An empty string is not "not-set", so setLocale applies the language stored in "Hombre";
        // this runs before setContentView so the layout inflates with that locale's resources.
        setLocale("");
        setContentView(R.layout.activity_value);
        mss=MediaPlayer.create(this,R.raw.untitled);
         mss.start();
        //scale La imagenn
        ScaleAnimation scale =new ScaleAnimation(0,1,0,1,Animation.RELATIVE_TO_SELF,.5f,Animation.RELATIVE_TO_SELF,.5f);
        // The image grows from zero to full size around its own center over one second, and
        // fill-after keeps it at full size afterwards.
        scale.setDuration(1000);
        scale.setFillAfter(true);
        ImageView jernw=findViewById(R.id.jernw);
        jernw.startAnimation(scale);
        PropertyValuesHolder s1 =  PropertyValuesHolder.ofFloat(View.SCALE_X, 0.8f);
        PropertyValuesHolder s2 =  PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.8f);
        ImageView scalecenter=findViewById(R.id.scalecenter);
        // Pulses the center image between normal size and 0.8 scale, reversing each 400 ms pass; a
        // repeat count of 500 gives 501 passes, so it stops after about 200 seconds.
        anim = ObjectAnimator.ofPropertyValuesHolder(scalecenter, s1, s2);
        anim.setRepeatMode(ObjectAnimator.REVERSE);
        anim.setDuration(400);
        anim.setRepeatCount(500);
        anim.start();


        Intent inter = getIntent();
        // The donate flag counts as set only when the extra is exactly 1; a missing extra defaults
        // to 0.
        boolean valorIntent2 = inter.getIntExtra("keyConectonDonate", 0) == 1;
        valorIntent = inter.getIntExtra("KeY_", 0);
        Log.e("YELSIN",String.valueOf(valorIntent));

        if (valorIntent2){
            if (EstateConnection.checkConnection(Value.this)) {
                pasax=true;
            } else {
                ShowMessageOffile();
            }
        }

        coints=findViewById(R.id.ProgresmusicBar);

        // Maps each progress step to a pack size and a displayed price; for example, step 7 shows
        // 500 coins at $8.99, the same preset LoadRuter uses, and a value with no case, such as 0,
        // leaves both labels unchanged.
        coints.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                ///actualizar el price
                switch (i) {
                    // The label strings written here, including the spaced forms such as "10 000",
                    // must match exactly the strings getProductDetails compares against, or no
                    // pack is selected.
                    case 1:
                        ((TextView) findViewById(R.id.identic)).setText("1");
                        ((TextView) findViewById(R.id.cosus)).setText(getString(R.string.mm53)+"  $/0.19");
                        break;
                    case 2:
                        ((TextView) findViewById(R.id.identic)).setText("5");
                        ((TextView) findViewById(R.id.cosus)).setText(getString(R.string.mm53)+"  $/0.29");
                        break;
                    case 3:
                        ((TextView) findViewById(R.id.identic)).setText("10");
                        ((TextView) findViewById(R.id.cosus)).setText(getString(R.string.mm53)+"  $/0.59");
                        break;
                    case 4:
                        ((TextView) findViewById(R.id.identic)).setText("50");
                        ((TextView) findViewById(R.id.cosus)).setText(getString(R.string.mm53)+"  $/0.99");

                        break;
                    case 5:
                        ((TextView) findViewById(R.id.identic)).setText("100");
                        ((TextView) findViewById(R.id.cosus)).setText(getString(R.string.mm53)+"  $/2.99");

                        break;
                    case 6:
                        ((TextView) findViewById(R.id.identic)).setText("200");
                        ((TextView) findViewById(R.id.cosus)).setText(getString(R.string.mm53)+"  $/4.99");

                        break;
                    case 7:
                        ((TextView) findViewById(R.id.identic)).setText("500");
                        ((TextView) findViewById(R.id.cosus)).setText(getString(R.string.mm53)+"  $/8.99");
                        break;
                    case 8:
                        ((TextView) findViewById(R.id.identic)).setText("1000");
                        ((TextView) findViewById(R.id.cosus)).setText(getString(R.string.mm53)+"  $/12.99");
                        break;
                    case 9:
                        ((TextView) findViewById(R.id.identic)).setText("3000");
                        ((TextView) findViewById(R.id.cosus)).setText(getString(R.string.mm53)+"  $/16.99");
                        break;
                    case 10:
                        ((TextView) findViewById(R.id.identic)).setText("5000");
                        ((TextView) findViewById(R.id.cosus)).setText(getString(R.string.mm53)+"  $/19.99");
                        break;
                    case 11:
                        ((TextView) findViewById(R.id.identic)).setText("10 000");
                        ((TextView) findViewById(R.id.cosus)).setText(getString(R.string.mm53)+"  $/25.99");
                        break;
                    case 12:
                        ((TextView) findViewById(R.id.identic)).setText("20 000");
                        ((TextView) findViewById(R.id.cosus)).setText(getString(R.string.mm53)+"  $/30.99");
                        break;
                    case 13:
                        ((TextView) findViewById(R.id.identic)).setText("100 000");
                        ((TextView) findViewById(R.id.cosus)).setText(getString(R.string.mm53)+"  $/40.99");
                        break;
                    case 14:
                        ((TextView) findViewById(R.id.identic)).setText("1 000 000");
                        ((TextView) findViewById(R.id.cosus)).setText(getString(R.string.mm53)+"  $/50.99");
                        break;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        mp=new MediaPlayer();

        //boton de back
        findViewById(R.id.OnBackAddCmdvf).setOnClickListener(view -> {
            onBackPressed();
        });

       ((TextView)findViewById(R.id.Resourceint)).setText(String.valueOf(getCoinCount()));
        // The code field stays disabled until initSearch is pressed; the done action hides that
        // button again and disables the field.
        searchtext=findViewById(R.id.rangetngi);
        Button initSearch=findViewById(R.id.initSearch);

        initSearch.setOnClickListener(view -> {
            initSearch.setVisibility(View.GONE);
            searchtext.setEnabled(true);
        });

        boolean verifation=getSharedPreferences("samir",MODE_PRIVATE).getBoolean("samir_value",false);
        if (verifation) {
            findViewById(R.id.orientaciton).setVisibility(View.GONE);
        }

        searchtext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Returns true only for the done action, so every other editor action is left to
                // the default handling.
                boolean isConact = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // An empty code just hides the keyboard; any other text goes untrimmed to
                    // CheckCode, which trims it itself.
                    if (searchtext.getText().toString().trim().equals("")) {
                        initSearch.setVisibility(View.VISIBLE);
                        searchtext.setEnabled(false);
                        Lotipop();
                    } else if (!searchtext.getText().toString().trim().equals("")) {
                        initSearch.setVisibility(View.VISIBLE);
                        searchtext.setEnabled(false);
                        CheckCode(searchtext.getText().toString());
                        InputMethodManager mgr;
                        mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        mgr.hideSoftInputFromWindow(searchtext.getWindowToken(), 0);
                    }
                    isConact = true;
                }
                return isConact;
            }
        });

        // Both free-coin views set Bono and show an ad; a completed reward sets PRODUCTO to 1 and
        // raises the flag, which chekingA turns into one coin within about 3 seconds.
        findViewById(R.id.View1).setOnClickListener(view -> {
            if (EstateConnection.checkConnection(Value.this)) {
             Bono=1;
             LoadingAd();
            } else {
               ShowMessageOffile();
            }
        });

        findViewById(R.id.View2).setOnClickListener(view -> {
            if (EstateConnection.checkConnection(Value.this)) {
                Bono=1;
                LoadingAd();
            } else {
                ShowMessageOffile();
            }
        });

        findViewById(R.id.downrCoin).setOnClickListener(view -> {
            ((ScrollView)findViewById(R.id.scrollitems)).fullScroll(View.FOCUS_DOWN);
        });



        findViewById(R.id.im1).setOnClickListener(view->{
            // Lowering stops at progress 1, so a pack is always selected; each step also vibrates
            // for 100 ms.
            if (coints.getProgress()> 1){
                coints.setProgress(coints.getProgress() - 1);
                //vibracion click
                Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                // VibrationEffect exists only from API 26, so older devices use the plain duration
                // call instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    v.vibrate(100);
                }
            }
        });

        findViewById(R.id.im2).setOnClickListener(view->{
            // Raising continues while progress is below 15.
            if (coints.getProgress()< 15){
                coints.setProgress(coints.getProgress() + 1);
                //vibracion click
                Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    v.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    v.vibrate(100);
                }
            }
        });

        findViewById(R.id.carpio).setOnClickListener(view->{
            findViewById(R.id.Rvtornad).setVisibility(View.GONE);
            findViewById(R.id.cardrecon).setVisibility(View.GONE);
        });

        findViewById(R.id.openpoppremium).setOnClickListener(view->{
            findViewById(R.id.Rvtornad).setVisibility(View.VISIBLE);
            Animation uppani = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zom_reactive);
            findViewById(R.id.cardrecon).setVisibility(View.VISIBLE);
            findViewById(R.id.cardrecon).setAnimation(uppani);
        });


        // Built before billing and ads start, because their callbacks show and dismiss this
        // dialog; it cannot be cancelled, so the user cannot close it while a flow is still
        // running.
        processing =new Dialog(Value.this);
        processing.setContentView(R.layout.posteando);
        processing.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        processing.setCancelable(false);

        // samir_value is written by Comming after a premium grant; once it is set, the review
        // prompt stays hidden.
        boolean verificao=getSharedPreferences("samir",MODE_PRIVATE).getBoolean("samir_value",false);
        if (verificao) {
            findViewById(R.id.revwi).setVisibility(View.GONE);
        }

        // vitwe_value is stored after the full-premium product is credited and switches the screen
        // to its premium views; the "carrent" entry limits the 1000-coin bonus to the first launch
        // after that, because its "false" default is replaced by "true" once the bonus is paid.
        boolean verifi=getSharedPreferences("vitwe",MODE_PRIVATE).getBoolean("vitwe_value",false);
        if (verifi) {
            findViewById(R.id.comprapremium).setVisibility(View.GONE);
            findViewById(R.id.rvchimu).setVisibility(View.VISIBLE);
            String prerfect=getSharedPreferences("carrent",MODE_PRIVATE).getString("carrent_value","false");
            if(prerfect.equals("false")){
                int cointNow=(getCoinCount())+1000;
                SharedPreferences.Editor editor=getSharedPreferences("SiriCoins",MODE_PRIVATE).edit();
                editor.putInt("SiriCoins_Value",cointNow);
                editor.commit();
                ((TextView)findViewById(R.id.Resourceint)).setText(String.valueOf(getCoinCount()));
                SharedPreferences.Editor editor2=getSharedPreferences("carrent",MODE_PRIVATE).edit();
                editor2.putString("carrent_value","true");
                editor2.commit();
                editor2.apply();
            }


        } else {
            // The subscription timer starts only when the full-premium flag is not stored.
            Contanting();
        }

        // These views all open the pack popup with the 500-coin pack preselected.
        findViewById(R.id.prute).setOnClickListener(view ->{
            LoadRuter();
        });

        findViewById(R.id.Resourceint).setOnClickListener(view ->{
            LoadRuter();
        });

        findViewById(R.id.adquit).setOnClickListener(view ->{
            LoadRuter();
        });

        findViewById(R.id.closepopus).setOnClickListener(view -> {
            findViewById(R.id.rvguta).setVisibility(View.GONE);
            findViewById(R.id.reload).setVisibility(View.GONE);
        });

        findViewById(R.id.frecito).setOnClickListener(view -> {
            LoadRuter();
        });
        ///initialice

        Lad();
        CompletadoDemo();// CARGAR BILLING
        connectToGooglePlayBilling();
        Cambrist();
    }


    //Establesciendo el lenguage

    private void setLocale(String lang) {
        // "not-set" keeps the device language; any other argument loads "Hombre_value", for
        // example a stored "es" gives new Locale("es"), and that locale becomes both the JVM
        // default and the resource configuration.
        Locale myLocale;
        if (lang.equals("not-set")) {
             myLocale = Locale.getDefault();
        }else{
            SharedPreferences location= getSharedPreferences("Hombre",MODE_PRIVATE);
            myLocale = new Locale(location.getString("Hombre_value", String.valueOf(Locale.getDefault())));
        }
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

    }

     /**
      * Presets the 500 pack at progress 7 and opens the pack popup; firemat stays hidden until the
      * popup's entry animation ends and the listener shows it again.
      */
     private void LoadRuter(){
         ((TextView) findViewById(R.id.identic)).setText("500");
         ((TextView) findViewById(R.id.cosus)).setText(getString(R.string.mm53)+"  $/8.99");
         coints.setProgress(7);
         findViewById(R.id.firemat).setVisibility(View.GONE);
         Animation uppani = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zom_reactive_item);
         findViewById(R.id.reload).setVisibility(View.VISIBLE);
         uppani.setAnimationListener(new Animation.AnimationListener() {
             @Override
             public void onAnimationStart(Animation animation) {
             }
             @Override
             public void onAnimationEnd(Animation animation) {
             findViewById(R.id.firemat).setVisibility(View.VISIBLE);
                }
             @Override
             public void onAnimationRepeat(Animation animation) {
             }
         });
         findViewById(R.id.rvguta).setAnimation(uppani);
         findViewById(R.id.rvguta).setVisibility(View.VISIBLE);
     }

    /**
     * Records the pack index, its coin amount and its label for chekingA, and shows the progress
     * dialog before the billing flow opens.
     */
    private void rinter(int point,int Product,String id) {
        PRODUCTO=Product;
        identicater=id;
        processing.show();
         positioncoming=point;
    }

    private void Cambrist() {
        chekingA();
    }

    /**
     * Shows the offline banner for 5 seconds; the 1 ms tick interval only drives the empty onTick,
     * and onFinish hides the banner.
     */
    private void ShowMessageOffile(){
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zom_reactive);
        RelativeLayout RbState = findViewById(R.id.RbState);
        RbState.setAnimation(animation);
        RbState.setVisibility(View.VISIBLE);
        CountDownTimer Bootap = new CountDownTimer(5000, 1) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                RbState.setVisibility(View.GONE);
            }
        }.start();
    }
   /**
    * Stops and resets the intro sound so it does not keep playing as the screen closes.
    */
   @Override
    public void onBackPressed() {
        if (mss != null) {
            mss.stop();
            mss.reset();
        }
        super.onBackPressed();
    }

    /**
     * Frees both media players; mp always holds a player because onCreate creates one and each
     * replacement is made right after the old one is released.
     */
    @Override
    protected void onDestroy() {
        if (mss != null) {
            mss.release();
        }
        if (mp != null) {
            mp.release();
        }
        super.onDestroy();
    }
    ///Seccion de programacion del BILLING
    void verifyCoinPurchase(Purchase purchase){

        // For a completed purchase, this starts another chekingA timer chain alongside the one
        // from Cambrist, rejects a bad signature with a toast, and consumes a purchase that is not
        // yet acknowledged without reading the result.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {   // Verify the purchase.
            chekingA();
            if (!verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
                Toast.makeText(getApplicationContext(), "Error : Invalid Purchase", Toast.LENGTH_SHORT).show();
                if (processing.isShowing()) {
                    processing.dismiss();
                }
                return;
            }

            if (!purchase.isAcknowledged()) {
                Log.e("KLOcal", "Positon4");
                ConsumeParams consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                    @Override
                    public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s) {
                        int responseCode = billingResult.getResponseCode();

                    }
                });
            }
        }else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
            Toast.makeText(getApplicationContext(), " Purchase is Pending. Please complete Transaction", Toast.LENGTH_SHORT).show();
        }else if (purchase.getPurchaseState() == Purchase.PurchaseState.UNSPECIFIED_STATE) {
            Toast.makeText(getApplicationContext(), " Purchase Status Unknown", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hands the embedded key, the purchase JSON and its signature to Security.verifyPurchase; an
     * IOException counts as an invalid purchase.
     */
    private boolean verifyValidSignature(String signedData, String signature) {
        try {
            String base64Key = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAoLKWpI4mce/Xw1V/y7GLmpV7kesxMIYf/C9lm+S3MA8jaRCs1Mm/XqVOLmdGF2oMMTuINumIWD9fowOyoDjkfYO4fDt5MnK56cgThB9HNAW+5RqLfGzYD1GHmADb54GkkXnmZ1/qN6+qNrcjdZDJf1wXqVd37JJWZYeZnzfbzywyjgVNzi3c29MCY/XC2WQcBG7vwzkn/5aYymAInLUAvn9RPxmR674xD6cF8HaHYl8AP/ZMOHGptQn7FarJ7rS/dNwMoWNNEPU8Ij4mGxto56Hh2bfllsy3joByRgStBIvWfnjUjss7zxXkTTSuhsVIVIRJAHjD7vd7EuMNqtYIHwIDAQAB";

            return Security.verifyPurchase(base64Key, signedData, signature);

        } catch (IOException e) {
            return false;
        }
    }
    /**
     * Every 3 seconds (the 1-second ticks do nothing) this checks the pending-credit flag and
     * restarts itself in both branches, so a credit lands up to 3 seconds after the flag is
     * raised.
     */
    private void chekingA(){
        CountDownTimer countDownTimerdw = new CountDownTimer(3000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                if (putchastedxmk){
                     if (!Pagounico) {
                         // The flag is cleared before crediting so the next timer round cannot
                         // credit the same purchase again; for example, a balance of 20 with
                         // PRODUCTO 50 becomes 70.
                         putchastedxmk = false;
                         int cointNow = (getCoinCount()) + PRODUCTO;
                         SharedPreferences.Editor editor = getSharedPreferences("SiriCoins", MODE_PRIVATE).edit();
                         editor.putInt("SiriCoins_Value", cointNow);
                         editor.commit();
                         // The old player is released before the celebration sound replaces it.
                         mp.release();
                         mp = MediaPlayer.create(Value.this, R.raw.tada);
                         mp.start();
                         if (processing.isShowing()) {
                             processing.dismiss();
                         }
                         ((TextView) findViewById(R.id.Resourceint)).setText(String.valueOf(getCoinCount()));
                         Toast.makeText(getApplicationContext(), "\uD83D\uDE1C   ¡YEAHH!   \uD83D\uDE0E", Toast.LENGTH_SHORT).show();
                         Log.e("RINGS", "X048");
                     } else {
                         // One-time product: index 0 adds 5000 coins, stores the full-premium
                         // flag, raises terminatescan and asks Comming to restart the app; index 1
                         // only shows the agf message, with no coins and no restart.
                         putchastedxmk = false;
                         if (processing.isShowing()) {
                             processing.dismiss();
                         }
                         if (positioncoming==0){
                             //posicionnn RUTTER PREMIUM
                             int cointNow = (getCoinCount()) + 5000;
                             SharedPreferences.Editor editor = getSharedPreferences("SiriCoins", MODE_PRIVATE).edit();
                             editor.putInt("SiriCoins_Value", cointNow);
                             editor.commit();
                             ((TextView) findViewById(R.id.Resourceint)).setText(String.valueOf(getCoinCount()));
                             SharedPreferences.Editor editor3 = getSharedPreferences("vitwe", MODE_PRIVATE).edit();
                             editor3.putBoolean("vitwe_value", true);
                             editor3.commit();
                             editor3.apply();
                             terminatescan = true;
                             findViewById(R.id.Rvtornad).setVisibility(View.GONE);
                             reloadon=true;
                             Comming(getString(R.string.SS).trim());
                         } else if (positioncoming==1) {
                             reloadon=false;
                             Comming(getString(R.string.agf).trim());
                         }
                     }
                    chekingA();
                } else {
                    Log.e("FINATER","TRU");
                    chekingA();
                }
            }
        };
        countDownTimerdw.start();
    }

    /**
     * Creates the billing client with a listener that routes each new completed purchase that is
     * not yet acknowledged either to subscription acknowledgement or to consumption, depending on
     * Suscp.
     */
    private void CompletadoDemo(){
        PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                    for (Purchase purchase : purchases) {
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && !purchase.isAcknowledged()) {
                            if (Suscp){
                                verifySubPurchase(purchase);
                            } else {
                                CosumeverifyPurchase(purchase);
                            }
                        } else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING){
                            if (processing.isShowing()) {
                                processing.dismiss();
                            }
                            cointremove = new Dialog(Value.this);
                            cointremove.setContentView(R.layout.popop_coming);
                            cointremove.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            View glenpe = cointremove.findViewById(R.id.OkReadyPermised);
                            glenpe.setOnClickListener(view -> {
                                cointremove.dismiss();
                            });
                            ((TextView) cointremove.findViewById(R.id.titielderw)).setText(getString(R.string.ladu));
                            cointremove.setCancelable(false);
                            cointremove.show();// shoeng pending compra
                        }
                    }
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                    if (processing.isShowing()) {
                        processing.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), "Cancel \uD83D\uDE2D", Toast.LENGTH_SHORT).show();
                } else {
                    if (processing.isShowing()) {
                        processing.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), "Error Play Store", Toast.LENGTH_SHORT).show();
                }
            }
        };

        // The billing library requires enablePendingPurchases before build; the listener set here
        // receives the results of every launched flow.
        billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(purchasesUpdatedListener).build();
        connectToGooglePlayBilling();
    }


    /**
     * After a successful setup, existing subscriptions are checked and both product lists are
     * queried; those queries also attach the buy buttons' listeners.
     */
    private void connectToGooglePlayBilling() {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK) {
                    Emby();
                    getProductDetails();
                    getProductDetailsSUB();
                }

            }
            @Override
            public void onBillingServiceDisconnected() {
                // A lost connection is retried at once by calling this method again.
                connectToGooglePlayBilling();
            }
        });
    }
    /**
     * Checks the signature first, so an invalid purchase is never consumed or credited, then
     * consumes the item so the same pack can be bought again.
     */
    private void CosumeverifyPurchase(Purchase purchase){
        Log.e("pasoaqui","0xc3");
        // Verify the purchase.

        if (!verifyValidSignature(purchase.getOriginalJson(), purchase.getSignature())) {
            Toast.makeText(getApplicationContext(), "Error : Invalid Purchase", Toast.LENGTH_SHORT).show();
            if (processing.isShowing()) {
                processing.dismiss();
            }
            return;
        }
        Log.e("pasoaqui","0xc4");
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse( BillingResult billingResult,  String s) {
                // Inside the consume callback, the credit flag is raised for a completed purchase
                // when the code is OK or any of the error codes listed here; codes not listed,
                // such as USER_CANCELED, leave it unset.
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        putchastedxmk = true;
                        Log.e("pasoaqui", "0xc6");
                    } else if (billingResult.getResponseCode()==BillingClient.BillingResponseCode.ERROR) {
                        putchastedxmk = true;
                    } else if (billingResult.getResponseCode()==BillingClient.BillingResponseCode.BILLING_UNAVAILABLE) {
                        putchastedxmk = true;
                    } else if (billingResult.getResponseCode()==BillingClient.BillingResponseCode.DEVELOPER_ERROR) {
                        putchastedxmk = true;
                    }else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) {
                        putchastedxmk = true;
                    } else if (billingResult.getResponseCode()==BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
                        putchastedxmk = true;
                    } else if (billingResult.getResponseCode()==BillingClient.BillingResponseCode.ITEM_NOT_OWNED) {
                        putchastedxmk = true;
                    } else if(billingResult.getResponseCode()==BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE) {
                        putchastedxmk = true;
                    }else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED) {
                        putchastedxmk = true;
                    }
                }
            }
        };
        billingClient.consumeAsync(consumeParams,consumeResponseListener);
    }

    /**
     * Asks for details of 16 in-app products, the 14 coin packs plus two one-time products; the
     * buy buttons get their listeners only after this query succeeds, and each listener searches
     * the returned list.
     */
    private void getProductDetails(){
        List<String> skuList = new ArrayList<>();
        skuList.add("fakcoin1");
        skuList.add("fakcoin2");
        skuList.add("fakcoin3");
        skuList.add("fakcoin4");
        skuList.add("fakcoin5");
        skuList.add("fakcoin6");
        skuList.add("fakcoin7");
        skuList.add("fakcoin8");
        skuList.add("fakcoin9");
        skuList.add("fakcoin10");
        skuList.add("fakcoin11");
        skuList.add("fakcoin12");
        skuList.add("fakcoin13");
        skuList.add("fakcoin14");
        skuList.add("fakefull");
        skuList.add("pleitfakeyou");
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
        SkuDetailsResponseListener skuDetailsResponseListener = new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse( BillingResult billingResult,  List<SkuDetails> list) {
                if (billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK && list != null) {
                    findViewById(R.id.coutn).setOnClickListener(view ->  {
                                // The pack comes from the label text, not the progress; for
                                // example "10 000" calls rinter(10, 10000, …) and selects
                                // fakcoin11. Each search loop keeps the last matching entry.
                                String getinf=((TextView) findViewById(R.id.identic)).getText().toString();
                                // Coin packs always use the adding branch of chekingA.
                                Pagounico=false;
                                SkuDetails details = null;
                                //VALUES
                                if (getinf.equals("1")){
                                    rinter(0,1,"Coin 1 - FakeYou");
                                    for(int t =0;t<list.size();t++){
                                        if (list.get(t).getSku().equals("fakcoin1")){
                                            details = list.get(t);
                                        }
                                    }
                                } else if (getinf.equals("5")){
                                    rinter(1,5,"Coin 5 - FakeYou");
                                    for(int t =0;t<list.size();t++){
                                        if (list.get(t).getSku().contains("fakcoin2")){
                                            details = list.get(t);
                                        }
                                    }
                                }else if(getinf.equals("10")){
                                    rinter(2,10,"Coin 10 - FakeYou");
                                    for(int t =0;t<list.size();t++){
                                        if (list.get(t).getSku().contains("fakcoin3")){
                                            details = list.get(t);
                                        }
                                    }
                                }else if(getinf.equals("50")){
                                    rinter(3,50,"Coin 50 - FakeYou");
                                    for(int t =0;t<list.size();t++){
                                        if (list.get(t).getSku().contains("fakcoin4")){
                                            details = list.get(t);
                                        }
                                    }
                                }else if(getinf.equals("100")){
                                    rinter(4,100,"Coin 100 - FakeYou");
                                    for(int t =0;t<list.size();t++){
                                        if (list.get(t).getSku().contains("fakcoin5")){
                                            details = list.get(t);
                                        }
                                    }
                                }else if(getinf.equals("200")){
                                    rinter(5,200,"Coin 200 - FakeYou");
                                    for(int t =0;t<list.size();t++){
                                        if (list.get(t).getSku().contains("fakcoin6")){
                                            details = list.get(t);
                                        }
                                    }
                                }else if(getinf.equals("500")){
                                    rinter(6,500,"Coin 500 - FakeYou");
                                    for(int t =0;t<list.size();t++){
                                        if (list.get(t).getSku().contains("fakcoin7")){
                                            details = list.get(t);
                                        }
                                    }
                                }else if(getinf.equals("1000")){
                                    rinter(7,1000,"Coin 1000 - FakeYou");
                                    for(int t =0;t<list.size();t++){
                                        if (list.get(t).getSku().contains("fakcoin8")){
                                            details = list.get(t);
                                        }
                                    }
                                }else if(getinf.equals("3000")){
                                    rinter(8,3000,"Coin 3000 - FakeYou");
                                    for(int t =0;t<list.size();t++){
                                        if (list.get(t).getSku().contains("fakcoin9")){
                                            details = list.get(t);
                                        }
                                    }
                                }else if(getinf.equals("5000")) {
                                    rinter(9, 5000, "Coin 5000 - FakeYou");
                                    for (int t = 0; t < list.size(); t++) {
                                        if (list.get(t).getSku().contains("fakcoin10")) {
                                            details = list.get(t);
                                        }
                                    }
                                }else if(getinf.equals("10 000")) {
                                    rinter(10, 10000, "Coin 10000 - FakeYou");
                                    for (int t = 0; t < list.size(); t++) {
                                        if (list.get(t).getSku().contains("fakcoin11")) {
                                            details = list.get(t);
                                        }
                                    }
                                }else if(getinf.equals("20 000")) {
                                    rinter(11, 20000, "Coin 20000 - FakeYou");
                                    for (int t = 0; t < list.size(); t++) {
                                        if (list.get(t).getSku().contains("fakcoin12")) {
                                            details = list.get(t);
                                        }
                                    }
                                }else if(getinf.equals("100 000")) {
                                    rinter(12, 100000, "Coin 100000 - FakeYou");
                                    for (int t = 0; t < list.size(); t++) {
                                        if (list.get(t).getSku().contains("fakcoin13")) {
                                            details = list.get(t);
                                        }
                                    }
                                }else if(getinf.equals("1 000 000")) {
                                    rinter(13, 1000000, "Coin 1000000 - FakeYou");
                                    for (int t = 0; t < list.size(); t++) {
                                        if (list.get(t).getSku().contains("fakcoin14")) {
                                            details = list.get(t);
                                        }
                                    }
                                }
                                billingClient.launchBillingFlow(Value.this, BillingFlowParams.newBuilder().setSkuDetails(details).build());
                            });

                    // Full-premium product: index 0 with Pagounico set leads chekingA to add 5000
                    // coins and unlock premium after consumption.
                    findViewById(R.id.openreund2).setOnClickListener(view ->  {
                        processing.show();
                        positioncoming=0;
                        Suscp=false;
                        Pagounico=true;
                        SkuDetails details = null;
                        for (int t = 0;t<list.size();t++){
                            if(list.get(t).getSku().contains("fakefull")){
                                details = list.get(t);
                            }
                        }
                        billingClient.launchBillingFlow(Value.this, BillingFlowParams.newBuilder().setSkuDetails(details).build());
                    });

                    // The second one-time product uses index 1, which only shows a message in
                    // chekingA.
                    findViewById(R.id.openreund5).setOnClickListener(view ->  {
                        processing.show();
                        positioncoming=1;
                        Suscp=false;
                        Pagounico=true;
                        SkuDetails details = null;
                        for (int t = 0;t<list.size();t++){
                            if(list.get(t).getSku().contains("pleitfakeyou")){
                                details = list.get(t);
                            }
                        }
                        billingClient.launchBillingFlow(Value.this, BillingFlowParams.newBuilder().setSkuDetails(details).build());
                    });
                }
            }
        };
        billingClient.querySkuDetailsAsync(params.build(),skuDetailsResponseListener);
    }
    //SUB
    void verifySubPurchase(Purchase purchases) {
             // Handles a new completed subscription: checks its signature, then acknowledges it,
             // because Play refunds purchases left unacknowledged; only an OK acknowledgement
             // triggers ChekingWadaf.
             Log.e(TAG,"6");

        if (purchases.getPurchaseState() == Purchase.PurchaseState.PURCHASED){

            if (!purchases.isAcknowledged()) {
                   if (!verifyValidSignature(purchases.getOriginalJson(), purchases.getSignature())) {
                       Toast.makeText(getApplicationContext(), "Error : Invalid Purchase", Toast.LENGTH_SHORT).show();
                       if (processing.isShowing()) {
                           processing.dismiss();
                       }
                       return;
                   }

                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchases.getPurchaseToken())
                                .build();
                Log.e(TAG,"7");
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                        if (billingResult.getResponseCode() ==BillingClient.BillingResponseCode.OK){
                            // Queries the subscriptions again so ChekingWadaf can raise the flags
                            // that Contanting turns into the premium switch and the 5000-coin
                            // bonus.
                            ChekingWadaf("fyou79");
                            Log.e(TAG, "Purchase Time: " + purchases.getPurchaseTime());
                            Log.e(TAG, "Purchase OrderID: " + purchases.getOrderId());
                            Log.e(TAG, "Purchase OrderID: " + purchases.getSignature());
                            Log.e(TAG, "Purchase OrderID: " + purchases.getSkus());
                            Log.e(TAG, "Payload OrderID: " + purchases.getPackageName());

                        }
                    }
                });

            }

        }
    }

    /**
     * Queries the single subscription product; the subscribe button launches the first entry of
     * the returned list, and an intent with "KeY_" 3 launches it at once without a tap.
     */
    private void getProductDetailsSUB() {
        List<String> skuList = new ArrayList<>();
        skuList.add("fyou79");
        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
        SkuDetailsResponseListener skuDetailsResponseListener = new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse( BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                if (billingResult.getResponseCode()==BillingClient.BillingResponseCode.OK && skuDetailsList != null ) {

                    findViewById(R.id.openreund).setOnClickListener(view -> {
                        processing.show();
                        Suscp = true;
                            SkuDetails skuDetails = skuDetailsList.get(0);
                            BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                    .setSkuDetails(skuDetails)
                                    .build();
                            billingClient.launchBillingFlow(Value.this, billingFlowParams);

                    });

                    if (valorIntent==3){
                        processing.show();
                        Suscp = true;
                        SkuDetails skuDetails = skuDetailsList.get(0);
                        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetails)
                                .build();
                        billingClient.launchBillingFlow(Value.this, billingFlowParams);
                    }
                }
            }
        };
        billingClient.querySkuDetailsAsync(params.build(), skuDetailsResponseListener);
    }

    //Cheching para la suscripcion
    void ChekingWadaf(String mv) {
        // Any completed subscription purchase whose SKU list contains mv raises both Chekpoint and
        // terminatescan and stores sub_value true; purchases in other states are skipped.
        PurchasesResponseListener purchasesListener = new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse( BillingResult billingResult,  List<Purchase> purchases) {
                for (Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && purchase.getSkus().contains(mv)) {
                        // The user has subscribed
                        Log.e("sas","1");
                        Chekpoint = true;
                        terminatescan = true;
                        Log.e("sas","2");
                        SharedPreferences.Editor editor = getSharedPreferences("sub", MODE_PRIVATE).edit();
                        editor.putBoolean("sub_value", true);
                        editor.commit();
                        editor.apply();
                        Log.e("sas","3");
                    }


                }
            }
        };
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, purchasesListener);

    }

    /**
     * Runs after each billing connection: an existing subscription raises terminatescan but clears
     * Chekpoint, so Contanting shows premium without paying the 5000-coin bonus again.
     */
    void Emby() {

        PurchasesResponseListener purchasesListener = new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                Cambio = true;
                for (Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED && purchase.getSkus().contains("fyou79")) {
                        // The user has subscribed
                        Log.e("pirium", "Chening");
                        Chekpoint = false;
                        terminatescan = true;
                    }
                }
            }
        };
        billingClient.queryPurchasesAsync(BillingClient.SkuType.SUBS, purchasesListener);
    }


    /**
     * Every 3 seconds this stores sub_value from terminatescan and, when Chekpoint is also set,
     * pays the 5000-coin subscription bonus once before clearing it; the timer then restarts
     * itself.
     */
    private void Contanting() {
        CountDownTimer countDownTimerdw=new CountDownTimer(3000,1000) {
            @Override
            public void onTick(long l) {
            }
            @Override
            public void onFinish() {
             if (terminatescan){
                 SharedPreferences.Editor editor = getSharedPreferences("sub", MODE_PRIVATE).edit();
                 editor.putBoolean("sub_value", true);
                 editor.commit();
                 editor.apply();
                 findViewById(R.id.comprapremium).setVisibility(View.GONE);
                 findViewById(R.id.rvchimu).setVisibility(View.VISIBLE);
                 if(Chekpoint){
                     if (processing.isShowing()) {
                         processing.dismiss();
                     }
                     //posicionnn RUTTER PREMIUM
                     int cointNow = (getCoinCount()) + 5000;
                     SharedPreferences.Editor editor2 = getSharedPreferences("SiriCoins", MODE_PRIVATE).edit();
                     editor2.putInt("SiriCoins_Value", cointNow);
                     editor2.commit();
                     ((TextView) findViewById(R.id.Resourceint)).setText(String.valueOf(getCoinCount()));
                     Chekpoint = false;
                     findViewById(R.id.Rvtornad).setVisibility(View.GONE);
                     reloadon=true;
                     Comming(getString(R.string.SS).trim());
                 }
             } else {
                 // While no subscription or premium purchase has been detected in this session,
                 // sub_value is stored as false on every round.
                 SharedPreferences.Editor editor = getSharedPreferences("sub", MODE_PRIVATE).edit();
                 editor.putBoolean("sub_value", false);
                 editor.commit();
                 editor.apply();
             }
                Contanting();
            }
        };
        countDownTimerdw.start();
    }

    /**
     * Loads the celebration sound without playing it, stores samir_value, and shows a
     * non-cancelable dialog titled with name; pressing OK plays the sound and, if reloadon is set,
     * restarts MainActivity3 with "KeY_" 5.
     */
    private void Comming(String name) {
        // mp must be non-null here; onCreate creates it before any path can reach this method.
        mp.release();
        mp = MediaPlayer.create(this, R.raw.tada);

        findViewById(R.id.revwi).setVisibility(View.GONE);
        SharedPreferences.Editor editor = getSharedPreferences("samir", MODE_PRIVATE).edit();
        editor.putBoolean("samir_value", true);
        editor.commit();
        editor.apply();

        cointremove = new Dialog(this);
        cointremove.setContentView(R.layout.popop_coming);
        cointremove.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        View glenpe = cointremove.findViewById(R.id.OkReadyPermised);
        glenpe.setOnClickListener(view -> {
            cointremove.dismiss();
            Toast.makeText(getApplicationContext(), "\uD83D\uDE1C   ¡YEAHH!   \uD83D\uDE0E", Toast.LENGTH_SHORT).show();
            mp.start();
            if (reloadon) {
            Toast.makeText(getApplicationContext(), getString(R.string.sg6), Toast.LENGTH_LONG).show();
                Intent intentreiniut = new Intent(Value.this, MainActivity3.class);
                intentreiniut.putExtra("KeY_", 5);
                startActivity(intentreiniut);
                overridePendingTransition(R.anim.zom_reactive, R.anim.static_animation);
                finish();
            }
        });
        ((TextView) cointremove.findViewById(R.id.titielderw)).setText(name);
        cointremove.setCancelable(false);
        cointremove.show();

    }


    // Hides the soft keyboard
    private void Lotipop() {
        // Closes the soft keyboard opened for the code field.
        InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(searchtext.getWindowToken(), 0);
    }
    /*Costru del incrementador de coins*/
    private int getCoinCount() {
        // A balance that was never stored reads as 0.
        SharedPreferences location = getSharedPreferences("SiriCoins", MODE_PRIVATE);
        int coinYestday = location.getInt("SiriCoins_Value", 0);
        return coinYestday;
    }

    /**
     * Maps the stored script path to a region code; any path not listed returns "OTROS".
     */
    private String CheckVoiceLatin(){
        SharedPreferences name=getSharedPreferences("VoiceSrouc",MODE_PRIVATE);
        String identific = name.getString("VoiceSource_Scrip",null);
        if (identific.equals("/s/SCRIPT_ID_MX/exec")) {
            return "MX";
        }else if (identific.equals("/s/SCRIPT_ID_ES/exec")) {
            return "ES";
        } else if (identific.equals("/s/SCRIPT_ID_PT/exec")) {
            return"PT";
        } else if(identific.equals("/s/SCRIPT_ID_EN/exec")) {
            return "EN";
        } else {
            return"OTROS";
        }
    }
    /**
     * Sets up the primary rewarded-ad listener and starts the first load; failing to open and
     * closing both load again, so the next free-coin tap usually finds an ad ready.
     */
    private void Lad(){
        Yodo1MasRewardAd.getInstance().setAdListener(new Yodo1MasRewardAdListener() {
            @Override
            public void onRewardAdLoaded(Yodo1MasRewardAd yodo1MasRewardAd) {
            }
            @Override
            public void onRewardAdFailedToOpen(Yodo1MasRewardAd yodo1MasRewardAd, Yodo1MasError yodo1MasError) {
                yodo1MasRewardAd.loadAd(Value.this);
            }

            @Override
            public void onRewardAdOpened(Yodo1MasRewardAd yodo1MasRewardAd) {
            }
            @Override
            public void onRewardAdClosed(Yodo1MasRewardAd yodo1MasRewardAd) {
                yodo1MasRewardAd.loadAd(Value.this);
            }
            @Override
            public void onRewardAdEarned(Yodo1MasRewardAd yodo1MasRewardAd) {
                // A reward clears the progress dialog and, for the free-coin buttons, queues a
                // one-coin credit that chekingA applies.
                if (processing.isShowing()) {
                    processing.dismiss();
                }
                if (Bono>0) {
                    PRODUCTO=1;
                    Pagounico=false;
                    putchastedxmk = true;
                }
            }

            @Override
            public void onRewardAdFailedToLoad(Yodo1MasRewardAd yodo1MasRewardAd, Yodo1MasError yodo1MasError) {
            }
        });
        Yodo1MasRewardAd.getInstance().loadAd(this);
    }


    /**
     * Shows the progress dialog, then shows the preloaded primary ad if one is ready, otherwise
     * falls back to a Unity ad.
     */
    private void LoadingAd(){
        processing.show();
        if (Yodo1MasRewardAd.getInstance().isLoaded()) {
            Yodo1MasRewardAd.getInstance().showAd(this, "Your Placement");
        } else {
            loadRewardedAd();
        }
    }

    /**
     * Loads a Unity rewarded ad and shows it as soon as it loads; both a completed and a skipped
     * view queue the one-coin credit, while any other end state only shows an error toast.
     */
    private void loadRewardedAd() {
        IUnityAdsShowListener listenerShowAds = new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowFailure(String s, UnityAds.UnityAdsShowError unityAdsShowError, String s1) {
                Toast.makeText(getApplicationContext(),"Error Ads",Toast.LENGTH_SHORT).show();
                if (processing.isShowing()) {
                    processing.dismiss();
                }

            }

            @Override
            public void onUnityAdsShowStart(String s) {

            }

            @Override
            public void onUnityAdsShowClick(String s) {

            }

            @Override
            public void onUnityAdsShowComplete(String s, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
                if (unityAdsShowCompletionState==UnityAds.UnityAdsShowCompletionState.COMPLETED) {
                    if (processing.isShowing()) {
                        processing.dismiss();
                    }
                    if (Bono>0) {
                        PRODUCTO=1;
                        Pagounico=false;
                        putchastedxmk = true;
                    }
                }  else if (unityAdsShowCompletionState==UnityAds.UnityAdsShowCompletionState.SKIPPED) {
                    if (processing.isShowing()) {
                        processing.dismiss();
                    }
                    if (Bono>0) {
                        Pagounico=false;
                        PRODUCTO=1;
                        putchastedxmk = true;
                    }
                } else {
                    if (processing.isShowing()) {
                        processing.dismiss();
                    }
                    Toast.makeText(getApplicationContext(),"Yeahh Error",Toast.LENGTH_SHORT).show();
                }

            }
        };

        UnityAds.load(ADI, new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String s) {
                Log.e("ADLOADES","TRUE");
                UnityAds.show(Value.this,ADI,listenerShowAds);
            }
            @Override
            public void onUnityAdsFailedToLoad(String s, UnityAds.UnityAdsLoadError unityAdsLoadError, String s1) {
                // A failed load reuses the show-failure handler to close the progress dialog, then
                // loads and shows again without a listener, so that second attempt grants nothing.
                listenerShowAds.onUnityAdsShowFailure(s, UnityAds.UnityAdsShowError.NOT_READY, s1);
                UnityAds.load(ADI);
                UnityAds.show(Value.this,ADI);
            }
        });
    }
    /**
     * Opens a connection to url and returns its response stream, which the XML parser reads.
     */
    private InputStream getInputStream(URL url) throws IOException {
        return url.openConnection().getInputStream();
    }
    /**
     * Returns the text from the first occurrence of word to the end, or "" when word is absent;
     * for example ("ab href=x", "href") gives "href=x".
     */
    private static String removeTillWord(String inpu, String word) {
        int i = inpu.indexOf(word);
        return i < 0 ? "" : inpu.substring(i);
    }

    /**
     * Loads a page over HTTP and returns its text, decoded as windows-1251 with a newline after
     * each line; if anything fails, it posts an "Error" toast on the UI thread and returns "".
     */
    private String getwebsite(String website){
        String all="";
        // permitAll lifts the strict-mode block on network access for whichever thread calls this
        // method.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        HttpClient Client = new DefaultHttpClient();
        HttpGet httpget = new HttpGet(website);
        try {
            InputStream inputStream = Client.execute(httpget).getEntity().getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "windows-1251"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            all = sb.toString();
            inputStream.close();
        }catch (Exception e) {
            e.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Value.this, "Error", Toast.LENGTH_LONG).show();
                }
            });
        }
        return all;
    }

    private String getBaseUrl(){
        // Joins the Equals host part into the base address, which ends in "/file/"; callers append
        // a file path to it.
        String conection="https://www."+ Equals+".com/file/";
        return conection;
    }

    /**
     * Works only when online: stores the trimmed code, shows the spinner, and starts the
     * background lookup with the remote file path.
     */
    private void CheckCode(String code){
        if (EstateConnection.checkConnection(this)) {
            if (code!=null) {
                dataCode = (code.trim());
                ((ProgressBar) findViewById(R.id.PbCheckCoin)).setVisibility(View.VISIBLE);
                new LoadDataBaseExplict().execute("e6wvri0ufkypbb5/PromotionCode.xml/file");
            }
        } else {
            ShowMessageOffile();
        }
    }

    /**
     * Fetches the promo-code XML in the background and, on the UI thread, pays out the matching
     * code once; results pass between the two steps through the dataC, dataPre and exception
     * fields.
     */
    private class LoadDataBaseExplict extends AsyncTask<String, String, String> {
        private Context context;
        String dataC,dataPre;
        Exception exception;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Reads the file page, finds the direct download link, and parses the XML it points to.
         */
        @Override
        protected String doInBackground(String... f_url) {
            try {
                String all=getBaseUrl()+ f_url[0];
                String remo="";
                // Cuts the page from the first download link marker onwards; splitting at the
                // quote-and-bracket keeps only the attribute, and the second cut keeps the address
                // from its scheme on. If the marker is missing, the address is empty and the URL
                // constructor throws, which is stored in exception.
                remo=removeTillWord(getwebsite(all),"href=\"https://download");
                URL end = new URL(removeTillWord((remo.split("\">"))[0],"https://"));
                XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
                pullParserFactory.setNamespaceAware(false);
                XmlPullParser sis = pullParserFactory.newPullParser();
                sis.setInput(getInputStream(end), "UTF-8");
                // Only Versionx and Updating tags inside a Version element are read; square
                // brackets are removed, so "[250]" becomes "250", and a later Version element
                // overwrites an earlier one.
                Boolean insideItem = false;
                int eventType = sis.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        if (sis.getName().equalsIgnoreCase("Version")) {
                            insideItem = true;
                        } else if (sis.getName().equalsIgnoreCase("Versionx")) {
                            if (insideItem) {
                                dataC=sis.nextText().replace("[","").replace("]","").trim();
                            }
                        } else if (sis.getName().equalsIgnoreCase("Updating")) {
                            if (insideItem) {
                                dataPre=sis.nextText().replace("[","").replace("]","").trim();
                            }
                        }
                    } else if (eventType == XmlPullParser.END_TAG && sis.getName().equalsIgnoreCase("Version")) {
                        insideItem = false;
                    }
                    eventType = sis.next();
                }
            } catch (MalformedURLException e) {
                exception=e;
            } catch (XmlPullParserException e) {
                exception=e;
            } catch (IOException e) {
                exception=e;
            }
            // Always returns null; the parsed values travel in the fields instead.
            return null;
        }
        @Override
        protected void onProgressUpdate(String... progress) {
        }
        /**
         * Reloads the redeemed list, rejects a code already in it, and otherwise compares the code
         * with dataC; a failed download leaves dataC null, so equals is false and the error branch
         * runs.
         */
        @Override
        protected void onPostExecute(String file_url) {
            boolean ex=false;
            MegaVoiceComand.clear();
            SharedPreferences Coinwitc = getSharedPreferences("SaverCodeCoin", MODE_PRIVATE);
            Gson gsonCoinCode = new Gson();
            String jsonCoinCode = Coinwitc.getString("taskSaverCinsCode", null);
            Type typeCoinCode = new TypeToken<ArrayList<String>>() {
            }.getType();
            MegaVoiceComand = gsonCoinCode.fromJson(jsonCoinCode, typeCoinCode);
            if (MegaVoiceComand == null) {
                MegaVoiceComand = new ArrayList<>();
            }
            for (int id=0;id<MegaVoiceComand.size();id++){
                if (MegaVoiceComand.get(id).equals(dataCode)){
                    ex=true;
                }
            }
            if (ex==false) {
                if (dataCode.equals(dataC)) {
                    // Adds the parsed amount to the balance, for example 30 + "200" = 230, then
                    // records the code so it cannot be redeemed again on this device.
                    int cointN = (getCoinCount()) + Integer.parseInt(dataPre);
                    SharedPreferences.Editor editor2 = getSharedPreferences("SiriCoins", MODE_PRIVATE).edit();
                    editor2.putInt("SiriCoins_Value", cointN);
                    editor2.commit();
                    ((ProgressBar) findViewById(R.id.PbCheckCoin)).setVisibility(View.GONE);
                    mp.release();
                    mp = MediaPlayer.create(Value.this, R.raw.tada);
                    mp.start();
                    MegaVoiceComand.add(dataCode);
                    Gson gsonCode = new Gson();
                    SharedPreferences.Editor sIDcoin = getSharedPreferences("SaverCodeCoin", MODE_PRIVATE).edit();
                    String jsonIDr = gsonCode.toJson(MegaVoiceComand);
                    sIDcoin.putString("taskSaverCinsCode", jsonIDr);
                    sIDcoin.apply();
                    Toast.makeText(getApplicationContext(), "\uD83D\uDE1C   ¡YEAHH!   \uD83D\uDE0E", Toast.LENGTH_SHORT).show();
                    ((TextView) findViewById(R.id.Resourceint)).setText(String.valueOf(getCoinCount()));
                } else {
                    ((ProgressBar) findViewById(R.id.PbCheckCoin)).setVisibility(View.GONE);
                    // "Error Code" means the file was read but the code did not match; "Error"
                    // means the lookup itself failed.
                    Toast.makeText(getApplicationContext(), exception == null ? "Error Code" : "Error", Toast.LENGTH_LONG).show();
                }
            } else {
                ((ProgressBar) findViewById(R.id.PbCheckCoin)).setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "Code Exist", Toast.LENGTH_LONG).show();
            }
        }
    }
}
