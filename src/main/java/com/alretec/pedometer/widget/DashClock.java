/*
 * Publishes today's step total through a DashClock extension, and tapping it opens SplashActivity.
 */
package com.alretec.pedometer.widget;

import android.content.Intent;

import common.AdManager;

import app.callback.AutoStartHelper;

import com.alretec.pedometer.steps.calorie.counter.free.R;
import com.alretec.pedometer.ui.SplashActivity;
import com.google.android.apps.dashclock.api.DashClockExtension;
import com.google.android.apps.dashclock.api.ExtensionData;

import app.ui.styleable.StepsRepository;

public class DashClock extends DashClockExtension {

    @Override
    protected void onUpdateData(int reason) {
        ExtensionData data = new ExtensionData();
        StepsRepository stepsRepository = StepsRepository.getInstance(this);

        // Today's count is the stored steps plus the steps recorded since the start of today,
        // clamped at zero. For example, -20 + 5 shows 0.
        int stepsInADay = Math.max(stepsRepository.getStoredSteps() + stepsRepository.getStepsSince(AdManager.getTodayStartMillis()), 0);

        data.visible(true)
                .status(AutoStartHelper.numberFormat.format(stepsInADay))
                .icon(R.drawable.ic_step)
                .clickIntent(
                        new Intent(this, SplashActivity.class));
        // Only the computed int is needed from here on, so the repository is closed before
        // publishing.
        stepsRepository.close();
        publishUpdate(data);
    }
}
