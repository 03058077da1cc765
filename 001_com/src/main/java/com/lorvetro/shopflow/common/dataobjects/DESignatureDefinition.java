/*
 * Holds the settings of an electronic signature definition as a JAXB-mapped value object: a
 * comment format, pack key and required flag, a description and a reason each paired with a
 * message id, a local message pack key and an e-mail flag. Each accessor only stores or returns
 * its own field.
 */
package com.lorvetro.shopflow.common.dataobjects;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Base of the electronic signature definitions of an access privilege.
 */
@XmlRootElement
@XmlType(name = "DESignatureDefinition", namespace = "dataobjects.common.shopflow.lorvetro.com")
public class DESignatureDefinition extends DKeyed {

    /**
     * An int code that reads 0 until set; no range is checked.
     */
    private int commentFormat;
    private long commentPackKey;
    /**
     * Defaults to false; nothing here checks that a comment exists when it is true.
     */
    private boolean commentRequired;
    /**
     * Text and message id are kept side by side for both description and reason; the setters do
     * not derive one from the other, so both must be set if both are to be used.
     */
    private String description;
    private String descriptionMessageID;
    private long localMessagePack;
    private String reason;
    private String reasonMessageID;
    private boolean sendEmail;

    public int getCommentFormat() {
        return commentFormat;
    }

    public void setCommentFormat(int commentFormat) {
        this.commentFormat = commentFormat;
    }

    public long getCommentPackKey() {
        return commentPackKey;
    }

    public void setCommentPackKey(long commentPackKey) {
        this.commentPackKey = commentPackKey;
    }

    public boolean isCommentRequired() {
        return commentRequired;
    }

    public void setCommentRequired(boolean commentRequired) {
        this.commentRequired = commentRequired;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescriptionMessageID() {
        return descriptionMessageID;
    }

    public void setDescriptionMessageID(String descriptionMessageID) {
        this.descriptionMessageID = descriptionMessageID;
    }

    public long getLocalMessagePack() {
        return localMessagePack;
    }

    public void setLocalMessagePack(long localMessagePack) {
        this.localMessagePack = localMessagePack;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReasonMessageID() {
        return reasonMessageID;
    }

    public void setReasonMessageID(String reasonMessageID) {
        this.reasonMessageID = reasonMessageID;
    }

    public boolean isSendEmail() {
        return sendEmail;
    }

    public void setSendEmail(boolean sendEmail) {
        this.sendEmail = sendEmail;
    }
}
