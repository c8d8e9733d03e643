/*
 * Resolves a device id for a game and stores it. fetchUdid picks a source in order: the id cached
 * in preferences, then local resolution when there is no OAuth token, otherwise a signed GET whose
 * reply TokenUdidCallback handles. Every path ends in a UdidSaver, which caches and writes the
 * result. Local resolution tries the per-game file, then a shared secure file, then DeviceUtil.
 * The static initializer sets both paths once; they stay null if external storage was not mounted
 * when the class loaded.
 */
package com.d.a.a.udid;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.device.id.sdk.UdidCallback;
import com.device.id.sdk.util.DeviceUtil;
import com.device.id.sdk.util.PrefUtil;
import com.device.id.sdk.util.StringUtil;
import com.device.id.sdk.permission.PermissionUtil;
import com.ixlavik.config.ServerAddress;
import com.ixlavik.lingdo.utilities.basic.net.http.HttpManager;
import com.ixlavik.lingdo.utilities.basic.net.http.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

public final class UdidUtil {
    
    /**
     * Shared file that readSecureFile uses as the second local source; a null value turns that
     * source off.
     */
    private static String secureFilePath = null;
    
    /**
     * Directory prefix that ends in a separator, so fetchUdid can append the game id and .bat
     * directly.
     */
    private static String udidDirPath = null;
    
    static {
        // Runs once at class load, so mounting storage later does not fill in the paths.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            secureFilePath = Environment.getExternalStorageDirectory() + File.separator + ".skynet" + File.separator
                    + "securenew.bat";
            udidDirPath = Environment.getExternalStorageDirectory() + File.separator + ".SampleSdk" + File.separator;
        }
    }
    
    /**
     * Returns the whole file as text decoded with the platform default charset. Returns an empty
     * string when storage is unmounted, write permission is missing, the path is empty, the file
     * does not exist or a read fails.
     */
    private static String readFile(Context context, String filepath) {
        String content = "";
        if (isSdCardMounted() && PermissionUtil.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            
            if (!StringUtil.isEmpty(filepath)) {
                File file = new File(filepath);
                if (file.exists()) {
                    FileInputStream fis = null;
                    ByteArrayOutputStream baos = null;
                    try {
                        fis = new FileInputStream(file);
                        byte[] buffer = new byte[1024];
                        int len = fis.read(buffer);
                        baos = new ByteArrayOutputStream(1024);
                        // For example, a 2500-byte file is copied as 1024, 1024 and 452 bytes
                        // before read returns -1 and the loop ends.
                        while (len > 0) {
                            baos.write(buffer, 0, len);
                            len = fis.read(buffer);
                            
                        }
                        content = baos.toString();
                    }
                    catch (IOException e1) {
                        e1.printStackTrace();
                        content = "";
                    }
                    finally {
                        if (fis != null) {
                            try {
                                fis.close();
                            }
                            catch (IOException e) {
                            }
                        }
                        if (baos != null) {
                            try {
                                baos.close();
                            }
                            catch (IOException e) {
                            }
                        }
                    }
                }
            }
        }
        
        return content;
    }
    
    /**
     * Overwrites filePath with value, creating missing parent directories first. Does nothing when
     * storage is unmounted or write permission is missing; I/O errors are printed, not thrown, so
     * callers get no signal of failure.
     */
    static void writeFile(Context context, String value, String filePath) {
        if (isSdCardMounted() && PermissionUtil.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            File secureFile = new File(filePath);
            FileOutputStream fos = null;
            DataOutputStream dos = null;
            File parentDir = secureFile.getParentFile();
            if (parentDir != null && !parentDir.exists()) {
                parentDir.mkdirs();
            }
            try {
                if (!secureFile.exists()) {
                    secureFile.createNewFile();
                }
                
                fos = new FileOutputStream(secureFile);
                dos = new DataOutputStream(fos);
                // writeBytes keeps only the low eight bits of each char, so the text reads back
                // unchanged through readFile only for single-byte characters such as ASCII.
                dos.writeBytes(value);
            }
            catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                try {
                    if (dos != null) {
                        dos.flush();
                        // Closing dos also closes fos, so the later close of fos has nothing left
                        // to do.
                        dos.close();
                    }
                    
                    if (fos != null) {
                        fos.close();
                    }
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * The listener gets the final UdidResult through UdidSaver, and callback only travels inside
     * that result. When an id is already cached, the listener is called before this method
     * returns.
     */
    public static void fetchUdid(Context context, String gameId, String oauthToken, UdidCallback callback, UdidResultListener listener ) {
        if (StringUtil.isEmpty( gameId )) {
            // An empty game id is replaced with a fixed default, so the per-game path becomes
            // SAMPLEGAME.bat under the directory.
            gameId = "SAMPLEGAME";
            Log.e("ConfigUDIDUtil", "gameId is null !!!!!!!!!!!");
        }
        Log.i("ConfigUDIDUtil", "getNudid=======>");
        // For gameId abc this is the directory plus abc.bat. The same path goes to every later
        // step, so reads and writes use one file.
        String udidSecureFilePath = UdidUtil.udidDirPath + gameId + ".bat";
        UdidCallback saveCallback = new UdidSaver( context, udidSecureFilePath, listener, callback );
        String cacheUdid = PrefUtil.get(context, "first_udid", "");
        // A cached id wins over every other source and skips the network. Because UdidSaver stores
        // each resolved id back into preferences, later calls take this branch.
        if (!StringUtil.isEmpty(cacheUdid)) {
            saveCallback.onSuccess(cacheUdid);
        } else if (oauthToken == null || oauthToken.equals("")) {
            UdidUtil.resolveUdid(context, udidSecureFilePath, saveCallback);
        } else {
            long reqTime = new Date().getTime();
            // The signed string joins the token and the millisecond request time in this exact
            // order and format. The same two values are sent again as separate params beside the
            // sign.
            String sign = StringUtil.sign("oauth_token=" + oauthToken + "&req_time=" + reqTime);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("oauth_token", oauthToken);
            map.put("req_time", "" + reqTime);
            map.put("sign", sign);
            // fromParams gets no params here; the three values are added with addParams and sent
            // as a GET.
            HttpRequest request = HttpRequest.fromParams( ServerAddress.url("/sdk/feed/account/v2/getUdidByToken"), (HashMap<String, String>) null )
                    .addParams( map )
                    .setMethod(HttpRequest.HttpMethod.GET);
            HttpManager.execute( request,
                    new TokenUdidCallback( saveCallback, context, udidSecureFilePath ));
        }
    }
    
    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
    
    /**
     * Same read loop as readFile, but it reads the fixed shared path and returns an empty string
     * when that path was never set.
     */
    private static String readSecureFile(Context context) {
        String content = "";
        if (isSdCardMounted() && PermissionUtil.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            
            File secureFile = secureFilePath == null ? null : new File(secureFilePath);
            if (secureFile != null && secureFile.exists()) {
                FileInputStream fis = null;
                ByteArrayOutputStream baos = null;
                try {
                    fis = new FileInputStream(secureFile);
                    byte[] buffer = new byte[1024];
                    int len = fis.read(buffer);
                    baos = new ByteArrayOutputStream(1024);
                    while (len > 0) {
                        baos.write(buffer, 0, len);
                        len = fis.read(buffer);
                    }
                    content = baos.toString();
                }
                catch (IOException e1) {
                    e1.printStackTrace();
                    content = "";
                }
                finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        }
                        catch (IOException e) {
                        }
                    }
                    if (baos != null) {
                        try {
                            baos.close();
                        }
                        catch (IOException e) {
                        }
                    }
                }
            }
        }
        
        return content;
    }
    
    // Tries the per-game file, then the shared secure file, then falls back to a device-derived id.
    static void resolveUdid(final Context context, final String udidSecureFilePath, final UdidCallback callback) {
        // Without a mounted card and both permissions, no file is read and the device-derived id
        // is used directly.
        if (UdidUtil.isSdCardMounted()
                && UdidUtil.hasStoragePermissions(context)) {
            String udid = UdidUtil.readFile(context, udidSecureFilePath);
            if (!StringUtil.isEmpty(udid)) {
                callback.onSuccess(udid);
            }
            else {
                udid = UdidUtil.readSecureFile(context);
                if (!StringUtil.isEmpty(udid)) {
                    callback.onSuccess(udid);
                }
                else {
                    // Every branch ends in one onSuccess call and none calls onFailed, so callers
                    // of resolveUdid always get an id.
                    callback.onSuccess(DeviceUtil.getUdid(context));
                }
            }
        }
        else {
            callback.onSuccess(DeviceUtil.getUdid(context));
        }
    }
    
    /**
     * Requires both the write and the read storage permission.
     */
    static boolean hasStoragePermissions(Context context) {
        return PermissionUtil.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && PermissionUtil.checkPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    }
    
}
