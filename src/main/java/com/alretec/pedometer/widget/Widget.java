/*
 * Builds and refreshes the home-screen step widget. buildRemoteViews turns one widget id and a
 * step count into a RemoteViews, reading that widget's text and background colors from the
 * "Widgets" preferences that WidgetConfig writes. onUpdate hands the work to WidgetUpdater, which
 * computes the count and calls buildRemoteViews for each id, and then asks WidgetRefresher for a
 * further update.
 */
package com.alretec.pedometer.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import com.alretec.pedometer.steps.calorie.counter.free.R;
import com.alretec.pedometer.ui.SplashActivity;

import data.WidgetRefresher;

public class Widget extends AppWidgetProvider {

    /**
     * Colors are keyed per widget as color_<id> and background_<id>, with white text on a
     * transparent background as defaults. An unconfigured widget, for example id 7 with no color_7
     * key, still renders.
     */
    static RemoteViews buildRemoteViews(int appWidgetId,
                                        Context context, int stepsInADay) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("Widgets", Context.MODE_PRIVATE);
        // Get the layout for the widget and attach an on-click listener
        PendingIntent replacePendingIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // The widget id serves as the request code, which gives each widget its own
            // PendingIntent. FLAG_CANCEL_CURRENT replaces any earlier one for that id.
            replacePendingIntent = PendingIntent.getActivity(
                    context, appWidgetId, new Intent(context, SplashActivity.class),
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_MUTABLE);
        } else {
            replacePendingIntent = PendingIntent.getActivity(
                    context, appWidgetId, new Intent(context, SplashActivity.class),
                    PendingIntent.FLAG_CANCEL_CURRENT);
        }
        RemoteViews widgetView = new RemoteViews(context.getPackageName(), R.layout.widget);
        widgetView.setOnClickPendingIntent(R.id.widget, replacePendingIntent);
        widgetView.setOnClickFillInIntent(R.id.widgetsteps, new Intent(context, SplashActivity.class));
        widgetView.setTextColor(R.id.widgetsteps, sharedPreferences.getInt("color_" + appWidgetId, Color.WHITE));
        widgetView.setTextViewText(R.id.widgetsteps, String.valueOf(stepsInADay));
        widgetView.setTextColor(R.id.widgettext, sharedPreferences.getInt("color_" + appWidgetId, Color.WHITE));
        widgetView.setInt(R.id.widget, "setBackgroundColor",
                sharedPreferences.getInt("background_" + appWidgetId, Color.TRANSPARENT));
        return widgetView;
    }

    @Override
    public void onUpdate(final Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        WidgetUpdater.updateWidgets(context);

        WidgetRefresher.sendUpdate(context, new Intent());
    }

}
