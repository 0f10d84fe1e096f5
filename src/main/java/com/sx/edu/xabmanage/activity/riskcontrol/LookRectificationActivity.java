/*
 * Loads one rectification record by id and type through ApiRiskControl.getInitiateRectification
 * and shows its fields. update() runs once on start and again from the error view's retry button.
 * A null result switches multiStateView to the empty state, whose text is set in initView, and a
 * failure switches it to the error state with the server's message. The feedback section is filled
 * only for treatment states 3 and 5. In that case comma-separated image and video addresses become
 * entries in commitList, which the five-column grid shows and the click listener reads to open a
 * photo pager or ImageVideoPlayerActivity.
 */
package com.sx.edu.xabmanage.activity.riskcontrol;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.utils.CommonUtils;
import com.lorbera.framework.utils.NoDoubleListener;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.activity.ImageVideoPlayerActivity;
import com.sx.edu.xabmanage.api.ApiRiskControl;
import com.sx.edu.xabmanage.model.ImageVideoModel;
import com.sx.edu.xabmanage.model.InitiateRectificationModel;
import com.sx.edu.xabmanage.ui.adapter.ImageViewVideoNewAdapter;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPagerActivity;

/**
 * 查看整改
 */
public class LookRectificationActivity extends BaseActivity {

    private long id;
    private int type;

    private TextView tv_stop, tv_time, tv_suggest, tv_content, tv_finish_time;
    private RecyclerView recyclerView_img;
    private LinearLayout ll_info;

    /**
     * commitList is the adapter's backing list. update() appends to it and then notifies the
     * adapter, and the click listener indexes it by adapter position, so all three must use this
     * same list object.
     */
    private ImageViewVideoNewAdapter commitAdapter;
    private List<ImageVideoModel> commitList = new ArrayList<>();
    private MultiStateView multiStateView;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_look_rectification;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        id = extras.getLong("id");
        type = extras.getInt("type");
    }

    @Override
    protected void initViewsAndEvents() {
        initTitleBar("查看整改", true);
        initView();
        update();
        initListener();
    }

    private void initView() {
        ll_info = $(R.id.ll_info);
        tv_stop = $(R.id.tv_stop);
        tv_time = $(R.id.tv_time);
        tv_suggest = $(R.id.tv_suggest);
        tv_content = $(R.id.tv_content);
        tv_finish_time = $(R.id.tv_finish_time);
        recyclerView_img = $(R.id.recyclerView_img);
        // Feedback media is laid out five per row.
        recyclerView_img.setLayoutManager(new GridLayoutManager(mContext, 5));
        commitAdapter = new ImageViewVideoNewAdapter(commitList);
        recyclerView_img.setAdapter(commitAdapter);
        multiStateView = $(R.id.multiStateView);
        // The empty-state text is set once here, before update() can switch to that state.
        View emptyView = multiStateView.getView(MultiStateView.VIEW_STATE_EMPTY); // 空状态
        TextView textView = emptyView.findViewById(R.id.emptyMsg);
        textView.setText("暂无整改");
    }

    private void initListener() {
        commitAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Videos open the player with the full URL. Images open the pager with the full
                // addresses of every image in the list, which update() stored as their paths.
                if (commitList.get(position).isVideo()) {
                    // Only the tapped video is passed to the player; other entries in the list are
                    // ignored.
                    startActivity(new Intent(mContext, ImageVideoPlayerActivity.class)
                            .putExtra("isVideo", commitList.get(position).isVideo())
                            .putExtra("url", CommonUtils.getImageUrl(commitList.get(position).getPath())));
                } else {
                    ArrayList<String> photos = new ArrayList<>();
                    for (ImageVideoModel entity : commitList) {
                        if (!entity.isVideo()) {
                            if (!TextUtils.isEmpty(entity.getPath())) {
                                photos.add(entity.getPath());
                            }
                        }
                    }
                    Intent intent = new Intent(getContext(), PhotoPagerActivity.class);
                    // The adapter position is used as the pager index. It matches the index in
                    // photos only because images are added before videos and only while no image
                    // path is empty.
                    intent.putExtra("current_item", position);
                    intent.putStringArrayListExtra("photos", photos);
                    intent.putExtra("show_delete", false);
                    intent.putExtra("show_save", false);
                    startActivity(intent);
                }
            }
        });
    }

    private void update() {
        mDialog.showLoadingDialog();
        ApiRiskControl.getInitiateRectification(mContext, type, id, new ApiBase.ResponseModel<InitiateRectificationModel>() {
            @Override
            public void onSuccess(InitiateRectificationModel entity) {
                mDialog.closeDialog();
                if (entity != null) {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT); // 内容状态
                    // 1 shows "是" and 0 shows "否"; any other value leaves the field blank.
                    tv_stop.setText(entity.getIsStop() == 1 ? "是" : entity.getIsStop() == 0 ? "否" : "");
                    tv_time.setText(CommonUtils.dateRemoveT(entity.getRectificationPeriod()));
                    tv_suggest.setText(entity.getRectifyComments());

                    // Only states 3 and 5 carry feedback. For any other state ll_info is hidden,
                    // and commitList stays empty, so the grid shows nothing.
                    if (entity.getTreatmentState() == 3 || entity.getTreatmentState() == 5) {
                        ll_info.setVisibility(View.VISIBLE);
                        tv_content.setText(entity.getFeedbackContent());
                        tv_finish_time.setText(CommonUtils.dateRemoveT(entity.getRectificationFinishTime()));
                        if (!TextUtils.isEmpty(entity.getFeedbackImageUrls())) {
                            // String.split drops trailing empty pieces, so "a.jpg,b.jpg," yields
                            // two entries. An inner empty piece is kept, though: "a.jpg,,b.jpg"
                            // yields three, the middle one empty.
                            String[] images = entity.getFeedbackImageUrls().split(",");
                            for (String image : images) {
                                // Every image is appended before any video, which is the order the
                                // pager index in the click listener relies on.
                                commitList.add(new ImageVideoModel(CommonUtils.getImageUrl(image), false, image));
                            }
                        }
                        if (!TextUtils.isEmpty(entity.getFeedbackVideoUrls())) {
                            String[] videos = entity.getFeedbackVideoUrls().split(",");
                            for (String video : videos) {
                                commitList.add(new ImageVideoModel(CommonUtils.getImageUrl(video), true, video));
                            }
                        }
                        // One notify covers both loops, so the grid redraws once with images first
                        // and videos after.
                        commitAdapter.notifyDataSetChanged();
                    } else {
                        ll_info.setVisibility(View.GONE);
                    }
                } else {
                    multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY); // 空状态
                }
            }

            @Override
            public void onFailure(String code, String errorMsg) {
                mDialog.closeDialog();
                // The retry listener is set again on every failure; each new one replaces the
                // previous one on the same view.
                multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR); // 错误状态
                View errorView = multiStateView.getView(MultiStateView.VIEW_STATE_ERROR);
                TextView errorMsgText = errorView.findViewById(R.id.errorMsg);
                errorMsgText.setText(errorMsg);
                errorView.findViewById(R.id.retry).setOnClickListener(new NoDoubleListener() {
                    @Override
                    protected void onNoDoubleClick(View v) {
                        // Retrying repeats the whole load, including the loading dialog. A failed
                        // load appends nothing to commitList, so retrying does not duplicate
                        // entries.
                        update();
                    }
                });
            }
        });
    }
}
