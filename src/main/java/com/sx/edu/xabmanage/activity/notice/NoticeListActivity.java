/*
 * Shows a paged list of notices that can be filtered by unit, status and a date range. Every
 * filter change, refresh, successful void and NoticeListEvent sets page back to 1 and calls
 * update, which clears the list and fetches again. Load-more calls update with the page already
 * advanced by the last full result. The fields page, ckId, statePos and selectTime hold the query
 * state shared by all these paths. Tapping a row opens its detail screen, and tapping a child view
 * asks for confirmation before voiding that notice through ApiNotice.delete.
 */
package com.sx.edu.xabmanage.activity.notice;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lorbera.framework.ApiBase;
import com.lorbera.framework.ui.BaseActivity;
import com.lorbera.framework.ui.widgets.MultiStateView;
import com.lorbera.framework.utils.ArrayUtil;
import com.lorbera.framework.utils.KeyboardUtil;
import com.lorbera.framework.utils.NoDoubleListener;
import com.lorbera.framework.utils.PickerViewUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.api.ApiNotice;
import com.sx.edu.xabmanage.api.ApiUser;
import com.sx.edu.xabmanage.eventbus.NoticeListEvent;
import com.sx.edu.xabmanage.model.CateringTreeModel;
import com.sx.edu.xabmanage.model.NoticeListModel;
import com.sx.edu.xabmanage.model.PageBean;
import com.sx.edu.xabmanage.ui.adapter.NoticeListAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class NoticeListActivity extends BaseActivity
{
  /**
   * Backing list shared with the adapter; update clears it on page 1 and appends each fetched
   * page, and click positions index straight into it.
   */
  private List<NoticeListModel> list = new ArrayList<>();
  private MultiStateView multiStateView;
  private SmartRefreshLayout refreshLayout;
  private RecyclerView recyclerView;
  private NoticeListAdapter listAdapter;
  /**
   * Next page number to request; it starts at 1, is incremented only after a full page of 20
   * arrives, and is reset to 1 by every filter change.
   */
  private int page = 1;
  private TextView tv_ckName, tv_time, tv_state;
  /**
   * Unit id sent with the list request; it is 0 until a unit is picked, and 0 again when the
   * leading "全部" entry is picked.
   */
  private long ckId;
  /**
   * Filled by getCkList with a leading id-0 entry; once it is non-empty, later taps open the
   * picker without fetching again.
   */
  private List<CateringTreeModel> ckModels = new ArrayList<>();
  private int ckPosition;
  /**
   * Selected index in the "全部/自定义" picker; it becomes 1 only when a custom range is confirmed, so
   * cancelling the date picker keeps the previous choice.
   */
  private int timeSelectPos;
  /**
   * Date filter sent to the server: null at first, "" after choosing "全部", or
   * "yyyy-MM-dd,yyyy-MM-dd" after a range is confirmed.
   */
  private String selectTime;
  /**
   * Index into the status labels, sent unchanged to getNoticeList; 0 is the "全部" entry.
   */
  private int statePos;
  /**
   * startDate/endDate hold the confirmed range; the Temporarily pair records wheel edits until
   * confirm copies them over.
   */
  private Calendar endDate, startDate, endTemporarilyDate, startTemporarilyDate ;
  /**
   * Decides whether wheel changes write to the start label and date or to the end ones.
   */
  private boolean isSelectedStart = true;
  private TimePickerView timePickerView;
  /**
   * Labels inside the picker's custom layout; they are assigned only in customLayout, which runs
   * while the picker is built.
   */
  private TextView tv_start_time, tv_end_time;

  @Override protected int getContentViewLayoutID()
  {
    return R.layout.activity_notice_list;
  }

  @Override protected void getBundleExtras(Bundle extras)
  {

  }

  /**
   * initView must run before initListener because the listeners attach to views found there;
   * update then loads page 1.
   */
  @Override protected void initViewsAndEvents()
  {
    initTitleBar("通报", true);
    initView();
    initListener();
    update();
  }

  private void initView()
  {
    tv_ckName = $(R.id.tv_ckName);
    tv_time = $(R.id.tv_time);
    tv_state = $(R.id.tv_state);

    recyclerView = $(R.id.recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    // The adapter gets the same list instance, so changing list and calling notifyDataSetChanged
    // is enough to redraw.
    recyclerView.setAdapter(listAdapter = new NoticeListAdapter(list));
    refreshLayout = $(R.id.refreshLayout);
    multiStateView = $(R.id.multiStateView);
    TextView emptyText = multiStateView.getView(MultiStateView.VIEW_STATE_EMPTY).findViewById(R.id.emptyMsg);
    emptyText.setText("暂无通报");

    // Default range runs from today to six days later, e.g. opened on the 1st it ends on the 7th.
    endDate = Calendar.getInstance();
    endDate.add(Calendar.DAY_OF_MONTH, 6);
    startDate = Calendar.getInstance();
    // The pending dates start equal to the confirmed ones, so confirming without moving the wheel
    // keeps the default range.
    endTemporarilyDate = Calendar.getInstance();
    endTemporarilyDate.add(Calendar.DAY_OF_MONTH, 6);
    startTemporarilyDate = Calendar.getInstance();
  }

  private void initListener()
  {
    mTitleBarView.getRightTextView().setTextColor(ContextCompat.getColor(mContext, R.color.app_default_blue));
    mTitleBarView.setRightText("新建", new NoDoubleListener()
    {
      @Override protected void onNoDoubleClick(View v)
      {
        startActivity(new Intent(mContext, NoticeAddActivity.class));
      }
    });
    listAdapter.setOnItemClickListener(new OnItemClickListener(){
      @Override public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position)
      {
        startActivity(new Intent(mContext, NoticeListDetailActivity.class).putExtra("id",list.get(position).getId()));
      }
    });
    listAdapter.setOnItemChildClickListener(new OnItemChildClickListener(){
      @Override public void onItemChildClick(BaseQuickAdapter<?, ?> adapter, View view, int position)
      {
        // A new confirmation dialog is inflated on each tap, with its own cancel and confirm
        // buttons.
        View contentView = View.inflate(mContext, R.layout.dialog_notice_list_invalid, null);
        AlertDialog dialog =
            new AlertDialog.Builder(mContext).setView(contentView).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        // Removing the window background lets the inflated layout supply the dialog's whole look.
        dialog.getWindow().setBackgroundDrawable(null);
        TextView tv_cancel = contentView.findViewById(R.id.tv_cancel);
        TextView tv_yes = contentView.findViewById(R.id.tv_yes);
        tv_cancel.setOnClickListener(new NoDoubleListener()
        {
          @Override protected void onNoDoubleClick(View v)
          {
            dialog.cancel();
          }
        });
        tv_yes.setOnClickListener(new NoDoubleListener()
        {
          @Override protected void onNoDoubleClick(View v)
          {
            mDialog.showLoadingDialog();
            // The notice id is read by position when confirm is pressed.
            ApiNotice.delete(mContext, list.get(position).getId(),
                new ApiBase.ResponseModel<Object>()
                {
                  @Override public void onSuccess(Object object)
                  {
                    // On success the list reloads from page 1 so the voided notice shows its new
                    // state.
                    dialog.cancel();
                    mDialog.closeDialog();
                    page = 1;
                    update();
                    mToast.showMessage("通报作废成功");
                  }

                  @Override public void onFailure(String code, String msg)
                  {
                    mDialog.closeDialog();
                    mToast.showMessage(msg);
                  }
                });
          }
        });
      }
    });
    refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener()
    {
      // Requests the current page, which update's success handler has already advanced past the
      // last full page.
      @Override public void onLoadMore(RefreshLayout refreshLayout)
      {
        update();
      }

      @Override public void onRefresh(RefreshLayout refreshLayout)
      {
        page = 1;
        update();
      }
    });

    tv_ckName.setOnClickListener(new NoDoubleListener()
    {
      @Override protected void onNoDoubleClick(View v)
      {
        // The first tap fetches the units and then opens the picker; later taps reuse the cached
        // list.
        if(!ArrayUtil.isEmpty(ckModels))
        {
          getCkDialog();
        }else
        {
          getCkList();
        }
      }
    });

    tv_state.setOnClickListener(new NoDoubleListener()
    {
      @Override protected void onNoDoubleClick(View v)
      {
        // The order of these labels defines the statePos values sent to the server.
        List<String> listStrings = new ArrayList<>(Arrays.asList("全部",
            "未公示","公示中","公示结束","已作废"));
        PickerViewUtil<String> pvOptions = new PickerViewUtil<>();
        pvOptions.showOptionsPickerViewT(mContext, listStrings, "选择状态", statePos, new OnOptionsSelectListener()
        {
          @Override public void onOptionsSelect(int options1, int option2, int options3, View v)
          {
            statePos = options1;
            // Index 0 ("全部") leaves the field text empty; any other choice shows its label.
            tv_state.setText(statePos == 0?"":listStrings.get(options1));
            page = 1;
            update();
          }
        });
      }
    });

    tv_time.setOnClickListener(new NoDoubleListener()
    {
      @Override protected void onNoDoubleClick(View v)
      {
        PickerViewUtil<String> pvOptions = new PickerViewUtil<>();
        pvOptions.showOptionsPickerView(mContext,
            new ArrayList<>(Arrays.asList("全部", "自定义")), "选择时间",
            timeSelectPos,
            new OnOptionsSelectListener()
            {
              @Override public void onOptionsSelect(int options1,
                  int option2, int options3, View v)
              {
                // "全部" clears the range and reloads at once; "自定义" only opens the picker, and
                // reloading waits for its confirm button.
                if (options1 == 0)
                {
                  tv_time.setText("");
                  timeSelectPos = options1;
                  selectTime = "";
                  page = 1;
                  update();
                } else // 自定义
                {
                  initCustomTimePicker();
                }
              }
            });
      }
    });
  }

  /**
   * Shows the start/end date range picker; the picker is built once and reset to the start date when reopened.
   */
  private void initCustomTimePicker() {
    if(timePickerView == null){
      // The select callback does nothing; the live selection is tracked by the change listener,
      // and the layout's confirm button commits it.
      timePickerView = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
        @Override
        public void onTimeSelect(Date date, View v) {
        }})
          .setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
              // Each wheel change updates whichever side is active, both its label and its pending
              // date.
              if(isSelectedStart){
                tv_start_time.setText(dateToStr(date));
                startTemporarilyDate.setTime(date);
              }else {
                tv_end_time.setText(dateToStr(date));
                endTemporarilyDate.setTime(date);
              }
            }
          })
          .setType(new boolean[]{true, true, true, false, false, false})
          .setLineSpacingMultiplier(2.0f)
          .setItemVisibleCount(7)
          .setTextColorCenter(Color.parseColor("#000000"))
          .setTextColorOut(Color.parseColor("#C6C4BF"))
          .setLabel("年","月","日","时","分","秒")
          .isCenterLabel(false)
          .setDate(startDate)
          .setLayoutRes(R.layout.dialog_oa_approve, new CustomListener() {
            @Override
            public void customLayout(View rootView) {
              TextView tv_confirm = rootView.findViewById(R.id.tv_confirm);
              TextView tv_cancel = rootView.findViewById(R.id.tv_cancel);
              tv_cancel.setOnClickListener(new NoDoubleListener()
              {
                @Override protected void onNoDoubleClick(View v)
                {
                  timePickerView.dismiss();
                }
              });
              tv_confirm.setOnClickListener(new NoDoubleListener()
              {
                @Override protected void onNoDoubleClick(View v)
                {
                  // before is strict, so an end date equal to the start passes; only an end
                  // earlier than the start is rejected and keeps the picker open.
                  if (endTemporarilyDate.before(startTemporarilyDate)) {
                    mToast.showMessage("结束时间必须大于开始时间");
                    return;
                  }
                  // The confirmed range changes only here, so cancel leaves it untouched.
                  startDate.setTime(startTemporarilyDate.getTime());
                  endDate.setTime(endTemporarilyDate.getTime());
                  timeSelectPos = 1;
                  // The label reads "MM/dd-MM/dd" while the request uses "yyyy-MM-dd,yyyy-MM-dd",
                  // both built from the confirmed dates.
                  tv_time.setText(dateToStrMMdd(startDate.getTime()) + "-" + dateToStrMMdd(endDate.getTime()));
                  selectTime = dateToStr(startDate.getTime()) + "," + dateToStr(endDate.getTime());
                  page = 1;
                  update();
                  timePickerView.dismiss();
                }
              });
              // tv_end_time and tv_start_time are set inside this build-time callback, and the
              // reopen branch below relies on them being non-null.
              tv_end_time = rootView.findViewById(R.id.tv_end_time);
              tv_end_time.setText(dateToStr(endDate.getTime()));
              tv_end_time.setOnClickListener(new NoDoubleListener() {
                @Override protected void onNoDoubleClick(View v) {
                  isSelectedStart = false;
                  tv_end_time.setBackgroundResource(R.drawable.round_white_22dp_stroke_4b84ff_1dp);
                  tv_end_time.setTextColor(Color.parseColor("#4B84FF"));
                  tv_start_time.setBackgroundResource(R.drawable.round_f5f7f9_18dp_stroke_cccccc_1dp);
                  tv_start_time.setTextColor(Color.parseColor("#333333"));
                  // Switching to the end side moves the wheel to the pending end date, so further
                  // scrolling edits that date.
                  timePickerView.setDate(endTemporarilyDate);
                }
              });
              tv_start_time = rootView.findViewById(R.id.tv_start_time);
              tv_start_time.setText(dateToStr(startDate.getTime()));
              tv_start_time.setOnClickListener(new NoDoubleListener() {
                @Override protected void onNoDoubleClick(View v) {
                  isSelectedStart = true;
                  tv_start_time.setBackgroundResource(R.drawable.round_white_22dp_stroke_4b84ff_1dp);
                  tv_start_time.setTextColor(Color.parseColor("#4B84FF"));
                  tv_end_time.setBackgroundResource(R.drawable.round_f5f7f9_18dp_stroke_cccccc_1dp);
                  tv_end_time.setTextColor(Color.parseColor("#333333"));
                  timePickerView.setDate(startTemporarilyDate);
                }
              });
            }
          })
          .isDialog(false)
          .isCyclic(false)
          .build();
      // The back key does not dismiss the picker; only the cancel and confirm buttons do.
      timePickerView.setKeyBackCancelable(false);
    }else {
      // On reopening, the start side is made active and highlighted again, matching the wheel
      // reset below.
      isSelectedStart = true;
      tv_start_time.setBackgroundResource(R.drawable.round_white_22dp_stroke_4b84ff_1dp);
      tv_start_time.setTextColor(Color.parseColor("#4B84FF"));
      tv_end_time.setBackgroundResource(R.drawable.round_f5f7f9_18dp_stroke_cccccc_1dp);
      tv_end_time.setTextColor(Color.parseColor("#333333"));
      // Edits left by a cancel are dropped: the pending dates and labels start again from the
      // confirmed range.
      startTemporarilyDate.setTime(startDate.getTime());
      endTemporarilyDate.setTime(endDate.getTime());
      tv_start_time.setText(dateToStr(startDate.getTime()));
      tv_end_time.setText(dateToStr(endDate.getTime()));
      // The wheel goes back to the confirmed start date to match the active start label.
      timePickerView.setDate(startDate);
    }
    // The keyboard is hidden before the picker shows.
    KeyboardUtil.hideSoftKeyboard(mContext, tv_time);
    timePickerView.show();
  }

  /**
   * Formats with the default locale and time zone, using a new formatter on each call.
   */
  public static String dateToStr(Date date) {
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat( "yyyy-MM-dd");
    return simpleDateFormat.format(date);
  }

  public static String dateToStrMMdd(Date date) {
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat( "MM/dd");
    return simpleDateFormat.format(date);
  }

  /**
   * On page 1 the no-more-data flag is reset and the list cleared before the request, so stale
   * rows disappear even if the request fails.
   */
  private void update()
  {
    if (page == 1)
    {
      refreshLayout.setNoMoreData(false);
      list.clear();
      listAdapter.notifyDataSetChanged();
    }
    mDialog.showLoadingDialog();
    // Sends the current page together with the unit, status and date filters.
    ApiNotice.getNoticeList(mContext, page, ckId, statePos, selectTime,
        new ApiBase.ResponseModel<PageBean<NoticeListModel>>()
        {
          @Override public void onSuccess(
              PageBean<NoticeListModel> noticeListModelPageBean)
          {
            mDialog.closeDialog();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            // A non-empty result is appended, and exactly 20 items means more may follow. With 45
            // notices, pages 1 and 2 return 20 each and page 3 returns 5, which marks no more
            // data. With exactly 40, page 3 comes back empty and the else branch stops loading.
            if (!ArrayUtil.isEmpty(noticeListModelPageBean.getList()))
            {
              multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
              list.addAll(noticeListModelPageBean.getList());
              listAdapter.notifyDataSetChanged();
              if (noticeListModelPageBean.getList().size() == 20)
              {
                page++;
              } else
              {
                refreshLayout.setNoMoreData(true);
              }
            } else
            {
              // An empty result shows the empty view only on page 1; on later pages the rows
              // already shown stay.
              if (page == 1)
              {
                multiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
              }
              refreshLayout.setNoMoreData(true);
            }
          }

          @Override public void onFailure(String code, String msg)
          {
            mDialog.closeDialog();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            // A failure on page 1 replaces the list with the error view, and its retry calls
            // update again with page still 1. Later pages only show a toast and leave page
            // unchanged, so the next load-more asks for the same page.
            if (page == 1)
            {
              multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
              TextView errorText = multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.errorMsg);
              errorText.setText(msg);
              multiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener()
              {
                @Override public void onClick(View v)
                {
                  update();
                }
              });
            } else
            {
              mToast.showMessage(msg);
            }
          }
        });
  }

  private void getCkDialog()
  {
    // Reached only after the units were fetched; the guard covers a list that is still empty.
    if (ArrayUtil.isEmpty(ckModels))
    {
      mToast.showMessage("暂无可选通报单位");
      return;
    }
    PickerViewUtil<CateringTreeModel> pvOptions = new PickerViewUtil<>();
    pvOptions.showOptionsPickerViewT(mContext, ckModels, "选择通报单位",
        ckPosition, new OnOptionsSelectListener()
        {
          @Override public void onOptionsSelect(int options1, int option2,
              int options3, View v)
          {
            ckPosition = options1;
            // Picking the leading id-0 entry sets ckId to 0, which clears the label.
            ckId = ckModels.get(ckPosition).getCkId();
            tv_ckName.setText(ckId == 0? "":ckModels.get(ckPosition).getName());
            page = 1;
            update();
          }
        });
  }

  private void getCkList()
  {
    mDialog.showLoadingDialog();
    ApiUser.getCateringTree(mContext, new ApiBase.ResponseModel<List<CateringTreeModel>>()
    {
      @Override public void onSuccess(List<CateringTreeModel> cateringTreeModels)
      {
        mDialog.closeDialog();
        if (!ArrayUtil.isEmpty(cateringTreeModels))
        {
          // The id-0 "全部" entry is added first, and only when the server returns units. An empty
          // result leaves ckModels empty, so the next tap fetches again.
          ckModels.add(new CateringTreeModel(0,"全部"));
          ckModels.addAll(cateringTreeModels);
          ckPosition = 0;
          getCkDialog();
        }
      }

      @Override public void onFailure(String code, String msg)
      {
        mDialog.closeDialog();
        mToast.showMessage(msg);
      }
    });
  }

  /**
   * Any delivered NoticeListEvent reloads the list from page 1 with the current filters.
   */
  @Subscribe public void onEventMainThread(NoticeListEvent event)
  {
    page = 1;
    update();
  }
}
