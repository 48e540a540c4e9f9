// Stand-in for GroMore's (com.bytedance.msdk) config callback: called once the ad config has arrived.
package com.bytedance.msdk.api;

public interface TTSettingConfigCallback {
    void configLoad();
}
