/*
 * Declares the callbacks a phone-binding flow uses to report its lifecycle, verification results,
 * messages and loading state; nothing here fixes the order of the calls.
 */
package com.meta.android.sdk.realname.game.mix.dialog;

public interface BindPhoneCallback {
    void onError();

    void onCancel();

    void onSuccess();

    void onStart();

    void onVerifyStart();

    void onResult(String code, String msg);

    void onVerified(boolean correct);

    void onFinish();

    void onCardNumIntroOpen();

    void showMessage(String code, String msg);

    void showLoading();

    void hideLoading();

    void onBindClosed();

    void onBindSuccess();

    void onAuthSuccessConfirmed(boolean confirmed);

    void onCardNumIntroBack();


}
