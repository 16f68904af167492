/*
 * Builds MainActivity under Robolectric and prints the URL the game page loaded and the last
 * JavaScript it evaluated, such as the OnLogin call. It asserts nothing, so it fails only if
 * startup throws.
 */
package com.privovo.ddm;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** Starts MainActivity in its host, Robolectric, with the stand-in SDK: mvn test -Dtest=Start */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowWebView page = shadowOf((HcWebView) activity.findViewById(com.lanvozo.guopan.R.id.gcweb));
        System.out.println("loaded: " + page.getLastLoadedUrl());
        System.out.println("javascript: " + page.getLastEvaluatedJavascript());
    }
}
