/*
 * Stand-in for the location SDK's options (com.baidu.location.LocationClientOption); a(true)
 * asks for GPS, the one option MainActivity sets.
 */
package com.baidu.location;

public class LocationClientOption {

    private boolean openGps;

    public void a(boolean openGps) {
        this.openGps = openGps;
    }
}
