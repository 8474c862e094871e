/*
 * Holds what every screen shares. onCreate publishes the application in the static field and
 * builds the settings manager and font set, so getInstance and these fields are ready only after
 * onCreate has run. The current activity is whatever a caller last stored. The two static helpers
 * show or hide the soft keyboard for a given view.
 */
package com.file.manager.windows.file.explorer.classic.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.explorer.actions.FontSet;
import app.search.ui.SettingsManager;

/**
 * The application: the settings and fonts every screen shares, and the activity in front.
 */
public class App extends Application {

    public static App instance;

    public SettingsManager settings;
    public FontSet fontSet;
    public Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        settings = new SettingsManager(this);
        fontSet = new FontSet(this);
    }

    public static App getInstance() {
        return instance;
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public static void showKeyboard(View view) {
        // Focus comes first so the input method has a focused view to attach to.
        view.requestFocus();
        ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void hideKeyboard(View view) {
        ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
