package activitylog;

import android.os.AsyncTask;

import com.alretec.pedometer.stats.AppDatabase;

/**
 * Inserts one activity record off the main thread.
 */
public class SaveStepsTask extends AsyncTask<Void, Void, Void> {
    private final AppDatabase database;
    private final ActivityRecord record;

    public SaveStepsTask(AppDatabase database, ActivityRecord record) {
        this.database = database;
        this.record = record;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        database.activityDao().insert(record);
        return null;
    }
}
