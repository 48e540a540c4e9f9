// Stand-in for the buyout SDK's data cache: the web URL of the paid version, which that SDK's server
// would send, is the setting buyout.webUrl (none by default).
package com.playgame.buyoutsdk.utils;

public class BuyoutDataCacheManager {
    private static final BuyoutDataCacheManager INSTANCE = new BuyoutDataCacheManager();

    public static BuyoutDataCacheManager getInstance() {
        return INSTANCE;
    }

    public String getWebUrl() {
        return System.getProperty("buyout.webUrl", "");
    }
}
