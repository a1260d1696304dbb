package com.solrodor.hunter;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host part: Robolectric's own TabHost shadow keeps the tabs to itself (no indicator in the
 * TabWidget, no first tab shown on addTab). These empty shadows, named in robolectric.properties,
 * take its place, so TabHost and TabSpec run the framework's code as on a device.
 */
@Implements(TabHost.class)
public class FrameworkTabHost extends ShadowViewGroup {

    /**
     * TabSpec gets its own empty shadow too, so spec code also runs as the framework's.
     */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
