package com.lorvetro.shopflow.common.constants;

/**
 * Logging levels of the transactions on an application table (ATDefinition.loggingLevel).
 */
public interface ITransactionLogTypes
{
    /*
     * TRANSACTION_LOG_TYPE_NONE - no transaction is logged.
     */
    public static final short TRANSACTION_LOG_TYPE_NONE = (short)0;

    /*
     * TRANSACTION_LOG_TYPE_SUMMARY - one entry per transaction.
     */
    public static final short TRANSACTION_LOG_TYPE_SUMMARY = (short)1;

    /*
     * TRANSACTION_LOG_TYPE_DETAIL - one entry per changed row and value.
     */
    public static final short TRANSACTION_LOG_TYPE_DETAIL = (short)2;
}
