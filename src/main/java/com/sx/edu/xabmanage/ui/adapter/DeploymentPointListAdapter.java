/*
 * Binds deployment point models to rows with name, description, enabled state and environmental
 * limits. An environItem bit mask chooses which of the temperature, humidity and PM sections are
 * shown. Each section's limit flag chooses between an unrestricted label and formatted bounds.
 * Edit, delete and the status area are registered for child clicks.
 */
package com.sx.edu.xabmanage.ui.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorbera.framework.utils.CommonUtils;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.model.DeploymentPointListModel;

import java.util.List;

public class DeploymentPointListAdapter extends BaseQuickAdapter<DeploymentPointListModel, BaseViewHolder> {

    public DeploymentPointListAdapter(List<DeploymentPointListModel> data) {
        super(R.layout.adapter_deployment_point_list, data);
        addChildClickViewIds(R.id.tv_edit, R.id.tv_delete, R.id.rl_status);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeploymentPointListModel item) {
        helper.setText(R.id.tv_name, item.getName());
        // A null or empty description shows a dash instead.
        helper.setText(R.id.tv_description, !TextUtils.isEmpty(item.getDescription()) ? item.getDescription() : "-");
        helper.setImageResource(R.id.iv_status, item.getStatus() == 1 ? R.drawable.icon_deployment_point_enable : R.drawable.icon_deployment_point_deactivated);
        // Bit 1 is temperature, bit 2 humidity and bit 4 PM; a mask of 5 shows temperature and PM
        // and hides humidity.
        boolean isNoHum = (item.getEnvironItem() & 2) == 0;
        boolean isNoPm = (item.getEnvironItem() & 4) == 0;
        helper.setGone(R.id.ll_temperature, (item.getEnvironItem() & 1) == 0);
        helper.setGone(R.id.ll_humidity, isNoHum);
        helper.setGone(R.id.ll_pm, isNoPm);
        if (item.getTemperatureLimit() == 0) { //不限制
            helper.setText(R.id.tv_temperature, "不限制");
        } else {
            // With a limit set, a max alone gives an upper bound, a min alone a lower bound, and
            // both a range. For min 2 and max 8, the text is the formatted min, "℃ - ", then the
            // formatted max and "℃".
            if (item.getTemperatureMin() == null && item.getTemperatureMax() != null) {
                helper.setText(R.id.tv_temperature, "不高于" + CommonUtils.formatDouble1(item.getTemperatureMax()) + "℃");
            }
            if (item.getTemperatureMin() != null && item.getTemperatureMax() == null) {
                helper.setText(R.id.tv_temperature, "不低于" + CommonUtils.formatDouble1(item.getTemperatureMin()) + "℃");
            }
            if (item.getTemperatureMin() != null && item.getTemperatureMax() != null) {
                helper.setText(R.id.tv_temperature, CommonUtils.formatDouble1(item.getTemperatureMin()) + "℃ - " + CommonUtils.formatDouble1(item.getTemperatureMax()) + "℃");
            }

        }
        if (item.getHumidityLimit() == 0) { //不限制
            helper.setText(R.id.tv_humidity, "不限制");
        } else {
            // Unlike temperature, a humidity limit always formats both bounds, while the PM limit
            // below shows only an upper bound.
            helper.setText(R.id.tv_humidity, CommonUtils.formatDouble1(item.getHumidityMin()) + "% - " + CommonUtils.formatDouble1(item.getHumidityMax()) + "%");
        }
        if (item.getPmLimit() == 0) {//不限制
            helper.setText(R.id.tv_pm, "不限制");
        } else {
            helper.setText(R.id.tv_pm, "不高于" + CommonUtils.formatDouble1(item.getPmMax()) + "μg/m³");
        }
    }
}
