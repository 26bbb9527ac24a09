/*
 * Draws a check box as one image stacked above an optional line of centred text, with the image
 * chosen by the enabled and checked state. The constructor reads the image, state, text and text
 * style from the layout attributes and installs CheckBoxClickListener for taps. setChecked changes
 * the shared checked flag, redraws and tells the listener. onMeasure and onDraw both size the
 * block from currentImage and textHeight, so their sizes agree.
 */
package kim.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.daldalia.hai360.R;

/**
 * Check box drawn as an image with an optional line of text under it; a tap toggles it through
 * CheckBoxClickListener.
 */
public class MyCheckBox extends View {
    /**
     * Only used to look up the text colour; the empty set asks for the colour of no state, which
     * falls back to the list's default.
     */
    private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked };
    private static final int[] UNCHECKED_STATE_SET = {};

    boolean checked;
    CheckedChangeListener checkedChangeListener;

    private Drawable checkedImage;
    private Drawable normalImage;
    private Drawable enableImage;
    private String text;
    private ColorStateList textColor;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MyCheckBox);
        checkedImage = a.getDrawable(R.styleable.MyCheckBox_checked_img);
        normalImage = a.getDrawable(R.styleable.MyCheckBox_normal_img);
        // Shown instead of the other two while the box is disabled, when given.
        enableImage = a.getDrawable(R.styleable.MyCheckBox_enable_img);
        checked = a.getBoolean(R.styleable.MyCheckBox_checked, false);
        // Without the attribute the size is 12 sp turned into pixels, e.g. 24 pixels on a display
        // whose text scale is 2.
        paint.setTextSize(a.getDimension(R.styleable.MyCheckBox_text_size,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics())));
        textColor = a.getColorStateList(R.styleable.MyCheckBox_text_color);
        text = a.getString(R.styleable.MyCheckBox_text);
        a.recycle();
        paint.setTextAlign(Paint.Align.CENTER);
        setOnClickListener(new CheckBoxClickListener(this));
    }

    /**
     * Calls the listener when the state changes, as a tap does.
     */
    public void setChecked(boolean checked) {
        // Setting the value the box already has neither redraws nor calls the listener.
        if (this.checked != checked) {
            this.checked = checked;
            invalidate();
            if (checkedChangeListener != null) {
                checkedChangeListener.onCheckedChanged(this, checked);
            }
        }
    }

    public void setOnCheckedChangeListener(CheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }

    private Drawable currentImage() {
        // A disabled box without this image still shows the checked or normal image.
        if (!isEnabled() && enableImage != null) {
            return enableImage;
        }
        return checked ? checkedImage : normalImage;
    }

    private int textHeight() {
        // Ascent is negative, so this is the full font height, rounded up; no text reserves no
        // room.
        return text == null ? 0 : (int) Math.ceil(paint.descent() - paint.ascent());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable image = currentImage();
        // A drawable with no intrinsic size reports -1, which counts here as 0.
        int imageWidth = image == null ? 0 : Math.max(image.getIntrinsicWidth(), 0);
        int imageHeight = image == null ? 0 : Math.max(image.getIntrinsicHeight(), 0);
        int textWidth = text == null ? 0 : (int) Math.ceil(paint.measureText(text));
        int width = Math.max(imageWidth, textWidth) + getPaddingLeft() + getPaddingRight();
        int height = imageHeight + textHeight() + getPaddingTop() + getPaddingBottom();
        // resolveSize lets the parent's limit win: content 48 pixels wide under an at-most 30 spec
        // measures 30.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int textHeight = textHeight();
        int innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        Drawable image = currentImage();
        // An image without its own size (a colour or a plain shape) fills the room above the text.
        int imageWidth = 0;
        int imageHeight = 0;
        if (image != null) {
            // For example, with inner room 100 by 120 and text 16 high, a colour image is drawn
            // 100 by 104.
            imageWidth = image.getIntrinsicWidth() > 0 ? image.getIntrinsicWidth() : innerWidth;
            imageHeight = image.getIntrinsicHeight() > 0 ? image.getIntrinsicHeight() : innerHeight - textHeight;
        }
        // Image and text are centred together as one block.
        int top = getPaddingTop() + (innerHeight - imageHeight - textHeight) / 2;
        if (image != null) {
            // An image wider than the inner room starts left of the padding and is cut evenly on
            // both sides.
            int left = getPaddingLeft() + (innerWidth - imageWidth) / 2;
            image.setBounds(left, top, left + imageWidth, top + imageHeight);
            image.draw(canvas);
        }
        if (text != null) {
            // Without a colour list the text is a fixed dark grey; otherwise the colour follows
            // the checked state.
            int color = textColor == null ? 0xff333333
                    : textColor.getColorForState(checked ? CHECKED_STATE_SET : UNCHECKED_STATE_SET, textColor.getDefaultColor());
            paint.setColor(color);
            // The baseline sits one ascent below the image, so the text's top meets the image's
            // bottom; x is the centre because the paint aligns text centred.
            canvas.drawText(text, getPaddingLeft() + innerWidth / 2f, top + imageHeight - paint.ascent(), paint);
        }
    }
}
