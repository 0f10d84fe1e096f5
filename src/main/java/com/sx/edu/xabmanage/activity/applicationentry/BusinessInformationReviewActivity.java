/*
 * Loads one change request by the "id" extra, decodes its JSON change content into company fields
 * and attachment rows, and lets the reviewer pass or reject it. Startup sets the title, looks up
 * the views, wires the listeners and only then loads, so every view and the adapter exist before
 * the network callback touches them. Both decisions go through the same audit call with a
 * different code and reason. On success each decision posts a ChangeInfoListEvent so a listening
 * list reloads, then closes this screen. The attachment list is shared by the adapter and the load
 * callback, which appends to it and then notifies the adapter.
 */
package com.sx.edu.xabmanage.activity.applicationentry;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.utils.CommonUtils;
import com.lorbera.framework.utils.NoDoubleListener;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.api.ApiEnter;
import com.sx.edu.xabmanage.eventbus.ChangeInfoListEvent;
import com.sx.edu.xabmanage.model.ChangeInfoListModel;
import com.sx.edu.xabmanage.model.InspectionTaskResultAdapterItemModel;
import com.sx.edu.xabmanage.model.ShopCompanyModel;
import com.sx.edu.xabmanage.ui.adapter.BusinessInformationAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BusinessInformationReviewActivity extends BaseActivity {
    private LinearLayout ll_address, ll_time, ll_money, ll_operation;
    private TextView tv_no, tv_name, tv_address, tv_person, tv_money, tv_time, tv_scope, tv_reject, tv_pass;
    private MultiStateView multiStateView;
    /**
     * Audit id read from the "id" long extra; getLong returns 0 when the key is absent, and that 0
     * would then be sent to both the load and the audit calls.
     */
    private long id;
    private BusinessInformationAdapter detailAdapter;
    /**
     * Backing rows for detailAdapter; the load callback appends here and then notifies, so this
     * must stay the same list instance that was handed to the adapter.
     */
    private List<InspectionTaskResultAdapterItemModel> list = new ArrayList<>();
    private RecyclerView recyclerView;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_business_information_review;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        id = extras.getLong("id");
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("审核", true);
        initView();
        initListener();
        update();
    }

    private void initView() {
        tv_no = $(R.id.tv_no);
        tv_name = $(R.id.tv_name);
        tv_address = $(R.id.tv_address);
        tv_person = $(R.id.tv_person);
        tv_money = $(R.id.tv_money);
        tv_time = $(R.id.tv_time);
        tv_scope = $(R.id.tv_scope);
        tv_reject = $(R.id.tv_reject);
        tv_pass = $(R.id.tv_pass);
        ll_address = $(R.id.ll_address);
        ll_time = $(R.id.ll_time);
        ll_money = $(R.id.ll_money);
        multiStateView = $(R.id.multiStateView);
        ll_operation = $(R.id.ll_operation);

        recyclerView = $(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter keeps this list reference, which is why rows are added to list in place
        // rather than by assigning a new list.
        recyclerView.setAdapter(detailAdapter = new BusinessInformationAdapter(list));

        ((TextView) multiStateView.getView(MultiStateView.VIEW_STATE_EMPTY).findViewById(R.id.emptyMsg)).setText("暂无审核详情");
    }

    private void initListener() {
        tv_pass.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                View inflate = View.inflate(mContext, R.layout.dialog_application_entry_list_detail_pass, null);
                AlertDialog dialog = new AlertDialog.Builder(mContext).setView(inflate).create();
                dialog.show();
                // Outside touches do not dismiss the dialog; only the cancel button or a
                // successful submit closes it.
                dialog.setCanceledOnTouchOutside(false);
                // Cleared after show() so the inflated layout's own background is what appears,
                // not the default dialog window background.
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
                        // Pass sends code 2 with an empty reason; the reject path sends 3 with the
                        // typed reason, so the two submissions differ only in these arguments.
                        ApiEnter.changeInfoAudit(mContext, id, 2, "", new ApiBase.ResponseModel<Object>() {

                            @Override
                            public void onSuccess(Object responseBean) {
                                // Posted before finish so a subscribed list, such as
                                // ChangeInfoListActivity.onEventMainThread, reloads from page 1
                                // and reflects the decision.
                                EventBus.getDefault().post(new ChangeInfoListEvent());
                                dialog.cancel();
                                mDialog.closeDialog();
                                mToast.showMessage("审核通过提交成功");
                                finish();
                            }

                            @Override
                            public void onFailure(String code, String msg) {
                                // On failure the confirm dialog stays open, so the reviewer can
                                // tap confirm again without reopening it.
                                mDialog.closeDialog();
                                mToast.showMessage(msg);
                            }
                        });
                    }
                });
            }
        });

        tv_reject.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                View inflate = View.inflate(mContext, R.layout.dialog_application_entry_list_detail_reject, null);
                AlertDialog dialog = new AlertDialog.Builder(mContext).setView(inflate).create();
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
                        // Only an empty reason is refused; TextUtils.isEmpty checks length alone,
                        // so a reason of only spaces still passes and is submitted unchanged.
                        if (TextUtils.isEmpty(et_content.getText().toString())) {
                            mToast.showMessage("请输入驳回理由");
                            return;
                        }

                        mDialog.showLoadingDialog();
                        ApiEnter.changeInfoAudit(mContext, id, 3, et_content.getText().toString(), new ApiBase.ResponseModel<Object>() {

                            @Override
                            public void onSuccess(Object responseBean) {
                                EventBus.getDefault().post(new ChangeInfoListEvent());
                                dialog.cancel();
                                mDialog.closeDialog();
                                mToast.showMessage("审核驳回提交成功");
                                finish();
                            }

                            @Override
                            public void onFailure(String code, String msg) {
                                mDialog.closeDialog();
                                mToast.showMessage(msg);
                            }
                        });
                    }
                });
            }
        });
    }

    private void update() {
        // Both the blocking loading dialog and the loading state are shown; every callback path
        // closes the dialog and moves multiStateView to a final state.
        mDialog.showLoadingDialog();
        multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        ApiEnter.getChangeInfoAudit(mContext, id, new ApiBase.ResponseModel<ChangeInfoListModel>() {
            @Override
            public void onSuccess(ChangeInfoListModel responseBean) {
                mDialog.closeDialog();
                if (responseBean != null) {
                    // The pass/reject bar is shown only when status is 1; any other status leaves
                    // the details readable but hides both actions. It is set before the content
                    // check, so it also applies when the change content is empty.
                    ll_operation.setVisibility(responseBean.getStatus() == 1 ? View.VISIBLE : View.GONE);

                    if (TextUtils.isEmpty(responseBean.getChangeContent())) {
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                        return;
                    }

                    // The change content is a JSON string that Gson maps onto ShopCompanyModel; a
                    // null result falls through to the empty state below.
                    ShopCompanyModel model = new Gson().fromJson(responseBean.getChangeContent(), ShopCompanyModel.class);
                    if (model != null) {
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                        tv_no.setText(model.getCreditCode());
                        tv_name.setText(model.getFirmName());
                        tv_address.setText(model.getResidence());
                        ll_address.setVisibility(TextUtils.isEmpty(model.getResidence()) ? View.GONE : View.VISIBLE);
                        tv_person.setText(model.getRepresentative());
                        // The capital row is hidden when capital is null, and the text is set only
                        // when it is present, so a null value never reaches doubleValue().
                        ll_money.setVisibility(model.getCapital() == null ? View.GONE : View.VISIBLE);
                        if (model.getCapital() != null)
                            tv_money.setText(CommonUtils.formatDouble1(model.getCapital().doubleValue()) + "万元");
                        // The period row is hidden only when both ends are empty. If
                        // dateConvertion yields "2000/01/02" for the start and "" for the end, the
                        // row still shows and reads "2000/01/02-".
                        ll_time.setVisibility(TextUtils.isEmpty(model.getStartTime()) && TextUtils.isEmpty(model.getEndTime()) ? View.GONE : View.VISIBLE);
                        tv_time.setText(dateConvertion(CommonUtils.dateRemoveT(model.getStartTime())) + "-" + dateConvertion(CommonUtils.dateRemoveT(model.getEndTime())));
                        tv_scope.setText(model.getBusinessScope());

                        // The license row is added only when that field is non-empty, so the
                        // adapter may end up with zero, one or two rows.
                        if (!TextUtils.isEmpty(model.getBusinessLicense()))
                            list.add(new InspectionTaskResultAdapterItemModel("营业执照/食品经营许可证：", model.getBusinessLicense()));
                        // Builds a comma-separated value with a comma after each present image,
                        // then cuts the trailing one. For example, "f.jpg" and "b.jpg" give
                        // "f.jpg,b.jpg," which is stored as "f.jpg,b.jpg". With only the back
                        // image it becomes "b.jpg", and with neither image no row is added.
                        String idCardImages = "";
                        if (!TextUtils.isEmpty(model.getIdentityCardFront()))
                            idCardImages += model.getIdentityCardFront() + ",";
                        if (!TextUtils.isEmpty(model.getIdentityCardLater()))
                            idCardImages += model.getIdentityCardLater() + ",";
                        if (!TextUtils.isEmpty(idCardImages))
                            list.add(new InspectionTaskResultAdapterItemModel("法人身份证：", idCardImages.substring(0, idCardImages.length() - 1)));
                        // Rows are appended, not replaced, so after this call the adapter shows
                        // whatever list holds.
                        detailAdapter.notifyDataSetChanged();
                    } else {
                        multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    }
                } else {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                }
            }

            @Override
            public void onFailure(final String code, final String msg) {
                mDialog.closeDialog();
                multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                ((TextView) multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.errorMsg)).setText(msg);
                // Retry reruns the whole load, which shows the loading dialog and loading state
                // again.
                multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        update();
                    }
                });
            }
        });
    }

    /**
     * Reformats "yyyy-MM-dd HH:mm:ss" text to "yyyy/MM/dd", so "2000-01-02 03:04:05" becomes
     * "2000/01/02". Text that does not parse, an empty end included, yields an empty string.
     */
    private static String dateConvertion(String date) {
        // Stays empty when parsing throws ParseException, so the caller gets "" for that end of
        // the range.
        String dm = "";
        try {
            // DateFormat.parse(String) reads from the start of the text and throws only if nothing
            // at the start matches. Characters after the seconds field are ignored.
            Date parse = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
            dm = new SimpleDateFormat("yyyy/MM/dd").format(parse);
        } catch (ParseException e) {
        }
        return dm;
    }
}
