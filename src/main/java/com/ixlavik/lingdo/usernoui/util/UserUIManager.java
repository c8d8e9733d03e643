/*
 * Builds the user-facing UI object at run time. The class name is read from the asset properties
 * file "skynet/user/user_ui.txt" for the chosen layout, and the class is created through its
 * public constructor that takes an Activity. getInstance(AssetManager) must be called before the
 * no-argument getInstance, which throws until then. The most recent UI created is kept for
 * getCurrentUserInterface.
 */
package com.ixlavik.lingdo.usernoui.util;

import android.app.Activity;
import android.content.res.AssetManager;
import android.util.Log;

import com.ixlavik.lingdo.lib.config.IdsLingdoConfig;
import com.ixlavik.lingdo.usernoui.impl.UserUiInterface;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.Properties;

public class UserUIManager {
    private static final String TAG = "UIManager";
    static UserUIManager instance;

    public static final int UI_LAYOUT_LAND_VERTICAL = 1;
    public static final int UI_LAYOUT_LAND_HORIZONTAL = 2;

    private UserUiInterface userInterface;

    private AssetManager mAssetManager;

    private UserUIManager(){
    }

    /**
     * Throws a RuntimeException until getInstance(AssetManager) has created the instance.
     */
    public static UserUIManager getInstance(){
        if (instance == null){
            throw new RuntimeException("invoke error! invoke getInstance(AssetManager assetManager) first! ");
        }
        return instance;
    }

    /**
     * Only the first AssetManager is kept, and later calls ignore their argument. The check is not
     * synchronized.
     */
    public static UserUIManager getInstance(AssetManager assetManager){
        if (instance == null){
            instance = new UserUIManager();
            instance.mAssetManager = assetManager;
        }
        return instance;
    }

    public  UserUiInterface getCurrentUserInterface(){
        return userInterface;
    }

    /**
     * Returns null on any failure, such as a missing asset, an absent class or a missing
     * constructor. The error is logged only when DEBUG_VERSION is set.
     */
    public  UserUiInterface getUserUiInstance(Activity activity, final int layout){
        WeakReference<Activity> mActivity = new WeakReference<Activity>(activity);
        try {
            Properties UIPro=new Properties();
            InputStream uiStream = mAssetManager.open("skynet/user/user_ui.txt");
            try {
                UIPro.load(uiStream);
            } finally {
                uiStream.close();
            }
            String uiName = null;
            // Any other layout value leaves uiName null, so Class.forName throws, the exception is
            // caught and the method returns null.
            switch (layout){
                case UI_LAYOUT_LAND_VERTICAL:
                    uiName = UIPro.getProperty("vertical_class");
                    break;
                case UI_LAYOUT_LAND_HORIZONTAL:
                    uiName = UIPro.getProperty("horizontal_class");
                    break;
            }
            Class<?> targetClass = Class.forName(uiName);
            Constructor constructor = targetClass.getConstructor(Activity.class);
            Activity activity2 = mActivity.get();
            if (null != activity2){
                // The new UI object also replaces the one returned by getCurrentUserInterface.
                userInterface = (UserUiInterface) constructor.newInstance(activity2);
                return userInterface;
            }

        } catch (Exception e) {
            if (IdsLingdoConfig.DEBUG_VERSION) {
                Log.e(TAG, "find user ui error", e);
            }
        }
        return null;
    }

}
