package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

/*
 * Stand-in for the Unity engine's player view (Unity is a host program that is not rebuilt):
 * called members only. It shows an empty frame where the engine would draw; the messages the app
 * sends to the engine's objects are logged.
 */
public class UnityPlayer extends FrameLayout {

    public UnityPlayer(Context context) {
        super(context);
    }

    /** Calls method on the engine object named obj with message. */
    public static void UnitySendMessage(String obj, String method, String message) {
        Log.i("UnityPlayer", obj + "." + method + "(" + message + ")");
    }

    public void quit() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void start() {
    }

    public void lowMemory() {
    }

    public void configurationChanged(Configuration configuration) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    public boolean injectEvent(InputEvent event) {
        return false;
    }
}
