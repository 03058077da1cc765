/*
 * Integer error codes for classes that implement this interface, such as ItemData. The values run
 * from 1 to 17 and from 20 to 22, all positive, so ItemData's -1 for "no error" never overlaps
 * them.
 */
package com.lorvetro.livedata;

public interface LiveDataError {
	public static final int ERR_NO_LISTENER = 1;
	public static final int ERR_NO_LIVE_DATA = 2;
	public static final int ERR_NOT_CONNECTED = 3;
	public static final int ERR_UNEXPECTED_FAILURE = 4;
	public static final int ERR_FLAT_NAMESPACE = 5;
	public static final int ERR_NO_NAME = 6;
	public static final int ERR_SET_GROUP_STATE = 7;
	public static final int ERR_ADD_ITEM = 8;
	public static final int ERR_REMOVE_ITEM = 9;
	public static final int ERR_READ = 10;
	public static final int ERR_WRITE = 11;
	public static final int ERR_CANCEL = 12;
	public static final int ERR_TYPE = 13;
	public static final int ERR_LOGIN = 14;
	public static final int ERR_PATH = 15;
	public static final int ERR_BAD_PATH = 16;
	public static final int ERR_BAD_UPDATERATE = 17;

	public static final int ERROR_SET_GROUP_NAME = 20;
	public static final int ERROR_SET_ITEM_NAME = 21;
	public static final int ERR_WRITE_NULL = 22;
}
