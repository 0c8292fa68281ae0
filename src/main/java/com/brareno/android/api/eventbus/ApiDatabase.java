/*
 * SQLite cache of API responses: one row per model name and parameter hash, holding the JSON body
 * and the time it was stored. createModelCacheRecord looks up the key first, then inserts or
 * updates, and getModelCacheRecord reads the row back. purgeStaleDbRecords scans every row and
 * instantiates the named model by reflection to learn its purge duration, then deletes rows older
 * than that. A version change drops and recreates the table.
 */
package com.brareno.android.api.eventbus;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.brareno.android.api.models.v2.Model;
import com.brareno.android.utils.logging.SNLog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

/**
 * Implements local storage of api responses.
 */
public class ApiDatabase extends SQLiteOpenHelper {

    private static final String TAG = ApiDatabase.class.getSimpleName();

    private final static String DATABASE_NAME = "api_cache.db";
    /**
     * Raising this makes onUpgrade drop the table and recreate it empty.
     */
    private final static int DATABASE_VERSION = 1;

    private final static String MODEL_CACHE_KEY_ID = "id";
    private final static String MODEL_CACHE_TIME_STAMP = "time_stamp";
    private final static String MODEL_CACHE_MODEL_NAME = "model_name";
    private final static String MODEL_CACHE_PARAM_HASH_CODE = "param_hash_code";
    private final static String MODEL_CACHE_JSON = "json";

    private final static String TABLE_MODEL_CACHE = "model_cache";
    /**
     * The schema has no unique constraint on name plus hash; keeping one row per pair depends on
     * createModelCacheRecord checking before it inserts.
     */
    private final static String CREATE_CACHE_TABLE = "CREATE TABLE " + TABLE_MODEL_CACHE + " ("
            + MODEL_CACHE_KEY_ID + " INTEGER PRIMARY KEY,"
            + MODEL_CACHE_TIME_STAMP + " BIGINT,"
            + MODEL_CACHE_MODEL_NAME + " TEXT,"
            + MODEL_CACHE_PARAM_HASH_CODE + " INTEGER,"
            + MODEL_CACHE_JSON + " TEXT) ";

    /**
     * The hash is bound as its decimal string, for example -17 as "-17"; SQLite applies the
     * INTEGER column's affinity, so the comparison is numeric.
     */
    private final static String MODEL_CACHE_WHERE = MODEL_CACHE_MODEL_NAME + " = ?" +
            " AND " + MODEL_CACHE_PARAM_HASH_CODE + " = ?";

    private final static String DROP_TABLE = "DROP TABLE IF EXISTS ";

    public ApiDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    private static String[] getModelCacheQueryArgs(String modelName, int paramHashCode) {
        return new String[]{modelName, Integer.toString(paramHashCode)};
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        try {
            sqLiteDatabase.execSQL(CREATE_CACHE_TABLE);
        } catch (SQLiteException e) {
            SNLog.e(TAG, "Error create api cache sqlite table");
        }
    }

    /**
     * Ignores both version numbers: the table is dropped and rebuilt, so all cached rows are lost.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // drop existing tables
        sqLiteDatabase.execSQL(DROP_TABLE + TABLE_MODEL_CACHE);

        // re create table
        onCreate(sqLiteDatabase);
    }

    /**
     * Returns the new row id after an insert, the number of rows changed after an update, or -1 on
     * SQLiteException. A first call for a given name and hash inserts; a repeat call updates that
     * row and returns 1.
     */
    public long createModelCacheRecord(ApiCacheRecord record) {
        long rowId = -1L;
        try {
            // The lookup sits inside the try, so a query failure also yields -1; record.id is
            // never written, leaving SQLite to assign or keep the key.
            ApiCacheRecord existingRecord = getModelCacheRecord(record.modelName,
                    record.paramHashCode);
            SQLiteDatabase db = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put(MODEL_CACHE_TIME_STAMP, record.timestamp);
            values.put(MODEL_CACHE_MODEL_NAME, record.modelName);
            values.put(MODEL_CACHE_PARAM_HASH_CODE, record.paramHashCode);
            values.put(MODEL_CACHE_JSON, record.json);

            if (existingRecord == null) {
                // this is a new cache record, insert
                rowId = db.insert(TABLE_MODEL_CACHE, null, values);
            } else {
                // replace the existing record
                rowId = db.update(TABLE_MODEL_CACHE, values, MODEL_CACHE_WHERE,
                        getModelCacheQueryArgs(existingRecord.modelName,
                                existingRecord.paramHashCode));
            }
        } catch (SQLiteException e) {
            SNLog.e(TAG, "error inserting record into model cache table");
        }
        return rowId;
    }

    /**
     * Returns the first row matching name and hash, or null if none match; the cursor is closed
     * before returning.
     */
    public ApiCacheRecord getModelCacheRecord(String modelName, int paramHashCode) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_MODEL_CACHE, null,MODEL_CACHE_WHERE,
                getModelCacheQueryArgs(modelName, paramHashCode),
                null, null, null);

        ApiCacheRecord record = null;
        // getCount is checked because on an empty cursor the getInt calls below would throw.
        if (cursor != null && cursor.getCount() != 0) {
            cursor.moveToFirst();
            record = new ApiCacheRecord();
            // The query passes null columns, selecting all of them, so every getColumnIndex lookup
            // finds its column.
            record.id = cursor.getInt(cursor.getColumnIndex(MODEL_CACHE_KEY_ID));
            record.timestamp = cursor.getLong(cursor.getColumnIndex(MODEL_CACHE_TIME_STAMP));
            record.modelName = cursor.getString(cursor.getColumnIndex(MODEL_CACHE_MODEL_NAME));
            record.paramHashCode = cursor.getInt(cursor.getColumnIndex(
                    MODEL_CACHE_PARAM_HASH_CODE));
            record.json = cursor.getString(cursor.getColumnIndex(MODEL_CACHE_JSON));
        }
        if (cursor != null) {
            cursor.close();
        }
        return record;
    }

    public void deleteModelCacheRecord(String modelName, int paramHashCode) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_MODEL_CACHE, MODEL_CACHE_WHERE,
                getModelCacheQueryArgs(modelName, paramHashCode));
    }

    public void clearCacheRecords() {
        getWritableDatabase().delete(TABLE_MODEL_CACHE, null, null);
    }

    /**
     * Works in two passes: the scan collects expired rows and closes its cursor, then each one is
     * deleted through deleteModelCacheRecord.
     */
    public void purgeStaleDbRecords() {
        ArrayList recordsToDelete = new ArrayList<ApiCacheRecord>();
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = String.format(Locale.US, "SELECT * FROM %s", TABLE_MODEL_CACHE);
        Cursor cursor = db.rawQuery(selectQuery, null);

        while (cursor.moveToNext()) {
            ApiCacheRecord record = new ApiCacheRecord();
            record.id = cursor.getInt(cursor.getColumnIndex(MODEL_CACHE_KEY_ID));
            record.timestamp = cursor.getLong(cursor.getColumnIndex(MODEL_CACHE_TIME_STAMP));
            record.modelName = cursor.getString(cursor.getColumnIndex(MODEL_CACHE_MODEL_NAME));
            record.paramHashCode = cursor.getInt(cursor.getColumnIndex(
                    MODEL_CACHE_PARAM_HASH_CODE));

            try {
                // A stored name X resolves to class X in Model's package and needs an accessible
                // no-arg constructor; if loading or construction fails, the row is kept and only
                // the stack trace is printed.
                Class modelClass = Class.forName(Model.class.getPackage().getName() +
                        "." + record.modelName);
                Model model = (Model) modelClass.newInstance();

                // Example: a row stored 90000 ms ago whose model has a 60000 ms purge duration
                // gives 90000 > 60000, so it is deleted; a null duration means the row is never
                // purged.
                long timeSinceRetrieval = System.currentTimeMillis() - record.timestamp;
                if (model.getPurgeDuration() != null && timeSinceRetrieval >
                        model.getPurgeDuration().getMillis()) {
                    recordsToDelete.add(record);
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        // delete records
        Iterator<ApiCacheRecord> recordIterator = recordsToDelete.iterator();
        while (recordIterator.hasNext()) {
            ApiCacheRecord record = recordIterator.next();
            // Deletes by name and hash rather than id, so any other row sharing that key goes too.
            deleteModelCacheRecord(record.modelName, record.paramHashCode);
        }
    }
}
