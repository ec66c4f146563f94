/*
 * Opens the app's SQLite file through a lazily created, process-wide SQLiteOpenHelper built on the
 * GlobalContext instance. onCreate builds blog_list_table and topic_list_table on first open.
 * Their column names must stay equal to the BlogListTable and TopicListTable constants that the
 * query code uses.
 */
package com.dalvonex.android.app.main.support.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.dalvonex.android.app.main.util.GlobalContext;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String TAG = "DatabaseHelper";

    private static final String DATABASE_NAME = "mingbo.db";

    private static final int DATABASE_VERSION = 1;

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static DatabaseHelper singleton = null;

    static final String CREATE_BLOG_LIST_DATA_TABLE_SQL =
        "create table blog_list_table("
            + "row_id integer primary key autoincrement," + "blog_id integer,"
            + "page_id integer,"
            + "type_id text,"
            + "date_time integer,"
            + "json text,"
            + "img_path text"
            + ");";
    static final String CREATE_TOPIC_LIST_DATA_TABLE_SQL =
        "create table topic_list_table("
            + "row_id integer primary key autoincrement,"
            + "tag_id integer,"
            + "page_id integer,"
            + "date_time integer,"
            + "json text"
            + ");";

    DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_BLOG_LIST_DATA_TABLE_SQL);
        db.execSQL(CREATE_TOPIC_LIST_DATA_TABLE_SQL);
        Log.i(TAG, "数据库创建了。");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only logs, so raising DATABASE_VERSION leaves existing tables unchanged.
        Log.i(TAG, "数据库升级了。");
    }

    /**
     * Uses the singleton pattern to get the DatabaseHelper
     * 
     * @return the single instance of this class
     */

    public static synchronized DatabaseHelper getInstance() {
        // The method is synchronized, so concurrent first calls still create a single helper.
        if (singleton == null) {
            singleton = new DatabaseHelper(GlobalContext.getInstance());
        }
        return singleton;
    }
}
