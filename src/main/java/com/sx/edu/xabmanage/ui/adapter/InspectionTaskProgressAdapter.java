/*
 * Binds inspection progress groups to rows with a project name, an icon chosen by project code,
 * and a nested vertical list of project infos shown by InspectionTaskProgressItemAdapter. On each
 * bind, the group's project infos are sorted by meal type before the nested adapter receives them.
 * The result view is registered for child clicks.
 */
package com.sx.edu.xabmanage.ui.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.model.InspectionTaskProgressAdapterModel;
import com.sx.edu.xabmanage.model.ProjectInfosModel;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class InspectionTaskProgressAdapter extends BaseQuickAdapter<InspectionTaskProgressAdapterModel, BaseViewHolder> {

    public InspectionTaskProgressAdapter(List<InspectionTaskProgressAdapterModel> data) {
        super(R.layout.adapter_inspection_task_progress, data);
        addChildClickViewIds(R.id.tv_result);
    }

    @Override
    protected void convert(BaseViewHolder helper, InspectionTaskProgressAdapterModel item) {
        helper.setText(R.id.tv_name, item.getProjectsName());
        // Codes 1, 2 and 4 have icons. Any other code, 3 included, gets a transparent color
        // resource, so recycled rows lose a previous icon.
        if (item.getProjects() == 1) {
            helper.setImageResource(R.id.image, R.drawable.icon_inspection_task_progress_temperature);
        } else if (item.getProjects() == 2) {
            helper.setImageResource(R.id.image, R.drawable.icon_inspection_task_progress_morning_check);
        } else if (item.getProjects() == 4) {
            helper.setImageResource(R.id.image, R.drawable.icon_inspection_task_progress_sample_retention);
        } else {
            helper.setImageResource(R.id.image, R.color.transparent);
        }
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The sort reorders the model's own list in place, so every holder of that list sees the
        // new order. Long.compare sorts ascending; meal types 3, 1, 2 become 1, 2, 3.
        Collections.sort(item.getProjectInfos(), new Comparator<ProjectInfosModel>() {
            @Override
            public int compare(ProjectInfosModel lhs, ProjectInfosModel rhs) {
                return Long.compare(lhs.getMealType(), rhs.getMealType());
            }
        });

        // A new nested adapter is set on each bind, replacing whatever a recycled row held.
        recyclerView.setAdapter(new InspectionTaskProgressItemAdapter(item.getProjectInfos()));
    }
}
