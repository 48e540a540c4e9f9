/*
 * Connects a bind-phone dialog to the real-name API. It sends SMS codes and binds a phone number,
 * and passes each JSON or transport outcome to the dialog as a (success, code, message) triple.
 * Every bind outcome, success or failure, is also reported to tracking. As a foreground listener,
 * it stops the dialog's countdown and detaches the dialog when the app returns to the foreground;
 * after that, later responses reach no dialog because every handler checks view for null first.
 */
package com.meta.android.sdk.realname.game.mix.bindphone;

import org.json.JSONObject;

import com.meta.android.sdk.realname.game.mix.api.RealNameApiHolder;
import com.meta.android.sdk.realname.game.mix.http.ResponseHandler;
import com.meta.android.sdk.realname.game.mix.lifecycle.ForegroundListener;
import com.meta.android.sdk.realname.game.mix.tracking.TrackingHelper;

public class RealNamePresenter implements ForegroundListener {
    /**
     * Set to null by onForeground; each response handler checks it before calling, so responses
     * that arrive after detaching are dropped.
     */
    public BindPhoneDialog view;

    public RealNamePresenter(BindPhoneDialog view) {
        this.view = view;
    }

    public void sendSmsCode(String mobile) {
        RealNameApiHolder.getInstance().sendSmsCode(mobile,
                new ResponseHandler.JsonResponseHandler() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // Success is read only from the boolean "data" field, and a missing field
                        // counts as failure. On failure the server's "code" and "message" are
                        // forwarded; optInt gives 0 and optString gives "" when they are absent.
                        boolean success = response.optBoolean("data", false);
                        if (view != null) {
                            view.onSmsResult(
                                    success,
                                    success ? 0 : response.optInt("code"),
                                    success ? "" : response.optString("message")
                            );
                        }
                    }

                    @Override
                    public void onFailure(int errno, String reason) {
                        if (view != null) {
                            // A transport-level failure: errno and reason come from the HTTP
                            // layer, not from a JSON body.
                            view.onSmsResult(false, errno, reason);
                        }
                    }
                });
    }

    public void bindPhone(String mobile, String verifyCode) {
        RealNameApiHolder.getInstance().bindPhone(mobile, verifyCode,
                new ResponseHandler.JsonResponseHandler() {
                    @Override
                    public void onSuccess(JSONObject response) {
                        // Uses the same "data" rule as sendSmsCode. Tracking runs before the view
                        // check, so it is recorded even after the dialog has been detached.
                        if (response.optBoolean("data", false)) {
                            TrackingHelper.trackVisitorBindSuccess();
                            if (view != null) {
                                view.onBindResult(true, 0, "");
                            }
                        } else {
                            String reason = response.optString("message");
                            TrackingHelper.trackVisitorBindFail(reason);
                            if (view != null) {
                                view.onBindResult(false, response.optInt("code"), reason);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errno, String reason) {
                        // Transport failures are tracked as bind failures too, using the HTTP
                        // layer's reason.
                        TrackingHelper.trackVisitorBindFail(reason);
                        if (view != null) {
                            view.onBindResult(false, errno, reason);
                        }
                    }
                });
    }

    @Override
    public void onBackground() {

    }

    @Override
    public void onForeground() {
        // Stops the countdown, then detaches the dialog so pending SMS or bind responses no longer
        // reach it.
        view.stopCountdown();
        view = null;
    }

    /**
     * Static accessor for the view field; it returns null once onForeground has run.
     */
    public static BindPhoneDialog getView(RealNamePresenter realNamePresenter) {
        return realNamePresenter.view;
    }
}
