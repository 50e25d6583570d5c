package activitylog;

/**
 * A run of one detected activity: it ended at timeSlot (seconds since the epoch) and lasted count
 * detections.
 */
public class ActivityRecord {
    public final long timeSlot;
    public final String label;
    public final int count;

    public ActivityRecord(long timeSlot, String label, int count) {
        this.timeSlot = timeSlot;
        this.label = label;
        this.count = count;
    }
}
