/*
 * Screen for creating an announcement, with title and content fields that show live character
 * counters, a cancel button that closes the screen and a confirm button that submits. Confirm
 * rejects a blank title or blank content with a toast. Otherwise it shows a loading dialog and
 * sends both trimmed values through ApiAnnouncement.addSend. On success it posts
 * AnnouncementListEvent on the default EventBus and finishes; on failure it shows the returned
 * message and stays open.
 */
package com.sx.edu.xabmanage.activity.announcement;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.utils.NoDoubleListener;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.api.ApiAnnouncement;
import com.sx.edu.xabmanage.eventbus.AnnouncementListEvent;

import org.greenrobot.eventbus.EventBus;

public class AnnouncementAddActivity extends BaseActivity {

    private TextView tv_title_num;
    private EditText et_title;
    private TextView tv_content_num;
    private EditText et_content;
    private TextView tv_cancel;
    private TextView tv_confirm;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_announcement_add;
    }

    @Override
    protected void initViewsAndEvents() {
        // initView must run before initListener, which attaches listeners to the views it looks
        // up.
        initTitleBar("新建", true);

        initView();
        initListener();
    }

    private void initView() {
        tv_title_num = $(R.id.tv_title_num);
        et_title = $(R.id.et_title);
        tv_content_num = $(R.id.tv_content_num);
        et_content = $(R.id.et_content);
        tv_cancel = $(R.id.tv_cancel);
        tv_confirm = $(R.id.tv_confirm);
    }

    private void initListener() {
        et_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the raw length with spaces included, so "  ab" shows 4/50
                // though the trimmed value sent has two characters.
                tv_title_num.setText(et_title.getText().toString().length() + "/50");
            }
        });

        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recomputed from the whole field after each edit, like the title counter.
                tv_content_num.setText(et_content.getText().toString().length() + "/50");
            }
        });

        tv_cancel.setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                finish();
            }
        });

        tv_confirm.setOnClickListener(new NoDoubleListener(){
            @Override
            protected void onNoDoubleClick(View v) {
                // The check runs on the trimmed text, as the values sent below are trimmed.
                if (TextUtils.isEmpty(et_title.getText().toString().trim())){
                    mToast.showMessage("请输入标题");
                    return;
                }

                if (TextUtils.isEmpty(et_content.getText().toString().trim())){
                    mToast.showMessage("请输入内容");
                    return;
                }

                // Both callbacks close the loading dialog, so it ends whether the request succeeds
                // or fails.
                mDialog.showLoadingDialog();
                ApiAnnouncement.addSend(mContext, et_title.getText().toString().trim(), et_content.getText().toString().trim(), new ApiBase.ResponseModel<Object>() {
                    @Override
                    public void onFailure(String code, String msg) {
                        mDialog.closeDialog();
                        // The screen stays open with the inputs intact so the user can submit
                        // again.
                        mToast.showMessage(msg);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // Posted before finish, while this screen is still active.
                        EventBus.getDefault().post(new AnnouncementListEvent());
                        mDialog.closeDialog();
                        mToast.showMessage("公告新建成功");

                        finish();
                    }
                });
            }
        });
    }
}
