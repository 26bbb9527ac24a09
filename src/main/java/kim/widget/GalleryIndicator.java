/*
 * Draws a horizontal row of count indicator dots centred in the view, with the dot at selection
 * highlighted. Attributes set the style, radius, spacing, count and colours. Style 0, 2 or 3 draws
 * the two bitmaps, style 1 draws a filled selected circle and outlined others, and any other value
 * draws only filled circles. onMeasure fits the row when the parent leaves the size open, and
 * setCount or setSeletion redraw.
 */
package kim.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.daldalia.hai360.R;

public class GalleryIndicator extends View {
    private float radius;

    private float spacing;

    private int selection = 0;

    private int count;

    private int indicatorStyle = 0;

    private int selectedColor;

    private int normalColor;

    private Paint paint = new Paint();

    private Bitmap normalBitmap;

    private Bitmap selectedBitmap;

    public GalleryIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setAntiAlias(true);

        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.GalleryIndicator);
        indicatorStyle = mTypedArray.getInt(R.styleable.GalleryIndicator_point_style,
                0);
        normalBitmap = BitmapFactory.decodeResource(
                context.getResources(), R.drawable.indicator_nor);
        selectedBitmap = BitmapFactory.decodeResource(
                context.getResources(), R.drawable.indicator_sel);

        // Default radius is half the normal bitmap's height with integer division; a 15 px tall
        // bitmap gives radius 7, so bitmaps step 14 px plus spacing.
        radius = mTypedArray.getDimension(R.styleable.GalleryIndicator_point_radius,
                normalBitmap.getHeight() / 2);
        count = mTypedArray.getInteger(R.styleable.GalleryIndicator_count, 4);
        // Circle colours: white for the selected dot, grey for the others unless set.
        selectedColor = mTypedArray.getColor(R.styleable.GalleryIndicator_point_seleted_color, Color.WHITE);
        normalColor = mTypedArray.getColor(R.styleable.GalleryIndicator_point_normal_color, Color.GRAY);
        // The default 9 is in pixels, since getDimension returns the fallback unconverted.
        spacing = mTypedArray.getDimension(R.styleable.GalleryIndicator_space,
                9);
        mTypedArray.recycle();
    }

    /**
     * gallery个数
     *
     * @param count
     *            个数.
     */
    public void setCount(int count) {
        // selection is not re-clamped here; if it is at or past the new count, no dot draws as
        // selected.
        this.count = count;
        invalidate();
    }

    public int getCount() {
        return count;
    }

    public int getSeletion() {
        return selection;
    }

    /**
     * 设置选中的项目
     *
     * @param selection
     *            选中的位置
     */
    public void setSeletion(int selection) {
        // Clamps into 0..count-1: with count 4, 7 becomes 3 and -2 becomes 0; with count 0 the
        // result is 0.
        this.selection = Math.max(Math.min(selection, count - 1), 0);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centres the row: width 100, count 4, radius 5 and spacing 9 give a row of 40+27 = 67 px
        // and startX = 16.5.
        float startX = (getWidth() - (count * radius * 2 + (count - 1) // 圆点宽度=N*2R+(N-1)*间距
                * spacing)) / 2;
        for (int i = 0; i < count; i++) {

            // Dots are 2R+spacing apart; bitmaps take x as their left edge and paddingTop as their
            // top.
            float x = getPaddingLeft() + startX + i
                    * (radius + spacing + radius);
            float y = getPaddingTop();
            if (indicatorStyle == 0 || indicatorStyle == 2 || indicatorStyle == 3) {
                if (i == selection) {
                    canvas.drawBitmap(selectedBitmap, x, y, paint);
                } else {
                    canvas.drawBitmap(normalBitmap, x, y, paint);
                }
            } else {
                // The shared Paint's colour and style are set again for every circle, since the
                // previous dot may have changed them.
                if (i == selection) {
                    /**
                     * 实心小圆点：填充样式
                     */
                    paint.setColor(selectedColor);
                    paint.setStyle(Paint.Style.FILL);
                } else {
                    paint.setColor(normalColor);
                    if (indicatorStyle == 1) {
                        /**
                         * 空心小圆点：描边样式
                         */
                        paint.setStyle(Paint.Style.STROKE);
                    } else {
                        /**
                         * 实心小圆点
                         */
                        paint.setStyle(Paint.Style.FILL);
                    }
                }
                // Circles take a centre, so radius is added to the left edge and y is the view's
                // vertical middle.
                canvas.drawCircle(getPaddingLeft() + startX + radius + i
                        * (radius + spacing + radius), getHeight() / 2, radius,
                        paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        // With no padding, count 4, radius 5 and spacing 9 the desired width is 40+27+1 = 68,
        // capped by the spec size under AT_MOST.
        if (widthSpecMode != MeasureSpec.EXACTLY) {
            // EXACTLY表示设置了精确的值
            int desiredWidth = (int) (getPaddingLeft() + getPaddingRight() // 圆点容器宽度=左右内边距+2N*R+(N-1)*间距+1
                    + (count << 1) * radius + (count - 1) * spacing + 1.0f);
            if (widthSpecMode == MeasureSpec.AT_MOST) {
                // AT_MOST表示最大不能超过给定的大小
                widthSpecSize = Math.min(desiredWidth, widthSpecSize);
            } else {
                widthSpecSize = desiredWidth;
            }
        }

        // Measure the height
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        // Same rule for height: 2R plus vertical padding plus 1, so radius 5 with no padding gives
        // 11 px.
        if (heightSpecMode != MeasureSpec.EXACTLY) {
            int desiredHeight = (int) (radius * 2.0f + getPaddingTop()
                    + getPaddingBottom() + 1.0f);
            if (heightSpecMode == MeasureSpec.AT_MOST) {
                heightSpecSize = Math.min(desiredHeight, heightSpecSize);
            } else {
                heightSpecSize = desiredHeight;
            }
        }
        setMeasuredDimension(widthSpecSize, heightSpecSize);
    }
}
