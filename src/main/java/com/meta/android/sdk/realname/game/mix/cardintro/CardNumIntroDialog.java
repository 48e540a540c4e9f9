/*
 * Shows a card-number introduction panel inside the host activity. The constructor inflates the
 * stub, finds the back image and container, and routes back taps to the activity's
 * onCardNumIntroBack when the activity implements BindPhoneCallback; otherwise taps are ignored.
 * setVisible switches the container between visible and gone.
 */
package com.meta.android.sdk.realname.game.mix.cardintro;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meta.android.sdk.realname.game.mix.dialog.BindPhoneCallback;
import com.meta.android.sdk.realname.game.mix.util.ResourceHelper;

public class CardNumIntroDialog {
    public LinearLayout dialogView;
    public ImageView backButton;
    public BindPhoneCallback host;

    public CardNumIntroDialog(Activity activity) {
        if (activity instanceof BindPhoneCallback) {
            this.host = (BindPhoneCallback) activity;
        }
        ViewStub viewStub = activity.findViewById(
                ResourceHelper.getId(activity, "vs_card_num_intro")
        );
        // The stub is gone from the hierarchy after inflation, so this check lets a later
        // construction reuse the already-inflated views.
        if (viewStub != null) {
            viewStub.inflate();
        }
        backButton = activity.findViewById(
                ResourceHelper.getId(activity, "iv_back")
        );
        dialogView = activity.findViewById(
                ResourceHelper.getId(activity, "ll_card_num_intro_dialog_view")
        );
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (host != null) {
                    host.onCardNumIntroBack();
                }
            }
        });
    }

    /**
     * Does nothing if the container id was not found in the layout.
     */
    public void setVisible(boolean visible) {
        if (dialogView != null) {
            dialogView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
