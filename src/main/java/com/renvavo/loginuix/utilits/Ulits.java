/* Helpers of the sign-in screen: the portal list, URL encoding, device summary, server-name
 * masking and the cross-fading background images. */
package com.renvavo.loginuix.utilits;

import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import com.renvavo.loginuix.mURL;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.AbstractList;
import java.util.List;

public class Ulits {
    private static final long SHOW_MS = 6000;
    private static final long FADE_MS = 1200;

    public static class Item {
        private final String url;
        Item(String url) { this.url = url; }
        public String getUrl() { return url; }
    }

    /** The portals of the current setting, read at each use. */
    public static final List<Item> itemList = new AbstractList<Item>() {
        @Override public Item get(int index) { return new Item(urls()[index].trim()); }
        @Override public int size() { return urls().length; }
        private String[] urls() { return System.getProperty("portal.urls", mURL.portalUrls).split(","); }
    };

    public static String URLEndice(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getDeviceSummarySingleLine() {
        return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
    }

    public static String first12(String s) {
        return s.length() <= 12 ? s : s.substring(0, 12);
    }

    public static String last3(String s) {
        return s.length() <= 3 ? s : s.substring(s.length() - 3);
    }

    /** Shows the images in turn, fading each in on one view while the other fades out. */
    public static void RandomImage(ImageView first, ImageView second, Context context, int[] images) {
        first.setImageDrawable(context.getDrawable(images[0]));
        second.setAlpha(0f);
        first.postDelayed(new Runnable() {
            int next = 1;
            boolean onFirst = true;

            @Override
            public void run() {
                ImageView in = onFirst ? second : first;
                ImageView out = onFirst ? first : second;
                in.setImageDrawable(context.getDrawable(images[next]));
                in.animate().alpha(1f).setDuration(FADE_MS);
                out.animate().alpha(0f).setDuration(FADE_MS);
                onFirst = !onFirst;
                next = (next + 1) % images.length;
                first.postDelayed(this, SHOW_MS);
            }
        }, SHOW_MS);
    }
}
