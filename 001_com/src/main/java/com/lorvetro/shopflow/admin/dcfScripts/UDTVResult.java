/*
 * Holds a table name and a result string, which toString joins as "tableName: result".
 */
package com.lorvetro.shopflow.admin.dcfScripts;

public class UDTVResult
{
  private String tableName;
  private String result;

  public UDTVResult(String tableName, String result)
  {
    this.tableName = tableName;
    this.result = result;
  }

  public String toString()
  {
    return tableName + ": " + result;
  }
}
