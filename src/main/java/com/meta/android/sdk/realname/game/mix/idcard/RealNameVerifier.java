/*
 * Checks the name and ID number locally, then submits them through RealNameApiHolder and reports
 * every outcome to the owning RealNameDialog via onVerifyResult. Each card-number edit shows or
 * hides the dialog's info view depending on AgeUtils.isMinor. Every call into the dialog is
 * null-guarded because onForeground clears the reference, after which results and input changes
 * are silently dropped.
 */
package com.meta.android.sdk.realname.game.mix.idcard;

import android.text.TextUtils;

import com.meta.android.sdk.realname.game.mix.api.RealNameApiHolder;
import com.meta.android.sdk.realname.game.mix.api.UserInfo;
import com.meta.android.sdk.realname.game.mix.util.AgeUtils;
import com.meta.android.sdk.realname.game.mix.http.ResponseHandler;
import com.meta.android.sdk.realname.game.mix.lifecycle.ForegroundListener;
import com.meta.android.sdk.realname.game.mix.tracking.TrackingHelper;

import org.json.JSONObject;

public class RealNameVerifier implements ForegroundListener {

    public RealNameDialog dialog;

    public RealNameVerifier(RealNameDialog dialog) {
        this.dialog = dialog;
    }
    public void onInputChanged(String cardNo) {
        setInfoVisible(AgeUtils.isMinor(cardNo));
    }

    /**
     * Verify identity information
     */
    public void verifyIdentity(String name, String cardNum) {
        // Local rejections return before tracking and the network call. They are reported only as
        // dialog results, not as tracked failures.
        if (TextUtils.isEmpty(name)) {
            if (dialog != null) {
                dialog.onVerifyResult(false, "名字不能为空");
            }
            return;
        }
        // Any number under 15 characters is rejected without a request. For example, 14 characters
        // fails here, while 15 or more goes to the server.
        if (TextUtils.isEmpty(cardNum) || cardNum.length() < 15) {
            if (dialog != null) {
                dialog.onVerifyResult(false, "身份证信息错误");
            }
            return;
        }

        TrackingHelper.trackDialogSubmit();
        RealNameApiHolder.getInstance().authRealName(name, cardNum, new ResponseHandler.JsonResponseHandler() {
            @Override
            public void onFailure(int code, String message) {
                TrackingHelper.trackDialogFail(message);
                if (dialog != null) {
                    dialog.onVerifyResult(false, message);
                }
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                // A successful HTTP response does not mean the user is verified; the body's code
                // must equal 200. optInt yields 0 when "code" is absent, so such a body falls into
                // the failure branch.
                int code = jsonObject.optInt("code");
                if (code == 200) {
                    TrackingHelper.trackDialogSuccess();
                    // The shared UserInfo flag is set before the dialog is notified, so code
                    // reacting to the success sees isRealName already true.
                    UserInfo.getInstance().isRealName = true;
                    if (dialog != null) {
                        dialog.onVerifyResult(true, "");
                    }
                } else {
                    // The fallback message is used when the response carries no "message".
                    String msg = jsonObject.optString("message", "实名认证失败");
                    TrackingHelper.trackDialogFail(msg);
                    if (dialog != null) {
                        dialog.onVerifyResult(false, msg);
                    }
                }
            }
        });
    }

    public final void setInfoVisible(boolean visible) {
        if (dialog != null) {
            dialog.setInfoVisible(visible);
        }
    }

    @Override
    public void onBackground() {
    }

    @Override
    public void onForeground() {
        // Dropping the reference turns all later dialog callbacks, including a pending request's
        // result, into no-ops.
        dialog = null;
    }
}
