/*
 * Loads an image from a URL and puts it on a view, either as an ImageView's content or as any
 * view's background. Each load starts its own thread, which downloads and decodes the bitmap and
 * then posts the view update through UIHandler.get(). A failed download or decode is printed and
 * dropped, leaving the view as it was. Nothing is cached, so each call downloads again. When two
 * loads target one view, the one that posts last wins.
 */
package com.prisalor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.prisalor.api.UIHandler;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads images on a background thread and sets them on their views on the main thread.
 */
public class ImageManager {
    /**
     * Created eagerly; the class holds no other state, so one shared instance serves every caller.
     */
    private static final ImageManager instance = new ImageManager();

    public static ImageManager getInstance() {
        return instance;
    }

    /**
     * Sets the image as the view's content.
     */
    public void download(String url, ImageView imageView) {
        load(url, imageView, false);
    }

    /**
     * With asBackground false, load casts the view to ImageView, which holds here because the
     * parameter is an ImageView.
     */
    public void download(String url, ImageView imageView, boolean asBackground) {
        load(url, imageView, asBackground);
    }

    /**
     * Sets the image as the view's background.
     */
    public void download(String url, View view) {
        load(url, view, true);
    }

    /**
     * Behaves like download(String, View): the image always becomes the background.
     */
    public void downloadBgUrl(String url, View view) {
        load(url, view, true);
    }

    private void load(final String url, final View view, final boolean asBackground) {
        new Thread(new Runnable() {
            public void run() {
                // The download runs on the new thread because Android rejects network access on
                // the main thread with NetworkOnMainThreadException.
                final Bitmap bitmap = fetch(url);
                // null covers both a failed connection and data that BitmapFactory could not
                // decode; then nothing is posted.
                if (bitmap == null) {
                    return;
                }
                UIHandler.get().post(new Runnable() {
                    public void run() {
                        if (asBackground) {
                            // Passing the view's Resources lets the drawable take the screen
                            // density into account.
                            view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
                        } else {
                            ((ImageView) view).setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Any exception, including a malformed or null url, is printed and turned into null.
     */
    private static Bitmap fetch(String url) {
        try {
            InputStream in = new URL(url).openStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                // The stream is closed in finally, so it is released whether decoding succeeds or
                // throws.
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
