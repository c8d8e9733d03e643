package com.tencent.cos.xml.transfer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.model.object.PutObjectRequest;

import java.io.File;

/*
 * Stand-in for the Tencent object storage (COS) SDK, which no registry serves: called members only.
 * Objects are stored with, and read back from, the object-storage stand-in of the server under
 * ServerAddress "/cos/<bucket>/<key>", with the session token of the temporary credentials.
 */
public class TransferManager {

    private final CosXmlSimpleService service;

    public TransferManager(CosXmlSimpleService service, TransferConfig config) {
        this.service = service;
    }

    /** Starts uploading srcPath to the bucket's cosPath (uploadId: a multipart upload to resume). */
    public COSXMLUploadTask upload(String bucket, String cosPath, String srcPath, String uploadId) {
        COSXMLUploadTask task = new COSXMLUploadTask(service, new PutObjectRequest(bucket, cosPath, srcPath));
        later(task);
        return task;
    }

    /** Starts downloading the bucket's cosPath into saveDirPath/savedFileName. */
    public COSXMLDownloadTask download(Context context, String bucket, String cosPath, String saveDirPath, String savedFileName) {
        COSXMLDownloadTask task = new COSXMLDownloadTask(service, bucket, cosPath, new File(saveDirPath, savedFileName));
        later(task);
        return task;
    }

    private static void later(COSXMLTask task) {
        Looper looper = Looper.myLooper();
        if (looper != null) {
            new Handler(looper).post(task::start);
        } else {
            task.start();
        }
    }
}
