/*
 * Shows one warning notification passed in by the caller, refreshes it from the server and lets
 * the user mark it handled. initViewsAndEvents sets up the status bar and title, binds the views,
 * attaches the click listener and fills the screen, in that order, because initData writes into
 * the views bound in initView. The shared field model supplies both the first render and the id
 * used by update and putFinishWarning. A status of 1 or 2 from the model or the server decides
 * which step icons, lines and colours appear, and any other status hides them all. Marking the
 * warning handled posts a WarningNotificationEvent on EventBus and closes the screen.
 */
package com.sx.edu.xabmanage.activity.warning;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.utils.CommonUtils;
import com.lorbera.framework.utils.DensityUtil;
import com.lorbera.framework.utils.NoDoubleListener;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.api.ApiWarning;
import com.sx.edu.xabmanage.eventbus.WarningNotificationEvent;
import com.sx.edu.xabmanage.model.WarningNotificationListModel;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述：预警通报-详情
 * 视图状态：0=内容 1=错误 2=空 3=加载中
 */
public class WarningNotificationDetailActivity extends BaseActivity {

    /**
     * List item passed in under the "model" extra. When it is null, initData shows the empty state
     * and no fields are filled.
     */
    private WarningNotificationListModel model;

    /**
     * Holds the content layout plus the error, empty and loading layouts; the text views of the
     * empty and error layouts are looked up through it.
     */
    private MultiStateView multiStateView;
    /**
     * Snapshot image, loaded by Glide with corners rounded by DensityUtil.dip2px(mContext, 10) in
     * both initData and update.
     */
    private ImageView riv;
    private TextView tv_find;
    private TextView tv_number;
    private TextView tv_address;
    private TextView tv_content;
    private TextView tv_create_time;
    private TextView tv_warning_time;
    private TextView tv_finish;
    private TextView tv_finish_time;
    private ImageView iv_state;
    private View v_line;

    /**
     * Report-step icons: the double one shows only for status 1, the single one only for status 2,
     * and neither shows for any other status.
     */
    private ImageView iv_report_double;
    private ImageView iv_report;
    private TextView tv_report_text;

    /**
     * Finish-step icons, the mirror of the report pair: iv_finish shows only for status 1 and
     * iv_finish_double only for status 2.
     */
    private ImageView iv_finish;
    private ImageView iv_finish_double;
    private TextView tv_finish_text;
    /**
     * Shown only for status 1, the counterpart of v_line, which shows only for status 2.
     */
    private View dottedLineView;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // A missing "model" key makes getParcelable return null, which leaves model null.
        model = extras.getParcelable("model");
    }

    @Override
    protected void initViewsAndEvents() {
        // Status bar uses dark text on the bg_list_grey colour, and the titlebar view is handed to
        // ImmersionBar.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarColor(R.color.bg_list_grey)
                .titleBar($(R.id.titlebar))
                .init();

        initTitleBarTransparent("预警通报详情", true);

        initView();

        initListener();

        // Runs last because it writes into the views that initView has just bound.
        initData();
    }

    private void initView() {
        riv = $(R.id.riv);
        multiStateView = $(R.id.multiStateView);
        dottedLineView = $(R.id.dottedLineView);

        tv_finish_time = $(R.id.tv_finish_time);

        tv_number = $(R.id.tv_number);
        tv_find = $(R.id.tv_find);
        tv_address = $(R.id.tv_address);
        tv_content = $(R.id.tv_content);
        tv_warning_time = $(R.id.tv_warning_time);
        tv_create_time = $(R.id.tv_create_time);

        tv_finish = $(R.id.tv_finish);

        iv_state = $(R.id.iv_state);

        v_line = $(R.id.v_line);

        iv_report_double = $(R.id.iv_report_double);
        iv_report = $(R.id.iv_report);
        tv_finish_text = $(R.id.tv_finish_text);

        iv_finish = $(R.id.iv_finish);
        iv_finish_double = $(R.id.iv_finish_double);
        tv_report_text = $(R.id.tv_report_text);

        // The empty-state text is set once here, so every later switch to the empty state shows it.
        TextView emptyMsg = multiStateView.getView(MultiStateView.VIEW_STATE_EMPTY).findViewById(R.id.emptyMsg);
        emptyMsg.setText("暂无预警通知详情");
    }

    private void initListener() {
        tv_finish.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                // Uses the id of the passed-in model, not of the reloaded data; both carry the
                // same id, because update loads by model.getId().
                putFinishWarning(model.getId());
            }
        });
    }

    /**
     * Fills the screen from the passed model, then reloads it from the server.
     */
    private void initData() {
        if (model != null) {
            // The fields are filled from the list item first; update then switches to the loading
            // state and redraws them from the server reply.
            multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            Glide.with(mContext)
                    .load(CommonUtils.getImageUrl(model.getSnapshotImage()))
                    .apply(new RequestOptions().transform(new RoundedCorners(DensityUtil.dip2px(mContext, 10))))
                    .into(riv);
            tv_number.setText(model.getSerialNumber());
            tv_address.setText(model.getChannelName());
            // Example: type name "A" with content "B" gives "A-B" here, and the next line gives
            // "发现A事件".
            tv_content.setText(model.getWarningTypeName() + "-" + model.getWarningContent());
            tv_find.setText("发现" + model.getWarningTypeName() + "事件");
            tv_warning_time.setText(CommonUtils.dateRemoveT(model.getNotificationTime()));
            tv_create_time.setText(CommonUtils.dateRemoveT(model.getCreatedOn()));
            tv_finish_time.setText(CommonUtils.dateRemoveT(model.getUpdatedOn()));

            // Status 1 picks the waiting icon and 2 the done icon; any other value sets a
            // transparent colour resource, which leaves the icon blank.
            iv_state.setImageResource(model.getStatus() == 1 ? R.drawable.icon_warning_notification_wait :
                    model.getStatus() == 2 ? R.drawable.icon_warning_notification_already : R.color.transparent);

            v_line.setVisibility(model.getStatus() == 2 ? View.VISIBLE : View.GONE);

            dottedLineView.setVisibility(model.getStatus() == 1 ? View.VISIBLE : View.GONE);
            iv_report_double.setVisibility(model.getStatus() == 1 ? View.VISIBLE : View.GONE);
            iv_report.setVisibility(model.getStatus() == 2 ? View.VISIBLE : View.GONE);

            iv_finish.setVisibility(model.getStatus() == 1 ? View.VISIBLE : View.GONE);
            iv_finish_double.setVisibility(model.getStatus() == 2 ? View.VISIBLE : View.GONE);
            tv_finish_time.setVisibility(model.getStatus() == 2 ? View.VISIBLE : View.GONE);

            // The report label uses app_default only for status 1 and the finish label only for
            // status 2; any other status leaves both gray.
            tv_report_text.setTextColor(model.getStatus() == 1 ? ContextCompat.getColor(mContext, R.color.app_default) : ContextCompat.getColor(mContext, R.color.text_default_color_gray));
            tv_finish_text.setTextColor(model.getStatus() == 2 ? ContextCompat.getColor(mContext, R.color.app_default) : ContextCompat.getColor(mContext, R.color.text_default_color_gray));
            // Called only inside the non-null branch, which update needs because it reads
            // model.getId().
            update();
        } else {
            // With no model there is nothing to show and no id to load, so update is never called.
            multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
    }

    /**
     * Reloads the warning by model.getId() and redraws it, showing the loading state while
     * waiting. model must be non-null here. Unlike initData, this also sets tv_finish visibility.
     */
    private void update() {
        // The dialog and the loading state are both set before the request, and each callback
        // closes the dialog first.
        mDialog.showLoadingDialog();
        multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        ApiWarning.getCameraWarningInfo(mContext, model.getId(), new ApiBase.ResponseModel<WarningNotificationListModel>() {
            @Override
            public void onFailure(String code, String msg) {
                mDialog.closeDialog();

                // The error state shows the server message. Retry calls update again and attaches
                // the listener afresh each time.
                multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                TextView errorMsg = multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.errorMsg);
                errorMsg.setText(msg);
                multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        update();
                    }
                });
            }

            @Override
            public void onSuccess(WarningNotificationListModel data) {
                mDialog.closeDialog();

                // A successful reply with no body shows the empty state instead of keeping the
                // list item's values.
                if (data != null) {
                    // Applies the same field and status mapping as initData to the server copy;
                    // model itself is not replaced, so later clicks still use model.getId().
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    Glide.with(mContext)
                            .load(CommonUtils.getImageUrl(data.getSnapshotImage()))
                            .apply(new RequestOptions().transform(new RoundedCorners(DensityUtil.dip2px(mContext, 10))))
                            .into(riv);
                    tv_number.setText(data.getSerialNumber());
                    tv_address.setText(data.getChannelName());
                    tv_content.setText(data.getWarningTypeName() + "-" + data.getWarningContent());
                    tv_find.setText("发现" + data.getWarningTypeName() + "事件");
                    tv_warning_time.setText(CommonUtils.dateRemoveT(data.getNotificationTime()));
                    tv_create_time.setText(CommonUtils.dateRemoveT(data.getCreatedOn()));
                    tv_finish_time.setText(CommonUtils.dateRemoveT(data.getUpdatedOn()));

                    iv_state.setImageResource(data.getStatus() == 1 ? R.drawable.icon_warning_notification_wait :
                            data.getStatus() == 2 ? R.drawable.icon_warning_notification_already : R.color.transparent);

                    // The finish button appears only while the warning has status 1.
                    tv_finish.setVisibility(data.getStatus() == 1 ? View.VISIBLE : View.GONE);

                    v_line.setVisibility(data.getStatus() == 2 ? View.VISIBLE : View.GONE);

                    dottedLineView.setVisibility(data.getStatus() == 1 ? View.VISIBLE : View.GONE);
                    iv_report_double.setVisibility(data.getStatus() == 1 ? View.VISIBLE : View.GONE);
                    iv_report.setVisibility(data.getStatus() == 2 ? View.VISIBLE : View.GONE);

                    iv_finish.setVisibility(data.getStatus() == 1 ? View.VISIBLE : View.GONE);
                    iv_finish_double.setVisibility(data.getStatus() == 2 ? View.VISIBLE : View.GONE);
                    tv_finish_time.setVisibility(data.getStatus() == 2 ? View.VISIBLE : View.GONE);

                    tv_report_text.setTextColor(data.getStatus() == 1 ? ContextCompat.getColor(mContext, R.color.app_default) : ContextCompat.getColor(mContext, R.color.text_default_color_gray));
                    tv_finish_text.setTextColor(data.getStatus() == 2 ? ContextCompat.getColor(mContext, R.color.app_default) : ContextCompat.getColor(mContext, R.color.text_default_color_gray));
                } else {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                }
            }
        });
    }

    private void putFinishWarning(long id) {
        // The state view is left unchanged here; only the dialog shows that the request is
        // running.
        mDialog.showLoadingDialog();
        ApiWarning.changeCameraWarningStatus(mContext, id, new ApiBase.ResponseModel<Object>() {
            @Override
            public void onFailure(String code, String msg) {
                mDialog.closeDialog();
                // On failure the server message is shown and the screen stays open, so the user
                // can tap again.
                mToast.showMessage(msg);
            }

            @Override
            public void onSuccess(Object data) {
                mDialog.closeDialog();
                mToast.showMessage("已完成处理");
                // Posted before finish so that any WarningNotificationEvent subscriber hears of
                // the change; the event carries no data.
                EventBus.getDefault().post(new WarningNotificationEvent());
                finish();
            }
        });
    }

    @Override
    protected int getContentViewLayoutID() {
        // This layout must contain every id that initView looks up, or the lookups there fail.
        return R.layout.activity_warning_notification_detail;
    }
}
