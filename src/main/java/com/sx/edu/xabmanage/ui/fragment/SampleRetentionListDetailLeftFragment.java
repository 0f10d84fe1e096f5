/*
 * Shows the left panel of a sample-retention detail: a QR code for the sample trace code, meal and
 * dish facts, photo grids for retention and destruction vouchers, an invalidation block and a
 * warning list. All of it is filled from one SampleRetentionListDetailModel passed in the
 * arguments bundle. getInstance parcels the model, and initViewsAndEvents reads it back, then
 * binds views and adapters, attaches click handlers and fills data, in that order. Each
 * RecyclerView adapter wraps a list field owned by the fragment, so data is appended to that list
 * and the adapter is notified. Tapping a voucher photo or the QR code opens the matching paths in
 * PhotoPagerActivity.
 */
package com.sx.edu.xabmanage.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.lorbera.framework.ui.BaseLazyFragment;
import com.lorbera.framework.utils.ArrayUtil;
import com.lorbera.framework.utils.CommonUtils;
import com.lorbera.framework.utils.NoDoubleListener;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.model.ImageVideoModel;
import com.sx.edu.xabmanage.model.SampleRetentionListDetailModel;
import com.sx.edu.xabmanage.model.WarningInfoVosModel;
import com.sx.edu.xabmanage.ui.adapter.ImageViewVideoNewAdapter;
import com.sx.edu.xabmanage.ui.adapter.sampleretention.SampleRetentionListDetailLeftAdapter;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPagerActivity;

/**
 * 留样流程详情左边Fragment
 */

public class SampleRetentionListDetailLeftFragment extends BaseLazyFragment
{

    /**
     * Filled from the model in initData; the invalid, destroy and processing sections are shown or
     * hidden as whole LinearLayouts.
     */
    private TextView tv_meal_date, tv_food_name, tv_time, tv_weight, tv_temperature, tv_invalid_reason, tv_invalid_person, tv_invalid_time, tv_destroy_person, tv_destroy_time;
    private ImageView im_qrcode;
    private LinearLayout ll_processing, ll_invalid, ll_destroy;
    private View view_destroy_padding;
    /**
     * Stays null when there are no arguments; initData then hides the optional sections and leaves
     * the text views as the layout defines them.
     */
    private SampleRetentionListDetailModel model;
    private RecyclerView recyclerView_processing, recyclerView_img, recyclerView_destroy;
    private SampleRetentionListDetailLeftAdapter adapter;
    private ImageViewVideoNewAdapter commitAdapter, commitDestroyAdapter;
    /**
     * Retention voucher photos; commitAdapter holds this same list, so items are added here and
     * the adapter is notified.
     */
    private List<ImageVideoModel> commitList = new ArrayList<>();
    /**
     * Destruction voucher photos, shared with commitDestroyAdapter in the same way.
     */
    private List<ImageVideoModel> commitDestroyList = new ArrayList<>();
    /**
     * Warning entries, shared with adapter and shown in recyclerView_processing.
     */
    private List<WarningInfoVosModel> list = new ArrayList<>();
    /**
     * Set by generateQRCode; stays null if encoding failed, and the QR click handler then does
     * nothing.
     */
    private Bitmap bitmap;

    /**
     * Stores the model as a Parcelable under "model", the key initViewsAndEvents reads back, so
     * the model travels in the fragment arguments instead of a constructor parameter.
     */
    public static SampleRetentionListDetailLeftFragment getInstance(SampleRetentionListDetailModel model)
    {
        SampleRetentionListDetailLeftFragment fragment = new SampleRetentionListDetailLeftFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("model", model);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID()
    {
        return R.layout.fragment_sample_retention_list_detail_left;
    }

    /**
     * The lazy visibility callbacks are left empty; all binding happens in initViewsAndEvents.
     */
    @Override
    protected void onFirstUserVisible()
    {

    }

    @Override
    protected void onUserVisible()
    {

    }

    @Override
    protected void onUserInvisible()
    {

    }

    @Override
    protected void initViewsAndEvents()
    {
        // Without arguments, model stays null and initData takes its branch that hides every
        // optional section.
        if (null != getArguments())
        {
            model = getArguments().getParcelable("model");
        }
        // initView must run first, because it creates the adapters and views that initListener and
        // initData dereference.
        initView();
        initListener();
        initData();
    }

    private void initView()
    {
        im_qrcode = $(R.id.im_qrcode);
        tv_meal_date = $(R.id.tv_meal_date);
        tv_food_name = $(R.id.tv_food_name);
        tv_time = $(R.id.tv_time);
        tv_weight = $(R.id.tv_weight);
        tv_temperature = $(R.id.tv_temperature);

        ll_invalid = $(R.id.ll_invalid);
        tv_invalid_reason = $(R.id.tv_invalid_reason);
        tv_invalid_person = $(R.id.tv_invalid_person);
        tv_invalid_time = $(R.id.tv_invalid_time);

        ll_destroy = $(R.id.ll_destroy);
        view_destroy_padding = $(R.id.view_destroy_padding);
        tv_destroy_person = $(R.id.tv_destroy_person);
        tv_destroy_time = $(R.id.tv_destroy_time);

        ll_processing = $(R.id.ll_processing);
        recyclerView_processing = $(R.id.recyclerView_processing);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView_processing.setLayoutManager(layoutManager);
        adapter = new SampleRetentionListDetailLeftAdapter(list);
        recyclerView_processing.setAdapter(adapter);


        recyclerView_img = $(R.id.recyclerView_img);
        // Four photos per row, so for example six vouchers fill two rows.
        recyclerView_img.setLayoutManager(new GridLayoutManager(mContext, 4));
        commitAdapter = new ImageViewVideoNewAdapter(commitList);
        recyclerView_img.setAdapter(commitAdapter);


        recyclerView_destroy = $(R.id.recyclerView_destroy);
        //设置RecyclerView管理器
        recyclerView_destroy.setLayoutManager(new GridLayoutManager(mContext, 4));
        commitDestroyAdapter = new ImageViewVideoNewAdapter(commitDestroyList);
        recyclerView_destroy.setAdapter(commitDestroyAdapter);
    }

    private void initListener()
    {
        // Paths are rebuilt from commitList on every tap and in list order, so the adapter
        // position indexes the same photo in the pager.
        commitAdapter.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position)
            {
                ArrayList<String> list_path = new ArrayList<>();
                for (ImageVideoModel image : commitList)
                {
                    list_path.add(image.getPath());
                }
                Intent intent_photo = new Intent(getContext(), PhotoPagerActivity.class);
                intent_photo.putExtra("current_item", position);
                intent_photo.putStringArrayListExtra("photos", list_path);
                intent_photo.putExtra("show_delete", false);
                intent_photo.putExtra("show_save", false);
                startActivity(intent_photo);
            }
        });
        // Same viewer flow as above, but over the destruction voucher list.
        commitDestroyAdapter.setOnItemClickListener(new OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position)
            {
                ArrayList<String> list_path = new ArrayList<>();
                for (ImageVideoModel image : commitDestroyList)
                {
                    list_path.add(image.getPath());
                }
                Intent intent_photo = new Intent(getContext(), PhotoPagerActivity.class);
                intent_photo.putExtra("current_item", position);
                intent_photo.putStringArrayListExtra("photos", list_path);
                intent_photo.putExtra("show_delete", false);
                intent_photo.putExtra("show_save", false);
                startActivity(intent_photo);
            }
        });
        im_qrcode.setOnClickListener(new NoDoubleListener()
        {
            @Override
            protected void onNoDoubleClick(View view)
            {
                // Taps are ignored until generateQRCode has produced a bitmap.
                if (null != bitmap)
                {
                    // The pager takes file paths, not bitmaps, so the QR bitmap goes through
                    // CommonUtils.bitmapToFile first; the tag differs from the right fragment's
                    // "SampleRetentionListRightCode".
                    String path = CommonUtils.bitmapToFile(mContext, bitmap, "SampleRetentionListLeftCode").toString();
                    if (!TextUtils.isEmpty(path))
                    {
                        ArrayList<String> list_path = new ArrayList<>();
                        list_path.add(path);
                        Intent intent_photo = new Intent(getContext(), PhotoPagerActivity.class);
                        // The list holds one path, so the pager opens at index 0.
                        intent_photo.putExtra("current_item", 0);
                        intent_photo.putStringArrayListExtra("photos", list_path);
                        intent_photo.putExtra("show_delete", false);
                        intent_photo.putExtra("show_save", false);
                        startActivity(intent_photo);
                    }
                }
            }
        });
    }

    private void initData()
    {
        if (null != model)
        {
            // The QR code encodes the sample trace code; generateQRCode swallows encoding
            // failures.
            generateQRCode(model.getSampleTraceCode());
            tv_meal_date.setText(model.getMealDate() + " " + model.getMealTypeDes());
            tv_food_name.setText(model.getDishName());
            tv_time.setText(model.getSampleTime());
            // Units are appended as plain text, so a weight of 250 shows as "250g" and a
            // temperature of 4 as "4℃".
            tv_weight.setText(model.getSampleWeight() + "g");
            tv_temperature.setText(model.getSampleTemperature() + "℃");

            // Vouchers arrive as one comma-separated string, so "a.jpg,b.jpg" gives two grid
            // items, each built from the URL from CommonUtils.getImageUrl plus the raw path. An
            // empty string adds nothing.
            if (!TextUtils.isEmpty(model.getSampleVoucher()))
            {
                //已留样
                String[] vouchers = model.getSampleVoucher().split(",");
                for (String path : vouchers)
                {
                    commitList.add(new ImageVideoModel(CommonUtils.getImageUrl(path), false, path));
                }
                commitAdapter.notifyDataSetChanged();
            }

            // The invalidation section is visible only when deleted equals 1, but its text fields
            // are set in every case.
            ll_invalid.setVisibility(model.getDeleted() == 1 ? View.VISIBLE : View.GONE);
            tv_invalid_reason.setText(model.getDeletedRemarkTypeDes());
            tv_invalid_person.setText(model.getDeletedBy());
            tv_invalid_time.setText(model.getDeletedTime());

            // The destroy section shows when destroyStatus is 0. The padding view appears only
            // when there is no destruction voucher, taking the place of the empty photo grid.
            ll_destroy.setVisibility(model.getDestroyStatus() == 0 ? View.VISIBLE : View.GONE);
            if (!TextUtils.isEmpty(model.getDestroyVoucher()))
            {
                view_destroy_padding.setVisibility(View.GONE);
                //已销毁
                String[] destroys = model.getDestroyVoucher().split(",");
                for (String path : destroys)
                {
                    commitDestroyList.add(new ImageVideoModel(CommonUtils.getImageUrl(path), false, path));
                }
                commitDestroyAdapter.notifyDataSetChanged();
            }
            else
            {
                view_destroy_padding.setVisibility(View.VISIBLE);
            }
            tv_destroy_person.setText(model.getDestroyBy());
            tv_destroy_time.setText(model.getDestroyTime());

            // Hidden when the warning wrapper is null or its list is empty, the same two
            // conditions that guard the copy below, so the section never shows an empty list.
            ll_processing.setVisibility((null == model.getDishSampleWarningVo() || ArrayUtil.isEmpty(model.getDishSampleWarningVo().getWarningInfoVos())) ? View.GONE :
                    View.VISIBLE);
            if (null != model.getDishSampleWarningVo())
            {
                if (!ArrayUtil.isEmpty(model.getDishSampleWarningVo().getWarningInfoVos()))
                {
                    list.addAll(model.getDishSampleWarningVo().getWarningInfoVos());
                    adapter.notifyDataSetChanged();
                }
            }
        }
        else
        {
            // With no model, only the three optional sections are hidden; the QR image stays unset
            // and bitmap stays null.
            ll_invalid.setVisibility(View.GONE);
            ll_destroy.setVisibility(View.GONE);
            ll_processing.setVisibility(View.GONE);
        }
    }

    /**
     * Encodes url as a 180 by 180 pixel QR code, keeps the bitmap and shows it in im_qrcode. Any
     * exception from encoding is printed and swallowed, leaving bitmap null and the image view
     * untouched.
     */
    private void generateQRCode(String url)
    {
        try
        {
            //生成二维码BitMatrix对象
            BitMatrix result = new MultiFormatWriter().encode(url, BarcodeFormat.QR_CODE, 180, 180);
            //二维码对象转换成bitmap对象
            // Kept so the click handler can save it and open it in the pager.
            bitmap = new BarcodeEncoder().createBitmap(result);
            im_qrcode.setImageBitmap(bitmap);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
