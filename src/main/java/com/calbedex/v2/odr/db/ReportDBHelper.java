/*
 * Owns the SQLite file and the schema of the single report table. onCreate builds the table. An
 * upgrade is handed to the ServiceDB set through setDbHandler, which rereads the rows, calls
 * dropTable and then onCreate, and writes the rows back.
 */
package com.calbedex.v2.odr.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.calbedex.v2.odr.utils.ReportLogUtils;

public class ReportDBHelper extends SQLiteOpenHelper {

    private static final String TAG = "SkynetReport_ReportDBHelper";
    private static final String DB_NAME = "skynetreport.db";
    private static final int DB_VERSION = 1;
    protected static final String TABLE_NAME = "report_data_table";
    /**
     * Must be set before the database is first opened at a higher version, because onUpgrade calls
     * it without a check; ServiceDB.initialize sets it right after construction.
     */
    private ServiceDB mServiceDB;

    public void setDbHandler(ServiceDB hb)
    {
        this.mServiceDB = hb;
    }

    //必须提供的构造方法：
    public ReportDBHelper(Context context) {
        //第一个参数为上下文对象，第二个为数据库名，第三个为用于游标查找，第四个为数据库版本（必须大于0）
        super(context, DB_NAME, null, DB_VERSION);
    }

    public ReportDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, DB_NAME, factory, DB_VERSION);
    }

    public void openOrCreateDatabase() {

    }

    //用于创建一个数据库，只有当数据库没有存在的时候才会执行创建方法
    @Override
    public void onCreate(SQLiteDatabase db) {
        //数据库中创建表
        ReportLogUtils.i(TAG,"report.db is onCreate");

        StringBuffer stringBuffer = new StringBuffer();
        // IF NOT EXISTS lets onDbUpgrade call this method again on an open database after
        // dropTable. Because _id is AUTOINCREMENT, ids of deleted rows are not handed out again.
        stringBuffer.append("CREATE TABLE IF NOT EXISTS " + TABLE_NAME)
                .append("(")
                .append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append("report_count INTEGER, ")
                .append("http_request_head TEXT, ")
                .append("http_request_params TEXT, ")
                .append("method TEXT, ")
                .append("url TEXT")
                .append(")");
        db.execSQL(stringBuffer.toString());
    }

    //用于更新表结构
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        ReportLogUtils.i(TAG,"report.db is onUpgrade " + "oldVersion:" + oldVersion + " newVersion:" + newVersion);
        if(newVersion >= oldVersion) {
            // onDbUpgrade only posts its work to ServiceDB's thread, so the rebuild runs after the
            // current open has returned, not inside it.
            mServiceDB.onDbUpgrade();
        }
    }

    public void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    //数据库打开时的操作
    @Override
    public void onOpen(SQLiteDatabase db) {
        ReportLogUtils.i(TAG,"report.db is opened");
    }

}
