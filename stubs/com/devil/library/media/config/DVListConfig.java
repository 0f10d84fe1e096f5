// Stand-in for the media selector's list settings; colours, span and the camera entry belong to the library's own list screen, which the system picker replaces.
package com.devil.library.media.config;

import com.devil.library.media.enumtype.DVMediaType;

public class DVListConfig {
    public final boolean multiSelect;
    public final DVMediaType mediaType;
    public final int maxNum;

    private DVListConfig(Builder builder) {
        multiSelect = builder.multiSelect;
        mediaType = builder.mediaType;
        maxNum = builder.maxNum;
    }

    public static class Builder {
        private boolean multiSelect;
        private DVMediaType mediaType = DVMediaType.PHOTO;
        private int maxNum = 1;

        public Builder multiSelect(boolean multiSelect) {
            this.multiSelect = multiSelect;
            return this;
        }

        public Builder needCamera(boolean needCamera) {
            return this;
        }

        public Builder mediaType(DVMediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public Builder maxNum(int maxNum) {
            this.maxNum = maxNum;
            return this;
        }

        public Builder listSpanCount(int count) {
            return this;
        }

        public Builder sureBtnTextColor(int color) {
            return this;
        }

        public Builder statusBarColor(int color) {
            return this;
        }

        public Builder titleBgColor(int color) {
            return this;
        }

        public DVListConfig build() {
            return new DVListConfig(this);
        }
    }
}
