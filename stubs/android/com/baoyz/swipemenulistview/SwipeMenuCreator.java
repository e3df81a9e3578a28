/*
 * Stand-in for the SwipeMenuListView library (com.baoyz, not served by any registry): builds the
 * menu items of a row when its menu is shown.
 */
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
