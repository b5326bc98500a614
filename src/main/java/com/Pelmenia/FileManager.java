/*
 * Builds the app's save folder path under the root path, with a trailing slash only when an SD
 * card is present.
 */
package com.Pelmenia;

import com.utils.CommonUtil;

public class FileManager {

	public static String getSaveFilePath() {
		if (CommonUtil.hasSDCard()) {
			return CommonUtil.getRootFilePath() + "com.sampleapp/files/";
		}
		return CommonUtil.getRootFilePath() + "com.sampleapp/files";
	}

}
