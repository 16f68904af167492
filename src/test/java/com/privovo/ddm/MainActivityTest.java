/*
 * Drives MainActivity under Robolectric against the single SDK object that GPApiFactory hands out.
 * Each call the page can make through S9SDK (init, login, pay, submitGameData, loginCustom, exit)
 * is checked by what that object recorded or what the HcWebView's shadow saw. setUp resets only
 * the answer codes and the device, so recorded payments, player info, uin and token carry over
 * between tests. Exit paths are asserted by catching System.exit with a temporary SecurityManager.
 */
package com.privovo.ddm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPApiStandIn;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.lanvozo.guopan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String IMEI = "867530900000001";

    private GPApiStandIn sdk;

    /**
     * The SDK object is one static instance, so its answers are put back to init success (0) and
     * exit confirmed (1) before every test. The phone permission and fixed IMEI make the device ID
     * in OnLogin a known value.
     */
    @Before
    public void setUp() {
        sdk = (GPApiStandIn) GPApiFactory.getGPApi();
        sdk.initErrCode = 0;
        sdk.exitResultCode = 1;
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
    }

    private MainActivity start() {
        // setup() takes the activity through create, start and resume, so the page load and the
        // first sign-in have already happened when this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static ShadowWebView page(MainActivity activity) {
        return shadowOf((HcWebView) activity.findViewById(R.id.gcweb));
    }

    @Test
    public void startLoadsGameAndSignsIn() {
        MainActivity activity = start();
        ShadowWebView page = page(activity);
        // Config.Url already ends in '?', so the expected URL is '...index.html?&platype=2137',
        // with an empty first parameter.
        assertEquals(Config.Url + "&platype=2137", page.getLastLoadedUrl());
        assertSame(activity, page.getJavascriptInterface("S9SDK"));
        String uid = sdk.getLoginUin();
        // OnLogin gets one comma-joined argument: uin twice, then token, then IMEI, e.g.
        // '123,123,abc,867530900000001'.
        assertEquals("javascript:OnLogin('" + uid + "," + uid + "," + sdk.getLoginToken() + "," + IMEI + "')",
                page.getLastEvaluatedJavascript());
        int sdkInt = Build.VERSION.SDK_INT;
        // Below API 19 WebView has no evaluateJavascript, so with SDK_INT forced to 18 the same
        // OnLogin call is expected through loadUrl. The finally block restores the static field
        // because it outlives this test.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 18);
        try {
            // The first init after startup does not sign in again (see the next test), so the new
            // loadUrl comes from login.
            activity.init();
            activity.login();
            assertEquals("javascript:OnLogin('" + uid + "," + uid + "," + sdk.getLoginToken() + "," + IMEI + "')",
                    page.getLastLoadedUrl());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdkInt);
        }
    }

    @Test
    public void initAndLoginSignInAgainAfterTheFirstCall() {
        MainActivity activity = start();
        String token = sdk.getLoginToken();
        activity.init();
        assertEquals(token, sdk.getLoginToken());
        activity.login();
        assertNotEquals(token, sdk.getLoginToken());
        token = sdk.getLoginToken();
        activity.init();
        assertNotEquals(token, sdk.getLoginToken());
        assertTrue(page(activity).getLastEvaluatedJavascript().contains(sdk.getLoginToken()));
    }

    @Test
    public void failedInitSignsInNothing() {
        // Init codes 1 and 2 must both leave the page without any OnLogin, even after repeated
        // login calls.
        for (int code : new int[]{1, 2}) {
            sdk.initErrCode = code;
            MainActivity activity = start();
            activity.init();
            activity.login();
            activity.login();
            assertNull(page(activity).getLastEvaluatedJavascript());
        }
    }

    @Test
    public void signInQueriesRealName() {
        start();
        // The certification query runs during sign-in, and the cert info the SDK object returns
        // has mHasCertified false, which the log under tag 实名 reports.
        assertEquals("玩家是否已实名：false", ShadowLog.getLogsForTag("实名").get(0).msg);
    }

    /**
     * This is not strict JSON: keys are unquoted and strings are single-quoted, while price, ratio
     * and roleLevel are numbers.
     */
    private static final String PAY = "{productId:'p6',productName:'60钻石',productDesc:'钻石',price:6,ratio:10,"
            + "serverId:'s1',serverName:'一区',roleId:'r9',roleName:'英雄',roleLevel:12,vip:'1',guild:'g',"
            + "orderID:'o42',extension:'ext',paytype:'1',payurl:'u'}";

    @Test
    public void payHandsTheOrderToBuy() throws InterruptedException {
        MainActivity activity = start();
        activity.pay(PAY);
        GPSDKGamePayment item = sdk.lastPayment;
        // productName fills both the item name and the description; the order's productDesc does
        // not reach mPaymentDes.
        assertEquals("60钻石", item.mItemName);
        assertEquals("60钻石", item.mPaymentDes);
        assertEquals(6f, item.mItemPrice, 0f);
        assertEquals(1, item.mItemCount);
        assertSame(activity, item.mCurrentActivity);
        assertEquals("o42", item.mSerialNumber);
        assertEquals("p6", item.mItemId);
        assertEquals("ext", item.mReserved);
        assertEquals("r9", item.mPlayerId);
        assertEquals("英雄", item.mPlayerNickName);
        assertEquals("s1", item.mServerId);
        assertEquals("一区", item.mServerName);
        assertEquals(10f, item.mRate, 0f);
        // Two pays are made off the main thread. After the join and a single main-looper task, the
        // recorded payment is the first one (o1, p6, price 6). The calls are therefore queued onto
        // the main thread in order, and the p30 order is still waiting.
        Thread bridge = new Thread(() -> {
            activity.pay(PAY.replace("o42", "o1"));
            activity.pay(PAY.replace("p6", "p30").replace("60钻石", "300钻石").replace("price:6", "price:30"));
        });
        bridge.start();
        bridge.join();
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals("o1", sdk.lastPayment.mSerialNumber);
        assertEquals("p6", sdk.lastPayment.mItemId);
        assertEquals("60钻石", sdk.lastPayment.mItemName);
        assertEquals(6f, sdk.lastPayment.mItemPrice, 0f);
    }

    private static String gameData(String type) {
        // serverID is a JSON number and roleLevel sits inside data, yet the test expects both as
        // strings ('3', '7').
        return "{type:'" + type + "',roleID:'r9',serverID:3,serverName:'三区',data:{roleLevel:7,roleName:'英雄'}}";
    }

    @Test
    public void submitGameDataReportsThePlayer() {
        MainActivity activity = start();
        // creatRoleInfo goes to createPlayerInfo with type 102; entryGameView and postRoleLevel go
        // to uploadPlayerInfo with 100 and 101.
        activity.submitGameData(gameData("creatRoleInfo"));
        GPSDKPlayerInfo info = sdk.lastCreatedPlayerInfo;
        assertEquals(102, info.mType);
        assertEquals("7", info.mGameLevel);
        assertEquals("r9", info.mPlayerId);
        assertEquals("英雄", info.mPlayerNickName);
        assertEquals("3", info.mServerId);
        assertEquals("三区", info.mServerName);
        activity.submitGameData(gameData("entryGameView"));
        assertEquals(100, sdk.lastUploadedPlayerInfo.mType);
        activity.submitGameData(gameData("postRoleLevel"));
        assertEquals(101, sdk.lastUploadedPlayerInfo.mType);
    }

    @Test
    public void submitGameDataWithoutTypeSendsNothing() {
        MainActivity activity = start();
        // Earlier values are captured because the shared SDK object is not cleared between tests;
        // none of these inputs may replace them.
        GPSDKPlayerInfo created = sdk.lastCreatedPlayerInfo;
        GPSDKPlayerInfo uploaded = sdk.lastUploadedPlayerInfo;
        for (String data : new String[]{null, "", "undefined", "{roleID:'r9'}"}) {
            activity.submitGameData(data);
        }
        assertSame(created, sdk.lastCreatedPlayerInfo);
        assertSame(uploaded, sdk.lastUploadedPlayerInfo);
    }

    @Test
    public void loginCustomOpensTheUrl() {
        MainActivity activity = start();
        // Null, empty and 'undefined' start nothing. A real URL, non-ASCII path included, opens as
        // a browsable VIEW intent with its Uri unchanged.
        for (String data : new String[]{null, "", "undefined"}) {
            activity.loginCustom(data);
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.loginCustom("https://localhost/游戏?a=1");
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals(Uri.parse("https://localhost/游戏?a=1"), intent.getData());
    }

    /** Runs the action, catching System.exit; gives the exit status, or null when nothing exited. */
    private static Integer exitStatus(Runnable action) {
        final Integer[] status = {null};
        SecurityManager old = System.getSecurityManager();
        // checkPermission allows everything, so only exit is intercepted, including resetting the
        // manager in finally. checkExit records the code and throws so the JVM keeps running.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            action.run();
        } catch (SecurityException e) {
            // System.exit was called
        } finally {
            System.setSecurityManager(old);
        }
        return status[0];
    }

    private static void pressBack(MainActivity activity) {
        // A full press, down then up, so the handler fires whichever of the two events the
        // activity reacts to.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void exitConfirmedFinishesAndExits() {
        MainActivity activity = start();
        // The SDK answers exit with 1, the confirmation, so the activity finishes and calls
        // System.exit(0).
        assertEquals(Integer.valueOf(0), exitStatus(activity::exit));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backKeyShowsExitDialog() {
        // Back leads to the confirmed exit dialog and exit 0 in two cases: init failed but there
        // is history to go back to, and the player is signed in.
        sdk.initErrCode = 1;
        MainActivity canGoBack = start();
        page(canGoBack).setCanGoBack(true);
        assertEquals(Integer.valueOf(0), exitStatus(() -> pressBack(canGoBack)));
        sdk.initErrCode = 0;
        MainActivity signedIn = start();
        assertEquals(Integer.valueOf(0), exitStatus(() -> pressBack(signedIn)));
    }

    @Test
    public void exitNotConfirmedDoesNothing() {
        // An exit answer of 0 is no confirmation, so neither exit() nor back, even with history
        // available, exits or finishes.
        sdk.exitResultCode = 0;
        MainActivity activity = start();
        page(activity).setCanGoBack(true);
        assertNull(exitStatus(() -> {
            activity.exit();
            pressBack(activity);
        }));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backBeforeSignInReloadsThePage() {
        // With init failed and no history, back clears the cache including disk files and reloads
        // once instead of exiting.
        sdk.initErrCode = 1;
        MainActivity activity = start();
        pressBack(activity);
        assertTrue(page(activity).wasClearCacheCalled());
        assertTrue(page(activity).didClearCacheIncludeDiskFiles());
        assertEquals(1, page(activity).getReloadInvocations());
    }

    @Test
    public void sdkLogoutReloadsThePage() {
        MainActivity activity = start();
        // fireLogout calls the observer the activity registered through setSDKInnerEventObserver,
        // which must reload the page exactly once.
        sdk.fireLogout();
        assertEquals(1, page(activity).getReloadInvocations());
    }

    @Test
    public void lifecycleReachesTheWebView() {
        // setup() already resumed, so onResume is seen before pause. On destroy the page must be
        // blanked with empty text/html, its history cleared, the view detached and then destroyed.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        HcWebView web = controller.get().findViewById(R.id.gcweb);
        ShadowWebView page = shadowOf(web);
        assertTrue(page.wasOnResumeCalled());
        controller.pause();
        assertTrue(page.wasOnPauseCalled());
        controller.destroy();
        ShadowWebView.LoadDataWithBaseURL blank = page.getLastLoadDataWithBaseURL();
        assertNull(blank.baseUrl);
        assertEquals("", blank.data);
        assertEquals("text/html", blank.mimeType);
        assertTrue(page.wasClearHistoryCalled());
        assertNull(web.getParent());
        assertTrue(page.wasDestroyCalled());
    }
}
