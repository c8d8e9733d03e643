/*
 * Keeps one session record as a "key=value,..." string in BasicConfig under "LogoutData",
 * refreshes its online time every 30 seconds, and sends it on the next init. init prepares
 * BasicConfig, sends and clears any record left from a previous run, then starts the timer;
 * PutData stores a new record. Each timer tick adds the seconds since the stored dtEventTime to
 * the shared realOntime, restamps dtEventTime with the current time, and saves the record back.
 */
package com.calbedex.v2.error;

import android.content.Context;
import android.util.Log;

import com.calbedex.v2.config.SDKConfig;
import com.calbedex.v2.odr.ODRAPI;
import com.ixlavik.lingdo.lib.utils.BasicConfig;
import com.ixlavik.lingdo.lib.utils.LogUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;

public class LogoutDataHandler {
    public final static String TAG = "LogoutDataHandler";
    private static TimerTask timerTask;
    private static Timer timer;
    /**
     * Seconds online summed by refreshdata in this process; it starts at 0 on every run.
     */
    static long realOntime = 0;
    private static boolean taskIsStart = false;



    public static void init(Context context){
        BasicConfig.init(context);
        // Runs before startTimerTask, so the old record is sent and cleared before the first tick,
        // which then finds no data and leaves it alone.
        requestflagdata();
        startTimerTask();

    }

    private static void requestflagdata(){

        final String url = SDKConfig.getServerUrl();
        String data = getData();
        final boolean debugMode = SDKConfig.DEBUG_VERSION;

        if(!data.isEmpty()){
            Log.d(TAG,"初始化上报标记数据");
            Map hashMap = StringToLinkedHashMap(data);
            ArrayList<LinkedHashMap<String, Object>> data_list = new ArrayList<LinkedHashMap<String, Object>>();
            data_list.add((LinkedHashMap<String, Object>) hashMap);
            // The one record becomes a single line of its values joined by "|", with no keys.
            final String requestData = getRequestData(data_list , "UTF-8").toString();
            if(debugMode){
                Log.i(SDKConfig.TAG, " request url " + url + "--" + requestData);
            }

            // The stored record is cleared right after this call, whatever the outcome of the
            // submission.
            ODRAPI.submitReportTask(null,"POST", url, requestData, true);
        }
        clearData();
    }

    public static void PutData(LinkedHashMap<String,Object> hashMap){
        String Data = LinkedHashMapToString(hashMap);
        Log.d(TAG,"存入标记数据 \n"+Data);
        BasicConfig.putString("LogoutData",Data);
    }
    public static String getData(){
        String s = BasicConfig.getString("LogoutData");
        // A null from BasicConfig becomes "" so callers can test it with isEmpty.
        s = s == null?"":s;
        return s;
    }

    public static void clearData(){
        BasicConfig.putString("LogoutData","");
    }

    private static void refreshdata(){

        if(getData().isEmpty()){
            Log.d(TAG,"数据为空："); return;
        }
        String Data = getData();
        Log.d(TAG,"数据不为空：");
        Map<String,Object> stringObjectMap = StringToLinkedHashMap(Data);
        LinkedHashMap<String , Object> linkedHashMap = (LinkedHashMap<String, Object>) stringObjectMap;

        Log.d(TAG,linkedHashMap.toString());
        String dtEventTime = (String) linkedHashMap.get("dtEventTime");
        Log.d(TAG,"dtEventTime : " + dtEventTime + " , OnlineTime : " + (String)linkedHashMap.get("OnlineTime"));
        // The old dtEventTime was read above because it is overwritten here before the elapsed
        // time is computed from it.
        linkedHashMap.put("dtEventTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));

        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Example: stored 10:00:00 and now 10:00:30 add 30 to realOntime, and the next tick
            // measures from the new stamp. On a parse failure OnlineTime is left as it was, but
            // the new dtEventTime is still saved.
            long OntimeStamp = df.parse(dtEventTime).getTime() ;
            long currentTime = System.currentTimeMillis();
            realOntime = realOntime + (currentTime - OntimeStamp) / 1000;
            linkedHashMap.put("OnlineTime",realOntime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        PutData(linkedHashMap);
    }

    private static void startTimerTask()
    {
        if (!taskIsStart) {
            taskIsStart = true;
            if(timer == null)timer = new Timer();

            if(timerTask == null){
                timerTask = new TimerTask() {
                    public void run() { refreshdata();}
                };
            }

            // The first run is immediate, then every 30,000 ms on the Timer's own thread;
            // taskIsStart keeps a second init from scheduling the task again.
            timer.schedule(timerTask, 0, 30000);
            Log.d(SDKConfig.TAG, "refresh startTimerTask start ");
        }
    }

    public static String LinkedHashMapToString( LinkedHashMap<?,?> map)
    {
        StringBuffer strBuff = new StringBuffer();
        Iterator<?> it = map.entrySet().iterator();
        while(it.hasNext())
        {
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) it.next();
            // Example: {a=1, b=null} becomes "a=1,b=". Keys and values must not contain "," or
            // "=", because these are not escaped and would split differently when read back.
            strBuff.append(entry.getKey().toString())
                    .append("=")
                    .append(entry.getValue() == null ? "" : entry.getValue().toString())
                    .append(it.hasNext() ? "," : "");
        }
        return strBuff.toString();
    }

    public static Map StringToLinkedHashMap(String Str){
        LinkedHashMap<String , Object> map = new LinkedHashMap<String,Object>();
        StringTokenizer st_top = new StringTokenizer(Str,",");
        while(st_top.hasMoreTokens())
        {
            StringTokenizer st_line = new StringTokenizer(st_top.nextToken(),"=");
            // Example: "a=1,b=" gives {a="1", b=""}, so every value comes back as a String.
            map.put(st_line.nextToken(), st_line.hasMoreTokens() ? st_line.nextToken() : "");
        }
        return map;
    }

    private static StringBuffer getRequestData(ArrayList<LinkedHashMap<String, Object>> dataList, String enc) {
        StringBuffer stringBuffer = new StringBuffer();
        try {
            for (LinkedHashMap<String, Object> item : dataList) {
                for (Map.Entry<String, Object>entry : item.entrySet()) {
                    stringBuffer.append(entry.getValue() == null ? "" : entry.getValue().toString()).append("|");
                }
                // Replaces the trailing "|" with a newline, so {a=1,b=2} gives "1|2\n".
                stringBuffer.replace(stringBuffer.length() - 1, stringBuffer.length(), "\n");
            }
            LogUtil.d("Dsv2Trackstat", "====" + stringBuffer.toString());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuffer;
    }
}
