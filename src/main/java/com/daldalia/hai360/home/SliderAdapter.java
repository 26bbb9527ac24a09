/*
 * Feeds ads to the home Gallery as an endless loop. getCount reports Integer.MAX_VALUE for a
 * non-empty list, and getView folds each position back onto the real list with a modulo.
 * getAdCount gives the true number of ads, which the slider handler passes to the gallery
 * indicator. Each item view is as wide as the screen's short side and shows the ad picture through
 * the Universal Image Loader.
 */
package com.daldalia.hai360.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.daldalia.hai360.R;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.ImageCacheConfig;
import com.daldalia.hai360.bean.AdBean;

import java.util.ArrayList;

public final class SliderAdapter extends BaseAdapter {
    private Context context;
    /**
     * The same placeholder drawable is shown while loading, for an empty URI and on failure, and
     * loaded images are kept in memory and on disc.
     */
    private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showStubImage(R.drawable.default_icon_category_tj).showImageForEmptyUri(R.drawable.default_icon_category_tj).showImageOnFail(R.drawable.default_icon_category_tj).cacheInMemory().cacheOnDisc().build();
    public ArrayList adapterData;

    public final int getAdCount() {
        return this.adapterData == null ? 0 : this.adapterData.size();
    }

    public SliderAdapter(Context context, ArrayList data) {
        this.context = context;
        this.adapterData = data;
    }

    // Effectively endless so the gallery can loop over the ads
    @Override
    public final int getCount() {
        // An empty or null list reports 0 rather than the endless count, so the gallery shows no
        // items at all.
        return (this.adapterData == null || this.adapterData.size() == 0) ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public final Object getItem(int position) {
        // Checked against the real list with the raw position, not the modulo, so any position
        // past the last ad returns null.
        if (position > this.adapterData.size() - 1) {
            return null;
        }
        return (AdBean) this.adapterData.get(position);
    }

    public final AdBean getAd(int position) {
        if (position > this.adapterData.size() - 1) {
            return null;
        }
        return (AdBean) this.adapterData.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        SliderViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_slider, null);
            holder = new SliderViewHolder(convertView);
            // The width is set only when the view is first inflated, and recycled views keep these
            // params.
            convertView.setLayoutParams(new Gallery.LayoutParams(App.getScreenShortSide(), Gallery.LayoutParams.WRAP_CONTENT));
            convertView.setTag(holder);
        } else {
            holder = (SliderViewHolder) convertView.getTag();
        }
        int adCount = 0;
        if (this.adapterData != null) {
            adCount = this.adapterData.size();
        }
        // Maps the virtual position onto a real ad. For example, with 3 ads, position 7 gives 7 %
        // 3 = 1.
        int sourcePos = position % adCount;
        AdBean bean = null;
        if (!(sourcePos > this.adapterData.size() - 1)) {
            bean = (AdBean) this.adapterData.get(sourcePos);
        }
        // The bean is stored under a separate tag key, so the holder kept in the default tag stays
        // intact.
        convertView.setTag(R.layout.item_slider, bean);
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(bean.picUlr, holder.imageView, this.imageOptions, ImageCacheConfig.getInstance());
        return convertView;
    }
}
