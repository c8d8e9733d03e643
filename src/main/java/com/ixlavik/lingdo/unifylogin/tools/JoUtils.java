/*
 * Collects independent helpers: a main-process check, stream and file I/O, an image download,
 * phone-number masking, WeChat and QQ install checks, and toasts. The install checks use
 * UnifyLoginCache's activity, so it must be set before they are called.
 */
package com.ixlavik.lingdo.unifylogin.tools;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.ixlavik.lingdo.unifylogin.Utils.ULog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class JoUtils {
    /**
     * Finds the running process entry with this pid and compares its name with the application's
     * main process name. If no entry matches, it returns true.
     */
    public static boolean isAppMainProcess(Context ctx) {
        int pid = android.os.Process.myPid();
        String mainProcessName = ctx.getApplicationInfo().processName;
        ActivityManager mActivityManager = (ActivityManager) ctx
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                boolean ismaim = appProcess.processName.equals(mainProcessName);
                return ismaim;
            }
        }
        return true;
    }

    /***读文件***/
    public static String readFile(InputStream inputStream) {
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            byte[] buffer = new byte[1024];
            int n = inputStream.read(buffer);
            byteArrayOutputStream = new ByteArrayOutputStream(1024);
            while (n > 0) {
                byteArrayOutputStream.write(buffer, 0, n);
                n = inputStream.read(buffer);
            }
            String readedString = byteArrayOutputStream.toString();
            return readedString;
        } catch (IOException readException) {
            return "";
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException closeException) {
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException closeException) {
                }
            }

        }

    }

    /**
     * Creates the file if it is missing and returns false if that fails. FileOutputStream replaces
     * any existing contents, and true is returned only after write and flush succeed.
     */
    public static boolean writeSimplyFile(File outfile, byte[] doc) {
        if (!outfile.exists()) {
            try {
                outfile.createNewFile();
            } catch (IOException createException) {
                createException.printStackTrace();
                return false;
            }
        }
        boolean result = false;
        FileOutputStream writer = null;

        try {
            writer = new FileOutputStream(outfile);
            writer.write(doc);
            writer.flush();
            result = true;
        } catch (FileNotFoundException notFoundException) {
            notFoundException.printStackTrace();
        } catch (IOException writeException) {
            writeException.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException closeException) {
                }
            }

        }

        return result;
    }



    /**
     * Creates the parent directories, then copies the response one byte at a time into filepath.
     * Every exception is printed and swallowed, so the caller gets no sign of failure and a partly
     * written file can remain.
     */
    public static void downImgs(String imgsrc, String filepath) {
        HttpURLConnection connection = null;
        InputStream input = null;
        FileOutputStream out = null;
        try {
            File dir = new File(filepath);
            if (!dir.getParentFile().exists()) {
                dir.getParentFile().mkdirs();
            }
            URL url = new URL(imgsrc);
            connection = (HttpURLConnection) url.openConnection();
            input = connection.getInputStream();
            if (!dir.exists()) {
                dir.createNewFile();
            }

            out = new FileOutputStream(dir);
            int data;
            while ((data = input.read()) != -1) {
                out.write(data);
            }
            input.close();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException closeException) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException closeException) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

    }

    public static boolean isTextEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static String handlerPhoneNumber(String phoneNumber) {
        // Only 11-character numbers are masked, so "13812345678" becomes "138 **** 5678"; any
        // other length returns "".
        if (phoneNumber.length() == 11) {
            return phoneNumber.substring(0, 3) + " **** " + phoneNumber.substring(7, phoneNumber.length());
        }
        return "";
    }


    /**
     * Scans every installed package for an exact name match and returns on the first hit. The log
     * line is reached only on a miss, so it always prints false.
     */
    public static boolean isWechatInstall() {
        boolean result = false;
        PackageManager pm = UnifyLoginCache.get().getmActivity().getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                if (packName.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        ULog.i("isWechatInstall == " + result);
        return result;
    }

    /**
     * Works the same way as isWechatInstall, but matches the QQ package name.
     */
    public static boolean isQQinstall() {
        boolean result = false;
        PackageManager pm = UnifyLoginCache.get().getmActivity().getPackageManager();
        List<PackageInfo> packageInfos = pm.getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String packName = packageInfos.get(i).packageName;
                if (packName.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        ULog.i("isQQinstall == " + result);
        return result;
    }

    /**
     * id is a string resource; true shows the toast at the default position and false shows it
     * centred.
     */
    public static void showToast(Activity activity, boolean status, int id) {
        if (status) {
            shownormalToast(activity, id);
        } else
            showCenterToast(activity, id);
    }

    private static void showCenterToast(Activity activity, int id) {
        Toast toast = Toast.makeText(activity, id, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private static void shownormalToast(Activity activity, int id) {
        Toast.makeText(activity, id, Toast.LENGTH_SHORT).show();
    }
}
