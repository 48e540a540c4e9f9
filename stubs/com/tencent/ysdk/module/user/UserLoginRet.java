// Stand-in for Tencent YSDK's login result: flag 0 is a login, ret 0 a valid record.
package com.tencent.ysdk.module.user;

public class UserLoginRet {
    public int flag;
    public int platform;
    public int ret;

    public int getLoginType() {
        return platform;
    }

    @Override
    public String toString() {
        return "UserLoginRet{flag=" + flag + ", platform=" + platform + ", ret=" + ret + "}";
    }
}
