package com.lorvetro.shopflow.common.constants;

/**
 * Document types of a work instruction file (WorkInstruction.fileType).
 */
public interface IWorkInstructionFileTypes
{
    /**
     * The codes run consecutively from 0 to 4. FILE_TYPE_OTHER covers any document not listed
     * before it.
     */
    public static final int FILE_TYPE_TEXT  = 0;
    public static final int FILE_TYPE_HTML  = 1;
    public static final int FILE_TYPE_PDF   = 2;
    public static final int FILE_TYPE_IMAGE = 3;
    public static final int FILE_TYPE_OTHER = 4;
}
