/*
 * Drives the unify login end to end against a local stub sign-in server. Each test starts the
 * server, resets the SDK and login singletons, builds a fresh Activity, and first calls
 * initialize, which waits for the init listener and then registers a login listener. Listeners and
 * callbacks append tagged strings to events and users to users; the test polls both with
 * SdkTestSupport.await. Helpers wrap the phone-code, guest and logout flows, and awaitDialog waits
 * on Robolectric's latest dialog so tests can type into and click the SDK's own dialogs.
 */
package com.ixlavik.lingdo.unify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlavik.lingdo.SdkTestSupport;
import com.ixlavik.lingdo.api.IdsLingdo;
import com.ixlavik.lingdo.base.plugin.PluginManager;
import com.ixlavik.lingdo.base.plugin.PluginResult;
import com.ixlavik.lingdo.interfaces.UserLoginInterface;
import com.ixlavik.lingdo.lib.common.UnifyUserInfo;
import com.ixlavik.lingdo.lib.common.UserInfo;
import com.ixlavik.lingdo.unifylogin.dialog.AccountsDialog;
import com.ixlavik.lingdo.unifylogin.dialog.PhoneLoginDialog;
import com.ixlavik.lingdo.unifylogin.dialog.SelectDialog;
import com.ixlavik.lingdo.unifylogin.dialog.UnifyLoginDialog;
import com.ixlavik.lingdo.unifylogin.dialog.VerificationCodeloginDialog;
import com.talvetro.avg_android.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.LoginRoutes;
import stubserver.StubServer;

/**
 * S2-S5 through IdsLingdo as LoginManager calls it (and the "noUi" plug-in as DorriBex finds it),
 * against the sign-in service's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UnifyLoginTest {

    private static final String PHONE = "13800000001";
    /**
     * This card passes the id check in the real-name test; it differs from the refused card only
     * in its last character.
     */
    private static final String GOOD_CARD = "11010519491231002X";

    private StubServer server;
    private Activity activity;
    /**
     * Callbacks append tagged strings such as "code 13800000001 ok ..." or "logout", and the test
     * finds them by prefix.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private final List<UserInfo> users = Collections.synchronizedList(new ArrayList<UserInfo>());

    @Before
    public void setUp() throws Exception {
        // Resetting the SDK and login singletons before building the Activity gives each test the
        // state of a new process.
        server = StubServer.startLocal();
        SdkTestSupport.resetSdk();
        LoginTestSupport.resetLogin();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** What LoginManager does at the app's start; hasUi "0" is a game that shows the SDK's own dialogs. */
    private void initialize(String hasUi) throws Exception {
        IdsLingdo.Settings settings = new IdsLingdo.Settings("", "");
        settings.getParams().put("GAME_ID", "1");
        // HAS_UI comes from the caller: "1" in most tests, "0" where the bind-phone dialog must be
        // the SDK's own.
        settings.getParams().put("HAS_UI", hasUi);
        IdsLingdo.setInitListener(new IdsLingdo.InitListener() {
            @Override
            public void onSuccess() {
                events.add("init");
            }

            @Override
            public void onError(String message) {
                events.add("error " + message);
            }
        });
        IdsLingdo.initialize(activity, settings);
        // The login listener is set only after the init listener has reported success.
        SdkTestSupport.await("InitListener", () -> events.contains("init"));
        IdsLingdo.setLoginListener(new IdsLingdo.LoginListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                users.add(userInfo);
                events.add("login");
            }

            @Override
            public void onLogout() {
                events.add("logout");
            }

            @Override
            public void onFailed(int errorCode, String message) {
                events.add("failed " + message);
            }

            @Override
            public void onCancel() {
                events.add("cancel");
            }
        });
    }

    /**
     * Wraps a result as "name ok result" or "name failed message", so one prefix matches either
     * outcome, as await("bad") does in the real-name test.
     */
    private IdsLingdo.IdsLingdoCallBack callback(final String name) {
        return new IdsLingdo.IdsLingdoCallBack() {
            @Override
            public void onSucceeded(String result) {
                events.add(name + " ok " + result);
            }

            @Override
            public void onFailed(String message) {
                events.add(name + " failed " + message);
            }
        };
    }

    /**
     * Returns the earliest event with the prefix, so callers must remove stale events first
     * wherever a prefix can repeat.
     */
    private String await(final String prefix) throws InterruptedException {
        SdkTestSupport.await(prefix, () -> find(prefix) != null);
        return find(prefix);
    }

    private String find(String prefix) {
        // Iterating a synchronized list needs a lock on the list itself; without it, a callback
        // adding an event mid-loop could break the iteration.
        synchronized (events) {
            for (String event : events) {
                if (event.startsWith(prefix)) {
                    return event;
                }
            }
        }
        return null;
    }

    private UserInfo loginWithCode(String phone) throws Exception {
        int before = users.size();
        // Old code events for this phone are dropped so the await below cannot match the previous
        // round's result.
        events.removeIf(event -> event.startsWith("code " + phone));
        IdsLingdo.getVerificationCodeUnify(activity, phone, "login", callback("code " + phone));
        await("code " + phone + " ok");
        HashMap<String, Object> info = new HashMap<>();
        info.put("mobile", phone);
        // LoginRoutes.lastCode supplies the code the stub server last issued for this phone, which
        // login type 5 checks.
        info.put("code", LoginRoutes.lastCode(phone));
        IdsLingdo.loginUnify(activity, 5, info);
        SdkTestSupport.await("the phone login", () -> users.size() > before);
        return users.get(before);
    }

    private UserInfo guestLogin() throws Exception {
        int before = users.size();
        // Login type 1 needs no parameters, only an empty map.
        IdsLingdo.loginUnify(activity, 1, new HashMap<String, Object>());
        SdkTestSupport.await("the guest login", () -> users.size() > before);
        return users.get(before);
    }

    private void logout() throws Exception {
        // Removing the earlier "logout" event makes the await below wait for this logout instead
        // of matching the last one.
        events.remove("logout");
        IdsLingdo.logoutUnify(activity);
        await("logout");
    }

    @SuppressWarnings("unchecked")
    private static <T extends Dialog> T awaitDialog(final Class<T> type) throws InterruptedException {
        // Waits until the most recent dialog is of the requested type and is showing; an earlier
        // dialog that is still open does not count.
        SdkTestSupport.await(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing());
        return (T) ShadowDialog.getLatestDialog();
    }

    @Test
    public void phoneAndCodeLoginReachesTheLoginListenerWithTheUser() throws Exception {
        initialize("1");
        UserInfo user = loginWithCode(PHONE);

        // hasMobile is 1 for a phone account and 0 for a guest, as the guest test checks.
        assertEquals(1, user.hasMobile);
        assertEquals("1", user.gameId);
        assertFalse(user.openId.isEmpty());
        assertFalse(user.sessionId.isEmpty());
        assertTrue(user.hasBind.contains("Hphone"));
        // the same phone later is the same player
        logout();
        assertEquals(user.playerId, loginWithCode(PHONE).playerId);
    }

    @Test
    public void guestLoginTwiceOnOneDeviceIsTheSameAccount() throws Exception {
        initialize("1");
        UserInfo first = guestLogin();
        logout();
        UserInfo second = guestLogin();

        assertEquals(first.playerId, second.playerId);
        assertEquals(0, second.hasMobile);
    }

    @Test
    public void aWrongCodeInTheLoginDialogShowsItsErrorAndTheRightOneLogsIn() throws Exception {
        initialize("1");
        // Type 3 with null parameters opens the SDK's login dialog instead of logging in directly.
        IdsLingdo.loginUnify(activity, 3, null);
        UnifyLoginDialog login = awaitDialog(UnifyLoginDialog.class);
        ((EditText) login.findViewById(R.id.lingdo_unifylogin_phonelogin_edittext)).setText(PHONE);
        login.findViewById(R.id.lingdo_unifylogin_phonelogin_next).performClick();

        VerificationCodeloginDialog codeDialog = awaitDialog(VerificationCodeloginDialog.class);
        ViewGroup codeLayout = codeDialog.findViewById(R.id.lingdo_unifylogin_phonelogin_check_phone_edit_layout);
        EditText code = (EditText) ((ViewGroup) codeLayout.getChildAt(0)).getChildAt(0);
        String sent = LoginRoutes.lastCode(PHONE);
        // Changes only the first digit so the code cannot match: "4821" becomes "5821", and a
        // leading 9 wraps to 0, as "9370" becomes "0370".
        code.setText(sent.charAt(0) == '9' ? "0" + sent.substring(1) : (char) (sent.charAt(0) + 1) + sent.substring(1));
        // Setting the text alone starts the check, with no button click; the error toast is
        // awaited while the dialog stays open and no user has arrived.
        SdkTestSupport.await("the error", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(codeDialog.isShowing());
        assertTrue(users.isEmpty());

        // Replacing the text with the issued code logs in and closes both dialogs.
        code.setText(sent);
        SdkTestSupport.await("the login", () -> !users.isEmpty());
        assertFalse(codeDialog.isShowing());
        assertFalse(login.isShowing());
    }

    @Test
    public void bindPhoneAfterAGuestLoginCompletesTheTask() throws Exception {
        initialize("1");
        // The task callback is registered before the guest login, so the bind-phone task result
        // reaches it.
        IdsLingdo.setmUserTaskCallback(activity, callback("task"));
        guestLogin();
        IdsLingdo.getVerificationCodeUnify(activity, PHONE, "bind", callback("code"));
        await("code ok");
        HashMap<String, Object> bind = new HashMap<>();
        bind.put("mobile", PHONE);
        bind.put("code", LoginRoutes.lastCode(PHONE));
        IdsLingdo.bindPhoneUnify(activity, bind, callback("bind"));

        await("bind ok");
        // The task result is JSON text that names the task type; the assertion checks that it is
        // the bindphone task.
        assertTrue(await("task ok").contains("\"tasktypeName\":\"bindphone\""));
        final UnifyUserInfo[] account = new UnifyUserInfo[1];
        // account[0] is read right after this call, so the test expects getUserAccountUnify to
        // call its listener before returning.
        IdsLingdo.getUserAccountUnify(activity, new IdsLingdo.UnifyLoginInfoListener() {
            @Override
            public void onSuccess(UnifyUserInfo info) {
                account[0] = info;
            }

            @Override
            public void onFailed(String message) {
            }
        });
        assertEquals(PHONE, account[0].account_info.getMobile());
    }

    @Test
    public void switchAccountFromTheAccountsDialogLogsInTheChosenAccount() throws Exception {
        initialize("1");
        UserInfo phoneUser = loginWithCode(PHONE);
        logout();
        UserInfo guest = guestLogin();
        // Phone and guest accounts get distinct player ids, so the switch below can tell which one
        // logged in.
        assertNotEquals(phoneUser.playerId, guest.playerId);

        // Clearing events makes the logout caused by the switch the first event, as checked below.
        events.clear();
        IdsLingdo.switchAccountUnify(activity);
        AccountsDialog accounts = awaitDialog(AccountsDialog.class);
        // The current account logged in just now, so its last-login label shows zero minutes.
        assertEquals("0分钟前", ((TextView) accounts.findViewById(R.id.lingdo_unifylogin_accounts_item_loginstatus_last)).getText().toString());
        // the card shows the current (latest) account; the list offers both
        accounts.findViewById(R.id.lingdo_unifylogin_accounts_last).performClick();
        ListView list = accounts.findViewById(R.id.lingdo_unifylogin_accounts_list);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 is the earlier phone account; the card above showed the current guest
        // account.
        list.performItemClick(null, 1, 1);
        accounts.findViewById(R.id.lingdo_unifylogin_accounts_login).performClick();

        // Three users: the phone login, the guest login and the login after the switch.
        SdkTestSupport.await("the switched login", () -> users.size() == 3);
        assertEquals(phoneUser.playerId, users.get(2).playerId);
        assertEquals("logout", events.get(0));
        assertFalse(accounts.isShowing());
    }

    @Test
    public void deletingTheChosenAccountInTheAccountsDialogLogsInTheOneLeft() throws Exception {
        initialize("1");
        loginWithCode(PHONE);
        logout();
        UserInfo guest = guestLogin();

        IdsLingdo.switchAccountUnify(activity);
        AccountsDialog accounts = awaitDialog(AccountsDialog.class);
        accounts.findViewById(R.id.lingdo_unifylogin_accounts_last).performClick();
        ListView list = accounts.findViewById(R.id.lingdo_unifylogin_accounts_list);
        list.performItemClick(null, 1, 1);
        // the chosen (phone) account is deleted from its row, leaving the current guest account
        list.getAdapter().getView(1, null, list).findViewById(R.id.lingdo_unifylogin_accounts_item_delete).performClick();
        // Clicking the delete control in row 1, a row built through the adapter's getView, opens
        // an alert; its negative button carries on with the deletion, as the wait for a single row
        // shows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        SdkTestSupport.await("the deletion", () -> list.getAdapter().getCount() == 1);
        accounts.findViewById(R.id.lingdo_unifylogin_accounts_login).performClick();

        SdkTestSupport.await("the login", () -> users.size() == 3);
        // With the chosen account deleted, login falls back to the guest account left in the list.
        assertEquals(guest.playerId, users.get(2).playerId);
    }

    @Test
    public void realNameVerifyRefusesABadIdAndTakesAGoodOneWhichTellsAMinor() throws Exception {
        initialize("1");
        guestLogin();
        HashMap<String, Object> id = new HashMap<>();
        id.put("name", "张三");
        // This card fails the id check with the name-mismatch message asserted below.
        id.put("card", "110105194912310021");
        id.put("card_type", "1");
        IdsLingdo.verifyIDUnify(activity, id, callback("bad"));
        assertEquals("bad failed 姓名与身份证号码不匹配", await("bad"));

        id.put("card", GOOD_CARD);
        IdsLingdo.verifyIDUnify(activity, id, callback("good"));
        assertTrue(await("good").startsWith("good ok"));
        // queryMinor reports through its callback; the prefix tags which card's answer it is.
        IdsLingdo.queryMinor(minor -> events.add("adult: minor " + minor));
        assertEquals("adult: minor false", await("adult"));

        // A card for someone born ten years ago today makes the player a minor, as the second
        // queryMinor asserts.
        id.put("card", card(LocalDate.now().minusYears(10)));
        IdsLingdo.verifyIDUnify(activity, id, callback("child"));
        assertTrue(await("child").startsWith("child ok"));
        IdsLingdo.queryMinor(minor -> events.add("child: minor " + minor));
        assertEquals("child: minor true", await("child: minor"));
    }

    /** A valid id card of someone born that day. */
    private static String card(LocalDate born) {
        // Puts the area code, the birth date as yyyyMMdd and the sequence 003 into 17 digits, then
        // appends the ISO 7064 MOD 11-2 check character of the national id number. Each digit is
        // weighted and summed, and sum % 11 picks from "10X98765432". For 2015-06-01 the sum is
        // 131, 131 % 11 is 10, and the card is 110105201506010032.
        String first = "110105" + born.format(DateTimeFormatter.BASIC_ISO_DATE) + "003";
        int[] weights = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (first.charAt(i) - '0') * weights[i];
        }
        return first + "10X98765432".charAt(sum % 11);
    }

    @Test
    public void aPhoneBoundToAnotherAccountOpensTheSelectDialog() throws Exception {
        // HAS_UI is "0" here, so showBindPhoneDialogUnify opens the SDK's own PhoneLoginDialog.
        initialize("0");
        UserInfo owner = loginWithCode(PHONE);
        logout();
        guestLogin();

        IdsLingdo.showBindPhoneDialogUnify(activity, callback("bind"));
        PhoneLoginDialog bind = awaitDialog(PhoneLoginDialog.class);
        ((EditText) bind.findViewById(R.id.lingdo_unifylogin_phonelogin_edittext)).setText(PHONE);
        bind.findViewById(R.id.lingdo_unifylogin_phonelogin_next).performClick();

        SelectDialog select = awaitDialog(SelectDialog.class);
        ListView accounts = select.findViewById(R.id.lingdo_unifylogin_select_list);
        // The phone is already bound to the earlier account, so the select dialog lists two
        // accounts, and row 1 names the phone owner's player id.
        assertEquals(2, accounts.getAdapter().getCount());
        TextView phoneRow = (TextView) accounts.getAdapter().getView(1, null, accounts)
                .findViewById(R.id.lingdo_unifylogin_select_item_playerid);
        assertEquals("玩家ID: " + owner.playerId, phoneRow.getText().toString());
    }

    @Test
    public void anExpiredTokenLeadsBackToTheLoginDialog() throws Exception {
        initialize("1");
        guestLogin();
        // Expiring the stub's tokens makes the next token login (type 0) fail with code 2002,
        // after which the SDK shows its login dialog again.
        LoginRoutes.expireTokens();

        IdsLingdo.loginUnify(activity, 0, null);
        assertTrue(await("failed").contains("2002"));
        awaitDialog(UnifyLoginDialog.class);
    }

    @Test
    public void noUiRegisterThenLoginWithTheSameAccount() throws Exception {
        initialize("1");
        // The noUi plug-in is fetched by name from the plug-in registry and driven directly with
        // post, without going through IdsLingdo.
        UserLoginInterface noUi = (UserLoginInterface) PluginManager.getDefault(null).findPlugin("noUi");
        final List<PluginResult> results = Collections.synchronizedList(new ArrayList<PluginResult>());
        HashMap<String, Object> register = new HashMap<>();
        register.put("username", "reader01");
        register.put("password", "secret1");
        // Registration passes type as the string "1", while the login below passes the integer 2.
        register.put("type", "1");
        noUi.post("register", register, results::add);
        SdkTestSupport.await("the registration", () -> !results.isEmpty());

        HashMap<String, Object> login = new HashMap<>();
        login.put("type", 2);
        login.put("username", "reader01");
        login.put("password", "secret1");
        noUi.post("login", login, results::add);
        SdkTestSupport.await("the login", () -> results.size() == 2);

        // Raw messages are maps; the login must return the same userID that registration created,
        // along with a non-empty open_id.
        Map<?, ?> registered = (Map<?, ?>) results.get(0).getRawMessage();
        Map<?, ?> loggedIn = (Map<?, ?>) results.get(1).getRawMessage();
        assertEquals(PluginResult.Status.OK, results.get(1).getStatus());
        assertEquals(registered.get("userID"), loggedIn.get("userID"));
        assertFalse(String.valueOf(loggedIn.get("open_id")).isEmpty());
        // After the login, the plug-in reports the username as its nickname extend value.
        assertEquals("reader01", noUi.getExtendValue("NICK_NAME"));
    }

    @Test
    public void theUserPluginLogsInByPhoneAndAgainByToken() throws Exception {
        initialize("1");
        // Uses the user-plugin calls getVerificationCode, phoneLogin and autoLogin instead of the
        // unify ones; the listener is passed to each call and is not set with setLoginListener.
        IdsLingdo.getVerificationCode(PHONE, callback("code"));
        await("code ok");
        IdsLingdo.LoginListener listener = new IdsLingdo.LoginListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                users.add(userInfo);
            }

            @Override
            public void onLogout() {
            }

            @Override
            public void onFailed(int errorCode, String message) {
                events.add("failed " + message);
            }

            @Override
            public void onCancel() {
            }
        };
        IdsLingdo.phoneLogin(PHONE, LoginRoutes.lastCode(PHONE), listener);
        SdkTestSupport.await("the phone login", () -> users.size() == 1);
        assertTrue(IdsLingdo.getIsLogin());

        // autoLogin signs in again by token after the phone login and must return the same player,
        // still marked as having a mobile.
        IdsLingdo.autoLogin(listener);
        SdkTestSupport.await("the token login", () -> users.size() == 2);
        assertEquals(users.get(0).playerId, users.get(1).playerId);
        assertEquals(1, users.get(1).hasMobile);
    }
}
