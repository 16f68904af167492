/*
 * Looks up the system TelephonyManager through the given context and returns its device ID string
 * unchanged.
 */
package com.privovo.ddm;

import android.content.Context;
import android.telephony.TelephonyManager;

public class HXUtils {

    //设备号（需要READ_PHONE_STATE权限）
    public static String getDeviceID(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }
}
