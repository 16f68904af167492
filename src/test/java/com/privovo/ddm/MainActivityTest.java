package com.privovo.ddm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPApiStandIn;
import com.lanvozo.guopan.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String IMEI = "867530900000001";

    private GPApiStandIn sdk;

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
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static ShadowWebView page(MainActivity activity) {
        return shadowOf((HcWebView) activity.findViewById(R.id.gcweb));
    }

    @Test
    public void startLoadsGameAndSignsIn() {
        MainActivity activity = start();
        ShadowWebView page = page(activity);
        assertEquals(Config.Url + "&platype=2137", page.getLastLoadedUrl());
        assertSame(activity, page.getJavascriptInterface("S9SDK"));
        String uid = sdk.getLoginUin();
        assertEquals("javascript:OnLogin('" + uid + "," + uid + "," + sdk.getLoginToken() + "," + IMEI + "')",
                page.getLastEvaluatedJavascript());
    }
}
