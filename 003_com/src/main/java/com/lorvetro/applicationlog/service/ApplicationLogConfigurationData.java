/*
 * Holds the two process-wide retention limits read by the purgers: days of age for age-based
 * purging and a row count for size-based purging. Both start at 0, which each purger treats as
 * off.
 */
package com.lorvetro.applicationlog.service;

public class ApplicationLogConfigurationData {

	private static int retentionPeriodInDays = 0;
	private static int retentionCount = 0;

	public static int getRetentionCount() {
		return retentionCount;
	}

	public static void setRetentionCount(int retentionCount) {
		ApplicationLogConfigurationData.retentionCount = retentionCount;
	}

	/**
	 * Reads the same field as getRetentionPeriod, widened to long.
	 */
	public static long getRetentionPeriodInDays() {
		return retentionPeriodInDays;
	}

	public static void setRetentionPeriod(int retentionPeriodDays) {
		ApplicationLogConfigurationData.retentionPeriodInDays = retentionPeriodDays;
	}

	public static int getRetentionPeriod() {
		return retentionPeriodInDays;
	}
}
