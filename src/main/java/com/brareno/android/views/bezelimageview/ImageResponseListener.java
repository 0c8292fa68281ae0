package com.brareno.android.views.bezelimageview;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * Volley callback that fills a NetworkBezelImageView; the layout-pass flag is fixed when the
 * request is made and decides whether an immediate hit must be deferred.
 */
class ImageResponseListener implements ImageLoader.ImageListener {

    final NetworkBezelImageView imageView;
    final boolean isInLayoutPass;

    ImageResponseListener(NetworkBezelImageView imageView, boolean isInLayoutPass) {
        this.imageView = imageView;
        this.isInLayoutPass = isInLayoutPass;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // An error id of 0 means none was set, so the view keeps whatever it already shows.
        if (imageView.mErrorImageId != 0) {
            imageView.setImageResource(imageView.mErrorImageId);
        }
    }

    @Override
    public void onResponse(final ImageLoader.ImageContainer response, boolean isImmediate) {
        // If this was an immediate response that was delivered inside of a layout
        // pass do not set the image immediately as it will trigger a requestLayout
        // inside of a layout. Instead, defer setting the image by posting back to
        // the main thread.
        if (isImmediate && isInLayoutPass) {
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    // Re-entering with isImmediate false skips the deferral, so the post happens
                    // at most once per response.
                    onResponse(response, false);
                }
            });
            return;
        }

        if (response.getBitmap() != null) {
            imageView.setImageBitmap(response.getBitmap());
        } else if (imageView.mDefaultImageId != 0) {
            imageView.setImageResource(imageView.mDefaultImageId);
        }

    }

}
