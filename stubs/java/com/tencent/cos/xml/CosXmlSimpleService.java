package com.tencent.cos.xml;

import android.content.Context;

import com.ixlavik.config.ServerAddress;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlProgressListener;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.tencent.cos.xml.model.object.PutObjectResult;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/*
 * Stand-in for the Tencent object storage (COS) SDK, which no registry serves: called members only.
 * Objects are stored with, and read back from, the object-storage stand-in of the server under
 * ServerAddress "/cos/<bucket>/<key>", with the session token of the temporary credentials.
 */
public class CosXmlSimpleService {

    private final CosXmlServiceConfig config;
    private final BasicLifecycleCredentialProvider credentialProvider;

    public CosXmlSimpleService(Context context, CosXmlServiceConfig config, BasicLifecycleCredentialProvider credentialProvider) {
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    /**
     * Where an object of the bucket lives. A cosPath given as the path of one of this storage's
     * access urls ("/cos/<bucket>/<key>", as the service's own host would give "/<key>") names the
     * object at that key.
     */
    public String objectUrl(String bucket, String cosPath) {
        String prefix = "/cos/" + bucket + "/";
        if (cosPath.startsWith(prefix)) {
            cosPath = cosPath.substring(prefix.length());
        }
        return ServerAddress.url("/cos/") + bucket + "/" + (cosPath.startsWith("/") ? cosPath.substring(1) : cosPath);
    }

    /** Uploads the request's file; blocks until the storage has answered. */
    public PutObjectResult putObject(PutObjectRequest request) throws CosXmlClientException, CosXmlServiceException {
        File file = new File(request.getSrcPath());
        String url = objectUrl(request.getBucket(), request.getCosPath());
        HttpURLConnection connection = open(url, "PUT");
        connection.setDoOutput(true);
        connection.setFixedLengthStreamingMode(file.length());
        try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
            copy(in, out, file.length(), request.getProgressListener());
        } catch (IOException e) {
            throw new CosXmlClientException(e.toString());
        }
        PutObjectResult result = new PutObjectResult();
        result.httpCode = answer(connection);
        result.accessUrl = url;
        return result;
    }

    /** Uploads on a thread of its own; the listener hears on that thread. */
    public void putObjectAsync(final PutObjectRequest request, final CosXmlResultListener listener) {
        new Thread(() -> {
            try {
                listener.onSuccess(request, putObject(request));
            } catch (CosXmlClientException e) {
                listener.onFail(request, e, null);
            } catch (CosXmlServiceException e) {
                listener.onFail(request, null, e);
            }
        }, "cos-put").start();
    }

    /** Downloads an object into the given file. */
    public CosXmlResult getObject(String bucket, String cosPath, File saveTo, CosXmlProgressListener listener)
            throws CosXmlClientException, CosXmlServiceException {
        String url = objectUrl(bucket, cosPath);
        HttpURLConnection connection = open(url, "GET");
        CosXmlResult result = new CosXmlResult();
        result.httpCode = answer(connection);
        result.accessUrl = url;
        saveTo.getParentFile().mkdirs();
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(saveTo)) {
            copy(in, out, connection.getContentLengthLong(), listener);
        } catch (IOException e) {
            throw new CosXmlClientException(e.toString());
        }
        return result;
    }

    private HttpURLConnection open(String url, String method) throws CosXmlClientException {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("x-cos-security-token", credentialProvider.getCredentials().getToken());
            connection.setRequestProperty("x-cos-appid", String.valueOf(config.getAppid()));
            return connection;
        } catch (IOException e) {
            throw new CosXmlClientException(e.toString());
        }
    }

    private static int answer(HttpURLConnection connection) throws CosXmlClientException, CosXmlServiceException {
        try {
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                throw new CosXmlServiceException(code, connection.getResponseMessage());
            }
            return code;
        } catch (IOException e) {
            throw new CosXmlClientException(e.toString());
        }
    }

    private static void copy(InputStream in, OutputStream out, long total, CosXmlProgressListener listener) throws IOException {
        byte[] buffer = new byte[8192];
        long done = 0;
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
            done += n;
            if (listener != null) {
                listener.onProgress(done, total);
            }
        }
    }
}
