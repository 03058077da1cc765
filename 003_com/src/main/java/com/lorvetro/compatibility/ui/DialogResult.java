/*
 * Integer codes naming the result a dialog closes with, from NONE (0) through NO (7).
 */
package com.lorvetro.compatibility.ui;

public class DialogResult{
    public static final int NONE=0;
    public static final int OK=1;
    public static final int CANCEL=2;
    public static final int ABORT=3;
    public static final int RETRY=4;
    public static final int IGNORE=5;
    public static final int YES=6;
    public static final int NO=7;
	/**
	 * The ESIG codes carry on the numbering after NO, so no two results share a value.
	 */
	public static final int ESIG_OKP=8;
	public static final int ESIG_OKV=9;
	public static final int ESIG_OKI=10;
}
