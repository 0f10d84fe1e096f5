// Stand-in for the media selector's camera settings; the system camera is always used.
package com.devil.library.media.config;

import com.devil.library.media.enumtype.DVMediaType;

public class DVCameraConfig {
    public final DVMediaType mediaType;

    private DVCameraConfig(Builder builder) {
        mediaType = builder.mediaType;
    }

    public static class Builder {
        private DVMediaType mediaType = DVMediaType.PHOTO;

        public Builder mediaType(DVMediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public Builder isUseSystemCamera(boolean useSystemCamera) {
            return this;
        }

        public DVCameraConfig build() {
            return new DVCameraConfig(this);
        }
    }
}
