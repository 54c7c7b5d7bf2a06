/*
 * Loading screen that fetches a list of records from a Google Apps Script web app, caches them in
 * SharedPreferences and then opens the mediante activity. Online, loadRecords sends a Volley GET.
 * showJSON hands the response to JsonParser, which appends each parsed Ite_src straight into the
 * activity's shared records list; the list is then saved as Gson JSON and openChat runs. Offline,
 * the cached list is read back instead. A failed request, a failed parse or too small a cache
 * shows the state view and starts a 10 s countdown that checks the connection again. scriptPath
 * must be set before loadRecords runs, because the URL is built from it.
 */
package com.alredor.hear.fakeyou;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class boter extends AppCompatActivity {

    private boolean connectionRestored = false;

    private String scriptPath = null;
    private ArrayList<boter.Ite_src> records = new ArrayList<>();
    private CountDownTimer retryTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState);
        // On API 29 (Q) and above, the window gets the hardware acceleration flag; older versions
        // skip this call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED); }
        setContentView(R.layout.activity_boter);


        // The title comes from the "NameIA_Value" preference and falls back to the app_name string
        // resource when that preference is unset.
        SharedPreferences getShared = getSharedPreferences("NameIA", MODE_PRIVATE);
        TextView textView = ((TextView) findViewById(R.id.nameremane));
        textView.setText(getShared.getString("NameIA_Value", getString(R.string.app_name)));


        // Emptied so the records JsonParser appends are the only ones in the list that gets
        // cached.
        records.clear();
        if (com.alredor.hear.fakeyou.EstateConnection.checkConnection(boter.this)) {
            // Set before loadRecords, which joins this path into the request URL.
            scriptPath = getScriptPath();
            loadRecords();

        } else {
            // Offline: fall back to the last cached records
            SharedPreferences cachePrefs = getSharedPreferences("SavedFintersss", MODE_PRIVATE);
            Gson gson = new Gson();
            String json = cachePrefs.getString("taskFintersss", null);
            // A TypeToken keeps the full ArrayList<Ite_src> type, which Gson needs to build
            // Ite_src elements instead of generic maps.
            Type type = new TypeToken<ArrayList<Ite_src>>() { }.getType();
            // Gson returns null for a null string, which the check below turns into an empty list.
            records = gson.fromJson(json, type);
            if (records == null) {
                records = new ArrayList<>();
            }
            // Offline mode needs more than 10 cached records. With 0 to 10, including a missing or
            // unreadable cache, the state view is shown, the activity stays here and a 10 s
            // countdown checks the connection again.
            if (records.size() > 10) {
                Toast.makeText(getApplicationContext(), "MODE OFFLINE", Toast.LENGTH_SHORT).show();
                // openChat finishes this activity, so the loading screen does not stay on the back
                // stack.
                openChat();
            } else {

                findViewById(R.id.RbState).setVisibility(View.VISIBLE);
                startRetryCountdown();
            }
        }
    }


    private void startRetryCountdown() {
        // Runs for 10000 ms and asks for a tick every 1 ms. Each tick sets the progress bar to the
        // milliseconds left, so it runs down from near 10000 to 0; for example, 2500 ms in, the
        // progress is 7500.
        retryTimer = new CountDownTimer(10000, 1) {
            @Override
            public void onTick(long leftTimeInMilliseconds) { ((ProgressBar) findViewById(R.id.pbProcessigSkin)).setProgress((int) leftTimeInMilliseconds); }

            @Override
            public void onFinish() { if (com.alredor.hear.fakeyou.EstateConnection.checkConnection(boter.this)) {
                    connectionRestored = true;
                    findViewById(R.id.RbState).setVisibility(View.GONE);
                    // Cleared as in onCreate, so the fresh records replace the cached ones loaded
                    // offline instead of being appended after them.
                    records.clear();
                    scriptPath = getScriptPath();
                    loadRecords();

                } else {
                    // Still offline, so another 10 s countdown starts. There is no limit on how
                    // many times this repeats while the screen is open.
                    startRetryCountdown();
                }
            }
        }.start();


    }

    /**
     * Stops the retry countdown, so a closed loading screen no longer checks the connection or
     * opens the chat.
     */
    @Override
    protected void onDestroy() {
        // The field holds only the most recently started countdown, which is the one cancelled
        // here.
        if (retryTimer != null) {
            retryTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Keys read from the response: KEY_USERS names the top-level array, and the other 18 keys are
     * read from each element of it. KEY_PRONn, KEY_RESPn and KEY_RESSOUNDn fill the Pron, Resp and
     * ResSound fields of Ite_src with the same n.
     */
    private static final String KEY_USERS = "records";
    private static final String KEY_PRON1 = "uPg1";
    private static final String KEY_PRON2 = "uPg2";
    private static final String KEY_PRON3 = "uPg3";
    private static final String KEY_PRON4 = "uPg4";
    private static final String KEY_PRON5 = "uPg5";
    private static final String KEY_PRON6 = "uPg6";
    private static final String KEY_RESP1 = "uRp1";
    private static final String KEY_RESP2 = "uRp2";
    private static final String KEY_RESP3 = "uRp3";
    private static final String KEY_RESP4 = "uRp4";
    private static final String KEY_RESP5 = "uRp5";
    private static final String KEY_RESP6 = "uRp6";
    private static final String KEY_RESSOUND1 = "uPlayer1";
    private static final String KEY_RESSOUND2 = "uPlayer2";
    private static final String KEY_RESSOUND3 = "uPlayer3";
    private static final String KEY_RESSOUND4 = "uPlayer4";
    private static final String KEY_RESSOUND5 = "uPlayer5";
    private static final String KEY_RESSOUND6 = "uPlayer6";

    private static final String KEY_ACTION = "action";

    private void loadRecords() {
        // The language check below only writes a log line; it does not change the request.
        // matches() must match the whole string, so each test acts as an equality check.
        String prefLang = Locale.getDefault().getLanguage();
        if (prefLang.toLowerCase().trim().matches("pt")) { Log.e("Locality", "Portugal"); }
        else if (prefLang.toLowerCase().trim().matches("es") || Locale.getDefault().getLanguage().toLowerCase().trim().matches("mx")) { Log.e("Locality", "Español"); }
        else { Log.e("Locality", "Inglis"); }

        // The base URL is joined with the path from getScriptPath() and the query, giving
        // ".../macros/s/<id>/exec?action=readAll".
        String api = "https://script.google.com/macros" + scriptPath;
        // Success passes the body to showJSON; an error shows the state view and starts the retry
        // countdown, the same as a failed parse.
        StringRequest stringRequest = new StringRequest(api + "?" + KEY_ACTION + "=readAll",
                response -> showJSON(response),
                error -> {
                    findViewById(R.id.RbState).setVisibility(View.VISIBLE);
                    startRetryCountdown();
                });
        // The timeout is 15000 * 2 = 30000 ms, with 0 retries and a backoff multiplier of 1, so a
        // slow or failed request shows the state view and starts the retry countdown after at most
        // about 30 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000 * 2, 0, 1f));
        // Each call creates a new request queue for this one request.
        Volley.newRequestQueue(this).add(stringRequest);

    }


    /**
     * The list is cached and the next screen is opened only when the whole response parsed. A
     * response that fails to parse keeps the previous cache and is handled like a failed request.
     */
    private void showJSON(String response) {
        JsonParser jsonParser = new JsonParser(response);
        if (!jsonParser.parseJSON()) {
            findViewById(R.id.RbState).setVisibility(View.VISIBLE);
            startRetryCountdown();
            return;
        }
        // Saved under the same preferences file and key that onCreate reads when offline, so this
        // list becomes the offline fallback. apply() writes in the background, so openChat does
        // not wait for the save.
        SharedPreferences settings = getSharedPreferences("SavedFintersss", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        Gson gson = new Gson();
        String json = gson.toJson(records);
        editor.putString("taskFintersss", json);
        editor.apply();
        openChat();
    }

    private void openChat() {
        // The custom transition is set right after startActivity, and finish() removes this
        // screen, so Back from the chat does not return here.
        Intent segun = new Intent(boter.this, mediante.class);
        startActivity(segun);
        overridePendingTransition(R.anim.zom_reactive, R.anim.static_animation);
        finish();
    }


    /**
     * The returned path goes between the "/macros" base and the "?action=readAll" query in
     * loadRecords.
     */
    private String getScriptPath() {
        return "/s/YOUR_SCRIPT_ID/exec";
    }

    /**
     * One record: six Pron values, six Resp values and six ResSound values. Gson uses these field
     * names as keys in the cached JSON, so renaming a field stops older caches from filling it.
     */
    private class Ite_src {
        private String Pron1;
        private String Pron2;
        private String Pron3;
        private String Pron4;
        private String Pron5;
        private String Pron6;
        private String Resp1;
        private String Resp2;
        private String Resp3;
        private String Resp4;
        private String Resp5;
        private String Resp6;
        private String ResSound1;
        private String ResSound2;
        private String ResSound3;
        private String ResSound4;
        private String ResSound5;
        private String ResSound6;

        private Ite_src() {

        }

        /**
         * Parameter order is Pron1 to 6, then Resp1 to 6, then ResSound1 to 6; JsonParser passes
         * its values in this same order.
         */
        private Ite_src(String Pron1, String Pron2, String Pron3, String Pron4, String Pron5, String Pron6, String Resp1, String Resp2, String Resp3, String Resp4, String Resp5, String Resp6, String ResSound1, String ResSound2, String ResSound3, String ResSound4, String ResSound5, String ResSound6) {
            this.Pron1 = Pron1;
            this.Pron2 = Pron2;
            this.Pron3 = Pron3;
            this.Pron4 = Pron4;
            this.Pron5 = Pron5;
            this.Pron6 = Pron6;
            this.Resp1 = Resp1;
            this.Resp2 = Resp2;
            this.Resp3 = Resp3;
            this.Resp4 = Resp4;
            this.Resp5 = Resp5;
            this.Resp6 = Resp6;
            this.ResSound1 = ResSound1;
            this.ResSound2 = ResSound2;
            this.ResSound3 = ResSound3;
            this.ResSound4 = ResSound4;
            this.ResSound5 = ResSound5;
            this.ResSound6 = ResSound6;

        }


        private String getPron1() { return Pron1; }

        private String getPron2() { return Pron2; }

        private String getPron3() { return Pron3; }

        private String getPron4() { return Pron4; }

        private String getPron5() { return Pron5; }

        private String getPron6() { return Pron6; }

        private String getResp1() { return Resp1; }

        private String getResp2() { return Resp2; }

        private String getResp3() { return Resp3; }

        private String getResp4() { return Resp4; }

        private String getResp5() { return Resp5; }

        private String getResp6() { return Resp6; }

        private String getResSound1() {
            return ResSound1;
        }

        private String getResSound2() {
            return ResSound2;
        }

        private String getResSound3() {
            return ResSound3;
        }

        private String getResSound4() {
            return ResSound4;
        }

        private String getResSound5() {
            return ResSound5;
        }

        private String getResSound6() {
            return ResSound6;
        }
    }

    /**
     * Being a non-static inner class, it adds parsed records straight to the enclosing activity's
     * records list instead of returning them.
     */
    private class JsonParser {
        private String json;

        public JsonParser(String json) {
            this.json = json;
        }

        /**
         * Each array holds one column of the response, indexed by the record's position in the
         * "records" array.
         */
        public String[] uPron1, uPron2, uPron3, uPron4, uPron5, uPron6, uResp1, uResp2, uResp3, uResp4, uResp5, uResp6, uResSound1, uResSound2, uResSound3, uResSound4, uResSound5, uResSound6;

        private JSONArray users = null;

        /**
         * Returns true only when every element was read; an element read before a failure has
         * already been appended to records.
         */
        protected boolean parseJSON() {
            try {
                // Text that is not a JSON object also throws JSONException here, which gives
                // false.
                JSONObject jsonObject = new JSONObject(json);
                // A missing "records" array, or any record without all 18 keys, throws
                // JSONException. Parsing then stops and false is returned.
                users = jsonObject.getJSONArray(KEY_USERS);
                // Each array gets one slot per record; an empty "records" array gives zero-length
                // arrays, skips the loop and still returns true.
                uPron1 = new String[users.length()];
                uPron2 = new String[users.length()];
                uPron3 = new String[users.length()];
                uPron4 = new String[users.length()];
                uPron5 = new String[users.length()];
                uPron6 = new String[users.length()];
                uResp1 = new String[users.length()];
                uResp2 = new String[users.length()];
                uResp3 = new String[users.length()];
                uResp4 = new String[users.length()];
                uResp5 = new String[users.length()];
                uResp6 = new String[users.length()];
                uResSound1 = new String[users.length()];
                uResSound2 = new String[users.length()];
                uResSound3 = new String[users.length()];
                uResSound4 = new String[users.length()];
                uResSound5 = new String[users.length()];
                uResSound6 = new String[users.length()];

                for (int i = 0; i < users.length(); i++) {
                    JSONObject jo = users.getJSONObject(i);
                    // getString coerces a non-string value, such as a number, to its string form
                    // instead of failing.
                    uPron1[i] = jo.getString(KEY_PRON1);
                    uPron2[i] = jo.getString(KEY_PRON2);
                    uPron3[i] = jo.getString(KEY_PRON3);
                    uPron4[i] = jo.getString(KEY_PRON4);
                    uPron5[i] = jo.getString(KEY_PRON5);
                    uPron6[i] = jo.getString(KEY_PRON6);

                    uResp1[i] = jo.getString(KEY_RESP1);
                    uResp2[i] = jo.getString(KEY_RESP2);
                    uResp3[i] = jo.getString(KEY_RESP3);
                    uResp4[i] = jo.getString(KEY_RESP4);
                    uResp5[i] = jo.getString(KEY_RESP5);
                    uResp6[i] = jo.getString(KEY_RESP6);


                    uResSound1[i] = jo.getString(KEY_RESSOUND1);
                    uResSound2[i] = jo.getString(KEY_RESSOUND2);
                    uResSound3[i] = jo.getString(KEY_RESSOUND3);
                    uResSound4[i] = jo.getString(KEY_RESSOUND4);
                    uResSound5[i] = jo.getString(KEY_RESSOUND5);
                    uResSound6[i] = jo.getString(KEY_RESSOUND6);

                    // The arguments follow the constructor's order: the six Pron values, then the
                    // six Resp values, then the six ResSound values.
                    boter.Ite_src user = new boter.Ite_src(uPron1[i], uPron2[i], uPron3[i], uPron4[i], uPron5[i], uPron6[i]
                            , uResp1[i], uResp2[i], uResp3[i], uResp4[i], uResp5[i], uResp6[i]
                            , uResSound1[i], uResSound2[i], uResSound3[i], uResSound4[i], uResSound5[i], uResSound6[i]);
                    // Appends to the activity's list, which showJSON then serializes as a whole.
                    records.add(user);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // showJSON treats false as a failed load and starts the retry countdown.
                return false;
            }
            return true;
        }
    }
}
