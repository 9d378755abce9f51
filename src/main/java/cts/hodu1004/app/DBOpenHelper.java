/*
 * Owns the SQLite file app.db, which holds one settings row (_id 1) with the push-notification
 * flag fcm_YN. getInstance keeps a single helper on the GlobalApplication, so every screen shares
 * one open database. selectInfoTable reads the flag into a DataInfo, and updateColumnToInfoTable
 * writes a column back.
 */
package cts.hodu1004.app;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper
{
    private DBOpenHelper(Context context)
    {
        super(context, "app.db", null, 1);
    }

    /**
     * It is synchronized so that two threads calling at once cannot both see null and build two
     * helpers. The helper is built with the application context, so it never holds an activity.
     */
    public static synchronized DBOpenHelper getInstance(Context context)
    {
        GlobalApplication globalApplication = (GlobalApplication) context.getApplicationContext();
        if (globalApplication.dbOpenHelper == null)
            globalApplication.dbOpenHelper = new DBOpenHelper(globalApplication);
        return globalApplication.dbOpenHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL("CREATE TABLE info (_id INTEGER PRIMARY KEY, fcm_YN TEXT)");
        ContentValues values = new ContentValues();
        values.put("_id", 1);
        values.put("fcm_YN", "Y");              // 새 설치는 알림 Y
        db.insert("info", null, values);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        // Any version change discards the stored flag and reseeds row 1 with Y.
        db.execSQL("DROP TABLE IF EXISTS info");
        onCreate(db);
    }

    public DataInfo selectInfoTable()
    {
        try (Cursor cursor = getReadableDatabase().query("info", new String[]{"fcm_YN"}, "_id = 1", null, null, null, null))
        {
            // A missing row also reads as Y, matching the value onCreate seeds.
            return new DataInfo(cursor.moveToFirst() ? cursor.getString(0) : "Y");
        }
    }

    public void updateColumnToInfoTable(String column, String value, String whereClause, String rowType)
    {
        ContentValues values = new ContentValues();
        values.put(column, value);
        // rowType ONE ignores whereClause and targets row 1. Any other rowType uses whereClause as
        // given, and a null whereClause updates every row.
        getWritableDatabase().update("info", values, rowType.equalsIgnoreCase("ONE") ? "_id = 1" : whereClause, null);
    }
}
