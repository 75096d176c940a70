/*
 * Shows a five-page onboarding carousel built with the AppIntro library. Whether the user finishes
 * it or skips it, the activity records that the intro was seen and opens ForegroundActivity. The
 * seen flag is the boolean "first" in the same preferences file the breath-counting service writes
 * to, so it outlives this activity.
 */
package com.zennemex.breath.counter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.appintro.AppIntro;
import com.github.appintro.AppIntroFragment;
import com.github.appintro.model.SliderPage;
import com.google.firebase.analytics.FirebaseAnalytics;

public class IntroActivity extends AppIntro {

  /**
   * Runs when the done button on the last slide is pressed. The intro is marked seen before the
   * activity finishes and the main screen starts, so the flag is stored even though the activity
   * is leaving.
   */
  @Override
  public void onDonePressed(Fragment currentFragment) {
    super.onDonePressed(currentFragment);
    markIntroSeen();
    finish();
    startActivity(
        new Intent(this, ForegroundActivity.class));

  }

  /**
   * Takes the same path as done, so a skipped intro also counts as seen.
   */
  @Override
  public void onSkipPressed(Fragment currentFragment) {
    super.onSkipPressed(currentFragment);
    markIntroSeen();
    finish();
    startActivity(
        new Intent(this, ForegroundActivity.class));
  }

  /**
   * apply writes the flag to disk asynchronously. The in-memory preferences hold true at once, so
   * a later read in this process sees it before the write completes.
   */
  public final void markIntroSeen() {
    SharedPreferences sharedPref = getSharedPreferences(
        getString(R.string.preference_file_key), Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = sharedPref.edit();
    editor.putBoolean("first", true);
    editor.apply();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    Log.d("IntroActvty:", "onCreate: ");
    // Window features must be requested before any content is added, so the no-title request and
    // the fullscreen flags come ahead of super.onCreate.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);

    this.getWindow()
        .setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
    // The returned instance is not kept; the call only makes sure analytics is set up for this
    // activity.
    FirebaseAnalytics.getInstance(this);
    super.onCreate(savedInstanceState);
    // Each slide pairs a title string, a description string and an image with the same three color
    // resources. Slides appear in the order they are added, so this one is first.
    addSlide(
        AppIntroFragment.newInstance(new SliderPage(
            getString(R.string.welcome),
            getString(R.string.slide1_description), R.drawable.phone_on_belly_sitting,
            getResources().getColor(R.color.primaryDarkColor),
            getResources().getColor(R.color.black),
            getResources().getColor(R.color.black))));
    addSlide(
        AppIntroFragment.newInstance(new SliderPage(getString(R.string.slide_2_Title),
            getString(R.string.slide2_description), R.drawable.phone_on_belly_lying,
            getResources().getColor(R.color.primaryDarkColor),
            getResources().getColor(R.color.black),
            getResources().getColor(R.color.black))));
    addSlide(
        AppIntroFragment.newInstance(new SliderPage(getString(R.string.slide_3_Title),
            getString(R.string.slide3_description),
            R.drawable.timer,
            getResources().getColor(R.color.primaryDarkColor),
            getResources().getColor(R.color.black),
            getResources().getColor(R.color.black))));
    addSlide(AppIntroFragment.newInstance(
        new SliderPage(getString(R.string.slide_4_Title),
            getString(R.string.slide_4_description),
            R.drawable.press_start,
            getResources().getColor(R.color.primaryDarkColor),
            getResources().getColor(R.color.black),
            getResources().getColor(R.color.black))));
    addSlide(AppIntroFragment.newInstance(
        new SliderPage(getString(R.string.slide_5_Title),
            getString(R.string.slide_5_description),
            R.drawable.bpm,
            getResources().getColor(R.color.primaryDarkColor),
            getResources().getColor(R.color.black),
            getResources().getColor(R.color.black))));

    // Runs after every slide has been added: it hides the status bar and makes the bottom bar's
    // separator white.
    showStatusBar(false);
    setSeparatorColor(getResources().getColor(R.color.colorWhite));
  }

  /**
   * Adds nothing to the base class behavior.
   */
  @Override
  public void onSlideChanged(
      @Nullable Fragment oldFragment,
      @Nullable Fragment newFragment) {
    super.onSlideChanged(oldFragment, newFragment);
  }
}
