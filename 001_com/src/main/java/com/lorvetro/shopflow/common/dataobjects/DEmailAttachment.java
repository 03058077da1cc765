/*
 * Holds one email attachment as raw bytes with a file name and MIME type, in a JAXB-annotated
 * Serializable bean whose setters store the given values.
 */
package com.lorvetro.shopflow.common.dataobjects;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name="DEmailAttachment", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DEmailAttachment implements Serializable {
  /**
   * The array is kept by reference, so changes the caller later makes to it show through getData.
   */
  private byte[] data;
  private String fileName, mimeType;
  
  public byte[] getData() {
    return data;
  }
  public String getFileName() {
    return fileName;
  }
  public String getMimeType() {
    return mimeType;
  }
  public void setData(byte[] data) {
    this.data = data;
  }
  public void setFileName(String fileName) {
    this.fileName = fileName;
  }
  public void setMimeType(String mimeType) {
    this.mimeType = mimeType;
  }
}
