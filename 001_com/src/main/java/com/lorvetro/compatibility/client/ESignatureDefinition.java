/*
 * Wraps a DESignatureDefinition data object as a keyed client object for an electronic signature
 * definition. Most getters and setters read or write the wrapped object directly under the
 * instance lock, while hasVerifier lives only on this wrapper. initCopy copies identity and
 * definition fields into another data object, and equals(ESignatureDefinition) compares only the
 * definition fields, treating null and empty strings alike through stringsEqual. On serialization,
 * getInnerData is called before the default write.
 */
package com.lorvetro.compatibility.client;

import com.lorvetro.shopflow.common.dataobjects.DESignatureDefinition;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 
 * This is the client side class responsible for an electronic signature definition.
 **/
public class ESignatureDefinition extends com.lorvetro.compatibility.client.Keyed implements Serializable {
public static final String EMAIL_FROM_ADDRESS = "_EMAIL_FROM_ADDRESS_";
/**
 * Held only on this wrapper, not in the data object, so initCopy does not carry it to a copy and
 * equals does not compare it; it is a plain field, so it is written and read with the default
 * serialization.
 */
private boolean hasVerifier=true;

/**
 * @param aInputStream java.io.ObjectInputStream
 */
private void readObject(ObjectInputStream aInputStream) throws ClassNotFoundException, IOException {
	//always perform the default de-serialization first
	aInputStream.defaultReadObject();
}
/**
 * @param aOutputStream java.io.ObjectOutputStream
 */
private void writeObject(ObjectOutputStream aOutputStream) throws IOException {
	// The return value is discarded; the call is made only for whatever it does before the fields
	// are written, and it must come before defaultWriteObject for that to reach the stream.
	getInnerData();
	aOutputStream.defaultWriteObject();
}

	public static String PERFORMERTYPE = "PERFORMER";
	public static String VERIFIERTYPE = "VERIFIER";
	public static String ESIGDIALOG_CUD = "ESIGDIALOG_CUD";
	public static String ESIGDIALOG = "ESIGDIALOG";
	public static String ESIGPANEL = "ESIGPANEL";

	private DESignatureDefinition dESignatureDefinition;

protected ESignatureDefinition(DESignatureDefinition dSignatureDefinition, Server mesServer) {
	super(dSignatureDefinition, mesServer);
	// The same data object is passed to the superclass and kept here; every accessor in this class
	// goes through this local reference.
	dESignatureDefinition = dSignatureDefinition;
}
public synchronized int getCommentFormat() {return dESignatureDefinition.getCommentFormat();}
public synchronized void setCommentFormat(int commentFormat) {dESignatureDefinition.setCommentFormat(commentFormat);} 

public synchronized long getCommentPackKey() {return dESignatureDefinition.getCommentPackKey();}
public synchronized void setCommentPackKey(long commentPackKey) {dESignatureDefinition.setCommentPackKey(commentPackKey);} 

public synchronized boolean isCommentRequired() {return dESignatureDefinition.isCommentRequired();}
public synchronized void setCommentRequired(boolean commentRequired) {dESignatureDefinition.setCommentRequired(commentRequired);} 

public synchronized String getDescription() {return dESignatureDefinition.getDescription();}
public synchronized void setDescription(String description) {dESignatureDefinition.setDescription(description);} 

public synchronized String getReason() {return dESignatureDefinition.getReason();}
public synchronized void setReason(String reason) {dESignatureDefinition.setReason(reason);} 

public synchronized boolean isSendEmail() {return dESignatureDefinition.isSendEmail();}
public synchronized void setSendEmail(boolean sendEmail) {dESignatureDefinition.setSendEmail(sendEmail);} 

public String getClassType() {
	return null;
}
/**
 * A null reason gives an empty string rather than "null", so display code always gets text.
 */
public String toString() {
	return (getReason() == null ? "" : getReason());
}

public synchronized String getDescriptionMessageID() {return dESignatureDefinition.getDescriptionMessageID();}
public synchronized void setDescriptionMessageID(String descriptionMessageID) {dESignatureDefinition.setDescriptionMessageID(descriptionMessageID);} 

public synchronized long getLocalMessagePack() {return dESignatureDefinition.getLocalMessagePack();}
public synchronized void setLocalMessagePack(long localMessagePack) {dESignatureDefinition.setLocalMessagePack(localMessagePack);} 

public synchronized String getReasonMessageID() {return dESignatureDefinition.getReasonMessageID();}
public synchronized void setReasonMessageID(String reasonMessageID) {dESignatureDefinition.setReasonMessageID(reasonMessageID);} 

public synchronized boolean isHasVerifier() {
	return hasVerifier;
}
public synchronized void setHasVerifier(boolean hasVerifier) {
	this.hasVerifier = hasVerifier;
}
public synchronized short getModificationFlag() {return dESignatureDefinition.getModificationFlag();}
public synchronized void setModificationFlag(short valueModificationFlag) {dESignatureDefinition.setModificationFlag(valueModificationFlag);} 

/**
 * Fills a caller-supplied data object: key and object source are read straight from the wrapped
 * object, while name and site number come through the inherited getters.
 */
protected void initCopy(DESignatureDefinition dESigDefinitionCopy) {
	dESigDefinitionCopy.setKey(dESignatureDefinition.getKey());
	dESigDefinitionCopy.setName(getName());
	dESigDefinitionCopy.setObjectSource(dESignatureDefinition.getObjectSource());
	dESigDefinitionCopy.setSiteNumber(getSiteNumber());

	dESigDefinitionCopy.setModificationFlag(getModificationFlag());
	dESigDefinitionCopy.setCommentRequired(isCommentRequired());
	dESigDefinitionCopy.setCommentFormat(getCommentFormat());
	dESigDefinitionCopy.setCommentPackKey(getCommentPackKey());
	dESigDefinitionCopy.setDescription(getDescription());
	dESigDefinitionCopy.setDescriptionMessageID(getDescriptionMessageID());
	dESigDefinitionCopy.setLocalMessagePack(getLocalMessagePack());
	dESigDefinitionCopy.setReason(getReason());
	dESigDefinitionCopy.setReasonMessageID(getReasonMessageID());
	dESigDefinitionCopy.setSendEmail(isSendEmail());
}

// null and empty strings are treated as equal
public static boolean stringsEqual(String s1, String s2) {
	// Worked cases: (null, "") gives true through the first branch; ("", "a") gives false; ("a",
	// null) gives false, since "a".equals(null) is false; ("a", "a") gives true.
	boolean retval = true;	// equal to start with
	
	if (s1 == null || s1.equals(""))
		retval = (s2 == null || s2.equals(""));
	else
		retval = s1.equals(s2);
		
	return retval;
}

/**
 * This overloads rather than overrides Object.equals, so collections and any caller holding an
 * Object reference will not use it. Each check is chained with &&, so comparison stops at the
 * first difference; key, name, site number and hasVerifier are never compared.
 */
protected boolean equals(ESignatureDefinition otherSig) {
	if (otherSig == null) return false;
	
	boolean len = true;

	len = (len && (this.getModificationFlag() == otherSig.getModificationFlag()));
	len = (len && (this.isCommentRequired() == otherSig.isCommentRequired()));
	len = (len && (this.getCommentFormat() == otherSig.getCommentFormat()));
	len = (len && (this.getCommentPackKey() == otherSig.getCommentPackKey()));
	len = (len && stringsEqual(this.getDescription(), otherSig.getDescription()));
	len = (len && stringsEqual(this.getDescriptionMessageID(), otherSig.getDescriptionMessageID()));
	len = (len && (this.getLocalMessagePack() == otherSig.getLocalMessagePack()));
	len = (len && stringsEqual(this.getReason(), otherSig.getReason()));
	len = (len && stringsEqual(this.getReasonMessageID(), otherSig.getReasonMessageID()));
	len = (len && (this.isSendEmail() == otherSig.isSendEmail()));

	return len;
}

}
