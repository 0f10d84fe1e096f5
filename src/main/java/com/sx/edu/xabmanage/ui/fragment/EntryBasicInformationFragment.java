/*
 * Loads one entry's basic information by id and fills a set of text views, with a multi-state view
 * switching between loading, content, empty and error. The request runs once in
 * initViewsAndEvents, and after that only through the error view's retry. Numeric codes for
 * facility type and nature become fixed Chinese labels, and unknown codes become blanks.
 */
package com.sx.edu.xabmanage.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseLazyFragment;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.api.ApiEnter;
import com.sx.edu.xabmanage.model.BasicInformationModel;

public class EntryBasicInformationFragment extends BaseLazyFragment {

    private LinearLayout ll_remark;
    private TextView tv_name, tv_type, tv_nature, tv_person, tv_phone, tv_city, tv_address, tv_remark;
    private MultiStateView multiStateView;

    /**
     * Entry id taken from the arguments; it stays 0 when the fragment has no arguments.
     */
    private long id;

    /**
     * Stores the id in the arguments, which is where initViewsAndEvents reads it from.
     */
    public static EntryBasicInformationFragment getInstance(long id) {
        EntryBasicInformationFragment fragment = new EntryBasicInformationFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_entry_basic_information;
    }

    /**
     * Left empty because loading already starts in initViewsAndEvents rather than on first
     * visibility.
     */
    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void initViewsAndEvents() {
        if (getArguments() != null) {
            id = getArguments().getLong("id");
        }
        initView();
        // initView has to run before update, because update uses multiStateView and the text
        // views.
        update();
    }

    private void initView() {
        tv_name = $(R.id.tv_name);
        tv_type = $(R.id.tv_type);
        tv_nature = $(R.id.tv_nature);
        tv_person = $(R.id.tv_person);
        tv_phone = $(R.id.tv_phone);
        tv_city = $(R.id.tv_city);
        tv_address = $(R.id.tv_address);
        tv_remark = $(R.id.tv_remark);
        ll_remark = $(R.id.ll_remark);
        multiStateView = $(R.id.multiStateView);
        TextView emptyMsg = multiStateView.getView(MultiStateView.VIEW_STATE_EMPTY).findViewById(R.id.emptyMsg);
        emptyMsg.setText("暂无审核详情");
    }

    private void update() {
        mDialog.showLoadingDialog();
        // The loading state is set before the request. On failure the view switches to the error
        // view, whose retry repeats the whole request.
        multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        ApiEnter.getBasicInfo(mContext, id, new ApiBase.ResponseModel<BasicInformationModel>() {
            @Override
            public void onFailure(String errCode, String msg) {
                mDialog.closeDialog();
                multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                TextView errorMsg = multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.errorMsg);
                errorMsg.setText(msg);
                multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        update();
                    }
                });
            }

            @Override
            public void onSuccess(BasicInformationModel result) {
                mDialog.closeDialog();
                // A null result shows the empty view.
                if (result != null) {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    tv_name.setText(result.getShopName());
                    // facilityType 1 shows 校内食堂 (on-campus canteen), 2 shows 校外食堂 (off-campus
                    // canteen), and any other value leaves the field blank.
                    tv_type.setText(result.getFacilityType() == 1 ? "校内食堂" : result.getFacilityType() == 2 ? "校外食堂" : "");
                    tv_address.setText(result.getDetailAddress());
                    tv_person.setText(result.getContactName());
                    tv_phone.setText(result.getContactPhone());
                    // Province, city and area are joined with no separator between them.
                    tv_city.setText(result.getProvince() + result.getCity() + result.getArea());
                    tv_remark.setText(result.getIntro());
                    // The remark row is hidden when intro is null or empty, so no blank remark
                    // line appears.
                    ll_remark.setVisibility(TextUtils.isEmpty(result.getIntro()) ? View.GONE : View.VISIBLE);
                    // facilityNature 1, 2 and 3 map to 国营, 私营 and 自营; any other code leaves the
                    // field blank.
                    tv_nature.setText(result.getFacilityNature() == 1 ? "国营" : result.getFacilityNature() == 2 ? "私营" : result.getFacilityNature() == 3 ? "自营" : "");
                } else {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                }
            }
        });
    }

    /**
     * Later visibility changes trigger no reload.
     */
    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onUserVisible() {

    }
}
