package com.alretec.pedometer.stats;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import activitylog.ActivityRecord;

public class ActivityDao {
    private final SQLiteOpenHelper helper;

    ActivityDao(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public void insert(ActivityRecord record) {
        ContentValues values = new ContentValues();
        values.put("time_slot", record.timeSlot);
        values.put("label", record.label);
        values.put("count", record.count);
        helper.getWritableDatabase().insert("activity", null, values);
    }

    /**
     * The records with from <= time slot < to (seconds), oldest first.
     */
    public List<ActivityRecord> getActivitiesBetween(long from, long to) {
        List<ActivityRecord> records = new ArrayList<>();
        try (Cursor c = helper.getReadableDatabase().query("activity", new String[]{"time_slot", "label", "count"},
                "time_slot >= ? AND time_slot < ?", new String[]{String.valueOf(from), String.valueOf(to)},
                null, null, "time_slot, id")) {
            while (c.moveToNext()) {
                records.add(new ActivityRecord(c.getLong(0), c.getString(1), c.getInt(2)));
            }
        }
        return records;
    }
}
