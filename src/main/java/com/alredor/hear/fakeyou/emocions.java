/*
 * Runs a screen of five emoticons, each unlocked by collecting 50 points stored in its own
 * SharedPreferences file, one point per reward. Tapping an emoticon button records its number in
 * PositionPubli and calls requestReward. When the VozRepuesto flag holds "true", requestReward
 * awards the point at once. Otherwise it loads and shows a Unity rewarded ad, or a five-second
 * offline banner, and the ad's completion callback awards the point. ActualizarEmoticonN stores
 * the new count and LoadDataN redraws the locked progress or the unlocked layout from storage. A
 * payment button spends 3000 stored coins to set the GoPRO flag and fill all five emoticons to 50,
 * or opens the Value screen when coins are short.
 */
package com.alredor.hear.fakeyou;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.kyleduo.switchbutton.SwitchButton;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

/**
 * Persistent state lives in SharedPreferences files: coins, GoPRO, the switch value and one count
 * per emoticon; beside them the fields hold the player, the switch, the placement id and the
 * pending reward target.
 */
public class emocions extends AppCompatActivity {

    /**
     * Each celebration releases this player and assigns a fresh MediaPlayer.create result;
     * onDestroy releases whichever one is held last.
     */
    private MediaPlayer mp;
    /**
     * Mirrors the Emotionc_Type boolean; toggling it writes the new value back straight away.
     */
    private SwitchButton sw1;
    private Dialog Envaxx;
    /**
     * Placement id passed to every UnityAds.load and UnityAds.show call in loadRewardedAd.
     */
    String ADI = "youfakesa";
    /**
     * Which emoticon (1..5) the next reward goes to; set by the button just tapped and read later
     * inside the ad show callback, so it must be set before requestReward runs.
     */
    private int PositionPubli = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Portrait is locked on every API level except 26 exactly, where no orientation is
        // requested here.
        if (android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        // From API 29 up the window is marked hardware accelerated; flag and mask are the same
        // bit, so no other window flag changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED); //android-10+
        }

        setContentView(R.layout.activity_emocions);
        // A blank player exists from the start so the first mp.release() in a reward or purchase
        // path has an instance to release.
        mp = new MediaPlayer();
        sw1 = findViewById(R.id.ActivateEmoti);
        SharedPreferences prefbird = getSharedPreferences("Emotionc", Context.MODE_PRIVATE);
        // A missing key reads as true, so the switch starts checked on first launch.
        sw1.setChecked(prefbird.getBoolean("Emotionc_Type", true));
        sw1.setOnCheckedChangeListener((View, isChecked) -> {
            SharedPreferences settings =  getSharedPreferences("Emotionc", Context.MODE_PRIVATE);
            SharedPreferences.Editor editx = settings.edit();
            editx.putBoolean("Emotionc_Type", isChecked);
            // commit writes synchronously, so the new value is stored before the listener returns.
            editx.commit();
        });
        SharedPreferences prefx = emocions.this.getSharedPreferences("GoPRO", Context.MODE_PRIVATE);
        // GoPRO_Value defaults to false; when true the three coin and VIP views are hidden, the
        // same three that Go hides at purchase time.
        boolean pledgeOfAllegianceFlag = prefx.getBoolean("GoPRO_Value",false);
        if (pledgeOfAllegianceFlag) {
            findViewById(R.id.CoinDesblo).setVisibility(View.GONE);
            findViewById(R.id.vipsfa).setVisibility(View.GONE);
            findViewById(R.id.rateingpro).setVisibility(View.GONE);
        }
        // Taps are not blocked while an ad loads, so a second tap replaces PositionPubli and the
        // pending reward goes to the newer emoticon.
        findViewById(R.id.ButtonEmoticon1).setOnClickListener(view -> {
            PositionPubli = 1;
            requestReward();
        });
        findViewById(R.id.ButtonEmoticon2).setOnClickListener(view -> {
            PositionPubli = 2;
            requestReward();
        });
        findViewById(R.id.ButtonEmoticon3).setOnClickListener(view -> {
            PositionPubli = 3;
            requestReward();
        });
        findViewById(R.id.ButtonEmoticon4).setOnClickListener(view -> {
            PositionPubli = 4;
            requestReward();
        });
        findViewById(R.id.ButtonEmoticon5).setOnClickListener(view -> {
            PositionPubli = 5;
            requestReward();
        });

         // Both the back icon and the back text route to onBackPressed.
         findViewById(R.id.OnBackAddCmd).setOnClickListener(view -> onBackPressed());

        findViewById(R.id.OnbackText).setOnClickListener(view -> onBackPressed());

        // Needs at least 3000 coins: with exactly 3000 Go runs and leaves 0; with 2999 the Value
        // screen opens instead, passing keyConectonDonate as 0.
        findViewById(R.id.Paument).setOnClickListener(view -> {
            SharedPreferences prefx1 = emocions.this.getSharedPreferences("SiriCoins", Context.MODE_PRIVATE);
            // A missing coin balance reads as 0, which takes the Value screen branch.
            int dart = prefx1.getInt("SiriCoins_Value",0);
            if (dart>=3000) {
                Go(dart);
            } else {
                Intent myIntent = new Intent(this, Value.class);
                myIntent.putExtra("keyConectonDonate", 0);
                startActivity(myIntent);
                // Called right after startActivity so the zoom and static animations apply to this
                // transition.
                overridePendingTransition(R.anim.zom_reactive, R.anim.static_animation);
            }
        });





        // Draws each emoticon's stored state once at startup; later changes are redrawn through
        // ActualizarEmoticonN.
        LoadData1();
        LoadData2();
        LoadData3();
        LoadData4();
        LoadData5();
    }

    /**
     * Spends 3000 coins from the balance the caller read, marks GoPRO, and sets all five emoticons
     * to 50. Example: a balance of 4200 is stored as 1200.
     */
    private void Go(final int sarcoins) {
        // Precondition: sarcoins is at least 3000, which the Paument listener checks, so the
        // stored balance does not go below 0 from this path.
        int Inicial = sarcoins-3000;
        SharedPreferences settingsss =  getSharedPreferences("SiriCoins", Context.MODE_PRIVATE);
        SharedPreferences.Editor editxs = settingsss.edit();
        editxs.putInt("SiriCoins_Value", Inicial);
        editxs.commit();

        SharedPreferences settingsx =  getSharedPreferences("GoPRO", Context.MODE_PRIVATE);
        SharedPreferences.Editor editx = settingsx.edit();
        editx.putBoolean("GoPRO_Value", true);
        editx.commit();

        findViewById(R.id.CoinDesblo).setVisibility(View.GONE);
        findViewById(R.id.vipsfa).setVisibility(View.GONE);
        findViewById(R.id.rateingpro).setVisibility(View.GONE);

        // Storing 50 before ActualizarEmoticon1(0) makes that call take its already-full branch,
        // which shows the unlocked layout without sound or toast; the same pattern repeats for
        // emoticons 2 to 5.
        SharedPreferences settings = emocions.this.getSharedPreferences("Emoticon1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("Emoticon1_Key", 50);
        editor.commit();
        ActualizarEmoticon1(0);

        SharedPreferences settings2 = emocions.this.getSharedPreferences("Emoticon2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor2 = settings2.edit();
        editor2.putInt("Emoticon2_Key", 50);
        editor2.commit();
        ActualizarEmoticon2(0);

        SharedPreferences settings3 = emocions.this.getSharedPreferences("Emoticon3", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor3 = settings3.edit();
        editor3.putInt("Emoticon3_Key", 50);
        editor3.commit();
        ActualizarEmoticon3(0);

        SharedPreferences settings4 = emocions.this.getSharedPreferences("Emoticon4", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor4 = settings4.edit();
        editor4.putInt("Emoticon4_Key", 50);
        editor4.commit();
        ActualizarEmoticon4(0);

        SharedPreferences settings5 = emocions.this.getSharedPreferences("Emoticon5", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor5 = settings5.edit();
        editor5.putInt("Emoticon5_Key", 50);
        editor5.commit();
        ActualizarEmoticon5(0);

        // The MediaPlayer held so far is released before it is replaced.
        mp.release();
        // This single tada sound and toast stand for all five unlocks, since every full branch
        // above stays silent.
        mp = MediaPlayer.create(this, R.raw.tada);
        mp.start();

        Toast.makeText(getApplicationContext(), "\ud83d\ude1c   \u00a1YEAHH!   \ud83d\ude0e", Toast.LENGTH_SHORT).show();

    }

    /**
     * Redraws emoticon 1 from storage alone: exactly 50 shows the unlocked layout, any other value
     * the locked one with progress and a count still needed. Example: stored 20 shows progress 20
     * and 30 remaining.
     */
    private void LoadData1() {
        SharedPreferences prefx = getSharedPreferences("Emoticon1", Context.MODE_PRIVATE);
        int Cantidad = prefx.getInt("Emoticon1_Key",0);
        if (Cantidad==50) {
            ((RelativeLayout) findViewById(R.id.Block1)).setVisibility(View.GONE);
            ((RelativeLayout) findViewById(R.id.Desblock1)).setVisibility(View.VISIBLE);
        } else {
            ((RelativeLayout) findViewById(R.id.Block1)).setVisibility(View.VISIBLE);
            ((RelativeLayout) findViewById(R.id.Desblock1)).setVisibility(View.GONE);
            ((ProgressBar) findViewById(R.id.pbEmojin1)).setProgress(Cantidad);
            ((TextView) findViewById(R.id.ValenteEmoji1)).setText(String.valueOf(50 - Cantidad) + " "+ getResources().getString(R.string.emojisDesblock));
        }
    }
    /**
     * Adds addedPoints to emoticon 1 unless it is already at 50, then stores and shows the new
     * total. Example: stored 49 with addedPoints 1 gives 50, and the unlocked layout shows at once.
     */
    private void ActualizarEmoticon1(final int addedPoints) {
        // A missing key counts as 0 points, the same default LoadData1 uses.
        SharedPreferences prefx = getSharedPreferences("Emoticon1", Context.MODE_PRIVATE);
        int  Cantidad = prefx.getInt("Emoticon1_Key", 0);

        // A full emoticon gets no point: the branch redraws the unlocked layout and writes back
        // the same 50, with no sound or toast.
        if (Cantidad == 50) {
            ((RelativeLayout) findViewById(R.id.Block1)).setVisibility(View.GONE);
            ((RelativeLayout) findViewById(R.id.Desblock1)).setVisibility(View.VISIBLE);
            ((ProgressBar) findViewById(R.id.pbEmojin1)).setProgress(Cantidad);
            SharedPreferences settings = getSharedPreferences("Emoticon1", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("Emoticon1_Key", Cantidad);
            editor.commit();
        } else {
            ((RelativeLayout) findViewById(R.id.Block1)).setVisibility(View.VISIBLE);
            ((RelativeLayout) findViewById(R.id.Desblock1)).setVisibility(View.GONE);
            // Not clamped to 50; any addedPoints larger than the remaining gap would store a value past 50
            // that the equality checks never treat as unlocked. Callers pass only 0 or 1.
            final int itemPos = Cantidad+addedPoints;
            ((ProgressBar)findViewById(R.id.pbEmojin1)).setProgress(itemPos);
            ((TextView) findViewById(R.id.ValenteEmoji1)).setText(String.valueOf(50 - itemPos) + " "+ getResources().getString(R.string.emojisDesblock));

            SharedPreferences settings = getSharedPreferences("Emoticon1", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("Emoticon1_Key", itemPos);
            editor.commit();
            // LoadData1 reads the value just committed, so when itemPos reached 50 it swaps the
            // locked layout set above for the unlocked one.
            LoadData1();

            // Each reward creates a fresh MediaPlayer into mp; the one it held before is
            // released first.
            mp.release();
            // MediaPlayer.create returns an already prepared player, so start can follow directly.
            mp = MediaPlayer.create(this, R.raw.tada);
            mp.start();

            Toast.makeText(getApplicationContext(), "\ud83d\ude1c   \u00a1YEAHH!   \ud83d\ude0e", Toast.LENGTH_SHORT).show();

        }
    }
    /**
     * Same rendering as LoadData1, using emoticon 2's preference file, key and views.
     */
    private void LoadData2() {
        SharedPreferences prefx = getSharedPreferences("Emoticon2", Context.MODE_PRIVATE);
        int Cantidad = prefx.getInt("Emoticon2_Key",0);
        if (Cantidad==50) {
            ((RelativeLayout) findViewById(R.id.Block2)).setVisibility(View.GONE);
            ((RelativeLayout) findViewById(R.id.Desblock2)).setVisibility(View.VISIBLE);
        } else {
            ((RelativeLayout) findViewById(R.id.Block2)).setVisibility(View.VISIBLE);
            ((RelativeLayout) findViewById(R.id.Desblock2)).setVisibility(View.GONE);
            ((ProgressBar) findViewById(R.id.pbEmojin2)).setProgress(Cantidad);
            ((TextView) findViewById(R.id.ValenteEmoji2)).setText(String.valueOf(50 - Cantidad) + " "+ getResources().getString(R.string.emojisDesblock));
        }
    }
    /**
     * Mirrors ActualizarEmoticon1 step for step with emoticon 2's preference file, key and views;
     * the five copies share no code, so each edit has to be repeated in all of them.
     */
    private void ActualizarEmoticon2(final int addedPoints) {
        SharedPreferences prefx = getSharedPreferences("Emoticon2", Context.MODE_PRIVATE);
        int Cantidad = prefx.getInt("Emoticon2_Key", 0);
        // Already 50: no point is added and no sound plays.
        if (Cantidad == 50) {
            ((RelativeLayout) findViewById(R.id.Block2)).setVisibility(View.GONE);
            ((RelativeLayout) findViewById(R.id.Desblock2)).setVisibility(View.VISIBLE);
            ((ProgressBar) findViewById(R.id.pbEmojin2)).setProgress(Cantidad);
            SharedPreferences settings = getSharedPreferences("Emoticon2", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("Emoticon2_Key", Cantidad);
            editor.commit();
        } else {
            ((RelativeLayout) findViewById(R.id.Block2)).setVisibility(View.VISIBLE);
            ((RelativeLayout) findViewById(R.id.Desblock2)).setVisibility(View.GONE);
            // Example: stored 12 plus one point gives 13, drawn as progress 13 and 37 remaining.
            final int itemPos = Cantidad+addedPoints;
            ((ProgressBar)findViewById(R.id.pbEmojin2)).setProgress(itemPos);
            ((TextView) findViewById(R.id.ValenteEmoji2)).setText(String.valueOf(50 - itemPos) + " "+ getResources().getString(R.string.emojisDesblock));

            SharedPreferences settings = getSharedPreferences("Emoticon2", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("Emoticon2_Key", itemPos);
            editor.commit();
            // Re-reads the committed count; reaching 50 here switches to the unlocked layout.
            LoadData2();

            // The previous player is released before a new one is created, so only one is held at
            // a time.
            mp.release();
            mp = MediaPlayer.create(this, R.raw.tada);
            mp.start();

            Toast.makeText(getApplicationContext(), "\ud83d\ude1c   \u00a1YEAHH!   \ud83d\ude0e", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same rendering as LoadData1, using emoticon 3's preference file, key and views.
     */
    private void LoadData3() {
        SharedPreferences prefx = getSharedPreferences("Emoticon3", Context.MODE_PRIVATE);
        int Cantidad = prefx.getInt("Emoticon3_Key",0);
        if (Cantidad==50) {
            ((RelativeLayout) findViewById(R.id.Block3)).setVisibility(View.GONE);
            ((RelativeLayout) findViewById(R.id.Desblock3)).setVisibility(View.VISIBLE);
        } else {
            ((RelativeLayout) findViewById(R.id.Block3)).setVisibility(View.VISIBLE);
            ((RelativeLayout) findViewById(R.id.Desblock3)).setVisibility(View.GONE);
            ((ProgressBar) findViewById(R.id.pbEmojin3)).setProgress(Cantidad);
            ((TextView) findViewById(R.id.ValenteEmoji3)).setText(String.valueOf(50 - Cantidad) + " "+ getResources().getString(R.string.emojisDesblock));
        }
    }
    /**
     * Mirrors ActualizarEmoticon1 with emoticon 3's preference file, key and views.
     */
    private void ActualizarEmoticon3(final int addedPoints) {
        SharedPreferences prefx = getSharedPreferences("Emoticon3", Context.MODE_PRIVATE);
        int Cantidad = prefx.getInt("Emoticon3_Key", 0);

        // Full emoticon: layout redrawn as unlocked, the stored 50 rewritten unchanged, no
        // celebration.
        if (Cantidad == 50) {
            ((RelativeLayout) findViewById(R.id.Block3)).setVisibility(View.GONE);
            ((RelativeLayout) findViewById(R.id.Desblock3)).setVisibility(View.VISIBLE);
            ((ProgressBar) findViewById(R.id.pbEmojin3)).setProgress(Cantidad);
            SharedPreferences settings = getSharedPreferences("Emoticon3", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("Emoticon3_Key", Cantidad);
            editor.commit();
        } else {
            ((RelativeLayout) findViewById(R.id.Block3)).setVisibility(View.VISIBLE);
            ((RelativeLayout) findViewById(R.id.Desblock3)).setVisibility(View.GONE);
            // Example: stored 49 plus one gives 50, so the text briefly reads 0 remaining before
            // LoadData3 hides the locked layout.
            final int itemPos = Cantidad+addedPoints;
            ((ProgressBar)findViewById(R.id.pbEmojin3)).setProgress(itemPos);
            ((TextView) findViewById(R.id.ValenteEmoji3)).setText(String.valueOf(50 - itemPos) + " "+ getResources().getString(R.string.emojisDesblock));

            SharedPreferences settings = getSharedPreferences("Emoticon3", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("Emoticon3_Key", itemPos);
            editor.commit();
            // Runs after the commit so it sees itemPos rather than the old count.
            LoadData3();

            mp.release();
            mp = MediaPlayer.create(this, R.raw.tada);
            mp.start();

            Toast.makeText(getApplicationContext(), "\ud83d\ude1c   \u00a1YEAHH!   \ud83d\ude0e", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same rendering as LoadData1, using emoticon 4's preference file, key and views.
     */
    private void LoadData4() {
        SharedPreferences prefx = getSharedPreferences("Emoticon4", Context.MODE_PRIVATE);
        int Cantidad = prefx.getInt("Emoticon4_Key",0);
        if (Cantidad==50) {
            ((RelativeLayout) findViewById(R.id.Block4)).setVisibility(View.GONE);
            ((RelativeLayout) findViewById(R.id.Desblock4)).setVisibility(View.VISIBLE);
        } else {
            ((RelativeLayout) findViewById(R.id.Block4)).setVisibility(View.VISIBLE);
            ((RelativeLayout) findViewById(R.id.Desblock4)).setVisibility(View.GONE);
            ((ProgressBar) findViewById(R.id.pbEmojin4)).setProgress(Cantidad);
            ((TextView) findViewById(R.id.ValenteEmoji4)).setText(String.valueOf(50 - Cantidad) + " "+ getResources().getString(R.string.emojisDesblock));
        }
    }
    /**
     * Mirrors ActualizarEmoticon1 with emoticon 4's preference file, key and views.
     */
    private void ActualizarEmoticon4(final int addedPoints) {
        SharedPreferences prefx = getSharedPreferences("Emoticon4", Context.MODE_PRIVATE);
        int Cantidad = prefx.getInt("Emoticon4_Key", 0);
        if (Cantidad == 50) {
            ((RelativeLayout) findViewById(R.id.Block4)).setVisibility(View.GONE);
            ((RelativeLayout) findViewById(R.id.Desblock4)).setVisibility(View.VISIBLE);
            ((ProgressBar) findViewById(R.id.pbEmojin4)).setProgress(Cantidad);
            SharedPreferences settings = getSharedPreferences("Emoticon4", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("Emoticon4_Key", Cantidad);
            editor.commit();
        } else {
            ((RelativeLayout) findViewById(R.id.Block4)).setVisibility(View.VISIBLE);
            ((RelativeLayout) findViewById(R.id.Desblock4)).setVisibility(View.GONE);
            // Example: a missing key gives 0, so the first point stores 1 and shows 49 remaining.
            final int itemPos = Cantidad+addedPoints;
            ((ProgressBar)findViewById(R.id.pbEmojin4)).setProgress(itemPos);
            ((TextView) findViewById(R.id.ValenteEmoji4)).setText(String.valueOf(50 - itemPos) + " "+ getResources().getString(R.string.emojisDesblock));

            SharedPreferences settings = getSharedPreferences("Emoticon4", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("Emoticon4_Key", itemPos);
            editor.commit();
            // Redraws from the committed value, switching to the unlocked layout when it is 50.
            LoadData4();

            mp.release();
            mp = MediaPlayer.create(this, R.raw.tada);
            mp.start();

            Toast.makeText(getApplicationContext(), "\ud83d\ude1c   \u00a1YEAHH!   \ud83d\ude0e", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same rendering as LoadData1, using emoticon 5's preference file, key and views.
     */
    private void LoadData5() {
        SharedPreferences prefx = getSharedPreferences("Emoticon5", Context.MODE_PRIVATE);
        int Cantidad = prefx.getInt("Emoticon5_Key",0);
        if (Cantidad==50) {
            ((RelativeLayout) findViewById(R.id.Block5)).setVisibility(View.GONE);
            ((RelativeLayout) findViewById(R.id.Desblock5)).setVisibility(View.VISIBLE);
        } else {
            ((RelativeLayout) findViewById(R.id.Block5)).setVisibility(View.VISIBLE);
            ((RelativeLayout) findViewById(R.id.Desblock5)).setVisibility(View.GONE);
            ((ProgressBar) findViewById(R.id.pbEmojin5)).setProgress(Cantidad);
            ((TextView) findViewById(R.id.ValenteEmoji5)).setText(String.valueOf(50 - Cantidad) + " "+ getResources().getString(R.string.emojisDesblock));
        }
    }
    /**
     * Mirrors ActualizarEmoticon1 with emoticon 5's preference file, key and views.
     */
    private void ActualizarEmoticon5(final int addedPoints) {
        SharedPreferences prefx = getSharedPreferences("Emoticon5", Context.MODE_PRIVATE);
        int Cantidad = prefx.getInt("Emoticon5_Key", 0);
        if (Cantidad == 50) {
            ((RelativeLayout) findViewById(R.id.Block5)).setVisibility(View.GONE);
            ((RelativeLayout) findViewById(R.id.Desblock5)).setVisibility(View.VISIBLE);
            ((ProgressBar) findViewById(R.id.pbEmojin5)).setProgress(Cantidad);
            SharedPreferences settings = getSharedPreferences("Emoticon5", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("Emoticon5_Key", Cantidad);
            editor.commit();
        } else {
            ((RelativeLayout) findViewById(R.id.Block5)).setVisibility(View.VISIBLE);
            ((RelativeLayout) findViewById(R.id.Desblock5)).setVisibility(View.GONE);
            // Example: stored 30 plus one gives 31, drawn as progress 31 and 19 remaining.
            final int itemPos = Cantidad+addedPoints;
            ((ProgressBar)findViewById(R.id.pbEmojin5)).setProgress(itemPos);
            ((TextView) findViewById(R.id.ValenteEmoji5)).setText(String.valueOf(50 - itemPos) + " "+ getResources().getString(R.string.emojisDesblock));

            SharedPreferences settings = getSharedPreferences("Emoticon5", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("Emoticon5_Key", itemPos);
            editor.commit();
            // Redraws from the committed value, switching to the unlocked layout when it is 50.
            LoadData5();

            mp.release();
            mp = MediaPlayer.create(this, R.raw.tada);
            mp.start();

            Toast.makeText(getApplicationContext(), "\ud83d\ude1c   \u00a1YEAHH!   \ud83d\ude0e", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the RbState banner with the zoom animation and hides it again after five seconds; each
     * call starts its own timer, so after several quick calls the banner hides five seconds after
     * the earliest one.
     */
    private void showOfflineBanner() {
        Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zom_reactive);
        final RelativeLayout statex = findViewById(R.id.RbState);
        statex.setAnimation(myAnim);
        statex.setVisibility(View.VISIBLE);
        // The 1 ms tick interval does no work, since onTick is empty; only onFinish at 5000 ms
        // matters.
        new CountDownTimer(5000, 1) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                statex.setVisibility(View.GONE);
            }
        }.start();
    }


    /**
     * Routes one earned point: with CheckDelta true it is awarded at once to the emoticon
     * PositionPubli names; otherwise it depends on an ad, or the offline banner appears when
     * EstateConnection.checkConnection reports false.
     */
    private void requestReward() {
        if (!CheckDelta()) {
            if (EstateConnection.checkConnection(emocions.this)) {
                loadRewardedAd();
            } else {
                showOfflineBanner();
            }
        } else {
            // A PositionPubli outside 1 to 5, such as the initial 0, awards nothing.
            if(PositionPubli == 1) {
                ActualizarEmoticon1(1);
            } else if(PositionPubli == 2) {
                ActualizarEmoticon2(1);
            } else if(PositionPubli == 3) {
                ActualizarEmoticon3(1);
            } else if(PositionPubli == 4) {
                ActualizarEmoticon4(1);
            } else if(PositionPubli == 5) {
                ActualizarEmoticon5(1);
            }
        }
    }

    /**
     * Builds the show listener that awards the point and a load listener that shows the ad once
     * loaded, then starts the load; the award happens only inside onUnityAdsShowComplete.
     */
    private void loadRewardedAd() {

        final IUnityAdsShowListener showListener = new IUnityAdsShowListener() {
            @Override
            public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError unityAdsShowError, String message) {
                // Reached from the ad SDK and also by a direct call from onUnityAdsFailedToLoad;
                // either way only this toast appears and no point is given.
                Toast.makeText(getApplicationContext(), "Error Ads", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onUnityAdsShowStart(String placementId) {}

            @Override
            public void onUnityAdsShowClick(String placementId) {}

            @Override
            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                // COMPLETED and SKIPPED both award one point to the emoticon PositionPubli names
                // at callback time; any other state shows an error toast instead.
                if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
                    if(PositionPubli == 1) {
                        ActualizarEmoticon1(1);
                    } else if(PositionPubli == 2) {
                        ActualizarEmoticon2(1);
                    } else if(PositionPubli == 3) {
                        ActualizarEmoticon3(1);
                    } else if(PositionPubli == 4) {
                        ActualizarEmoticon4(1);
                    } else if(PositionPubli == 5) {
                        ActualizarEmoticon5(1);
                    }
                } else if (state == UnityAds.UnityAdsShowCompletionState.SKIPPED) {
                    if(PositionPubli == 1) {
                        ActualizarEmoticon1(1);
                    } else if(PositionPubli == 2) {
                        ActualizarEmoticon2(1);
                    } else if(PositionPubli == 3) {
                        ActualizarEmoticon3(1);
                    } else if(PositionPubli == 4) {
                        ActualizarEmoticon4(1);
                    } else if(PositionPubli == 5) {
                        ActualizarEmoticon5(1);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Yeahh Error", Toast.LENGTH_SHORT).show();
                }
            }
        };


        final IUnityAdsLoadListener loadListener = new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                Log.e("ADLOADES", "TRUE");
                UnityAds.show(emocions.this, ADI, showListener);
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError unityAdsLoadError, String message) {
                // Reports the failed load through showListener, which only shows the "Error Ads"
                // toast.
                showListener.onUnityAdsShowFailure(placementId, UnityAds.UnityAdsShowError.NOT_READY, message);
                // The retry load and show carry no listeners, so an ad shown from here never
                // reaches onUnityAdsShowComplete and awards no point.
                UnityAds.load(ADI);
                UnityAds.show(emocions.this, ADI);
            }
        };
        // show is called from onUnityAdsAdLoaded, once loading is finished.
        UnityAds.load(ADI, loadListener);
    }

    /**
     * Releases the last player assigned to mp before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        if (mp != null) {
            mp.release();
        }
        super.onDestroy();
    }

    /**
     * True only when VozRepuesto_Value holds exactly the string "true"; a missing key reads as
     * "false", and any other text also returns false.
     */
    private boolean CheckDelta() {
        SharedPreferences sharedpreferences = getSharedPreferences("VozRepuesto", Context.MODE_PRIVATE);
        if (sharedpreferences.getString("VozRepuesto_Value", "false").equals("true")) {
            return true;
        } else {
            return false;
        }
    }

}
