/*
 * Robolectric tests of the breath counting service. An accelerometer shadow is registered before
 * each test, samples are pushed straight into onSensorChanged, and the stored BREATH_COUNT
 * preference is read back after a simulated minute. The tests check the foreground notification,
 * the emptied AccData.csv, the sensor listener and the looping rain player, the release of all of
 * these on destroy, which axis each posture counts, and the muted path when rain sound is
 * disabled.
 */
package com.zennemex.breath.counter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** MyForegroundService: the foreground notification, the sensor, the sounds and the breath count. */
@RunWith(RobolectricTestRunner.class)
public class BreathCountingTest extends AppTestBase {

    /**
     * These are the z readings used for the two postures: near full gravity when lying flat, and
     * far lower when sitting.
     */
    private static final float LYING = 9.6f;
    private static final float SITTING = 3.0f;

    private SensorManager sensors;
    private Sensor accelerometer;

    @Before
    public void addAccelerometer() {
        sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
    }

    private ServiceController<MyForegroundService> startService() {
        return Robolectric.buildService(MyForegroundService.class, new Intent(app, MyForegroundService.class))
                .create().startCommand(0, 1);
    }

    /**
     * Feeds a minute of samples at 25 a second, x and z each swinging by their amount once every
     * 4 s (15 breaths a minute), ends the service and gives the breath count it stored.
     */
    private int breathsCounted(ServiceController<MyForegroundService> controller, float xSwing, float z, float zSwing) {
        MyForegroundService service = controller.get();
        // Zeroing the count first makes the value read back the count for this minute alone.
        prefs().edit().putInt(app.getString(R.string.BREATH_COUNT), 0).commit();
        for (int sample = 0; sample < 25 * 60; sample++) {
            // Dividing by 100 gives a period of 100 samples, which is 4 s at 40 ms per sample, so
            // the 1500 samples hold 15 full breaths.
            float phase = (float) Math.sin(2 * Math.PI * sample / 100.0);
            // Moves x and z away from their bases by swing times phase, and stamps each sample at
            // sample × 40,000,000 ns, which is 40 ms apart.
            service.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[] {0.5f + xSwing * phase, 0.2f, z + zSwing * phase})
                    .setTimestamp(sample * 40_000_000L).build());
        }
        int breaths = prefs().getInt(app.getString(R.string.BREATH_COUNT), -1);
        // Destroying the service only after the count has been read ends the session without
        // affecting the result.
        controller.destroy();
        return breaths;
    }

    @Test
    public void sessionServiceRunsInTheForegroundCountsBreathsAndReleasesAll() throws Exception {
        // A leftover AccData.csv must be cut to zero length when the service starts.
        File accData = new File(app.getFilesDir(), "AccData.csv");
        Files.writeString(accData.toPath(), "an earlier session");
        ServiceController<MyForegroundService> controller = startService();
        MyForegroundService service = controller.get();

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(app.getString(R.string.notification_message), shadowOf(notification).getContentText().toString());
        assertTrue(accData.exists());
        assertEquals(0, accData.length());
        assertTrue(shadowOf(sensors).hasListener(service, accelerometer));
        // The rain player is prepared on its own thread, so the test joins that thread for up to 2
        // s before checking looping.
        service.rainThread.join(2000);
        assertTrue(service.rainPlayer.isLooping());

        int breaths = breathsCounted(controller, 0.3f, LYING, 0f);
        // The range accepts counts of up to three fewer than the 15 swings fed in.
        assertTrue("breaths: " + breaths, breaths >= 12 && breaths <= 15);
        assertFalse(shadowOf(sensors).hasListener(service));
        assertNull(service.rainPlayer);
        assertNull(service.lightningPlayer1);
        assertNull(service.lightningPlayer2);
    }

    @Test
    public void troughsAreCountedOnTheAxisThePostureSelects() {
        // lying flat reads x: swinging z alone counts nothing
        assertEquals(0, breathsCounted(startService(), 0f, LYING, 0.3f));
        // sitting reads z
        int sittingBreaths = breathsCounted(startService(), 0f, SITTING, 0.3f);
        assertTrue("breaths: " + sittingBreaths, sittingBreaths >= 12 && sittingBreaths <= 15);
        // When sitting, swinging x alone counts nothing either.
        assertEquals(0, breathsCounted(startService(), 0.3f, SITTING, 0f));
        // no breathing, no breaths
        assertEquals(0, breathsCounted(startService(), 0f, LYING, 0f));
    }

    @Test
    public void disabledRainSoundPlaysNothingAndSaysSo() {
        prefs().edit().putBoolean(app.getString(R.string.DISABLE_RAIN_SOUND), true).commit();
        MyForegroundService service = startService().get();
        // With rain sound disabled no rain thread is created and a toast says so, but the
        // lightning player is still prepared.
        assertNull(service.rainThread);
        assertEquals(app.getString(R.string.play_backgrnd_music), ShadowToast.getTextOfLatestToast());
        assertNotNull(service.lightningPlayer1);
    }
}
