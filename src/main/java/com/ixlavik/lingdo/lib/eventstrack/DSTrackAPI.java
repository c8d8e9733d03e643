/*
 * Records app-usage and custom events as "name:key=value,..." strings, queues them in memory and
 * posts them in one batch to a fixed HTTP endpoint once no new event has arrived for a set delay.
 * A lazily created singleton holds all state, and the public static methods forward to private
 * instance methods, most of them only when debug mode is off. initAppTrack is meant to run on each
 * launch before other calls: it loads preferences, reads device details and stored open
 * timestamps, computes day, week, month and year indexes, and emits lifecycle events (new,
 * current, session, active, return, year, month, week). Stored values go to the default
 * SharedPreferences and, when external storage is mounted and write permission is granted, also to
 * DSPropertiesUtil. Each queued event reschedules a TimerTask, and postData drains the queue on
 * the timer thread.
 */
package com.ixlavik.lingdo.lib.eventstrack;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class DSTrackAPI {
    /**
     * Inclusive day count between last open and today that triggers a return event; last open on
     * UTC day 100 and today on day 113 give 113-100+1 = 14, which fires it.
     */
    private final static Integer RETURN_USER_INTERVAL = 14;
    /**
     * The active event fires when today's open count equals this value exactly, so it fires at
     * most once per UTC day.
     */
    private final static Integer ACTIVE_USER_OPEN_COUNT = 3;
    /**
     * Cap on entries kept for the e_path trail, including the leading "start" marker.
     */
    private final static Integer MAX_EVENT_HISTORY_COUNT = 10;
    private final static String DSTRACKVERSION_STRING = "1.1.0";
    private final static String POST_METHOD_STRING = "c";
    private final static String DOMAIN_STRING = "tracker.example:90";

    private final static String CONTYPE_STRING = "http";
    private static DSTrackAPI instance = null;

    /**
     * Pending event strings shared by the caller thread and the timer thread; both sides lock on
     * this list before touching it.
     */
    private List<String> _eventList = new ArrayList<String>();
    /**
     * Names of events tracked with history enabled, in order, beginning with "start" whenever the
     * list is empty.
     */
    private List<String> _eventHistory = new ArrayList<String>();
    private Integer _totalEventCount = 0;
    /**
     * Milliseconds of quiet after the last event before the queue is posted.
     */
    private long _delay = 1000;
    private Timer timer = new Timer();
    /**
     * The currently scheduled post; replaced by every new event.
     */
    private TimerTask task = null;

    /**
     * Set lazily by _initAppTrack or _endAppTrack; _getValue and _setValue depend on it.
     */
    private SharedPreferences prefernecces = null;
    private boolean canReadWriteSDCard = false;

    private boolean isInDebugMode = false;

    /**
     * Index fields start at 1 and stay there for a first open; _initAppTrack and
     * _trackWeekMonthYearData overwrite them for returning users.
     */
    private Integer day_index = 1;
    private Integer week_index = 1;
    private Integer month_index = 1;
    private Integer year_index = 1;

    /**
     * Replaced by the stored or newly created 8-character id during _initAppTrack.
     */
    private String shortUUID = "UNDEFINE";
    private String brandString = "UNDEFINE";
    private String modelString = "UNDEFINE";
    private String newModelString = "UNDEFINE";
    private String versionString="UNDEFINE";
    private String displayString = "UNDEFINE";
    private String networkTypeString = "UNDEFINE";
    private String channelString = "UNDEFINE";
    private String version_nameString = "UNDEFINE";

    /**
     * Preference key names; _initAppTrack prefixes the first four with the app key so counters for
     * different keys stay apart.
     */
    private String first_open = "first_open";
    private String last_open = "last_open";
    private String open_index = "open_index";
    private String today_index = "today_index";
    private String last_city = "last_city";
    private String shortuuid_str = "short_uuid";
    private String track_sdk_version = "track_sdk_version";

    /**
     * Used by the public trackEvent overloads to prepend a prefix to custom event names.
     */
    private String prefixString = "";
    private boolean isAddingPrefix = false;

    private static final String DEFAULT_JOIN_SEPARATOR = ";";


    /**
     * Emits "<key>_active:day_index=N,uuid=X" without adding it to the e_path history.
     */
    private void _activeTrack(Context context, String evenkey){
        String key = evenkey;

        String remedy = key.concat("_active");

        remedy = remedy.concat(":").concat("day_index=").concat(String.valueOf(this.day_index))
                .concat(",uuid=").concat(shortUUID);
        _trackEvent(remedy, false);

    }

    /**
     * Appends the name part of an event (before ':') to the event path history,
     * keeping at most MAX_EVENT_HISTORY_COUNT entries and skipping direct repeats.
     *
     * @param eventKey
     */
    private void _addEventKey(String eventKey) {
        if (eventKey == null || eventKey.length() == 0)
            return;

        // Trims oldest entries before the possible add below, so the list never exceeds
        // MAX_EVENT_HISTORY_COUNT entries.
        while (this._eventHistory.size() >= MAX_EVENT_HISTORY_COUNT) {
            this._eventHistory.remove(0);
        }
        if (this._eventHistory.size() == 0) {
            this._eventHistory.add("start");
        }
        // The incoming key is the full event string, so only the part before the first ':' is kept
        // as the event name.
        String[] strarr = eventKey.split(":");
        // Direct repeats of the last name are skipped, and _totalEventCount counts only names
        // actually added.
        if (strarr.length > 0 && (!DSTrackAPI.this._eventHistory.get(this._eventHistory.size() - 1).equals(strarr[0]))) {
            DSTrackAPI.this._eventHistory.add(strarr[0]);
            this._totalEventCount += 1;
        }
    }
    /**
     * Emits the daily "current" event with all period indexes; _initAppTrack calls it on the first
     * open of each UTC day.
     */
    private void _currentTrack(Context context, String eventKey){
        String key = eventKey;
        String remedy2 = key.concat("_current");

        remedy2 = remedy2.concat(":").concat("day_index=").concat(String.valueOf(this.day_index))
                .concat(",week_index=").concat(String.valueOf(this.week_index))
                .concat(",month_index=").concat(String.valueOf(this.month_index));
        // City is optional and added only when a stored value exists.
        String city = this._getValue(this.last_city);
        if (city!=null) {
            remedy2 = remedy2.concat(",city=").concat(newURLEncodeString(city));
        }
        if (this.version_nameString!=null) {
            remedy2 = remedy2.concat(",ver=").concat(newURLEncodeString(this.version_nameString));
        }
        // long_uuid is the URL-encoded "<device uuid>:<short uuid>" pair.
        remedy2 = remedy2.concat(",long_uuid=").concat(newURLEncodeString(getUUID(context).concat(":").concat(shortUUID)))
                .concat(",uuid=").concat(shortUUID);

        _trackEvent(remedy2, false);

    }
    /**
     * Emits an end event carrying the session length measured from the last_open timestamp written
     * by the latest _initAppTrack.
     */
    private void _endAppTrack(Context context, String appKey){
        if (context==null || appKey == null) return;
        if (prefernecces==null) {
            prefernecces=PreferenceManager.getDefaultSharedPreferences(context);
        }
        canReadWriteSDCard = canReadWriteSDCard(context);

        String key = appKey;
        String remedy=key.concat("_end");

        String last_open_key=key.concat("_last_open");
        long last_open_value=0;

        long secs=0;
        // If the stored timestamp is missing or not a number, parsing throws and secs stays 0.
        String last_open_str=_getValue(last_open_key);
        try {
            last_open_value=Long.valueOf(last_open_str);
            long now=System.currentTimeMillis();
            long intervel=(now-last_open_value) / 1000;
            long rate=15;
            // Rounds up to the next multiple of 15 and bumps exact multiples too: 31 s gives
            // (2+1)*15 = 45, 30 s gives 45, and 0 s gives 15.
            intervel = (intervel/rate+1)*rate;
            secs=intervel;
        } catch (Exception e) {

        }
        try {
            // The end event reports the history and count but is itself not added to history.
            remedy = remedy.concat(":").concat("interval=").concat(String.valueOf(secs))
                    .concat(",total_event=").concat(String.valueOf(this._totalEventCount))
                    .concat(",e_path=").concat(getHistoryString())
                    .concat(",day_index=").concat(String.valueOf(this.day_index))
                    .concat(",uuid=").concat(shortUUID);

            _trackEvent(remedy, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private boolean _getDebugMode() {
        return isInDebugMode;
    }
    private boolean _getIsPrefix() {
        return this.isAddingPrefix;
    }
    private String _getPrefixString() {
        return this.prefixString;
    }
    /**
     * Looks in preferences first, then falls back to DSPropertiesUtil when storage is usable;
     * returns null when neither has the key and "" when any step throws, for example before
     * preferences are loaded.
     */
    private String _getValue(String key) {
        String tmp;
        try {
            tmp=this.prefernecces.getString(key, null);
            if ((tmp==null) && canReadWriteSDCard) {
                tmp=DSPropertiesUtil.getInstance().getValue(key);
            }
        } catch (Exception e) {

            tmp="";
            e.printStackTrace();
        }
        return tmp;
    }
    private void _initAppTrack(Context context, String appKey, String channel) {
        try {
            // History and count reset on every init, even when the arguments are null.
            this._eventHistory.clear();
            this._totalEventCount = 0;
            if (context==null || appKey == null) return;
            if (prefernecces==null) {
                prefernecces=PreferenceManager.getDefaultSharedPreferences(context);
            }
            canReadWriteSDCard = canReadWriteSDCard(context);

            // Stored already encoded, because _trackEvent appends it to every event.
            this.channelString = "channel="+newURLEncodeString(channel);
            this.first_open = appKey.concat("_first_open");
            this.last_open = appKey.concat("_last_open");
            this.open_index = appKey.concat("_open_index");
            this.today_index = appKey.concat("_today_index");
            this.last_city = "last_city";
            this.shortuuid_str = "short_uuid";

            brandString = getDeviceBrand();
            modelString = getDeviceModel();
            newModelString = String.format("%s/%s", brandString, modelString);
            versionString = getDeviceOSVersion();
            displayString = getDisplayMetrics(context);
            networkTypeString = getNetworkType(context);
            version_nameString = getVersionName(context);

            // The short id is created once and persisted, so it stays the same across launches
            // while storage is kept.
            this.shortUUID = _getValue(shortuuid_str);
            if (this.shortUUID == null){
                this.shortUUID = createShortUUID(8);
                _setValue(shortuuid_str, this.shortUUID);
            }

            DSTrackAPI.this._getValue(DSTrackAPI.this.last_city);

            // A missing first_open marks a new user; _newUserTrack then writes first_open,
            // last_open and both counters as 1, and the other events use the current index fields.
            String first_open_value=_getValue(DSTrackAPI.this.first_open);
            if (first_open_value==null) {
                _newUserTrack(context, appKey);
                _currentTrack(context, appKey);
                _sessionTrack(context, appKey, 1,1);
                _yearTrack(context, appKey);
                _monthTrack(context, appKey);
                _weekTrack(context, appKey);
            } else {

                Long today = System.currentTimeMillis();
                String last_open_value=_getValue(DSTrackAPI.this.last_open);
                String open_index_value=_getValue(DSTrackAPI.this.open_index);
                String today_index_value=_getValue(DSTrackAPI.this.today_index);
                // If any stored value is missing or not a number, parsing throws and the outer
                // catch ends init without saving.
                Long firstopen=Long.valueOf(first_open_value);
                Long lastopen=Long.valueOf(last_open_value);
                Integer openindex=Integer.valueOf(open_index_value);
                Integer todayindex=Integer.valueOf(today_index_value);
                if (today < firstopen){
                    DSTrackAPI.this.day_index = 1;
                } else {
                    // Counts UTC calendar days inclusively: first open on day 19000 and today on
                    // day 19002 give 3; a clock earlier than first open gives 1.
                    DSTrackAPI.this.day_index = (int) (today/86400000 - firstopen/86400000 +1);
                }

                // open_index counts opens across all days, today_index only opens on the current
                // UTC day.
                openindex+= 1;

                // Must run before _currentTrack below, since it sets the week and month indexes
                // that event reports.
                _trackWeekMonthYearData(context, appKey, channel, firstopen, lastopen, today);

                if (today/86400000 == lastopen/86400000)
                {
                    todayindex+=1;
                    if (todayindex == ACTIVE_USER_OPEN_COUNT)
                    {

                        _activeTrack(context, appKey);
                    }

                }
                else
                {
                    // Inclusive UTC day count since last open; last open on day 100 and today on
                    // day 101 give 2.
                    int newintervel = 1;
                    if (today < lastopen) {
                        newintervel = 1;
                    } else {
                        newintervel = (int) (today/86400000 - lastopen/86400000 +1);
                    }
                    todayindex=1;
                    _currentTrack(context, appKey);
                    if (newintervel >= RETURN_USER_INTERVAL)
                    {

                        _returnTrack(context, appKey);
                    }
                }

                // The updated counters are passed in because they are stored only after this call.
                _sessionTrack(context, appKey, openindex,todayindex);

                // Rewriting first_open, and last_city below, copies a value found only in the
                // properties file back into preferences.
                _setValue(DSTrackAPI.this.first_open, first_open_value);
                _setValue(DSTrackAPI.this.last_open, String.valueOf(today));
                _setValue(DSTrackAPI.this.open_index, String.valueOf(openindex));
                _setValue(DSTrackAPI.this.today_index, String.valueOf(todayindex));

                String last_city_value=_getValue(DSTrackAPI.this.last_city);
                if (last_city_value!=null) {
                    _setValue(DSTrackAPI.this.last_city, last_city_value);
                }
            }
            // Runs for new and returning users alike once the stored values are updated.
            _save();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Emits "<key>_month" with the month index counted from the first open.
     */
    private void _monthTrack(Context context, String appKey){

        String key=appKey;
        String remedy=key.concat("_month");

        remedy = remedy.concat(":").concat("month_index=").concat(String.valueOf(this.month_index))
                .concat(",day_index=").concat(String.valueOf(this.day_index))
                .concat(",uuid=").concat(shortUUID);
        _trackEvent(remedy, false);


    }
    /**
     * Emits the new-user event with device details, then seeds the stored timestamps and counters
     * that later launches read.
     */
    private void _newUserTrack(Context context, String evenKey){

        String key = evenKey;
        String remedy = key.concat("_new");
        remedy = remedy.concat(":").concat("uuid=").concat(shortUUID)
                .concat(",device_model=").concat(newURLEncodeString(newModelString))
                .concat(",os_ver=").concat(newURLEncodeString(versionString))
                .concat(",display=").concat(newURLEncodeString(displayString));
        _trackEvent(remedy, false);

        // Timestamps are stored as decimal millisecond strings, parsed back with Long.valueOf on
        // later opens.
        _setValue(first_open,String.format("%d",System.currentTimeMillis()));
        _setValue(last_open,String.format("%d",System.currentTimeMillis()));
        _setValue(open_index,"1");
        _setValue(today_index,"1");

        // Storing the SDK version here means the next open skips the version==1 path in
        // _trackWeekMonthYearData.
        _setValue(this.track_sdk_version,DSTRACKVERSION_STRING);
    }
    /**
     * Emits "<key>_return:uuid=X", which is not added to history.
     */
    private void _returnTrack(Context context, String appKey){

        String key = appKey;
        String remedy = key.concat("_return");

        remedy = remedy.concat(":").concat("uuid=").concat(shortUUID);

        _trackEvent(remedy, false);

    }

    /**
     * Preference values are applied in _setValue; this also saves the properties copy when
     * external storage is usable.
     */
    private void _save() {
        try {
            this.prefernecces.edit().commit();
            if (canReadWriteSDCard) {
                DSPropertiesUtil.getInstance().save();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Emits the per-open session event with both open counters, network type and, when stored,
     * city.
     */
    private void _sessionTrack(Context context, String appKey,Integer open_index, Integer today_index){

        String key = appKey;
        String remedy=key.concat("_session");
        String cityString = null;
        cityString = _getValue(this.last_city);

        remedy = remedy.concat(":").concat("open_index=").concat(String.valueOf(open_index))
                .concat(",today_index=").concat(String.valueOf(today_index))
                .concat(",day_index=").concat(String.valueOf(this.day_index))
                .concat(",uuid=").concat(shortUUID)
                .concat(",network=").concat(newURLEncodeString(networkTypeString));
        if (cityString!=null) {
            remedy = remedy.concat(",city=").concat(newURLEncodeString(cityString));
        }

        _trackEvent(remedy, false);
    }

    private void _setDebugMode(boolean mode) {
        isInDebugMode = mode;
    }
    private void _setDelayPostTime(long delay)
    {
        // Negative delays are clamped, so -500 becomes 0.
        _delay=Math.max(delay, 0);
    }
    /**
     * Writes go to preferences with the asynchronous apply() and are mirrored to DSPropertiesUtil
     * when storage is usable.
     */
    private void _setValue(String key, String value) {
        try {
            this.prefernecces.edit().putString(key, value).apply();
            if (canReadWriteSDCard) {
                DSPropertiesUtil.getInstance().setValue(key, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a custom event from a map: each key and value is URL-encoded, then e_path, day_index
     * and uuid follow, e.g. "win" with {"lvl":"3"} gives
     * "win:lvl=3,e_path=start,day_index=1,uuid=X" on day 1 with empty history. HashMap order
     * decides the parameter order.
     */
    private void _trackEvent(final String event_key, HashMap<String, String> argv) {

        try {
            String remedy=event_key;
            // A null or empty map falls through to the plain overload, which adds the same
            // trailing fields.
            if(argv==null || argv.isEmpty())
            {
                _trackEvent(event_key);
                return;
            }
            Iterator<java.util.Map.Entry<String, String>>  iter = argv.entrySet().iterator();
            List<String> list = new ArrayList<String>();
            while(iter.hasNext()){
                java.util.Map.Entry<String, String> entry = iter.next();
                String key = newURLEncodeString(entry.getKey());

                String value =newURLEncodeString(entry.getValue());
                list.add(key.concat("=").concat(value));
            }
            // e_path shows the history before this event, since the final overload adds it
            // afterwards.
            list.add("e_path=".concat(getHistoryString()));
            list.add("day_index=".concat(String.valueOf(this.day_index)));
            list.add("uuid=".concat(shortUUID));

            String join = join(list, ",");

            remedy = remedy.concat(":").concat(join);
            _trackEvent(remedy, true);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    /**
     * Plain custom events get e_path, day_index and uuid appended and are added to history.
     */
    private void _trackEvent(final String event_key) {
        _trackEvent(event_key.concat(":e_path=").concat(getHistoryString()).concat(",day_index=").concat(String.valueOf(this.day_index)).concat(",uuid=")
                .concat(shortUUID), true);
    }
    /**
     * Final step for every event: appends channel and app version, queues the string, optionally
     * records history and reschedules the post.
     */
    private void _trackEvent(final String event_key,Boolean isAddEventHistory) {
        try {
            String key = event_key.concat(",").concat(channelString);
            if (version_nameString!=null) {
                key=key.concat(",ver=").concat(newURLEncodeString(version_nameString));
            }
            try {
                _getValue("last_city");
            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.i("System.track", key);
            synchronized (_eventList) {
                _eventList.add(key);
            }
            // Only custom events and payments pass true; lifecycle events pass false and never
            // appear in e_path.
            if (isAddEventHistory) {
                _addEventKey(key);
            }

            // restart the delay so queued events are posted together
            if (task != null) {
                task.cancel();
            }
            // A fresh task is needed because a cancelled TimerTask cannot be scheduled again.
            task = DSTrackAPI.this.new myTask();
            // Each event pushes the post back by _delay, so a steady stream of events faster than
            // the delay is posted only after a gap.
            timer.schedule(task, _delay);

        }catch (Exception e) {
            // Failures are only logged; the event may or may not already be queued.
            Log.w("System.track", "Error in post data.");
        }

    }
    /**
     * Emits "<appkey>_pay" with the URL-encoded amount and adds it to history.
     */
    private void _trackPayment(String appkey, String amount) {
        String key  = appkey;
        String remedy = key.concat("_pay");

        remedy = remedy.concat(":amount=").concat(newURLEncodeString(amount))
                .concat(",e_path=").concat(getHistoryString())
                .concat(",day_index=").concat(String.valueOf(this.day_index))
                .concat(",uuid=").concat(shortUUID);

        _trackEvent(remedy, true);
    }

    /**
     * Computes the year, month and week indexes counted from the first open and
     * tracks year/month/week events when a new period has started since the last open.
     *
     * @param context
     * @param appkey
     * @param channel
     * @param first_open
     * @param last_open
     * @param today
     */
    private void _trackWeekMonthYearData(Context context, String appkey, String channel, Long first_open, Long last_open, Long today)
    {

        // These calendars use the default time zone, while day_index uses UTC day numbers.
        Calendar fcal = Calendar.getInstance();
        fcal.setTimeInMillis(first_open);

        Calendar lcal = Calendar.getInstance();
        lcal.setTimeInMillis(last_open);

        Calendar tcal = Calendar.getInstance();
        tcal.setTimeInMillis(today);

        Integer fyear = fcal.get(Calendar.YEAR);
        Integer lyear = lcal.get(Calendar.YEAR);
        Integer tyear = tcal.get(Calendar.YEAR);

        Integer fmonth = fcal.get(Calendar.MONTH);
        Integer lmonth = lcal.get(Calendar.MONTH);
        Integer tmonth = tcal.get(Calendar.MONTH);

        // Changes since the last open: last open in month 11 of a year and today in month 0 of the
        // next give year_intervel 1 and month_intervel 12+0-11 = 1.
        Integer year_intervel = tyear - lyear;
        Integer month_intervel = (year_intervel * 12)  + tmonth - lmonth;

        // Counted from the first open: first open in month 3 and today in month 1 of the next year
        // give month_index 1 + 12 - 3 + 1 = 11.
        DSTrackAPI.this.year_index = (tyear - fyear+1);
        DSTrackAPI.this.month_index = (tmonth + (tyear - fyear) * 12 - fmonth + 1);

        Integer firstWeekDay;
        Integer lastWeekDay;
        int result_week_interval = 0;

        int version = 0;

        // DAY_OF_WEEK runs 1 to 7, so subtracting value-1 from a local day number moves back to
        // the start of that week.
        firstWeekDay = fcal.get(Calendar.DAY_OF_WEEK);
        lastWeekDay = lcal.get(Calendar.DAY_OF_WEEK);

        // weeks are counted from the first day of the week containing the reference day
        int weekly_interval = (int) (localDay(tcal) - (localDay(lcal) - (lastWeekDay - 1))) / 7;

        // First open on local day 1000 with DAY_OF_WEEK 4 gives week start 997; today on day 1010
        // gives (1010-997)/7 = 1, so week_index is 2.
        result_week_interval = (int) (localDay(tcal) - (localDay(fcal) - (firstWeekDay - 1))) / 7;

        DSTrackAPI.this.week_index = result_week_interval+ 1;
        // A missing stored SDK version makes all three period events fire once and then stores the
        // version.
        String value = _getValue(DSTrackAPI.this.track_sdk_version);

        if (value == null) {
            _setValue(DSTrackAPI.this.track_sdk_version,DSTRACKVERSION_STRING);

            version = 1;
            _save();
        }

        if (version==1)
        {
            _yearTrack(context, appkey);
            _monthTrack(context, appkey);
            _weekTrack(context, appkey);
        }
        else
        {
            // Otherwise each period event fires only when today falls in a different year, month
            // or week than the last open.
            if (year_intervel != 0) {
                _yearTrack(context, appkey);
            }
            if (month_intervel != 0) {
                _monthTrack(context, appkey);
            }

            if (weekly_interval != 0)
                _weekTrack(context, appkey);
        }
    }

    /**
     * Shifts UTC millis by the zone and DST offsets before dividing, so days split at local
     * midnight; with a +8 h offset, 20:00 UTC already counts as the next day.
     */
    private static long localDay(Calendar cal) {
        long local = cal.getTimeInMillis() + cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
        return local / 86400000;
    }

    private void _weekTrack(Context context, String appKey){

        String key=appKey;
        String remedy=key.concat("_week");

        remedy = remedy.concat(":").concat("week_index=").concat(String.valueOf(this.week_index))
                .concat(",day_index=").concat(String.valueOf(this.day_index))
                .concat(",uuid=").concat(shortUUID);
        _trackEvent(remedy, false);

    }
    private void _yearTrack(Context context, String appKey){

        String key=appKey;
        String remedy=key.concat("_year");

        remedy = remedy.concat(":").concat("year_index=").concat(String.valueOf(this.year_index))
                .concat(",day_index=").concat(String.valueOf(this.day_index))
                .concat(",uuid=").concat(shortUUID);
        _trackEvent(remedy, false);

    }
    /**
     * True only when write permission is granted and external storage is mounted.
     */
    private boolean canReadWriteSDCard(Context context){
        boolean writeValue =  false;
        String status = Environment.getExternalStorageState();
        if (checkPermission(context,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if(Environment.MEDIA_MOUNTED.equals(status))
            {
                writeValue =  true;
            }
        }
        return writeValue;
    }
    private boolean checkPermission(Context context, String permName){
        PackageManager pm = context.getPackageManager();
        if ( pm.checkPermission(permName, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        else return false;
    }
    /**
     * Picks len characters from a 62-symbol alphabet; 8 characters give 62^8 combinations, and
     * uniqueness is not checked.
     */
    private  String createShortUUID(Integer len){
        String CANDIDATES="0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        Random random=new Random();
        StringBuilder uuid = new StringBuilder();
        for (int i = 0; i < len; i++) {
            uuid.append(CANDIDATES.charAt(random.nextInt(CANDIDATES.length())));
        }
        String uuidstring = uuid.toString();
        return uuidstring;
    }

    /**
     * Skipped in debug mode; reports the session length for this key.
     */
    public static void endAppTrack(Context context, String appkey){
        if (!getInstance()._getDebugMode())
        {
            getInstance()._endAppTrack( context, appkey);
        }
    }
    /**
     * Falls back to "Unknown" if reading the Build field throws.
     */
    private  String getDeviceBrand(){
        String brand = "Unknown";

        try {
            brand = android.os.Build.BRAND;
        } catch (Exception e) {
        }

        return brand;
    }
    private  String getDeviceModel(){
        String model=  "Unknown";

        try {
            model = android.os.Build.MODEL;
        } catch (Exception e) {
        }

        return model;
    }
    private  String getDeviceOSVersion(){
        String ver = "Unknown";
        try {
            ver = android.os.Build.VERSION.RELEASE;
        } catch (Exception e) {
        }
        return ver;
    }
    /**
     * Returns width "x" height in pixels, e.g. "1080x1920", or "Unknown" when reading fails.
     */
    private String getDisplayMetrics(Context context){
        String displayMetrics = "Unknown";

        try {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            int screenHeight = dm.heightPixels;
            int screenWidth = dm.widthPixels;


            displayMetrics=screenWidth + "x" + screenHeight;

        } catch (Exception e) {
            e.printStackTrace();
        }

        return displayMetrics;
    }

    /**
     * Joins history with "/" then URL-encodes it, so ["start","login"] becomes "start%2Flogin"; an
     * empty list is seeded with "start" first.
     */
    private String getHistoryString()
    {
        if (this._eventHistory.size() == 0) {
            this._eventHistory.add("start");
        }
        String historyString =  join(this._eventHistory,"/");
        return newURLEncodeString(historyString);
    }

    /**
     * Creation and lookup share the class lock, so concurrent first calls get one instance.
     */
    private static DSTrackAPI getInstance() {
        synchronized (DSTrackAPI.class) {
            if (instance == null) {
                instance = new DSTrackAPI();
            }
            return instance;
        }

    }
    /**
     * Returns the active network's type name, or the subtype name for mobile networks.
     * @param context
     * @return
     */
    private String getNetworkType(Context context)
    {
        String newworktype = "Unknown";
        try {
            ConnectivityManager cwjManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cwjManager.getActiveNetworkInfo();

            newworktype = "";
            if (activeNetwork!=null) {
                newworktype = activeNetwork.getTypeName();
            }
            // For mobile networks the subtype name, such as the radio technology, replaces the
            // type name.
            if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                newworktype = activeNetwork.getSubtypeName();
            }

        } catch (Exception e) {
            e.printStackTrace();
            newworktype = "Unknown";
        }



        return newworktype;
    }

    /**
     * Derives a UUID from the hash of ANDROID_ID and the hashes of device id and SIM serial;
     * without READ_PHONE_STATE those two strings stay empty, and a null id becomes the text "null"
     * through concatenation. Returns "" when any step throws.
     */
    private String getUUID(Context context){
        String deviceId = "" ;
        String simserial = "";
        try {
            TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
            //获取IMEI号
            if (checkPermission(context, Manifest.permission.READ_PHONE_STATE) ) {
                deviceId = deviceId + tm.getDeviceId();
                simserial = simserial + tm.getSimSerialNumber();
            }

            String androidid = ""+android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            UUID deviceUuid = new java.util.UUID(androidid.hashCode(), ((long)deviceId.hashCode() << 32) | simserial.hashCode());
            String uniqueId = deviceUuid.toString();

            return uniqueId;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }
    /**
     * Returns the app's versionName from the package manager, or "" when it is null.
     */
    private String getVersionName(Context context){
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;

        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String version = packageInfo.versionName;

        if (version==null) {
            version = "";
        }

        return version;
    }

    /**
     * Skipped in debug mode; call on each launch so indexes and lifecycle events are computed
     * before custom events use them.
     */
    public static void initAppTrack(Context context, String appKey, String channelID) {
        if (!DSTrackAPI.getInstance()._getDebugMode()) {
            DSTrackAPI.getInstance()._initAppTrack(context,appKey,channelID);
        }
    }
    /**
     * Null or empty lists give "", and a null separator falls back to ";"; ["a","b"] with ","
     * gives "a,b".
     */
    private static String join(List<String> string, String separator) {

        String join = "";
        if (string==null || string.size()==0) {
            return join;
        }
        if (separator== null) {
            separator = DEFAULT_JOIN_SEPARATOR;
        }
        StringBuilder builder = new StringBuilder();

        for (int i = 0; i < string.size(); i++) {

            builder.append(string.get(i));
            if (i!=string.size()-1) {
                builder.append(separator);
            }

        }
        join = builder.toString();

        return join;
    }

    /**
     * UTF-8 form encoding turns ',' into %2C, ':' into %3A and spaces into '+', so values cannot
     * break the event format; on an exception the input is returned, or "" when it is null.
     */
    private String newURLEncodeString(String string)
    {
        String encodeString = string;
        try {
            encodeString = URLEncoder.encode(encodeString, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            if (encodeString== null){
                encodeString = "";
            }
        }

        return encodeString;
    }
    /**
     * Runs on the timer thread: drains the queue under its lock, then sends outside the lock so
     * new events can queue meanwhile.
     */
    private void  postData() {
        String uri =String.format("%s://%s/%s",CONTYPE_STRING,DOMAIN_STRING,POST_METHOD_STRING );
        HttpPost request = new HttpPost(uri);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        synchronized (_eventList) {
            // All pending events go in one form field "e", joined by ';'.
            params.add(new BasicNameValuePair("e", join(_eventList, DEFAULT_JOIN_SEPARATOR)));

            _eventList.clear();
        }


        DefaultHttpClient client = new DefaultHttpClient();
        try {
            request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            HttpResponse response = client.execute(request);
            if (response.getStatusLine().getStatusCode() == 200) {
                String str = EntityUtils.toString(response.getEntity());
                System.out.println(str);
            } else {
                System.out.println("error code: "+response.getStatusLine().getStatusCode());

            }
        } catch (Exception e) {
            System.out.println(e.getMessage());
        } finally {
            // The client is created per post and shut down here whether the request succeeds or
            // fails.
            client.getConnectionManager().shutdown();
        }

    }
    /**
     * Prefix applies only to the public trackEvent overloads, not to lifecycle or payment events.
     */
    public static void setCustomEventPrefix(boolean isUsingPrefix, String prefixString) {
        getInstance()._setCustomEventPrefix(isUsingPrefix, prefixString);
    }
    /**
     * Debug mode skips init, end, custom and payment tracking.
     */
    public static void setDebugMode(boolean isDebug) {
        getInstance()._setDebugMode(isDebug);
    }
    /**
     * Takes effect for events queued after the call.
     */
    public static void setDelayPostTime(long time)
    {
        getInstance()._setDelayPostTime(time);
    }

    /**
     * Prepends the configured prefix when enabled, then queues the event with history.
     */
    public static void trackEvent(String event_name) {
        if (!getInstance()._getDebugMode()) {
            if (getInstance()._getIsPrefix()) {
                String newString = getInstance()._getPrefixString().concat(event_name);
                getInstance()._trackEvent(newString);
            } else {
                getInstance()._trackEvent(event_name);
            }
        }
    }
    /**
     * Same prefix handling as the plain overload, with the map encoded as parameters.
     */
    public static void trackEvent(String event_name, HashMap<String, String> argv) {
        if (!getInstance()._getDebugMode()) {
            if (getInstance()._getIsPrefix()) {
                String newString = getInstance()._getPrefixString().concat(event_name);
                getInstance()._trackEvent(newString, argv);
            } else {
                getInstance()._trackEvent(event_name, argv);
            }
        }
    }

    /**
     * Skipped in debug mode; the appkey becomes the event name prefix.
     */
    public static void trackPayment(String appkey, String amount) {

        if (!getInstance()._getDebugMode()) {
            getInstance()._trackPayment(appkey,amount);
        }

    }

    /**
     * A null or empty prefix disables prefixing whatever flag is passed.
     */
    public void _setCustomEventPrefix(boolean isUsingPrefix, String prefix){
        this.isAddingPrefix = isUsingPrefix;
        this.prefixString = prefix;
        if (this.prefixString==null||this.prefixString.length()==0) {
            this.isAddingPrefix = false;
        }
    }
    /**
     * Inner class so run() posts through this instance's queue; swallowing exceptions keeps one
     * failing post from ending the Timer thread and the later posts it would run.
     */
    private class myTask extends TimerTask {
        @Override
        public void run() {
            try {
                postData();
            } catch (Exception e) {
            }
        }
    }


}
