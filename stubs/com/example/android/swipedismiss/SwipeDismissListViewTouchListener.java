/*
 * Calls onDismiss at once on release, with no slide or collapse animation and no fling check,
 * unlike the published listener, which animates the row away and collapses it before reporting.
 */
package com.example.android.swipedismiss;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * Replacement for the swipe-to-dismiss list listener: a horizontal swipe across a row, past a
 * third of the list's width, dismisses that row through the callback. Swiping pauses while the
 * list scrolls.
 */
public class SwipeDismissListViewTouchListener implements View.OnTouchListener {

	/**
	 * Asked whether a row may go, then told which rows went.
	 */
	public interface DismissCallbacks {

		boolean canDismiss(int position);

		void onDismiss(ListView listView, int[] reverseSortedPositions);
	}

	private final ListView listView;
	private final DismissCallbacks callback;
	private final int slop;
	private boolean paused;
	private float downX;
	private float downY;
	private int downPosition = ListView.INVALID_POSITION;

	public SwipeDismissListViewTouchListener(ListView listView, DismissCallbacks callback) {
		this.listView = listView;
		this.callback = callback;
		this.slop = ViewConfiguration.get(listView.getContext()).getScaledTouchSlop();
	}

	/** The scroll listener that pauses swiping while the list scrolls. */
	public AbsListView.OnScrollListener makeScrollListener() {
		return new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				paused = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		};
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downPosition = paused ? ListView.INVALID_POSITION
						: listView.pointToPosition((int) event.getX(), (int) event.getY());
				downX = event.getX();
				downY = event.getY();
				break;
			case MotionEvent.ACTION_UP:
				float dx = event.getX() - downX;
				float dy = event.getY() - downY;
				int position = downPosition;
				downPosition = ListView.INVALID_POSITION;
				if (position != ListView.INVALID_POSITION && !paused
						&& Math.abs(dx) > Math.max(slop, listView.getWidth() / 3) && Math.abs(dx) > 2 * Math.abs(dy)
						&& callback.canDismiss(position)) {
					callback.onDismiss(listView, new int[]{position});
					return true;
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				downPosition = ListView.INVALID_POSITION;
				break;
		}
		return false;
	}
}
