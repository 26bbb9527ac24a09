/*
 * Reacts when one of GoodsDetailActivity's parameter pickers changes. It collects each picker's
 * chosen sku, using "" when none is chosen, and applies that filter to every other picker. It then
 * joins the chosen skus with "_" to look up the matching parameter map and shows the chosen names,
 * joined with "、", in both summary views before refreshing the product values.
 */
package com.daldalia.hai360.goods;

import android.text.TextUtils;
import android.widget.TextView;

import com.daldalia.hai360.R;
import com.daldalia.hai360.bean.GoodsParamValueBean;

final class ParamSelectionHandler implements ParamSelectedCallback{

	final GoodsDetailActivity activity;
	
	ParamSelectionHandler(GoodsDetailActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onValueChanged(int position)
	{
		int length = activity.mParamsViews.length;
		String[] skuFilter = new String[length];
		for (int i = 0; i < length; i++)
		{
			GoodsParamValueBean valueBean = activity.mParamsViews[i].getValue();
			if (valueBean != null){
				skuFilter[i] = valueBean.sku;
			}else{
				skuFilter[i] = "";
			}
		}
		String paramName = ""; // 参数拼装
		String paramSkus = ""; // 参数过滤
		// Example: pickers choosing skus a and b, named Red and L, give paramSkus "a_b" and
		// paramName "Red、L"; with nothing chosen, paramName falls back to the prompt text.
		for (int i = 0; i < length; i++){
			if (position != i){
				activity.mParamsViews[i].setFilter(skuFilter);
			}
			GoodsParamValueBean valueBean = activity.mParamsViews[i].getValue();
			if (valueBean != null){
				if (i != 0){
					paramSkus += "_" + valueBean.sku;
				}else{
					paramSkus = valueBean.sku;
				}
				if (i != length - 1){
					paramName += valueBean.name + "、";
				}else{
					paramName += valueBean.name;
				}
			}
		}
		if (TextUtils.isEmpty(paramName)){
			paramName = "(请选择参数)";
		}
		activity.mGoodsParamsMapBean = activity.mGoodsDetailResultBean.findParamsMap(paramSkus);
		// 设置请选择的文本
		((TextView)activity.findViewById(R.id.detail_seleted_info)).setText(paramName);
		// 设置参数选择框的文本
		((TextView)activity.findViewById(R.id.detail_params_infos)).setText(paramName);
		// 切换商品信息
		activity.setProdectValues(activity.mGoodsParamsMapBean);
		activity.setProdectValueToContent(activity.mGoodsParamsMapBean);
	}

}
