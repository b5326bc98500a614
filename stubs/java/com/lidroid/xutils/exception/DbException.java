// Stand-in for xUtils 2 (not served by any registry here): the checked error of every DbUtils operation.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

	public DbException(Throwable cause) {
		super(cause);
	}
}
