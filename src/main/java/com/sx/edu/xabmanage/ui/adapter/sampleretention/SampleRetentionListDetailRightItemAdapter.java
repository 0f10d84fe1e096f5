/*
 * Binds each trace record to a row showing the supplier name and, when a trace code is present, a
 * 65×65 QR code of that code drawn with ZXing into im_qrcode. Tapping the QR image writes the
 * generated bitmap to a file through CommonUtils.bitmapToFile and opens that file as a single page
 * in PhotoPagerActivity. The bitmap is created on each bind and captured by that row's click
 * listener, so the viewer always shows the code bound most recently.
 */
package com.sx.edu.xabmanage.ui.adapter.sampleretention;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.lorbera.framework.utils.CommonUtils;
import com.lorbera.framework.utils.NoDoubleListener;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.model.TraceInfoVoModel;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPagerActivity;

/**
 * 留样管理列表详情追溯码列表
 */
public class SampleRetentionListDetailRightItemAdapter extends BaseQuickAdapter<TraceInfoVoModel, BaseViewHolder> {

    public SampleRetentionListDetailRightItemAdapter(List<TraceInfoVoModel> data) {
        super(R.layout.adapter_sample_retention_list_detail_right_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TraceInfoVoModel item) {
        helper.setText(R.id.tv_supplier, item.getSupplierName());
        // The QR view is hidden when the trace code is empty.
        helper.setGone(R.id.im_qrcode, TextUtils.isEmpty(item.getTraceCode()));
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(item.getTraceCode())) {
            //初始化一个编码类
            MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
            // If encoding or bitmap creation throws, the exception is printed, bitmap stays null
            // and no image is set, so the click handler below does nothing for this row.
            try {
                //用编码类去创建一个位矩阵对象
                BitMatrix bitMatrix = multiFormatWriter.encode(item.getTraceCode(), BarcodeFormat.QR_CODE, 65, 65);
                //初始化一个创建二维码的编码类
                BarcodeEncoder encoder = new BarcodeEncoder();
                //调用创建二维码的方法
                bitmap = encoder.createBitmap(bitMatrix);
                // The image is set only after encoding succeeds.
                helper.setImageBitmap(R.id.im_qrcode, bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Copied into an effectively final local so the anonymous listener can capture it.
        Bitmap finalBitmap = bitmap;
        // The listener is attached even when there is no code; the check inside keeps taps on such
        // rows from doing anything.
        helper.getView(R.id.im_qrcode).setOnClickListener(new NoDoubleListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (!TextUtils.isEmpty(item.getTraceCode()) && finalBitmap != null) {
                    // The bitmap is written to a file again on each tap, using
                    // "SampleRetentionListRightCode" as the name argument, and the returned
                    // value's string form becomes the path.
                    String path = CommonUtils.bitmapToFile(getContext(), finalBitmap, "SampleRetentionListRightCode").toString();
                    if (!TextUtils.isEmpty(path)) {
                        ArrayList<String> photos = new ArrayList<>();
                        photos.add(path);
                        Intent intent = new Intent(getContext(), PhotoPagerActivity.class);
                        // Only one photo is passed, so the pager starts at index 0, with delete
                        // and save turned off.
                        intent.putExtra("current_item", 0);
                        intent.putStringArrayListExtra("photos", photos);
                        intent.putExtra("show_delete", false);
                        intent.putExtra("show_save", false);
                        getContext().startActivity(intent);
                    }
                }
            }
        });
    }
}
