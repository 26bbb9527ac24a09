/*
 * Builds the recommended-ad views for the header above the second-level list. getCount filters the
 * response's ads by selectedId and stores the matches in adList, and getItem and getView read that
 * list. So after setSelectedId, getCount has to run before any view is asked for. CategoryActivity
 * calls getView itself and adds each view to a LinearLayout, which is why views are never recycled
 * here.
 */
package com.daldalia.hai360.category;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.daldalia.hai360.R;
import com.daldalia.hai360.base.ImageCacheConfig;
import com.daldalia.hai360.bean.AdBean;
import com.daldalia.hai360.bean.RecommendResultBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 推荐分类头部adapter
 */
public final class RecommendHeaderAdapter extends BaseAdapter {

    /**
     * 推荐数据
     */
    private RecommendResultBean recommendResult;

    /**
     * 当前显示的广告
     */
    private ArrayList adList;

    // 显示图片的配置
    private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().showStubImage(
        R.drawable.default_icon_category_tj).showImageForEmptyUri(R.drawable.default_icon_category_tj)
        .showImageOnFail(R.drawable.default_icon_category_tj).cacheInMemory().cacheOnDisc().build();

    // 当前选中的id
    private int selectedId;

    /**
     * item点击事件
     */
    private View.OnClickListener clickListener = new RecommendClickListener(this);

    /**
     * context
     */
    Context context;

    /**
     * Takes effect only at the next getCount call, which rebuilds adList.
     */
    public final void setSelectedId(final int selectedId) {
        this.selectedId = selectedId;
    }

    public RecommendHeaderAdapter(final Context context, final RecommendResultBean recommendResult) {
        this.context = context;
        this.recommendResult = recommendResult;
    }

    @Override
    public final int getCount() {
        int count = 0;
        if (recommendResult != null) {
            // An ad matches when its url equals the id as decimal text: for id 12, an ad with url
            // "12" is kept and one with url "15" is dropped. With id -1, every ad is kept.
            final int id = selectedId;
            final ArrayList list = new ArrayList<>();
            final int size = recommendResult.ads.size();
            for (int i = 0; i < size; i++) {
                final AdBean adBean = (AdBean) recommendResult.ads.get(i);
                // 推荐类目(-1)显示全部广告，其他类目只显示对应的广告
                if (TextUtils.equals(adBean.url, String.valueOf(id)) || id == -1) {
                    list.add(adBean);
                }
            }
            // Replacing adList here is a side effect of getCount that getItem and getView depend
            // on.
            adList = list;
            count = adList.size();
        }
        return count;
    }

    @Override
    public final Object getItem(final int position) {
        return adList.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        return 0;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        // A fresh view is inflated on every call, because the caller always passes a null
        // convertView.
        final View view = LayoutInflater.from(context).inflate(R.layout.item_category_header, null);
        // Icon点击事件
        final View clickView = view.findViewById(R.id.recommend_click);
        // One shared listener serves every ad; it tells the ads apart by the tag set below.
        clickView.setOnClickListener(clickListener);

        // 广告图片
        final ImageView imageView = (ImageView) view.findViewById(R.id.recommend_icon);

        final AdBean adBean = (AdBean) adList.get(position);

        // 设置tag，以便点击的时候跳转
        clickView.setTag(adBean);

        // If the ad is null, the view keeps the layout's default image and is not sent to
        // ImageLoader.
        if (adBean != null) {
            // 加载图片
            ImageLoader.getInstance().displayImage(adBean.picUlr, imageView, imageOptions,
                ImageCacheConfig.getInstance());
        }

        return view;
    }
}
