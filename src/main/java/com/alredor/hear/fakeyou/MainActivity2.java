/*
 * Splash screen that applies the saved language, animates a central view, then after six seconds
 * opens one of two screens and closes itself. The stored account flag picks the next screen, and
 * the timer is kept in a field so that destroying the activity cancels the pending switch.
 */
package com.alredor.hear.fakeyou;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

public class MainActivity2 extends AppCompatActivity {
    private Dialog voiceDialog;
    private CountDownTimer launchTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hardware-acceleration window flag is requested only on API 29 (Q) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        // Runs before setContentView so the layout is inflated with resources in the chosen
        // language; any argument other than "not-set" makes setLocale read the saved language.
        setLocale("");
        setContentView(R.layout.activity_main2);

        Animation animation= AnimationUtils.loadAnimation(getApplicationContext(),R.anim.zom_reactive_item);
        // setAnimation only schedules the animation, which runs when the view is next drawn, and
        // the view is then made visible so that drawing happens.
        findViewById(R.id.center_vector).setAnimation(animation);
        findViewById(R.id.center_vector).setVisibility(View.VISIBLE);
        startLaunchTimer();
    }

    /**
     * Applies the locale saved under "Hombre_value" unless lang is "not-set"; with nothing saved
     * it falls back to the current default's language, so the language stays the same.
     */
    private void setLocale(String lang) {

        Locale locale;
        if(lang.equals("not-set")){
            locale= Locale.getDefault();
        }else {
            SharedPreferences pref = getSharedPreferences("Hombre", Context.MODE_PRIVATE);
            locale= new Locale(pref.getString("Hombre_value", Locale.getDefault().getLanguage()));

        }
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics());
    }
    private void startLaunchTimer() {
        // Runs for 6000 ms with 1000 ms ticks; onTick does nothing, so the only effect is onFinish
        // after six seconds.
        launchTimer = new CountDownTimer(6000,1000) {
            @Override
            public void onTick(long l) {

            }
            @Override
            public void onFinish() {
                SharedPreferences pref = getSharedPreferences("ACCOUNTc", Context.MODE_PRIVATE);
                // A missing key reads as "FALSE", so a first run goes to MainActivity3; only a
                // stored value other than exactly "FALSE" leads to MainActivity4.
                String accountFlag=pref.getString("ACCOUNT_VALUEc","FALSE");
                if(accountFlag.equals("FALSE")) {
                    Intent ob = new Intent(MainActivity2.this, MainActivity3.class);
                    // The extra "KeY_" with value 1 is sent only on this branch.
                    ob.putExtra("KeY_", 1);
                    startActivity(ob);
                    // The transition override must follow startActivity to apply to it, and finish
                    // drops the splash from the back stack so back does not return here.
                    overridePendingTransition(R.anim.zom_reactive, R.anim.static_animation);
                    finish();
                }else{
                    Intent ob = new Intent(MainActivity2.this, MainActivity4.class);
                    startActivity(ob);
                    overridePendingTransition(R.anim.zom_reactive, R.anim.static_animation);
                    finish();
                }
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // A splash closed by back or rebuilt on rotation opens nothing; the rebuilt one starts its
        // own timer in onCreate.
        launchTimer.cancel();
        super.onDestroy();
    }

}
