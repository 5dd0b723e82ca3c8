/*
 * A custom view that draws a two-state switch as a bar with rounded ends and a round knob. When
 * on, the knob sits at the right and the bar uses onColor; when off, the knob sits at the left and
 * the bar uses offColor. Every constructor runs readAttributes, which sets the default radius and
 * colours, overrides them from any XML attributes, and installs the click handler. A click flips
 * the state, notifies the listener and schedules a redraw. onMeasure sizes the view to four radii
 * by two unless the parent fixes the size.
 */
package cytarex.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.honeywell.printset.R;

public class DrawableSwitch extends View {

    /**
     * Half the switch height in pixels; the drawn shape is four radii wide and two radii high.
     */
    private float radius;
    private int onColor, offColor, knobColor, textColor;
    private Paint paint;
    private boolean switchOn;
    private RectF rect;
    private OnToggleListener listener;

    /**
     * This constructor has no XML attributes, so the default radius and colours are used.
     */
    public DrawableSwitch(Context context) {
        super(context);
        readAttributes(null, context);
    }

    public DrawableSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, context);
    }

    public DrawableSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, context);
    }

    /**
     * The state is flipped first, so onToggle receives the new value, which isSwitchOn also
     * returns by then; postInvalidate lets this run from any thread.
     */
    private void toggle() {

        // Toggle
        switchOn = !switchOn;

        if (listener != null) {
            listener.onToggle(switchOn);
        }

        postInvalidate();
    }

    private void readAttributes(AttributeSet attrs, Context context) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DrawableSwitch);

        int indexCount = a.getIndexCount();
        // The default is 10 dp converted to pixels and truncated, e.g. 20 at a density of 2.0.
        radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        onColor = 0xFF00FF00;
        offColor = 0xFF888888;
        knobColor = 0xFFFFFFFF;
        textColor = 0xFF000000;
        // Only attributes present in the XML are visited. Absent ones keep the defaults set
        // above.
        for (int i = 0; i < indexCount; i++) {

            // attr is an index into the DrawableSwitch styleable
            int attr = a.getIndex(i);
            if (attr == 2) {
                radius = a.getDimensionPixelSize(attr,
                        (int) TypedValue.applyDimension(TypedValue.

                                COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));

            } else if (attr == 4) {
                onColor = a.getColor(attr, 0xFF00FF00);

            } else if (attr == 3) {
                offColor = a.getColor(attr, 0xFF888888);

            } else if (attr == 0) {
                knobColor = a.getColor(attr, 0xFFFFFFFF);

            } else if (attr == 5) {
                textColor = a.getColor(attr, 0xFF000000);

            } else if (attr == 1) {
                // An XML value sets only the starting state; no listener is notified, since none
                // can be set yet during construction.
                switchOn = a.getBoolean(attr, false);

            }
        }
        // recycle hands the TypedArray back for reuse, so it must not be read after this line.
        a.recycle();
        paint = new Paint();
        rect = new RectF();

        // Setting a click listener also makes the view clickable, so no clickable flag is needed
        // in XML.
        setOnClickListener(this::onSwitchClick);
    }

    private void onSwitchClick(View view) {
        toggle();
    }

    public boolean isSwitchOn() {
        return switchOn;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both equal the diameter. The bar spans x from radius to 3 * radius, so with radius 20 it
        // covers 20 to 60, and the end circles centred at 20 and 60 widen the shape to 0..80 by
        // 0..40.
        float width = radius * 2.0f;
        float height = radius * 2.0f;
        paint.setAntiAlias(true);
        // On: the left cap and the bar use onColor, and the knob is drawn last at the right end so
        // it covers the bar.
        if (switchOn) {
            paint.setColor(onColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(radius, radius, radius, paint);
            rect.set(radius, 0, radius + width, height);
            canvas.drawRect(rect, paint);
            paint.setColor(knobColor);
            canvas.drawCircle(radius + width, radius, radius, paint);

            paint.setColor(textColor);
            paint.setTextSize(24);
            float bottom = paint.getFontMetrics().bottom;

        } else {
            // Off: the bar and the right cap use offColor, and the knob is drawn last at the left
            // cap position.
            paint.setColor(offColor);
            paint.setStyle(Paint.Style.FILL);
            rect.set(radius, 0, radius + width, height);
            canvas.drawRect(rect, paint);
            canvas.drawCircle(radius + width, radius, radius, paint);
            paint.setColor(knobColor);
            canvas.drawCircle(radius, radius, radius, paint);

            paint.setColor(textColor);
            paint.setTextSize(24);
            String off = "OFF";
            float da = paint.measureText(off);
            float bottom = paint.getFontMetrics().bottom;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int width = 0;
        switch (widthMode) {
            // With AT_MOST or UNSPECIFIED the width is the padding plus four times the radius.
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                width = getPaddingLeft() + getPaddingRight() + (int) (radius * 4.0f);
                break;
            // EXACTLY takes the parent's size even when it differs from four radii; the shapes
            // keep their size and are not stretched.
            case MeasureSpec.EXACTLY:
                width = widthSize;
                break;
        }
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int height = 0;
        switch (heightMode) {
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                // The height is the padding plus twice the radius.
                height = getPaddingTop() + getPaddingBottom() + (int) (radius * 2.0f);
                break;
            case MeasureSpec.EXACTLY:
                height = heightSize;
                break;
        }
        setMeasuredDimension(width, height);

    }

    /**
     * Only one listener is held: a new one replaces the old, and null stops notifications.
     */
    public void setListener(OnToggleListener listener) {
        this.listener = listener;
    }

    /**
     * The listener is not triggered here, unlike in a click toggle.
     */
    public void setSwitchOn(boolean switchOn) {
        this.switchOn = switchOn;
        postInvalidate();
    }

    /**
     * Implemented by callers of setListener; state is the value after the flip.
     */
    interface OnToggleListener {
        public void onToggle(boolean state);
    }
}
