/*
 * Shows the recordings saved as JSON under the "MRidat" key of the "SavedFinter" preferences as a
 * list, and lets the user play, share or delete each one. onCreate decodes that JSON into
 * List_Path and, when it is not empty, hands it to the Recyclervoices adapter. Tapping a row
 * checks that the file is on disk and calls openPlayer; the share icon calls shareRecording.
 * openPlayer replaces the shared MediaPlayer mp and starts a MediaObserver thread that copies the
 * playback position into progressBar; onBackPressed and the delete button stop that pair. A delete
 * removes the entry and its file, writes the list back as JSON and rebuilds the adapter.
 */
package com.alredor.hear.fakeyou;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Darkien, List_Path, mp and observer are shared by the activity and its inner classes: the
 * adapter reads Darkien and List_Path, and the player methods and MediaObserver read mp and
 * observer.
 */
public class Rawminf extends AppCompatActivity {

    // MediaPlayer
    private MediaPlayer mp;

    /**
     * Set once in onCreate from the stored preference and read by the adapter to pick each row's
     * icon; it stays false when dark mode is off.
     */
    private boolean Darkien = false;
    /**
     * The same instance is passed to Recyclervoices, so removing an entry here also removes it
     * from the adapter's rows.
     */
    private ArrayList<Ite_src> List_Path = new ArrayList<>();

    private ProgressBar progressBar;
    /**
     * Null until the first track starts in openPlayer; openPlayer and onBackPressed use null to
     * tell that no player needs stopping.
     */
    private MediaObserver observer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                    WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        setContentView(R.layout.activity_rawminf);

        //Config Value Darkien
        SharedPreferences shared = getSharedPreferences("Darkmode", MODE_PRIVATE);
        // The default is true, so when the key has never been written the dark theme is applied.
        boolean User_Darkien = (shared.getBoolean("Darkmode_value", true));
        if(User_Darkien){
            Darkien = true;
            DarkMode();
        }

        // The menu icon goes through onBackPressed, so the player cleanup there runs too.
        findViewById(R.id.menuimg).setOnClickListener(v ->{
            onBackPressed();
        });


        progressBar = findViewById(R.id.progressmusc);
        // This first player is never started; while observer is null, onBackPressed leaves it
        // alone and openPlayer simply replaces it.
        mp = new MediaPlayer();

        SharedPreferences sp = getSharedPreferences("SavedFinter",MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sp.getString("MRidat", null);
        Type type = new TypeToken<ArrayList<Ite_src>>() {}.getType();
        // Gson returns null when the key is absent and json is null, which the check below turns
        // into an empty list.
        List_Path= gson.fromJson(json, type);
        if(List_Path == null){
            List_Path = new ArrayList<>();
        }
        // With no saved recordings the list is never set up, and an empty-state image and text are
        // shown instead.
        if(List_Path.size() > 0){
            // Load Recycler Voices
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
            RecyclerView recyclerView = findViewById(R.id.recyclerfiles);
            recyclerView.setLayoutManager(layoutManager);
            Recyclervoices adapter = new Recyclervoices(this, List_Path);
            recyclerView.setAdapter(adapter);
        }else{
            findViewById(R.id.vectorign).setVisibility(View.VISIBLE);
            findViewById(R.id.textingn).setVisibility(View.VISIBLE);
        }
    }

    private void DarkMode(){
        ((RelativeLayout) findViewById(R.id.body_rv)).setBackgroundColor(Color.parseColor("#000000"));
        ((ImageView) findViewById(R.id.vectorbottom)).setColorFilter(Color.parseColor("#E2FF3454"));
    }

    private void shareRecording(String Names){
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(80, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(40);
        }
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        File file = null;
        // On API 28 and below the folder is the public Downloads directory. On later versions it
        // is built by hand from the storage root plus "Download". Both places must match the ones
        // used in openPlayer and in the item click handler.
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    + File.separator + getString(R.string.app_name) + File.separator + Names);
        }else if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
            file = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "Download" + File.separator + getString(R.string.app_name) + File.separator + Names);
        }
        if (file.exists()) {
            sendIntent.setType("application/wav");
            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + file));
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing File...");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Sharing Filex...");
            startActivity(Intent.createChooser(sendIntent, "Share File"));
        } else {
            Toast.makeText(getApplicationContext(), "File not exist", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        if(mp != null){
            if(observer != null){
                // observer is only set once a track has started, so a playing, paused or finished
                // track is stopped and released here, and its observer ended.
                observer.stop();
                mp.stop();
                mp.release();
            }
        }
        super.onBackPressed();
    }

    /**
     * path is the recording's file name, and itemPosition is its index in List_Path, used only by
     * the delete button. Each call rebinds the delete and play buttons, tears down any earlier
     * track, builds a new MediaPlayer for the file and starts it with a fresh observer thread.
     */
    private void openPlayer(String path, int itemPosition){
        Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(80, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(40);
        }
        int osv = Build.VERSION.SDK_INT;

        // The listener captures this call's path and itemPosition, so it deletes the track now
        // shown; opening another track replaces the listener.
        findViewById(R.id.removeitme).setOnClickListener(v1 ->{
            // The deleted recording is the one in the player, so its playback ends with it.
            observer.stop();
            mp.stop();
            // Because the adapter holds this same list, its rows shrink at once. For example,
            // deleting position 1 of three entries leaves two, and the old position 2 becomes 1.
            List_Path.remove(itemPosition);
            // 28 is API P, the same split between folders that shareRecording and the row click
            // handler use.
            if(osv <= 28){
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                        + File.separator + getString(R.string.app_name)+ File.separator + path);
                if(file.exists()){
                    file.delete();
                }
            }else if(osv > 28){
                File file = new File(Environment.getExternalStorageDirectory()
                        + File.separator + "Download"+ File.separator + getString(R.string.app_name) + File.separator + path);
                if(file.exists()){
                    file.delete();
                }
            }
            // The shortened list is saved back, so the next onCreate loads it without the deleted
            // entry.
            SharedPreferences sp = getSharedPreferences("SavedFinter", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            Gson gson = new Gson();
            String json = gson.toJson(List_Path);
            editor.putString("MRidat", json);
            editor.apply();
            // Reload Recycler Voices
            LinearLayoutManager layoutManager = new LinearLayoutManager(Rawminf.this, RecyclerView.VERTICAL, false);
            RecyclerView recyclerView = findViewById(R.id.recyclerfiles);
            recyclerView.setLayoutManager(layoutManager);
            Recyclervoices adapter = new Recyclervoices(this, List_Path);
            recyclerView.setAdapter(adapter);
            Toast.makeText(getApplicationContext(),"Delete" , Toast.LENGTH_SHORT).show();
            findViewById(R.id.RvPlayer).setVisibility(View.GONE);
        });

        // A track opened before, whether playing, paused or finished, must be stopped, released
        // and its observer ended before mp is replaced below. Otherwise the old player keeps
        // sounding or holding its resources and two threads drive the progress bar.
        if(observer != null){
            observer.stop();
            mp.stop();
            mp.release();
        }

        Animation fadeoutx = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zom_reactive_item);
        ((RelativeLayout) findViewById(R.id.RvPlayer)).setVisibility(View.VISIBLE);
        ((RelativeLayout) findViewById(R.id.RvPlayer)).setAnimation(fadeoutx);
        ((TextView) findViewById(R.id.titleads)).setText(path);
        ImageView playersbtn = findViewById(R.id.playersbtn);
        if(osv <= 28){
            // MediaPlayer.create returns a player that is already prepared, so getDuration just
            // below has a valid value.
            mp = MediaPlayer.create(this, Uri.parse(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                    + File.separator + getString(R.string.app_name)+File.separator + path));
        }else if(osv > 28){
            mp = MediaPlayer.create(this, Uri.parse(Environment.getExternalStorageDirectory()
                    + File.separator + "Download"+File.separator + getString(R.string.app_name)+ File.separator + path));
        }

        // The bar counts in milliseconds, the same unit as getCurrentPosition in MediaObserver.
        // For example, a 5000 ms clip gives a max of 5000, and a position of 2500 fills half the
        // bar.
        progressBar.setMax(mp.getDuration());
        // Pausing leaves the observer running, so it keeps reporting the paused position. Resuming
        // stops the old observer and starts a new thread, because a stopped MediaObserver cannot
        // be restarted.
        playersbtn.setOnClickListener(v12 ->{
            if (mp.isPlaying()) {
                playersbtn.setImageResource(R.drawable.play);
                mp.pause();
            } else {
                playersbtn.setImageResource(R.drawable.pause);
                mp.start();
                observer.stop();
                observer=new MediaObserver();
                new Thread(observer).start();
            }
        });

        // The player itself is kept, so pressing play afterwards starts the track again from the
        // beginning with a new observer.
        mp.setOnCompletionListener(mp -> {
            observer.stop();
            progressBar.setProgress(0);
            playersbtn.setImageResource(R.drawable.play);
        });
        playersbtn.setImageResource(R.drawable.pause);
        mp.start();
        // observer is assigned only here and in the play handler, so from this point on it is
        // non-null.
        observer=new MediaObserver();
        new Thread(observer).start();
    }

    /**
     * Polls the player every 200 ms and copies its position into the progress bar. The loop ends
     * only through stop(). The flag is atomic because stop() is called from the UI thread while
     * run() reads it on the worker thread. stop() waits for a read in progress, so once it returns
     * the player may be released.
     */
    private class MediaObserver implements Runnable {
        /**
         * Starts false so that run() keeps looping until stop() sets it.
         */
        private AtomicBoolean stop = new AtomicBoolean(false);

        public synchronized void stop() {
            stop.set(true);
        }

        @Override
        public void run() {
            // The outer check ends the loop. The inner check, made under the same lock that stop()
            // takes, skips the read when stop() ran during the sleep.
            while (!stop.get()) {
                synchronized (this) {
                    if (!stop.get()) {
                        progressBar.setProgress(mp.getCurrentPosition());
                    }
                }
                try {
                    // The 200 ms sleep gives at most five updates per second. An interrupt only
                    // prints a stack trace, and the loop carries on until the flag is set.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Gson fills these fields by name from the stored JSON. The list shows name and date, and name
     * is also used as the file name on disk.
     */
    private class Ite_src {
        private String date;
        private String path;
        private String name;

        private Ite_src(){
        }

        private Ite_src(String Date, String Path, String Name){
            date = Date;
            path = Path;
            name = Name;
        }

        private String getDate(){
            return date;
        }

        private String getPath(){
            return path;
        }


        private String getName() {
            return name;
        }
    }


    /**
     * Binds each Ite_src to an item_voices row. It keeps a reference to the list it is given
     * rather than a copy, so changes made through List_Path show up in getItemCount.
     */
    private class Recyclervoices extends RecyclerView.Adapter<Recyclervoices.ViewHolder> {

        private Context mContext;
        private ArrayList<Ite_src> UtinC = new ArrayList<>();


        public Recyclervoices(Context context, ArrayList<Ite_src> UtingCapsF) {
            UtinC = UtingCapsF;
            mContext = context;
        }

        @Override
        public Recyclervoices.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            View view = inflater.inflate(R.layout.item_voices, parent, false);
            Recyclervoices.ViewHolder viewHolder = new Recyclervoices.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(Recyclervoices.ViewHolder holder, int position) {
            // The row icon follows Darkien, which is read at bind time.
            if(Darkien){
                holder.iconView.setImageResource(R.drawable.grandie_kk_dark);
            }else{
                holder.iconView.setImageResource(R.drawable.grandie_kk);
            }

            holder.cmd.setText(UtinC.get(position).getName());
            holder.fech.setText(UtinC.get(position).getDate());

            // position is captured when the row is bound. A delete replaces the whole adapter, so
            // rows are rebound with fresh positions.
            holder.sharetd.setOnClickListener(v ->{
                shareRecording(UtinC.get(position).getName());
            });

            // The file is checked under the same folder split as shareRecording and openPlayer
            // before the player opens, so a missing file gives a toast instead of a player.
            holder.click.setOnClickListener(v ->{
                File file = null;
                int osv = Build.VERSION.SDK_INT;
                if(osv <= 28) {
                    file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                            + File.separator + getString(R.string.app_name)+ File.separator + UtinC.get(position).getName());
                }else if(osv > 28){
                    file = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Download" + File.separator + getString(R.string.app_name)+ File.separator + UtinC.get(position).getName());
                }
                if(file.exists()) {
                    openPlayer(UtinC.get(position).getName(), position);
                }else{
                    Toast.makeText(getApplicationContext(),"File Not Exist",Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public int getItemCount() {
            return UtinC.size();
        }

        /**
         * Looks up the row's views once, when the row is created, so onBindViewHolder only sets
         * their contents and listeners.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            final ImageView iconView, sharetd;
            final TextView fech, cmd;
            final Button click;
            public ViewHolder(View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.imsss);
                sharetd = itemView.findViewById(R.id.sharet);
                fech = itemView.findViewById(R.id.date);
                cmd = itemView.findViewById(R.id.voicename);
                click = itemView.findViewById(R.id.clickin);
            }
        }
    }

}
