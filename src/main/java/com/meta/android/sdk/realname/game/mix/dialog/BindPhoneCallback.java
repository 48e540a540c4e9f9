package com.meta.android.sdk.realname.game.mix.dialog;

public interface BindPhoneCallback {
    void onError();

    void onCancel();

    void onSuccess();

    void onStart();

    void onClose();

    void onResult(String phone, String nationPhoneCountry);

    void onVerified(boolean correct);

    void onFinish();

    void onRetry();

    void showMessage(String code, String msg);

    void showLoading();

    void hideLoading();

    void onBindClosed();

    void onBindSuccess();

    void onAuthSuccessConfirmed(boolean confirmed);

    void onCardNumIntroBack();


}
