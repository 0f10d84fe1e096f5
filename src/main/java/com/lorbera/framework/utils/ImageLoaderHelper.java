/*
 * Thin wrappers that tie a Glide request to the given context and load url into the view; the two
 * overloads differ only in the placeholder, and no state is kept.
 */
package com.lorbera.framework.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads images into views with Glide.
 */
public class ImageLoaderHelper {

    public static void displayImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * placeholder is shown while loading and when the image cannot be had.
     */
    public static void displayImage(Context context, String url, ImageView imageView, int placeholder) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }
}
