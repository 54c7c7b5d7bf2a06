package com.alredor.hear.fakeyou;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Home: the splash (and Value after a purchase, with extra KeY_) opens it; one entry for each
 * screen that nothing else starts.
 */
public class MainActivity3 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);

        findViewById(R.id.homeSeet).setOnClickListener(view -> open(new Intent(this, seet.class)));
        findViewById(R.id.homeRumer).setOnClickListener(view -> open(new Intent(this, rumer.class)));
        findViewById(R.id.homeMain).setOnClickListener(view -> open(new Intent(this, MainActivity.class)));
        findViewById(R.id.homeMain5).setOnClickListener(view -> open(new Intent(this, MainActivity5.class)));
        findViewById(R.id.homeDream).setOnClickListener(view -> open(new Intent(this, dream.class)));
        findViewById(R.id.homeVideo).setOnClickListener(view -> open(new Intent(this, generate_video.class).putExtra("keyConectonChco", "null")));
        findViewById(R.id.homeBoter).setOnClickListener(view -> open(new Intent(this, boter.class)));
    }

    private void open(Intent intent) {
        startActivity(intent);
        overridePendingTransition(R.anim.zom_reactive, R.anim.static_animation);
    }
}
