// Stand-in for GroMore's (com.bytedance.msdk) video options.
package com.bytedance.msdk.api;

public class TTVideoOption {
    public final boolean muted;

    TTVideoOption(boolean muted) {
        this.muted = muted;
    }

    public static class Builder {
        private boolean muted;

        public Builder setMuted(boolean muted) {
            this.muted = muted;
            return this;
        }

        public TTVideoOption build() {
            return new TTVideoOption(muted);
        }
    }
}
