package com.ixlavik.lingdo.usernoui.impl;

/**
 * A login screen set that a game ships for the no-UI plug-in; UserUIManager builds the class the
 * asset skynet/user/user_ui.txt names, through its (Activity) constructor.
 */
public interface UserUiInterface {
}
