/*
 * Shows one message's title, sender name, publish time and content. A NoticeAndMsgModel passed in
 * the extras is shown at once. Otherwise the message is fetched by its id, stored in msgModel and
 * then shown. When neither is present, the case is reported to the crash reporter and the user
 * gets a toast instead.
 */
package com.sx.edu.xabmanage.activity.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.utils.CrashReportUtil;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.api.ApiMessage;
import com.sx.edu.xabmanage.model.NoticeAndMsgModel;

public class MessageCommonDetailActivity extends BaseActivity {
    public static final String COMMON_MESSAGE_ID = "common_message_id";
    public static final String COMMON_MESSAGE_TYPE_SYSTEM = "common_message_type_system";
    String msgId;
    boolean isSystem;

    TextView tv_title;
    TextView tv_name;
    TextView tv_publish_time;
    TextView tv_notice_content;
    NoticeAndMsgModel msgModel;

    @Override
    protected void getBundleExtras(Bundle extras) {
        msgId = extras.getString(COMMON_MESSAGE_ID);
        isSystem = extras.getBoolean(COMMON_MESSAGE_TYPE_SYSTEM);
        msgModel = extras.getParcelable("noticeAndMsgModel");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_message_common_detail;
    }

    @Override
    protected void initViewsAndEvents() {

        tv_title = $(R.id.tv_title);

        tv_name = $(R.id.tv_name);
        tv_publish_time = $(R.id.tv_publish_time);
        tv_notice_content = $(R.id.tv_notice_content);

        // A model passed in the extras takes priority, so no request is made even when an id is
        // present as well.
        if (msgModel != null) {
            bindViews();
        } else {
            if (!TextUtils.isEmpty(msgId)) {
                loadData();
            } else {
                // With neither a model nor an id, the screen stays empty; only the report and the
                // toast mark the failure.
                CrashReportUtil.postCatchedException("msgId 或 msgModel 为空");
                mToast.showMessage("数据异常，请稍后重试");
            }
        }

        $(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    /****************************************************************************
     * 网络请求和数据处理
     ****************************************************************************/

    private void loadData() {
        mDialog.showLoadingDialog();
        ApiMessage.systemMessage(mContext, msgId, new ApiBase.ResponseModel<NoticeAndMsgModel>() {
            @Override
            public void onSuccess(NoticeAndMsgModel msgModel) {
                mDialog.closeDialog();
                // The fetched model replaces the field because bindViews reads msgModel, not the
                // callback's argument.
                MessageCommonDetailActivity.this.msgModel = msgModel;
                bindViews();
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                mDialog.closeDialog();
                // A failed fetch shows a dialog and leaves the views empty; the screen offers no
                // retry.
                mDialog.showMsgDialog(null, errMsg);
            }
        });
    }

    private void bindViews() {
        // An empty or null title hides its view entirely, while the other three fields are set
        // without any check.
        if (TextUtils.isEmpty(msgModel.getTitle())) {
            tv_title.setVisibility(View.GONE);
        } else {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText(msgModel.getTitle());
        }
        tv_name.setText(msgModel.getNickName());
        tv_publish_time.setText(msgModel.getCreatedOn());
        tv_notice_content.setText(msgModel.getContent());
    }

}
