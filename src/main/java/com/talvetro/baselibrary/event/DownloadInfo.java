package com.talvetro.baselibrary.event;

/** Event: The app's login succeeded (token saved). */
public class DownloadInfo {
}
