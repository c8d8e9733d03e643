package com.miriren.android.frame.bean;

/**
 * A notice of the e-wallet's activities, shown at most once every six hours.
 */
public class NoticeRecordData {
    public String title;
    public String body;
}
