package com.lorvetro.compatibility.pnuts;

import com.lorvetro.compatibility.ui.ComboBox;
import com.lorvetro.compatibility.ui.Edit;
import com.lorvetro.compatibility.ui.FlatButton;
import com.lorvetro.compatibility.ui.FlatLabel;
import com.lorvetro.compatibility.ui.Time;

import java.util.Vector;

/**
 * Holds the widgets and state of a two-person electronic signature form: one set of fields for the
 * performer and a parallel set, suffixed "V", for the verifier. Every member is exposed through a
 * plain getter and setter with no checks, so callers may replace any widget.
 */
public class ESignatureThinComponent {
	/**
	 * Each label comes in pairs, such as labelPrivilege and labelPrivilege2, and each pair has a
	 * "V" twin for the verifier; the fields are created eagerly, so no getter returns null unless
	 * a setter was given null.
	 */
	private com.lorvetro.compatibility.ui.FlatLabel labelPrivilege = new com.lorvetro.compatibility.ui.FlatLabel();
	private com.lorvetro.compatibility.ui.FlatLabel labelPrivilege2 = new com.lorvetro.compatibility.ui.FlatLabel();
	private com.lorvetro.compatibility.ui.FlatLabel labelDescription = new com.lorvetro.compatibility.ui.FlatLabel();
	private com.lorvetro.compatibility.ui.FlatLabel labelDescription2 = new com.lorvetro.compatibility.ui.FlatLabel();
	private com.lorvetro.compatibility.ui.FlatLabel labelReason = new com.lorvetro.compatibility.ui.FlatLabel();
	private com.lorvetro.compatibility.ui.FlatLabel labelReason2 = new com.lorvetro.compatibility.ui.FlatLabel();
	private com.lorvetro.compatibility.ui.FlatLabel labelUserName = new com.lorvetro.compatibility.ui.FlatLabel();
	private com.lorvetro.compatibility.ui.FlatLabel labelUserName2 = new com.lorvetro.compatibility.ui.FlatLabel();
	private com.lorvetro.compatibility.ui.Edit editUserName = new com.lorvetro.compatibility.ui.Edit();
	private com.lorvetro.compatibility.ui.FlatLabel labelPassword = new com.lorvetro.compatibility.ui.FlatLabel();
	/**
	 * The doubled semicolon is an empty declaration and has no effect.
	 */
	private com.lorvetro.compatibility.ui.Edit editPassword = new com.lorvetro.compatibility.ui.Edit();;
	private com.lorvetro.compatibility.ui.FlatLabel labelComment = new com.lorvetro.compatibility.ui.FlatLabel();
	private com.lorvetro.compatibility.ui.FlatLabel labelComment2 = new com.lorvetro.compatibility.ui.FlatLabel();
	private com.lorvetro.compatibility.ui.Edit textCommentPerformer = new com.lorvetro.compatibility.ui.Edit();
	/**
	 * The performer's comment can be entered either as free text in textCommentPerformer or
	 * through this combo box; it is built with the flag true, the same as its verifier twin.
	 */
	private com.lorvetro.compatibility.ui.ComboBox cmbCommentPerformer = new com.lorvetro.compatibility.ui.ComboBox(true);
	private com.lorvetro.compatibility.ui.FlatLabel labelSigned = new com.lorvetro.compatibility.ui.FlatLabel();
	private com.lorvetro.compatibility.ui.FlatLabel labelSigned2 = new com.lorvetro.compatibility.ui.FlatLabel();
	private com.lorvetro.compatibility.ui.FlatButton btnOK = new com.lorvetro.compatibility.ui.FlatButton();
	private com.lorvetro.compatibility.ui.FlatButton btnCancel = new com.lorvetro.compatibility.ui.FlatButton();
	private com.lorvetro.compatibility.ui.FlatLabel labelPrivilegeV = new com.lorvetro.compatibility.ui.FlatLabel();
	private com.lorvetro.compatibility.ui.FlatLabel labelPrivilege2V = new com.lorvetro.compatibility.ui.FlatLabel();
	private com.lorvetro.compatibility.ui.FlatLabel labelDescriptionV = new com.lorvetro.compatibility.ui.FlatLabel();
	private com.lorvetro.compatibility.ui.FlatLabel labelDescription2V = new com.lorvetro.compatibility.ui.FlatLabel();
	private com.lorvetro.compatibility.ui.FlatLabel labelReasonV = new com.lorvetro.compatibility.ui.FlatLabel();
	private com.lorvetro.compatibility.ui.FlatLabel labelReason2V = new com.lorvetro.compatibility.ui.FlatLabel();
	private com.lorvetro.compatibility.ui.FlatLabel labelUserNameV = new com.lorvetro.compatibility.ui.FlatLabel();
	private com.lorvetro.compatibility.ui.FlatLabel labelUserName2V = new com.lorvetro.compatibility.ui.FlatLabel();
	private com.lorvetro.compatibility.ui.Edit editUserNameV = new com.lorvetro.compatibility.ui.Edit();
	private com.lorvetro.compatibility.ui.FlatLabel labelPasswordV = new com.lorvetro.compatibility.ui.FlatLabel();
	private com.lorvetro.compatibility.ui.Edit editPasswordV = new com.lorvetro.compatibility.ui.Edit();;
	private com.lorvetro.compatibility.ui.FlatLabel labelCommentV = new com.lorvetro.compatibility.ui.FlatLabel();
	private com.lorvetro.compatibility.ui.FlatLabel labelComment2V = new com.lorvetro.compatibility.ui.FlatLabel();
	private com.lorvetro.compatibility.ui.Edit textCommentVerifier = new com.lorvetro.compatibility.ui.Edit();
	/**
	 * Verifier counterpart of cmbCommentPerformer, built with the same true flag.
	 */
	private com.lorvetro.compatibility.ui.ComboBox cmbCommentVerifier = new com.lorvetro.compatibility.ui.ComboBox(true);
	private com.lorvetro.compatibility.ui.FlatLabel labelSignedV = new com.lorvetro.compatibility.ui.FlatLabel();
	private com.lorvetro.compatibility.ui.FlatLabel labelSigned2V = new com.lorvetro.compatibility.ui.FlatLabel();
	private com.lorvetro.compatibility.ui.FlatButton btnOKV = new com.lorvetro.compatibility.ui.FlatButton();
	private com.lorvetro.compatibility.ui.FlatButton btnCancelV = new com.lorvetro.compatibility.ui.FlatButton();
	
	/**
	 * Starts as an empty Vector for each side; the setters can replace it with another list,
	 * including null, so readers must not assume it is the original instance.
	 */
	private Vector performerMessages = new Vector();
	private Vector verifierMessages = new Vector();
	/**
	 * Stays 0 until setTrxKey is called.
	 */
	private long trxKey;
	/**
	 * Stays null until setSignatureTime is called.
	 */
	private com.lorvetro.compatibility.ui.Time signatureTime;

	/**
	 * @return Returns the btnCancel.
	 */
	public FlatButton getBtnCancel() {
		return btnCancel;
	}
	/**
	 * @param btnCancel The btnCancel to set.
	 */
	public void setBtnCancel(FlatButton btnCancel) {
		this.btnCancel = btnCancel;
	}
	/**
	 * @return Returns the btnCancelV.
	 */
	public FlatButton getBtnCancelV() {
		return btnCancelV;
	}
	/**
	 * @param btnCancelV The btnCancelV to set.
	 */
	public void setBtnCancelV(FlatButton btnCancelV) {
		this.btnCancelV = btnCancelV;
	}
	/**
	 * @return Returns the cmbCommentPerformer.
	 */
	public ComboBox getCmbCommentPerformer() {
		return cmbCommentPerformer;
	}
	/**
	 * @param cmbCommentPerformer The cmbCommentPerformer to set.
	 */
	public void setCmbCommentPerformer(ComboBox cmbCommentPerformer) {
		this.cmbCommentPerformer = cmbCommentPerformer;
	}
	/**
	 * @return Returns the cmbCommentVerifier.
	 */
	public ComboBox getCmbCommentVerifier() {
		return cmbCommentVerifier;
	}
	/**
	 * @param cmbCommentVerifier The cmbCommentVerifier to set.
	 */
	public void setCmbCommentVerifier(ComboBox cmbCommentVerifier) {
		this.cmbCommentVerifier = cmbCommentVerifier;
	}
	/**
	 * @return Returns the editPassword.
	 */
	public Edit getEditPassword() {
		return editPassword;
	}
	/**
	 * @param editPassword The editPassword to set.
	 */
	public void setEditPassword(Edit editPassword) {
		this.editPassword = editPassword;
	}
	/**
	 * @return Returns the editPasswordV.
	 */
	public Edit getEditPasswordV() {
		return editPasswordV;
	}
	/**
	 * @param editPasswordV The editPasswordV to set.
	 */
	public void setEditPasswordV(Edit editPasswordV) {
		this.editPasswordV = editPasswordV;
	}
	/**
	 * @return Returns the editUserName.
	 */
	public Edit getEditUserName() {
		return editUserName;
	}
	/**
	 * @param editUserName The editUserName to set.
	 */
	public void setEditUserName(Edit editUserName) {
		this.editUserName = editUserName;
	}
	/**
	 * @return Returns the editUserNameV.
	 */
	public Edit getEditUserNameV() {
		return editUserNameV;
	}
	/**
	 * @param editUserNameV The editUserNameV to set.
	 */
	public void setEditUserNameV(Edit editUserNameV) {
		this.editUserNameV = editUserNameV;
	}
	/**
	 * @return Returns the labelComment.
	 */
	public FlatLabel getLabelComment() {
		return labelComment;
	}
	/**
	 * @param labelComment The labelComment to set.
	 */
	public void setLabelComment(FlatLabel labelComment) {
		this.labelComment = labelComment;
	}
	/**
	 * @return Returns the labelComment2.
	 */
	public FlatLabel getLabelComment2() {
		return labelComment2;
	}
	/**
	 * @param labelComment2 The labelComment2 to set.
	 */
	public void setLabelComment2(FlatLabel labelComment2) {
		this.labelComment2 = labelComment2;
	}
	/**
	 * @return Returns the labelComment2V.
	 */
	public FlatLabel getLabelComment2V() {
		return labelComment2V;
	}
	/**
	 * @param labelComment2V The labelComment2V to set.
	 */
	public void setLabelComment2V(FlatLabel labelComment2V) {
		this.labelComment2V = labelComment2V;
	}
	/**
	 * @return Returns the labelCommentV.
	 */
	public FlatLabel getLabelCommentV() {
		return labelCommentV;
	}
	/**
	 * @param labelCommentV The labelCommentV to set.
	 */
	public void setLabelCommentV(FlatLabel labelCommentV) {
		this.labelCommentV = labelCommentV;
	}
	/**
	 * @return Returns the labelDescription.
	 */
	public FlatLabel getLabelDescription() {
		return labelDescription;
	}
	/**
	 * @param labelDescription The labelDescription to set.
	 */
	public void setLabelDescription(FlatLabel labelDescription) {
		this.labelDescription = labelDescription;
	}
	/**
	 * @return Returns the labelDescription2.
	 */
	public FlatLabel getLabelDescription2() {
		return labelDescription2;
	}
	/**
	 * @param labelDescription2 The labelDescription2 to set.
	 */
	public void setLabelDescription2(FlatLabel labelDescription2) {
		this.labelDescription2 = labelDescription2;
	}
	/**
	 * @return Returns the labelDescription2V.
	 */
	public FlatLabel getLabelDescription2V() {
		return labelDescription2V;
	}
	/**
	 * @param labelDescription2V The labelDescription2V to set.
	 */
	public void setLabelDescription2V(FlatLabel labelDescription2V) {
		this.labelDescription2V = labelDescription2V;
	}
	/**
	 * @return Returns the labelDescriptionV.
	 */
	public FlatLabel getLabelDescriptionV() {
		return labelDescriptionV;
	}
	/**
	 * @param labelDescriptionV The labelDescriptionV to set.
	 */
	public void setLabelDescriptionV(FlatLabel labelDescriptionV) {
		this.labelDescriptionV = labelDescriptionV;
	}
	/**
	 * @return Returns the labelPassword.
	 */
	public FlatLabel getLabelPassword() {
		return labelPassword;
	}
	/**
	 * @param labelPassword The labelPassword to set.
	 */
	public void setLabelPassword(FlatLabel labelPassword) {
		this.labelPassword = labelPassword;
	}
	/**
	 * @return Returns the labelPasswordV.
	 */
	public FlatLabel getLabelPasswordV() {
		return labelPasswordV;
	}
	/**
	 * @param labelPasswordV The labelPasswordV to set.
	 */
	public void setLabelPasswordV(FlatLabel labelPasswordV) {
		this.labelPasswordV = labelPasswordV;
	}
	/**
	 * @return Returns the labelPrivilege.
	 */
	public FlatLabel getLabelPrivilege() {
		return labelPrivilege;
	}
	/**
	 * @param labelPrivilege The labelPrivilege to set.
	 */
	public void setLabelPrivilege(FlatLabel labelPrivilege) {
		this.labelPrivilege = labelPrivilege;
	}
	/**
	 * @return Returns the labelPrivilege2.
	 */
	public FlatLabel getLabelPrivilege2() {
		return labelPrivilege2;
	}
	/**
	 * @param labelPrivilege2 The labelPrivilege2 to set.
	 */
	public void setLabelPrivilege2(FlatLabel labelPrivilege2) {
		this.labelPrivilege2 = labelPrivilege2;
	}
	/**
	 * @return Returns the labelPrivilege2V.
	 */
	public FlatLabel getLabelPrivilege2V() {
		return labelPrivilege2V;
	}
	/**
	 * @param labelPrivilege2V The labelPrivilege2V to set.
	 */
	public void setLabelPrivilege2V(FlatLabel labelPrivilege2V) {
		this.labelPrivilege2V = labelPrivilege2V;
	}
	/**
	 * @return Returns the labelPrivilegeV.
	 */
	public FlatLabel getLabelPrivilegeV() {
		return labelPrivilegeV;
	}
	/**
	 * @param labelPrivilegeV The labelPrivilegeV to set.
	 */
	public void setLabelPrivilegeV(FlatLabel labelPrivilegeV) {
		this.labelPrivilegeV = labelPrivilegeV;
	}
	/**
	 * @return Returns the labelReason.
	 */
	public FlatLabel getLabelReason() {
		return labelReason;
	}
	/**
	 * @param labelReason The labelReason to set.
	 */
	public void setLabelReason(FlatLabel labelReason) {
		this.labelReason = labelReason;
	}
	/**
	 * @return Returns the labelReason2.
	 */
	public FlatLabel getLabelReason2() {
		return labelReason2;
	}
	/**
	 * @param labelReason2 The labelReason2 to set.
	 */
	public void setLabelReason2(FlatLabel labelReason2) {
		this.labelReason2 = labelReason2;
	}
	/**
	 * @return Returns the labelReason2V.
	 */
	public FlatLabel getLabelReason2V() {
		return labelReason2V;
	}
	/**
	 * @param labelReason2V The labelReason2V to set.
	 */
	public void setLabelReason2V(FlatLabel labelReason2V) {
		this.labelReason2V = labelReason2V;
	}
	/**
	 * @return Returns the labelReasonV.
	 */
	public FlatLabel getLabelReasonV() {
		return labelReasonV;
	}
	/**
	 * @param labelReasonV The labelReasonV to set.
	 */
	public void setLabelReasonV(FlatLabel labelReasonV) {
		this.labelReasonV = labelReasonV;
	}
	/**
	 * @return Returns the labelSigned.
	 */
	public FlatLabel getLabelSigned() {
		return labelSigned;
	}
	/**
	 * @param labelSigned The labelSigned to set.
	 */
	public void setLabelSigned(FlatLabel labelSigned) {
		this.labelSigned = labelSigned;
	}
	/**
	 * @return Returns the labelSigned2.
	 */
	public FlatLabel getLabelSigned2() {
		return labelSigned2;
	}
	/**
	 * @param labelSigned2 The labelSigned2 to set.
	 */
	public void setLabelSigned2(FlatLabel labelSigned2) {
		this.labelSigned2 = labelSigned2;
	}
	/**
	 * @return Returns the labelSigned2V.
	 */
	public FlatLabel getLabelSigned2V() {
		return labelSigned2V;
	}
	/**
	 * @param labelSigned2V The labelSigned2V to set.
	 */
	public void setLabelSigned2V(FlatLabel labelSigned2V) {
		this.labelSigned2V = labelSigned2V;
	}
	/**
	 * @return Returns the labelSignedV.
	 */
	public FlatLabel getLabelSignedV() {
		return labelSignedV;
	}
	/**
	 * @param labelSignedV The labelSignedV to set.
	 */
	public void setLabelSignedV(FlatLabel labelSignedV) {
		this.labelSignedV = labelSignedV;
	}
	/**
	 * @return Returns the labelUserName.
	 */
	public FlatLabel getLabelUserName() {
		return labelUserName;
	}
	/**
	 * @param labelUserName The labelUserName to set.
	 */
	public void setLabelUserName(FlatLabel labelUserName) {
		this.labelUserName = labelUserName;
	}
	/**
	 * @return Returns the labelUserName2.
	 */
	public FlatLabel getLabelUserName2() {
		return labelUserName2;
	}
	/**
	 * @param labelUserName2 The labelUserName2 to set.
	 */
	public void setLabelUserName2(FlatLabel labelUserName2) {
		this.labelUserName2 = labelUserName2;
	}
	/**
	 * @return Returns the labelUserName2V.
	 */
	public FlatLabel getLabelUserName2V() {
		return labelUserName2V;
	}
	/**
	 * @param labelUserName2V The labelUserName2V to set.
	 */
	public void setLabelUserName2V(FlatLabel labelUserName2V) {
		this.labelUserName2V = labelUserName2V;
	}
	/**
	 * @return Returns the labelUserNameV.
	 */
	public FlatLabel getLabelUserNameV() {
		return labelUserNameV;
	}
	/**
	 * @param labelUserNameV The labelUserNameV to set.
	 */
	public void setLabelUserNameV(FlatLabel labelUserNameV) {
		this.labelUserNameV = labelUserNameV;
	}
	/**
	 * @return Returns the performerMessages.
	 */
	public Vector getPerformerMessages() {
		// Returns the live Vector rather than a copy, so changes made by the caller show up in
		// this component.
		return performerMessages;
	}
	/**
	 * @param performerMessages The performerMessages to set.
	 */
	public void setPerformerMessages(Vector performerMessages) {
		this.performerMessages = performerMessages;
	}
	/**
	 * @return Returns the textCommentPerformer.
	 */
	public Edit getTextCommentPerformer() {
		return textCommentPerformer;
	}
	/**
	 * @param textCommentPerformer The textCommentPerformer to set.
	 */
	public void setTextCommentPerformer(Edit textCommentPerformer) {
		this.textCommentPerformer = textCommentPerformer;
	}
	/**
	 * @return Returns the textCommentVerifier.
	 */
	public Edit getTextCommentVerifier() {
		return textCommentVerifier;
	}
	/**
	 * @param textCommentVerifier The textCommentVerifier to set.
	 */
	public void setTextCommentVerifier(Edit textCommentVerifier) {
		this.textCommentVerifier = textCommentVerifier;
	}
	/**
	 * @return Returns the verifierMessages.
	 */
	public Vector getVerifierMessages() {
		// Returns the live Vector rather than a copy, as with performerMessages.
		return verifierMessages;
	}
	/**
	 * @param verifierMessages The verifierMessages to set.
	 */
	public void setVerifierMessages(Vector verifierMessages) {
		this.verifierMessages = verifierMessages;
	}
	/**
	 * @return Returns the btnOK.
	 */
	public FlatButton getBtnOK() {
		return btnOK;
	}
	/**
	 * @param btnOK The btnOK to set.
	 */
	public void setBtnOK(FlatButton btnOK) {
		this.btnOK = btnOK;
	}
	/**
	 * @return Returns the btnOKV.
	 */
	public FlatButton getBtnOKV() {
		return btnOKV;
	}
	/**
	 * @param btnOKV The btnOKV to set.
	 */
	public void setBtnOKV(FlatButton btnOKV) {
		this.btnOKV = btnOKV;
	}
	/**
	 * @return Returns the trxKey.
	 */
	public long getTrxKey() {
		return trxKey;
	}
	/**
	 * @param trxKey The trxKey to set.
	 */
	public void setTrxKey(long trxKey) {
		this.trxKey = trxKey;
	}
	/**
	 * @return Returns the signatureTime.
	 */
	public Time getSignatureTime() {
		return signatureTime;
	}
	/**
	 * @param signatureTime The signatureTime to set.
	 */
	public void setSignatureTime(Time signatureTime) {
		this.signatureTime = signatureTime;
	}
}
