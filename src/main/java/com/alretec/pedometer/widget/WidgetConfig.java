/*
 * Configuration screen for a step widget. onCreate reads the widget id from the launch extras and
 * wires two color buttons. It also sets RESULT_OK right away, so the widget is kept even if the
 * user backs out. Each button opens a color picker, and the chosen color is saved at once to the
 * "Widgets" preferences under color_<id> or background_<id>. When the screen pauses, all widgets
 * are redrawn so the saved colors show.
 */
package com.alretec.pedometer.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.alretec.pedometer.steps.calorie.counter.free.R;

import de.j4velin.lib.colorpicker.ColorPreviewButton;

public class WidgetConfig extends Activity implements View.OnClickListener {

    /**
     * This field is static, so the id from the latest onCreate is the preference key used by every
     * later color pick.
     */
    private static int appWidgetId;

    @Override
    public void onClick(final View view) {
        // Open Color Picker Dialog to select a color
        final de.j4velin.lib.colorpicker.a_2 colorPicker = new de.j4velin.lib.colorpicker.a_2(this, findViewById(view.getId()).getTag() != null ? (Integer) (findViewById(view.getId()).getTag()) : Color.WHITE);
        colorPicker.s(true);
        colorPicker.r(true);
        colorPicker.t(new de.j4velin.lib.colorpicker.a_2.b_2() {
            @Override
            public void a(int selectedColor) {
                // Call the setColor() method of the clicked color-selector to
                // update the color preview
                ((ColorPreviewButton) view).setColor(selectedColor);
                view.setTag(selectedColor);
                SharedPreferences sharedPreferences = getSharedPreferences("Widgets", MODE_PRIVATE);
                sharedPreferences.edit().putInt(
                        (view.getId() == R.id.bgcolor ? "background_" : "color_") + appWidgetId,
                        selectedColor).apply();
            }
        });
        colorPicker.show();
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            // Initialize window
            setContentView(R.layout.widgetconfig);
            ColorPreviewButton textColor = findViewById(R.id.textcolor);
            textColor.setOnClickListener(this);
            textColor.setColor(Color.WHITE);
            ColorPreviewButton bgColor = findViewById(R.id.bgcolor);
            bgColor.setOnClickListener(this);
            bgColor.setColor(Color.TRANSPARENT);
            // If the extras lack an id, INVALID_APPWIDGET_ID is used, and it is still returned
            // with RESULT_OK.
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);

            // return OK
            Intent result = new Intent();
            result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            setResult(RESULT_OK, result);
        } else {
            // Without extras there is no widget to configure, so the activity ends with the
            // default canceled result.
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        WidgetUpdater.updateWidgets(this);
    }
}
