package com.talvetro;

import android.app.Application;
import android.content.Context;

import com.talvetro.baselibrary.glide.ImageLoader;
import com.talvetro.baselibrary.util.PreferenceHelper;
import com.talvetro.common.AppHolder;
import com.talvetro.common.LoginManager;
import com.talvetro.modelloader.database.DatabaseManager;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.one.EmojiOneProvider;

/**
 * The app's Application: before any screen starts it makes what the screens take for granted —
 * the Application in AppHolder (AppInfo, toasts), the preferences, the image loader, the database —
 * and hands the start to the game SDK (LoginManager → IdsLingdo).
 */
public class AvgApplicationLike extends Application {

    private static Context context;

    public static Context getContext() {
        return context;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        LoginManager.attachContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        AppHolder.application = this;
        PreferenceHelper.getInstance(this);
        ImageLoader.init(this);
        DatabaseManager.init(this);
        EmojiManager.install(new EmojiOneProvider());
        LoginManager.initApplication(this);
    }
}
