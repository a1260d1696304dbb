/*
 * Stand-in for the location SDK's listener (com.baidu.location.BDLocationListener), registered by
 * MainActivity through x.b; it gets each fix.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
