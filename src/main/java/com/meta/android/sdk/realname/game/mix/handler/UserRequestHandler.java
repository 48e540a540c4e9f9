/*
 * Chain node that logs in through RealNameApiHolder and branches on the result. A user already
 * verified, or a state that does not ask for display, ends the request with success. Otherwise the
 * unchanged state is set back on the holder. Login failures are passed to notifyFailure with the
 * same code and message.
 */
package com.meta.android.sdk.realname.game.mix.handler;

import com.meta.android.sdk.realname.game.mix.api.RealNameApiHolder;
import com.meta.android.sdk.realname.game.mix.api.UserInfo;
import com.meta.android.sdk.realname.game.mix.callback.UserInfoListener;
import com.meta.android.sdk.realname.game.mix.util.Logger;

public class UserRequestHandler extends BaseRequestHandler{

    @Override
    public void execute(final StateHolder holder) {
        Logger.log("执行用户请求");
        RealNameApiHolder.getInstance().login(new UserInfoListener() {

            @Override
            public void onSuccess(String userInfo) {
                if (UserInfo.getInstance().isRealName || !holder.getState().isNeedShow()) {
                    notifySuccess();
                } else {
                    holder.setState(holder.getState());
                }
            }

            @Override
            public void onFail(int code, String msg) {
                notifyFailure(code, msg);
            }
        });
    }

    @Override
    public void release() {

    }
}
