/*
 * Briefly shows a 1x1 activity whose only job is to start the step service that ServiceResolver
 * picks, then closes. From Android O on the service is started with startForegroundService,
 * earlier with startService. Any failure is printed, and finish runs in finally so the activity
 * closes whether or not the start succeeded.
 */
package com.alretec.pedometer;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import core.ServiceResolver;

public class ServiceActivity
extends FragmentActivity {
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        // The 1x1 window makes the activity practically invisible.
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.x = 0;
        layoutParams.height = 1;
        layoutParams.width = 1;
        layoutParams.y = 0;
        this.getWindow().setAttributes(layoutParams);
        try {
            Context applicationContext = this.getApplicationContext();
            // startForegroundService exists only from API 26, hence the version check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                applicationContext.startForegroundService(new Intent(applicationContext, ServiceResolver.resolve(applicationContext.getPackageManager())));
            } else {
                applicationContext.startService(new Intent(applicationContext, ServiceResolver.resolve(applicationContext.getPackageManager())));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            this.finish();
        }
    }
}
