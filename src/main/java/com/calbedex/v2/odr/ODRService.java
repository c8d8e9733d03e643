/*
 * Runs the report work inside an Android Service that cannot be bound. onCreate builds one
 * IReportHandler, and each start intent is routed to it. An intent with no extras triggers
 * OnRestart. An intent whose action is action_report hands its data string and its isexit flag to
 * submitReportTask. onDestroy calls stop on the handler.
 */
package com.calbedex.v2.odr;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.calbedex.v2.odr.impl.IReportHandler;

public class ODRService extends Service {

    private static final String TAG = "ODR_DataReportService";


    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG,"DataReportService onCreate");
        initService();
    }


    @Override
    public IBinder onBind(Intent intent) {

        // Returning null means clients can only start this service, not bind to it.
        return null;

    }


    private IReportHandler mReportHandler;

    private void initService()
    {
        Log.d(TAG,"initService");
        mReportHandler = new IReportHandler();
        mReportHandler.initialize(this);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Keeps the base class's default start mode; nothing here overrides it.
        int flag = super.onStartCommand(intent,flags,startId);

        if(intent != null) {

            // ODRAPI.initialize also sends an intent with no extras, so its start takes this
            // branch as well.
            if(intent.getExtras() == null) {
                /**
                 * 表明此处系统执行了服务的重启操作
                 *
                 */
                Log.d(TAG,"重启");
                mReportHandler.OnRestart();
            }

            String action = intent.getStringExtra("action");
            // A missing flag reads as false.
            boolean isDataBaseStore = intent.getBooleanExtra("isexit",false);
            if(action != null) {
                if(action.equals("action_report")) {
                    String data = intent.getStringExtra("data");
                    mReportHandler.submitReportTask(this,data,isDataBaseStore);
                }
            }
        }
        return flag;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.i(TAG,"DataReportService onDestroy");

        if(mReportHandler !=null) {
            mReportHandler.stop(this);
        }

    }
}
