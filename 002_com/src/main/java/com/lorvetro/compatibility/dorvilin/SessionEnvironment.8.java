package com.lorvetro.compatibility.dorvilin;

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
 * Session-scoped form environment that drives the electronic-signature dialog: a performer signs
 * first and, when the privilege defines a verifier signature, a second user signs on the same
 * dialog before the result is returned.
 */
public class SessionEnvironment extends FormEnvironment 
implements HttpSessionBindingListener, CurrentObjectListener, EvaluateScriptEventListener
{
	private int timeout = 0;
	
	protected ESignatureThinComponent eSigThinClient;
	
	/**
	 * Set by ReadOnlyTask once the verifier time interval has elapsed; while true, a verifier
	 * submission is rejected with message "0124" instead of being validated.
	 */
	protected boolean isTimeOut = false;

	private DsMessages dsm = null;

	/**
	 * Returns the current local time.
	 * @return Time
	 */
	private static Time getlocalCalendar()
	{
		Calendar cal = Calendar.getInstance();
		return new Time(cal);

	}

	/**
	 * start Electronic Signature Dialog
	 * @param f Form
	 * @param _erpAccessPrivilege AccessPrivilege
	 * @param context Context
	 * @return Response
	 */
	protected Response startESigDialogWeb(Form f, AccessPrivilege _erpAccessPrivilege, Context context)
	{
	    // Loops on showAsDialog until a terminal outcome. Return codes handled: 8 = performer OK,
	    // 9 = verifier OK, 2 = cancel, 10 = message form dismissed; any other code ends the loop
	    // with whatever result is collected so far.
	    Response signRS = new Response();
		com.lorvetro.compatibility.client.Error error = null;
		Vector resultVector = new Vector(2);

		int cirType = 0;
		boolean cir = true;
		boolean isPasswordExpiration = false;
		boolean isUserInvalid = false;
		boolean isUserRepeat = false;
		boolean isPasswordExpired = false;
		boolean isCheckComment = false;
		String userName = "";
		Form oldForm = null;

		VerifierESignature verifierSigned = new VerifierESignature();
		PerformerESignature performerSigned = new PerformerESignature();
		try
		{
			// Each error path swaps f for a message form and keeps the signature form in oldForm,
			// setting exactly one flag so the code-10 branch knows which form to restore and which
			// fields to clear.
			while (cir)
			{
				cirType = this.showAsDialog(f);
				// performer signature submitted
				if (cirType == 8)
				{
				    String mstrComment = "";
					if (_erpAccessPrivilege.getPerformedBySignature().getCommentFormat() ==
						1)
					{
						mstrComment = eSigThinClient.getTextCommentPerformer().
							getText().trim();
					}
					else if (_erpAccessPrivilege.getPerformedBySignature().
							 getCommentFormat() == 2 &&
							 eSigThinClient.
							 getCmbCommentPerformer().getSelectedItem() != null)
					{
						mstrComment = eSigThinClient.
							getCmbCommentPerformer().getSelectedItem()
							.
							toString();
					}
					if (checkUser(eSigThinClient.getEditUserName().getText()))
					{
						if (checkComment(_erpAccessPrivilege.
										 getPerformedBySignature().isCommentRequired(),
										 mstrComment))
						{
						    Time performerCalendar = getlocalCalendar();
							Response rs = null;
							rs = (Response) validatePerformer(eSigThinClient.getEditUserName().getText(),
								eSigThinClient.getEditPassword().getText(),
								mstrComment,
								eSigThinClient.getLabelReason2().getText(),
								_erpAccessPrivilege, context,
								performerCalendar);
							if (rs.isError())
							{
								this.checkAndDisplayResponse(
									"validate Performer", null, rs);
								continue;
							}
							else
							{
								performerSigned.setUser(getSignedUser(eSigThinClient.getEditUserName().getText()));
								performerSigned.setReason(_erpAccessPrivilege.
									getPerformedBySignature().getReason());
								performerSigned.setDescription(_erpAccessPrivilege.
									getPerformedBySignature().getDescription());
								performerSigned.setComment(mstrComment);
								performerSigned.setDate(performerCalendar);
																
								performerSigned.setTrxKey(eSigThinClient.getTrxKey());
								// Index 0 always holds the performer signature and index 1 the
								// verifier, so the verifier add at index 1 only succeeds after
								// this add; the cancel branch also relies on isEmpty() to tell
								// which signer cancelled.
								resultVector.add(0,
											 performerSigned);
								signRS.setResult(resultVector);

								if (_erpAccessPrivilege.getPerformedBySignature()
									.isSendEmail())
								{
									String fromEmail = "";
									String toEmail = "";
									String[] args ={
											   "Performer", eSigThinClient.
											   getEditUserName().getText()};
									try
									{
										fromEmail = (String) getProperty("_EMAIL_FROM_ADDRESS_");
										// The performer email goes to the session's current user
										// rather than to the name typed on the form, while the
										// verifier email below is looked up by the typed verifier
										// name.
										toEmail = server.getUserManager()
											 .getCurrentUser().getEmail();
									}
									catch (Exception ex)
									{
										EventLog.
											logException(
											ex, this,
											"startESigDialogWeb(): SessionId: " +
											sessionIdStr);
									}
									// A failed property or user lookup leaves toEmail empty, so no
									// email is sent and signing continues.
									if (toEmail != null &&
										!toEmail.equals(""))
									{
										String eMailMessage = "";

										eMailMessage = dsm.getValue("8034");
										if (eMailMessage != null)
										{
											eMailMessage = MessageFormat.
												format(eMailMessage,
													   args);
										}

										AccessPrivilege ap = (AccessPrivilege)server.getAccessPrivilegeManager().getObject("OperatorPrivilege");
										
										server.getUtilityManager().
											sendEmail(fromEmail, toEmail, null,
													  null,
													  "Notify for ESignature",
													  eMailMessage, false,
													  null, ap);

									}
									
								}
								if (_erpAccessPrivilege.getVerifiedBySignature() != null)
								{
									// The second form is built with an empty mode instead of
									// "FIRST"; the performer buttons are disabled and the verifier
									// controls enabled so only the verifier can submit next.
									f = null;
									f = createSigForm(_erpAccessPrivilege,
										context, "");
									eSigThinClient.getBtnOK().setEnabled(false);
									eSigThinClient.getBtnCancel().
										setEnabled(false);
									setESigChildrenEnabled(ESignatureDefinition.VERIFIERTYPE,
										true);
									// A time interval of -1 means no time limit; otherwise the
									// value is in seconds, e.g. 30 schedules the timeout 30000 ms
									// later.
									if (_erpAccessPrivilege.getVerifiedBySignature()
										.getTimeInterval() != -1)
									{
										Timer timer = new Timer();
										timer.schedule(new ReadOnlyTask(),
											(_erpAccessPrivilege.getVerifiedBySignature()
											 .getTimeInterval()) * 1000);
									}
									// Goes back to showing the dialog for the verifier instead of
									// returning; cir stays true.
									continue;
								}
								else
								{
									cir = false;
								}
							}
						}
						else
						{
							String mstrCommentMessage = dsm.getValue("8118");
							String[] args ={
										   "performer"};
							if (mstrCommentMessage != null)
							{
								mstrCommentMessage = MessageFormat.format(
									mstrCommentMessage, args);
							}
							oldForm = null;
							oldForm = f;
							f = null;
							f = createSigMsgForm(mstrCommentMessage);
							isCheckComment = true;
						}
					}
					else
					{
						String msgUserExist = dsm.getValue("0275");
						oldForm = null;
						oldForm = f;
						f = null;
						f = createSigMsgForm(msgUserExist);
						isUserInvalid = true;
						continue;
					}
				}
				// verifier signature submitted
				else if (cirType == 9)
				{
					if (!isTimeOut)
					{
						String performerUserName = server.getUserManager().getCurrentUser().
							getName();
						userName = eSigThinClient.
							getEditUserNameV().getText();
						// The verifier must differ from the session's current user, compared by
						// exact, case-sensitive name; a match shows message "8035" and then
						// restores the form with the name kept and the password cleared.
						if (performerUserName != null &&
							performerUserName.equals(userName))
						{
							isUserRepeat = true;
							String msgVerifierUser = dsm.
								getValue("8035");
							oldForm = null;
							oldForm = f;
							f = null;
							f = createSigMsgForm(msgVerifierUser);
							continue;
						}

						String mstrComment = "";
						if (_erpAccessPrivilege.getVerifiedBySignature().
							getCommentFormat() == 1)
						{
							mstrComment = eSigThinClient.getTextCommentVerifier().
								getText().trim();
						}
						else if (_erpAccessPrivilege.getVerifiedBySignature().
								 getCommentFormat() == 2 &&
								 eSigThinClient.
								 getCmbCommentVerifier().getSelectedItem() != null)
						{
							mstrComment = eSigThinClient.
								getCmbCommentVerifier().getSelectedItem()
								.
								toString();
						}

						if (checkUser(eSigThinClient.
									  getEditUserNameV().getText()))
						{
							// Despite the name, true means the password has not expired, including
							// when no expiration date is set; an exception during lookup yields
							// false and is treated as expired.
							isPasswordExpiration = checkPasswordExpiration(
								eSigThinClient.getEditUserNameV().getText());
							if (isPasswordExpiration)
							{
								if (checkComment(_erpAccessPrivilege.
										 getVerifiedBySignature().isCommentRequired(),
										 mstrComment))
								{
									Time verifierCalendar = getlocalCalendar();
									Response rs = (Response) validateVerifier(
										eSigThinClient.getEditUserNameV().
										getText(), eSigThinClient.
										getEditPasswordV().getText().toString(),
										mstrComment,
										eSigThinClient.getLabelReason2V().
										getText(),
										_erpAccessPrivilege, context,
										verifierCalendar);
									if (rs.isError())
									{
										checkAndDisplayResponse(
											"validate Verifier", null,
											rs);
										continue;
									}
									else
									{
										verifierSigned.setUser(getSignedUser(eSigThinClient.getEditUserNameV().getText()));
										verifierSigned.setReason(
											_erpAccessPrivilege.
											getVerifiedBySignature().getReason());
										verifierSigned.setDescription(
											_erpAccessPrivilege.
											getVerifiedBySignature().
											getDescription());
										verifierSigned.setComment(mstrComment);
										verifierSigned.setDate(verifierCalendar);
										
										verifierSigned.setTrxKey(eSigThinClient.getTrxKey());
										// Adding at index 1 requires the performer entry at index
										// 0; otherwise Vector.add throws, which the outer catch
										// logs, and the partial signRS is returned.
										resultVector.add(1,
											verifierSigned);
										signRS.
											setResult(resultVector);
										if (_erpAccessPrivilege.
											getVerifiedBySignature().
											isSendEmail())
										{
											String fromEmail =
												"";
											String toEmail = "";
											String eMailMessage = "";
											String[] args ={
														   "Verifier",
														   eSigThinClient.
														   getEditUserNameV().
														   getText()};
											eMailMessage = dsm.getValue(
												"8034");
											if (eMailMessage != null)
											{
												eMailMessage = MessageFormat.
													format(eMailMessage,
														args);
											}
											try
											{
												fromEmail = (String) getProperty("_EMAIL_FROM_ADDRESS_");
												toEmail = ( (User) (server.getUserManager().getObject(eSigThinClient.getEditUserNameV().getText()))).
													getEmail();
											}
											catch (Exception ex)
											{
												EventLog.
													logException(
													ex, this,
													"startESigDialogWeb(): SessionId: " +
													sessionIdStr);
											}
											if (toEmail != null &&
												! (toEmail.equals("")))
											{
											    AccessPrivilege ap = (AccessPrivilege)server.getAccessPrivilegeManager().getObject("OperatorPrivilege");
												
												server.getUtilityManager().
													sendEmail(fromEmail, toEmail, null, null, "Notify for ESignature", eMailMessage, false, null, ap);
											}
										}
									}

									cir = false;
								}
								else
								{
									String mstrCommentMessage = dsm.getValue(
										"8118");
									String[] args =
										{
										"verifier"};
									if (mstrCommentMessage != null)
									{
										mstrCommentMessage = MessageFormat.
											format(
												mstrCommentMessage, args);
									}
									oldForm = null;
									oldForm = f;
									f = null;
									f = createSigMsgForm(mstrCommentMessage);
									isCheckComment = true;
								}
							}

							else
							{
								String msgPWModify = dsm.getValue("0262");
								oldForm = null;
								oldForm = f;
								f = null;
								f = createSigMsgForm(msgPWModify);
								isPasswordExpired = true;
							}
						}
						else
						{
							String msgUserInvalid = dsm.getValue("0275");
							oldForm = null;
							oldForm = f;
							f = null;
							f = createSigMsgForm(msgUserInvalid);
							isUserInvalid = true;
							continue;
						}
					}
					else
					{
						// On timeout the previous form is not saved in oldForm and no restore flag
						// is set, so dismissing the message ends the loop through the final else
						// of the code-10 branch.
						f = null;
						String msgVerifierUser = dsm.getValue("0124");
						f = createSigMsgForm(msgVerifierUser);
						isTimeOut = false;
						continue;
					}
				}
				// dialog canceled
				else if (cirType == 2)
				{
				    String mstrCancelMessage = dsm.getValue("8120");
					String[] args =
						{
						"canceled", ""};
					// An empty vector means the performer never signed; otherwise the verifier,
					// the "second" signer, cancelled. The cancel error carries these same
					// arguments.
					if (resultVector.
						isEmpty())
					{
						args[1] = "performer";
					}
					else
					{
						args[1] = "second";
					}
					if (mstrCancelMessage != null)
					{
						mstrCancelMessage = MessageFormat.format(
							mstrCancelMessage, args);
					}
					error = null;
					error = new com.lorvetro.compatibility.client.Error("8120", args, server);
					signRS.addError(error);
					cir = false;

				}
				// message form dismissed: return to the previous signature form
				else if (cirType == 10)
				{
					if (isUserRepeat)
					{
						eSigThinClient.getEditUserNameV().setText(userName);
						eSigThinClient.getEditPasswordV().setText("");
						f = null;
						f = oldForm;
						oldForm = null;
						isUserRepeat = false;
					}
					else if (isUserInvalid)
					{
						f = null;
						f = oldForm;
						oldForm = null;
						isUserInvalid = false;
					}
					else if (isPasswordExpired)
					{
						eSigThinClient.getEditUserNameV().setText("");
						eSigThinClient.getEditPasswordV().setText("");
						f = null;
						f = oldForm;
						oldForm = null;
						isPasswordExpired = false;
					}
					else if (isCheckComment)
					{
						f = null;
						f = oldForm;
						oldForm = null;
						isCheckComment = false;
					}
					else
					{
						cir = false;
					}
				}
				else
				{
					cir = false;
				}
			}

		}
		catch (Exception e)
		{
			EventLog.logException(e, this,
								  "startESigDialogWeb(): SessionId: " +
								  sessionIdStr);
		}
		
		return signRS;
	}


	/**
	 * Enables or disables every control of one signer section; a type matching neither constant
	 * changes nothing.
	 */
	protected void setESigChildrenEnabled(String type, boolean enabled)
	{
		if (type.equals(ESignatureDefinition.PERFORMERTYPE))
		{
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
		}
		else if (type.equals(ESignatureDefinition.VERIFIERTYPE))
		{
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

	// Marks the verifier step as timed out.
	class ReadOnlyTask
		extends TimerTask
	{
		@Override
		public void run()
		{
			// Runs on the Timer thread; the flag is read by the dialog loop on its next verifier
			// submission, and that loop resets it to false after showing the timeout message.
			isTimeOut = true;
		}
	}

	/**
	 * Authenticates the performer and records the signature ticket on the transaction info. An
	 * MESException becomes the returned error Response, any other exception is rethrown as a
	 * PnutsException. The cal argument is not used here.
	 */
	protected Object validatePerformer(String username, String password,
											String comment,
									   String reason, AccessPrivilege ap,
									   Context context, Time cal)
	{
		Response r = new Response();
		try
		{
			AccessPrivilege authAP = server.getUserManager().getAuthenticationPrivilege();
			DUserTicket ut = server.getUserManager().authPerformerEsignature(username, password, reason, ap, null, comment, authAP);
			if(ut != null)
			{
				server.getTrxInfo().setSignature(ut);
				if(ut.getTrxTicket() != null)
				{
					eSigThinClient.setTrxKey(TrxTicketUtils.fromToken(ut.getTrxTicket()));
				}
			}
		}
		catch (MESException de)
		{
			r = de.getResponse();
		}
		catch (Exception e)
		{
			throw new PnutsException(e, context);
		}

		return r;
	}

	/**
	 * Like validatePerformer, but also records the approving user's approver role; the User is
	 * looked up before the ticket is checked, so that lookup happens even when authentication
	 * returns null.
	 */
	protected Object validateVerifier(String username, String password,
											String comment,
									   String reason, AccessPrivilege ap,
									   Context context, Time cal)
   {
	  Response r = new Response();
	  try
	  {
		  AccessPrivilege authAP = server.getUserManager().getAuthenticationPrivilege();
		  DUserTicket ut = server.getUserManager().authVerifierEsignature(username, password, reason, ap, null, comment, authAP);
		  User approver = (User) server.getUserManager().getObject(username);
		  if(ut != null)
		  {
			  server.getTrxInfo().setApprovingUser(ut, approver.getApproverRole());
			  if(ut.getTrxTicket() != null)
			  {
				  eSigThinClient.setTrxKey(TrxTicketUtils.fromToken(ut.getTrxTicket()));
			  }
		  }
	  }
	  catch (MESException de)
	  {
		  r = de.getResponse();
	  }
	  catch (Exception e)
	  {
		  throw new PnutsException(e, context);
	  }

	  return r;
   }


	/**
	 * Returns "" when the message set is missing or the lookup fails.
	 */
	private String getLocalMessage(long MessageKey, String subMessageID)
	{
		String localMsg = "";
		try
		{
			DsMessages localDsMessages = (DsMessages) ((server).getMessagesManager().getObject(MessageKey));
			if (localDsMessages != null)
			{
				localMsg = localDsMessages.getValue(subMessageID + "");
			}
		}
		catch (MESException e)
		{
			EventLog.logException(e, this,
								  "checkPasswordExpiration(): SessionId: " +sessionIdStr);
		}
		return localMsg;
	}

	/**
	 * Looks the user up in the database rather than in a cache; a lookup exception is logged and
	 * reported as "user does not exist".
	 */
	private boolean checkUser(String userName)
	{
		boolean isUserExist = false;

		try
		{
			User user = (User) ((server).getUserManager().getObjectFromDB(userName));

			if (user != null)
			{
				isUserExist = true;
			}
			else
			{
				isUserExist = false;
			}
		}
		catch (MESException e)
		{
			EventLog.logException(e, this,
								  "checkUser(): SessionId: " +sessionIdStr);
		}

		return isUserExist;
	}

	private boolean checkPasswordExpiration(String userName)
	{
		boolean checkPassword = false;
		try
		{
			User user = (User) ((server).getUserManager().getObjectFromDB(userName));
			Calendar currentCalendar = Calendar.getInstance();
			Time passwordCalendar = user.getPasswordExpiration();

			if (passwordCalendar != null &&	passwordCalendar.getCalendar().before(currentCalendar))
			{
				checkPassword = false;
			}
			else
			{
				checkPassword = true;
			}

		}
		catch (MESException e)
		{
			EventLog.logException(e, this,"checkPasswordExpiration(): SessionId: " +sessionIdStr);
		}

		return checkPassword;
	}

	/**
	 * A blank comment passes only when no comment is required. Callers trim free-text comments, so
	 * whitespace alone counts as empty.
	 */
	private boolean checkComment(boolean isCommentRequired, String comment)
	{
		boolean isInputComment = true;

		if (isCommentRequired)
		{
			if (comment == null || comment.equals(""))
			{
				isInputComment = false;
			}
		}

		return isInputComment;
	}

	/**
	 * Returns null if the lookup fails; the signature object is then built with a null user.
	 */
	private User getSignedUser(String userName)
	{
		User user = null;
		try
		{
			user = (User) ((server).getUserManager()
								 .getObjectFromDB(userName));
		}
		catch (MESException e)
		{
			EventLog.logException(e, this,
								  "getSigerUser(): SessionId: " + sessionIdStr);
		}

		return user;

	}

	/**
	 * Returns null when the privilege has no performer signature, so no dialog is shown. Each call
	 * builds a new dialog component and reloads the message set used by the dialog loop.
	 */
	public Response showSignatureDialog(AccessPrivilege ap, Context context)
	{
        Response rs = null;
		try
		{
			if (ap.getPerformedBySignature() != null)
			{
				if (eSigThinClient != null)
				{
					eSigThinClient = null;
				}
				eSigThinClient = new ESignatureThinComponent();
				try
				{
					dsm =
						(DsMessages) ((server).getMessagesManager().getObject(
							"PlantOperationsErrorMessage"));
				}
				catch (MESException e)
				{
					EventLog.logException(e, this, "showSignatureDialog::SessionId: " + sessionIdStr);
				}

				// The verifier section starts disabled and is only enabled after the performer
				// validates.
				Form eSigForm = createSigForm(ap,context,"FIRST");
				setESigChildrenEnabled(ESignatureDefinition.VERIFIERTYPE, false);

				rs = startESigDialogWeb(eSigForm,ap,context);
			}
		}
		catch (Exception e)
		{
			EventLog.logException(e, this, "showSignatureDialog(): SessionId: " +  sessionIdStr);
			throw new PnutsException(e, context);
		}
        return rs;
	}

	/**
	 * The timeout stays 0 in test mode or without server DB info, and the listener is registered
	 * only for a positive client timeout. Each call with a positive timeout registers the listener
	 * again.
	 */
	public void setTimeout()
	{

		if(!getTestMode() && getServer() != null && getServer().getDBInfo() != null)
		{
			timeout = getServer().getDBInfo().getClientTimeout();
		}

		if(timeout > 0)
		{
			addCurrentObjectListener(this);
		}
	}
}
