// Stand-in for the Ohayoo SDK's BaseFragment: a dialog fragment whose layout and views are looked up by name.
package com.ss.union.game.sdk.common.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends DialogFragment {
    private View root;

    protected abstract boolean initArgument(Bundle arguments);

    protected abstract String getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void loadData();

    protected abstract void initListener();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(id(getLayoutId(), "layout"), container, false);
        if (!initArgument(getArguments())) {
            dismiss();
            return root;
        }
        initView();
        initData();
        loadData();
        initListener();
        return root;
    }

    public View findViewById(String idName) {
        return root.findViewById(id(idName, "id"));
    }

    private int id(String name, String type) {
        return getActivity().getResources().getIdentifier(name, type, getActivity().getPackageName());
    }
}
