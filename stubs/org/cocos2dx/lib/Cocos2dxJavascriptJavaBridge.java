// Stand-in for the cocos2d-x engine's JS bridge: there is no JS engine here, so each JS string the app
// evaluates is printed and kept in order (the game's answers, as the start and the tests see them).
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxJavascriptJavaBridge {
    public static final List<String> evaluated = new ArrayList<>();

    public static int evalString(String value) {
        System.out.println("JS: " + value);
        evaluated.add(value);
        return 0;
    }
}
