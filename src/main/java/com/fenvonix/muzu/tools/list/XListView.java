/*
 * A ListView with a pull-down refresh header and a tap-to-load footer. onTouchEvent grows a
 * zero-height header while the user drags down at the top of the list. On release it either holds
 * the header at full height and calls onRefresh, or collapses it, and stopRefresh collapses it
 * later. The footer exists only after setPullLoadEnable(true); tapping it calls onLoadMore, and
 * stopLoadMore restores its label. setXListViewListener must be called before either gesture
 * fires.
 */
package com.fenvonix.muzu.tools.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView {

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	private IXListViewListener listener;
	private TextView header, footer;
	private boolean pullRefresh = true, refreshing;
	private float lastY = -1;
	private int full;
	private String time = "无";

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// full is 60dp in pixels, for example 120 at density 2. It is both the release threshold
		// and the height held during a refresh.
		full = (int) (60 * getResources().getDisplayMetrics().density);
		// Wrapped so that a height of 0 really hides it (the list measures headers unbounded).
		LinearLayout box = new LinearLayout(context);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		box.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(box, null, false);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, full / 4, 0, full / 4);
		footer.setText("点击加载更多");
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				footer.setText("正在加载");
				listener.onLoadMore();
			}
		});
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		// Removing first keeps repeated calls from adding the footer twice.
		removeFooterView(footer);
		if (enable) {
			addFooterView(footer);
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	public void stopRefresh() {
		refreshing = false;
		setHeaderHeight(0);
	}

	public void stopLoadMore() {
		footer.setText("点击加载更多");
	}

	public void setRefreshTime(String time) {
		this.time = time;
	}

	private void setHeaderHeight(int height) {
		header.getLayoutParams().height = Math.max(0, height);
		header.requestLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int height = header.getLayoutParams().height;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (pullRefresh && !refreshing && getFirstVisiblePosition() == 0 && (height > 0 || dy > 0)) {
				// The drag is damped by 1.8, so a 90 px finger move grows the header by 50 px.
				// setHeaderHeight clamps the height at 0 when dragging back up, and lastY = -1
				// marks that no earlier position is known.
				setHeaderHeight(height + (int) (dy / 1.8f));
				// The label uses the height before this move, so it switches to the release text
				// one move after crossing full.
				header.setText((height > full ? "松开刷新" : "下拉刷新") + "\n最近更新：" + time);
				setSelection(0);
				return true;
			}
			break;
		// Up, cancel and every other action end the drag. lastY is reset so the next move measures
		// from its own position.
		default:
			lastY = -1;
			if (!refreshing && height > 0) {
				if (pullRefresh && height > full) {
					refreshing = true;
					setHeaderHeight(full);
					header.setText("正在刷新");
					listener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
		}
		return super.onTouchEvent(ev);
	}
}
