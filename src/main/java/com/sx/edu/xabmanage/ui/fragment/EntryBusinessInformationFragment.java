package com.sx.edu.xabmanage.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseLazyFragment;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.utils.CommonUtils;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.api.ApiEnter;
import com.sx.edu.xabmanage.model.InspectionTaskResultAdapterItemModel;
import com.sx.edu.xabmanage.model.ShopCompanyModel;
import com.sx.edu.xabmanage.ui.adapter.BusinessInformationAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Shows a shop company's registration details, fetched by id and status, plus a list of licence
 * and identity-card images.
 */
public class EntryBusinessInformationFragment extends BaseLazyFragment {

    private MultiStateView multiStateView;
    private TextView tv_name, tv_no, tv_address, tv_person, tv_money, tv_time, tv_scope;
    private RecyclerView recyclerView;
    private BusinessInformationAdapter detailAdapter;
    private List<InspectionTaskResultAdapterItemModel> list = new ArrayList<>();
    private long id;
    private int status;
    private LinearLayout ll_address, ll_time, ll_money;

    /**
     * id and status go into the arguments Bundle so they are still there when the system recreates
     * the fragment. Use this factory rather than the constructor.
     */
    public static EntryBusinessInformationFragment getInstance(long id, int status) {
        EntryBusinessInformationFragment fragment = new EntryBusinessInformationFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("id", id);
        bundle.putInt("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_entry_business_information;
    }

    @Override
    protected void initViewsAndEvents() {
        // Without arguments, id and status stay 0 and the request is sent with those values.
        if (getArguments() != null) {
            id = getArguments().getLong("id");
            status = getArguments().getInt("status");
        }

        initView();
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

        multiStateView = $(R.id.multiStateView);
        ll_address = $(R.id.ll_address);
        ll_time = $(R.id.ll_time);
        ll_money = $(R.id.ll_money);
        recyclerView = $(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(detailAdapter = new BusinessInformationAdapter(list));

        TextView emptyText = multiStateView.getView(MultiStateView.VIEW_STATE_EMPTY).findViewById(R.id.emptyMsg);
        emptyText.setText("暂无审核详情");
    }

    private void update() {
        // Both the dialog and the loading state are shown here. Every callback closes the dialog
        // before switching state.
        mDialog.showLoadingDialog();
        multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        ApiEnter.getShopCompany(mContext, id, status, new ApiBase.ResponseModel<ShopCompanyModel>() {
            @Override
            public void onFailure(String code, String msg) {
                mDialog.closeDialog();
                multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                TextView errorText = multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.errorMsg);
                errorText.setText(msg);
                // The retry button repeats the whole request, including the loading state.
                multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        update();
                    }
                });
            }

            @Override
            public void onSuccess(ShopCompanyModel model) {
                mDialog.closeDialog();
                // A null model counts as no data and shows the empty state, with the text set in
                // initView.
                if (model != null) {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    tv_no.setText(model.getCreditCode());
                    tv_name.setText(model.getFirmName());
                    ll_address.setVisibility(TextUtils.isEmpty(model.getResidence()) ? View.GONE : View.VISIBLE);
                    tv_address.setText(model.getResidence());
                    tv_person.setText(model.getRepresentative());
                    // A null capital hides the whole row. The text is set only when there is a
                    // value, so the unit suffix never appears alone.
                    ll_money.setVisibility(model.getCapital() == null ? View.GONE : View.VISIBLE);
                    if(model.getCapital()!=null){
                        tv_money.setText(CommonUtils.formatDouble1(model.getCapital()) + "万元");
                    }
                    // The period row hides only when both ends are empty; with one end present the
                    // row still shows.
                    ll_time.setVisibility(TextUtils.isEmpty(model.getStartTime()) && TextUtils.isEmpty(model.getEndTime()) ? View.GONE : View.VISIBLE);
                    tv_time.setText(dateConvertion(CommonUtils.dateRemoveT(model.getStartTime())) + "-" + dateConvertion(CommonUtils.dateRemoveT(model.getEndTime())));
                    tv_scope.setText(model.getBusinessScope());
                    if (!TextUtils.isEmpty(model.getBusinessLicense())) {
                        list.add(new InspectionTaskResultAdapterItemModel("营业执照/食品经营许可证：", model.getBusinessLicense()));
                    }
                    // Build a comma-joined list of the sides that are present, then drop the
                    // trailing comma. A front "a" and back "b" give "a,b,", shown as "a,b". One
                    // side alone gives just that URL. With neither, the string stays empty and no
                    // row is added.
                    String identityCards = "";

                    if (!TextUtils.isEmpty(model.getIdentityCardFront())) {
                        identityCards = identityCards + model.getIdentityCardFront() + ",";
                    }
                    if (!TextUtils.isEmpty(model.getIdentityCardLater())) {
                        identityCards = identityCards + model.getIdentityCardLater() + ",";
                    }
                    if (!TextUtils.isEmpty(identityCards)) {
                        list.add(new InspectionTaskResultAdapterItemModel("法人身份证：", identityCards.substring(0, identityCards.length() - 1)));
                    }
                    detailAdapter.notifyDataSetChanged();
                } else {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                }
            }
        });
    }

    /**
     * Reformats "yyyy-MM-dd HH:mm:ss" text as "yyyy/MM/dd". Text that does not match, an empty end
     * included, returns an empty string.
     */
    private static String dateConvertion(String time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //小写的mm表示的是分钟
        String result = "";
        try {
            Date date = format.parse(time);
            result = new SimpleDateFormat("yyyy/MM/dd").format(date);
        } catch (ParseException e) {}
        return result;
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
