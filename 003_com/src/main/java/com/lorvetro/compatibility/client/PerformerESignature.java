package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.ui.Time;

import java.io.Serializable;

/**
 * The performer signature given in an electronic signature dialog: who signed, when, for what
 * reason and with which comment, and the transaction the signature was recorded under.
 * The dialog fills it and hands it to the script that asked for the signature.
 */
public class PerformerESignature implements Serializable {

    /**
     * Serialization also writes the User and Time held here, so any value set in them must itself
     * be serializable.
     */
    private User user;
    private String reason;
    private String description;
    private String comment;
    private Time date;
    private Long trxKey;

    /**
     * All fields start null until set, and no setter checks its argument, so any getter may return
     * null.
     */
    public PerformerESignature() {
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Time getDate() {
        return date;
    }

    public void setDate(Time date) {
        this.date = date;
    }

    /**
     * @return the key of the transaction the signature was recorded under, or null
     */
    public Long getTrxKey() {
        return trxKey;
    }

    public void setTrxKey(Long trxKey) {
        this.trxKey = trxKey;
    }
}
