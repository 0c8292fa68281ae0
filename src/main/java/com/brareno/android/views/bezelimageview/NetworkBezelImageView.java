package com.brareno.android.views.bezelimageview;

import android.content.Context;
import android.util.AttributeSet;

import com.android.volley.toolbox.ImageLoader;

/**
 * A BezelImageView that loads its image from a URL through Volley's ImageLoader, showing the
 * default image until it arrives and the error image if it fails.
 */
public class NetworkBezelImageView extends BezelImageView {
    int mDefaultImageId;
    int mErrorImageId;

    public NetworkBezelImageView(Context context) {
        super(context);
    }

    public NetworkBezelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetworkBezelImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setImageUrl(String url, ImageLoader imageLoader) {
        // Each call issues a new request through the loader and hands the result to an
        // ImageResponseListener holding this view.
        imageLoader.get(url, new ImageResponseListener(this, false));
    }
}
