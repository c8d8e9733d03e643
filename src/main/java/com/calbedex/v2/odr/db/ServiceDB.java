/*
 * Serves as the storage layer behind the report handler. ReportDBHelper opens the file and builds
 * the table; each method here opens the database, does one insert, query, update or delete, and
 * closes it again. initialize must be called before any other method, since it creates dbHelper
 * and the thread that every asyn method posts to. Results come back through the QueryResult,
 * UpdateResult and DeleteResult callbacks: on the database thread for asyn methods, and on the
 * caller's thread for Syn ones. After stop ends the thread, work posted later does not run.
 */
package com.calbedex.v2.odr.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;

import com.calbedex.v2.odr.bean.ReportTask;
import com.ixlavik.lingdo.lib.utils.CryptUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores pending reports in SQLite. Every async method posts to one HandlerThread, so those tasks
 * run one at a time in post order. Syn methods run on the caller's thread and take the same lock
 * as them. Url, head and params are encrypted before storage and decrypted on read. Method and
 * report_count are stored as they are.
 */
public class ServiceDB {

    private static final String TAG = "SkynetReport_ServiceDB";
    /**
     * Created in initialize, which also passes this object back to the helper through setDbHandler
     * so an upgrade can rebuild the table.
     */
    ReportDBHelper dbHelper;

    /**
     * onQueryResult fires once per row read, in cursor order. onQueryFinish fires once after the
     * batch, with whether the table is taken as drained and how many rows were delivered.
     */
    public interface QueryResult {

        void onQueryResult(ReportTask obj);

        void onQueryFinish(boolean isFinished,int pushCount);
    }

    public interface UpdateResult {

        /**
         * Receives the same object that was passed to asynUpdateReportRecord, with its reportCount
         * already raised.
         */
        void onUpdated(ReportTask obj);
    }

    public interface DeleteResult {

        /**
         * Receives the same object that was passed in, after the delete attempt.
         */
        void onDeleteFinished(ReportTask obj);

    }

    /**
     * Bound to the looper of db_operate_thread; postLocked and stop are the only code that uses
     * it.
     */
    private Handler dbOperateHandler;


    public void initialize(Context context) {

        this.dbHelper = new ReportDBHelper(context);
        this.dbHelper.setDbHandler(this);

        // One thread serves this object for its whole life; stop quits the thread's looper.
        HandlerThread pushHandlerThread = new HandlerThread("db_operate_thread");
        pushHandlerThread.start();
        dbOperateHandler = new Handler(pushHandlerThread.getLooper());
    }

    public void asynInsert(ReportTask reportObj) {

        Runnable runnable = new Runnable() {

            @Override
            public void run() {

                // The first open may create or upgrade the file. An upgrade posts onDbUpgrade
                // behind this task.
                SQLiteDatabase database = dbHelper.getWritableDatabase();
                // A null or closed database skips the insert silently; nothing reports it.
                if(database != null) {
                    if(database.isOpen()) {

                        try {
                            ContentValues contentValues = new ContentValues();

                            String requestParams = reportObj.getRequestParams();
                            // Null or empty params and head are left out, so those columns stay
                            // NULL. The url is encrypted unconditionally.
                            if(!TextUtils.isEmpty(requestParams)) {
                                requestParams = new CryptUtils(getCryptText()).encrypt(requestParams);
                                contentValues.put("http_request_params", requestParams);
                            }

                            String requestHead = reportObj.getRequestHead();
                            if(!TextUtils.isEmpty(requestHead)) {
                                requestHead = new CryptUtils(getCryptText()).encrypt(requestHead);
                                contentValues.put("http_request_head", requestHead);
                            }

                            String method = reportObj.getMethod();
                            contentValues.put("method", method);

                            String url = reportObj.getUrl();
                            url = new CryptUtils(getCryptText()).encrypt(url);
                            contentValues.put("url", url);

                            // Counts this store as one attempt. For example, a new task with count
                            // 0 is saved with report_count 1, and the object passed in is changed
                            // too.
                            reportObj.setReportCount(reportObj.getReportCount()+1);
                            contentValues.put("report_count", reportObj.getReportCount());

                            database.insert(ReportDBHelper.TABLE_NAME, null, contentValues);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs even after a failed insert, because the catch only logs.
                        database.close();
                    }
                }
            }
        };

        postLocked(runnable);

    }

    /**
     * Unlike asynInsert, stores reportCount without adding one. Writes the new row id back into
     * reportObj so the task can later be updated or deleted by id.
     */
    public synchronized void insertSyn(ReportTask reportObj) {

        try
        {
            SQLiteDatabase database = dbHelper.getWritableDatabase();
            if(database != null) {
                if(database.isOpen()) {
                    ContentValues contentValues = new ContentValues();

                    String requestParams = reportObj.getRequestParams();
                    if(!TextUtils.isEmpty(requestParams)) {
                        requestParams = new CryptUtils(getCryptText()).encrypt(requestParams);
                        contentValues.put("http_request_params", requestParams);
                    }

                    String requestHead = reportObj.getRequestHead();
                    if(!TextUtils.isEmpty(requestHead)) {
                        requestHead = new CryptUtils(getCryptText()).encrypt(requestHead);
                        contentValues.put("http_request_head", requestHead);
                    }

                    String method = reportObj.getMethod();
                    contentValues.put("method", method);

                    String url = reportObj.getUrl();
                    url = new CryptUtils(getCryptText()).encrypt(url);
                    contentValues.put("url", url);

                    contentValues.put("report_count", reportObj.getReportCount());

                    long inserId = database.insert(ReportDBHelper.TABLE_NAME, null, contentValues);
                    // SQLiteDatabase.insert returns -1 on failure, and that value then becomes the
                    // recordId. The long id passes through a string to become an int, so an id
                    // outside int range would throw and be logged by the catch below.
                    reportObj.setRecordId(Integer.valueOf(String.valueOf(inserId)));
                    database.close();
                }
            }
        } catch (Throwable throwable) {
            Log.e(TAG, "Method:insertSyn Error:" + throwable.getMessage());
            throwable.printStackTrace();
        }
    }


    /**
     * Reads at most ten rows on the caller's thread, holding the lock shared with queued work, and
     * decrypts each row's url, params and head. onQueryFinish is called inside the try, so any
     * exception skips it.
     */
    public synchronized void synQueryReportRecord(QueryResult cb) {

        try
        {
            int readCount = 0;
            boolean IsFinished = true;
            // Closing at the end happens under the lock, so no queued task can be using the
            // database at that moment.
            SQLiteDatabase database = dbHelper.getReadableDatabase();
            if (database != null) {
                if (database.isOpen()) {
                    // There is no selection or ordering, so rows come in whatever order SQLite
                    // returns them. Repeated calls see the same rows again until they are deleted.
                    Cursor cursor = database.query(ReportDBHelper.TABLE_NAME, null, null, null, null, null, null);

                    if(cursor != null) {

                        if (cursor.moveToFirst()) {

                            String requestHead;
                            String requestParams;
                            String method;
                            String url;
                            int recordId;

                            int queryCount = cursor.getCount();

                            // 每次最多读取10条记录
                            if(queryCount > 10) {
                                queryCount = 10;
                            }

                            // Worked cases: 25 rows gives queryCount 10 and false; 7 rows gives 7
                            // and true; exactly 10 rows also gives false. So the finished flag is
                            // true only on a call that reads fewer than ten rows.
                            if(queryCount < 10) {
                                IsFinished = true;
                            } else {
                                IsFinished = false;
                            }

                            // moveToFirst puts the cursor on the first row, and each pass advances
                            // it once, so the loop reads the first queryCount rows.
                            for (int i = 0; i < queryCount; i++) {
                                requestHead = cursor.getString(cursor.getColumnIndex("http_request_head"));
                                requestParams = cursor.getString(cursor.getColumnIndex("http_request_params"));
                                method = cursor.getString(cursor.getColumnIndex("method"));
                                url = cursor.getString(cursor.getColumnIndex("url"));
                                recordId = cursor.getInt(cursor.getColumnIndex("_id"));
                                ReportTask reportTask = new ReportTask();
                                reportTask.setMethod(method);
                                // These columns were stored encrypted, so each is decrypted with
                                // the same key text used on insert. method and report_count come
                                // back as stored.
                                url = new CryptUtils(getCryptText()).decrypt(url);
                                reportTask.setUrl(url);
                                requestParams = new CryptUtils(getCryptText()).decrypt(requestParams);
                                reportTask.setRequestParams(requestParams);
                                requestHead = new CryptUtils(getCryptText()).decrypt(requestHead);
                                reportTask.setRequestHead(requestHead);
                                reportTask.setReportCount(cursor.getInt(cursor.getColumnIndex("report_count")));
                                reportTask.setRecordId(recordId);
                                // 指向下一条记录
                                cursor.moveToNext();

                                readCount++;

                                if(cb!= null) {
                                    // Runs while the cursor and the database are still open and
                                    // the lock is held. A callback that waits on another thread
                                    // which needs this object would therefore never return.
                                    cb.onQueryResult(reportTask);
                                }
                            }
                        } else {
                            // An empty table reports finished with a count of 0.
                            IsFinished = true;
                        }
                        cursor.close();
                    }
                    database.close();
                }
            }

            if(cb != null) {
                // Reached with (true, 0) when the database is null or closed.
                cb.onQueryFinish(IsFinished,readCount);
            }

        }
        catch (Exception e)
        {
            Log.e(TAG, "Method:insertSyn Error:" + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Same as asynInsert, except report_count is stored as it is, without adding one.
     */
    public void asynInsertDbOnDisconnect(ReportTask reportObj) {

        Runnable runnable = new Runnable() {

            @Override
            public void run() {

                SQLiteDatabase database = dbHelper.getWritableDatabase();
                if(database != null) {
                    if(database.isOpen()) {
                        try {
                            ContentValues contentValues = new ContentValues();

                            String requestParams = reportObj.getRequestParams();
                            if(!TextUtils.isEmpty(requestParams)) {
                                requestParams = new CryptUtils(getCryptText()).encrypt(requestParams);
                                contentValues.put("http_request_params", requestParams);
                            }

                            String requestHead = reportObj.getRequestHead();
                            if(!TextUtils.isEmpty(requestHead)) {
                                requestHead = new CryptUtils(getCryptText()).encrypt(requestHead);
                                contentValues.put("http_request_head", requestHead);
                            }

                            String method = reportObj.getMethod();
                            contentValues.put("method", method);

                            String url = reportObj.getUrl();
                            url = new CryptUtils(getCryptText()).encrypt(url);
                            contentValues.put("url", url);

                            contentValues.put("report_count", reportObj.getReportCount());

                            database.insert(ReportDBHelper.TABLE_NAME, null, contentValues);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        database.close();
                    }
                }
            }
        };

        postLocked(runnable);
    }

    /**
     * Uses the same batching of ten as synQueryReportRecord, but runs on the database thread, and
     * both callbacks also run there. A null cursor is reported as finished with 0 rows.
     */
    public void asynQueryReportRecord(QueryResult cb) {


        Runnable runnable = new Runnable() {

            @Override
            public void run() {

                int readCount = 0;
                boolean IsFinished = true;
                SQLiteDatabase database = dbHelper.getReadableDatabase();
                if (database != null) {
                    if (database.isOpen()) {
                        Cursor cursor = database.query(ReportDBHelper.TABLE_NAME, null, null, null, null, null, null);

                        if(cursor != null) {

                            if (cursor.moveToFirst()) {

                                String requestHead;
                                String requestParams;
                                String method;
                                String url;
                                int recordId;

                                int queryCount = cursor.getCount();

                                // 每次最多读取10条记录
                                if(queryCount > 10) {
                                    queryCount = 10;
                                }

                                if(queryCount < 10) {
                                    IsFinished = true;
                                } else {
                                    IsFinished = false;
                                }

                                for (int i = 0; i < queryCount; i++) {
                                    requestHead = cursor.getString(cursor.getColumnIndex("http_request_head"));
                                    requestParams = cursor.getString(cursor.getColumnIndex("http_request_params"));
                                    method = cursor.getString(cursor.getColumnIndex("method"));
                                    url = cursor.getString(cursor.getColumnIndex("url"));
                                    recordId = cursor.getInt(cursor.getColumnIndex("_id"));
                                    ReportTask reportTask = new ReportTask();
                                    reportTask.setMethod(method);
                                    url = new CryptUtils(getCryptText()).decrypt(url);
                                    reportTask.setUrl(url);
                                    requestParams = new CryptUtils(getCryptText()).decrypt(requestParams);
                                    reportTask.setRequestParams(requestParams);
                                    requestHead = new CryptUtils(getCryptText()).decrypt(requestHead);
                                    reportTask.setRequestHead(requestHead);
                                    reportTask.setReportCount(cursor.getInt(cursor.getColumnIndex("report_count")));
                                    reportTask.setRecordId(recordId);
                                    // 指向下一条记录
                                    cursor.moveToNext();

                                    readCount++;

                                    if(cb!= null) {
                                        cb.onQueryResult(reportTask);
                                    }
                                }
                            } else {
                                IsFinished = true;
                            }
                            cursor.close();
                        } else {
                            IsFinished = true;
                        }
                        database.close();
                    }
                }

                if(cb != null) {
                    cb.onQueryFinish(IsFinished,readCount);
                }
            }
        };

        postLocked(runnable);

    }

    /**
     * 读出所有记录，重建数据表后重新插入
     */
    public void onDbUpgrade() {

        // Posted rather than run inline, so it starts only after the open that triggered the
        // upgrade, and any task already queued, has finished.
        Runnable runnable = new Runnable() {

            @Override
            public void run() {

                SQLiteDatabase database = dbHelper.getReadableDatabase();

                List<ReportTask> lstDatas = new ArrayList<ReportTask>();

                if(database != null) {
                    if(database.isOpen()) {
                        Cursor cursor = database.query(ReportDBHelper.TABLE_NAME, null, null, null, null, null, null);
                        if(cursor != null) {
                            if (cursor.moveToFirst()) {
                                String requestHead;
                                String requestParams;
                                String method;
                                String url;

                                // Unlike the batched queries, this reads every row, with no limit
                                // of ten.
                                int count = cursor.getCount();
                                // 遍历所有记录，每获取一条插入到集合中
                                for (int i = 0; i < count; i++) {
                                    requestHead = cursor.getString(cursor.getColumnIndex("http_request_head"));
                                    requestParams = cursor.getString(cursor.getColumnIndex("http_request_params"));
                                    method = cursor.getString(cursor.getColumnIndex("method"));
                                    url = cursor.getString(cursor.getColumnIndex("url"));

                                    ReportTask reportTask = new ReportTask();
                                    reportTask.setReportCount(cursor.getInt(cursor.getColumnIndex("report_count")));
                                    reportTask.setMethod(method);
                                    // Values are kept exactly as stored, still encrypted, and
                                    // written back without decrypting, so the copy needs no key.
                                    reportTask.setUrl(url);
                                    reportTask.setRequestParams(requestParams);
                                    reportTask.setRequestHead(requestHead);
                                    lstDatas.add(reportTask);
                                    cursor.moveToNext();
                                }
                            }
                            cursor.close();
                        }

                        // _id is not copied, so rows get fresh ids after the rebuild, and any
                        // recordId held in memory no longer matches a row.
                        dbHelper.dropTable(database);

                        dbHelper.onCreate(database);

                        if(lstDatas!= null && !lstDatas.isEmpty()) {

                            int size = lstDatas.size();
                            if(database != null) {
                                if(database.isOpen()) {

                                    for(int index = 0; index < size; index++) {

                                        try
                                        {
                                            ReportTask reportTask = lstDatas.get(index);
                                            ContentValues contentValues = new ContentValues();

                                            // Empty values are skipped again here, so NULL columns
                                            // stay NULL.
                                            contentValues.put("report_count", reportTask.getReportCount());

                                            String requestParams = reportTask.getRequestParams();
                                            if(!TextUtils.isEmpty(requestParams)) {
                                                contentValues.put("http_request_params", requestParams);
                                            }

                                            String requestHead = reportTask.getRequestHead();
                                            if(!TextUtils.isEmpty(requestHead)) {
                                                contentValues.put("http_request_head", requestHead);
                                            }

                                            String method = reportTask.getMethod();
                                            contentValues.put("method", method);

                                            String url = reportTask.getUrl();
                                            contentValues.put("url", url);


                                            database.insert(ReportDBHelper.TABLE_NAME, null, contentValues);
                                        }
                                        catch (Exception e)
                                        {
                                            e.printStackTrace();
                                        }
                                    }

                                    database.close();
                                }
                            }
                        }

                        database.close();
                    }
                }

            }
        };
        postLocked(runnable);
    }

    /**
     * Runs on the caller's thread under the shared lock. An id with no matching row deletes
     * nothing and raises no error.
     */
    public synchronized int deleteReportRecord(int recordId) {

        SQLiteDatabase database = dbHelper.getReadableDatabase();
        if(database != null) {
            if (database.isOpen()) {
                // The number is quoted, but the column's INTEGER affinity makes SQLite compare it
                // as a number, so _id='5' matches row 5.
                String sql = "delete from " + ReportDBHelper.TABLE_NAME + " where _id='" + recordId + "'";
                database.execSQL(sql);
                database.close();
            }
        }
        return 0;
    }

    /**
     * Adds one to reportCount both on reportObj and in the matching row; for example, 2 becomes 3.
     * Only report_count changes. onUpdated runs on the database thread even when the database
     * could not be opened.
     */
    public void asynUpdateReportRecord(ReportTask reportObj, UpdateResult cb) {

        Runnable runnable = new Runnable() {

            @Override
            public void run() {

                SQLiteDatabase database = dbHelper.getReadableDatabase();
                if(database != null) {
                    if(database.isOpen()) {

                        ContentValues values = new ContentValues();
                        reportObj.setReportCount(reportObj.getReportCount()+1);
                        values.put("report_count",reportObj.getReportCount());

                        // A task whose recordId was never set from insertSyn or a query keeps 0,
                        // which an AUTOINCREMENT id never takes, so it matches no row.
                        database.update(ReportDBHelper.TABLE_NAME, values,  "_id=?", new String[] {""+reportObj.getRecordId()});


                        database.close();
                    }
                }


                if(cb != null) {
                    cb.onUpdated(reportObj);
                }
            }
        };

        postLocked(runnable);
    }

    /**
     * Runs on the caller's thread, holding the same lock as queued async work. onDeleteFinished
     * runs whether or not a row was removed.
     */
    public synchronized void SynDeleteReportRecord(ReportTask reportObj,DeleteResult cb) {

        SQLiteDatabase database = dbHelper.getReadableDatabase();

        if(database != null) {
            if(database.isOpen()) {

                String sql = "delete from " + ReportDBHelper.TABLE_NAME + " where _id='" + reportObj.getRecordId() + "'";
                database.execSQL(sql);
                Log.d(TAG, "SynDeleteReportRecord:" + sql);

                database.close();
            }
        }

        if(cb != null) {
            cb.onDeleteFinished(reportObj);
        }

    }

    /**
     * Queued counterpart of SynDeleteReportRecord: the delete and onDeleteFinished run on the
     * database thread, after any work posted earlier.
     */
    public void asynDeleteReportRecord(ReportTask reportObj,DeleteResult cb) {

        Runnable runnable = new Runnable() {

            @Override
            public void run() {

                SQLiteDatabase database = dbHelper.getReadableDatabase();

                if(database != null) {
                    if(database.isOpen()) {

                        String sql = "delete from " + ReportDBHelper.TABLE_NAME + " where _id='" + reportObj.getRecordId() + "'";
                        database.execSQL(sql);
                        Log.d(TAG, "asynDeleteReportRecord:" + sql);


                        database.close();
                    }
                }

                if(cb != null) {
                    cb.onDeleteFinished(reportObj);
                }
            }
        };
        postLocked(runnable);
    }

    /**
     * Wraps each task in synchronized(ServiceDB.this), the same monitor the synchronized methods
     * use. A Syn call on another thread therefore waits for a running task, and the reverse. Tasks
     * keep FIFO order because they share one looper.
     */
    private void postLocked(final Runnable task) {
        this.dbOperateHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (ServiceDB.this) {
                    task.run();
                }
            }
        });
    }


    public void notifyDdUpdate() {

    }



    /**
     * Every CryptUtils in this class receives this same text, for encrypt and decrypt alike.
     */
    private String getCryptText() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("crypt_key_placeholder");

        return stringBuffer.toString();
    }

    /**
     * On API 18 and later, quitSafely lets messages already due run and drops later ones. On older
     * versions, quit drops all pending work.
     */
    @SuppressLint("NewApi")
    public void stop() {

        if(this.dbOperateHandler != null) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                this.dbOperateHandler.getLooper().quitSafely();
            } else {
                this.dbOperateHandler.getLooper().quit();
            }
        }
    }
}
