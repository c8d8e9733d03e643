package com.ixlavik.lingdo.interfaces.leisure;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * A plug-in that wants the game activity's lifecycle: IdsLingdo forwards each call by name to
 * every loaded plug-in of this type.
 */
public interface OnLifeCycleListener {
    void onCreate(Activity activity, Bundle savedInstanceState);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onSaveInstanceState(Activity activity, Bundle outState);

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
