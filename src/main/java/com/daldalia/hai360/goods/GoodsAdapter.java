/*
 * Fills a goods list in which each row shows the name with an optional coloured activity tag, a
 * thumbnail, local-currency and RMB prices, an optional struck-through market price, the merchant
 * and an optional buyer count. The list is replaced whole through setGoodsList. One
 * GoodsItemClickListener is shared by every row's detail button and finds the row's GoodsBean
 * through the button's tag.
 */
package com.daldalia.hai360.goods;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daldalia.hai360.R;
import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.ImageCacheConfig;
import com.daldalia.hai360.bean.GoodsBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.MessageFormat;
import java.util.ArrayList;

public final class GoodsAdapter extends BaseAdapter
{
	Context context;

	/**
	 * 所有的商品列表
	 */
	private ArrayList goodsList;

	/**
	 * 缓存显示图片的选项
	 */
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_icon_category)
			.showImageForEmptyUri(R.drawable.default_icon_category).showImageOnFail(R.drawable.default_icon_category).cacheInMemory().cacheOnDisc().build();

	/**
	 * 商品详情按钮点击事件
	 */
	private View.OnClickListener itemClickListener = new GoodsItemClickListener(this);

	/**
	 * 实例化 GoodsAdapter
	 * 
	 * @param context
	 */
	public GoodsAdapter(Context context)
	{
		this.context = context;
	}

	/**
	 * 设置商品列表
	 * 
	 * @param goodses
	 */
	public void setGoodsList(ArrayList goodses)
	{
		// Keeps the reference given rather than a copy; getCount treats null as an empty list, and
		// callers need notifyDataSetChanged to redraw.
		goodsList = goodses;
	}

	@Override
	public int getCount()
	{
		return null != goodsList ? goodsList.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return goodsList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	public View getView(int position, View view, ViewGroup parent)
	{
		GoodsViewHolder holder = null;
		if (view == null)
		{
			view = LayoutInflater.from(context).inflate(R.layout.item_goods, null);
			holder = new GoodsViewHolder(view);
			// Done only once per inflated view, because the paint flag and the listener stay in
			// place when the view is recycled.
			holder.marketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
			holder.detailButton.setOnClickListener(itemClickListener);
			view.setTag(holder);
		}
		else
		{
			holder = (GoodsViewHolder) view.getTag();
		}
		GoodsBean bean = (GoodsBean) goodsList.get(position);
		// A stock count of exactly 0 shows the out-of-stock overlay; INVISIBLE rather than GONE
		// keeps the row's layout the same either way.
		holder.outOfStockView.setVisibility(bean.storeNums == 0 ? View.VISIBLE : View.INVISIBLE);
		// Reset on every bind so that a recycled button hands the shared listener the current
		// row's bean.
		holder.detailButton.setTag(bean);
		if (!TextUtils.isEmpty(bean.actTag)){
			// Example: tag "Sale" and name "Tea" build a font element wrapping "Sale" followed by
			// "Tea", so the tag shows in colour before the name.
			holder.title.setText(Html.fromHtml(MessageFormat.format("<font color=\"#bd325c\">{0}</font>{1}", bean.actTag, bean.name)));
		}else{
			holder.title.setText(bean.name);
		}
		ImageLoader.getInstance().displayImage(App.appendThumbnailSize(bean.paiyunimg), holder.icon, imageOptions, ImageCacheConfig.getInstance());
		holder.currencyPrice.setText("(" + bean.currencySymbol + bean.sellPrice + ")");
		holder.rmbPrice.setText("￥" + bean.sellPriceRmb);
		// A market price of 0 hides the line; any other value shows it with its label.
		if (bean.marketPriceRmb == 0){
			holder.marketPrice.setVisibility(View.GONE);
		}else{
			holder.marketPrice.setVisibility(View.VISIBLE);
			holder.marketPrice.setText("京东价：￥" + bean.marketPriceRmb);
		}
		holder.merchantName.setText(bean.merchantName);
		// A sale value of -1 hides the buyer count; every other value, 0 included, is shown as
		// "N人购买".
		if (bean.sale == -1){
			holder.buyCount.setVisibility(View.GONE);
		}else{
			holder.buyCount.setVisibility(View.VISIBLE);
			holder.buyCount.setText(bean.sale + "人购买");
		}
		return view;
	}
}
