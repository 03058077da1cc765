/*
 * Carries an email: the sender, the to, cc and bcc recipients, the subject, the body text with its
 * MIME type, and an array of DEmailAttachment. It is a JAXB-annotated Serializable bean. Each
 * setter only stores the reference it is given and each getter returns it, with no validation,
 * defaulting or copying.
 */
package com.lorvetro.shopflow.common.dataobjects;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name = "DEmailMessage", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DEmailMessage implements Serializable {
  private DEmailAttachment[] attachments;
  /**
   * Each recipient field is one String, and nothing here splits or checks the addresses, so any
   * list format is up to the code that fills and reads it.
   */
  private String fromAddress, toAddresses, ccAddresses, bccAddresses, subject, 
      message, mimeType;

  public DEmailAttachment[] getAttachments() {
    return attachments;
  }
  public String getBccAddresses() {
    return bccAddresses;
  }
  public String getCcAddresses() {
    return ccAddresses;
  }
  public String getFromAddress() {
    return fromAddress;
  }
  public String getMessage() {
    return message;
  }
  public String getMimeType() {
    return mimeType;
  }
  public String getSubject() {
    return subject;
  }
  public String getToAddresses() {
    return toAddresses;
  }
  public void setAttachments(DEmailAttachment[] attachments) {
    this.attachments = attachments;
  }
  public void setBccAddresses(String bccAddresses) {
    this.bccAddresses = bccAddresses;
  }
  public void setCcAddresses(String ccAddresses) {
    this.ccAddresses = ccAddresses;
  }
  public void setFromAddress(String fromAddress) {
    this.fromAddress = fromAddress;
  }
  public void setMessage(String message) {
    this.message = message;
  }
  public void setMimeType(String mimeType) {
    this.mimeType = mimeType;
  }
  public void setSubject(String subject) {
    this.subject = subject;
  }
  public void setToAddresses(String toAddresses) {
    this.toAddresses = toAddresses;
  }
}
