// Stand-in for com.mannan.translateapi.TranslateAPI: no translation service. Setting the listener
// answers onSuccess on the main looper with the text given, unchanged (onFailure for no text).
package com.mannan.translateapi;

import android.os.Handler;
import android.os.Looper;

public class TranslateAPI {
    public interface TranslateListener {
        void onSuccess(String translatedText);

        void onFailure(String errorText);
    }

    private final String text;

    public TranslateAPI(String from, String to, String text) {
        this.text = text;
    }

    public void setTranslateListener(TranslateListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (text == null || text.isEmpty()) listener.onFailure("no text");
            else listener.onSuccess(text);
        });
    }
}
