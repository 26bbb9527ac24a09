/*
 * Builds the pull-to-refresh prompt from an inflated layout holding a text label, an arrow image
 * and a progress bar, and switches them among three states. reset and pullToRefresh show the pull
 * label, releaseToRefresh shows the release label with the arrow flipped, and showRefreshing swaps
 * the arrow for the spinner. The label setters only store text, which appears on the next state
 * change that uses it.
 */
package com.solrebex.pull.lib.loading;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daldalia.hai360.R;

/**
 * 下拉刷新的提示布局，根据状态切换文字、箭头和进度条
 */
public final class LoadingLayout extends FrameLayout {

    /**
     * One label per state, set in the constructor and replaceable through the setters.
     */
    private String pullLabel;
    private String refreshingLabel;
    private String releaseLabel;

    private final ImageView arrowImage;
    private final ProgressBar progressBar;
    private final TextView textView;

    private final Animation flipUpAnimation;
    private final Animation flipDownAnimation;

    public LoadingLayout(Context context, int mode, String releaseLabel, String pullLabel, String refreshingLabel) {
        super(context);
        // Inflating with this as root attaches the layout's views to this FrameLayout, so the
        // lookups below search that tree.
        ViewGroup header = (ViewGroup) LayoutInflater.from(context).inflate(
                R.layout.header_pull_to_refresh, this);

        textView = (TextView) header.findViewById(R.id.pull_to_refresh_text);
        arrowImage = (ImageView) header.findViewById(R.id.pull_to_refresh_image);
        progressBar = (ProgressBar) header.findViewById(R.id.pull_to_refresh_progress);

        final Interpolator interpolator = new LinearInterpolator();
        // Turns the arrow from 0 to -180 degrees about its centre in 150 ms; fillAfter holds the
        // end angle after the animation stops, so the arrow stays flipped until flipDownAnimation
        // turns it back.
        flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setInterpolator(interpolator);
        flipUpAnimation.setDuration(150);
        flipUpAnimation.setFillAfter(true);

        flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setInterpolator(interpolator);
        flipDownAnimation.setDuration(150);
        flipDownAnimation.setFillAfter(true);

        LoadingLayout.this.releaseLabel = releaseLabel;
        LoadingLayout.this.pullLabel = pullLabel;
        LoadingLayout.this.refreshingLabel = refreshingLabel;

        // Mode 2 picks the up arrow; every other value, including any unknown mode, falls back to
        // the down arrow.
        switch (mode) {
            // 2: 上拉刷新，使用向上的箭头
            case 2:
                arrowImage.setImageResource(R.drawable.pulltorefresh_up_arrow);
                break;
            default:
                arrowImage.setImageResource(R.drawable.pulltorefresh_down_arrow);
                break;
        }
    }

    /**
     * 重置布局到“拉”状态：显示拉动标签和箭头，隐藏进度条
     */
    public final void reset() {
        textView.setText(pullLabel);
        arrowImage.setVisibility(View.VISIBLE);
        // GONE removes the progress bar from layout, not just from sight.
        progressBar.setVisibility(View.GONE);
    }

    /**
     * 切换到“释放刷新”状态，并翻转箭头
     */
    public final void releaseToRefresh() {
        textView.setText(releaseLabel);
        // Clearing first drops any running or held rotation, so the flip starts from the
        // animation's own start angle.
        arrowImage.clearAnimation();
        arrowImage.startAnimation(flipUpAnimation);
    }

    /**
     * 设置文本字符串在“拉”状态
     * 
     * @param pullLabel
     *            The pullLabel to set
     */
    public final void setPullLabel(String pullLabel) {
        // Only stores the text; the shown label changes on the next reset or pullToRefresh.
        this.pullLabel = pullLabel;
    }

    /**
     * 调用状态显示一个“刷新”刷新标签
     */
    public final void showRefreshing() {
        textView.setText(refreshingLabel);
        arrowImage.clearAnimation();
        // INVISIBLE hides the arrow but keeps its layout space.
        arrowImage.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * 设置文本字符串在“刷新”状态
     * 
     * @param refreshingLabel
     *            The refreshingLabel to set
     */
    public final void setRefreshingLabel(String refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    /**
     * 设置文本字符串在“释放刷新”状态
     * 
     * @param releaseLabel
     *            The releaseLabel to set
     */
    public final void setReleaseLabel(String releaseLabel) {
        this.releaseLabel = releaseLabel;
    }

    /**
     * 切换回“拉”状态，并将箭头翻转回来
     */
    public final void pullToRefresh() {
        textView.setText(pullLabel);
        arrowImage.clearAnimation();
        arrowImage.startAnimation(flipDownAnimation);
    }

    /**
     * 设置加载布局的文本颜色
     * 
     * @param textColor
     *            the text color
     */
    public final void setTextColor(int textColor) {
        textView.setTextColor(textColor);
    }
}
