// Stand-in for the in-house ad SDK's com.tormevex.sdk.nativeads.ViewBinder (ad row layout and its
// view ids).
package com.tormevex.sdk.nativeads;

public class ViewBinder {
    final int layoutId;
    final int titleId;
    final int mainImageId;
    final int textId;

    private ViewBinder(Builder builder) {
        layoutId = builder.layoutId;
        titleId = builder.titleId;
        mainImageId = builder.mainImageId;
        textId = builder.textId;
    }

    public static class Builder {
        private final int layoutId;
        private int titleId;
        private int mainImageId;
        private int textId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder titleId(int id) {
            titleId = id;
            return this;
        }

        public Builder mainImageId(int id) {
            mainImageId = id;
            return this;
        }

        public Builder textId(int id) {
            textId = id;
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
