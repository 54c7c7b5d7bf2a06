/*
 * Runs one of two paid settings screens, chosen by the boolean extra "position": false edits a
 * name saved in "NameIA", and true (also the default) picks a text-to-speech voice saved as text
 * in "tts-vs". Both confirm buttons take 5 from the "SiriCoins" counter, play a sound and close;
 * with fewer than 5 coins they open Value with "keyConectonDonate" 0 instead. In voice mode the
 * speech engine's init callback fills listItems and attaches the adapter, whose rows call
 * LoadVoice to preview a voice and put its name in the title that the confirm button saves. One
 * MediaPlayer, mp, is shared by every sound button and replaced on each use.
 */
package com.alredor.hear.fakeyou;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class Postsettings extends AppCompatActivity {
    /**
     * Filled by the speech-engine callback and handed to the adapter, which keeps this same list
     * rather than a copy.
     */
    ArrayList<String> listItems = new ArrayList<>();
    /**
     * Each sound button resets and releases the current player, then assigns a newly created one.
     */
    private MediaPlayer mp;
    /**
     * Created only in voice mode, so it stays null on the name screen; onDestroy checks for that.
     */
    private TextToSpeech myTTS;
    private Dialog voiceDialog;
    /**
     * Stays null on the name screen and when "samir_value" is true, since only the voice branch
     * with the flag unset starts it.
     */
    private CountDownTimer voiceTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        setContentView(R.layout.activity_postsettings);
        // Gives the first sound button a player to reset and release before it creates its own.
        mp = new MediaPlayer();
        // A missing extra defaults to true, which selects the voice picker.
        boolean showVoicePicker = getIntent().getBooleanExtra("position", true);
        if (!showVoicePicker) {
            //Change Name
            findViewById(R.id.changevoices).setVisibility(View.GONE);
            findViewById(R.id.changename).setVisibility(View.VISIBLE);
            SharedPreferences pref = getSharedPreferences("NameIA", Context.MODE_PRIVATE);
            ((EditText) findViewById(R.id.editname)).setText(pref.getString("NameIA_Value", getString(R.string.app_name)));
            findViewById(R.id.change).setOnClickListener(view -> {
                // Only fully empty text is rejected here; surrounding whitespace is removed when
                // the name is saved.
                if (TextUtils.isEmpty(((EditText) findViewById(R.id.editname)).getText().toString())) {
                    Toast.makeText(getApplicationContext(), "Empty Name", Toast.LENGTH_SHORT).show();
                    return;
                }
                SharedPreferences pref1 = getSharedPreferences("SiriCoins", Context.MODE_PRIVATE);
                int soxi = pref1.getInt("SiriCoins_Value", 0);
                // Price is 5 coins: with 7 stored, 2 are written back and the name is saved; with
                // 4, nothing changes and Value opens. The coin count is committed before the name.
                if (soxi >= 5) {
                    SharedPreferences.Editor editor4 = getSharedPreferences("SiriCoins", Context.MODE_PRIVATE).edit();
                    editor4.putInt("SiriCoins_Value", soxi - 5);
                    editor4.commit();
                    SharedPreferences.Editor editor = getSharedPreferences("NameIA", Context.MODE_PRIVATE).edit();
                    editor.putString("NameIA_Value", (((EditText) findViewById(R.id.editname)).getText().toString()).trim());
                    editor.commit();
                    if (mp != null) {
                        mp.reset();
                        mp.release();
                    }
                    // MediaPlayer.create returns a player that is already prepared, so start can
                    // follow directly.
                    mp = MediaPlayer.create(this, R.raw.tada);
                    mp.start();
                    Toast.makeText(getApplicationContext(), "\uD83D\uDE1C   ¡YEAHH!   \uD83D\uDE0E", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(getApplicationContext(), "¡Not Coins!", Toast.LENGTH_SHORT).show();
                    Intent oo = new Intent(this, Value.class);
                    // 0 marks the coin-shortage entry into Value; the promotional dialog's button
                    // sends 1.
                    oo.putExtra("keyConectonDonate", 0);
                    startActivity(oo);
                    overridePendingTransition(R.anim.zom_reactive, R.anim.static_animation);
                }
            });
            findViewById(R.id.cancel).setOnClickListener(view -> onBackPressed());
            // Returning here skips all voice setup, so myTTS, voiceDialog and voiceTimer stay null
            // in this mode.
            return;
        }
        findViewById(R.id.changevoices).setVisibility(View.VISIBLE);
        findViewById(R.id.changename).setVisibility(View.GONE);
        // Initialization is asynchronous; the voice list appears only once the engine's callback
        // runs.
        initializeTextToSpeech();
        findViewById(R.id.gggcancel).setOnClickListener(view -> onBackPressed());
        findViewById(R.id.gggchange).setOnClickListener(v -> {
            SharedPreferences pref = getSharedPreferences("SiriCoins", Context.MODE_PRIVATE);
            int soxi = pref.getInt("SiriCoins_Value", 0);
            if (soxi >= 5) {
                SharedPreferences.Editor editor4 = getSharedPreferences("SiriCoins", Context.MODE_PRIVATE).edit();
                editor4.putInt("SiriCoins_Value", soxi - 5);
                editor4.commit();
                SharedPreferences.Editor editor = getSharedPreferences("tts-vs", Context.MODE_PRIVATE).edit();
                // Saves whatever the title shows: the last voice passed to LoadVoice, or the
                // layout's own text if no row was tapped.
                editor.putString("tts-vs_layout", ((TextView) findViewById(R.id.titilevoice)).getText().toString());
                editor.commit();
                if (mp != null) {
                    mp.reset();
                    mp.release();
                }
                mp = MediaPlayer.create(this, R.raw.tada);
                mp.start();
                Toast.makeText(getApplicationContext(), "\uD83D\uDE1C   ¡YEAHH!   \uD83D\uDE0E", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "¡Not Coins!", Toast.LENGTH_SHORT).show();
                Intent oo = new Intent(this, Value.class);
                oo.putExtra("keyConectonDonate", 0);
                startActivity(oo);
                overridePendingTransition(R.anim.zom_reactive, R.anim.static_animation);
            }
        });
        // Built on every voice-mode start but shown only when the countdown below finishes.
        voiceDialog = new Dialog(Postsettings.this);
        voiceDialog.setContentView(R.layout.popop_voiccce);
        // A transparent window background lets the dialog layout's own shape show instead of the
        // default frame.
        voiceDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        voiceDialog.findViewById(R.id.cancelokbtn).setOnClickListener(v -> voiceDialog.dismiss());
        voiceDialog.findViewById(R.id.OkReadyPermised).setOnClickListener(v -> {
            Intent oo = new Intent(this, Value.class);
            // Opens Value with extra 1 and leaves the dialog open behind it.
            oo.putExtra("keyConectonDonate", 1);
            startActivity(oo);
            overridePendingTransition(R.anim.zom_reactive, R.anim.static_animation);
        });
        // The four preview buttons follow one pattern and differ only in the raw clip played and
        // the toast text.
        voiceDialog.findViewById(R.id.textbtn1).setOnClickListener(v -> {
            if (mp != null) {
                mp.reset();
                mp.release();
            }
            mp = MediaPlayer.create(this, R.raw.neuro_es);
            mp.start();
            Toast.makeText(
                    getApplicationContext(),
                    "Prew Test 1", Toast.LENGTH_SHORT).show();

        });
        voiceDialog.findViewById(R.id.textbtn2).setOnClickListener(v -> {
            if (mp != null) {
                mp.reset();
                mp.release();
            }
            mp = MediaPlayer.create(this, R.raw.neuro_is);
            mp.start();
            Toast.makeText(
                    getApplicationContext(),
                    "Prew Test 2", Toast.LENGTH_SHORT).show();
        });
        voiceDialog.findViewById(R.id.textbtn3).setOnClickListener(v -> {
            if (mp != null) {
                mp.reset();
                mp.release();
            }
            mp = MediaPlayer.create(this, R.raw.neuro_os);
            mp.start();
            Toast.makeText(
                    getApplicationContext(),
                    "Prew Test 3", Toast.LENGTH_SHORT).show();
        });
        voiceDialog.findViewById(R.id.textbtn4).setOnClickListener(v -> {
            if (mp != null) {
                mp.reset();
                mp.release();
            }
            mp = MediaPlayer.create(this, R.raw.neuro_as);
            mp.start();
            Toast.makeText(
                    getApplicationContext(),
                    "Prew Test 4", Toast.LENGTH_SHORT).show();
        });
        SharedPreferences preferences = getSharedPreferences("samir", Context.MODE_PRIVATE);
        // The promotional dialog appears three seconds after opening, until "samir_value" is set
        // to true. The countdown is cancelled when the screen is destroyed.
        if (!preferences.getBoolean("samir_value", false)) {
            voiceTimer = new CountDownTimer(3000, 1000) {

                @Override
                public void onTick(long l) {

                }

                @Override
                public void onFinish() {
                    voiceDialog.show();
                }
            }.start();

        }
    }

    /**
     * Cancels the promotional dialog's countdown and shuts the speech engine down.
     */
    @Override
    protected void onDestroy() {
        // The timer exists only when the voice branch ran with "samir_value" unset.
        if (voiceTimer != null) {
            voiceTimer.cancel();
        }
        if (myTTS != null) {
            myTTS.shutdown();
        }
        super.onDestroy();
    }

    /**
     * Stops any speech in progress, sets the engine language, shows name in the title, then
     * applies a Voice built from that name and speaks the prew_voice string with QUEUE_FLUSH,
     * replacing anything queued. It relies on myTTS being ready; in the shown code it is called
     * only from list rows, which exist only after the init callback succeeded.
     */
    private void LoadVoice(String name) {

        if (myTTS.isSpeaking()) {
            myTTS.stop();
        }

        String lang = Locale.getDefault().getLanguage();
        // matches tests the whole string, so only a language code of exactly "es" or "mx" picks
        // Locale("spa", "ESP"); any other code, such as "fr", is passed through as the locale
        // language.
        if (lang.toLowerCase().trim().matches("es") || Locale.getDefault().getLanguage().toLowerCase().trim().matches("mx")) {
            myTTS.setLanguage(new Locale("spa", "ESP"));
        } else {
            myTTS.setLanguage(new Locale(lang.toLowerCase().trim()));
        }

        HashMap<String, String> map1 = new HashMap<>();
        // Passed as the params map to speak, asking the engine for network synthesis.
        map1.put(TextToSpeech.Engine.KEY_FEATURE_NETWORK_SYNTHESIS, "true \uD83E\uDD29");

        Log.e("Voicet1", name);
        TextView voiceTitle = findViewById(R.id.titilevoice);
        voiceTitle.setText(name);

        Set<String> set = new HashSet<>();
        set.add("male");

        // Quality 400 and latency 200 are the QUALITY_HIGH and LATENCY_LOW levels, the voice is
        // marked as requiring network, and its locale pairs the device language with country "US".
        Voice v = new Voice(name, new Locale(lang, "US"), 400, 200, true, set);
        myTTS.setVoice(v);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            myTTS.speak(getString(R.string.prew_voice), TextToSpeech.QUEUE_FLUSH, map1);
        } else {
            myTTS.speak(getString(R.string.prew_voice), TextToSpeech.QUEUE_FLUSH, map1);
        }

        Toast.makeText(
                getApplicationContext(),
                "Prew voice...", Toast.LENGTH_SHORT).show();

    }

    private void initializeTextToSpeech() {
        // Binds to the engine package "com.google.android.tts"; the lambda runs later with the
        // initialization status.
        myTTS = new TextToSpeech(this, status -> {
            if (status == TextToSpeech.SUCCESS) {
                Locale spanish = new Locale("spa", "MEX");
                // Spanish (Mexico) is tried first; an unsupported result only shows a toast, and
                // the voice listing still runs.
                int result1 = myTTS.setLanguage(spanish);

                if (result1 == TextToSpeech.LANG_MISSING_DATA || result1 == TextToSpeech.LANG_NOT_SUPPORTED) {
                    Toast.makeText(getApplicationContext(), "Language not supported", Toast.LENGTH_SHORT).show();
                }


                String lang = Locale.getDefault().getLanguage();
                String loadLang;

                // Chooses the substring used to filter voices: "pt" stays "pt", "es" or "mx"
                // becomes "es", and anything else, such as "de", falls back to "en".
                if (lang.toLowerCase().trim().matches("pt")) {
                    loadLang = "pt";
                } else if (lang.toLowerCase().trim().matches("es") || Locale.getDefault().getLanguage().toLowerCase().trim().matches("mx")) {
                    loadLang = "es";
                } else {
                    loadLang = "en";
                }
                for (Voice x : myTTS.getVoices()) {
                    // A lowercase substring test, so any voice name containing the code anywhere
                    // is listed.
                    if (x.getName().toLowerCase().contains(loadLang)) {
                        listItems.add(x.getName());
                    }
                }

                // The adapter is attached only after listItems is filled, so the list appears
                // complete at once.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
                RecyclerView list = findViewById(R.id.Listing);
                list.setLayoutManager(linearLayoutManager);
                Recyclervoices adapter = new Recyclervoices(this, listItems);
                list.setAdapter(adapter);

            } else {
                Toast.makeText(getApplicationContext(), "Error Initialization", Toast.LENGTH_SHORT).show();
            }
        }, "com.google.android.tts");
    }

    //Class Adapter...
    private class Recyclervoices extends RecyclerView.Adapter<Recyclervoices.ViewHolder> {
        /**
         * The initial empty list is replaced in the constructor by the activity's listItems.
         */
        private ArrayList<String> items = new ArrayList<>();
        private Context mContext;

        public Recyclervoices(Context context, ArrayList<String> resArray) {
            this.items = resArray;
            mContext = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_voices, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            holder.voiceName.setText(items.get(position));
            // position is captured when the row is bound; in the shown code items are added only
            // before the adapter is attached, so it keeps pointing at the same voice.
            holder.click.setOnClickListener(v -> LoadVoice(items.get(position)));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Holds the row's voicename text and clickin button so each bind reuses them instead of
         * searching the view again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            final TextView voiceName;
            final Button click;

            public ViewHolder(View itemView) {
                super(itemView);
                voiceName = itemView.findViewById(R.id.voicename);
                click = itemView.findViewById(R.id.clickin);


            }
        }
    }
}
