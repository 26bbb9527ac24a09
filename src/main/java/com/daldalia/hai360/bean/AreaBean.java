/*
 * Node of a region tree: a province holds its cities and a city its districts in childAreas, and
 * toString returns only the name.
 */
package com.daldalia.hai360.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AreaBean extends BaseBean implements Serializable {
	
	private static final long serialVersionUID = -5979057361854744572L;

	/** 省市名称 **/
	public String name;
	
	/** 省市id **/
	public int areaId;
	
	/** 省份下面的城市列表或城市下面的区县列表 **/
	public ArrayList<AreaBean> childAreas = new ArrayList<AreaBean>();

	@Override
	public String toString() {
		return name;
	}
}
