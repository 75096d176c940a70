package support;

import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes one stats line to the stats file and closes it, off the main thread.
 */
public class StatsWriter implements Runnable {

    public final FileOutputStream outputStream;
    public final String stats;

    public StatsWriter(FileOutputStream outputStream, String stats) {
        this.outputStream = outputStream;
        this.stats = stats;
    }

    @Override
    public void run() {
        try {
            outputStream.write(stats.getBytes());
            outputStream.close();
        } catch (IOException e) {
            Log.e("BreathCounter", "saveStats: could not write the stats file", e);
        }
    }
}
