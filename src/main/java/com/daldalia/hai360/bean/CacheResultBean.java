/*
 * Result bean that saves and loads itself by serialization to a cache file named after its runtime
 * class, so each subclass has its own file; loadFromCache returns a separate object rather than
 * filling this one.
 */
package com.daldalia.hai360.bean;

import android.content.Context;

import com.daldalia.hai360.utils.SerializeUtils;

import java.io.File;
import java.io.Serializable;

public class CacheResultBean extends BaseResultBean implements Serializable {

	private static final long serialVersionUID = -7124468582776700001L;

	private String getCachePath(Context context) {
		return context.getCacheDir() + "/" + this.getClass().getSimpleName() + ".cache";
	}

	public final CacheResultBean loadFromCache(Context context) {
		CacheResultBean resultBean = (CacheResultBean) SerializeUtils.readObject(getCachePath(context));
		if (resultBean != null) {
			// A restored copy is marked code 0, the value the parsers treat as success.
			resultBean.code = 0;
		}
		return resultBean;
	}

	public final void saveToCache(Context context) {
		SerializeUtils.writeObject(getCachePath(context), this);
	}

	public final void deleteCache(Context context) {
		new File(getCachePath(context)).delete();
	}

}
