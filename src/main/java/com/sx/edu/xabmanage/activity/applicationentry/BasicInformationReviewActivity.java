/*
 * Shows one change record for a shop's basic information and lets the reviewer pass or reject it.
 * update fetches the record by the id from the launch extras and parses its changeContent JSON
 * into a BasicInformationModel. It then fills the text views while the MultiStateView moves
 * between loading, content, empty and error. Both decisions go through changeInfoAudit with
 * different codes. On success, each posts a ChangeInfoListEvent on the default EventBus and
 * finishes the screen.
 */
package com.sx.edu.xabmanage.activity.applicationentry;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.utils.NoDoubleListener;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.api.ApiEnter;
import com.sx.edu.xabmanage.eventbus.ChangeInfoListEvent;
import com.sx.edu.xabmanage.model.BasicInformationModel;
import com.sx.edu.xabmanage.model.ChangeInfoListModel;

import org.greenrobot.eventbus.EventBus;

public class BasicInformationReviewActivity extends BaseActivity {

    private MultiStateView multiStateView;
    /**
     * Holds the pass and reject buttons. It is shown only when the fetched record's status is 1.
     */
    private LinearLayout ll_operation;
    private TextView tv_reject;
    private TextView tv_pass;
    private TextView tv_name;
    private TextView tv_type;
    private TextView tv_nature;
    private TextView tv_person;
    private TextView tv_phone;
    private TextView tv_city;
    private TextView tv_address;
    private TextView tv_remark;

    private long id;// 记录id

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_basic_information_review;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // A missing extra gives id 0, the default of Bundle.getLong.
        id = extras.getLong("id");
    }

    @Override
    protected void initViewsAndEvents() {

        initTitleBar("审核", true);

        initView();

        initListener();

        // update runs after initView because its callbacks write into the views found there.
        update();
    }

    private void initView() {
        tv_reject = $(R.id.tv_reject);
        tv_pass = $(R.id.tv_pass);
        tv_name = $(R.id.tv_name);
        tv_type = $(R.id.tv_type);
        tv_nature = $(R.id.tv_nature);
        tv_person = $(R.id.tv_person);
        tv_phone = $(R.id.tv_phone);
        tv_city = $(R.id.tv_city);
        tv_address = $(R.id.tv_address);
        tv_remark = $(R.id.tv_remark);
        ll_operation = $(R.id.ll_operation);

        multiStateView = $(R.id.multiStateView);
        ((TextView) multiStateView.getView(MultiStateView.VIEW_STATE_EMPTY).findViewById(R.id.emptyMsg)).setText("暂无审核详情");
    }

    private void initListener() {
        // Pass and reject reuse the dialog layouts of the application entry detail screen but
        // submit through changeInfoAudit.
        tv_pass.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                View inflate = View.inflate(mContext, R.layout.dialog_application_entry_list_detail_pass, null);
                final AlertDialog dialog = new AlertDialog.Builder(mContext).setView(inflate).create();
                dialog.show();
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setBackgroundDrawable(null);

                TextView tv_cancel = inflate.findViewById(R.id.tv_cancel);
                TextView tv_yes = inflate.findViewById(R.id.tv_yes);

                tv_cancel.setOnClickListener(new NoDoubleListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        dialog.cancel();
                    }
                });

                tv_yes.setOnClickListener(new NoDoubleListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        mDialog.showLoadingDialog();
                        // Code 2 is what the pass button sends. No reason is collected, so an
                        // empty string goes as the reason.
                        ApiEnter.changeInfoAudit(mContext, id, 2, "", new ApiBase.ResponseModel<Object>() {
                            @Override
                            public void onFailure(String errorCode, String errorMsg) {
                                mDialog.closeDialog();
                                mToast.showMessage(errorMsg);
                            }

                            @Override
                            public void onSuccess(Object res) {
                                EventBus.getDefault().post(new ChangeInfoListEvent());
                                dialog.cancel();
                                mDialog.closeDialog();
                                mToast.showMessage("审核通过提交成功");
                                finish();
                            }
                        });
                    }
                });
            }
        });

        tv_reject.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                View inflate = View.inflate(mContext, R.layout.dialog_application_entry_list_detail_reject, null);
                final AlertDialog dialog = new AlertDialog.Builder(mContext).setView(inflate).create();
                dialog.show();
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setBackgroundDrawable(null);

                TextView tv_cancel = inflate.findViewById(R.id.tv_cancel);
                TextView et_content = inflate.findViewById(R.id.et_content);
                TextView tv_yes = inflate.findViewById(R.id.tv_yes);

                tv_cancel.setOnClickListener(new NoDoubleListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        dialog.cancel();
                    }
                });

                tv_yes.setOnClickListener(new NoDoubleListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // The reason must be non-empty, but a reason of spaces only still passes
                        // TextUtils.isEmpty.
                        if (TextUtils.isEmpty(et_content.getText().toString())) {
                            mToast.showMessage("请输入驳回理由");
                            return;
                        }
                        mDialog.showLoadingDialog();
                        // Code 3, sent together with the typed reason, is what the reject button
                        // sends.
                        ApiEnter.changeInfoAudit(mContext, id, 3, et_content.getText().toString(), new ApiBase.ResponseModel<Object>() {
                            @Override
                            public void onFailure(String errorCode, String errorMsg) {
                                mDialog.closeDialog();
                                mToast.showMessage(errorMsg);
                            }

                            @Override
                            public void onSuccess(Object res) {
                                // Posting ChangeInfoListEvent before finish lets subscribed list
                                // screens reload.
                                EventBus.getDefault().post(new ChangeInfoListEvent());
                                dialog.cancel();
                                mDialog.closeDialog();
                                mToast.showMessage("审核驳回提交成功");
                                finish();
                            }
                        });
                    }
                });
            }
        });
    }

    private void update() {
        mDialog.showLoadingDialog();
        // The loading state sits under the loading dialog. Every callback must both close the
        // dialog and leave the loading state.
        multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        ApiEnter.getChangeInfoAudit(mContext, id, new ApiBase.ResponseModel<ChangeInfoListModel>() {
            @Override
            public void onFailure(String errorCode, String errorMsg) {
                mDialog.closeDialog();
                multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                ((TextView) multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.errorMsg)).setText(errorMsg);
                // Each failure rebinds the retry button to call update again, which shows the
                // loading dialog and loading state once more. setOnClickListener replaces the
                // earlier listener, so repeated failures do not stack handlers.
                multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        update();
                    }
                });
            }

            @Override
            public void onSuccess(ChangeInfoListModel res) {
                // The dialog closes before any branch, so every success outcome, including the
                // empty ones, clears it.
                mDialog.closeDialog();
                if (null != res) {
                    // The operation bar's visibility depends only on status. It is set even when
                    // the content below turns out to be empty.
                    ll_operation.setVisibility(res.getStatus() == 1 ? View.VISIBLE : View.GONE);

                    if (!TextUtils.isEmpty(res.getChangeContent())) {
                        // changeContent carries the changed fields as JSON, and Gson maps it onto
                        // BasicInformationModel.
                        BasicInformationModel basicInformationModel = new Gson().fromJson(res.getChangeContent(), BasicInformationModel.class);
                        if (null != basicInformationModel) {
                            // The content state is chosen only once a model exists. An empty
                            // changeContent or a null parse result falls to the empty state.
                            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                            tv_name.setText(basicInformationModel.getShopName());
                            // For example, facility type 2 shows the second label, and any value
                            // other than 1 or 2 shows a blank.
                            tv_type.setText(basicInformationModel.getFacilityType() == 1 ? "校内食堂" : basicInformationModel.getFacilityType() == 2 ? "校外食堂" : "");
                            tv_address.setText(basicInformationModel.getDetailAddress());
                            tv_person.setText(basicInformationModel.getContactName());
                            tv_phone.setText(basicInformationModel.getContactPhone());
                            // Province, city and area are joined with no separator. Under Java
                            // string concatenation, a null part shows as the text null.
                            tv_city.setText(basicInformationModel.getProvince() + basicInformationModel.getCity() + basicInformationModel.getArea());
                            tv_remark.setText(basicInformationModel.getIntro());
                            // Nature maps 1, 2 and 3 to three labels, and any other value shows a
                            // blank.
                            tv_nature.setText(basicInformationModel.getFacilityNature() == 1 ? "国营" : basicInformationModel.getFacilityNature() == 2 ? "私营" : basicInformationModel.getFacilityNature() == 3 ? "自营" : "");
                        } else {
                            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                        }
                    } else {
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    }
                } else {
                    // A null response also ends in the empty state, so the loading view does not
                    // remain after a success callback.
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                }
            }
        });
    }

}
