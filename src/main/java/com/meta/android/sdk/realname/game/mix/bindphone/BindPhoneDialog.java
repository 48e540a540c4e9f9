/*
 * Drives a phone-binding panel that is already in the activity layout: it checks the phone, SMS
 * code and agreement inputs, then hands sending the code and binding to a RealNamePresenter. The
 * activity serves as the BindPhoneCallback for messages, the loading indicator, and close or
 * success events. A click shows loading before the presenter is called, and onSmsResult and
 * onBindResult hide it again. A successful SMS result starts a 60-second countdown, kept in
 * countDownTimer, that locks the send button until it ends.
 */
package com.meta.android.sdk.realname.game.mix.bindphone;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meta.android.sdk.realname.game.mix.context.ContextProvider;
import com.meta.android.sdk.realname.game.mix.lifecycle.CallbackProvider;
import com.meta.android.sdk.realname.game.mix.dialog.BindPhoneCallback;
import com.meta.android.sdk.realname.game.mix.tracking.TrackingHelper;
import com.meta.android.sdk.realname.game.mix.util.DimenUtil;
import com.meta.android.sdk.realname.game.mix.util.ResourceHelper;
import com.meta.android.sdk.realname.game.mix.util.SpanBuilder;

public class BindPhoneDialog implements TextWatcher {
    public BindPhoneCallback callback;
    /**
     * Starts false, so binding is refused until the user taps the agreement row once; each tap
     * flips it.
     */
    public boolean agreed = false;
    /**
     * At most one timer is live, because startCountdown cancels any earlier one before making a
     * new one.
     */
    public CountDownTimer countDownTimer;
    public RelativeLayout dialogView;
    public TextView titleView;
    public ImageView closeView;
    public EditText phoneInput;
    public TextView infoView;
    public EditText smsInput;
    public TextView sendCodeView;
    public ImageView agreementCheck;
    public TextView noBindView;
    public TextView bindView;
    public LinearLayout agreementLayout;
    public RealNamePresenter presenter;

    /**
     * Views are found by resource name, so the activity's content view must already be set. The
     * first construction inflates the stub. After that the stub has left the hierarchy,
     * findViewById returns null, and the views already inflated are found and reused.
     */
    public BindPhoneDialog(Activity activity) {
        presenter = new RealNamePresenter(this);
        // Adds the presenter to the activity's callback list, so the activity can pass its own
        // events to the presenter.
        if (activity instanceof CallbackProvider) {
            ((CallbackProvider) activity).getCallbacks().add(presenter);
        }
        // If the activity does not implement BindPhoneCallback, callback stays null and the
        // methods that check for null skip messages and loading.
        if (activity instanceof BindPhoneCallback) {
            this.callback = (BindPhoneCallback) activity;
        }

        ViewStub viewStub = activity.findViewById(ResourceHelper.getId(activity, "vs_bind_phone"));
        if (viewStub != null) {
            viewStub.inflate();
        }

        dialogView = activity.findViewById(ResourceHelper.getId(activity, "rl_bind_phone_dialog_view"));
        titleView = activity.findViewById(ResourceHelper.getId(activity, "tvTitleBind"));
        closeView = activity.findViewById(ResourceHelper.getId(activity, "ivCloseBind"));
        phoneInput = activity.findViewById(ResourceHelper.getId(activity, "et_phone"));
        infoView = activity.findViewById(ResourceHelper.getId(activity, "tv_info_bind"));
        smsInput = activity.findViewById(ResourceHelper.getId(activity, "et_sms_code"));
        sendCodeView = activity.findViewById(ResourceHelper.getId(activity, "tv_send_sms_code"));
        agreementCheck = activity.findViewById(ResourceHelper.getId(activity, "iv_check_agreement"));
        noBindView = activity.findViewById(ResourceHelper.getId(activity, "tv_no_bind"));
        bindView = activity.findViewById(ResourceHelper.getId(activity, "tv_bind"));
        agreementLayout = activity.findViewById(ResourceHelper.getId(activity, "ll_parent_agreement"));

        // The title is built from three spans. Only the middle one gets the colour resource and a
        // size of 16dp, which is converted to pixels for this device.
        titleView.setText(new SpanBuilder.Builder()
                .append("是否绑定")
                .append("233乐园")
                .setColor(activity.getResources().getColor(ResourceHelper.getColorId(activity, "m233_color_FF6532")))
                .setTextSize(DimenUtil.dipToPx(activity, 16f))
                .append("账号")
                .build());

        // Closing and "no bind" both go through dismiss, so both are tracked as a skip and
        // reported through onBindClosed.
        closeView.setOnClickListener(this::onCloseClick);
        noBindView.setOnClickListener(this::onNoBindClick);
        // Only afterTextChanged does work: any edit of the phone number hides the info line shown
        // for code 1010.
        phoneInput.addTextChangedListener(this);
        agreementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the flag first, then picks the checked or unchecked icon from the new
                // value, so the icon always matches the state.
                setAgreed(BindPhoneDialog.this, !isAgreed(BindPhoneDialog.this));
                getAgreementCheck(BindPhoneDialog.this).setImageResource(ResourceHelper.getDrawableId(activity, isAgreed(BindPhoneDialog.this) ? "m233_ic_check_a" : "m233_ic_check_b"));
            }
        });
        sendCodeView.setOnClickListener(this::onSendSmsClick);
        bindView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 一些校验，并非最终结果
                if(!isAgreed(BindPhoneDialog.this)) {
                    getCallback(BindPhoneDialog.this).showMessage("0", "请勾选同意后再进行绑定");
                    return;
                }

                // The phone rule checks length only: an empty field or fewer than 11 characters is
                // rejected. For example "1380013800" (10 characters) fails. Longer input and
                // non-digit characters are not rejected here.
                String phone = getPhoneInput(BindPhoneDialog.this).getText().toString();
                if(TextUtils.isEmpty(phone)) {
                    getCallback(BindPhoneDialog.this).showMessage("0", "手机号不能为空");
                    return;
                } else {
                    if(phone.length() < 11) {
                        getCallback(BindPhoneDialog.this).showMessage("0", "手机号错误");
                        return;
                    }
                }

                String smsCode = getSmsInput(BindPhoneDialog.this).getText().toString();
                if(TextUtils.isEmpty(smsCode)) {
                    getCallback(BindPhoneDialog.this).showMessage("0", "验证码不能为空");
                    return;
                }

                // The order is loading, tracking, then the request. The loading indicator is up
                // before the presenter can answer.
                if (getPresenter(BindPhoneDialog.this) != null) {
                    notifyBindSubmit(BindPhoneDialog.this);
                    TrackingHelper.trackVisitorBindSubmit();
                    getPresenter(BindPhoneDialog.this).bindPhone(phone, smsCode);
                }
            }
        });
    }

    /**
     * These static accessors let the anonymous listeners above reach the dialog's state through
     * BindPhoneDialog.this.
     */
    public static void notifyBindSubmit(BindPhoneDialog dialog) {
        dialog.startLoading();
    }

    public static void setCountdownText(BindPhoneDialog dialog, boolean finish, int secondsLeft) {
        dialog.setCountdownText(finish, secondsLeft);
    }

    public static boolean isAgreed(BindPhoneDialog dialog) {
        return dialog.agreed;
    }

    /**
     * Returns the value just stored, which is the new state and not the old one.
     */
    public static boolean setAgreed(BindPhoneDialog dialog, boolean agreed) {
        dialog.agreed = agreed;
        return agreed;
    }

    public static RealNamePresenter getPresenter(BindPhoneDialog dialog) {
        return dialog.presenter;
    }

    public static EditText getPhoneInput(BindPhoneDialog dialog) {
        return dialog.phoneInput;
    }

    public static EditText getSmsInput(BindPhoneDialog dialog) {
        return dialog.smsInput;
    }

    public static BindPhoneCallback getCallback(BindPhoneDialog dialog) {
        return dialog.callback;
    }

    public static ImageView getAgreementCheck(BindPhoneDialog dialog) {
        return dialog.agreementCheck;
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    private void onNoBindClick(View view) {
        dismiss();
    }

    /**
     * Uses the same phone rule as the bind button. The agreement box is not checked before a code
     * is sent.
     */
    private void onSendSmsClick(View view) {
        String phone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            callback.showMessage("0", "手机号不能为空");
            return;
        } else {
            if (phone.length() < 11) {
                callback.showMessage("0", "手机号错误");
                return;
            }
        }
        if (presenter != null) {
            startLoading();
            TrackingHelper.trackVisitorBindCode();
            presenter.sendSmsCode(phone);
        }
    }

    /**
     * Always records a skip event before hiding the panel. This happens even though the panel may
     * already be hidden.
     */
    public final void dismiss() {
        TrackingHelper.trackVisitorBindSkip();
        setDialogVisible(false);
        if (callback != null) {
            callback.onBindClosed();
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden panel takes no layout space.
     */
    public void setDialogVisible(boolean visible) {
        if (dialogView != null) {
            dialogView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A finished countdown restores the label from the string resource through ContextProvider and
     * makes the button clickable. Otherwise the button shows the seconds, e.g. "42s", and can't be
     * clicked, so no new code can be asked for mid-countdown.
     */
    public final void setCountdownText(boolean finish, int secondsLeft) {
        if (sendCodeView != null) {
            if (finish) {
                sendCodeView.setText(ContextProvider.getContext().getString(ResourceHelper.getStringId(ContextProvider.getContext(), "m233_send_verify_code")));
                sendCodeView.setClickable(true);
            } else {
                sendCodeView.setText(secondsLeft + "s");
                sendCodeView.setClickable(false);
            }
        }
    }

    /**
     * Loading is hidden first in every case. On success the panel hides and onBindSuccess fires.
     * Code 1010 only reveals the info line, which the next phone edit clears. Any other failure
     * shows the server message.
     */
    public void onBindResult(boolean success, int sCode, String msg) {
        stopLoading();
        if (success) {
            setDialogVisible(false);
            if (callback != null) {
                callback.onBindSuccess();
            }
        } else {
            if (sCode == 1010) {
                infoView.setVisibility(View.VISIBLE);
            } else {
                if (callback != null) {
                    callback.showMessage("0", msg);
                }
            }
        }
    }

    public void onSmsResult(boolean succ, int sCode, String msg) {
        stopLoading();
        if (succ) {
            // Shows "60s" at once, so the label changes before the first timer tick arrives.
            setCountdownText(false, 60);
            startCountdown();
        } else {
            if (sCode == 1010) {
                infoView.setVisibility(View.VISIBLE);
            } else {
                if (callback != null) {
                    callback.showMessage("0", msg);
                }
            }
        }
    }

    public final void stopLoading() {
        if (callback != null) {
            callback.hideLoading();
        }
    }

    public final void startLoading() {
        if (callback != null) {
            callback.showLoading();
        }
    }

    /**
     * Runs 60 seconds with ticks one second apart. Each tick turns the milliseconds left into
     * whole seconds by integer division, e.g. 45,300 ms shows as "45s". onFinish restores the send
     * label.
     */
    public final void startCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                setCountdownText(BindPhoneDialog.this, false, (int) millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                setCountdownText(BindPhoneDialog.this, true, 0);
            }
        }.start();
    }

    /**
     * Cancels any running timer and drops the reference. It does not reset the button label.
     */
    public void stopCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }


    @Override
    public void afterTextChanged(Editable s) {
        // Checks visibility first, so typing only changes the view when the info line is actually
        // shown.
        if (infoView.getVisibility() == View.VISIBLE) {
            infoView.setVisibility(View.GONE);
        }
    }

}
