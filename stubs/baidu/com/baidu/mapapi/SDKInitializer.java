// Stand-in for the Baidu map SDK's SDKInitializer (com.baidu.mapapi), which loads native code and checks an API key:
// the stand-in map needs neither.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
