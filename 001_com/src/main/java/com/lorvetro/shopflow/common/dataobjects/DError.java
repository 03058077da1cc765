/*
 * Describes one error as a data object. It holds a message id and message pack name, argument
 * strings, a formatted message text, and the key, name and type of the object the error concerns.
 * Each accessor only reads or writes its field, so nothing here builds formattedMessage from
 * messageId and arguments.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlRootElement
@XmlType(name="DError", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DError extends DDataObject {
  /**
   * These fields have package access, so classes in this package can read and set them without the
   * accessors.
   */
  String[] arguments;
  String formattedMessage, messageId, messagePackName, objectName, objectType;
  long objectKey;

  public String[] getArguments() {
    return arguments;
  }
  public String getFormattedMessage() {
    return formattedMessage;
  }
  public String getMessageId() {
    return messageId;
  }
  public String getMessagePackName() {
    return messagePackName;
  }
  public long getObjectKey() {
    return objectKey;
  }
  public String getObjectName() {
    return objectName;
  }

  public String getObjectType() {
    return objectType;
  }

  public void setArguments(String[] arguments) {
    this.arguments = arguments;
  }

  public void setFormattedMessage(String formattedMessage) {
    this.formattedMessage = formattedMessage;
  }

  public void setMessageId(String messageId) {
    this.messageId = messageId;
  }

  public void setMessagePackName(String messagePackName) {
    this.messagePackName = messagePackName;
  }

  public void setObjectKey(long objectKey) {
    this.objectKey = objectKey;
  }

  public void setObjectName(String objectName) {
    this.objectName = objectName;
  }

  public void setObjectType(String objectType) {
    this.objectType = objectType;
  }
}
