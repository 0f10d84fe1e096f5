/*
 * Binds image and video entries to grid cells with rounded thumbnails, a video badge and a delete
 * button. An entry with an empty path is drawn as the upload placeholder. For filled cells, the
 * isShowDel flag set from outside decides whether the delete button, the registered child click
 * view, appears.
 */
package com.sx.edu.xabmanage.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorbera.framework.utils.CommonUtils;
import com.lorbera.framework.utils.DensityUtil;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.model.ImageVideoModel;

import java.util.List;

public class ImageViewVideoNewAdapter extends BaseQuickAdapter<ImageVideoModel, BaseViewHolder> {

    /**
     * convert reads this flag only while binding, so a change appears in visible cells only after
     * the adapter is notified.
     */
    private boolean isShowDel;

    public ImageViewVideoNewAdapter(List<ImageVideoModel> data) {
        super(R.layout.adapter_image_video_new, data);
        addChildClickViewIds(R.id.rl_del);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImageVideoModel item) {
        // The badge needs both the video flag and a non-empty path, so the upload placeholder
        // never shows it.
        helper.setGone(R.id.icon_video, !(item.isVideo() && !TextUtils.isEmpty(item.getPath())));
        if (TextUtils.isEmpty(item.getPath())) {
            helper.setGone(R.id.rl_del, true);
            helper.setImageResource(R.id.image, R.drawable.icon_upload);
        } else {
            helper.setGone(R.id.rl_del, !isShowDel);
            // Uploaded items hold a path that CommonUtils.getImageUrl turns into a full URL, while
            // other items load their path directly; both use a 5dp corner radius converted to
            // pixels.
            if (item.isUpload()) {
                Glide.with(helper.getView(R.id.image).getContext()).load(CommonUtils.getImageUrl(item.getPath()))
                        .apply(new RequestOptions().transform(new RoundedCorners(DensityUtil.dip2px(getContext(), 5))))
                        .into((ImageView) helper.getView(R.id.image));
            } else {
                Glide.with(helper.getView(R.id.image).getContext()).load(item.getPath())
                        .apply(new RequestOptions().transform(new RoundedCorners(DensityUtil.dip2px(getContext(), 5))))
                        .into((ImageView) helper.getView(R.id.image));
            }
        }
    }

    public boolean isShowDel() {
        return isShowDel;
    }

    public void setShowDel(boolean showDel) {
        isShowDel = showDel;
    }
}
