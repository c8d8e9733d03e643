/*
 * Keeps the login agreement held in the static cache field and stores it as JSON in the
 * "AgreementPreferences" SharedPreferences, along with the version the user has agreed to.
 * saveAgreementToLocal writes cache only when isNewAgreement finds no stored copy or an older one.
 * isAgreementAgree and saveAgreementAgree read and write the agreed version under a separate key.
 * Every method reaches preferences through UnifyLoginCache's activity, so that must be set before
 * any call.
 */
package com.ixlavik.lingdo.unifylogin.tools;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

public class AgreementCache {
    public class Result{
        public String content;
        public String version;
    }
    /**
     * Nothing in this class assigns it; every check reads whatever value it holds at the time of
     * the call.
     */
    public static Result cache;

    public static void saveAgreementToLocal(){
        Log.i("AgreementCache", "saveAgreementToLocal");
        if(isNewAgreement()) {
            SharedPreferences preference = UnifyLoginCache.get().getmActivity().getSharedPreferences("AgreementPreferences", 0);
            Gson gson = new Gson();
            String result = gson.toJson(cache);
            SharedPreferences.Editor editor = preference.edit();
            editor.putString("agreement", result);
            editor.commit();
        }
    }
    
	private static Result getlocalAgreement(){
        SharedPreferences preference = UnifyLoginCache.get().getmActivity().getSharedPreferences("AgreementPreferences",0);

        String result = preference.getString("agreement",null);
        Gson gson = new Gson();
        // An absent or empty stored string yields null, which isNewAgreement treats as "nothing
        // stored yet".
        if (!TextUtils.isEmpty(result)){
            Result mLocalLoginResult = gson.fromJson(result, Result.class);
            return mLocalLoginResult;
        }
        return  null;
    }

	public static boolean isAgreementAgree(){
        SharedPreferences preference = UnifyLoginCache.get().getmActivity().getSharedPreferences("AgreementPreferences",0);
        String version = preference.getString("agreement_agree_version","");
        // Numeric versions compare by value; any other versions compare as strings. Having no
        // agreement counts as agreed.
        return (cache == null || compareVersion(cache.version, version) <= 0);
    }

    /**
     * Tries a numeric comparison first, so "10" is after "9"; otherwise it compares as strings, so
     * "1.10" sorts before "1.9" because '1' comes before '9'.
     */
    private static int compareVersion(String a, String b){
        try {
            return Long.valueOf(Long.parseLong(a)).compareTo(Long.parseLong(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }
	
    public static void saveAgreementAgree(){
        SharedPreferences preference = UnifyLoginCache.get().getmActivity().getSharedPreferences("AgreementPreferences",0);
        SharedPreferences.Editor userRegisterEditor = preference.edit();
        // Reads cache.version directly, so cache must be non-null when this is called.
        userRegisterEditor.putString("agreement_agree_version", cache.version);
        userRegisterEditor.commit();
    }

    /**
     * Returns true when nothing is stored; otherwise it returns false when cache is null or its
     * version is not newer than the stored one.
     */
    public static boolean isNewAgreement(){
        boolean newAgreement = true;
        if (getlocalAgreement() != null){
            if(cache == null || compareVersion(cache.version, getlocalAgreement().version) <= 0)
                newAgreement = false;
        }
        return newAgreement;
    }
	
	public static boolean isHasAgreement(){
	    // A non-null cache with empty content still counts as having no agreement.
	    return cache != null && !TextUtils.isEmpty(cache.content);
	}
}
