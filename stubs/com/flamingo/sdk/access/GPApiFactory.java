// Stand-in for the channel SDK com.flamingo.sdk.access, which no registry serves: only what the app calls.
package com.flamingo.sdk.access;

import android.content.Context;

public class GPApiFactory {

    private static final GPApiStandIn API = new GPApiStandIn();

    public static void getGPApiForMarshmellow(Context context, Callback callback) {
        callback.onCallBack(API);
    }

    public static IGPApi getGPApi() {
        return API;
    }
}
