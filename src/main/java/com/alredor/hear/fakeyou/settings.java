package com.alredor.hear.fakeyou;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.kyleduo.switchbutton.SwitchButton;

/**
 * The chat's settings: mediante opens it for a result and, back from it, reads the avatar switch
 * and the assistant's name again. Each switch is a preference the chat reads, saved on click.
 */
public class settings extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        setContentView(R.layout.activity_settings);

        findViewById(R.id.Settingsback).setOnClickListener(view -> onBackPressed());
        Switching(R.id.ActivateAvatar, "avatar", false);
        Switching(R.id.ActivateSound, "sound", true);
        Switching(R.id.ActivateMessageAudio, "messageaudio", true);
        Switching(R.id.ActivateChatAudio, "chataduio", false);

        // Postsettings: position false renames the assistant, true picks its voice.
        findViewById(R.id.Renameia).setOnClickListener(view -> Postsetting(false));
        findViewById(R.id.Voiceia).setOnClickListener(view -> Postsetting(true));
    }

    /** Shows the preference <name>/<name>_value on the switch and saves it on each click. */
    private void Switching(int id, String name, boolean fallback) {
        SwitchButton sw = findViewById(id);
        sw.setChecked(getSharedPreferences(name, Context.MODE_PRIVATE).getBoolean(name + "_value", fallback));
        sw.setOnClickListener(view -> {
            SharedPreferences.Editor editor = getSharedPreferences(name, Context.MODE_PRIVATE).edit();
            editor.putBoolean(name + "_value", sw.isChecked());
            editor.apply();
        });
    }

    private void Postsetting(boolean position) {
        Intent intent = new Intent(this, Postsettings.class);
        intent.putExtra("position", position);
        startActivity(intent);
        overridePendingTransition(R.anim.zom_reactive, R.anim.static_animation);
    }
}
