/*
 * Handles the result of the full category request for CategoryActivity. It hides the progress
 * first, then either stores a fresh result in App.categoryResult and saves it to the cache, or
 * falls back to the last cached result. In either of those cases it calls setCategoryValues. If
 * there is no cached result either, it shows the server message and the load-failed view.
 */
package com.daldalia.hai360.category;

import com.daldalia.hai360.base.App;
import com.daldalia.hai360.base.ResponseCallback;
import com.daldalia.hai360.bean.BaseResultBean;
import com.daldalia.hai360.bean.CategoryResultBean;

/**
 * 分类加载callback
 */
final class CategoryLoadCallback implements ResponseCallback {
    /**
     * activity
     */
    final CategoryActivity activity;

    /**
     * 构造函数
     *
     * @param activity  activity
     */
    CategoryLoadCallback(final CategoryActivity activity) {
        // The callback keeps the activity, because it drives the progress view, the cache context
        // and the menu setup.
        this.activity = activity;
    }

    @Override
    public final void onResponse(final BaseResultBean resultBean) {
        // 隐藏
        activity.dismissProgress();
        // 判断返回的结果
        final boolean isSuccess = resultBean.code == 0;
        if (isSuccess) {
            // 当前使用请求的数据
            App.categoryResult = (CategoryResultBean) resultBean;
            // 保存在本地
            App.categoryResult.saveToCache(activity);

            // 设置一级菜单、二级菜单内容
            activity.setCategoryValues();
        } else {
            // 获取上一次保存数据
            final CategoryResultBean categoryResultBean = new CategoryResultBean();
            // A new, empty CategoryResultBean is only used to call loadFromCache; the result is
            // null when nothing was saved.
            final CategoryResultBean lastCategoryResultBean = (CategoryResultBean) categoryResultBean.loadFromCache(activity);
            // 判断上一次保存的是否为null
            if (lastCategoryResultBean != null) {
                // 获取上一次的数据
                App.categoryResult = lastCategoryResultBean;

                // 设置一级菜单、二级菜单内容
                activity.setCategoryValues();
            } else {
                // 提示加载失败
                App.showShortToast(resultBean.msg);
                // 显示失败页面
                activity.showLoadFailedView();
            }
        }
    }
}
