package com.tencent.qcloud.core.auth;

/*
 * Stand-in for the Tencent object storage (COS) SDK, which no registry serves: called members only.
 * Objects are stored with, and read back from, the object-storage stand-in of the server under
 * ServerAddress "/cos/<bucket>/<key>", with the session token of the temporary credentials.
 */
public class SessionQCloudCredentials implements QCloudLifecycleCredentials {

    private final String secretId;
    private final String secretKey;
    private final String token;
    private final long startTime;
    private final long endTime;

    public SessionQCloudCredentials(String secretId, String secretKey, String token, long startTime, long endTime) {
        this.secretId = secretId;
        this.secretKey = secretKey;
        this.token = token;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public SessionQCloudCredentials(String secretId, String secretKey, String token, long endTime) {
        this(secretId, secretKey, token, System.currentTimeMillis() / 1000, endTime);
    }

    @Override
    public String getSecretId() {
        return secretId;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public long getEndTime() {
        return endTime;
    }
}
