// Stand-in for com.maxwell.speechrecognition: callbacks of SpeechRecognition.
package com.maxwell.speechrecognition;

public interface OnSpeechRecognitionListener {
    void OnSpeechRecognitionStarted();

    void OnSpeechRecognitionStopped();

    void OnSpeechRecognitionCurrentResult(String text);

    void OnSpeechRecognitionFinalResult(String text);

    void OnSpeechRecognitionError(int code, String message);
}
