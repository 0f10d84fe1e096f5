// Stand-in for the media selector's media type.
package com.devil.library.media.enumtype;

public enum DVMediaType {
    PHOTO, VIDEO
}
