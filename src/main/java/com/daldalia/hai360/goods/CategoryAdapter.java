/*
 * Backs a list of categories and marks one row as selected through its text and background
 * colours. The selected index lives in the adapter and can be set by position or found by matching
 * a category id. getSelectedCategory reads the bean at that index. Rows reuse inflated views
 * through a CategoryViewHolder kept in each view's tag.
 */
package com.daldalia.hai360.goods;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daldalia.hai360.R;
import com.daldalia.hai360.bean.CategoryBean;

import java.util.ArrayList;

public final class CategoryAdapter extends BaseAdapter
{
	private static final int textColorNormal = Color.parseColor("#666666");
	
	private static final int textColorSelected = Color.parseColor("#6b155a");
	
	private static final int backgroundNormal = Color.parseColor("#f7f7f7");
	
	private static final int backgroundSelected = Color.parseColor("#ffffff");
	
	/**
	 * 当前被选中的分类
	 */
	private int selectedPosition;
	
	private Context context;
	
	private ArrayList categories;
	
	public CategoryAdapter(Context context, ArrayList categories){
		this.context = context;
		this.categories = categories;
	}
	
	/**
	 * Stores the index as given, with no bounds check, so callers must keep it within the list.
	 * The adapter does not refresh itself, so callers need notifyDataSetChanged for the highlight
	 * to move.
	 */
	public void setSelectedPosition(int position){
		selectedPosition = position;
	}
	
	/**
	 * Scans in list order and selects the first category whose own id equals id, or whose
	 * getCategoryName(id) is non-empty. If nothing matches, the previous selection is kept.
	 */
	public void selectCategoryById(final int id){
		int count = getCount();
		for (int i = 0; i < count; i++){
			if (((CategoryBean) categories.get(i)).id == id){
				selectedPosition = i;
				break;
			}else if(!TextUtils.isEmpty(((CategoryBean) categories.get(i)).getCategoryName(id))){ //在该分类的叶子下
				selectedPosition = i;
				break;
			}
		}
	}
	
	public CategoryBean getSelectedCategory(){
		return (CategoryBean) categories.get(selectedPosition);
	}
	
	public int getSelectedPosition(){
		return selectedPosition;
	}
	
	@Override
	public int getCount()
	{
		return null != categories ? categories.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		return categories.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	public View getView(int position, View view, ViewGroup parent)
	{
		CategoryViewHolder holder = null;
		if (view == null){
			view = LayoutInflater.from(context).inflate(R.layout.item_goods_category, null);
			holder = new CategoryViewHolder(view);
			view.setTag(holder);
		}else{
			holder = (CategoryViewHolder)view.getTag();
		}
		// Colours are set on every bind, not only on inflation, because a recycled view may still
		// carry another row's highlight.
		holder.nameView.setTextColor(position == selectedPosition ? textColorSelected : textColorNormal);
		view.setBackgroundColor(position == selectedPosition ? backgroundSelected : backgroundNormal);
		CategoryBean bean = (CategoryBean) categories.get(position);
		holder.nameView.setText(bean.name);
		return view;
	}

}
