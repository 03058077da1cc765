package com.lorvetro.compatibility.function;
import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.ESignatureDefinition;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.PerformerESignature;
import com.lorvetro.compatibility.client.Response;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.client.VerifierESignature;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DUserTicket;
import com.lorvetro.shopflow.common.utility.TrxTicketUtils;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import javax.servlet.http.HttpSessionBindingListener;
import pnuts.lang.Context;
import pnuts.lang.PnutsException;

/**
 * Session-scoped form environment that drives the two-step e-signature dialog: a performer signs
 * first, and a verifier signs second when the privilege asks for one.
 */
public class SessionEnvironment extends FormEnvironment implements
		HttpSessionBindingListener, CurrentObjectListener,
		EvaluateScriptEventListener {
	private int timeout = 0;

	protected ESignatureThinComponent eSigThinClient;

	/**
	 * Set from the ReadOnlyTask timer thread and read by the dialog loop; it is not volatile, and
	 * the loop clears it after showing the timeout message.
	 */
	protected boolean isTimeOut = false;

	/**
	 * Message catalog loaded in showSignatureDialog; it stays null if that load fails, and the
	 * dialog loop dereferences it.
	 */
	private DsMessages dsm = null;

	private static Time getlocalCalendar() {
		Calendar cal = Calendar.getInstance();
		return (new Time(cal));
	}

	/**
	 * Loops showing the dialog until it is finished. The dialog result drives each pass: 8 is
	 * performer OK, 9 is verifier OK, 2 is cancel, 10 is confirming a message box, and any other
	 * result ends the loop. On success the result vector holds the performer at index 0 and the
	 * verifier at index 1. Any exception is logged and the partly filled response is returned.
	 */
	protected Response startESigDialogWeb(Form f,
			final AccessPrivilege accessPrivilege, Context context) {

		final Response signRS = new Response();
		com.lorvetro.compatibility.client.Error error = null;
		// Index 0 is filled before index 1 is ever added, so add(1, ...) never falls outside the
		// vector's size.
		Vector resultVector = new Vector(2);
		int cirType = 0;
		boolean cir = true;

		boolean isPasswordExpiration = false;
		boolean isUserInvalid = false;
		boolean isUserRepeat = false;
		boolean isPasswordExpired = false;
		boolean isCheckComment = false;

		String userName = "";
		// Keeps the signature form while a message box takes its place in f; the cirType 10 branch
		// puts it back.
		Form oldForm = null;

		final VerifierESignature verifierSigned = new VerifierESignature();
		final PerformerESignature performerSigned = new PerformerESignature();

		try {
			while (cir) {
				cirType = showAsDialog(f);
				if (cirType == 8) {
					String mstrComment = "";

					// if user set the performer comment with text control, and
					// must enter comment text
					if (accessPrivilege.getPerformedBySignature()
							.getCommentFormat() == 1) {
						mstrComment = eSigThinClient.getTextCommentPerformer()
								.getText().trim();
					}
					// if user set the performer comment with combobox, and must
					// select one of the comment texts
					else if (accessPrivilege.getPerformedBySignature()
							.getCommentFormat() == 2) {
						if (eSigThinClient.getCmbCommentPerformer()
								.getSelectedItem() != null) {
							mstrComment = eSigThinClient
									.getCmbCommentPerformer()
									.getSelectedItem().toString();
						}
					}

					// check if the user is exist, if not, show error messageBox
					if (checkUser(eSigThinClient.getEditUserName().getText())) {

						// if user set the comment required for performer is
						// check, and comment input
						if (checkComment(accessPrivilege
								.getPerformedBySignature().isCommentRequired(),
								mstrComment)) {

							Time performerCalendar = getlocalCalendar();
							Object rs = null;

							// The performer time is taken before validation, so the stored date is
							// the moment of submission, not the moment the response came back.
							rs = (Response) validatePerformer(eSigThinClient
									.getEditUserName().getText(),

									eSigThinClient.getEditPassword().getText(),

									mstrComment, eSigThinClient
											.getLabelReason2().getText(),
									accessPrivilege, context, performerCalendar);

							if (((Response) rs).isError()) {
								// if the performer signature and username had
								// error, reshowed the performer signature
								// form, and really show the error
								checkAndDisplayResponse("validate Performer",
										null, (Response) rs);
								// Shows the dialog again with the same form so the performer can
								// retry.
								continue;
							} else {
								performerSigned.setUser(getSignedUser(eSigThinClient.getEditUserName().getText()));
								performerSigned.setReason(accessPrivilege
										.getPerformedBySignature().getReason());
								performerSigned.setDescription(accessPrivilege
										.getPerformedBySignature()
										.getDescription());
								performerSigned.setComment(mstrComment);
								performerSigned.setDate(performerCalendar);
								performerSigned.setTrxKey(eSigThinClient.getTrxKey());
								// On a retry after the verifier step was opened, add(0, ...)
								// inserts ahead of the older entry instead of replacing it.
								resultVector.add(0, performerSigned);
								signRS.setResult(resultVector);

								if (accessPrivilege.getPerformedBySignature()
										.isSendEmail()) {
									String fromEmail = "";
									String toEmail = "";
									String[] args = {
											"Performer",
											eSigThinClient.getEditUserName()
													.getText() };
									try {

										fromEmail = (String) this
												.getProperty("_EMAIL_FROM_ADDRESS_");

										// get the operator's email
										toEmail = server
												.getUserManager()
												.getCurrentUser().getEmail();

									} catch (Exception ex) {
										// A failed lookup leaves toEmail empty, so the email is
										// skipped but the signature still stands.
										EventLog
												.logException(
														ex,
														this,
														"startESigDialogWeb(): SessionId: "
																+ sessionIdStr);
									}
									if (toEmail != null
											&& !toEmail.equals("")) {

										String eMailMessage = "";
										eMailMessage = dsm.getValue("8034");

										if (eMailMessage != null)
											eMailMessage = MessageFormat.format(
													eMailMessage, args);
										// Mail is sent under the operator privilege, not the
										// privilege being signed for.
										AccessPrivilege ap = (AccessPrivilege) server
												.getAccessPrivilegeManager()
												.getObject(
														"OperatorPrivilege");

										server.getUtilityManager()
												.sendEmail(fromEmail, toEmail,
														null, null,
														"Notify for ESignature",
														eMailMessage, false,
														null, ap);
									}
								}

								// after the performer signature is accepted,
								// show the verifier signature dialog
								if (accessPrivilege.getVerifiedBySignature() != null) {
									// Builds the form again with an empty mode, not "FIRST", and
									// turns off the performer buttons so that only the verifier
									// half can be used.
									f = null;
									f = createSigForm(
											accessPrivilege, context,
											"");

									eSigThinClient.getBtnOK().setEnabled(false);
									eSigThinClient.getBtnCancel().setEnabled(
											false);
									setESigChildrenEnabled(
											ESignatureDefinition.VERIFIERTYPE,
											true);

									// if the interval of time of signature is
									// set a value, then start a thread to
									// control the time
									if (accessPrivilege
											.getVerifiedBySignature()
											.getTimeInterval() != -1) {
										// The timer only sets isTimeOut once the interval (in
										// seconds, times 1000 for milliseconds) has passed. The
										// next verifier OK then shows the timeout message instead
										// of validating. A value of -1 means there is no limit.
										// The Timer thread is not a daemon and is never cancelled.
										Timer timer = new Timer();
										timer.schedule(
												new ReadOnlyTask(),
												accessPrivilege
														.getVerifiedBySignature()
														.getTimeInterval() * 1000);
									}
									continue;
								} else {
									cir = false;
								}
							}
						}
						// if the check of comment is error,
						else {
							String mstrCommentMessage = dsm.getValue("8118");

							String[] args = { "performer" };
							if (mstrCommentMessage != null) {
								mstrCommentMessage = MessageFormat.format(
										mstrCommentMessage, args);
							}
							oldForm = null;
							oldForm = f;
							f = null;
							f = createSigMsgForm(mstrCommentMessage);
							isCheckComment = true;
							continue;
						}

					} else {
						// if the user is not exist, then show information
						String msgUserExist = dsm.getValue("0275");
						oldForm = null;
						oldForm = f;
						f = null;

						f = createSigMsgForm(msgUserExist);
						isUserInvalid = true;
						continue;

					}

				} else if (cirType == 9) {
					
					// A timeout that arrives while the verifier is typing is noticed only when OK
					// is pressed.
					if (!(isTimeOut)) {
						// if the verifier's name is the same of the
						// performers, then show the error messageBox

						String performerUserName = server.getUserManager().getCurrentUser().getName();
						userName = eSigThinClient.getEditUserNameV().getText();

						if (performerUserName != null
								&& performerUserName.equals(userName)) {

							isUserRepeat = true;

							String msgVerifierUser = dsm.getValue("8035");
							oldForm = null;
							oldForm = f;
							f = null;
							f = createSigMsgForm(msgVerifierUser);
							continue;
						}

						// if user set the verifier comment with text control,
						// and must enter comment text
						String mstrComment = "";
						if (accessPrivilege.getVerifiedBySignature()
								.getCommentFormat() == 1) {
							mstrComment = eSigThinClient
									.getTextCommentVerifier().getText().trim();
						}

						// if user set the verifier comment with combobox, and
						// must select one of the comment texts
						else if (accessPrivilege.getVerifiedBySignature()
								.getCommentFormat() == 2) {
							if (eSigThinClient.getCmbCommentVerifier()
									.getSelectedItem() != null) {
								mstrComment = eSigThinClient
										.getCmbCommentVerifier()
										.getSelectedItem().toString();

							}

						}

						// check if the user is exist,if not, show error
						// messageBox

						if (checkUser(eSigThinClient.getEditUserNameV()
								.getText())) {

							// check that the user's password has not expired
							isPasswordExpiration = checkPasswordExpiration(eSigThinClient
									.getEditUserNameV().getText());
							// True means the password has not expired; checkPasswordExpiration
							// returns false when the expiration time is before now.
							if (isPasswordExpiration) {

								// if user set the verifer comment msg required
								// for verifier check, and the user didn't input
								if (checkComment(accessPrivilege
										.getVerifiedBySignature()
										.isCommentRequired(), mstrComment)) {

									Time verifierCalendar = getlocalCalendar();
									Object rs2 = null;

									rs2 = (Response) validateVerifier(
											eSigThinClient.getEditUserNameV()
													.getText(),
											eSigThinClient.getEditPasswordV()
													.getText().toString(),
											mstrComment, eSigThinClient
													.getLabelReason2V()
													.getText(),
											accessPrivilege, context,
											verifierCalendar);

									if (((Response) rs2).isError()) {
										checkAndDisplayResponse(
												"validate Verifier", null,
												(Response) rs2);
										continue;
									} else {

										verifierSigned
												.setUser(
														getSignedUser(
																eSigThinClient
																		.getEditUserNameV()
																		.getText()));
										verifierSigned
												.setReason(accessPrivilege
														.getVerifiedBySignature()
														.getReason());
										verifierSigned
												.setDescription(accessPrivilege
														.getVerifiedBySignature()
														.getDescription());
										verifierSigned.setComment(mstrComment);
										verifierSigned
												.setDate(verifierCalendar);
										verifierSigned.setTrxKey(eSigThinClient.getTrxKey());
										// Requires index 0 to be filled already, which only
										// happens once the performer step has succeeded.
										resultVector.add(1, verifierSigned);

										signRS.setResult(resultVector);

										if (accessPrivilege
												.getVerifiedBySignature()
												.isSendEmail()) {
											String fromEmail = "";
											String toEmail = "";
											String eMailMessage = "";

											String[] args = {
													"Verifier",
													eSigThinClient
															.getEditUserNameV()
															.getText() };
											eMailMessage = dsm.getValue("8034");

											if (eMailMessage != null)
												eMailMessage = MessageFormat
														.format(eMailMessage,
																args);
											try {
												fromEmail = (String) this
														.getProperty("_EMAIL_FROM_ADDRESS_");

												// The verifier email goes to the verifying user,
												// while the performer email goes to the session
												// user.
												toEmail = ((User) server
														.getUserManager()
														.getObject(
																eSigThinClient
																		.getEditUserNameV()
																		.getText()))
														.getEmail();
											} catch (Exception ex) {
												EventLog
														.logException(
																ex,
																this,
																"startESigDialogWeb(): SessionId: "
																		+ sessionIdStr);
											}
											if (toEmail != null
													&& !toEmail.equals("")) {

												AccessPrivilege ap = (AccessPrivilege) server
														.getAccessPrivilegeManager()
														.getObject(
																"OperatorPrivilege");

												server.getUtilityManager()
														.sendEmail(fromEmail,
																toEmail, null,
																null,
																"Notify for ESignature",
																eMailMessage,
																false, null, ap);
											}
										}
										cir = false;
									}
								}

								// if the comment value was left emply
								else {
									String mstrCommentMessage = dsm
											.getValue("8118");

									String[] args = { "verifier" };
									if (mstrCommentMessage != null) {
										mstrCommentMessage = MessageFormat
												.format(mstrCommentMessage, args);
									}
									oldForm = null;
									oldForm = f;
									f = null;
									f = createSigMsgForm(mstrCommentMessage);
									isCheckComment = true;
									continue;
								}
							} else {
								// An expired verifier password shows a message box; confirming it
								// clears the verifier user name and password.
								String msgPWModify = dsm.getValue("0262");
								oldForm = null;
								oldForm = f;
								f = null;

								f = createSigMsgForm(msgPWModify);

								// the verifier fields are cleared once the
								// message is confirmed
								isPasswordExpired = true;
								continue;
							}
						} else {
							// if the user is not exist, then show information
							String msgUserInvalid = dsm.getValue("0275");
							oldForm = null;
							oldForm = f;
							f = null;
							f = createSigMsgForm(msgUserInvalid);
							isUserInvalid = true;
							continue;

						}

					} else 
					{
						// the verifier's time limit has passed: show the
						// timeout message and reset the flag
						f = null;
						String msgVerifierUser = dsm.getValue("0124");

						f = createSigMsgForm(msgVerifierUser);
						isTimeOut = false;
						continue;
					}

				} else if (cirType == 2) {

					// if user click the cancel button in the signature dialog,
					// should show the cancel message information
					String mstrCancelMessage = dsm.getValue("8120");

					// The second argument names which step was cancelled. An empty result vector
					// means the performer had not signed yet, so the cancel happened in the first
					// step.
					String[] args = { "canceled", "" };
					if (resultVector.isEmpty()) {
						args[1] = "performer";
					} else {
						args[1] = "second";
					}
					if (mstrCancelMessage != null) {
						mstrCancelMessage = MessageFormat.format(
								mstrCancelMessage, args);
					}
					error = new com.lorvetro.compatibility.client.Error("8120",
							args, server);
					signRS.addError(error);

					cir = false;

				} else if (cirType == 10) {

					// Only one flag is set at a time, because each message branch sets its flag
					// and then continues; this branch restores the saved form and clears that
					// flag. If no flag is set, the loop ends.
					if (isUserRepeat) {

						// Keeps the repeated user name so the verifier can see it, but clears the
						// password.
						eSigThinClient.getEditUserNameV().setText(userName);
						eSigThinClient.getEditPasswordV().setText("");
						f = null;
						f = oldForm;
						oldForm = null;
						isUserRepeat = false;
					} else if (isUserInvalid) {
						f = null;
						f = oldForm;
						oldForm = null;
						isUserInvalid = false;
					} else if (isPasswordExpired) {
						eSigThinClient.getEditUserNameV().setText("");
						eSigThinClient.getEditPasswordV().setText("");
						f = null;
						f = oldForm;
						oldForm = null;
						isPasswordExpired = false;
					} else if (isCheckComment) {
						f = null;
						f = oldForm;
						oldForm = null;
						isCheckComment = false;
					} else {
						cir = false;
					}

				} else {
					cir = false;
				}
			}

		} catch (Exception e) {
			EventLog.logException(e, this, "startESigDialogWeb(): SessionId: "
					+ sessionIdStr);
		}

		return signRS;

	}

	/**
	 * Enables or disables every control for one side of the dialog. Any type other than the
	 * performer or verifier type leaves the controls unchanged.
	 */
	protected void setESigChildrenEnabled(String type, final boolean enabled) {
		if (type.equals(ESignatureDefinition.PERFORMERTYPE)) {
			eSigThinClient.getLabelPrivilege().setEnabled(enabled);
			eSigThinClient.getLabelPrivilege2().setEnabled(enabled);
			eSigThinClient.getLabelReason().setEnabled(enabled);
			eSigThinClient.getLabelReason2().setEnabled(enabled);
			eSigThinClient.getLabelDescription().setEnabled(enabled);
			eSigThinClient.getLabelDescription2().setEnabled(enabled);
			eSigThinClient.getLabelUserName().setEnabled(enabled);
			eSigThinClient.getEditUserName().setEnabled(enabled);
			eSigThinClient.getLabelUserName2().setEnabled(enabled);
			eSigThinClient.getLabelPassword().setEnabled(enabled);
			eSigThinClient.getEditPassword().setEnabled(enabled);
			eSigThinClient.getLabelComment().setEnabled(enabled);
			eSigThinClient.getLabelComment2().setEnabled(enabled);
			eSigThinClient.getTextCommentPerformer().setEnabled(enabled);
			eSigThinClient.getCmbCommentPerformer().setEnabled(enabled);
			eSigThinClient.getLabelSigned().setEnabled(enabled);
			eSigThinClient.getLabelSigned2().setEnabled(enabled);
			eSigThinClient.getBtnOK().setEnabled(enabled);
			eSigThinClient.getBtnCancel().setEnabled(enabled);
		} else if (type.equals(ESignatureDefinition.VERIFIERTYPE)) {
			eSigThinClient.getLabelPrivilegeV().setEnabled(enabled);
			eSigThinClient.getLabelPrivilege2V().setEnabled(enabled);
			eSigThinClient.getLabelReasonV().setEnabled(enabled);
			eSigThinClient.getLabelReason2V().setEnabled(enabled);
			eSigThinClient.getLabelDescriptionV().setEnabled(enabled);
			eSigThinClient.getLabelDescription2V().setEnabled(enabled);
			eSigThinClient.getLabelUserNameV().setEnabled(enabled);
			eSigThinClient.getEditUserNameV().setEnabled(enabled);
			eSigThinClient.getLabelUserName2V().setEnabled(enabled);
			eSigThinClient.getLabelPasswordV().setEnabled(enabled);
			eSigThinClient.getEditPasswordV().setEnabled(enabled);
			eSigThinClient.getLabelCommentV().setEnabled(enabled);
			eSigThinClient.getLabelComment2V().setEnabled(enabled);
			eSigThinClient.getTextCommentVerifier().setEnabled(enabled);
			eSigThinClient.getCmbCommentVerifier().setEnabled(enabled);
			eSigThinClient.getLabelSignedV().setEnabled(enabled);
			eSigThinClient.getLabelSigned2V().setEnabled(enabled);
			eSigThinClient.getBtnOKV().setEnabled(enabled);
			eSigThinClient.getBtnCancelV().setEnabled(enabled);
		}
	}

	/**
	 * Runs on the Timer thread and only marks the verifier window as expired.
	 */
	class ReadOnlyTask extends TimerTask {
		public void run() {
			isTimeOut = true;
		}
	}

	/**
	 * Returns an empty Response on success and the exception's Response when an MESException is
	 * thrown. Any other failure is rethrown as a script exception. A ticket accepted here becomes
	 * the transaction signature, and its transaction key is kept for the signature record.
	 */
	protected Object validatePerformer(final String username, String password,
			String comment, final String reason, AccessPrivilege accessPrivilege,
			Context context, Time cal) {
		
		Response r = new Response();
		try {
			AccessPrivilege ap = server.getUserManager()
					.getAuthenticationPrivilege();
			DUserTicket ut = server.getUserManager()
					.authPerformerEsignature(username, password, reason, accessPrivilege,
							null, comment, ap);

			if (ut != null) {
				// if the performer signature is accepted, then set it on the 
				// trxTicket of server.trxInfo
				server.getTrxInfo().setSignature(ut);

				if (ut.getTrxTicket() != null) {
					eSigThinClient.setTrxKey(TrxTicketUtils.fromToken(ut.getTrxTicket()));
				}
			}
		} catch (MESException de) {
			r = de.getResponse();
		} catch (Exception e) {
			// This rethrow is not caught by startESigDialogWeb's loop-level catch-all; it ends the
			// dialog there and gets logged.
			throw new PnutsException(e, context);
		}
		return (r);
	}

	// validates the verifier's e-signature
	protected Object validateVerifier(final String username, String password,
			String comment, final String reason, AccessPrivilege accessPrivilege, Context context,
			Time cal) {
		
		Response r = new Response();
		try {
			AccessPrivilege ap = server.getUserManager()
					.getAuthenticationPrivilege();
			DUserTicket ut = server.getUserManager()
					.authVerifierEsignature(username, password, reason, accessPrivilege,
							null, comment, ap);
			// This lookup happens after authentication; approver is dereferenced only when a
			// ticket was returned.
			User approver = (User) server.getUserManager().getObject(username);
			if (ut != null) {
				// set the sign ticket for the verifier
				server.getTrxInfo().setApprovingUser(ut,
						approver.getApproverRole());
				if (ut.getTrxTicket() != null) {
					eSigThinClient.setTrxKey(TrxTicketUtils.fromToken(ut.getTrxTicket()));
				}
			}
		} catch (MESException de) {
			r = de.getResponse();
		} catch (Exception e) {
			throw new PnutsException(e, context);
		}
		return (r);
	}

	/**
	 * Returns "" when the message set is missing or fails to load.
	 */
	private String getLocalMessage(final long MessageKey, String subMessageID) {
		String localMsg = "";
		try {
			DsMessages localDsMessages = (DsMessages) server
					.getMessagesManager().getObject(MessageKey);
			if (localDsMessages != null)
				localMsg = localDsMessages.getValue(subMessageID + "");
		} catch (MESException e) {
			EventLog.logException(e, this,
					"checkPasswordExpiration(): SessionId: " + sessionIdStr);
		}
		return localMsg;
	}

	/**
	 * A lookup failure is logged and treated as an unknown user.
	 */
	private boolean checkUser(final String userName) {
		boolean isUserExist = false;
		try {
			User user = (User) server.getUserManager()
					.getObjectFromDB(userName);

			if (user != null) {
				isUserExist = true;
			} else {
				isUserExist = false;
			}

		} catch (MESException e) {
			EventLog.logException(e, this,
					"checkUser(): SessionId: " + sessionIdStr);
		}
		return isUserExist;
	}

	/**
	 * Returns true when there is no expiration time or it is not yet in the past. If the lookup
	 * throws an MESException, it returns false, the same as an expired password. A null user gives
	 * a NullPointerException that is not caught here.
	 */
	private boolean checkPasswordExpiration(final String userName) {
		boolean checkPassword = false;
		try {

			User user = (User) server.getUserManager()
					.getObjectFromDB(userName);
			Calendar currentCalendar = Calendar.getInstance();
			Time passwordCalendar = user.getPasswordExpiration();

			if ((passwordCalendar != null)
					&& (passwordCalendar.getCalendar().before(currentCalendar))) {
				checkPassword = false;
			} else {
				checkPassword = true;
			}

		} catch (MESException e) {
			EventLog.logException(e, this,
					"checkPasswordExpiration(): SessionId: " + sessionIdStr);
		}
		return checkPassword;
	}

	/**
	 * Fails only when a comment is required and the comment is null or empty. Callers trim text
	 * input but not combo box selections.
	 */
	private boolean checkComment(final boolean isCommentRequired,
			final String comment) {
		boolean isInputComment = true;
		if (isCommentRequired) {
			if ((comment == null) || comment.equals("")) {
				isInputComment = false;
			}
		}
		return isInputComment;
	}

	/**
	 * Returns null when the lookup fails, so the signature record is stored without a user.
	 */
	private User getSignedUser(final String userName) {
		User user = null;
		try {
			user = (User) server.getUserManager().getObjectFromDB(
					userName);

		} catch (MESException e) {
			EventLog.logException(e, this,
					"getSigerUser(): SessionId: " + sessionIdStr);
		}
		return user;
	}

	/**
	 * Shows the e-signature dialog for the given access privilege.
	 * 
	 * @param accessPrivilege
	 *            the privilege that requires the signatures
	 * @param context
	 *            the script context
	 * @return the signature response, or null if no performer signature is
	 *         required
	 */
	public Response showSignatureDialog(AccessPrivilege accessPrivilege,
			Context context) {

		Response rs = null;
		try {
			// With no performer signature required, no dialog is shown and null is returned.
			if (accessPrivilege.getPerformedBySignature() != null) {
				if (eSigThinClient != null)
					eSigThinClient = null;
				// A new component for each dialog, so fields and the transaction key from an
				// earlier signature do not carry over.
				eSigThinClient = new ESignatureThinComponent();

				// load the messages used by the signature dialog
				try {
					dsm = (DsMessages) server.getMessagesManager().getObject(
							"PlantOperationsErrorMessage");

				} catch (MESException e) {
					EventLog.logException(e, this,
							"showSignatureDialog::SessionId: " + sessionIdStr);
				}

				Form eSigForm = null;
				eSigForm = createSigForm(accessPrivilege, context, "FIRST");

				// The verifier half starts disabled and is only enabled after the performer has
				// been accepted.
				setESigChildrenEnabled(ESignatureDefinition.VERIFIERTYPE, false);

				rs = startESigDialogWeb(eSigForm, accessPrivilege, context);

			}
			return rs;
		} catch (Exception e) {
			EventLog.logException(e, this,
					"showSignatureDialog(): SessionId: " + sessionIdStr);
			throw new PnutsException(e, context);
		}
	}

	/**
	 * The client timeout is read only outside test mode and when the database info is available.
	 * The listener is registered only for a positive timeout. Calling this more than once
	 * registers it again.
	 */
	public void setTimeout() {
		if (!this.getTestMode() && this.getServer() != null
				&& this.getServer().getDBInfo() != null)  {
			timeout = this.getServer().getDBInfo().getClientTimeout();
		}
		if (timeout > 0) {
			this.addCurrentObjectListener(this);
		}
	}

}
