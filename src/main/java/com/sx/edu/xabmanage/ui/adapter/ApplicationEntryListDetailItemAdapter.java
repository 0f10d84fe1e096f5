package com.sx.edu.xabmanage.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorbera.framework.utils.CommonUtils;
import com.lorbera.framework.utils.ImageLoaderHelper;
import com.sx.edu.xabmanage.R;

import java.util.List;

public class ApplicationEntryListDetailItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ApplicationEntryListDetailItemAdapter(List<String> data) {
        super(R.layout.adapter_application_entry_list_detail_item, data);
    }

    /**
     * Each item is an image path, shown from the media host through CommonUtils.getImageUrl. Taps are
     * handled by the item click listener that BusinessInformationAdapter sets.
     */
    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageLoaderHelper.displayImage(getContext(), CommonUtils.getImageUrl(item), helper.getView(R.id.image));
    }
}
