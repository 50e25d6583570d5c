/*
 * Shows the first-launch onboarding as a ViewPager of six slide layouts with dot indicators and
 * skip/next buttons, then hands off to SplashActivity. onCreate sends returning users straight to
 * SplashActivity based on OnboardingState; otherwise it builds the pager, listener and buttons.
 * Selecting the third page requests ACTIVITY_RECOGNITION on Android Q and later, and selecting the
 * last page wires its height, weight and age buttons to the SettingsFragment pickers over the
 * "pedometer" preferences. Both exit paths clear the first-launch flag before starting
 * SplashActivity.
 */
package com.alretec.pedometer;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.callback.SettingsFragment;

import com.alretec.pedometer.steps.calorie.counter.free.R;
import com.alretec.pedometer.ui.SplashActivity;

import app.ui.styleable.OnboardingState;

public class TutorialActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private SlidePagerAdapter pagerAdapter;
    private LinearLayout dotsLayout;
    private TextView[] dotViews;
    private int[] slideLayouts;
    private Button skipButton;
    private Button nextButton;
    private OnboardingState onboardingState;
    /**
     * Same object as this, kept so the anonymous click listeners can pass the activity to the
     * pickers.
     */
    private Activity activity;

    // Callback on scroll
ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
    // Called only on page changes, so page 0 gets its dots from onCreate, and the last-page setup
    // runs again each time that page is selected.
    @Override
    public void onPageSelected(int position) {
        // The dots are redrawn for the selected page on every call.
        updateDots(position);
        try {
            // Index 2 is the third entry in slideLayouts; the runtime permission exists only from
            // Android Q, so older versions are not asked.
            if (position == 2) {
                if (ContextCompat.checkSelfPermission(TutorialActivity.this, Manifest.permission.ACTIVITY_RECOGNITION)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        requestPermissions(new String[]{Manifest.permission.ACTIVITY_RECOGNITION}, 1103);
                    }
                }
            }

            // Show/hide buttons based on position
            if (position == slideLayouts.length - 1) {
                // Last screen
                nextButton.setText(getString(R.string.finish));
                skipButton.setText(getString(R.string.skip));

                // The pickers receive the same "pedometer" preferences that StepCounterService
                // reads for weight, height and goal.
                SharedPreferences prefs = activity.getSharedPreferences("pedometer", Context.MODE_PRIVATE);

                // Height
                final Button height = findViewById(R.id.height);
                // These buttons live in the last slide's layout; their text is reset to 165, the
                // default weight and 30 each time the page is selected, whatever was picked
                // before.
                height.setText(String.valueOf(165));
                height.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SettingsFragment.showHeightPicker(activity, prefs, null, height);
                    }
                });

                // Weight
                final Button weight = findViewById(R.id.weight);
                weight.setText(String.valueOf(SettingsFragment.defaultWeight));
                weight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SettingsFragment.showWeightPicker(activity, prefs, null, weight);
                    }
                });

                // Age
                final Button age = findViewById(R.id.age);
                age.setText(String.valueOf(30));
                age.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SettingsFragment.showAgePicker(activity, prefs, null, age);
                    }
                });
            } else {
                // Still pages
                nextButton.setText(getString(R.string.next));
                skipButton.setText(getString(R.string.skip));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }
    @Override
    public void onPageScrollStateChanged(int state) { }
};
    // Utility functions
    private void updateDots(int currentPage) {
        // Rebuilds every dot on each call: all are bullets tinted with the current page's inactive
        // color, then the current dot gets that page's active color. Both color arrays are indexed
        // by page, so each needs at least as many entries as there are slides.
        dotViews = new TextView[slideLayouts.length];
        int[] activeColors = getResources().getIntArray(R.array.array_dot_active);
        int[] inactiveColors = getResources().getIntArray(R.array.array_dot_inactive);

        dotsLayout.removeAllViews();
        for (int x = 0; x < dotViews.length; x++) {
            dotViews[x] = new TextView(this);
            dotViews[x].setText(Html.fromHtml("&#8226;"));
            dotViews[x].setTextSize(35);
            dotViews[x].setTextColor(inactiveColors[currentPage]);
            dotsLayout.addView(dotViews[x]);
        }
        // Keeps an empty slide list from indexing into an empty array.
        if (dotViews.length > 0) {
            dotViews[currentPage].setTextColor(activeColors[currentPage]);
        }
    }


    private void setTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    private void skipToMain() {
        onboardingState.setFirstTimeLaunch(false);
        Intent intent = new Intent(TutorialActivity.this, SplashActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Identical to skipToMain: clears the first-launch flag, opens SplashActivity and finishes.
     */
    private void finishToMain() {
        onboardingState.setFirstTimeLaunch(false);
        Intent intent = new Intent(TutorialActivity.this, SplashActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;

        onboardingState = new OnboardingState(this);
        // Returning users go straight to SplashActivity.
        if (!onboardingState.isFirstTimeLaunch()) {
            skipToMain();
            finish();
        }

        // Lay the content out behind the status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }

        setContentView(R.layout.onboard);
        viewPager = findViewById(R.id.view_pager);
        dotsLayout = findViewById(R.id.layoutDots);
        skipButton = findViewById(R.id.btn_skip);
        nextButton = findViewById(R.id.btn_next);

        // Layouts of all slide screens
        slideLayouts = new int[] {
                R.layout.tutorial_slide1,
                R.layout.tutorial_slide2,
                R.layout.tutorial_slide4,
                R.layout.tutorial_slide3,
                R.layout.tutorial_slide6,
                R.layout.tutorial_slide5,
               };


        // Draws page 0's dots, since onPageSelected is not called for the initial page.
        updateDots(0);
        // Make the statusbar transparent
        setTransparentStatusBar();

        // Initialize pager
        pagerAdapter = new SlidePagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        // Setup button behavior
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With 6 slides, any page up to index 4 gives at most 5 and calls skipToMain,
                // while the last page gives 6 and calls finishToMain; both lead to SplashActivity.
                if (getPageOffset(1) < slideLayouts.length) {
                    skipToMain();
                } else {
                    finishToMain();


                    }

            }
        });

            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Next advances one page; on the last page (index 5 of 6) the offset is 6 and
                    // onboarding ends instead.
                    int pageOffset = getPageOffset(1);

                    if (pageOffset < slideLayouts.length) {
                        viewPager.setCurrentItem(pageOffset);
                    } else {
                        // Finish on last page
                        skipToMain();
                    }

                }
            });
    }

    // Adapter for the onboarding slides
    public class SlidePagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {


            // Each slide is inflated through a ContextThemeWrapper with CustomDialogTheme, so the
            // slide layouts resolve that theme's attributes.
            Context contextThemeWrapper = new ContextThemeWrapper(TutorialActivity.this, R.style.CustomDialogTheme);
            // Inflate the slide with the dialog theme
            inflater = (LayoutInflater) TutorialActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            inflater = inflater.cloneInContext(contextThemeWrapper);

            // attachToRoot is false because the view is added to the container explicitly and
            // returned as the page key.
            View view = inflater.inflate(slideLayouts[position], container, false);

            container.addView(view);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public int getCount() {
            return slideLayouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Pages are keyed by their own View, matching what instantiateItem returns.
            return view == obj;
        }
    }

    /**
     * Not clamped; callers compare the result with the slide count.
     */
    private int getPageOffset(int offset) {
        return viewPager.getCurrentItem() + offset;
    }
}
