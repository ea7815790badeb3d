/*
 * A ViewGroup that lays its children one width apart and moves between them with its own scroll
 * offset. onInterceptTouchEvent decides when a horizontal drag belongs to the pager, and
 * onTouchEvent follows the finger and on release picks a page by fling speed or nearest position.
 * snapToScreen then starts a Scroller animation that computeScroll advances frame by frame.
 * curScreen holds the settled page and is the base for each fling step.
 */
package com.tordemex.driver.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.tordemex.driver.listener.OnViewChangeListener;

/**
 * Horizontal pager: children side by side, one per screen width, switched by swiping. The
 * listener gets the requested index unclamped, so a swipe past the last page reports
 * getChildCount().
 */
public class SwitchLayout extends ViewGroup {

	/**
	 * This is the fling threshold in pixels per second, matching computeCurrentVelocity(1000).
	 */
	private static final int SNAP_VELOCITY = 600;

	private final Scroller scroller;
	private final int touchSlop;
	private VelocityTracker velocityTracker;
	private int curScreen;
	private float lastX;
	private boolean dragging;
	private OnViewChangeListener onViewChangeListener;

	public SwitchLayout(Context context) {
		this(context, null);
	}

	public SwitchLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE) {
				child.layout(left, 0, left + r - l, b - t);
				left += r - l;
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = ev.getX();
			// Touching during an unfinished scroll intercepts at once, so the user can catch the
			// page mid-animation.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			// Only moves beyond the touch slop take over. lastX is reset at that point, so the
			// first scrollBy in onTouchEvent starts from here instead of jumping by the slop.
			if (Math.abs(ev.getX() - lastX) > touchSlop) {
				dragging = true;
				lastX = ev.getX();
			}
			break;
		default:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		float x = event.getX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			lastX = x;
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving left makes lastX - x positive, which scrolls the content toward the
			// next page.
			scrollBy((int) (lastX - x), 0);
			lastX = x;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			float velocity = velocityTracker.getXVelocity();
			// A positive velocity means the finger moved right, so the pager goes back one page.
			if (velocity > SNAP_VELOCITY) {
				snapToScreen(curScreen - 1);
			} else if (velocity < -SNAP_VELOCITY) {
				snapToScreen(curScreen + 1);
			} else if (getWidth() > 0) {
				// A slow release settles on the nearest page; for example, width 1080 and scrollX
				// 600 give (600 + 540) / 1080 = 1.
				snapToScreen((getScrollX() + getWidth() / 2) / getWidth());
			}
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			break;
		}
		return true;
	}

	/** Scrolls to page whichScreen (clamped to the pages there are) and reports it. */
	public void snapToScreen(int whichScreen) {
		curScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int dx = curScreen * getWidth() - getScrollX();
		scroller.startScroll(getScrollX(), 0, dx, 0);
		invalidate();
		if (onViewChangeListener != null) {
			// The listener gets the unclamped request while curScreen is clamped, so a fling back
			// from page 0 reports -1.
			onViewChangeListener.onViewChange(whichScreen);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	public void setOnViewChangeListener(OnViewChangeListener listener) {
		this.onViewChangeListener = listener;
	}
}
