package com.zennemex.breath.counter;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import ads.AdConfig;
import ads.AdManager;
import ads.MoPubNetwork;

/** Resets the app's shared singletons before each test and holds the steps the tests share. */
public abstract class AppTestBase {

    protected Application app;
    protected ActivityController<ForegroundActivity> mainController;

    @Before
    public void resetApp() {
        app = RuntimeEnvironment.getApplication();
        AdManager.instance = null;
        AdConfig.instance = null;
        MoPubNetwork.instance = null;
        System.clearProperty("firebase.remoteconfig.file");
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** Puts these values "on the Remote Config server". */
    protected static void serveConfig(String json) throws IOException {
        Path file = Files.createTempFile("remote_config", ".json");
        file.toFile().deleteOnExit();
        Files.writeString(file, json);
        System.setProperty("firebase.remoteconfig.file", file.toString());
    }

    protected SharedPreferences prefs() {
        return app.getSharedPreferences(app.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
    }

    /** The file that each finished session appends its line to. */
    protected File statsFile() {
        return new File(app.getFilesDir(), app.getString(R.string.stats_file_name));
    }

    /**
     * The main screen of a user who has seen the intro, opened by the splash as at launch, so the
     * Remote Config fetch that the splash starts has ended.
     */
    protected ForegroundActivity mainScreen() {
        prefs().edit().putBoolean("first", true).commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        idle(4000);
        mainController = Robolectric.buildActivity(ForegroundActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        return mainController.get();
    }

    protected static void idle(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The visible view showing this text, or null. */
    protected static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
