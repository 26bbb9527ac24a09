package com.daldalia.hai360.goods;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.daldalia.hai360.R;
import com.daldalia.hai360.base.App;

/**
 * Html.ImageGetter that works in two passes. Before photos are loaded, it only records urls and
 * returns null. Afterwards, it returns sized drawables.
 */
final class DetailImageGetter implements Html.ImageGetter {

    final GoodsDetailActivity activity;

    DetailImageGetter(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Drawable getDrawable(String source) {
        Drawable drawable = null;
        // Backslashes and double quotes are stripped, so a url is recorded and looked up in the
        // same form.
        String url = source.replaceAll("\\\\", "").replaceAll("\"", "").trim();
        if (!activity.mPhotoLoaded) {
            // photos not loaded yet: only collect the urls for the download thread
            if (!activity.mLoadedPhotUrl.contains(url)) {
                activity.mLoadedPhotUrl.add(url);
            }
        } else if (activity.mPhotoLoaded) {
            // the file that HttpUtils2.downloadImage saved for the url
            Bitmap bitmap = BitmapFactory.decodeFile(App.imageDir + url.hashCode());
            // The short screen side minus 16dp, rounded. For example, 1080 px at density 3 gives
            // 1080 - 48 = 1032.
            int screenWidth =
                    App.getScreenShortSide() - (int) (16 * activity.getResources().getDisplayMetrics().density + 0.5f);
            if (bitmap != null) {
                drawable = new BitmapDrawable(bitmap);
                // Images narrower than half that width keep their natural size. Wider ones fill
                // the width and keep their aspect ratio, so 800x400 at 1032 becomes 1032x516.
                if (bitmap.getWidth() < screenWidth / 2) {
                    drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                } else {
                    drawable.setBounds(0, 0, screenWidth,
                            (int) ((float) bitmap.getHeight() / bitmap.getWidth() * screenWidth));
                }
            } else {
                // If nothing came back for the url, the default goods picture is used with the same
                // sizing rule. If it is also null, null is returned.
                bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.detail_goods_default);
                if (bitmap != null) {
                    drawable = new BitmapDrawable(bitmap);
                    if (bitmap.getWidth() < screenWidth / 2) {
                        drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                    } else {
                        drawable.setBounds(0, 0, screenWidth,
                                (int) ((float) bitmap.getHeight() / bitmap.getWidth() * screenWidth));
                    }
                }
            }
        }
        return drawable;
    }
}
