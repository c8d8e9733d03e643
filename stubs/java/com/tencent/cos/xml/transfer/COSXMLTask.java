package com.tencent.cos.xml.transfer;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;

/*
 * Stand-in for the Tencent object storage (COS) SDK, which no registry serves: called members only.
 * Objects are stored with, and read back from, the object-storage stand-in of the server under
 * ServerAddress "/cos/<bucket>/<key>", with the session token of the temporary credentials.
 */
public abstract class COSXMLTask {

    protected CosXmlProgressListener progressListener;
    protected CosXmlResultListener resultListener;
    protected TransferStateListener stateListener;
    protected final CosXmlRequest request;

    protected COSXMLTask(CosXmlRequest request) {
        this.request = request;
    }

    public void setCosXmlProgressListener(CosXmlProgressListener listener) {
        this.progressListener = listener;
    }

    public void setCosXmlResultListener(CosXmlResultListener listener) {
        this.resultListener = listener;
    }

    public void setTransferStateListener(TransferStateListener listener) {
        this.stateListener = listener;
    }

    protected abstract CosXmlResult transfer() throws CosXmlClientException, CosXmlServiceException;

    /** Runs once the caller has had the chance to set its listeners. */
    void start() {
        new Thread(() -> {
            state(TransferState.IN_PROGRESS);
            try {
                CosXmlResult result = transfer();
                state(TransferState.COMPLETED);
                if (resultListener != null) {
                    resultListener.onSuccess(request, result);
                }
            } catch (CosXmlClientException e) {
                state(TransferState.FAILED);
                if (resultListener != null) {
                    resultListener.onFail(request, e, null);
                }
            } catch (CosXmlServiceException e) {
                state(TransferState.FAILED);
                if (resultListener != null) {
                    resultListener.onFail(request, null, e);
                }
            }
        }, "cos-transfer").start();
    }

    private void state(TransferState state) {
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }
}
