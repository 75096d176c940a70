/*
 * Robolectric tests that drive the activities through their lifecycles on the main looper's
 * virtual clock. They cover the splash delay with its cancel and restart paths, the first-run
 * redirect to the intro with its Skip and Done exits, the history list read from the stats file
 * with its two-button clear dialog, and the options menu items. Launches are checked by taking the
 * next started intent from the application's shadow, whose queue is filled only by the test's own
 * clicks and delays.
 */
package com.zennemex.breath.counter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.Menu;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.FileOutputStream;
import java.io.IOException;

/** Launch, first run, history and the options menu. */
@RunWith(RobolectricTestRunner.class)
public class AppTest extends AppTestBase {

    @Test
    public void splashLogsTheNetworkAndOpensTheMainScreenAfterFourSeconds() throws IOException {
        serveConfig("{\"MoPub_Enabled\": true, \"FAN_Enabled\": false}");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 3900 ms of virtual time is still short of the splash delay; the next 200 ms cross 4000
        // ms and launch the main screen.
        idle(3900);
        assertNull(shadowOf(app).getNextStartedActivity());
        idle(200);
        assertEquals(ForegroundActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // the fetch that the first launch started ends after its splash read the networks
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The network line is logged under the SplashActivity tag using the ErrorCodes text, which
        // is code 3 here.
        assertTrue(ShadowLog.getLogsForTag("SplashActivity").stream()
                .anyMatch(log -> log.msg.equals("Ad network: MoPub")));
    }

    @Test
    public void backOnTheSplashCancelsOpeningTheMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Back must cancel the pending launch; 5000 ms is past the 4000 ms delay, so a callback
        // that survived would show up as a started activity.
        splash.onBackPressed();
        idle(5000);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void homeDuringTheSplashWaitsAgainOnReturn() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        idle(2000);
        // Pausing and stopping at 2000 ms and then idling 5000 ms launches nothing, so the wait
        // does not run in the background; after restart and resume, 4000 ms opens the main screen.
        splash.pause().stop();
        idle(5000);
        assertNull(shadowOf(app).getNextStartedActivity());
        splash.restart().resume();
        idle(4000);
        assertEquals(ForegroundActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void firstRunShowsTheIntroUntilSkipped() {
        // Only create runs, because without the stored "first" flag the main activity finishes at
        // once and starts the intro.
        ForegroundActivity main = Robolectric.buildActivity(ForegroundActivity.class).create().get();
        assertTrue(main.isFinishing());
        Intent intro = shadowOf(app).getNextStartedActivity();
        assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());

        IntroActivity slides = Robolectric.buildActivity(IntroActivity.class, intro).setup().get();
        assertNotNull(findText(slides.getWindow().getDecorView(), app.getString(R.string.welcome)));
        // Skip stores true under "first" and starts the main activity again, which then stays open
        // and shows its start button.
        findText(slides.getWindow().getDecorView(), "Skip").performClick();
        assertTrue(slides.isFinishing());
        assertTrue(prefs().getBoolean("first", false));
        assertEquals(ForegroundActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        main = Robolectric.buildActivity(ForegroundActivity.class).setup().get();
        assertFalse(main.isFinishing());
        assertNotNull(main.findViewById(R.id.btnStartStop));
    }

    @Test
    public void doneOnTheFifthSlideEndsTheIntro() {
        IntroActivity slides = Robolectric.buildActivity(IntroActivity.class).setup().get();
        // Four Next clicks move from slide 1 to slide 5, and Done must stay hidden on each of the
        // first four slides.
        for (int slide = 1; slide < 5; slide++) {
            assertNull(findText(slides.getWindow().getDecorView(), "Done"));
            findText(slides.getWindow().getDecorView(), "Next").performClick();
        }
        assertNotNull(findText(slides.getWindow().getDecorView(), app.getString(R.string.slide_5_Title)));
        findText(slides.getWindow().getDecorView(), "Done").performClick();
        assertTrue(prefs().getBoolean("first", false));
        assertTrue(slides.isFinishing());
    }

    /**
     * Writes the stats file in private mode, replacing any earlier content; each line holds a date
     * and time, a comma, then the breaths per minute.
     */
    private void saveStats(String lines) throws IOException {
        try (FileOutputStream out = app.openFileOutput(app.getString(R.string.stats_file_name), Context.MODE_PRIVATE)) {
            out.write(lines.getBytes());
        }
    }

    @Test
    public void historyListsTheSavedSessionsAndClearAsksFirst() throws IOException {
        saveStats("2026-12-01 08:00,12.5\n2026-12-02 08:00,14.0\n");
        ActivityController<HistoryActivity> controller = Robolectric.buildActivity(HistoryActivity.class).setup();
        HistoryActivity history = controller.get();
        RecyclerView list = history.findViewById(R.id.recyclerView);
        // Each line of the stats file becomes one row.
        assertEquals(2, list.getAdapter().getItemCount());
        assertNotNull(findText(list, "2026-12-02 08:00"));

        history.clearButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button only dismisses the dialog, so both rows and the file remain.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(dialog.isShowing());
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(statsFile().exists());

        history.clearButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(0, list.getAdapter().getItemCount());
        assertFalse(statsFile().exists());
    }

    @Test
    public void historyWithoutAStatsFileShowsNothingToClear() {
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.recyclerView);
        // With no stats file the list gets no adapter at all, and the clear button opens no
        // dialog.
        assertNull(list.getAdapter());
        history.clearButton.performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void dndItemLeadsToTheAccessSettingsAndFollowsTheGrant() {
        ForegroundActivity main = mainScreen();
        Menu menu = main.optionsMenu;
        assertFalse(menu.findItem(R.id.action_dnd).isChecked());
        // Selecting the unchecked Do Not Disturb item first asks for confirmation with the
        // DND_On_cnfmsg text.
        main.onOptionsItemSelected(menu.findItem(R.id.action_dnd));
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.DND_On_cnfmsg), shadowOf(dialog).getMessage().toString());
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The receiver reacts to the access grant together with the access-changed broadcast by
        // checking the menu item.
        shadowOf(notifications).setNotificationPolicyAccessGranted(true);
        app.sendBroadcast(new Intent(NotificationManager.ACTION_NOTIFICATION_POLICY_ACCESS_GRANTED_CHANGED));
        idle(0);
        assertTrue(menu.findItem(R.id.action_dnd).isChecked());
    }

    @Test
    public void menuTogglesRainSoundAndOpensLinksAboutAndTutorial() {
        ForegroundActivity main = mainScreen();
        Menu menu = main.optionsMenu;
        // The first select checks the item, stores true under DISABLE_RAIN_SOUND and puts the
        // play_backgrnd_music text on the main window; the second select stores false.
        main.onOptionsItemSelected(menu.findItem(R.id.action_disable_rainsound));
        assertTrue(menu.findItem(R.id.action_disable_rainsound).isChecked());
        assertTrue(prefs().getBoolean(app.getString(R.string.DISABLE_RAIN_SOUND), false));
        idle(0);
        assertNotNull(findText(main.getWindow().getDecorView(), app.getString(R.string.play_backgrnd_music)));
        main.onOptionsItemSelected(menu.findItem(R.id.action_disable_rainsound));
        assertFalse(prefs().getBoolean(app.getString(R.string.DISABLE_RAIN_SOUND), true));

        // The privacy item opens the URL from resources as the intent data, feedback sends an
        // ACTION_VIEW intent, about shows a dialog with about_text, and tutorial starts the intro.
        main.onOptionsItemSelected(menu.findItem(R.id.action_privacy));
        assertEquals(app.getString(R.string.privacy_policy_url), shadowOf(app).getNextStartedActivity().getDataString());
        main.onOptionsItemSelected(menu.findItem(R.id.action_feedback));
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        main.onOptionsItemSelected(menu.findItem(R.id.action_about));
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.about_text)));
        main.onOptionsItemSelected(menu.findItem(R.id.action_tutorial));
        assertEquals(IntroActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
