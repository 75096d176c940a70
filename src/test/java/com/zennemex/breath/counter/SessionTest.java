/*
 * Robolectric tests of a breathing session run from the main screen. Each test grants Do Not
 * Disturb access and sets the filter to all, then types a duration, presses start or stop, and
 * advances the virtual clock. The tests check the started and stopped service, the switch to
 * alarms only and back, the button drawable, the timed loading dialog, the bpm text, and the line
 * that the writer thread adds to the stats file.
 */
package com.zennemex.breath.counter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;

/** A session: started from the main screen, ended by its timer or by the stop button. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest extends AppTestBase {

    private NotificationManager notifications;

    @Before
    public void grantDndAccess() {
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(notifications).setNotificationPolicyAccessGranted(true);
        // Starting from INTERRUPTION_FILTER_ALL lets each test see both the switch to alarms only
        // and the return to all.
        notifications.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_ALL);
    }

    private ForegroundActivity startSession(String minutes) {
        ForegroundActivity main = mainScreen();
        main.minutesInput.setText(minutes);
        main.startStopButton.performClick();
        return main;
    }

    private int buttonDrawable(ForegroundActivity main) {
        // Reads the drawable resource the button background was created from, which tells the
        // start and stop looks apart.
        return shadowOf(main.startStopButton.getBackground()).getCreatedFromResId();
    }

    /** The stats file's lines, once the writer thread has written them. */
    private List<String> statsLines() throws Exception {
        File stats = statsFile();
        // Polls up to 100 times at 20 ms each, 2 s in all, because the stats line is written on
        // another thread and the virtual clock does not wait for it.
        for (int wait = 0; wait < 100 && (!stats.exists() || stats.length() == 0); wait++) {
            Thread.sleep(20);
        }
        return Files.readAllLines(stats.toPath());
    }

    @Test
    public void startRunsTheServiceSilencesToAlarmsAndShowsTheLoadingDialog() {
        ForegroundActivity main = startSession("2");
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MyForegroundService.class.getName(), service.getComponent().getClassName());
        assertEquals(NotificationManager.INTERRUPTION_FILTER_ALARMS, notifications.getCurrentInterruptionFilter());
        assertTrue(main.sessionRunning);
        assertEquals(R.drawable.stop_colorful_button, buttonDrawable(main));
        // The entered minutes are saved as an int under TIMER_VALUE.
        assertEquals(2, prefs().getInt(app.getString(R.string.TIMER_VALUE), -1));

        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        ImageView image = loading.findViewById(R.id.custom_loading_imageView);
        // The image may not have its drawable at once, so the looper is stepped 10 ms at a time
        // for up to 500 ms.
        for (int wait = 0; wait < 50 && image.getDrawable() == null; wait++) {
            idle(10);
        }
        assertNotNull(image.getDrawable());
        // 3000 ms more reaches the dismiss task posted at start, which closes the dialog and
        // clears loadingDialogShown.
        idle(3000);
        assertFalse(loading.isShowing());
        assertFalse(main.loadingDialogShown);
    }

    @Test
    public void aDurationThatIsNoNumberOrZeroStartsNothing() {
        ForegroundActivity main = startSession("ten");
        idle(0);
        // A non-numeric duration puts an error text on the screen and starts no service; 0 gives a
        // toast instead, still saves 0 as TIMER_VALUE and leaves the filter at all.
        assertNotNull(findText(main.getWindow().getDecorView(), "PLEASE ENTER THE CORRECT DURATION"));
        assertNull(shadowOf(app).getNextStartedService());

        main.minutesInput.setText("0");
        main.startStopButton.performClick();
        assertEquals("Duration cannot be 0", ShadowToast.getTextOfLatestToast());
        assertEquals(0, prefs().getInt(app.getString(R.string.TIMER_VALUE), -1));
        assertNull(shadowOf(app).getNextStartedService());
        assertFalse(main.sessionRunning);
        assertEquals(NotificationManager.INTERRUPTION_FILTER_ALL, notifications.getCurrentInterruptionFilter());
    }

    @Test
    public void theTimerEndsTheSessionWithBreathsPerMinuteOverTheEnteredMinutes() throws Exception {
        ForegroundActivity main = startSession("2");
        // 25 breaths over the 2 entered minutes gives 25 / 2 = 12.5, shown with two decimals as
        // 12.50 and stored as 12.5.
        prefs().edit().putInt(app.getString(R.string.BREATH_COUNT), 25).commit();
        idle(2 * 60 * 1000);
        // At exactly 2 minutes the session is still running; it ends within the next 3000 ms.
        assertTrue(main.sessionRunning);
        idle(3000);
        assertEquals(MyForegroundService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(NotificationManager.INTERRUPTION_FILTER_ALL, notifications.getCurrentInterruptionFilter());
        assertEquals("12.50", main.bpmText.getText().toString());
        assertFalse(main.sessionRunning);
        assertEquals(R.drawable.start_colorful_button, buttonDrawable(main));
        List<String> lines = statsLines();
        assertEquals(1, lines.size());
        // Each stats line is a yyyy-MM-dd HH:mm stamp, a comma, then the bpm.
        assertTrue(lines.get(0), lines.get(0).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d,12\\.5"));

        // the user's own later choice stays when the screen goes
        notifications.setInterruptionFilter(NotificationManager.INTERRUPTION_FILTER_PRIORITY);
        mainController.pause().stop().destroy();
        assertEquals(NotificationManager.INTERRUPTION_FILTER_PRIORITY, notifications.getCurrentInterruptionFilter());
    }

    @Test
    public void backDuringASessionEndsItWithoutAResult() {
        ForegroundActivity main = startSession("2");
        // Back stops the service and restores the filter, and the session timer adds no stats line
        // even 2 minutes and 3 s later.
        main.onBackPressed();
        mainController.pause().stop().destroy();
        assertNotNull(shadowOf(app).getNextStoppedService());
        assertEquals(NotificationManager.INTERRUPTION_FILTER_ALL, notifications.getCurrentInterruptionFilter());
        idle(2 * 60 * 1000 + 3000);
        assertFalse(statsFile().exists());
    }

    @Test
    public void stopEarlyCountsTheElapsedMinutesLessTheMarginAndShowsAnAd() throws Exception {
        serveConfig("{\"MoPub_Enabled\": true}");
        ForegroundActivity main = startSession("10");
        assertNotNull(main.interstitialAd);
        prefs().edit().putInt(app.getString(R.string.BREATH_COUNT), 60).commit();
        // Moving the start back by 303 s and storing 60 breaths gives 12.00, that is 60 / 5, so
        // the 5.05 elapsed minutes are counted as 5.
        main.sessionStartTime = new Date(main.sessionStartTime.getTime() - 303 * 1000);
        main.startStopButton.performClick();

        assertNotNull(shadowOf(app).getNextStoppedService());
        assertEquals(NotificationManager.INTERRUPTION_FILTER_ALL, notifications.getCurrentInterruptionFilter());
        assertEquals("12.00", main.bpmText.getText().toString());
        assertFalse(main.sessionRunning);
        assertEquals(R.drawable.start_colorful_button, buttonDrawable(main));
        assertTrue(statsLines().get(0).endsWith(",12.0"));
        // the interstitial was shown and closed, and closing it opens no history
        assertNull(main.interstitialAd);
        assertNull(shadowOf(app).getNextStartedActivity());
        // Idling past the original 10-minute timer adds no second stats line, so stopping early
        // also cancelled the timer.
        idle(10 * 60 * 1000);
        assertEquals(1, statsLines().size());
    }
}
