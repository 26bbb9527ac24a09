/*
 * Receives the index of a GoodsParamView whose selected value changed.
 */
package com.daldalia.hai360.goods;

public abstract interface ParamSelectedCallback {
	public void onValueChanged(int paramIndex);
}
