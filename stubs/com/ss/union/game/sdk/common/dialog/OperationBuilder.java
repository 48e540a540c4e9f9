// Stand-in for the Ohayoo SDK's OperationBuilder: shows the fragment as a dialog on the top activity.
package com.ss.union.game.sdk.common.dialog;

import com.ss.union.game.sdk.common.util.ActivityUtils;

public class OperationBuilder {
    private final BaseFragment fragment;

    public OperationBuilder(BaseFragment fragment) {
        this.fragment = fragment;
    }

    public void show() {
        fragment.show(ActivityUtils.getTopActivity().getFragmentManager(), fragment.getClass().getSimpleName());
    }
}
