// Stand-in for the cocos2d-x engine's Cocos2dxHelper: the writable path is the app's files directory.
package org.cocos2dx.lib;

public class Cocos2dxHelper {
    public static String getWritablePath() {
        return Cocos2dxActivity.getContext().getFilesDir().getAbsolutePath();
    }
}
