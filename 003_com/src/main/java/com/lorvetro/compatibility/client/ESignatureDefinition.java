/*
 * Client wrapper for an electronic-signature definition. The comment, description, reason, message
 * and e-mail settings live in a DESignatureDefinition, and each synchronized accessor reads or
 * writes it directly without firing property-change events. Only hasVerifier is held on the
 * wrapper itself. initCopy transfers the wrapped settings plus key, name, source and site number
 * onto another data object. The equals overload, together with stringsEqual, decides whether two
 * definitions carry the same signature settings, treating null and empty text alike.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DESignatureDefinition;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ESignatureDefinition extends Keyed
    implements Serializable {
  public static final String EMAIL_FROM_ADDRESS = "_EMAIL_FROM_ADDRESS_";

  protected ESignatureDefinition(DESignatureDefinition dESignatureDefinition, Server server) {
    super(dESignatureDefinition, server);
    // The data object is kept in a typed field alongside the reference Keyed holds, and the
    // accessors use this field.
    this.dESignatureDefinition = dESignatureDefinition;
  }

  // Custom serialization support
  private void readObject(ObjectInputStream aInputStream) throws
      ClassNotFoundException, IOException {
    aInputStream.defaultReadObject();
  }

  private void writeObject(ObjectOutputStream aOutputStream) throws
      IOException {
    // getInnerData is called for its effect before default serialization; the result is discarded.
    getInnerData();
    aOutputStream.defaultWriteObject();
  }

  // specific properties and methods
  public static String PERFORMERTYPE = "PERFORMER";
  public static String VERIFIERTYPE = "VERIFIER";
  public static String ESIGDIALOG_CUD = "ESIGDIALOG_CUD";
  public static String ESIGDIALOG = "ESIGDIALOG";
  public static String ESIGPANEL = "ESIGPANEL";

  // innerData specific properties and methods
  private DESignatureDefinition dESignatureDefinition;
  /**
   * Kept only on this wrapper and defaulting to true. It is neither copied by initCopy nor
   * compared by equals, but as a non-transient field it is serialized with the object.
   */
  private boolean hasVerifier = true;


  public synchronized int getCommentFormat() {
    return dESignatureDefinition.getCommentFormat();
  }

  public synchronized void setCommentFormat(int commentFormat) {
    this.dESignatureDefinition.setCommentFormat(commentFormat);
  }

  public synchronized long getCommentPackKey() {
    return this.dESignatureDefinition.getCommentPackKey();
  }

  public synchronized void setCommentPackKey(long commentPackKey) {
    this.dESignatureDefinition.setCommentPackKey(commentPackKey);
  }

  public synchronized boolean isCommentRequired() {
    return this.dESignatureDefinition.isCommentRequired();
  }

  public synchronized void setCommentRequired(boolean commentRequired) {
    this.dESignatureDefinition.setCommentRequired(commentRequired);
  }

  public synchronized String getDescription() {
    return this.dESignatureDefinition.getDescription();
  }

  public synchronized void setDescription(String description) {
    this.dESignatureDefinition.setDescription(description);
  }

  public synchronized String getReason() {
    return this.dESignatureDefinition.getReason();
  }

  public synchronized void setReason(String reason) {
    this.dESignatureDefinition.setReason(reason);
  }

  public synchronized boolean isSendEmail() {
    return this.dESignatureDefinition.isSendEmail();
  }

  public synchronized void setSendEmail(boolean sendEmail) {
    this.dESignatureDefinition.setSendEmail(sendEmail);
  }

  public String getClassType(){
	  return null;
  }

  public String toString() {
    // Shows the reason, or an empty string when none is set, so a null reason never prints as
    // "null".
    return getReason() == null ? "" : getReason();
  }

  public synchronized String getDescriptionMessageID() {
    return this.dESignatureDefinition.getDescriptionMessageID();
  }

  public synchronized void setDescriptionMessageID(String descriptionMessageID) {
    this.dESignatureDefinition.setDescriptionMessageID(descriptionMessageID);
  }

  public synchronized long getLocalMessagePack() {
    return this.dESignatureDefinition.getLocalMessagePack();
  }

  public synchronized void setLocalMessagePack(long localMessagePack) {
    this.dESignatureDefinition.setLocalMessagePack(localMessagePack);
  }

  public synchronized String getReasonMessageID() {
    return this.dESignatureDefinition.getReasonMessageID();
  }

  public synchronized void setReasonMessageID(String reasonMessageID) {
    this.dESignatureDefinition.setReasonMessageID(reasonMessageID);
  }

  public synchronized boolean isHasVerifier() {
    return hasVerifier;
  }

  public synchronized void setHasVerifier(boolean hasVerifier) {
    this.hasVerifier = hasVerifier;
  }

  public synchronized short getModificationFlag() {
    return this.dESignatureDefinition.getModificationFlag();
  }

  public synchronized void setModificationFlag(short modificationFlag) {
    this.dESignatureDefinition.setModificationFlag(modificationFlag);
  }

  protected void initCopy(DESignatureDefinition dESigDefinitionCopy) {
    // Key, name, source and site number carry the identity over to the copy. The remaining
    // settings are read through the synchronized getters, one per accessor pair.
    dESigDefinitionCopy.setKey(this.dESignatureDefinition.getKey());
    dESigDefinitionCopy.setName(this.getName());
    dESigDefinitionCopy.setObjectSource(this.dESignatureDefinition.getObjectSource());
    dESigDefinitionCopy.setSiteNumber(this.getSiteNumber());

    dESigDefinitionCopy.setModificationFlag(this.getModificationFlag());

    dESigDefinitionCopy.setCommentRequired(this.isCommentRequired());
    dESigDefinitionCopy.setCommentFormat(this.getCommentFormat());
    dESigDefinitionCopy.setCommentPackKey(this.getCommentPackKey());

    dESigDefinitionCopy.setDescription(this.getDescription());
    dESigDefinitionCopy.setDescriptionMessageID(this.getDescriptionMessageID());
    dESigDefinitionCopy.setLocalMessagePack(this.getLocalMessagePack());

    dESigDefinitionCopy.setReason(this.getReason());
    dESigDefinitionCopy.setReasonMessageID(this.getReasonMessageID());
    dESigDefinitionCopy.setSendEmail(this.isSendEmail());
  }

  // string compare that returns true if both strings
  // are the same or both are null or empty
  public static boolean stringsEqual(String left, String right) {
    // Null and empty count as equal, so stringsEqual(null, "") is true. Otherwise String.equals
    // decides, so stringsEqual("a", null) is false, and whitespace is not trimmed, so
    // stringsEqual("  ", "") is false.
    boolean same = true;
    if (left == null || left.equals("")) {
      same = (right == null || right.equals(""));
    } else {
      same = (left.equals(right));
    }
    return same;
  }

  /*these properties do not matter in comparison:
      CreationCounter
      CreationTime
      Kind
      SiteId
      User
      UserLoginName
      UserName
  */
	
  protected boolean equals(ESignatureDefinition cmpSig) {
    // This overload takes an ESignatureDefinition, so it does not override Object.equals(Object);
    // only calls whose static argument type is ESignatureDefinition reach it.
    if (null == cmpSig) {
      return false;
    }
		boolean same = true;
    // Each && short-circuits, so once a field differs the remaining getters are not called. Text
    // fields go through stringsEqual so null and empty match, while numeric and boolean fields
    // must match exactly. Key, name and site number are not compared.
    same = same && (this.getModificationFlag() == cmpSig.getModificationFlag());
    same = same && (this.isCommentRequired() == cmpSig.isCommentRequired());
    same = same && (this.getCommentFormat() == cmpSig.getCommentFormat());
    same = same && (this.getCommentPackKey() == cmpSig.getCommentPackKey());
    same = same && (stringsEqual(this.getDescription(), cmpSig.getDescription()));
    same = same && (stringsEqual(this.getDescriptionMessageID(), cmpSig.getDescriptionMessageID()));
    same = same && (this.getLocalMessagePack() == cmpSig.getLocalMessagePack());
    same = same && (stringsEqual(this.getReason(), cmpSig.getReason()));
    same = same && (stringsEqual(this.getReasonMessageID(), cmpSig.getReasonMessageID()));
    same = same && (this.isSendEmail() == cmpSig.isSendEmail());
    return same;
  }
}
