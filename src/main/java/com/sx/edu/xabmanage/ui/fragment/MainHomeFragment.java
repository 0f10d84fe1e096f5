package com.sx.edu.xabmanage.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.ui.BaseLazyFragment;
import com.lorbera.framework.utils.NoDoubleListener;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.activity.announcement.AnnouncementListActivity;
import com.sx.edu.xabmanage.activity.applicationentry.ApplicationEntryListActivity;
import com.sx.edu.xabmanage.activity.applicationentry.ChangeInfoListActivity;
import com.sx.edu.xabmanage.activity.deploymentpoint.DeploymentPointListActivity;
import com.sx.edu.xabmanage.activity.emergency.EmergencyResponseActivity;
import com.sx.edu.xabmanage.activity.inspectiontask.InspectionTaskListActivity;
import com.sx.edu.xabmanage.activity.message.MessageListActivity;
import com.sx.edu.xabmanage.activity.notice.NoticeListActivity;
import com.sx.edu.xabmanage.activity.riskcontrol.RiskControlListActivity;
import com.sx.edu.xabmanage.activity.sampleretention.SampleRetentionListActivity;
import com.sx.edu.xabmanage.activity.satisfaction.SatisfactionListActivity;
import com.sx.edu.xabmanage.activity.supervision.SupervisionInspectionListActivity;
import com.sx.edu.xabmanage.activity.warning.WarningNotificationActivity;
import com.sx.edu.xabmanage.api.ApiUser;
import com.sx.edu.xabmanage.model.EducationInfoModel;
import com.sx.edu.xabmanage.receiver.UserEventConstants;
import com.sx.edu.xabmanage.utils.MessageHelper;
import com.sx.edu.xabmanage.utils.UserPreferences;

/**
 * Home screen: entry tiles that each open one list screen, the user's organisation name, and an
 * unread-message badge.
 */
public class MainHomeFragment extends BaseLazyFragment {

    private LinearLayout ll_warning_notification, ll_emergency_response, ll_supervision_inspection, ll_rectification, ll_inspection_task,
            ll_sample_retention, ll_change_info, ll_deployment_point, ll_notice, ll_satisfaction, llMessage;
    private RelativeLayout rl_announcement, rl_application_entry;
    private TextView tvMessageCount,tv_name;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_main_home;
    }

    @Override
    protected void initViewsAndEvents() {
        // Pads the header container below the status bar and switches the status bar icons to the
        // dark variant.
        ImmersionBar.with(this).statusBarDarkFont(true).titleBar($(R.id.ll_msg_parant)).init();
        initView();
        initListener();
        // The badge is filled once here at setup, then again whenever the page becomes visible or
        // an unread-count event arrives.
        getEducationInfo();
        MessageHelper.updateUnreadMessge(mContext,tvMessageCount,true);
    }

    private void initView() {
        ll_emergency_response = $(R.id.ll_emergency_response);
        ll_supervision_inspection = $(R.id.ll_supervision_inspection);
        ll_rectification = $(R.id.ll_rectification);
        ll_inspection_task = $(R.id.ll_inspection_task);
        ll_sample_retention = $(R.id.ll_sample_retention);
        rl_application_entry = $(R.id.rl_application_entry);
        ll_change_info = $(R.id.ll_change_info);
        ll_warning_notification = $(R.id.ll_warning_notification);
        rl_announcement = $(R.id.rl_announcement);
        ll_deployment_point = $(R.id.ll_deployment_point);
        ll_notice = $(R.id.ll_notice);
        ll_satisfaction = $(R.id.ll_satisfaction);
        tvMessageCount = $(R.id.tvMessageCount);
        llMessage = $(R.id.llMessage);
        tv_name = $(R.id.tv_name);
        // Shows the cached name at once so the header is not blank while getEducationInfo loads.
        // It stays an empty string when nothing is cached yet.
        tv_name.setText(UserPreferences.getEducationInfoModel() !=null? UserPreferences.getEducationInfoModel().getName() : "");
        // The satisfaction tile shows only when the service type is "dev". getServiceType must not
        // return null here, since equals is called on it.
        ll_satisfaction.setVisibility(UserPreferences.getServiceType().equals("dev")? View.VISIBLE : View.GONE);
    }

    private void initListener() {
        // NoDoubleListener drops rapid repeat taps, so one tap opens one screen.
        llMessage.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent intent = new Intent(mContext, MessageListActivity.class);
                startActivity(intent);
                // Refreshes the badge right after the message list is opened.
                updateUnreadMessge(true);
            }
        });
        ll_emergency_response.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                startActivity(new Intent(mContext, EmergencyResponseActivity.class));
            }
        });
        ll_supervision_inspection.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                startActivity(new Intent(mContext, SupervisionInspectionListActivity.class));
            }
        });
        ll_rectification.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                startActivity(new Intent(mContext, RiskControlListActivity.class));
            }
        });
        ll_inspection_task.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                startActivity(new Intent(mContext, InspectionTaskListActivity.class));
            }
        });
        ll_sample_retention.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                startActivity(new Intent(mContext, SampleRetentionListActivity.class));
            }
        });
        rl_application_entry.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                startActivity(new Intent(mContext, ApplicationEntryListActivity.class));
            }
        });
        ll_change_info.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                startActivity(new Intent(mContext, ChangeInfoListActivity.class));
            }
        });
        ll_warning_notification.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                startActivity(new Intent(mContext, WarningNotificationActivity.class));
            }
        });
        rl_announcement.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                startActivity(new Intent(mContext, AnnouncementListActivity.class));
            }
        });
        ll_deployment_point.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                startActivity(new Intent(mContext, DeploymentPointListActivity.class));
            }
        });
        ll_notice.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                startActivity(new Intent(mContext, NoticeListActivity.class));
            }
        });
        // The listener is set even when the tile is hidden; a GONE view receives no taps.
        ll_satisfaction.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                startActivity(new Intent(mContext, SatisfactionListActivity.class));
            }
        });
    }

    /**
     * On success the name is cached for the next start and the header is updated. On failure the
     * cached name stays as it is.
     */
    private void getEducationInfo(){
        ApiUser.getEducationInfo(mContext, new ApiBase.ResponseModel<EducationInfoModel>() {
            @Override
            public void onFailure(String code, String msg) {

            }

            @Override
            public void onSuccess(EducationInfoModel data) {
                if(data!=null){
                    UserPreferences.setEducationInfoModel(data);
                    tv_name.setText(data.getName());
                }

            }
        });
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    protected void onUserVisible() {
        // Becoming visible again, for example on return from the message list, means read counts
        // may have changed.
        updateUnreadMessge(true);
    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    protected void onEventComming(final EventCenter eventCenter) {
        super.onEventComming(eventCenter);
        // Posted through mHandler, so the badge is updated from the handler's thread rather than
        // inside event dispatch.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (eventCenter.getEventCode() == UserEventConstants.EVENTCODE_MESSAGE_UNREAD_COUNT_CHANGED) {
                    updateUnreadMessge(true);
                }
            }
        });
    }

    /**
     * 更新未读消息数
     */
    public void updateUnreadMessge(boolean isAdd){
        // isAdd is passed to MessageHelper unchanged; every call in this class passes true.
        MessageHelper.updateUnreadMessge(mContext,tvMessageCount,isAdd);
    }
}
