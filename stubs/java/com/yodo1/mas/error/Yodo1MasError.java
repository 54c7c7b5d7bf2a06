// Stand-in for Yodo1 MAS (com.yodo1.mas.error.Yodo1MasError): the error type of the reward-ad callbacks.
package com.yodo1.mas.error;

public class Yodo1MasError {
    private final int code;
    private final String message;

    public Yodo1MasError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "Yodo1MasError " + code + ": " + message;
    }
}
