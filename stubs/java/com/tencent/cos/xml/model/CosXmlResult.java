package com.tencent.cos.xml.model;

/*
 * Stand-in for the Tencent object storage (COS) SDK, which no registry serves: called members only.
 * Objects are stored with, and read back from, the object-storage stand-in of the server under
 * ServerAddress "/cos/<bucket>/<key>", with the session token of the temporary credentials.
 */
public class CosXmlResult {

    public int httpCode;
    /** Where the object can be read. */
    public String accessUrl;

    public String printResult() {
        return httpCode + " " + accessUrl;
    }
}
