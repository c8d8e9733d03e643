package com.d.a.a.udid;

/**
 * Hears once of each UdidUtil.fetchUdid: the id it resolved and kept, or the error.
 */
public interface UdidResultListener {
    void onResult(UdidResult result);
}
