/*
 * Redraws every placed instance of Widget with today's step count, which is computed once and
 * shared by all of them.
 */
package com.alretec.pedometer.widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.util.Log;
import android.widget.RemoteViews;

import common.AdManager;

import app.ui.styleable.StepsRepository;

public class WidgetUpdater {
    public static void updateWidgets(Context context) {
        try {
            StepsRepository stepsRepository = StepsRepository.getInstance(context.getApplicationContext());
            // This matches the DashClock sum: stored steps plus steps since the start of today,
            // clamped so a negative total shows 0.
            int stepsInADay = Math.max(stepsRepository.getStoredSteps() + stepsRepository.getStepsSince(AdManager.getTodayStartMillis()), 0);
            stepsRepository.close();
            AppWidgetManager manager = AppWidgetManager.getInstance(context.getApplicationContext());
            int[] widgetIds = manager.getAppWidgetIds(new ComponentName(context.getApplicationContext(), Widget.class));

            // If no widgets are placed, the array is empty and nothing is updated.
            for (int widgetId : widgetIds) {
                RemoteViews widgetView = Widget.buildRemoteViews(widgetId, context.getApplicationContext(), stepsInADay);
                manager.updateAppWidget(widgetId, widgetView);
            }

        } catch (Exception e){
            // Any exception from the repository or the widget manager is logged and swallowed.
            // Callers such as onUpdate and onPause never see it, and the widgets keep their
            // previous views.
            Log.i("kingfit", "Exception in WidgetUpdateService"+e.getMessage());
        }
    }
}
