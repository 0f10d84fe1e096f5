/*
 * Abstract base for a message list of one message type, which is read from the MSG_TYPE extra or
 * from a later intent. It sets up the title bar, the multi-state view and swipeable rows, then
 * pages the server list through mPLHelper into mAdapter. This class never assigns those two
 * fields, so they must be ready before loadData or any item handler runs. hasReadCount records
 * reads, deletes of unread messages and mark-all-read; while it is above zero, both back paths end
 * through setResultAndFinish and return RESULT_OK with the type and the count. Item handlers open
 * the detail page or a feature list, and click() opens links.
 */
package com.sx.edu.xabmanage.activity.message;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.eventbus.EventCenter;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.activity.WebActivity;
import com.lorbera.framework.ui.adapter.BaseAdapter;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.ui.widgets.SwipeItemLayout;
import com.lorbera.framework.ui.widgets.ptr.PtrFrameLayout;
import com.lorbera.framework.utils.ArrayUtil;
import com.lorbera.framework.utils.PullRefreshAndLoadMoreHelper;
import com.lorbera.framework.utils.StatusBarUtil;
import com.lorbera.framework.utils.TLog;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.activity.announcement.AnnouncementDetailActivity;
import com.sx.edu.xabmanage.activity.applicationentry.ApplicationEntryListActivity;
import com.sx.edu.xabmanage.activity.applicationentry.ChangeInfoListActivity;
import com.sx.edu.xabmanage.activity.emergency.EmergencyResponseActivity;
import com.sx.edu.xabmanage.activity.riskcontrol.RiskControlListActivity;
import com.sx.edu.xabmanage.activity.sampleretention.SampleRetentionListActivity;
import com.sx.edu.xabmanage.activity.warning.WarningNotificationActivity;
import com.sx.edu.xabmanage.api.ApiMessage;
import com.sx.edu.xabmanage.model.AnnouncementListModel;
import com.sx.edu.xabmanage.model.MsgTypeModel;
import com.sx.edu.xabmanage.model.PageBean;
import com.sx.edu.xabmanage.receiver.UserEventConstants;
import com.sx.edu.xabmanage.utils.MessageHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public abstract class BaseMsgListActivity extends BaseActivity {

    public static final String MSG_MODEL = "msg_model";
    /**
     * This key is used three ways: to read the initial type, to read a type from a new intent, and
     * to return the type in the result intent.
     */
    public static final String MSG_TYPE = "msg_type";

    /**
     * It is sent as the page size on every request and also given to mPLHelper, together with the
     * server total, to decide whether more pages exist.
     */
    protected int PAGE_SIZE = 20;

    private ImageView iv_set_readed;
    protected int msgType;
    private String msgTypeName;

    private Map<String, String> param = new HashMap<>();
    protected MultiStateView multiStateView;

    protected PullRefreshAndLoadMoreHelper<BaseAdapter> mPLHelper;
    protected BaseAdapter mAdapter;
    protected RecyclerView mRecyclerview;
    protected PtrFrameLayout ptrFrame;

    private String packageTypeId, commonId, time;
    private int startType;

    /**
     * After a successful mark-all-read, hasReadCount is set to this value instead of a real count;
     * because it is above zero, leaving the screen then returns a result.
     */
    public static int COUNT_TAG_ALL_READED = 9999;
    /**
     * This count is not raised by the automatic read of type-99 pages in loadData.
     */
    protected int hasReadCount = 0;//设为已读的条数

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Bundle.getInt yields 0 when the extra is absent.
        msgType = extras.getInt(MSG_TYPE);
        msgTypeName = extras.getString("msgName");
    }

    @Override
    protected void initViewsAndEvents() {
        StatusBarUtil.setColorNoTranslucent((Activity) mContext, getResources().getColor(R.color.title_bar_color_new));

        initTitleBar(msgTypeName, true);
        mTitleBarView.setBackgroundResource(R.color.title_bar_color_new);

        //设置全部已读
        iv_set_readed = $(R.id.iv_set_readed);
        // The button starts hidden, although initEvent still attaches its confirm-dialog listener.
        iv_set_readed.setVisibility(View.GONE);

        mRecyclerview = $(R.id.recyclerview);
        multiStateView = $(R.id.multiStateView);
        ptrFrame = $(R.id.ptrFrame);
        // 2：空数据状态
        multiStateView.setViewForState(R.layout.empty_msg_view, MultiStateView.VIEW_STATE_EMPTY);

        mRecyclerview.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(getContext()));
        ptrFrame.addUseLazyPapingTouchSlopView(mRecyclerview);

        // initEvent runs last because it uses mTitleBarView and iv_set_readed, which must already
        // be set; it is protected, so a subclass may override it.
        initEvent();
    }


    protected void initEvent() {
         /*添加统一的返回按钮监听*/
        mTitleBarView.setOnBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This applies the same rule as onBackPressed, so the title-bar back and the
                // system back end the screen the same way.
                if (hasReadCount > 0) {
                    setResultAndFinish();
                } else {
                    finish();
                }
            }
        });

        iv_set_readed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The word "消息" is appended only when it is missing: a name "通知" becomes "通知消息",
                // while "系统消息" is left unchanged.
                String typeName = msgTypeName.contains("消息") ? msgTypeName : msgTypeName + "消息";
                mDialog.showConfirmDialog("是否全部标为已读？", typeName + "都会变成已读文件",
                        new Runnable() {
                            @Override
                            public void run() {
                                setAllNoticeReaded();
                            }
                        });
            }
        });

    }

    /**
     * 接收新的 Intent，按其中的消息类型更新标题并重新加载第一页
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A value of 0, meaning the extra is missing, leaves the type, the title and the list as
        // they were.
        int msgTypeFromPush = intent.getIntExtra(MSG_TYPE, 0);
        TLog.i(TAG_LOG, "msgTypeFromPush : " + msgTypeFromPush);
        if (msgTypeFromPush != 0) {
            msgType = msgTypeFromPush;
            msgTypeName = MsgTypeModel.getMessageTypeName(msgTypeFromPush);
            mTitleBarView.setTitleText(msgTypeName);
            // The title is rebuilt from MsgTypeModel for the new type, and loading restarts at
            // page 1.
            loadData(1);
        }
    }

    /**
     * 加载请求数据失败调用  loadingFail
     * 数据成功调用 loadingSuccessByTotalCount
     */
    protected void loadData(final int page) {

        ApiMessage.systemNewMessagePageList(mContext, msgType, page, PAGE_SIZE, new ApiBase.ResponseModel<PageBean<AnnouncementListModel>>() {
            @Override
            public void onSuccess(PageBean<AnnouncementListModel> pageBean) {
                if (pageBean != null) {
                    List<AnnouncementListModel> datas = pageBean.getList();
                    // The page's list, the server total and PAGE_SIZE all go to the helper. A null
                    // pageBean makes no call at all, so the helper's loading state is left as it
                    // was.
                    mPLHelper.loadingSuccessByTotalCount(datas, pageBean.getTotal(), PAGE_SIZE);

                    //公告直接全部已读
                    if (!ArrayUtil.isEmpty(datas) && msgType == 99) {
                        JSONArray jsonArray = new JSONArray();
                        for (AnnouncementListModel datasModel : datas) {
                            if (datasModel.getIsRead() == 0) {
                                jsonArray.put(datasModel.getMessageId());
                            }
                        }
                        // When every entry on the page is already read, no request is sent.
                        if (jsonArray.length() > 0) {
                            ApiMessage.batchRead(mContext, jsonArray, new ApiBase.ResponseModel<Object>() {
                                @Override
                                public void onSuccess(Object result) {
                                    // Every item currently held by the adapter is marked read, not
                                    // just this page's items, and the list is cast to
                                    // AnnouncementListModel without a check.
                                    for (AnnouncementListModel datasModel : (List<AnnouncementListModel>) mAdapter.getList()) {
                                        datasModel.setIsRead(1);
                                    }
                                    mAdapter.dataSetChange();

                                    // Posts the same unread-count event that a single read in
                                    // handleItemClick posts.
                                    EventBus.getDefault().post(new EventCenter<Object>(UserEventConstants.EVENTCODE_MESSAGE_UNREAD_COUNT_CHANGED));


                                }

                                @Override
                                public void onFailure(String errCode, String errMsg) {
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                mPLHelper.loadingFail(errMsg);
            }
        });

    }


    /**
     * 全部已读
     */
    private void setAllNoticeReaded() {
        mDialog.showLoadingDialog();
        ApiMessage.setAllReaded(mContext, msgType, new ApiBase.ResponseModel<Object>() {
            @Override
            public void onSuccess(Object result) {
                mDialog.closeDialog();

                // The server call has already succeeded at this point, so these guards only skip
                // the local refresh; the flag below is still not set when there is no adapter or
                // the list is empty.
                if (mAdapter == null) {
                    return;
                }
                List<AnnouncementListModel> list = mAdapter.getList();
                if (list == null || list.size() == 0) {
                    return;
                }
                for (AnnouncementListModel model : list) {
                    if (model.getIsRead() != 1) {
                        model.setIsRead(1);
                    }
                }
                mAdapter.dataSetChange();
                // The sentinel is stored instead of a real count, so any count gathered earlier is
                // overwritten.
                hasReadCount = COUNT_TAG_ALL_READED;
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                mDialog.closeDialog();
                mToast.showMessage(errMsg);
            }
        });
    }

    /**
     * 删除消息
     */
    public void deleteMessage(final int position) {
        // The entry is captured before the request, but the removal below uses the same position
        // index once the server replies.
        final AnnouncementListModel msgDetailModel = (AnnouncementListModel) mAdapter.getList().get(position);
        mDialog.showLoadingDialog();
        ApiMessage.deleteMessage(mContext, msgDetailModel.getMessageId() + "", msgType, new ApiBase.ResponseModel<Object>() {
            @Override
            public void onSuccess(Object result) {
                mDialog.closeDialog();

                mAdapter.getList().remove(position);
                mAdapter.dataSetChange();
                // Deleting a message that was still unread also raises hasReadCount, because the
                // unread total changes just as it does after a read.
                if (msgDetailModel.getIsRead() == 0) {
                    hasReadCount++;
                }

            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                mDialog.closeDialog();
                mToast.showMessage(errMsg);
            }
        });
    }

    /**
     * 跳转详情，先设置已读
     */
    protected void handleItemClick(final int position) {
        final AnnouncementListModel msgDetailModel = (AnnouncementListModel) mAdapter.getList().get(position);
        // Only messageType 0 entries react here; any other type leaves the click with no effect.
        if (msgDetailModel.getMessageType() == 0) {
            if (msgDetailModel.getIsRead() == 0) {
                JSONArray jsonArray = new JSONArray();
                jsonArray.put(msgDetailModel.getMessageId());
                if (jsonArray.length() > 0) {
                    // The read request runs on its own. The detail page opens at once without
                    // waiting for it, and on failure the entry simply stays unread.
                    ApiMessage.batchRead(mContext, jsonArray, new ApiBase.ResponseModel<Object>() {
                        @Override
                        public void onSuccess(Object result) {
                            msgDetailModel.setIsRead(1);
                            mAdapter.dataSetChangeItemChanged(position);

                            // MessageHelper also records the read locally, keyed by the message id
                            // and msgType.
                            MessageHelper.setMessageReaded(mContext, msgDetailModel.getMessageId() + "", msgType);

                            hasReadCount++;
                            EventBus.getDefault().post(new EventCenter<Object>(UserEventConstants.EVENTCODE_MESSAGE_UNREAD_COUNT_CHANGED));
                        }

                        @Override
                        public void onFailure(String errCode, String errMsg) {
                        }
                    });
                }
            }

            // Only the title and content are passed, so the detail page receives the text but not
            // the message id.
            startActivity(new Intent(mContext, AnnouncementDetailActivity.class)
                    .putExtra("title", msgDetailModel.getTitle())
                    .putExtra("content", msgDetailModel.getContent()));
        }
    }

    protected void handleItemLookClick(int position) {
        final AnnouncementListModel msgDetailModel = (AnnouncementListModel) mAdapter.getList().get(position);
        // Routing needs messageType 99 and a non-null reserved object; "worker" and
        // "dish-temperature" have no target and do nothing.
        if (msgDetailModel.getMessageType() == 99 && msgDetailModel.getReservedObject() != null) {
            switch (msgDetailModel.getReservedObject().getCodeType()) {
                case "entry-review":// 已入驻审核
                    startActivity(new Intent(mContext, ApplicationEntryListActivity.class));
                    break;
                case "company-info-change-review":// 已入驻变更信息审核
                    startActivity(new Intent(mContext, ChangeInfoListActivity.class));
                    break;
                case "behavior-warning":// 经营行为预警
                    startActivity(new Intent(mContext, WarningNotificationActivity.class));
                    break;
                case "worker":// 从业人员信息审核
                    break;
                case "emergency-plan-review":// 应急预案审核
                    startActivity(new Intent(mContext, EmergencyResponseActivity.class));
                    break;
                case "dish-sample":// 菜品留样
                    startActivity(new Intent(mContext, SampleRetentionListActivity.class));
                    break;
                case "supervision":// 摄像头监督
                    // The "mCurrentTab" extra picks which tab RiskControlListActivity opens: 1
                    // here for camera supervision, 0 below for joint inspection.
                    startActivity(new Intent(mContext, RiskControlListActivity.class).putExtra("mCurrentTab", 1));
                    break;
                case "inspection":// 风险防控-联合巡检
                    startActivity(new Intent(mContext, RiskControlListActivity.class).putExtra("mCurrentTab", 0));
                    break;
                case "dish-temperature":// 菜品温度
                    break;
            }
        }
    }

    /**
     * 跳转至对应页面
     *
     * @param type 1：系统浏览器打开 2：应用内跳转参数（JSON） 3：应用内网页打开
     * @param url  链接地址或 JSON 参数
     */
    public void click(int type, String url) {


        switch (type) {
            case 2:
                Map<String, String> map = new Gson().fromJson(url, (new TypeToken<Map<String, String>>() {
                }).getType());

                if (map != null && map.containsKey("codeType")) {
                    String codeType = String.valueOf(map.get("codeType"));
                    if (codeType.equals("workflow")) {
                        // workflow 类型暂不跳转
                    }

                }


                break;
            //浏览器
            case 3:
            // Types 1 and 3 share the empty check and the scheme fix, and differ only in where the
            // link opens.
            case 1:

                if (TextUtils.isEmpty(url)) return;
                //没有协议头时补全 http://
                if (!url.startsWith("http")) {
                    url = "http://" + url;
                }
                // Type 3 stays in the app through WebActivity, while type 1 hands the link to any
                // app that handles ACTION_VIEW. Both intents add FLAG_ACTIVITY_NEW_TASK.
                if (type == 3) {
                    Intent intent = new Intent(mContext, WebActivity.class);
                    intent.putExtra("url", url);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    Intent action = new Intent();
                    action.setAction(Intent.ACTION_VIEW);
                    action.setData(Uri.parse(url));
                    action.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(action);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // With nothing read, the normal back behaviour runs and no result is set.
        if (hasReadCount > 0) {
            setResultAndFinish();
            return;
        }
        super.onBackPressed();
    }

    /**
     * 带回消息类型和已读条数并关闭页面
     */
    protected void setResultAndFinish() {
        Intent intent = new Intent();
        intent.putExtra(MSG_TYPE, msgType);
        // The caller receives the real number of reads and unread deletes, or the mark-all
        // sentinel when mark-all-read was used.
        intent.putExtra("hasReadCount", hasReadCount);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
