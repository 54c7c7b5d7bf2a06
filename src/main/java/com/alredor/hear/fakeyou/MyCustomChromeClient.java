/*
 * WebChromeClient subclass with no overrides whose constructor neither stores nor uses its Context
 * argument.
 */
package com.alredor.hear.fakeyou;

import android.content.Context;
import android.webkit.WebChromeClient;

public class MyCustomChromeClient extends WebChromeClient {
    public MyCustomChromeClient(Context mainActivity) {

    }
}
