/*
 * Keeps a shared static array of two classes, listed under download management.
 */
package com.view;

public class ConValues {


	/**
	 * 常量的子类，静态内部类模式（线程安全），延迟加载，效率比较高。
	 */
	public final static class ConValue {

		/**
		 * 下载管理
		 */
		public static Class[] mTabClassArray = {
				SelectProvinces1.class,//已下载
				DownloadManagementScenicSpots.class//所有内容

		};
	}
}
