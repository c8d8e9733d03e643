package com.unity3d.player;

import android.app.Activity;

/*
 * Stand-in for the Unity engine's host activity (Unity is a host program that is not rebuilt):
 * called members only. The subclass creates the player view itself and forwards its lifecycle.
 */
public class UnityPlayerActivity extends Activity {

    protected UnityPlayer mUnityPlayer;
}
