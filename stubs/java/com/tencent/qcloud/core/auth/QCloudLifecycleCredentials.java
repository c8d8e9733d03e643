package com.tencent.qcloud.core.auth;

/*
 * Stand-in for the Tencent object storage (COS) SDK, which no registry serves: called members only.
 * Objects are stored with, and read back from, the object-storage stand-in of the server under
 * ServerAddress "/cos/<bucket>/<key>", with the session token of the temporary credentials.
 */
public interface QCloudLifecycleCredentials {

    String getSecretId();

    /** The temporary session token the storage checks. */
    String getToken();

    /** Seconds since 1970 after which the credentials no longer sign. */
    long getEndTime();
}
