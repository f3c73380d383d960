package com.pt.leo.ui;

import android.app.Activity;
import android.os.Bundle;

import app.navigation.NavigationHelper;

/** The launcher: leads to the main screen. */
public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NavigationHelper.openMain(this);
        finish();
    }
}
