/*
 * Counts breaths in a foreground service from the accelerometer. Each reading is low-pass filtered
 * and stored, and every 100 stored readings the new part of one axis is scanned for local minima;
 * each minimum counts as a breath and is written to shared preferences. The filtered z value picks
 * the axis: x when its magnitude is at least 8, z otherwise. onCreate sets up the notification
 * channel, the optional looping background sound, the sensor listener and two more media players.
 * onStartCommand posts the ongoing notification and recreates a CSV file. releaseResources, run
 * from onDestroy and onTaskRemoved, undoes all of this and resets the stored count to zero.
 */
package com.zennemex.breath.counter;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class MyForegroundService extends Service implements SensorEventListener{

  public int breathCount = 0;
  private static final int SAMPLE_RATE = 25;
  /**
   * 1,000,000,000 / 25 / 1000 = 40,000 microseconds, a 40 ms period, passed to registerListener as
   * the sampling delay.
   */
  private static final int SENSOR_DELAY_TIME = 1000000000/SAMPLE_RATE/1000; // sampling period in microseconds
  /**
   * Each filtered value moves about 1% toward the new reading. From 9.00 with a raw reading of
   * 10.00, the next value is 9.00 × 0.99000001 + 10.00 × 0.00999999 ≈ 9.01.
   */
  private static final float LOW_PASS_FACTOR = .00999999f;
  /**
   * 25 × 3 = 75 events, about three seconds at 25 Hz.
   */
  private static final int WAIT_SAMPLES_COUNT = SAMPLE_RATE * 3; // Wait for the filter to settle
  /**
   * 25 × 60 = 1500, one minute of samples. It is only the initial capacity of the sample lists,
   * which still grow past it.
   */
  private static final int SAMPLE_BUFF_SIZE = SAMPLE_RATE * 60;
  /**
   * A trough must be no higher than each of the 16 samples on either side of it, about 0.64 s each
   * way at 25 Hz.
   */
  private static final int TROUGH_SAMPLES_COUNT = 16;
  private static final float ACCEL_DIFF_THRESHOLD = 0.0025f;
  private static final float SUPINE_THRESH = 8.0f;
  /**
   * The scan stops 32 samples short of the newest, so the 16 right-hand neighbours of every
   * candidate already exist.
   */
  private static final int TROUGH_CALC_OFFSET = TROUGH_SAMPLES_COUNT * 2;
  /**
   * This is static, so it persists across service instances in the same process. It holds the
   * first index the next scan examines. releaseResources puts it back to 16, the smallest index
   * that has 16 left-hand neighbours.
   */
  public static int troughStartIndex = TROUGH_SAMPLES_COUNT;

  public FileOutputStream outputStream = null;
  public int settleCount = 0;

  /**
   * sampleIndices is only sized and cleared. troughIndices collects each index counted as a
   * breath.
   */
  public ArrayList<Integer> sampleIndices = new ArrayList<>(100);
  public ArrayList<Integer> troughIndices = new ArrayList<>(100);

  /**
   * These are parallel lists: entry k of each holds the kth filtered reading's x, y and z and its
   * wall-clock time in milliseconds. All four lists grow together with sampleCount.
   */
  public ArrayList<Float> xSamples = new ArrayList<>(SAMPLE_BUFF_SIZE);
  public ArrayList<Float> ySamples = new ArrayList<>(SAMPLE_BUFF_SIZE);
  public ArrayList<Float> zSamples = new ArrayList<>(SAMPLE_BUFF_SIZE);
  public ArrayList<Long> timestamps = new ArrayList<>(SAMPLE_BUFF_SIZE);
  public int sampleCount = 0;

  /**
   * Running filter state for x, y and z, seeded from the first reading after settling.
   */
  public float filteredValues[] = {0, 0, 0};
  public boolean isFirstReading = true;

  /**
   * Plays one short tone on its own thread, so the 250 ms sleep does not block the sensor
   * callback.
   */
  public static class ToneAlert implements Runnable {
    public ToneAlert(int toneType, int duration) {
    }

    @Override public void run() {
      // A generator is created for each alert and released at the end of run, so each beep owns
      // its own generator.
      ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
      toneGenerator.startTone(ToneGenerator.TONE_CDMA_SOFT_ERROR_LITE,
          250);
      // the tone plays on for its 250 ms; release the generator's audio track after it
      try {
        Thread.sleep(250);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
      toneGenerator.release();
    }
  }


  public int notificationId = 101;
  public String logTag = "Zennemex";
  public Thread rainThread = null;
  public MediaPlayer rainPlayer = null;
  public MediaPlayer lightningPlayer1 = null;
  public MediaPlayer lightningPlayer2 = null;


  public static final String CHANNEL_ID = "com.zennemex.breath.counter.meditation_session";
  public SensorManager sensorManager = null;
  public Sensor accelerometer = null;


  public MyForegroundService() {
  }

  /**
   * Resets the detector state and the stored count, then releases each media player, interrupts
   * the background-sound thread, unregisters the sensor listener and closes the CSV stream. Each
   * resource is checked for null and its field set to null afterwards, so a second call, as when
   * onTaskRemoved is followed by onDestroy, finds nothing left to release. settleCount and
   * filteredValues keep their values.
   */
  public final void releaseResources() {

    sampleIndices.clear();
    troughIndices.clear();
    // Restores the scan start to the first index that has 16 earlier samples.
    troughStartIndex = TROUGH_SAMPLES_COUNT;

    sampleCount = 0;
    xSamples.clear();
    ySamples.clear();
    zSamples.clear();
    timestamps.clear();
    isFirstReading = true;
    breathCount = 0;
    // apply stores the zero asynchronously, unlike the synchronous commit used when a breath is
    // counted.
    getApplication().getSharedPreferences(
        getString(R.string.preference_file_key),
        Context.MODE_PRIVATE).edit()
        .putInt(getString(R.string.BREATH_COUNT), 0).apply();

    Log.i(logTag, "Service destroyed");
    if (rainPlayer != null) {
      Log.i(logTag, "rain player released");
      // After stop, reset and release the player cannot be used again; setting the field to null
      // keeps later calls away from it.
      rainPlayer.stop();
      rainPlayer.reset();
      rainPlayer.release();
      rainPlayer = null;
    }

    if (lightningPlayer1 != null) {
      Log.i(logTag, "lightning 1 player released");
      lightningPlayer1.stop();
      lightningPlayer1.reset();
      lightningPlayer1.release();
      lightningPlayer1 = null;
    }

    if (lightningPlayer2 != null) {
      Log.i(logTag, "lightning2 player released");
      lightningPlayer2.stop();
      lightningPlayer2.reset();
      lightningPlayer2.release();
      lightningPlayer2 = null;
    }

    if (rainThread != null) {
      Log.i(logTag, "Destroying rain thread...");
      Thread moribund = rainThread;
      rainThread = null;
      moribund.interrupt();
    }
    if ( sensorManager != null ) {
      sensorManager.unregisterListener(this);
      sensorManager = null;
    }
    try {
      if (outputStream != null) {
        outputStream.close();
        outputStream = null;
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  @Override public void onCreate() {
    super.onCreate();
    Log.i(logTag, "onCreate");
    breathCount = 0;

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      CharSequence name = getString(R.string.channel_name);
      String description = getString(R.string.channel_description);
      int importance = NotificationManager.IMPORTANCE_DEFAULT;
      NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
      channel.setDescription(description);
      // Register the channel with the system.
      NotificationManager notificationManager = getSystemService(NotificationManager.class);
      notificationManager.createNotificationChannel(channel);
    }

    SharedPreferences sp = getSharedPreferences(
        getString(R.string.preference_file_key),
        Context.MODE_PRIVATE);
    // The resource value is only the default; a stored DISABLE_RAIN_SOUND preference overrides it.
    boolean bDisableRain = getResources().getBoolean(R.bool.DISABLE_RAIN_SOUND_DEFAULT);
    Runnable rainGenerator;

    bDisableRain = sp.getBoolean(getString(R.string.DISABLE_RAIN_SOUND), bDisableRain);
    if (!bDisableRain) {

      // The player is created and started on its own thread. Its MediaPlayer ends up in the
      // rainPlayer field, where releaseResources stops it.
      rainGenerator = new RainPlayer(this, R.raw.lake_long);
      rainThread = new Thread(rainGenerator);
      rainThread.start();
    }
    else {
      // When the sound is disabled, the user only sees a toast.
      Toast.makeText(this, R.string.play_backgrnd_music , Toast.LENGTH_LONG ).show();
    }



    // Get an instance of the SensorManager
    sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    // From here on, readings can reach onSensorChanged, even before onStartCommand has run.
    sensorManager.registerListener(this, accelerometer, SENSOR_DELAY_TIME);

    lightningPlayer1 = MediaPlayer.create(this, R.raw.best_bird_sound2);
    lightningPlayer2 = MediaPlayer.create(this, R.raw.best_bird_sound);
    xSamples.ensureCapacity(SAMPLE_BUFF_SIZE);
    ySamples.ensureCapacity(SAMPLE_BUFF_SIZE);
    zSamples.ensureCapacity(SAMPLE_BUFF_SIZE);
    timestamps.ensureCapacity(SAMPLE_BUFF_SIZE);
    sampleIndices.ensureCapacity(100);
    troughIndices.ensureCapacity(100);
  }

  @Override public void onAccuracyChanged(Sensor sensor, int accuracy) {

  }

  /**
   * Skips the first 74 events while the sensor settles and seeds the filter with the 75th, with a
   * beep. Every later reading is filtered and stored, and when the stored count reaches a multiple
   * of 100 the code scans for troughs.
   */
  @Override public void onSensorChanged(SensorEvent event) {
    if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
      return;
    }
    long timestamp = System.currentTimeMillis();

    // settleCount reaches 75 on the 75th event, so events 1 to 74 return here. It is never reset,
    // so once settled, every later event passes.
    if (++settleCount < WAIT_SAMPLES_COUNT){
      Log.d(logTag, "Settling Down:" + settleCount);
      return;
    }

    // The seeding reading is not stored, so sample index 0 holds the first filtered value.
    if (isFirstReading) {
      // Produce a single BEEP to indicate a first reading
      new Thread(new ToneAlert(ToneGenerator.TONE_CDMA_SOFT_ERROR_LITE,
          250)).start();


      filteredValues[0] = event.values[0];
      filteredValues[1] = event.values[1];
      filteredValues[2] = event.values[2];
      isFirstReading = false;
      return;
    }

    filteredValues[0] = filteredValues[0] * (1 - LOW_PASS_FACTOR) + event.values[0] * LOW_PASS_FACTOR;
    filteredValues[1] = filteredValues[1] * (1 - LOW_PASS_FACTOR) + event.values[1] * LOW_PASS_FACTOR;
    filteredValues[2] = filteredValues[2] * (1 - LOW_PASS_FACTOR) + event.values[2] * LOW_PASS_FACTOR;

    Log.i(logTag,"x:" + filteredValues[0]
        + " y:" + filteredValues[1]
        + " z:" + filteredValues[2]);

    xSamples.add(filteredValues[0]);
    ySamples.add(filteredValues[1]);
    zSamples.add(filteredValues[2]);
    timestamps.add(timestamp);
    sampleCount += 1;

    ArrayList<Float> samples;

    // The scanned series is chosen from the latest reading and applies to the whole scan. For
    // example, a filtered z of 9.5 selects x, and 2.0 selects z.
    if ( Math.abs(filteredValues[2]) >= SUPINE_THRESH ) {
      samples = xSamples;
    }
    else{
      samples = zSamples;
    }

    Log.i(logTag,"User " + ((Math.abs(filteredValues[2]) >= SUPINE_THRESH)? "lying down":"is sitting/standing"));

    // Scans run only on every 100th stored sample. At sampleCount 100 the scan covers i = 16 to 67
    // (i < 100 − 32) and reads indices 0 to 83. At 200 it resumes at 68 and runs to 167, so each
    // index is examined once.
    if (0 == (sampleCount % 100)) {
      int i;
      for (i = troughStartIndex; i < (sampleCount  - TROUGH_CALC_OFFSET); i++) {

        // foundTrough starts true and is ANDed with each neighbour comparison, so once one
        // neighbour is lower it stays false for the rest of this j loop.
        boolean foundTrough = true;
        for(int j = 1; j <= TROUGH_SAMPLES_COUNT; j++) {
          foundTrough &= samples.get(i + j) >= samples.get(i);
          foundTrough &= samples.get(i - j) >= samples.get(i);
          if (foundTrough) {
            // This check is reached only at j == 16, after all 16 pairs on both sides have passed.
            // The two outermost neighbours must then both differ from the minimum by more than
            // 0.0025 for the trough to count.
            if (  j == TROUGH_SAMPLES_COUNT) {
              // found a potential local minimum. Now check if its way smaller than the
              // values in it's NEIGHBOURHOOD... Avoiding micro troughs on the top of the local extrema
              // or on a hill, etc.
              if (Math.abs(samples.get(i) - samples.get(i - TROUGH_SAMPLES_COUNT)) > ACCEL_DIFF_THRESHOLD &&
                  Math.abs(samples.get(i) - samples.get(i + TROUGH_SAMPLES_COUNT))  > ACCEL_DIFF_THRESHOLD) {
                Log.i(logTag,"Found trough at:" + i);
                breathCount += 1;

                // Write breathcount to shared prefs...
                getApplication().getSharedPreferences(
                    getString(R.string.preference_file_key),
                    Context.MODE_PRIVATE).edit()
                    .putInt(getString(R.string.BREATH_COUNT), breathCount).commit();
                troughIndices.add(i);
              }
            }
          }
        }
      }
      // i ends at sampleCount − 32, or stays at troughStartIndex if that was already beyond it, so
      // the next scan picks up where this one stopped.
      troughStartIndex = i;
    }
  }

  /**
   * Promotes the service to the foreground with an ongoing notification, recreates AccData.csv in
   * app-private storage, opens it for appending, and zeroes the in-memory breath count.
   */
  @Override public int onStartCommand(Intent intent, int flags, int startId) {

    Log.i(logTag, "in onStartCommand ...");
    Intent notificationIntent = new Intent();
    PendingIntent pendingIntent =
        PendingIntent.getActivity(this, 0, notificationIntent, 0);

    NotificationCompat.Builder builder =
        new NotificationCompat.Builder(this, CHANNEL_ID);
    builder.setSmallIcon(R.drawable.circle);
    builder.setContentText(getString(R.string.notification_message));
    builder.setContentIntent(pendingIntent);
    builder.setOngoing(true);
    Notification notification = builder.build();
    // On Android 8 and later, the notification uses the channel created in onCreate.
    startForeground(notificationId, notification);

    String path = getFilesDir() + File.separator + "AccData.csv";
    Log.d(logTag, "startWritingToFile: " + "at path : " + path);
    File acclFile = new File(path);

    // Deleting and then recreating leaves an empty file for each start. A failure in either step
    // is only printed. If the stream cannot be opened, outputStream stays null, which
    // releaseResources tolerates.
    if (acclFile.exists()) { // recreate file if it exists
      acclFile.delete();
    }
    try {
      acclFile.createNewFile();
    } catch (IOException e) {
      e.printStackTrace();
    }


    try {
      outputStream = new FileOutputStream(acclFile, true);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }

    // Only the in-memory count is zeroed; the stored BREATH_COUNT keeps its value until the next
    // breath or releaseResources.
    breathCount = 0;
    // If we get killed, after returning from here, restart

    return START_STICKY;
  }

  /**
   * Returns null, so clients cannot bind; the service runs only through start commands.
   */
  @Override public IBinder onBind(Intent intent) {
    return null;
  }


  @Override public void onDestroy() {
    super.onDestroy();
    releaseResources();
  }

  /**
   * Runs when the user removes the app's task. stopSelf leads to onDestroy, which calls
   * releaseResources a second time.
   */
  @Override public void onTaskRemoved(Intent rootIntent) {
    stopSelf();
    releaseResources();
  }

  /**
   * This is an inner class, so run can assign the outer rainPlayer field. It runs once on
   * rainThread and returns as soon as playback starts; the sound keeps looping until it is
   * released.
   */
  public class RainPlayer implements Runnable{
    public Context context;
    public RainPlayer(Context context, int soundResId) {
      this.context = context;
    }

    @Override public void run() {
      rainPlayer = MediaPlayer.create(context, R.raw.lake_long);
      rainPlayer.setLooping(true);
      rainPlayer.start();
    }
  }
}
