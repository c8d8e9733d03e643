package com.unity3d.player;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.InputEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the Unity engine's player view (Unity is a host program that is not rebuilt):
 * called members only. It shows an empty frame where the engine would draw; the messages the app
 * sends to the engine's objects are logged and kept, in order, for whoever drives the engine's side.
 */
public class UnityPlayer extends FrameLayout {

    private static final List<String[]> sent = new ArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
    }

    /** Calls method on the engine object named obj with message. */
    public static void UnitySendMessage(String obj, String method, String message) {
        Log.i("UnityPlayer", obj + "." + method + "(" + message + ")");
        synchronized (sent) {
            sent.add(new String[]{obj, method, message});
        }
    }

    /** Every message sent so far, each as {object, method, message}, oldest first. */
    public static List<String[]> sent() {
        synchronized (sent) {
            return new ArrayList<>(sent);
        }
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
