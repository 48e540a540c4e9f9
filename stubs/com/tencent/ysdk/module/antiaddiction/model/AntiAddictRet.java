// Stand-in for Tencent YSDK's anti-addiction instruction: type 1 a tip, type 2 a forced logout.
package com.tencent.ysdk.module.antiaddiction.model;

public class AntiAddictRet {
    public int ret;
    public int type;
    public String title;
    public String content;
    public String ruleFamily;

    @Override
    public String toString() {
        return "AntiAddictRet{ret=" + ret + ", type=" + type + ", ruleFamily=" + ruleFamily + ", title=" + title + "}";
    }
}
