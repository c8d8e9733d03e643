package com.miriren.android.frame.bean;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * The e-wallet's activities (ActivitiesRequester) and their notice.
 */
public class Activities {

    public ArrayList<Object> activityList;
    public NoticeRecordData noticeRecordData;

    /** The activities as the JSON text the e-wallet page shows ("activity_details"). */
    public String getActivityList() {
        return activityList == null ? null : new Gson().toJson(activityList);
    }
}
