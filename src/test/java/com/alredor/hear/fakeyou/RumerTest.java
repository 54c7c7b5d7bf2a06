package com.alredor.hear.fakeyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RumerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private void language(String value) {
        context.getSharedPreferences("Hombre", Context.MODE_PRIVATE).edit().putString("Hombre_value", value).commit();
    }

    /** Opens the feed from its home entry and waits until the posts (or RbState) show. */
    private rumer open() throws InterruptedException {
        MainActivity3 home = Robolectric.buildActivity(MainActivity3.class).setup().get();
        home.findViewById(R.id.homeRumer).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(rumer.class.getName(), intent.getComponent().getClassName());
        rumer screen = Robolectric.buildActivity(rumer.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.recyclertemplate);
        for (int i = 0; i < 200 && list.getAdapter() == null && screen.findViewById(R.id.RbState).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    /** The row the screen's adapter binds at a position. */
    @SuppressWarnings("unchecked")
    private static View row(rumer screen, int position) {
        RecyclerView list = screen.findViewById(R.id.recyclertemplate);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static List<String> users(rumer screen) {
        List<String> users = new ArrayList<>();
        RecyclerView list = screen.findViewById(R.id.recyclertemplate);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            users.add(((TextView) row(screen, i).findViewById(R.id.usernamey3)).getText().toString());
        }
        return users;
    }

    private static Dialog policyDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.OkReadyPermised) != null) return dialog;
        }
        return null;
    }

    @Test
    public void feedShowsOnlyThePostsInTheChosenLanguage() throws Exception {
        language("es");
        assertEquals(new HashSet<>(Arrays.asList("lucia", "pepe", "carlos")), new HashSet<>(users(open())));

        // Any language but en, es, pt reads as en.
        language("fr");
        List<String> english = users(open());
        assertEquals(4, english.size());
        assertEquals(new HashSet<>(Arrays.asList("alex", "maria", "captain", "sam")), new HashSet<>(english));
    }

    @Test
    public void feedKeepsAtMostThirtyPosts() throws Exception {
        // 3 seeded pt posts and 28 more make 31.
        for (int i = 0; i < 28; i++) {
            HttpURLConnection post = (HttpURLConnection) new URL("https://script.google.com/macros/s/YOUR_SCRIPT_DEPLOYMENT_ID/exec").openConnection();
            post.setDoOutput(true);
            try (OutputStream out = post.getOutputStream()) {
                out.write(("action=insert&uImage=https://download.mediafire.com/skinrobotimg001/robot.png&uName=Post" + i + "&uText=Ola&uUser=tiago&uLeng=pt&uUrl=https://fakeyou.com/tts/TM:stubvoice09&uCategory=news").getBytes(StandardCharsets.UTF_8));
            }
            assertEquals(200, post.getResponseCode());
        }
        language("pt");
        List<String> shown = users(open());
        assertEquals(30, shown.size());
        assertTrue(new HashSet<>(Arrays.asList("joao", "ana", "pedro", "tiago")).containsAll(shown));
    }

    @Test
    public void reshuffleShowsTheSamePostsInAnotherOrder() throws Exception {
        language("en");
        rumer screen = open();
        List<String> before = users(screen);
        List<String> after = before;
        for (int i = 0; i < 20 && after.equals(before); i++) {
            screen.findViewById(R.id.rolater).performClick();
            after = users(screen);
        }
        assertNotEquals(before, after);
        assertEquals(new HashSet<>(before), new HashSet<>(after));
    }

    @Test
    public void myPostsShowsTheNameMedianteSavedOrTheEmptyView() throws Exception {
        language("en");
        context.getSharedPreferences("nameuser", Context.MODE_PRIVATE).edit().putString("nameuser_value", "alex").commit();
        rumer screen = open();
        screen.findViewById(R.id.usershear).performClick();
        assertEquals(Arrays.asList("alex"), users(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.textingn).getVisibility());

        // A user with no posts, and no name saved at all, get the empty view.
        for (String name : new String[]{"nobody", ""}) {
            context.getSharedPreferences("nameuser", Context.MODE_PRIVATE).edit().putString("nameuser_value", name).commit();
            screen = open();
            assertEquals(View.GONE, screen.findViewById(R.id.textingn).getVisibility());
            screen.findViewById(R.id.usershear).performClick();
            assertEquals(View.VISIBLE, screen.findViewById(R.id.vectorign).getVisibility());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.textingn).getVisibility());
        }
    }

    @Test
    public void useTemplateSavesThePostsAndGoesBack() throws Exception {
        language("en");
        rumer screen = open();
        View first = row(screen, 0);
        String text = ((TextView) first.findViewById(R.id.textusertext)).getText().toString();
        first.findViewById(R.id.speaking).performClick();

        JSONArray saved = new JSONArray(context.getSharedPreferences("SavedGeneteTemplate", Context.MODE_PRIVATE).getString("taskGeneteTemplate", "[]"));
        assertEquals(4, saved.length());
        assertTrue(saved.toString().contains(text));
        assertEquals("Generating...", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void policyDialogShowsUntilSeetTurnsItOff() throws Exception {
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open();
        Dialog policy = policyDialog();
        GalleryAVTest.shown(policy.findViewById(R.id.OkReadyPermised)).performClick();
        assertFalse(policy.isShowing());

        open();
        assertNotNull(policyDialog());

        Robolectric.buildActivity(seet.class).setup().get().findViewById(R.id.Activate2).performClick();
        ShadowDialog.reset();
        open();
        assertEquals(null, policyDialog());
    }

    @Test
    public void offlineOrAnUnreachableScriptShowsRbState() throws Exception {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(View.VISIBLE, open().findViewById(R.id.RbState).getVisibility());

        // Online, but the request fails: a proxy on a closed port refuses it.
        shadowOf(manager).setActiveNetworkInfo(online);
        int closed;
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        ProxySelector before = ProxySelector.getDefault();
        ProxySelector.setDefault(ProxySelector.of(new InetSocketAddress("127.0.0.1", closed)));
        try {
            ShadowDialog.reset();
            rumer screen = open();
            assertEquals(View.VISIBLE, screen.findViewById(R.id.RbState).getVisibility());
            // The loading dialog is gone; only the policy dialog still shows.
            Dialog policy = policyDialog();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                assertTrue(dialog == policy || !dialog.isShowing());
            }
        } finally {
            ProxySelector.setDefault(before);
        }
    }
}
