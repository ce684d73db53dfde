/*
 * Watches the touches on a ListView to spot a pull-down from the top, and runs a Runnable once per
 * pull until onRefreshComplete clears the busy flag.
 */
package newv.szy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list that asks for a refresh when it is pulled down from its top, until onRefreshComplete.
 */
public class RefreshListView extends ListView {

	/**
	 * Vertical travel, in pixels, between press and release.
	 */
	private static final float PULL_DISTANCE = 120;
	private Runnable refreshListener;
	/**
	 * Blocks new refreshes until onRefreshComplete runs; a caller that never calls it gets only
	 * one refresh.
	 */
	private boolean refreshing;
	private float downY;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(Runnable listener) {
		refreshListener = listener;
	}

	public void onRefreshComplete() {
		refreshing = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// For example, a press at y=50 released at y=200 travels 150 > 120 and triggers if the
		// first row is visible, while a release at y=160 travels 110 and does not.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP && !refreshing
				&& getFirstVisiblePosition() == 0 && event.getY() - downY > PULL_DISTANCE) {
			refreshing = true;
			refreshListener.run();
		}
		// The event still reaches ListView, so normal scrolling and clicks keep working.
		return super.onTouchEvent(event);
	}
}
