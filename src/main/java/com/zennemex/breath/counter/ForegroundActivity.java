/*
 * Runs a timed breathing session from the main screen and records its breaths-per-minute result.
 * Pressing Start reads the minutes, resets the stored breath count, starts MyForegroundService,
 * switches Do Not Disturb to alarms-only and starts a countdown. When the countdown finishes or
 * Stop is pressed, the code stops the service, restores the saved filter, divides the stored
 * breath count by the minutes and appends the result to the stats file. sessionRunning,
 * sessionTimer, previousInterruptionFilter and sessionStartTime carry the session between these
 * callbacks. Ads come from a shared AdManager, and the options menu handles Do Not Disturb access
 * and the rain sound preference.
 */
package com.zennemex.breath.counter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import ads.AdHandler;
import ads.AdManager;
import ads.AdType;

import support.BannerAdListener;
import support.DndConfirmListener;
import support.LoadingDialogHelper;
import support.LoadingDismissTask;
import support.StatsWriter;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ForegroundActivity extends AppCompatActivity {

    /**
     * True between a successful Start and the end of the session; the click handler flips it as
     * its last step, so an early return for bad input leaves it false.
     */
    public boolean sessionRunning;
    public EditText minutesInput;
    public TextView bpmText;
    public Button startStopButton, historyButton;
    public Context appContext;
    public Date sessionStartTime;
    /**
     * Countdown for the current session; created on Start, cancelled and cleared on Stop, and
     * cancelled by onDestroy while a session runs.
     */
    public CountDownTimer sessionTimer;
    public NotificationManager notificationManager;
    /**
     * Seconds of padding added to the countdown and subtracted from the measured elapsed time on
     * Stop, so both result paths work in the requested minutes.
     */
    public int extraSeconds = 3;
    public FirebaseAnalytics analytics=null;
    public AlphaAnimation buttonPressAnimation = new AlphaAnimation(1F, 0.1F);
    public LoadingDialogHelper loadingHelper=null;
    /**
     * Holds the Do Not Disturb filter in force before a session so it can be restored afterwards;
     * onDestroy restores it only while a session runs and when it is not 0.
     */
    public int previousInterruptionFilter=0;
    /**
     * Set once the loading dialog is shown, so onDestroy knows the helper holds a dialog to
     * dismiss.
     */
    public boolean loadingDialogShown;
    public Menu optionsMenu=null;
    /**
     * Holds a loaded interstitial; null until AdHandler.setAd delivers one and null again after it
     * closes or expires, which lets the next createInterstitialAd call request another.
     */
    public MoPubInterstitial interstitialAd = null;
    public MoPubView bannerView = null;
    public AdManager adManager = null;
    /**
     * Set when History is pressed with an ad ready, so closing the ad opens HistoryActivity
     * instead of the click opening it directly.
     */
    public boolean openHistoryAfterAd=false;

    /**
     * Reads the BREATH_COUNT preference from the application-level preference file, defaulting to
     * 0; within this class the only value written to it is 0, at Start.
     */
    public static int getBreathCount(ForegroundActivity activity){
        SharedPreferences sharedPref = activity.getApplication().getSharedPreferences(activity.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        int count = sharedPref.getInt(activity.getString(R.string.BREATH_COUNT), 0);
        Log.d("BreathCounter","getBreathCount:"+count);
        return count;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        Log.d("BreathCounter", "onCreate: ");
        super.onCreate(savedInstanceState);

        appContext = this;
        setContentView(R.layout.activity_foreground);
        Log.i("BreathCounter", "ForegroundActivity onCreate");
        analytics = FirebaseAnalytics.getInstance(this);

        //setup ads
        if (AdManager.instance == null) {
            // Created once and kept in a static field, so later instances of this screen reuse it;
            // appContext on the next line is repointed to the newest activity each time.
            AdManager.instance = new AdManager(this, null);
        }

        AdManager.appContext = this;
        //get the shared ad manager
        adManager = AdManager.instance;

        //check if onboarding is required
        Log.d("BreathCounter", "isOnboardingRequired: ");
        SharedPreferences sharedPref = getSharedPreferences(
                getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        // The flag defaults to false, so a fresh install goes to IntroActivity; returning here
        // leaves views, ads and the DND receiver unset, which onDestroy tolerates because
        // dndReceiver is still null.
        boolean isFirstTime =  sharedPref.getBoolean("first",false);

        if(!isFirstTime) {
            startActivity(new Intent(this, IntroActivity.class));
            finish();
            return;
        }

        Log.i("BreathCounter","setupAds");
        createInterstitialAd();

        Log.i("BreathCounter","createBannerAd");
        if (adManager != null)
            adManager.requestAd(AdType.BANNER,new BannerAdListener(this));

        loadingHelper = new LoadingDialogHelper(this);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        startStopButton = findViewById(R.id.btnStartStop);
        historyButton = findViewById(R.id.btnHistory);
        minutesInput = findViewById(R.id.editTextMinutes);
        bpmText = findViewById(R.id.TxtViewBPM);

        historyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // With an ad ready, opening the history screen is deferred to the ad's onClosed
                // callback; without one it opens at once.
                if (interstitialAd != null) {
                    openHistoryAfterAd = true;
                    interstitialAd.show();
                } else
                    startActivity(new Intent(ForegroundActivity.this, HistoryActivity.class));
            }
        });

        startStopButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View v) {

                Log.d("BreathCounter", "onClick: Start ");

                // Requests a new interstitial when none has loaded yet or the previous one was
                // shown and cleared.
                if (interstitialAd == null)
                    createInterstitialAd();

                v.startAnimation(buttonPressAnimation);

                if (sessionRunning == false) {

                    //log the event
                    if (analytics != null)
                        analytics.logEvent("start_btn_clicked", null);

                    //reset BC
                    saveIntPreference(ForegroundActivity.this, R.string.BREATH_COUNT, 0);
                    int breathCount = getBreathCount(ForegroundActivity.this);

                    String minuteIp = minutesInput.getText().toString();
                    int duration = 0;
                    // Blank or non-numeric text fails parsing and returns before anything starts;
                    // sessionRunning stays false because the toggle at the end of the handler is
                    // skipped.
                    try {
                        duration = Integer.parseInt(minuteIp);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        Snackbar.make(findViewById(R.id.constraintLayout), "PLEASE ENTER THE CORRECT DURATION", Snackbar.LENGTH_LONG).show();
                        return;
                    }
                    // The minutes are saved before the zero check, so a 0 is still stored as
                    // TIMER_VALUE.
                    saveIntPreference(ForegroundActivity.this, R.string.TIMER_VALUE, duration);

                    if (duration == 0) {
                        Toast.makeText(appContext, "Duration cannot be 0", Toast.LENGTH_LONG).show();
                        return;
                    }

                    Intent intent = new Intent("com.zennemex.breath.counter.MyForegroundService.FOREGROUND");
                    intent.setClass(ForegroundActivity.this, MyForegroundService.class);

                    Log.d("BreathCounter", "starting service ");
                    startService(intent);
                    sessionStartTime = Calendar.getInstance().getTime();

                    startStopButton.setBackgroundResource(R.drawable.stop_colorful_button);

                    // The current filter is captured before switching to alarms-only so both
                    // ending paths can put it back; below API 23 getDndFilter gives -1, which
                    // changeDndFilter never applies there.
                    previousInterruptionFilter = getDndFilter();
                    changeDndFilter(NotificationManager.INTERRUPTION_FILTER_ALARMS);

                    // A copy the anonymous timer can capture, since duration is reassigned inside
                    // the try and so is not effectively final.
                    int finalDuration = duration;

                    // Length is the minutes plus the padding, e.g. 5 minutes gives (5*60+3)*1000 =
                    // 303000 ms, ticking each minute; only onFinish does any work.
                    sessionTimer = new CountDownTimer((finalDuration * 60 + extraSeconds) * 1000, 60 * 1000) {

                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {

                            Log.d("BreathCounter", "onFinish: ");
                            Intent serviceIntent = new Intent(ForegroundActivity.this, MyForegroundService.class);
                            stopService(serviceIntent);
                            Log.i("BreathCounter", "onFinish of CountDownTimer calling saveStats");
                            Date statTime = Calendar.getInstance().getTime();

                            changeDndFilter(previousInterruptionFilter);

                            startStopButton.setBackgroundResource(R.drawable.start_colorful_button);
                            // Cleared here directly because the click handler already toggled it
                            // to true at Start.
                            sessionRunning = false;

                            //reset audio routing
                            requestAudioFocus(ForegroundActivity.this);

                            Log.d("BreathCounter", "breathCount:" + getBreathCount(ForegroundActivity.this) + " duration:" + finalDuration);
                            // Divides by the planned minutes, not the elapsed time: 60 breaths
                            // over 5 minutes gives 12.00.
                            float bpmFloat = (float) getBreathCount(ForegroundActivity.this) / finalDuration;
                            String bpm = String.format("%.2f", bpmFloat);

                            bpmText.setText(bpm);
                            // The unrounded float is stored, while the screen shows two decimals.
                            saveSessionStats(ForegroundActivity.this, statTime, bpmFloat);
                            // The closing tone runs on its own thread so the main thread is not
                            // held while it plays.
                            new Thread(new MyForegroundService.ToneAlert(ToneGenerator.TONE_CDMA_SOFT_ERROR_LITE, 250)).start();
                        }
                    }.start();

                    // Shown after the timer starts; the handler posted next dismisses it through
                    // the helper 3000 ms later.
                    showCustomLoadingDialog();
                    //dismiss the loading dialog after 3 seconds
                    new Handler().postDelayed(new LoadingDismissTask(ForegroundActivity.this), 3000L);
                } else { //stop button clicked
                    Log.d("BreathCounter", "onClick: StopBtn");

                    if (analytics != null)
                        analytics.logEvent("stop_btn_clicked", null);

                    //cancel the timer
                    sessionTimer.cancel();
                    // Cancelling first keeps onFinish from also ending the session and saving a
                    // second result.
                    sessionTimer = null;

                    Intent intent = new Intent(ForegroundActivity.this, MyForegroundService.class);
                    stopService(intent);
                    changeDndFilter(previousInterruptionFilter);

                    Date statTime = Calendar.getInstance().getTime();
                    Log.d("BreathCounter", "Stop button pressed, calling saveStats");
                    // Elapsed whole seconds since Start, minus the padding, in minutes: 123 s
                    // gives (123-3)/60 = 2.0, and 30 breaths then give 15.00.
                    long timeDiff = (statTime.getTime() - sessionStartTime.getTime()) / 1000;
                    float duration = (timeDiff - extraSeconds) / 60f;

                    float bpmFloat = getBreathCount(ForegroundActivity.this) / duration;
                    String bpm = String.format("%.2f", bpmFloat);
                    Log.d("BreathCounter", "breathCount:" + getBreathCount(ForegroundActivity.this) + " duration:" + duration);
                    bpmText.setText(bpm);
                    saveSessionStats(ForegroundActivity.this, statTime, bpmFloat);

                    startStopButton.setBackgroundResource(R.drawable.start_colorful_button);
                    requestAudioFocus(ForegroundActivity.this);
                    // The interstitial is offered after a manual stop; openHistoryAfterAd stays
                    // false, so closing it does not open history.
                    if (interstitialAd != null)
                        interstitialAd.show();
                }
                // Reached only after Start succeeds or after Stop runs, so it turns true at Start
                // and false at Stop.
                sessionRunning = !sessionRunning; //toggle session
            }
        });

        //listen for changes to DND access
        IntentFilter dndIntentFilter = new IntentFilter(NotificationManager.ACTION_NOTIFICATION_POLICY_ACCESS_GRANTED_CHANGED);
        // Keeps the DND menu check in step when the user grants or revokes policy access in system
        // settings.
        dndReceiver = new DndStateReceiver();
        registerReceiver(dndReceiver,dndIntentFilter);
    }

    @Override
    public void onDestroy() {
        // The helper holds the dialog built in showCustomLoadingDialog; dismissing it keeps its
        // window from outliving the activity.
        if (loadingDialogShown) {
            if (loadingHelper != null)
                loadingHelper.loadingDialog.dismiss();
        }
        if (dndReceiver != null)
            unregisterReceiver(dndReceiver);

        // A session still running ends with the screen, as on back: its timer must not fire on a
        // destroyed activity, no result is kept, and Do Not Disturb goes back to its filter.
        if (sessionRunning) {
            sessionTimer.cancel();
            stopService(new Intent(this, MyForegroundService.class));
            if (previousInterruptionFilter != 0)
                changeDndFilter(previousInterruptionFilter);
        }
        if (bannerView != null)
            bannerView.destroy();

        super.onDestroy();
    }

    /**
     * Applies an interruption filter only on API 23 and up and only while the app holds
     * notification policy access; otherwise it does nothing, and sessions still run without any
     * DND change.
     */
    public void changeDndFilter(int filter) {
        Log.d("BreathCounter", "changeDNDFilter: ");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (notificationManager.isNotificationPolicyAccessGranted()) {
                notificationManager.setInterruptionFilter(filter);
            }
        }
    }

    /**
     * Returns the current interruption filter on API 23 and up, and -1 below it.
     */
    int getDndFilter() {
        int previousInterruptionFilter = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            previousInterruptionFilter = notificationManager.getCurrentInterruptionFilter();
        }
        return previousInterruptionFilter;
    }

    /**
     * Requests an interstitial from the shared AdManager only when none is held and a manager
     * exists; the handler's three callbacks keep interstitialAd in step with the ad's life.
     */
    public final void createInterstitialAd() {
        Log.i("BreathCounter","createInterstitialAd");
        if (interstitialAd == null && adManager != null) {
            adManager.requestAd(AdType.INTERSTITIAL, new AdHandler() {
                @Override
                public void setAd(Object ad) {
                    Log.d("BreathCounter", "onAdLoaded: interstitial ad");
                    interstitialAd = (MoPubInterstitial) ad;
                }

                @Override
                public void onClosed() {
                    Log.d("BreathCounter", "onAdClosed: interstitial ad");
                    interstitialAd = null;
                    // Resets the flag before opening history, so an ad shown later after Stop does
                    // not reopen it.
                    if (openHistoryAfterAd) {
                        openHistoryAfterAd = false;
                        startActivity(new Intent(ForegroundActivity.this, HistoryActivity.class));
                    }
                }

                @Override
                public void expire() {
                    interstitialAd = null;
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        Log.d("BreathCounter", "onBackPressed: ");
        // Stops the service before super finishes the activity; the timer and the DND filter are
        // then handled in onDestroy.
        if (sessionRunning) {
            //stop service
            stopService(new Intent(this, MyForegroundService.class));
        }
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        Log.d("BreathCounter", "onCreateOptionsMenu: ");

        // The menu is inflated only on API 23 and up, where DND policy access exists; below that
        // optionsMenu stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getMenuInflater().inflate(R.menu.main, menu);
            optionsMenu = menu;

            if (notificationManager.isNotificationPolicyAccessGranted()) {
                optionsMenu.findItem(R.id.action_dnd).setChecked(true);
            } else {
                optionsMenu.findItem(R.id.action_dnd).setChecked(false);
            }

            //reflect the rain sound setting in the overflow menu options
            SharedPreferences sharedPref = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
            // An unset preference falls back to this boolean resource default.
            boolean defaultValue = getResources().getBoolean(R.bool.DISABLE_RAIN_SOUND_DEFAULT);
            boolean disableRainSound = sharedPref.getBoolean(getString(R.string.DISABLE_RAIN_SOUND), defaultValue);
            if (disableRainSound) {
                optionsMenu.findItem(R.id.action_disable_rainsound).setChecked(true);
            } else {
                optionsMenu.findItem(R.id.action_disable_rainsound).setChecked(false);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_tutorial:
                startActivity(new Intent(this, IntroActivity.class));
                return true;
            case R.id.action_dnd:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setTitle(R.string.app_name);
                // The confirmation text depends on whether access is shown as granted; the Yes
                // button passes the choice to DndConfirmListener.
                builder.setMessage(optionsMenu.findItem(R.id.action_dnd).isChecked() ? R.string.DND_Off_cnfmsg : R.string.DND_On_cnfmsg);
                builder.create();
                builder.setPositiveButton(android.R.string.yes, new DndConfirmListener(this));
                builder.setNegativeButton(android.R.string.no, null).show();
                return true;
            case R.id.action_feedback:
                try {
                    // An exception from starting the view intent, such as no app to handle it, is
                    // caught and reported with a toast.
                    analytics.logEvent("feedback_clicked", null);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://forms.example/feedback"));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Please check if you have a browser installed.", Toast.LENGTH_LONG).show();
                }
                return true;
            case R.id.action_privacy:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.privacy_policy_url))));
                return true;
            case R.id.action_about:
                View about = getLayoutInflater().inflate(R.layout.about, null, false);
                AlertDialog.Builder ad_builder = new AlertDialog.Builder(this);
                ad_builder.setIcon(R.mipmap.ic_launcher);
                ad_builder.setTitle(R.string.app_name);
                ad_builder.setView(about);
                ad_builder.create();
                ad_builder.show();
                return true;

            case R.id.action_disable_rainsound:
                // The menu check is flipped and that new value is saved, so the check and the
                // preference stay equal.
                boolean currentValue = optionsMenu.findItem(R.id.action_disable_rainsound).isChecked();
                optionsMenu.findItem(R.id.action_disable_rainsound).setChecked(!currentValue);
                saveBooleanPreference(this, R.string.DISABLE_RAIN_SOUND, !currentValue);

                //notify the user about background music
                if (currentValue == false) {
                    // Shown only when the sound has just been disabled.
                    View layout = findViewById(R.id.constraintLayout);
                    Snackbar.make(layout, layout.getResources().getText(R.string.play_backgrnd_music), Snackbar.LENGTH_LONG).show();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Appends one line of date-time and BPM, separated by a comma, to the private stats file. The
     * date format must not contain a comma, since HistoryActivity splits each line at commas and
     * takes the first two tokens. The file is opened here but written on a separate thread by
     * StatsWriter; if the open fails, the result is logged and dropped.
     */
    public static void saveSessionStats(ForegroundActivity activity,Date statTime, float bpm) {

        Log.i("BreathCounter", "saveStats: statTime" + statTime + "bpm:" + bpm);

        try {
            FileOutputStream fos = activity.appContext.openFileOutput(activity.getString(R.string.stats_file_name), Context.MODE_APPEND);
            String date_time = new SimpleDateFormat(activity.getString(R.string.date_time_format)).format(statTime);
            String stats = date_time + "," + bpm + "\n";
            Log.i("BreathCounter", "saveStats:" + stats);

            new Thread(new StatsWriter(fos, stats)).start();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Writes into the same application-level preference file that getBreathCount reads; commit
     * writes synchronously before returning.
     */
    public static void saveIntPreference(ForegroundActivity activity, int KEY_ID, int value) {
        SharedPreferences sharedPref = activity.getApplication().getSharedPreferences(activity.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(activity.getString(KEY_ID), value);
        editor.commit();
    }

    /**
     * Same file and synchronous commit as saveIntPreference, for a boolean key.
     */
    static void saveBooleanPreference(ForegroundActivity activity, int KEY_ID, boolean value) {
        Log.i("BreathCounter", "saveToSharedPreference:" + activity.getString(KEY_ID) + ":" + value);
        SharedPreferences sharedPref = activity.getApplication().getSharedPreferences(activity.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean(activity.getString(KEY_ID), value);
        editor.commit();
    }

    public DndStateReceiver dndReceiver = null;
    /**
     * Sets the DND menu check from current policy access on API 23 and up; registered in onCreate
     * and unregistered in onDestroy.
     */
    public class DndStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (notificationManager.isNotificationPolicyAccessGranted()) {
                    optionsMenu.findItem(R.id.action_dnd).setChecked(true);
                }
                else {
                    optionsMenu.findItem(R.id.action_dnd).setChecked(false);
                }
            }
        }
    };

    /**
     * Builds an untitled dialog that cannot be cancelled and stores it on loadingHelper, so
     * LoadingDismissTask and onDestroy can dismiss it. The text is fixed, and the image is loaded
     * through Glide.
     */
    private void showCustomLoadingDialog() {
        Log.d("BreathCounter","showCustomLoadingDialog: ");
        LoadingDialogHelper helper = loadingHelper;
        helper.loadingDialog = new Dialog(helper.activity);
        helper.loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        helper.loadingDialog.setCancelable(false);
        helper.loadingDialog.setContentView(R.layout.loading_layout);
        ImageView loadingImage = helper.loadingDialog.findViewById(R.id.custom_loading_imageView);
        TextView loadingText = helper.loadingDialog.findViewById(R.id.loadingTxtView);
        Activity helperActivity = helper.activity;
        SharedPreferences sharedPref = helperActivity.getSharedPreferences(helperActivity.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        int defaultTimer = helper.activity.getResources().getInteger(R.integer.TIMER_DEFAULT);
        sharedPref.getInt(helper.activity.getString(R.string.TIMER_VALUE), defaultTimer);
        loadingText.setText("Starting session...");
        loadingText.setGravity(Gravity.CENTER);

        //load the animated loading image into the dialog; a resource id is loaded with its
        //AndroidResourceSignature, so a new app version or a day/night switch loads it anew
        Glide.with(helper.activity)
                .load(R.drawable.loading_cleaved)
                .placeholder(R.drawable.loading_cleaved)
                .circleCrop()
                .into(new DrawableImageViewTarget(loadingImage));

        helper.loadingDialog.show();
        loadingDialogShown = true;
    }

    /**
     * Receives focus changes after requestAudioFocus and does nothing with them.
     */
    public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }

    };

    /**
     * Requests full audio focus for the music stream, which per AudioManager notifies the current
     * holder that it lost focus; both ending paths call this to reset audio.
     */
    public static void requestAudioFocus(ForegroundActivity activity) {
        Log.d("BreathCounter", "stopBackgroundMusic: ");
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audioManager.requestAudioFocus(activity.audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }
}
