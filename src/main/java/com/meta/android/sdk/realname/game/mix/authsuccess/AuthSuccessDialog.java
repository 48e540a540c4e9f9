/*
 * Shows an authentication-success panel inside the host activity's own layout. The constructor
 * inflates its view stub, finds the container and positive button, and wires the button to the
 * activity's onAuthSuccessConfirmed(true) when the activity implements BindPhoneCallback.
 * setVisible then switches the container between visible and gone.
 */
package com.meta.android.sdk.realname.game.mix.authsuccess;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meta.android.sdk.realname.game.mix.dialog.BindPhoneCallback;
import com.meta.android.sdk.realname.game.mix.util.ResourceHelper;

public class AuthSuccessDialog {

    public LinearLayout layout;
    public TextView positiveButton;
    public BindPhoneCallback host;

    public AuthSuccessDialog(Activity activity) {
        if (activity instanceof BindPhoneCallback) {
            this.host = (BindPhoneCallback) activity;
        }
        // A ViewStub leaves the hierarchy once inflated, so the null check lets a second
        // construction still find the already-inflated views by id.
        ViewStub stub = activity.findViewById(ResourceHelper.getId(activity, "vs_auth_success"));
        if (stub != null) stub.inflate();
        layout = activity.findViewById(ResourceHelper.getId(activity, "ll_auth_success_dialog_view"));
        positiveButton = activity.findViewById(ResourceHelper.getId(activity, "btn_positive"));
        // Taps do nothing when the activity is not a BindPhoneCallback.
        positiveButton.setOnClickListener(view -> onPositiveClick(view));
    }

    private void onPositiveClick(View view) {
        if (this.host != null) {
            this.host.onAuthSuccessConfirmed(true);
        }
    }

    public void setVisible(boolean visible) {
        if (layout != null) {
            layout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
