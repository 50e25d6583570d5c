/*
 * Saves a PNG of each onboarding screen and prints the visible texts. Six clicks step through
 * TutorialActivity. The activity it starts next is built as SplashActivity, whose started service
 * is printed, and the activity the splash starts is built as MainActivity, whose weekly bars are
 * printed with their axis labels. Native graphics mode makes the views draw real pixels into the
 * bitmaps.
 */
package com.alretec.pedometer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alretec.pedometer.steps.calorie.counter.free.R;
import com.alretec.pedometer.ui.MainActivity;
import com.alretec.pedometer.ui.SplashActivity;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app under Robolectric as the launcher would, walks a new user through the onboarding
 * and prints each screen's visible texts (left out of the default test run; see README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity tutorial = Robolectric.buildActivity(TutorialActivity.class, launch).setup().get();
        for (int page = 1; page <= 6; page++) {
            show("TutorialActivity, slide " + page, tutorial);
            tutorial.findViewById(R.id.btn_next).performClick();
            // Moves the looper clock one second ahead so delayed work from the click, such as the
            // page change, runs before the next screen is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // After the sixth click the tutorial has started the next activity; its intent is reused
        // so SplashActivity gets the same extras.
        Intent next = shadowOf(tutorial).getNextStartedActivity();
        Activity splash = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        System.out.println("== SplashActivity started " + shadowOf(splash).getNextStartedService().getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        show("MainActivity", main);
        BarChart chart = main.findViewById(R.id.chart);
        // Index 1 is taken as the steps set; each bar is printed with the label the x axis gives
        // it.
        IBarDataSet steps = chart.getData().getDataSetByIndex(1);
        StringBuilder bars = new StringBuilder("weekly chart (day: steps):");
        for (int i = 0; i < steps.getEntryCount(); i++) {
            BarEntry entry = steps.getEntryForIndex(i);
            bars.append(' ').append(chart.getXAxis().getValueFormatter().getAxisLabel(entry.getX(), chart.getXAxis()))
                    .append(": ").append((int) entry.getY());
        }
        System.out.println(bars);
    }

    private static void show(String title, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Drawing also ends a page change's scroll, so the texts are read after it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + title + ":" + texts);
        // Non-word runs become underscores, so "TutorialActivity, slide 1" is saved as
        // TutorialActivity_slide_1.png.
        File png = new File("target/screens/" + title.replaceAll("\\W+", "_") + ".png");
        // Creates target/screens on first use; quality 100 is ignored for PNG, which is lossless.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collect(View view, StringBuilder texts) {
        // A hidden view, or one with no area on screen, is skipped together with its subtree, so
        // off-screen slides add no text.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Non-empty texts are appended in depth-first order, each in brackets.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
