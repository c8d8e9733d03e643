/*
 * Static entry point for analytics events. initApi stores the application context, sets up the
 * parameter, config, ODR, crash and logout handlers, marks init as done, and posts a device-start
 * event. Every event method except MutableFlow takes the same path: it refuses and logs if init
 * has not finished, passes the value object to its handler's setValue, builds an ordered map
 * through the matching AssembleHandler getter, and sends it with HttpClientRequest using an empty
 * path and POST. Only the device-start, login and logout maps are checked through isEmptyHandler
 * before they are sent. Login also prepares a logout record.
 */
package com.calbedex.v2;

import android.content.Context;
import android.util.Log;

import com.calbedex.v2.config.SDKConfig;
import com.calbedex.v2.error.DefaultExceptionHandler;
import com.calbedex.v2.error.LogoutDataHandler;
import com.calbedex.v2.error.isEmptyHandler;
import com.calbedex.v2.handler.AssembleHandler;
import com.calbedex.v2.handler.CustomEventFlowHandler;
import com.calbedex.v2.handler.EnterCompletedFlowHandler;
import com.calbedex.v2.handler.InitParamHandler;
import com.calbedex.v2.handler.ItemFlowHandler;
import com.calbedex.v2.handler.ItemMoneyFlowHandler;
import com.calbedex.v2.handler.LevelTaskFlowHandler;
import com.calbedex.v2.handler.LoadingCompletedHandler;
import com.calbedex.v2.handler.MoneyFlowHandler;
import com.calbedex.v2.handler.PlayerExpFlowHandler;
import com.calbedex.v2.handler.PlayerLoginHandler;
import com.calbedex.v2.handler.PlayerLogoutHandler;
import com.calbedex.v2.handler.PlayerRegisterHandler;
import com.calbedex.v2.handler.RoleFlowHandler;
import com.calbedex.v2.handler.RoundFlowHandler;
import com.calbedex.v2.handler.SnsFlowHandler;
import com.calbedex.v2.odr.ODRAPI;
import com.calbedex.v2.utils.HttpClientRequest;
import com.calbedex.v2.vo.CustomEventVo;
import com.calbedex.v2.vo.ItemMoneyVo;
import com.calbedex.v2.vo.ItemVo;
import com.calbedex.v2.vo.LevelTaskVo;
import com.calbedex.v2.vo.MoneyVo;
import com.calbedex.v2.vo.PlayerExpVo;
import com.calbedex.v2.vo.RequestVo;
import com.calbedex.v2.vo.RoleVo;
import com.calbedex.v2.vo.RoundVo;
import com.calbedex.v2.vo.SnsVo;

import java.util.LinkedHashMap;

public class CalbeDexV2API {
    private static final String VERSION = "v1.5.0";
    /**
     * Becomes true only at the end of initApi and is never set back to false; every event method
     * except MutableFlow checks it.
     */
    private static boolean mInitSuccess = false;
    /**
     * The context passed to initApi, stored as given and used by every later send.
     */
    private static Context mApplicationContext;

    /**
     * init Dsstat Api
     *
     * @param context    context
     * @param appId      appId
     * @param appKey     appKey
     * @param channelID  channelID
     * @param deviceId   deviceId
     * @param sdkVersion sdkVersion
     */
    public static void initApi(Context context, String appId, String appKey, String channelID, String deviceId, String sdkVersion) {
        // VERSION is only logged here.
        String version = VERSION;
        Log.d("Dsv2Trackstat", "dlog version info: " + version);
        mApplicationContext = context;
        // mInitSuccess is set only after all these setup calls return, so if any one of them
        // throws, the API stays uninitialised and every guarded event method keeps refusing.
        InitParamHandler.init(context, appId, appKey, channelID, deviceId, sdkVersion);
        //配置信息
        SDKConfig.checkConfigIgnoreServer(context);
        ODRAPI.initialize(context);
        //启动捕获异常异常信息
        DefaultExceptionHandler.init(context);
        //登出数据埋点信息
        LogoutDataHandler.init(context);
        //设置初始化成功标识
        mInitSuccess = true;
        //如果启动成功获取启动数据信息，判断数据是否为空，如果不为空则上传数据到服务器端
        LinkedHashMap<String, Object> data = AssembleHandler.getDeviceStartMap();
        // A null return means the map fails the check and nothing is sent; otherwise the original
        // map is posted, not the returned value.
        if (isEmptyHandler.DeviceStartIsEmpty(data) == null) {
            Log.d("Dsv2Trackstat", "data is null");
        } else {
            // Uses the context argument directly; it is the same object just stored in
            // mApplicationContext.
            HttpClientRequest.requestData(context, "", "POST", data);
        }
    }

    /********************* 所有埋点上传参数 *************************/

    /**
     * 埋点：player_register
     *
     * @param entity paramter
     */
    public static void PlayerRegister(RequestVo entity) {
        // Before init the event is dropped, not queued, so events fired before initApi are lost.
        if (!mInitSuccess) {
            Log.e("Dsv2Trackstat", " init CalbeDexAPI error !!! ");
            return;
        }
        // AssembleHandler getters take no argument, so the map is built from what the handler
        // holds after setValue; these two calls must stay in this order.
        PlayerRegisterHandler.setValue(entity);
        // Unlike login and logout, this map is sent without an isEmptyHandler check.
        LinkedHashMap<String, Object> data = AssembleHandler.getPlayerRegisterMap();
        HttpClientRequest.requestData(mApplicationContext, "", "POST", data);
    }

    /**
     * 埋点：player_login
     *
     * @param entity parameter
     */
    public static void PlayerLogin(RequestVo entity) {
        if (!mInitSuccess) {
            Log.e("Dsv2Trackstat", " init CalbeDexAPI error !!! ");
            return;
        }
        PlayerLoginHandler.setValue(entity);
        LinkedHashMap<String, Object> data = AssembleHandler.getPlayerLoginMap();
        // If the login map fails the check, nothing is sent and no logout record is prepared.
        if (isEmptyHandler.PlayerLoginIsEmpty(data) == null) {
            Log.d("Dsv2Trackstat", "data is null");
        } else {
            HttpClientRequest.requestData(mApplicationContext, "", "POST", data);

            //登录时保存登出信息
            PlayerLogoutHandler.setValue(entity);
            LinkedHashMap<String, Object> data2 = AssembleHandler.getPlayerLogoutMap();
            if (isEmptyHandler.PlayerLogoutIsEmpty(data2) == null) {
                Log.d("Dsv2Trackstat", "data is null");
            } else {
                HttpClientRequest.insertLogoutDataqurest(mApplicationContext, "", "POST", data2);
            }
        }

    }

    /**
     * 埋点：player_logout
     *
     * @param entity parameter
     */
    public static void PlayerLogout(RequestVo entity) {

        if (!mInitSuccess) {

            Log.e("Dsv2Trackstat", " init CalbeDexAPI error !!! ");
            return;
        }
        PlayerLogoutHandler.setValue(entity);
        // This map is built from the entity passed here, replacing whatever the login call put
        // into the logout handler.
        LinkedHashMap<String, Object> data = AssembleHandler.getPlayerLogoutMap();
        //登出时立即上传登出信息
        if (isEmptyHandler.PlayerLogoutIsEmpty(data) == null) {
            Log.d("Dsv2Trackstat", "data is null");
        } else {
            // Uses logoutrequestData, a different sender from the requestData used by the other
            // events.
            HttpClientRequest.logoutrequestData(mApplicationContext, "", "POST", data);
        }
    }

    /**
     * 埋点：money_flow
     *
     * @param entity parameter
     */
    public static void MoneyFlow(MoneyVo entity) {
        if (!mInitSuccess) {
            Log.e("Dsv2Trackstat", " init CalbeDexAPI error !!! ");
            return;
        }
        // This and the flow methods below follow the register pattern: set the handler value,
        // build the map, and post it with no emptiness check.
        MoneyFlowHandler.setValue(entity);
        LinkedHashMap<String, Object> data = AssembleHandler.getMoneyFlowMap();
        HttpClientRequest.requestData(mApplicationContext, "", "POST", data);
    }

    /**
     * 埋点：item_flow
     *
     * @param entity parameter
     */
    public static void ItemFlow(ItemVo entity) {
        if (!mInitSuccess) {
            Log.e("Dsv2Trackstat", " init CalbeDexAPI error !!! ");
            return;
        }
        ItemFlowHandler.setValue(entity);
        LinkedHashMap<String, Object> data = AssembleHandler.getItemFlowMap();
        HttpClientRequest.requestData(mApplicationContext, "", "POST", data);
    }

    /**
     * 埋点：item_money_flow
     *
     * @param entity parameter
     */
    public static void ItemMoneyFlow(ItemMoneyVo entity) {
        if (!mInitSuccess) {
            Log.e("Dsv2Trackstat", " init CalbeDexAPI error !!! ");
            return;
        }
        ItemMoneyFlowHandler.setValue(entity);
        LinkedHashMap<String, Object> data = AssembleHandler.getItemMoneyFlowMap();
        HttpClientRequest.requestData(mApplicationContext, "", "POST", data);
    }

    /**
     * 埋点：player_exp_flow
     *
     * @param entity parameter
     */
    public static void PlayerExpFlow(PlayerExpVo entity) {
        if (!mInitSuccess) {
            Log.e("Dsv2Trackstat", " init CalbeDexAPI error !!! ");
            return;
        }
        PlayerExpFlowHandler.setValue(entity);
        LinkedHashMap<String, Object> data = AssembleHandler.getPlayerExpFlowMap();
        HttpClientRequest.requestData(mApplicationContext, "", "POST", data);
    }

    /**
     * 埋点：sns_flow
     *
     * @param entity parameter
     */
    public static void SnsFlow(SnsVo entity) {
        if (!mInitSuccess) {
            Log.e("Dsv2Trackstat", " init CalbeDexAPI error !!! ");
            return;
        }
        SnsFlowHandler.setValue(entity);
        LinkedHashMap<String, Object> data = AssembleHandler.getSnsFlowMap();
        HttpClientRequest.requestData(mApplicationContext, "", "POST", data);
    }

    /**
     * 埋点：round_flow
     *
     * @param entity parameter
     */
    public static void RoundFlow(RoundVo entity) {
        if (!mInitSuccess) {
            Log.e("Dsv2Trackstat", " init CalbeDexAPI error !!! ");
            return;
        }
        RoundFlowHandler.setValue(entity);
        LinkedHashMap<String, Object> data = AssembleHandler.getRoundFlowMap();
        HttpClientRequest.requestData(mApplicationContext, "", "POST", data);
    }

    /**
     * 埋点：role_flow
     *
     * @param entity parameter
     */
    public static void RoleFlow(RoleVo entity) {
        if (!mInitSuccess) {
            Log.e("Dsv2Trackstat", " init CalbeDexAPI error !!! ");
            return;
        }
        RoleFlowHandler.setValue(entity);
        LinkedHashMap<String, Object> data = AssembleHandler.getRoleFlowMap();
        HttpClientRequest.requestData(mApplicationContext, "", "POST", data);
    }

    /**
     * 埋点：custom_event_flow
     *
     * @param entity parameter
     */
    public static void CustomEventFlow(CustomEventVo entity) {
        if (!mInitSuccess) {
            Log.e("Dsv2Trackstat", " init CalbeDexAPI error !!! ");
            return;
        }
        CustomEventFlowHandler.setValue(entity);
        LinkedHashMap<String, Object> data = AssembleHandler.getCustomEventFlowMap();
        HttpClientRequest.requestData(mApplicationContext, "", "POST", data);
    }


    /**
     * Empty and kept only so existing callers still compile.
     */
    @Deprecated
    public static void onResume(Context context) {

    }

    @Deprecated
    public static void onPause(Context context) {

    }

    /**
     * 埋点：loading_completed
     *
     * @param loadingTime loading time
     */
    public static void LoadingCompleted(int loadingTime) {
        if (!mInitSuccess) {
            Log.e("Dsv2Trackstat", " init CalbeDexAPI error !!! ");
            return;
        }
        // A plain int is stored, not a value object; the map is then built from the handler as in
        // the other events.
        LoadingCompletedHandler.setValue(loadingTime);
        LinkedHashMap<String, Object> data = AssembleHandler.getLoadingCompletedMap();
        HttpClientRequest.requestData(mApplicationContext, "", "POST", data);
    }

    /**
     * 埋点：enter_completed
     *
     * @param entity parameter
     */
    public static void EnterCompletedFlow(RequestVo entity) {
        if (!mInitSuccess) {
            Log.e("Dsv2Trackstat", " init CalbeDexAPI error !!! ");
            return;
        }
        EnterCompletedFlowHandler.setValue(entity);
        LinkedHashMap<String, Object> data = AssembleHandler.getEnterCompletedFlowMap();
        HttpClientRequest.requestData(mApplicationContext, "", "POST", data);
    }

    /**
     * Sends the given data map as is, without the init check.
     *
     * @param dataMap parameter
     */
    public static void MutableFlow(LinkedHashMap<String, Object> dataMap) {
        // There is no init guard here. Before initApi, mApplicationContext is still null and is
        // passed on as it is.
        HttpClientRequest.requestData(mApplicationContext, "", "POST", dataMap);
    }

    /**
     * 埋点：level_task_flow
     *
     * @param entity parameter
     */
    public static void LevelTaskFlow(LevelTaskVo entity) {
        if (!mInitSuccess) {
            Log.e("Dsv2Trackstat", " init CalbeDexAPI error !!! ");
            return;
        }
        LevelTaskFlowHandler.setValue(entity);
        LinkedHashMap<String, Object> data = AssembleHandler.getLevelTaskFlowMap();
        HttpClientRequest.requestData(mApplicationContext, "", "POST", data);
    }

    /**
     * Sets the game role uid.
     *
     * @param uid game role uid
     */
    public static void setGameUid(String uid) {
        // The uid is stored in InitParamHandler only after init; earlier calls are logged and
        // dropped.
        if (!mInitSuccess) {
            Log.e("Dsv2Trackstat", " init CalbeDexAPI error !!! ");
            return;
        }
        InitParamHandler.setGameUid(uid);
    }
}
