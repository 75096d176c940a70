package support;

/**
 * One saved session: when it ended and its breaths per minute, as read from the stats file.
 */
public class SessionRecord {

    public final String dateTime;
    public final String bpm;

    public SessionRecord(String dateTime, String bpm) {
        this.dateTime = dateTime;
        this.bpm = bpm;
    }
}
