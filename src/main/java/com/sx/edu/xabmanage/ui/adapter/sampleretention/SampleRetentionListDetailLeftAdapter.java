/*
 * Binds each warning of a retention record to a detail row, styled green when dealStatus is 1 and
 * red otherwise, with the status text reading processed or pending accordingly. Only processed
 * rows show the handling block: remark, handler name, time and a nested four-column grid of
 * voucher images built from a comma-separated string. Tapping a thumbnail opens PhotoPagerActivity
 * on all voucher paths, starting at the tapped position. Each bind creates a fresh grid layout
 * manager, image list and adapter for that row's RecyclerView.
 */
package com.sx.edu.xabmanage.ui.adapter.sampleretention;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorbera.framework.utils.CommonUtils;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.model.ImageVideoModel;
import com.sx.edu.xabmanage.model.WarningInfoVosModel;
import com.sx.edu.xabmanage.ui.adapter.ImageViewVideoNewAdapter;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPagerActivity;

/**
 * 留样管理列表详情
 */
public class SampleRetentionListDetailLeftAdapter extends BaseQuickAdapter<WarningInfoVosModel, BaseViewHolder> {

    public SampleRetentionListDetailLeftAdapter(List<WarningInfoVosModel> data) {
        super(R.layout.adapter_sample_retention_list_detail_left, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WarningInfoVosModel item) {
        helper.setText(R.id.tv_name, item.getWarningName());
        // dealStatus 1 is the only value treated as processed; every other value shows the pending
        // text, colors and background.
        helper.setText(R.id.tv_status, item.getDealStatus() == 1 ? "已处理异常" : "待处理异常");

        helper.setTextColor(R.id.tv_name, Color.parseColor(item.getDealStatus() == 1 ? "#189F59" : "#FF0000"));
        helper.setTextColor(R.id.tv_status, Color.parseColor(item.getDealStatus() == 1 ? "#0FC768" : "#FF0505"));
        helper.setBackgroundResource(R.id.ll_state, item.getDealStatus() == 1 ? R.drawable.round_d6f3ec_22dp : R.drawable.round_fbeaea_22dp);

        // The handling block is hidden unless dealStatus is 1, so pending rows skip the whole
        // branch below.
        helper.setGone(R.id.linearLayout, item.getDealStatus() != 1);
        if (item.getDealStatus() == 1) {
            helper.setText(R.id.tv_remark, item.getRemark());
            helper.setText(R.id.tv_person, item.getDealByName());
            helper.setText(R.id.tv_time, item.getDealTime());

            RecyclerView recyclerView = helper.getView(R.id.recyclerView_img);
            // An empty voucher string hides the image grid instead of showing an empty one.
            recyclerView.setVisibility(TextUtils.isEmpty(item.getWarningVoucher()) ? View.GONE : View.VISIBLE);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
            List<ImageVideoModel> commitList = new ArrayList<>();
            if (!TextUtils.isEmpty(item.getWarningVoucher())) {
                // Each comma-separated entry becomes one thumbnail, e.g. "a.jpg,b.jpg" gives two;
                // the display URL comes from CommonUtils.getImageUrl while the raw entry is kept
                // as the third argument.
                for (String s : item.getWarningVoucher().split(",")) {
                    commitList.add(new ImageVideoModel(CommonUtils.getImageUrl(s), false, s));
                }
            }
            ImageViewVideoNewAdapter imageVideoAdapter = new ImageViewVideoNewAdapter(commitList);
            recyclerView.setAdapter(imageVideoAdapter);
            imageVideoAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int currentItem) {
                    // The list is rebuilt on every tap from the commitList captured for this row,
                    // keeping only entries whose path is non-empty.
                    ArrayList<String> photos = new ArrayList<>();
                    for (ImageVideoModel commitModel : commitList) {
                        if (!TextUtils.isEmpty(commitModel.getPath())) {
                            photos.add(commitModel.getPath());
                        }
                    }
                    Intent intent = new Intent(getContext(), PhotoPagerActivity.class);
                    // currentItem is the tapped position in the grid and becomes the pager's
                    // starting page; the following extras turn off delete and save in the viewer.
                    intent.putExtra("current_item", currentItem);
                    intent.putStringArrayListExtra("photos", photos);
                    intent.putExtra("show_delete", false);
                    intent.putExtra("show_save", false);
                    getContext().startActivity(intent);
                }
            });
        }
    }
}
