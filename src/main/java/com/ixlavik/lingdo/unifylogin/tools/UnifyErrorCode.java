package com.ixlavik.lingdo.unifylogin.tools;

/**
 * The login SDK's own error codes, reported to the game besides the sign-in service's codes.
 */
public class UnifyErrorCode {
    /** No token is stored, so a token login cannot run. */
    public static final int errCode_Login_tokenNotExist = 100101;
    /** The stored token was refused. */
    public static final int errCode_Login_tokenOverdue = 100102;
    /** The guest's device has phones bound; the data is their list. */
    public static final int errCode_Login_HasPhoneList = 100103;
    /** The phone asked for a bind code is bound to another account. */
    public static final int errCode_GetCode_HasBind = 100502;
    /** The bind-phone dialog was left by its back or close button. */
    public static final int errCode_BindCancel_Back = 100601;
    public static final int errCode_BindCancel_Close = 100602;
    /** Real-name verification: name and id do not match (2017), the id is used (2018), it failed (2019), no phone is bound (2020). */
    public static final int errCode_VerifyID_DontMatch = 100701;
    public static final int errCode_VerifyID_HasBEEN = 100702;
    public static final int errCode_VerifyID_Fail = 100703;
    public static final int errCode_VerifyID_NotBindPhone = 100704;
    /** The real-name dialog was left by its back or close button. */
    public static final int errCode_VerifyID_Cancel_back = 100705;
    public static final int errCode_VerifyID_Cancel_close = 100706;
}
