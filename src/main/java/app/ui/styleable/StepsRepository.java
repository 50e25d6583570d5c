package app.ui.styleable;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

import app.util.AppUtils;

/**
 * Step history. A day row is keyed by the day's local midnight in millis and holds the day's
 * steps minus the sensor count the day started from, so today's steps are today's row plus the
 * current count. The current count is kept in the row keyed -1.
 */
public class StepsRepository extends SQLiteOpenHelper {
    private static final String TABLE = "steps";
    private static final long CURRENT = -1;
    private static final String LATEST_DAY = "(SELECT MAX(date) FROM " + TABLE + " WHERE date > 0)";
    private static StepsRepository instance;
    private final Context context;

    private StepsRepository(Context context) {
        super(context, "steps.db", null, 1);
        this.context = context;
    }

    /**
     * One instance per application; close() only closes the database until the next call.
     */
    public static synchronized StepsRepository getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new StepsRepository(app);
        }
        return instance;
    }

    public static StepsRepository from(Context context) {
        return getInstance(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (date INTEGER PRIMARY KEY, steps INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Closes the latest day at its total by adding n, and starts the given day at -n.
     */
    public synchronized void storeSteps(long day, int n) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            addToLatest(db, n);
            ContentValues values = new ContentValues();
            values.put("date", day);
            values.put("steps", -n);
            db.insert(TABLE, null, values);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void insertNewDay(long day, int n) {
        storeSteps(day, n);
    }

    /**
     * The day's row, or Integer.MIN_VALUE when the day has none.
     */
    public synchronized int getStoredSteps(long day) {
        try (Cursor c = getReadableDatabase().query(TABLE, new String[]{"steps"}, "date = ?",
                new String[]{String.valueOf(day)}, null, null, null)) {
            return c.moveToFirst() ? c.getInt(0) : Integer.MIN_VALUE;
        }
    }

    public int getSteps(long day) {
        return getStoredSteps(day);
    }

    public synchronized void addCorrection(int n) {
        addToLatest(getWritableDatabase(), n);
    }

    public void addToLastEntry(int n) {
        addCorrection(n);
    }

    private void addToLatest(SQLiteDatabase db, int n) {
        db.execSQL("UPDATE " + TABLE + " SET steps = steps + ? WHERE date = " + LATEST_DAY, new Object[]{n});
    }

    /**
     * Keeps the current sensor count.
     */
    public synchronized void saveSteps(int n) {
        ContentValues values = new ContentValues();
        values.put("date", CURRENT);
        values.put("steps", n);
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void saveCurrentSteps(int n) {
        saveSteps(n);
    }

    /**
     * The current sensor count, 0 before the first save.
     */
    public int getSavedSteps() {
        int n = getStoredSteps(CURRENT);
        return n == Integer.MIN_VALUE ? 0 : n;
    }

    public int getCurrentSteps() {
        return getSavedSteps();
    }

    public int getStoredSteps() {
        return getSavedSteps();
    }

    /**
     * The sum of the day rows from the given time on.
     */
    public synchronized int getStepsSince(long time) {
        try (Cursor c = getReadableDatabase().rawQuery("SELECT SUM(steps) FROM " + TABLE + " WHERE date >= ?",
                new String[]{String.valueOf(time)})) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /**
     * The n newest days before today, newest first.
     */
    public List<Pair<Long, Integer>> getDailySteps(int n) {
        return query("date > 0 AND date < ?", new String[]{String.valueOf(AppUtils.dayStartMillis(0))}, String.valueOf(n));
    }

    /**
     * The day rows with from <= day < to, newest first.
     */
    public List<Pair<Long, Integer>> getStepsBetween(long from, long to) {
        return query("date >= ? AND date < ?", new String[]{String.valueOf(from), String.valueOf(to)}, null);
    }

    public List<Pair<Long, Integer>> getStepsPerDay(long from, long to) {
        return getStepsBetween(from, to);
    }

    private synchronized List<Pair<Long, Integer>> query(String selection, String[] args, String limit) {
        List<Pair<Long, Integer>> result = new ArrayList<>();
        try (Cursor c = getReadableDatabase().query(TABLE, new String[]{"date", "steps"}, selection, args,
                null, null, "date DESC", limit)) {
            while (c.moveToNext()) {
                result.add(new Pair<>(c.getLong(0), c.getInt(1)));
            }
        }
        return result;
    }
}
