package com.telrorix.pic.mitu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.telrorix.pic.mitu.logicpic.MainActivity;

/**
 * Launcher activity: keeps itself in app, through which Tool reads every asset, and hands on to
 * MainActivity.
 */
public class RSplashActivity extends Activity {

    public static RSplashActivity app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = this;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
