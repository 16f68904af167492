// Stand-in for the channel SDK com.flamingo.sdk.access, which no registry serves: only what the app calls.
package com.flamingo.sdk.access;

import android.app.Activity;
import android.content.Context;

import java.util.UUID;

/**
 * The stand-in API: a local account signs in, billing charges nothing and answers unpaid, and the
 * exit dialog answers as if the player confirmed.
 */
public class GPApiStandIn implements IGPApi {

    /** What initSdk answers; a test may set it. */
    public int initErrCode = 0;
    /** What exit answers, 1 being the player's confirmation; a test may set it. */
    public int exitResultCode = 1;
    /** What buy, createPlayerInfo and uploadPlayerInfo were handed last. */
    public GPSDKGamePayment lastPayment;
    public GPSDKPlayerInfo lastCreatedPlayerInfo;
    public GPSDKPlayerInfo lastUploadedPlayerInfo;

    private IGPSDKInnerEventObserver observer;
    private String uin;
    private String token;

    @Override
    public void setLogOpen(boolean open) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void initSdk(Activity activity, String appId, String appKey, IGPSDKInitObsv obsv) {
        GPSDKInitResult result = new GPSDKInitResult();
        result.mInitErrCode = initErrCode;
        obsv.onInitFinish(result);
    }

    @Override
    public void setSDKInnerEventObserver(IGPSDKInnerEventObserver observer) {
        this.observer = observer;
    }

    /** Fires the SDK's logout event at the kept observer. */
    public void fireLogout() {
        observer.onSdkLogout();
    }

    @Override
    public void login(Context context, IGPUserObsv obsv) {
        if (uin == null) {
            uin = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits() % 100000000L));
        }
        token = UUID.randomUUID().toString();
        GPUserResult result = new GPUserResult();
        result.mErrCode = 0;
        obsv.onFinish(result);
    }

    @Override
    public String getLoginUin() {
        return uin;
    }

    @Override
    public String getLoginToken() {
        return token;
    }

    @Override
    public void queryCertInfo(IGPQueryCertInfoObsv obsv) {
        GPQueryCertResult result = new GPQueryCertResult();
        result.mErrCode = token != null ? 0 : 1;
        obsv.onQueryCertInfoFinish(result, new GPQueryCertInfo());
    }

    @Override
    public void openCertWindow(IGPOpenCertWindowObsv obsv) {
        GPOpenCertWindowResult result = new GPOpenCertWindowResult();
        result.mErrCode = 1;
        obsv.onOpenCertWindowFinish(result);
    }

    @Override
    public void exit(IGPExitObsv obsv) {
        GPExitResult result = new GPExitResult();
        result.mResultCode = exitResultCode;
        obsv.onExitFinish(result);
    }

    @Override
    public void buy(GPSDKGamePayment payment, IGPPayObsv obsv) {
        lastPayment = payment;
        obsv.onPayFinish(new GPPayResult());
    }

    @Override
    public void createPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv obsv) {
        lastCreatedPlayerInfo = info;
        obsv.onUploadFinish(new GPUploadPlayerInfoResult());
    }

    @Override
    public void uploadPlayerInfo(GPSDKPlayerInfo info, IGPUploadPlayerInfoObsv obsv) {
        lastUploadedPlayerInfo = info;
        obsv.onUploadFinish(new GPUploadPlayerInfoResult());
    }
}
