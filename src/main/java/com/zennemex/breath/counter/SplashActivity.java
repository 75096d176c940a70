/*
 * Shows a fullscreen splash layout for four seconds, then opens ForegroundActivity and finishes.
 * On creation it makes sure the shared AdManager exists and logs which ad network is enabled
 * first. A delayed task does the navigation, and the static navigated flag lets its body run at
 * most once. Back cancels the task, onStop removes it and onRestart schedules it again.
 */
package com.zennemex.breath.counter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.google.firebase.analytics.FirebaseAnalytics;

import androidx.appcompat.app.AppCompatActivity;

import ads.errors.codes.ErrorCodes;
import ads.AdManager;

public class SplashActivity extends AppCompatActivity {

  /**
   * The flag is static, so all instances share it. onCreate resets it; the navigate task or a back
   * press sets it.
   */
  public static boolean navigated = false;

  /**
   * reference to the AdManager
   */
  public AdManager adManager;

  public Handler handler = null;
  /** Opens the main screen once the wait is over; onStop cancels it and onRestart posts it again. */
  public Runnable navigateTask = null;
  // Splash screen wait time.
  static final int SPLASH_SCREEN_TIME_OUT = 4000;
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    navigated = false;
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    FirebaseAnalytics.getInstance(this);

    setContentView(R.layout.activity_splash_screen);

    // AdManager.instance is created only on first use, but appContext is pointed at this activity
    // on every creation.
    if (AdManager.instance == null) {
      AdManager.instance = new AdManager(this, null);
    }
    AdManager.appContext = this;
    adManager = AdManager.instance;

    if (adManager != null) {
      // 1: AdMob, 2: FAN, 3: MoPub, 4: no network enabled
      int adNetwork = 1;
      // Networks are checked in priority order and the first enabled one wins. With AdMob off and
      // FAN on the code is 2; with all three off it is 4.
      if (!adManager.isAdMobEnabled() ) {
        if (!adManager.isFANenabled()) {

          if (!adManager.isMoPubEnabled()) {

            adNetwork = 4;
          } else {
            adNetwork = 3;
          }
        } else {
          adNetwork = 2;
        }
      }

      // The chosen code is only logged as its error-string text; nothing else uses it.
      Log.d("SplashActivity", ErrorCodes.getErrStringFromCode(adNetwork));
    }


    handler = new Handler();
    handler.postDelayed(
        navigateTask = new Runnable() {
          public void run() {
            // The flag check stops a task re-posted by onRestart from opening the main screen a
            // second time, whether back was pressed or navigation already happened.
            if (!navigated) {
              navigated = true;
              SplashActivity.this.startActivity(
                  new Intent(SplashActivity.this, ForegroundActivity.class));
              SplashActivity.this.finish();
            }
          }
        }, SPLASH_SCREEN_TIME_OUT);
  }

  @Override
  public void onBackPressed() {
    Log.d("SplashActivity", "onBackPressed: ");
    navigated = true;
    handler.removeCallbacksAndMessages(null); // if back button pressed, cancel all delayed messages

    super.onBackPressed();
  }

  /**
   * Schedules the full four seconds again. If back was pressed earlier, navigated is already true
   * and the task does nothing.
   */
  @Override public void onRestart() {
    super.onRestart();
    handler.postDelayed(navigateTask, SPLASH_SCREEN_TIME_OUT);
  }

  @Override public void onStop() {
    Log.i("SplashActivity", "onStop");
    handler.removeCallbacksAndMessages(null); // once stopped, the delayed runnable must not run
    super.onStop();
  }
}
