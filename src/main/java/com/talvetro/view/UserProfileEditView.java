/*
 * The view hands six profile fields as strings to whoever asks for them, and receives one failure
 * message callback.
 */
package com.talvetro.view;

import com.talvetro.mvp.MvpView;

public interface UserProfileEditView extends MvpView {
    void showFailureMessage(String errMsg);

    public String getAvatarUrl();

    public String getNickName();

    public String getDesc();

    public String getLocation();

    public String getBirthday();

    public String getGender();
}
