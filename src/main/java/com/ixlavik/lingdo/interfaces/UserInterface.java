/*
 * Declares the user plug-in's calls. Most report through a PluginResultHandler, but logout reports
 * to an IdsLingdo.LoginListener and isLogin answers directly. closeThirdpartyBind and
 * setExtraBundle return nothing and take no handler. Calls that show screens take an Activity,
 * while the account and phone calls take string maps instead.
 */
package com.ixlavik.lingdo.interfaces;

import android.app.Activity;
import android.os.Bundle;

import com.ixlavik.lingdo.api.IdsLingdo;
import com.ixlavik.lingdo.base.PluginInterface;
import com.ixlavik.lingdo.base.plugin.PluginResultHandler;

import java.util.HashMap;

/**
 * The "user" plug-in: the SDK's own account screens and calls (login by account or phone, real
 * name, phone binding, user centre, minor query).
 */
public interface UserInterface extends PluginInterface {
    void login(Activity activity, PluginResultHandler handler);

    void changeAccountCharacter(Activity activity, PluginResultHandler handler);

    /**
     * Unlike the other calls here, the result goes to an IdsLingdo.LoginListener, not to a
     * PluginResultHandler.
     */
    void logout(Activity activity, IdsLingdo.LoginListener listener);

    void accountLogin(HashMap<String, String> variables, PluginResultHandler handler);

    void phoneLogin(HashMap<String, String> variables, PluginResultHandler handler);

    void getVerificationCode(HashMap<String, String> variables, PluginResultHandler handler);

    void autoLogin(PluginResultHandler handler);

    void closeThirdpartyBind(int type);

    /**
     * Answers synchronously, with no handler involved.
     */
    boolean isLogin();

    void getUserStatus(PluginResultHandler handler);

    void isAuthentication(PluginResultHandler handler);

    /**
     * Takes the name and id number directly and needs no Activity, unlike showAuthenticationView
     * below.
     */
    void showAuthentication(String name, String idNumber, PluginResultHandler handler);

    void showAuthenticationView(Activity activity, PluginResultHandler handler);

    void showBindPhone(Activity activity, PluginResultHandler handler);

    void thirdpartyBind(Activity activity, PluginResultHandler handler);

    void showUserAgreementView(Activity activity, PluginResultHandler handler);

    void showUserCenterView(Activity activity, PluginResultHandler handler);

    /**
     * Hands over a Bundle with nothing returned and no handler.
     */
    void setExtraBundle(Bundle bundle);

    void queryMinor(PluginResultHandler handler);
}
