/*
 * Shows a single video or image full screen from the "url" extra, choosing between them by the
 * "isVideo" extra, which is treated as video when absent. Video goes to the JZVD player, and an
 * image is loaded with Glide into a zoomable PhotoView. Tapping the loaded image, the space around
 * it, the load-failure message or the back view closes the screen. onDestroy releases the players
 * so that playback stops once the screen is gone.
 */
package com.sx.edu.xabmanage.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.gyf.immersionbar.ImmersionBar;
import com.sx.edu.xabmanage.R;
import com.sx.edu.xabmanage.ui.widget.photoview.PhotoView;
import com.sx.edu.xabmanage.ui.widget.photoview.PhotoViewAttacher;

public class ImageVideoPlayerActivity extends FragmentActivity {
    private JzvdStd jzvdStd;
    private PhotoView photoview;
    private RelativeLayout back;
    private TextView tv_photoview;
    private RelativeLayout relativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the bars transparent and the screen full, with light status bar text, before the
        // layout is inflated.
        ImmersionBar.with(this).transparentBar().statusBarDarkFont(false).fullScreen(true).init();
        setContentView(R.layout.activity_image_video_player);
        jzvdStd = findViewById(R.id.videoplayer_dev);
        relativeLayout = findViewById(R.id.relativeLayout);
        photoview = findViewById(R.id.photoview);
        tv_photoview = findViewById(R.id.tv_photoview);
        back = findViewById(R.id.backview);
        // A missing extra counts as video, so callers showing an image must pass false.
        if (getIntent().getBooleanExtra("isVideo", true)) {
            jzvdStd.setVisibility(View.VISIBLE);
            jzvdStd.setUp(getIntent().getStringExtra("url"), "", 0);
        } else {
            relativeLayout.setVisibility(View.VISIBLE);
            Glide.with(ImageVideoPlayerActivity.this).load(getIntent().getStringExtra("url")).
                    listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // On a failed load the message view is shown, and tapping it closes
                            // the screen.
                            tv_photoview.setVisibility(View.VISIBLE);
                            tv_photoview.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                            // Returning true tells Glide the failure is handled, so it does not
                            // apply its own error drawable to photoview.
                            return true;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // The tap attacher is only set up once the image is ready, so the
                            // tap-to-close handlers exist only for a successfully loaded picture.
                            PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(photoview);
                            photoViewAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                                @Override
                                public void onPhotoTap(View view, float x, float y) {
                                    // A tap on the picture or on the empty view area around it
                                    // closes the screen in the same way.
                                    finish();
                                }
                            });
                            photoViewAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                                @Override
                                public void onViewTap(View view, float x, float y) {
                                    finish();
                                }
                            });
                            // Returning false lets Glide continue and set the drawable into
                            // photoview.
                            return false;
                        }
                    }).into(photoview);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A static call that releases every JZVD player, so video sound does not carry on after
        // the activity is destroyed.
        JzvdStd.releaseAllVideos();
    }
}
