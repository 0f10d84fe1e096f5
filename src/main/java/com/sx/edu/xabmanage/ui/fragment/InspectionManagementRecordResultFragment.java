package com.sx.edu.xabmanage.ui.fragment;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbera.framework.ui.BaseLazyFragment;
import com.lorbera.framework.utils.ArrayUtil;
import com.lorbera.framework.utils.CommonUtils;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.model.ImageVideoModel;
import com.sx.edu.xabmanage.model.InspectionReportItemVOModel;
import com.sx.edu.xabmanage.model.InspectionReportModel;
import com.sx.edu.xabmanage.ui.adapter.ImageViewVideoNewAdapter;
import com.sx.edu.xabmanage.ui.adapter.inspection.InspectionManagementRecordResultAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only view of an inspection report's result items, the tester's name and the attached files.
 * The report comes from setModel.
 */
public class InspectionManagementRecordResultFragment extends BaseLazyFragment {
    private RecyclerView recyclerView, recyclerView_img;
    private InspectionManagementRecordResultAdapter resultAdapter;
    private ImageViewVideoNewAdapter commitAdapter;
    private List<InspectionReportItemVOModel> list = new ArrayList<>();
    private List<ImageVideoModel> commitList = new ArrayList<>();
    private TextView tv_person;
    private InspectionReportModel model;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_inspection_management_record_result;
    }

    @Override
    protected void initViewsAndEvents() {
        initView();
        initData();
    }

    private void initView() {
        recyclerView = $(R.id.recyclerView);
        recyclerView_img = $(R.id.recyclerView_img);
        tv_person = $(R.id.tv_person);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(resultAdapter = new InspectionManagementRecordResultAdapter(list));
        // Five thumbnails per row.
        recyclerView_img.setLayoutManager(new GridLayoutManager(mContext, 5));
        recyclerView_img.setAdapter(commitAdapter = new ImageViewVideoNewAdapter(commitList));
    }

    /**
     * Runs once during view setup, so the model must be set before that; without it every view
     * stays empty.
     */
    private void initData() {
        if (model != null) {
            tv_person.setText(model.getTestMemberName());
            if (!ArrayUtil.isEmpty(model.getInspectionReportItemVO())) {
                list.addAll(model.getInspectionReportItemVO());
                resultAdapter.notifyDataSetChanged();
            }

            if (!TextUtils.isEmpty(model.getFileUrls())) {
                // The file field is comma-separated, so "a,b" gives two grid cells. Each cell
                // keeps the raw entry next to the URL built from it.
                String[] array = model.getFileUrls().split(",");
                for (String url : array) {
                    commitList.add(new ImageVideoModel(CommonUtils.getImageUrl(url), false, url));
                }
                commitAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Call this before the fragment's views are created. A later call does not reach the screen,
     * because the model is read only during setup.
     */
    public void setModel(InspectionReportModel model){
        this.model = model;
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }
}
