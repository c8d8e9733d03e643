package com.tencent.cos.xml.transfer;

/*
 * Stand-in for the Tencent object storage (COS) SDK, which no registry serves: called members only.
 * Objects are stored with, and read back from, the object-storage stand-in of the server under
 * ServerAddress "/cos/<bucket>/<key>", with the session token of the temporary credentials.
 */
public enum TransferState {
    WAITING, IN_PROGRESS, COMPLETED, FAILED
}
