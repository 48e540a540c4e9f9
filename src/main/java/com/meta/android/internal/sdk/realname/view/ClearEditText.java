/*
 * Extends a text field with a clear icon in the right compound-drawable slot, shown only while the
 * field has focus and holds text, and empties the field when a touch is released over that icon.
 * Each constructor runs initView, which picks the icon, hides it and registers the view as its own
 * focus and text listener. After that, onFocusChange and onTextChanged switch the icon through
 * setClearIconVisible, and the focused flag set by the first gates the second.
 */
package com.meta.android.internal.sdk.realname.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.meta.android.sdk.realname.game.mix.util.ResourceHelper;

/**
 * 带清除的EditText组件
 */
@SuppressLint("AppCompatCustomView")
public class ClearEditText extends EditText implements View.OnFocusChangeListener, TextWatcher{
    /**
     * 清除图标
     */
    public Drawable clearIcon;
    /**
     * 控件是否有焦点
     */
    public boolean focused = false;

    /**
     * 构造方法
     * @param context 上下文
     */
    public ClearEditText(Context context) {
        super(context);
        initView();
    }

    /**
     * 构造方法
     * @param context 上下文
     * @param attrs   属性集合
     */
    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 构造方法
     * @param context  上下文
     * @param attrs    属性集合
     * @param defStyle 特殊属性
     */
    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * 初始化方法
     */
    public final void initView() {
        // Index 2 is the right drawable, so a right drawable given in the layout takes precedence
        // over the bundled resource.
        clearIcon = getCompoundDrawables()[2];
        if(clearIcon == null) {
            clearIcon = ResourceHelper.getDrawable(getContext(), "m233_delete_input");
        }
        // Bounds are required because setCompoundDrawables draws with each drawable's own bounds;
        // without this the icon would have zero size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        // The icon starts hidden because a new field has neither focus nor text yet.
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /**
     * 设置清除图标的显示与隐藏
     * @param visible 是否显示
     */
    private void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        // Keeps the left, top and bottom drawables and replaces only the right slot, so hiding
        // passes null there while clearIcon stays held for reuse.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /**
     * 监听清除图标上的点击事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()) {
        case MotionEvent.ACTION_UP:
            // A null right slot means the icon is hidden, so taps at the right edge do nothing
            // then.
            if (null != getCompoundDrawables()[2]) {
                float x = event.getX();
                // The hit zone starts 20 px left of the right padding edge, which includes the
                // icon; e.g. width 300 and total right padding 50 accept x strictly between 230
                // and 300.
                boolean isInner = (x > (getWidth() - getTotalPaddingRight() - 20) && x < getWidth());
                if(isInner) {
                    // Clearing fires onTextChanged, which hides the icon while the field is
                    // focused.
                    this.setText("");
                }
            }
            break;
        }

        // The event still reaches EditText so cursor placement and focus handling keep working.
        return super.onTouchEvent(event);
    }

    /**
     * 控件获取焦点时，监听控件是否显示清除图标
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.focused = hasFocus;
        setClearIconVisible(hasFocus && getText().toString().length() > 0);
    }

    /**
     * 文本框中的字符改变后，监听控件是否显示清除图标
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before,
            int count) {
        // Text changes made without focus leave the icon as it is, so it never appears on an
        // unfocused field.
        if(focused) {
            setClearIconVisible(TextUtils.isEmpty(s) == false);
        }
    }

    /**
     * 文本改变之前的监听
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                              int after) {

    }

    /**
     * 文本改变之后的监听
     */
    @Override
    public void afterTextChanged(Editable s) {

    }
}
