/*
 * Shows the right panel of a sample-retention detail: a QR code for the sample trace code, the
 * meal date with its meal type, the outstorage id and a list of ingredient entries. All of it
 * comes from the SampleRetentionListDetailModel that getInstance parcels into the arguments.
 * initViewsAndEvents reads the model back, then builds the views and adapter, attaches the QR
 * click handler and fills data, in that order, because the later steps use what initView creates.
 * Tapping the QR code writes the generated bitmap to a file and opens it in PhotoPagerActivity.
 */
package com.sx.edu.xabmanage.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.lorbera.framework.ui.BaseLazyFragment;
import com.lorbera.framework.utils.ArrayUtil;
import com.lorbera.framework.utils.CommonUtils;
import com.lorbera.framework.utils.NoDoubleListener;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.model.DishSampleIngredientVosModel;
import com.sx.edu.xabmanage.model.SampleRetentionListDetailModel;
import com.sx.edu.xabmanage.ui.adapter.sampleretention.SampleRetentionListDetailRightAdapter;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPagerActivity;

/**
 * 留样流程详情右边Fragment
 */

public class SampleRetentionListDetailRightFragment extends BaseLazyFragment
{
    private TextView tv_meal_date, tv_no;
    private ImageView im_qrcode;
    private SampleRetentionListDetailModel model;
    private RecyclerView recyclerView;
    private SampleRetentionListDetailRightAdapter adapter;
    /**
     * Ingredient entries; adapter wraps this same list, so initData appends here and notifies the
     * adapter.
     */
    private List<DishSampleIngredientVosModel> list = new ArrayList<>();
    /**
     * Null until generateQRCode succeeds; the QR click ignores taps while it is null.
     */
    private Bitmap bitmap;

    /**
     * Stores the model under "model", the key initViewsAndEvents reads back.
     */
    public static SampleRetentionListDetailRightFragment getInstance(SampleRetentionListDetailModel model)
    {
        SampleRetentionListDetailRightFragment fragment = new SampleRetentionListDetailRightFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("model", model);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewLayoutID()
    {
        return R.layout.fragment_sample_retention_list_detail_right;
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
        if (null != getArguments())
        {
            model = getArguments().getParcelable("model");
        }
        // initView must come first, because initListener and initData use the views and adapter it
        // creates.
        initView();
        initListener();
        initData();

    }

    private void initView()
    {
        im_qrcode = $(R.id.im_qrcode);
        tv_meal_date = $(R.id.tv_meal_date);
        tv_no = $(R.id.tv_no);

        recyclerView = $(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SampleRetentionListDetailRightAdapter(list);
        recyclerView.setAdapter(adapter);
    }

    private void initListener()
    {
        im_qrcode.setOnClickListener(new NoDoubleListener()
        {
            @Override
            protected void onNoDoubleClick(View view)
            {
                if (null != bitmap)
                {
                    // The pager works from file paths, so the bitmap is written out first, under a
                    // tag distinct from the left fragment's "SampleRetentionListLeftCode".
                    String path = CommonUtils.bitmapToFile(mContext, bitmap, "SampleRetentionListRightCode").toString();
                    if (!TextUtils.isEmpty(path))
                    {
                        ArrayList<String> list_path = new ArrayList<>();
                        list_path.add(path);
                        Intent intent_photo = new Intent(getContext(), PhotoPagerActivity.class);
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
        // With a null model nothing is filled: the ingredient list stays empty and bitmap stays
        // null.
        if (null != model)
        {
            generateQRCode(model.getSampleTraceCode());
            tv_meal_date.setText(model.getMealDate() + " " + model.getMealTypeDes());
            tv_no.setText(model.getOutstorageId());

            // An empty ingredient list leaves the RecyclerView empty and skips the refresh.
            if (!ArrayUtil.isEmpty(model.getDishSampleIngredientVos()))
            {
                list.addAll(model.getDishSampleIngredientVos());
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Same encoding as the left fragment: a 180 by 180 pixel QR code kept in bitmap and shown in
     * im_qrcode. Any exception is printed and swallowed, so bitmap stays null and the image is
     * left unset.
     */
    private void generateQRCode(String url)
    {
        try
        {
            //生成二维码BitMatrix对象
            BitMatrix result = new MultiFormatWriter().encode(url, BarcodeFormat.QR_CODE, 180, 180);
            //二维码对象转换成bitmap对象
            bitmap = new BarcodeEncoder().createBitmap(result);
            im_qrcode.setImageBitmap(bitmap);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
