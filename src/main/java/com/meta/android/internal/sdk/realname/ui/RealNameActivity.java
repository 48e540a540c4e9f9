package com.meta.android.internal.sdk.realname.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.meta.android.sdk.realname.game.mix.dialog.BindPhoneCallback;
import com.meta.android.sdk.realname.game.MetaRealNameSdk;
import com.meta.android.sdk.realname.game.mix.api.UserInfo;
import com.meta.android.sdk.realname.game.mix.bindphone.BindPhoneDialog;
import com.meta.android.sdk.realname.game.mix.callback.PendingCallbackHolder;
import com.meta.android.sdk.realname.game.mix.callback.ResultCallback;
import com.meta.android.sdk.realname.game.mix.authsuccess.AuthSuccessDialog;
import com.meta.android.sdk.realname.game.mix.cardintro.CardNumIntroDialog;
import com.meta.android.sdk.realname.game.mix.lifecycle.CallbackList;
import com.meta.android.sdk.realname.game.mix.lifecycle.CallbackProvider;
import com.meta.android.sdk.realname.game.mix.idcard.RealNameDialog;
import com.meta.android.sdk.realname.game.mix.tracking.TrackingHelper;
import com.meta.android.sdk.realname.game.mix.util.ResourceHelper;

/**
 * 实名认证页面：承载游客绑定手机、实名认证、认证成功和身份证说明几个弹窗
 */
public class RealNameActivity extends Activity implements BindPhoneCallback, CallbackProvider {

    public static final String EXTRA_FORCE_AUTH = "force_auth";
    public static final String EXTRA_TYPE = "type";

    public CallbackList callbacks = new CallbackList();
    public RealNameDialog realNameDialog;
    public BindPhoneDialog bindPhoneDialog;
    public AuthSuccessDialog authSuccessDialog;
    public CardNumIntroDialog cardNumIntroDialog;
    public View loadingView;

    public static void start(Context context, boolean forceAuth, int type) {
        Intent intent = new Intent(context, RealNameActivity.class);
        intent.putExtra(EXTRA_FORCE_AUTH, forceAuth);
        intent.putExtra(EXTRA_TYPE, type);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getLayoutId(this, "m233_activity_real_name"));
        loadingView = findViewById(ResourceHelper.getId(this, "m233_loading"));
        realNameDialog = new RealNameDialog(this, getIntent().getBooleanExtra(EXTRA_FORCE_AUTH, false),
                getIntent().getIntExtra(EXTRA_TYPE, MetaRealNameSdk.TYPE_REAL_NAME_ONLY));
        realNameDialog.initViews(this);
        if (UserInfo.getInstance().isVisitor) {
            realNameDialog.setDialogVisible(false);
            bindPhoneDialog = new BindPhoneDialog(this);
            bindPhoneDialog.setDialogVisible(true);
            TrackingHelper.trackVisitorBindShow();
        } else {
            showRealNameDialog();
        }
    }

    public void showRealNameDialog() {
        realNameDialog.setDialogVisible(true);
        TrackingHelper.trackDialogShow();
    }

    /**
     * 回复实名结果并关闭页面
     */
    public void finishWithResult() {
        ResultCallback callback = PendingCallbackHolder.pendingCallback;
        PendingCallbackHolder.pendingCallback = null;
        if (callback != null) {
            callback.onSuccess();
        }
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        finishWithResult();
        callbacks.notifyForeground();
        super.onDestroy();
    }

    @Override
    public CallbackList getCallbacks() {
        return callbacks;
    }

    /**
     * BindPhoneCallback 的 onStart 与生命周期同名：这里只作生命周期，对话框用 hideLoading 收起加载
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void showMessage(String code, String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onVerifyStart() {
        showLoading();
    }

    @Override
    public void onResult(String code, String msg) {
        showMessage(code, msg);
    }

    @Override
    public void onBindSuccess() {
        showRealNameDialog();
    }

    @Override
    public void onBindClosed() {
        showRealNameDialog();
    }

    @Override
    public void onSuccess() {
        realNameDialog.setDialogVisible(false);
        authSuccessDialog = new AuthSuccessDialog(this);
        authSuccessDialog.setVisible(true);
    }

    @Override
    public void onAuthSuccessConfirmed(boolean confirmed) {
        finishWithResult();
    }

    @Override
    public void onVerified(boolean correct) {
        finishWithResult();
    }

    @Override
    public void onCardNumIntroOpen() {
        realNameDialog.setDialogVisible(false);
        if (cardNumIntroDialog == null) {
            cardNumIntroDialog = new CardNumIntroDialog(this);
        }
        cardNumIntroDialog.setVisible(true);
    }

    @Override
    public void onCardNumIntroBack() {
        cardNumIntroDialog.setVisible(false);
        realNameDialog.setDialogVisible(true);
    }

    @Override
    public void onError() {
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onFinish() {
    }
}
