/*
 * Drives the app without a device under Robolectric. start registers an accelerometer and a
 * media-info provider, then passes each step through run, follow and print, in that order. run
 * acts on the screen at the head of the screens deque. follow turns the activities and the service
 * the app asked for into live controllers and destroys finished activities, so the deque matches
 * what the user would see. print writes new log lines, the latest toast and the visible views of
 * the top screen and of any showing dialog, while time moves only through the main looper and
 * breathe's 40 ms sensor samples.
 */
package com.zennemex.breath.counter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mopub.mobileads.MoPubView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Deque;

/**
 * The start, not a test: opens the launcher activity as a person would, lets its 4 s pass, follows
 * each activity and service that the app starts and prints each screen with its visible texts.
 * -Dsteps="..." then acts as the user, steps split by ';': tap TEXT-OR-ID, type ID TEXT,
 * menu TITLE, wait SECONDS, back, home, return (to the app from the home screen), launch,
 * dnd-access on|off (the user's choice in the system settings). Steps that begin with launch take
 * the place of the opening launch and its wait. While a session runs the phone lies on a breathing belly: the accelerometer rises
 * and falls 15 times a minute.
 * Run with: mvn -q test -Dtest=StartApp [-Dfirebase.remoteconfig.file=stubs/remote_config.json] [-Dsteps=...]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /**
     * The application Robolectric built for this run; every started activity, service, broadcast
     * and system service goes through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Stack of live activity controllers: the head is the screen on top, follow pushes new ones
     * and endFinished removes finished ones from any position.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /**
     * Controller of the running service, or null when none runs; breathe feeds samples only while
     * it is set.
     */
    private ServiceController<? extends Service> service = null;
    /**
     * Set in start and used as the source of every sample breathe sends.
     */
    private Sensor accelerometer;
    /**
     * Simulated sensor time, advanced 40 ms per tick only while a service runs and never reset, so
     * a second session continues the sine where the first stopped.
     */
    private long breathingMillis = 0;
    /**
     * Number of log entries already printed, so each print shows only entries logged since the
     * previous one.
     */
    private int logsShown = 0;

    @Test
    public void start() throws Exception {
        // The accelerometer must be added to the shadow SensorManager before launch so the app's
        // sensor lookup finds it.
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        // Every data source reports a 60000 ms duration and no preparation delay, so any sound the
        // app loads can be prepared.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        String steps = System.getProperty("steps", "");
        // Example: steps "tap Start" become "launch; wait 5; tap Start", while "launch; tap Start"
        // run unchanged, without the 5 s wait.
        steps = steps.trim().startsWith("launch") ? steps : "launch; wait 5; " + steps;
        for (String step : steps.split(";")) {
            if (!step.isBlank()) {
                System.out.println("> " + step.trim());
                // Splits at the first space only, so "type name Ann Lee" gives the command "type"
                // and the argument "name Ann Lee".
                run(step.trim().split(" ", 2));
                // follow must run before print so that any screen or service this step opened is
                // built and shown.
                follow();
                print();
            }
        }
    }

    private void run(String[] step) throws Exception {
        String arg = step.length > 1 ? step[1] : "";
        Activity top = screens.isEmpty() ? null : screens.peek().get();
        // Only launch and wait can run with no screen; any other step is reported and skipped.
        if (top == null && !step[0].equals("launch") && !step[0].equals("wait")) {
            System.out.println("   no screen to act on");
            return;
        }
        switch (step[0]) {
            case "launch":
                app.startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
                break;
            case "wait":
                // Each tick runs 40 ms of main-looper work, then one sensor sample: "wait 5" makes
                // 125 ticks. An argument that is not a number throws NumberFormatException and
                // ends the run.
                for (long t = 0; t < Long.parseLong(arg) * 1000; t += 40) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
                    breathe();
                }
                // Calendar reads the machine's clock, which Robolectric does not move: move the
                // session's start back by the time waited instead.
                if (top instanceof ForegroundActivity && ((ForegroundActivity) top).sessionStartTime != null) {
                    Date start = ((ForegroundActivity) top).sessionStartTime;
                    ((ForegroundActivity) top).sessionStartTime = new Date(start.getTime() - Long.parseLong(arg) * 1000);
                }
                break;
            case "tap":
                // Searches the showing dialog when there is one, otherwise the activity; the first
                // visible view whose text matches ignoring case, or whose id name matches, gets
                // the click.
                View target = find(window(top), arg);
                if (target == null) {
                    System.out.println("   nothing to tap: " + arg);
                } else {
                    target.performClick();
                }
                break;
            case "type":
                ((EditText) find(top.getWindow().getDecorView(), arg.split(" ", 2)[0])).setText(arg.split(" ", 2)[1]);
                break;
            case "menu":
                // Needs the top screen to be a ForegroundActivity whose options menu is already
                // built; every item with exactly this title is selected, so duplicate titles are
                // each selected.
                Menu menu = ((ForegroundActivity) top).optionsMenu;
                for (int i = 0; i < menu.size(); i++) {
                    MenuItem item = menu.getItem(i);
                    if (item.getTitle().toString().equals(arg)) {
                        top.onOptionsItemSelected(item);
                    }
                }
                break;
            case "back":
                // A showing dialog takes the back press and is cancelled; only with no dialog does
                // the activity get onBackPressed.
                if (window(top) != top.getWindow().getDecorView()) {
                    ShadowDialog.getLatestDialog().cancel();
                } else {
                    top.onBackPressed();
                }
                break;
            case "home":
                // The screen stays on the stack, only paused and stopped, so that return can bring
                // it back.
                screens.peek().pause().stop();
                break;
            case "return":
                screens.peek().restart().resume();
                break;
            case "dnd-access":
                NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
                // The access flag must be set before the broadcast, so that receivers that
                // re-check the policy access on the broadcast see the new value.
                shadowOf(notifications).setNotificationPolicyAccessGranted(arg.equals("on"));
                app.sendBroadcast(new Intent(NotificationManager.ACTION_NOTIFICATION_POLICY_ACCESS_GRANTED_CHANGED));
                break;
            default:
                System.out.println("   unknown step");
        }
        // Runs the work the step posted, so that activities and services it requested are queued
        // before follow reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds each activity and service the app started, and ends the finished ones. */
    private void follow() throws Exception {
        Intent intent;
        // Drains every activity the app started, including any started while building the previous
        // one.
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            ComponentName component = intent.resolveActivity(app.getPackageManager());
            // Intents that resolve to another app or to nothing are only reported, since no
            // controller can be built for them.
            if (component == null || !component.getPackageName().equals(app.getPackageName())) {
                System.out.println("   opens outside the app: " + intent.getAction() + " " + intent.getDataString());
                continue;
            }
            // Drops finished screens first so that a finishing activity is not paused and stopped
            // as the covered top.
            endFinished();
            if (!screens.isEmpty()) {
                // The covered screen is paused and stopped, as it would be when a new activity
                // opens over it.
                screens.peek().pause().stop();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    Class.forName(component.getClassName()).asSubclass(Activity.class), intent).create();
            screens.push(controller);
            // An activity that finishes in onCreate, such as one that only forwards to another, is
            // pushed but never started; the next endFinished removes it.
            if (!controller.get().isFinishing()) {
                controller.start().postCreate(null).resume().visible();
            }
            // Running the new screen's posted work may start further activities, which the next
            // pass of the loop then builds.
            shadowOf(Looper.getMainLooper()).idle();
        }
        Activity top = screens.isEmpty() ? null : screens.peek().get();
        endFinished();
        // If removing finished screens uncovered another, it comes back through restart and
        // resume; example: a screen closed by back leaves the one below it resumed.
        if (!screens.isEmpty() && screens.peek().get() != top) {
            screens.peek().restart().resume();
        }
        // At most one started service is taken per follow, and it is always built as
        // MyForegroundService, with flags 0 and start id 1.
        if ((intent = shadowOf(app).getNextStartedService()) != null) {
            service = Robolectric.buildService(MyForegroundService.class, intent).create().startCommand(0, 1);
            System.out.println("   service started: " + intent.getComponent().getShortClassName());
        }
        // Any stop request is taken to stop the one running service.
        if (service != null && shadowOf(app).getNextStoppedService() != null) {
            service.destroy();
            service = null;
            System.out.println("   service stopped");
        }
    }

    private void endFinished() {
        // Iterates over a copy, since removing from the ArrayDeque while iterating it directly
        // would throw ConcurrentModificationException.
        for (ActivityController<? extends Activity> screen : screens.toArray(new ActivityController<?>[0])) {
            if (screen.get().isFinishing()) {
                System.out.println("   " + screen.get().getClass().getSimpleName() + " finished");
                screens.remove(screen);
                screen.destroy();
            }
        }
    }

    /** The phone flat on a breathing belly (x rises and falls): 25 samples a second, a breath every 4 s. */
    private void breathe() {
        if (service == null) {
            return;
        }
        breathingMillis += 40;
        // One breath per 4000 ms gives 15 a minute; x peaks at 0.8 at 1000 ms and falls to 0.2 at
        // 3000 ms, while y 0.2 and z 9.6 keep the phone lying flat under gravity.
        float x = 0.5f + 0.3f * (float) Math.sin(2 * Math.PI * breathingMillis / 4000.0);
        ((MyForegroundService) service.get()).onSensorChanged(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[] {x, 0.2f, 9.6f})
                .setTimestamp(breathingMillis * 1000000).build());
    }

    private void print() {
        // Only entries logged since the last print are scanned, and only those with these two tags
        // are printed.
        for (ShadowLog.LogItem item : ShadowLog.getLogs().subList(logsShown, ShadowLog.getLogs().size())) {
            if (item.tag.equals("SplashActivity") || item.tag.equals("FirebaseAnalytics")) {
                System.out.println("   log " + item.tag + ": " + item.msg);
            }
        }
        logsShown = ShadowLog.getLogs().size();
        // Only the latest toast is printed, and the reset keeps it from showing again after the
        // next step.
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        if (screens.isEmpty()) {
            System.out.println("== no screen: the app is closed");
            return;
        }
        Activity top = screens.peek().get();
        System.out.println("== " + top.getClass().getSimpleName() + ":");
        printTexts(top.getWindow().getDecorView(), "   ");
        // The dialog's views are printed after the activity's, with a deeper indent.
        if (window(top) != top.getWindow().getDecorView()) {
            System.out.println("   dialog:");
            printTexts(window(top), "     ");
        }
    }

    private static View window(Activity top) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dialog that was shown and then dismissed no longer counts, so the activity window is
        // used.
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : top.getWindow().getDecorView();
    }

    private static View find(View view, String textOrId) {
        // A view that is not visible hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Ids with package byte 0x7f belong to the app's own resources; views with no id or with
        // generated ids are matched by text only.
        if ((view instanceof TextView && ((TextView) view).getText().toString().equalsIgnoreCase(textOrId))
                || ((view.getId() >>> 24) == 0x7f && view.getResources().getResourceEntryName(view.getId()).equals(textOrId))) {
            return view;
        }
        // Depth-first, in child order: the first match found wins.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), textOrId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = view.getClass().getSimpleName();
        // Only a background loaded from a resource has a positive id, and only that id is named.
        int background = view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
        // One line per view, first matching case wins: text, then an empty TextView's background
        // name, then an image, then a banner ad.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + name + ": " + ((TextView) view).getText());
        } else if (view instanceof TextView && background > 0) {
            System.out.println(indent + name + " drawn as " + view.getResources().getResourceEntryName(background));
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            System.out.println(indent + name + " with an image");
        } else if (view instanceof MoPubView) {
            System.out.println(indent + "banner ad");
        }
        // Children print at the same indent, so nesting is not shown.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printTexts(((ViewGroup) view).getChildAt(i), indent);
        }
    }
}
