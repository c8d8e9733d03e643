package com.tencent.qcloud.core.auth;

import com.tencent.cos.xml.exception.CosXmlClientException;

/*
 * Stand-in for the Tencent object storage (COS) SDK, which no registry serves: called members only.
 * Objects are stored with, and read back from, the object-storage stand-in of the server under
 * ServerAddress "/cos/<bucket>/<key>", with the session token of the temporary credentials.
 */
public abstract class BasicLifecycleCredentialProvider {

    private QCloudLifecycleCredentials credentials;

    protected abstract QCloudLifecycleCredentials fetchNewCredentials() throws CosXmlClientException;

    /** The credentials, fetched anew once they have expired. */
    public synchronized QCloudLifecycleCredentials getCredentials() throws CosXmlClientException {
        if (credentials == null || credentials.getEndTime() < System.currentTimeMillis() / 1000) {
            credentials = fetchNewCredentials();
        }
        return credentials;
    }
}
