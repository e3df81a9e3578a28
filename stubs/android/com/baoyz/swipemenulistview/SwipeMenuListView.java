/*
 * Stand-in for the SwipeMenuListView library (com.baoyz, not served by any registry): a ListView
 * whose row, swiped in the set direction, shows beside it the menu that the SwipeMenuCreator builds;
 * a tap on a menu item calls the OnMenuItemClickListener with the row, the menu and the item's index
 * and closes the menu. A swipe the other way closes it. Each menu button is described by its icon's name.
 * Only the members the app calls.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.List;

public class SwipeMenuListView extends ListView {

	public static final int DIRECTION_LEFT = 1;

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(int position, SwipeMenu menu, int index);
	}

	public interface OnMenuStateChangeListener {
		void onMenuOpen(int position);

		void onMenuClose(int position);
	}

	public interface OnSwipeListener {
		void onSwipeStart(int position);

		void onSwipeEnd(int position);
	}

	private SwipeMenuCreator menuCreator;
	private OnMenuItemClickListener onMenuItemClickListener;
	private OnMenuStateChangeListener onMenuStateChangeListener;
	private OnSwipeListener onSwipeListener;
	private int direction = DIRECTION_LEFT;
	private int openPosition = INVALID_POSITION;
	private int downPosition = INVALID_POSITION;
	private float downX;
	private float downY;

	public SwipeMenuListView(Context context) {
		super(context);
	}

	public SwipeMenuListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setSwipeDirection(int direction) {
		this.direction = direction;
	}

	public void setMenuCreator(SwipeMenuCreator menuCreator) {
		this.menuCreator = menuCreator;
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.onMenuItemClickListener = listener;
	}

	public void setOnMenuStateChangeListener(OnMenuStateChangeListener listener) {
		this.onMenuStateChangeListener = listener;
	}

	public void setOnSwipeListener(OnSwipeListener listener) {
		this.onSwipeListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		openPosition = INVALID_POSITION;
		super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			downPosition = pointToPosition((int) downX, (int) downY);
			// Every touch down on a row fires onSwipeStart here, taps included, while the library
			// fires it only once a horizontal drag begins.
			if (downPosition != INVALID_POSITION && onSwipeListener != null)
				onSwipeListener.onSwipeStart(downPosition);
			break;
		case MotionEvent.ACTION_UP:
			// A horizontal move longer than the touch slop is a swipe, not a tap on the row.
			float dx = ev.getX() - downX;
			if (downPosition != INVALID_POSITION && Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
					&& Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				if (onSwipeListener != null)
					onSwipeListener.onSwipeEnd(downPosition);
				// The menu appears whole when the finger lifts, while in the library the row
				// follows the finger during the drag.
				if (-dx * direction > 0 && menuCreator != null)
					openMenu(downPosition);
				else
					closeMenu();
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void openMenu(int position) {
		closeMenu();
		openPosition = position;
		refresh();
		if (onMenuStateChangeListener != null)
			onMenuStateChangeListener.onMenuOpen(position);
	}

	private void closeMenu() {
		int closed = openPosition;
		if (closed == INVALID_POSITION)
			return;
		openPosition = INVALID_POSITION;
		refresh();
		if (onMenuStateChangeListener != null)
			onMenuStateChangeListener.onMenuClose(closed);
	}

	private void refresh() {
		if (getAdapter() instanceof MenuAdapter)
			((MenuAdapter) getAdapter()).notifyDataSetChanged();
	}

	/** Wraps each row of the app's adapter in a line that holds the row and, when open, its menu. */
	private class MenuAdapter extends BaseAdapter {

		private final ListAdapter adapter;

		MenuAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LinearLayout line = convertView instanceof LinearLayout && convertView.getTag() == this ? (LinearLayout) convertView : null;
			View row = adapter.getView(position, line == null ? null : line.getChildAt(0), parent);
			if (line == null) {
				line = new LinearLayout(getContext());
				line.setTag(this);
			}
			if (line.getChildAt(0) != row) {
				line.removeAllViews();
				if (row.getParent() != null)
					((ViewGroup) row.getParent()).removeView(row);
				line.addView(row, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
			}
			while (line.getChildCount() > 1)
				line.removeViewAt(1);
			if (position == openPosition && menuCreator != null) {
				final SwipeMenu menu = new SwipeMenu();
				// The creator runs each time the open row is drawn, while the library builds a
				// menu whenever it makes a row's view.
				menuCreator.create(menu);
				List<SwipeMenuItem> items = menu.getMenuItems();
				for (int i = 0; i < items.size(); i++) {
					final int index = i;
					ImageView button = new ImageView(getContext());
					button.setBackground(items.get(i).getBackground());
					button.setImageResource(items.get(i).getIcon());
					// Each button shows only its icon, and the library sets no such description,
					// while the library also draws an item's title.
					button.setContentDescription(getResources().getResourceEntryName(items.get(i).getIcon()));	// an icon button's word: its icon
					button.setScaleType(ImageView.ScaleType.CENTER);
					button.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The menu closes before the listener runs, and the listener's return
							// value is ignored; in the library the menu stays open when the
							// listener returns true.
							closeMenu();
							if (onMenuItemClickListener != null)
								onMenuItemClickListener.onMenuItemClick(position, menu, index);
						}
					});
					line.addView(button, new LinearLayout.LayoutParams(items.get(i).getWidth(), LayoutParams.MATCH_PARENT));
				}
			}
			return line;
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public int getItemViewType(int position) {
			return adapter.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return adapter.getViewTypeCount();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public boolean areAllItemsEnabled() {
			return adapter.areAllItemsEnabled();
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			super.registerDataSetObserver(observer);
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			super.unregisterDataSetObserver(observer);
			adapter.unregisterDataSetObserver(observer);
		}
	}
}
