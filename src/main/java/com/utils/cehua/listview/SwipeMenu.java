package com.utils.cehua.listview;

/**
 * 侧滑菜单（SwipeMenuCreator 往里添加菜单项）
 */
public class SwipeMenu {
}
