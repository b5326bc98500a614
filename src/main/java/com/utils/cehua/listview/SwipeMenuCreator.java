/*
 * A single-method callback that is handed a SwipeMenu through create.
 */
package com.utils.cehua.listview;

public interface SwipeMenuCreator {

	public void create(SwipeMenu menu);
}
