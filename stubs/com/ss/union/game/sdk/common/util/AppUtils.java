// Stand-in for the Ohayoo SDK's AppUtils: opens a URL in the system browser.
package com.ss.union.game.sdk.common.util;

import android.content.Intent;
import android.net.Uri;

public class AppUtils {
    public static void openSystemBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ActivityUtils.getTopActivity().startActivity(intent);
    }
}
