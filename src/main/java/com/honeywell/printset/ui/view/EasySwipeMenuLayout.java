package com.honeywell.printset.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Scroller;

/**
 * A list row whose first child is the content and whose further children form a menu hidden to
 * the right of it. Dragging the row to the left reveals the menu; a release past a third of the
 * menu's width (or a quick fling) opens it fully, otherwise it slides back.
 * <p>
 * Only one row is open at a time: the row last opened is kept in a shared cache with its state,
 * and touching any row closes it. A tap on the content of an open row only closes it, so the
 * content's click does not fire; screens check getViewCache/getStateCache for the same reason.
 */
public class EasySwipeMenuLayout extends ViewGroup {

    public enum SwipeState {
        RIGHTOPEN,
        CLOSE
    }

    private static final int ANIMATION_MS = 250;
    private static final float OPEN_FRACTION = 1f / 3;

    private static EasySwipeMenuLayout viewCache;
    private static SwipeState stateCache = SwipeState.CLOSE;

    private final int touchSlop;
    private final int minFlingVelocity;
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    /**
     * Set when a touch starts on the content of this open row: the touch is taken from the content
     * and the row closes on release.
     */
    private boolean closeOnRelease;
    private int menuWidth;

    public EasySwipeMenuLayout(Context context) {
        this(context, null);
    }

    public EasySwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasySwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        scroller = new Scroller(context);
    }

    /**
     * The row opened last, or null while none has been opened.
     */
    public static EasySwipeMenuLayout getViewCache() {
        return viewCache;
    }

    /**
     * The state of the row from getViewCache. It turns CLOSE only once that row has slid fully
     * shut.
     */
    public static SwipeState getStateCache() {
        return stateCache;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingH = getPaddingLeft() + getPaddingRight();
        int paddingV = getPaddingTop() + getPaddingBottom();
        if (getChildCount() == 0) {
            setMeasuredDimension(resolveSize(paddingH, widthMeasureSpec),
                    resolveSize(paddingV, heightMeasureSpec));
            return;
        }
        View content = getChildAt(0);
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(content.getMeasuredWidth() + paddingH, widthMeasureSpec);
        int height = resolveSize(content.getMeasuredHeight() + paddingV, heightMeasureSpec);
        setMeasuredDimension(width, height);

        // The content fills the row; each menu item takes its own width and the row's height.
        int innerWidth = Math.max(0, width - paddingH);
        int innerHeight = Math.max(0, height - paddingV);
        content.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
        menuWidth = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) continue;
            LayoutParams lp = menu.getLayoutParams();
            int menuWidthSpec = lp.width >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.AT_MOST);
            menu.measure(menuWidthSpec, MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
            menuWidth += menu.getMeasuredWidth();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
        if (getScrollX() > menuWidth) {
            scrollTo(menuWidth, 0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Touching any other row closes the open one.
            if (viewCache != null && viewCache != this && stateCache != SwipeState.CLOSE) {
                viewCache.smoothClose();
            }
            closeOnRelease = viewCache == this && getScrollX() > 0 && isOnContent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /** A move past the touch slop, more sideways than up or down, while there is a menu. */
    private boolean isHorizontalDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        return menuWidth > 0 && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                return closeOnRelease;
            case MotionEvent.ACTION_MOVE:
                if (isHorizontalDrag(ev)) {
                    startDragging(ev);
                    return true;
                }
                return closeOnRelease;
            default:
                return closeOnRelease;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && isHorizontalDrag(ev)) {
                    startDragging(ev);
                }
                if (dragging) {
                    int target = (int) (getScrollX() + lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(menuWidth, target)), 0);
                    lastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocityX = velocityTracker.getXVelocity();
                    if (velocityX < -minFlingVelocity) {
                        smoothOpen();
                    } else if (velocityX > minFlingVelocity) {
                        smoothClose();
                    } else if (getScrollX() > menuWidth * OPEN_FRACTION) {
                        smoothOpen();
                    } else {
                        smoothClose();
                    }
                } else if (closeOnRelease) {
                    smoothClose();
                }
                dragging = false;
                closeOnRelease = false;
                velocityTracker.recycle();
                velocityTracker = null;
                return true;
            default:
                return true;
        }
    }

    private void startDragging(MotionEvent ev) {
        dragging = true;
        lastX = ev.getX();
        // A running slide stops where it is only once a drag starts; a tap lets it finish.
        scroller.abortAnimation();
        ViewParent parent = getParent();
        if (parent != null) {
            // Keeps a list around this row from scrolling while the row is dragged.
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    private boolean isOnContent(MotionEvent ev) {
        if (getChildCount() == 0) return false;
        Rect bounds = new Rect();
        getChildAt(0).getHitRect(bounds);
        // Child bounds are in this view's scrolled coordinates.
        return bounds.contains((int) ev.getX() + getScrollX(), (int) ev.getY() + getScrollY());
    }

    public void smoothOpen() {
        viewCache = this;
        stateCache = SwipeState.RIGHTOPEN;
        scroller.startScroll(getScrollX(), 0, menuWidth - getScrollX(), 0, ANIMATION_MS);
        invalidate();
    }

    public void smoothClose() {
        viewCache = this;
        scroller.startScroll(getScrollX(), 0, -getScrollX(), 0, ANIMATION_MS);
        invalidate();
        if (getScrollX() == 0) {
            stateCache = SwipeState.CLOSE;
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        } else if (viewCache == this && getScrollX() == 0) {
            stateCache = SwipeState.CLOSE;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A recycled row comes back closed, and a removed open row leaves no open state behind.
        scroller.abortAnimation();
        scrollTo(0, 0);
        if (viewCache == this) {
            viewCache = null;
            stateCache = SwipeState.CLOSE;
        }
        super.onDetachedFromWindow();
    }
}
