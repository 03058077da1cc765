/*
 * Reports a running database script's percent done, finish state, success and exception text.
 */
package com.lorvetro.admin.common.dbscripting;

public interface IDBProgressStatus
{
  public int getCompletionPercentage();
  
  public boolean isProcessingFinished();
  
  public boolean isSuccessfulFinish();
  
  public String getExceptionText();
    
};
