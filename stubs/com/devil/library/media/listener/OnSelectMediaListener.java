// Stand-in for the media selector's result callback: local paths of the taken or chosen media.
package com.devil.library.media.listener;

import java.util.List;

public interface OnSelectMediaListener {
    void onSelectMedia(List<String> paths);
}
