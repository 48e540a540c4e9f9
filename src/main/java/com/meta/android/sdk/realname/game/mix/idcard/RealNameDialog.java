/*
 * Drives a real-name identity form that is already part of the activity's layout. initViews binds
 * the views by resource name and attaches the submit, close, intro and card-number listeners, so
 * it has to run before any user action can reach this class. Card-number edits go to
 * RealNameVerifier, which toggles the info view. Submit hands the typed name and number to the
 * verifier, whose outcome comes back through onVerifyResult. Loading, result, close and intro
 * events reach the host activity only when it implements BindPhoneCallback; otherwise they are
 * dropped.
 */
package com.meta.android.sdk.realname.game.mix.idcard;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meta.android.internal.sdk.realname.R;
import com.meta.android.sdk.realname.game.MetaRealNameSdk;
import com.meta.android.sdk.realname.game.mix.dialog.BindPhoneCallback;
import com.meta.android.sdk.realname.game.mix.util.DimenUtil;
import com.meta.android.sdk.realname.game.mix.util.RealNameBroadcast;
import com.meta.android.sdk.realname.game.mix.util.ResourceHelper;
import com.meta.android.sdk.realname.game.mix.util.SpanBuilder;
import com.meta.android.sdk.realname.game.mix.lifecycle.CallbackProvider;
import com.meta.android.sdk.realname.game.mix.tracking.TrackingHelper;

public class RealNameDialog implements TextWatcher {

    public TextView etCardNo;
    public TextView tvInfo;
    public RelativeLayout dialogView;
    public TextView etName;
    public ImageView closeButton;
    public TextView submitButton;
    public TextView tvTitle;
    public RelativeLayout parentIntro;
    public int type;
    public RealNameVerifier verifier;
    public boolean hideClose;
    public BindPhoneCallback listener;

    /**
     * The listener is set only when the activity implements BindPhoneCallback, so every
     * notification below is guarded by a null check. Registering the verifier with a
     * CallbackProvider activity lets it receive onForeground, which detaches it from this dialog.
     */
    public RealNameDialog(Activity activity, boolean hideClose,int type) {
        this.type = type;
        this.verifier = new RealNameVerifier(this);
        this.hideClose = hideClose;
        if (activity instanceof BindPhoneCallback) {
            listener = (BindPhoneCallback) activity;
        }
        if (activity instanceof CallbackProvider) {
            ((CallbackProvider) activity).getCallbacks().add(verifier);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Only the card-number field gets this watcher, in initViews, so the text here is always
        // the full current card number.
        verifier.onInputChanged(editable.toString());
    }

    public final void notifyVerifyStart() {
        if (listener != null) {
            listener.onVerifyStart();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    public void initViews(Activity activity) {
        dialogView = activity.findViewById(ResourceHelper.getId(activity, "rl_real_name_dialog_view"));
        tvTitle = activity.findViewById(ResourceHelper.getId(activity, "tvTitleReal"));
        closeButton = activity.findViewById(ResourceHelper.getId(activity, "ivCloseReal"));
        if (hideClose) {
            closeButton.setVisibility(View.GONE);
        }
        etName = activity.findViewById(ResourceHelper.getId(activity, "et_name"));
        etCardNo = activity.findViewById(ResourceHelper.getId(activity, "et_card_no"));
        tvInfo = activity.findViewById(ResourceHelper.getId(activity, "tvInfo"));
        parentIntro = activity.findViewById(ResourceHelper.getId(activity, "rl_parent_intro"));
        // The title is set only after tvTitle is looked up, because buildTitle needs the activity
        // for the color and the dip-to-pixel conversion.
        tvTitle.setText(buildTitle(activity));
        etCardNo.addTextChangedListener(this);
        submitButton = activity.findViewById(ResourceHelper.getId(activity, "tv_submit_verify"));
        submitButton.setOnClickListener(this::onSubmitClick);
        closeButton.setOnClickListener(this::onCloseClick);
        parentIntro.setOnClickListener(this::onParentIntroClick);
    }

    /**
     * Both branches give the "233乐园" segment the same color value and a 16dp size converted to
     * pixels. The first branch reads the color through R and the second looks it up by name. The
     * reward type adds the plain "完成" segment in front and a longer tail.
     */
    public final CharSequence buildTitle(Activity activity) {
        if (type == MetaRealNameSdk.TYPE_REAL_NAME_REWARD) {
            return new SpanBuilder.Builder()
                    .append("完成")
                    .append("233乐园")
                    .setColor(activity.getResources().getColor(R.color.m233_color_FF6532))
                    .setTextSize(DimenUtil.dipToPx(activity, 16.0F))
                    .append("实名认证领取奖励")
                    .build();
        } else {
            return new SpanBuilder.Builder()
                    .append("233乐园")
                    .setColor(activity.getResources().getColor(ResourceHelper.getColorId(activity, "m233_color_FF6532")))
                    .setTextSize(DimenUtil.dipToPx(activity, 16.0F))
                    .append("实名认证")
                    .build();
        }
    }

    private void onSubmitClick(View v) {
        // Loading starts before verification. Each verifyIdentity path, including the local
        // empty-name and short-number rejections, answers through onVerifyResult, whose
        // notifyDismiss calls hideLoading, but only while the verifier still holds this dialog.
        notifyVerifyStart();
        verifier.verifyIdentity(etName.getText().toString(), etCardNo.getText().toString());
    }

    private void onParentIntroClick(View v) {
        // 家长须知点击
        TrackingHelper.trackIdCardClick();
        if (listener != null) {
            listener.onCardNumIntroOpen();
        }
    }

    private void onCloseClick(View v) {
        // 关闭按钮点击
        TrackingHelper.trackDialogClose();
        // Closing hides the dialog locally and then reports onVerified(false) to the host as an
        // unverified outcome.
        setDialogVisible(false);
        if (listener != null) {
            listener.onVerified(false);
        }
    }

    public void setDialogVisible(boolean visible) {
        // If initViews has not run, dialogView is null and the call does nothing.
        if (dialogView != null) {
            dialogView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setInfoVisible(boolean visible) {
        if (tvInfo != null) {
            tvInfo.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void onVerifyResult(boolean success, String msg) {
        // Loading is hidden before either outcome is reported. Success broadcasts the update
        // before calling onSuccess. Failure passes "0" with the verifier's message, for example
        // onResult("0", "名字不能为空") when the name is empty.
        notifyDismiss();
        if (success) {
            RealNameBroadcast.sendRealNameUpdate();
            if (listener != null) {
                listener.onSuccess();
            }
        } else {
            if (listener != null) {
                listener.onResult("0", msg);
            }
        }
    }

    public final void notifyDismiss() {
        if (listener != null) {
            listener.hideLoading();
        }
    }


}
