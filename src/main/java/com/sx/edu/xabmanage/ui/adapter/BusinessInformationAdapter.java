/*
 * Shows one row per result item: its name and a two-column grid of images built from a
 * comma-separated path string. Each row builds its own ApplicationEntryListDetailItemAdapter over
 * the split paths. Tapping an image opens PhotoPagerActivity on that row's full image list,
 * starting at the tapped image.
 */
package com.sx.edu.xabmanage.ui.adapter;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorbera.framework.utils.CommonUtils;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.model.InspectionTaskResultAdapterItemModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.iwf.photopicker.PhotoPagerActivity;

public class BusinessInformationAdapter extends BaseQuickAdapter<InspectionTaskResultAdapterItemModel, BaseViewHolder> {

    public BusinessInformationAdapter(List<InspectionTaskResultAdapterItemModel> data) {
        super(R.layout.adapter_application_entry_list_detail, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InspectionTaskResultAdapterItemModel item) {
        helper.setText(R.id.tv_name, item.getName());
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        // A new layout manager and adapter are set on every bind, so a recycled row's nested grid
        // is replaced rather than updated.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // split(",") turns "a.jpg,b.jpg" into two paths; trailing empty entries are dropped by
        // split, while an empty value still yields one empty path.
        ArrayList<String> list = new ArrayList<>(Arrays.asList(item.getValue().split(",")));
        ApplicationEntryListDetailItemAdapter adapter = new ApplicationEntryListDetailItemAdapter(list);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The viewer gets the paths as full URLs. This uses the list captured for this
                // row, and the tapped index becomes the pager's starting page.
                ArrayList<String> imageUrls = new ArrayList<>();
                for (String path : list) {
                    imageUrls.add(CommonUtils.getImageUrl(path));
                }
                Intent intent = new Intent(getContext(), PhotoPagerActivity.class);
                // These extras configure the photo picker's pager, with delete and save turned off
                // so the viewer only browses.
                intent.putExtra("current_item", position);
                intent.putStringArrayListExtra("photos", imageUrls);
                intent.putExtra("show_delete", false);
                intent.putExtra("show_save", false);
                getContext().startActivity(intent);
            }
        });
    }
}
