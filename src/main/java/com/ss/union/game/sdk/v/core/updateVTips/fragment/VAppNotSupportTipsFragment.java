/*
 * Tip dialog offering two choices, exit the app or open an update page in the system browser, and
 * shown through OperationBuilder by the static show method. BaseFragment drives it: the layout and
 * views are resolved by string resource names, then initListener wires both buttons. Each click
 * first records an "mmy_sdk_upgradepopup" analytics event, tagged "cancel" or "confirm", and then
 * performs its action.
 */
package com.ss.union.game.sdk.v.core.updateVTips.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.playgame.buyoutsdk.utils.BuyoutDataCacheManager;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.OperationBuilder;
import com.ss.union.game.sdk.common.util.ActivityUtils;
import com.ss.union.game.sdk.common.util.AppUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

public class VAppNotSupportTipsFragment extends BaseFragment {
    private static final String TAG = "VAppNotSupportTipsFragment";

    public static void show() {
        new OperationBuilder(new VAppNotSupportTipsFragment()).show();
    }

    private TextView exitView;
    private TextView updateView;

    @Override
    protected boolean initArgument(Bundle arguments) {
        return true;
    }

    @Override
    protected String getLayoutId() {
        return "v_fragment_vapp_not_support_tips";
    }

    @Override
    protected void initView() {
        // These string IDs must match the layout named by getLayoutId, and both fields must be set
        // here before initListener dereferences them.
        exitView = (TextView) findViewById("v_fragment_vapp_not_support_tips_exit");
        updateView = (TextView) findViewById("v_fragment_vapp_not_support_tips_update");
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initListener() {
        exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.log(TAG, "click exit app");
                // The event is reported first, so the click is logged before the exit call runs.
                reportClick("cancel");
                ActivityUtils.exit();
            }
        });
        updateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.log(TAG, "go to update v app");
                reportClick("confirm");
                // The web URL is read from the BuyoutDataCacheManager singleton at click time, not
                // when the dialog is shown.
                AppUtils.openSystemBrowser(BuyoutDataCacheManager.getInstance().getWebUrl());
            }
        });
    }

    /**
     * Builds a one-entry map whose "upgradepopup_click" value distinguishes the two buttons.
     */
    private void reportClick(String clickOption) {
        Map<String, String> params = new HashMap<>();
        params.put("upgradepopup_click", clickOption);
        PageStater.onEvent("mmy_sdk_upgradepopup", params);
    }
}
