/*
 * Builds styled text by appending pieces to a SpannableStringBuilder and styling each piece right
 * after it is appended. append records where the new piece starts and how long it is; setTextSize
 * and setColor apply their span to exactly that range, so they must follow the append they target.
 * build returns the accumulated builder itself.
 */
package com.meta.android.sdk.realname.game.mix.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

public class SpanBuilder {
    public SpannableStringBuilder text;

    public SpanBuilder(Builder builder) {
        text = builder.builder;
    }

    public final SpannableStringBuilder getText() {
        return text;
    }

    public static final class Builder {
        public SpannableStringBuilder builder = new SpannableStringBuilder();
        public int start;
        public int length;

        public Spannable build() {
            return new SpanBuilder(this).getText();
        }

        /**
         * Applies the size to the text added last.
         */
        public Builder setTextSize(int size) {
            AbsoluteSizeSpan span = new AbsoluteSizeSpan(size);
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the style from spreading onto text appended later.
            builder.setSpan(span, start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * Applies the color to the text added last.
         */
        public Builder setColor(int color) {
            ForegroundColorSpan span = new ForegroundColorSpan(color);
            builder.setSpan(span, start, start + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public Builder append(CharSequence msg) {
            // Null or empty pieces are rejected, which also keeps every styled range non-empty.
            if (TextUtils.isEmpty(msg)) {
                throw new NullPointerException("SpannableHelper.Builder#text(" +
                        "CharSequence text) params can not be empty!");
            }

            start = builder.length();
            length = msg.length();
            builder.append(msg);

            return this;
        }
    }
}
