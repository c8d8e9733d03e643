package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.CosXmlSimpleService;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

import java.io.File;

/*
 * Stand-in for the Tencent object storage (COS) SDK, which no registry serves: called members only.
 * Objects are stored with, and read back from, the object-storage stand-in of the server under
 * ServerAddress "/cos/<bucket>/<key>", with the session token of the temporary credentials.
 */
public class COSXMLDownloadTask extends COSXMLTask {

    private final CosXmlSimpleService service;
    private final File saveTo;

    COSXMLDownloadTask(CosXmlSimpleService service, String bucket, String cosPath, File saveTo) {
        super(new CosXmlRequest(bucket, cosPath) {
        });
        this.service = service;
        this.saveTo = saveTo;
    }

    @Override
    protected CosXmlResult transfer() throws CosXmlClientException, CosXmlServiceException {
        return service.getObject(request.getBucket(), request.getCosPath(), saveTo, progressListener);
    }
}
