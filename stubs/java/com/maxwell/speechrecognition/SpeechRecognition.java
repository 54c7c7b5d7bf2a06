// Stand-in for com.maxwell.speechrecognition: a thin wrapper over android.speech.SpeechRecognizer.
// Partial results become OnSpeechRecognitionCurrentResult, results OnSpeechRecognitionFinalResult,
// recognizer errors OnSpeechRecognitionError. Call it on the main thread, as SpeechRecognizer needs.
package com.maxwell.speechrecognition;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;

public class SpeechRecognition {
    private final Context context;
    private SpeechRecognizer recognizer;
    private OnSpeechRecognitionListener listener;
    private boolean handlePermissions = true;
    private boolean offlineOnly;
    private boolean listening;

    public SpeechRecognition(Context context) {
        this.context = context;
    }

    /** When true, a missing RECORD_AUDIO permission is asked for from the Activity before listening. */
    public void handleAudioPermissions(boolean handle) {
        handlePermissions = handle;
    }

    public void useOnlyOfflineRecognition(boolean offline) {
        offlineOnly = offline;
    }

    public void setSpeechRecognitionListener(OnSpeechRecognitionListener l) {
        listener = l;
    }

    public void startSpeechRecognition() {
        if (handlePermissions && context instanceof Activity
                && context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ((Activity) context).requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            return;
        }
        if (recognizer == null) {
            recognizer = SpeechRecognizer.createSpeechRecognizer(context);
            recognizer.setRecognitionListener(new Relay());
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        intent.putExtra(RecognizerIntent.EXTRA_PREFER_OFFLINE, offlineOnly);
        recognizer.startListening(intent);
        listening = true;
        if (listener != null) listener.OnSpeechRecognitionStarted();
    }

    public void stopSpeechRecognition() {
        if (recognizer != null) recognizer.stopListening();
        stopped();
    }

    private void stopped() {
        if (listening) {
            listening = false;
            if (listener != null) listener.OnSpeechRecognitionStopped();
        }
    }

    private static String first(Bundle results) {
        ArrayList<String> texts = results == null ? null : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        return texts == null || texts.isEmpty() ? null : texts.get(0);
    }

    private class Relay implements RecognitionListener {
        @Override public void onReadyForSpeech(Bundle params) { }

        @Override public void onBeginningOfSpeech() { }

        @Override public void onRmsChanged(float rmsdB) { }

        @Override public void onBufferReceived(byte[] buffer) { }

        @Override public void onEndOfSpeech() { stopped(); }

        @Override public void onEvent(int eventType, Bundle params) { }

        @Override
        public void onPartialResults(Bundle partialResults) {
            String text = first(partialResults);
            if (text != null && listener != null) listener.OnSpeechRecognitionCurrentResult(text);
        }

        @Override
        public void onResults(Bundle results) {
            stopped();
            String text = first(results);
            if (text != null && listener != null) listener.OnSpeechRecognitionFinalResult(text);
        }

        @Override
        public void onError(int error) {
            listening = false;
            if (listener != null) listener.OnSpeechRecognitionError(error, message(error));
        }
    }

    private static String message(int error) {
        switch (error) {
            case SpeechRecognizer.ERROR_AUDIO: return "Audio recording error";
            case SpeechRecognizer.ERROR_CLIENT: return "Client side error";
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS: return "Insufficient permissions";
            case SpeechRecognizer.ERROR_NETWORK: return "Network error";
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT: return "Network timeout";
            case SpeechRecognizer.ERROR_NO_MATCH: return "No match";
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY: return "Recognizer busy";
            case SpeechRecognizer.ERROR_SERVER: return "Server error";
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT: return "No speech input";
            default: return "Speech recognition error " + error;
        }
    }
}
