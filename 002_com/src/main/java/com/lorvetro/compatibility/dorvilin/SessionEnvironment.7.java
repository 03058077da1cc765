package com.lorvetro.compatibility.dorvilin;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.PerformerESigDefinition;
import com.lorvetro.compatibility.client.User;
import com.lorvetro.compatibility.client.VerifierESigDefinition;
import com.lorvetro.compatibility.ui.Form;
import com.lorvetro.compatibility.ui.Panel;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.swing.UIConstants;
import java.awt.Dimension;
import java.awt.Font;
import java.util.List;
import javax.servlet.http.HttpSessionBindingListener;
import pnuts.lang.Context;

public class SessionEnvironment extends FormEnvironment
    implements HttpSessionBindingListener, CurrentObjectListener, EvaluateScriptEventListener
{
	private static Font arial;

    protected ESignatureThinComponent eSigThinClient;

	/**
     * Creates the form dialog for both performer and verifier
     * 
     * @param accessPrivilege
     * @param context
     *            user session context
     * @param type
     *            "FIRST" for the signing step, otherwise the signed summary
     * @return Form dialog including the Labels and Edit Controls which must be
     *         signed off in the Electronic Signature Dialog
     */
    protected Form createSigForm(AccessPrivilege accessPrivilege, Context context, String type){

      
        // The performer definition is used without a null check, so an access privilege with no
        // performed-by signature throws NullPointerException further down.
        PerformerESigDefinition performer = accessPrivilege
                .getPerformedBySignature();

        //first tab, create a panel
        Panel eSigPanel = new Panel();
        Panel performerP = new Panel();
        Panel verifierP = null;
        VerifierESigDefinition verifier = null;
        if (accessPrivilege.getVerifiedBySignature() != null) {
            verifier = accessPrivilege
                    .getVerifiedBySignature();
            verifierP = new Panel();
        }
        String privilegeText = "";
        String descriptionText = "";
        String reasonText = "";
        String userNameText = "";
        String passwordText = "";
        String commentText = "";
        String signedText = "";
        String dialogTitle = "";

        // If any lookup throws, it is logged and the labels not yet read stay "", so the form
        // still builds and later labels show only ":".
        try {
            privilegeText = server.getMessagesManager().getLocalizedUIMessage(
                    "PRIVILEGE");
            descriptionText = server.getMessagesManager()
                    .getLocalizedUIMessage("DESCRIPTION");
            reasonText = server.getMessagesManager().getLocalizedUIMessage(
                    "REASON");
            userNameText = server.getMessagesManager().getLocalizedUIMessage(
                    "USERNAME");
            passwordText = server.getMessagesManager().getLocalizedUIMessage(
                    "PASSWORD");
            commentText = server.getMessagesManager().getLocalizedUIMessage(
                    "COMMENT");
            signedText = server.getMessagesManager().getLocalizedUIMessage(
                    "SIGNED");
            dialogTitle = server.getMessagesManager().getLocalizedUIMessage(
                    "ELECTRONIC_SIGNATURE");

        } catch (MESException e) {
            EventLog.logException(e, this, new StringBuilder().append("createSigForm(): SessionId: ")
                    .append(sessionIdStr).toString());
        }
        // Built on every call: each control comes from eSigThinClient and is re-texted, resized,
        // moved and re-added here, so one thin component serves both the signing dialog and the
        // summary dialog built after it.
        Form f = new Form();
        f.setFont(arial);
        
        int spacing = 20;
        int verSpacing=26;
        // On mobile the inset changes only the starting x and y of each column. Row height and
        // column widths stay the same.
        if (isMobile()){
        	spacing = MOBILE_INSET;
        }
        
        
        Dimension df = null,deSig = null,dpanel = null;
        final Dimension dfl = new Dimension(100, 21);
        final Dimension dedit = new Dimension(185, 21);
        final Dimension dbtn = new Dimension(75, 25);


        //no verifier, size the dialog for the performer panel only
        if (verifier == null) {
        	// With no verifier, form, outer panel and performer panel all share 350x260.
        	df = new Dimension(350, 260);
            deSig= new Dimension(350, 260);
            dpanel = new Dimension(350,260);
            f.setPreferredSize(df);
            f.setSize(df.width, df.height);
            f.setName("eSigForm");
      
            eSigPanel.setPreferredSize(deSig);
            eSigPanel.setSize(deSig.width, deSig.height);
            performerP.setPreferredSize(dpanel);
            performerP.setSize(dpanel.width,dpanel.height);
            
        } else {
           
            // Two 349 pixel columns side by side, the verifier at x 349, span 698 pixels inside
            // the 699 wide form. The outer panel is 700x260.
            df = new Dimension(699, 259);
            deSig= new Dimension(700, 260);
            dpanel = new Dimension(349,258);
            
            f.setPreferredSize(df);
            f.setSize(df.width, df.height);
            f.setName("eSigForm");
            
            
            eSigPanel.setPreferredSize(deSig);
            eSigPanel.setSize(deSig.width, deSig.height);
            
            
            performerP.setPreferredSize(dpanel);
            performerP.setSize(dpanel.width,dpanel.height);
            
            
            verifierP.setName("verifierPanel");
            verifierP.setPreferredSize(dpanel);
            verifierP.setSize(dpanel.width,dpanel.height);
            verifierP.setLocation(349, 0);

        
        }

        f.setText(dialogTitle);
        eSigPanel.setName("eSigPanel");
        performerP.setName("performerPanel");

        //first tab, string
        String desPerformerText = "";
        String reasonPerformerText = "";
        // A message pack above zero means the texts come from that pack by ID. An ID that is null
        // or empty falls back to the stored plain description or reason, and a pack of zero or
        // less always uses the plain texts.
        if (performer.getLocalMessagePack() > 0) {
            if (performer.getDescriptionMessageID() != null
                    && !performer.getDescriptionMessageID().equals(""))
                desPerformerText = getLocalMessage(performer
                        .getLocalMessagePack(), performer
                        .getDescriptionMessageID());
            else
                desPerformerText = performer.getDescription();
            if (performer.getReasonMessageID() != null
                    && !performer.getReasonMessageID().equals(""))
                reasonPerformerText = getLocalMessage(performer
                        .getLocalMessagePack(), performer.getReasonMessageID());
            else
                reasonPerformerText = performer.getReason();
        } else {
            desPerformerText = performer.getDescription();
            reasonPerformerText = performer.getReason();

        }

        //starting point
        int x1 = spacing;
        // x2 is moved one label width (100) right of x1 at the privilege row, so value controls
        // start at spacing+100, for example 120 on the desktop inset.
        int x2 = spacing;
        int y = spacing;

        //privilege
        eSigThinClient.getLabelPrivilege().setText(privilegeText + ":");
        eSigThinClient.getLabelPrivilege().setName("Privilege");
        eSigThinClient.getLabelPrivilege().setPreferredSize(dfl);
        eSigThinClient.getLabelPrivilege().setSize(dfl.width, dfl.height);
        eSigThinClient.getLabelPrivilege().setLocation(x1, y);
        performerP.add(eSigThinClient.getLabelPrivilege());
        x2 = x2 + dfl.width;
        eSigThinClient.getLabelPrivilege2().setText(accessPrivilege.getName());
        eSigThinClient.getLabelPrivilege2().setName("Privilege2");
        eSigThinClient.getLabelPrivilege2().setPreferredSize(dedit);
        eSigThinClient.getLabelPrivilege2().setSize(dedit.width, dedit.height);
        eSigThinClient.getLabelPrivilege2().setLocation(x2, y);
        performerP.add(eSigThinClient.getLabelPrivilege2());
        y = y +verSpacing;

        //Description
        eSigThinClient.getLabelDescription().setText(
                descriptionText + ":");
        eSigThinClient.getLabelDescription().setName("Description");
        eSigThinClient.getLabelDescription().setPreferredSize(dfl);
        eSigThinClient.getLabelDescription().setSize(dfl.width, dfl.height);
        eSigThinClient.getLabelDescription().setLocation(x1, y);
        performerP.add(eSigThinClient.getLabelDescription());
        eSigThinClient.getLabelDescription2().setText(desPerformerText);
        eSigThinClient.getLabelDescription2().setName("Description2");
        eSigThinClient.getLabelDescription2().setPreferredSize(dedit);
        eSigThinClient.getLabelDescription2().setSize(dedit.width,
                dedit.height);
        eSigThinClient.getLabelDescription2().setLocation(x2, y);
        performerP.add(eSigThinClient.getLabelDescription2());
        y = y +verSpacing;

        //Reason
        eSigThinClient.getLabelReason().setText(reasonText + ":");
        eSigThinClient.getLabelReason().setName("Reason");
        eSigThinClient.getLabelReason().setPreferredSize(dfl);
        eSigThinClient.getLabelReason().setSize(dfl.width, dfl.height);
        eSigThinClient.getLabelReason().setLocation(x1, y);
        performerP.add(eSigThinClient.getLabelReason());
        eSigThinClient.getLabelReason2().setText(reasonPerformerText);
        eSigThinClient.getLabelReason2().setName("Reason2");
        eSigThinClient.getLabelReason2().setPreferredSize(dedit);
        eSigThinClient.getLabelReason2().setSize(dedit.width, dedit.height);
        eSigThinClient.getLabelReason2().setLocation(x2, y);
        performerP.add(eSigThinClient.getLabelReason2());

        y = y +verSpacing;

        // UserName
        eSigThinClient.getLabelUserName().setText(userNameText);
        eSigThinClient.getLabelUserName().setName("UserName");
        eSigThinClient.getLabelUserName().setPreferredSize(dfl);
        eSigThinClient.getLabelUserName().setSize(dfl.width, dfl.height);
        eSigThinClient.getLabelUserName().setLocation(x1, y);
        performerP.add(eSigThinClient.getLabelUserName());

        //first
        if (type.equals("FIRST")) {
            // A two-token signature needs a user name typed in. Otherwise the logged-in user is
            // filled in and the field is locked, and a null current user leaves the field with
            // null text.
            if (performer.isTwoTocken()) {
                eSigThinClient.getEditUserName().setText("");
            } else {

                User u = getServer ().getUserManager().getCurrentUser();
                eSigThinClient.getEditUserName().setText((u != null) ? u
                        .getName() : null);
                eSigThinClient.getEditUserName().setEnabled(false);
            }
            eSigThinClient.getEditUserName().setName("UserNameE");
            eSigThinClient.getEditUserName()
                    .setPreferredSize(dedit);
            eSigThinClient.getEditUserName().setSize(dedit.width,
                    dedit.height);
            eSigThinClient.getEditUserName().setLocation(x2, y);
            performerP.add(eSigThinClient.getEditUserName());
        }
        //second
        else {
            // The summary reads the user name left in the edit field by the signing pass. Building
            // the FIRST form again clears that field for two-token signatures, so the signing form
            // has to be built before the summary.
            eSigThinClient.getLabelUserName2().setText(
                    eSigThinClient.getEditUserName().getText());
            eSigThinClient.getLabelUserName2().setName("UserName2");
            eSigThinClient.getLabelUserName2()
                    .setPreferredSize(dedit);
            eSigThinClient.getLabelUserName2().setSize(dedit.width,
                    dedit.height);
            eSigThinClient.getLabelUserName2().setLocation(x2, y);
            performerP.add(eSigThinClient.getLabelUserName2());
        }

        //first
        if (type.equals("FIRST")) {
            y = y +verSpacing;
            //password
            eSigThinClient.getLabelPassword().setText(passwordText);
            eSigThinClient.getLabelPassword().setName("Password");
            eSigThinClient.getLabelPassword().setPreferredSize(dfl);
            eSigThinClient.getLabelPassword().setSize(dfl.width, dfl.height);
            eSigThinClient.getLabelPassword().setLocation(x1, y);
            performerP.add(eSigThinClient.getLabelPassword());

            //Password edit box
            eSigThinClient.getEditPassword().setPasswordChar("*");
            eSigThinClient.getEditPassword().setName("PasswordE");
            eSigThinClient.getEditPassword()
                    .setPreferredSize(dedit);
            eSigThinClient.getEditPassword().setSize(dedit.width,
                    dedit.height);
            eSigThinClient.getEditPassword().setLocation(x2, y);
            performerP.add(eSigThinClient.getEditPassword());
        }

        // The comment format picks the control: 1 is a free text field, 2 is a combo filled from a
        // message pack. Values above 2 show only the label, and values below 1 mean no comment
        // row.
        if (performer.getCommentFormat() >= 1) {
        	
        	y = y +verSpacing;
            

            // Comment
            eSigThinClient.getLabelComment().setText(commentText + ":");
            eSigThinClient.getLabelComment().setName("Comment");
            eSigThinClient.getLabelComment().setSize(dfl.width, dfl.height);
            eSigThinClient.getLabelComment().setPreferredSize(dfl);
            eSigThinClient.getLabelComment().setLocation(x1, y);
            performerP.add(eSigThinClient.getLabelComment());

            if (type.equals("FIRST")) {
                if (performer.getCommentFormat() == 1) {
                    eSigThinClient.getTextCommentPerformer().setText("");
                    eSigThinClient.getTextCommentPerformer().setName(
                    "textCommentPerformer");
                    eSigThinClient.getTextCommentPerformer().setPreferredSize(
                            dedit);
                    eSigThinClient.getTextCommentPerformer().setSize(
                            dedit.width, dedit.height);
                    eSigThinClient.getTextCommentPerformer().setLocation(x2, y);
                    performerP.add(eSigThinClient.getTextCommentPerformer());
                }

                if (performer.getCommentFormat() == 2) {
                    //comboBox
                  
                	eSigThinClient.getCmbCommentPerformer().setPreferredSize(dedit);
                	eSigThinClient.getCmbCommentPerformer().setName("cmbCommentPerformer");
                	eSigThinClient.getCmbCommentPerformer().setSize(dedit.width,dedit.height);
                	eSigThinClient.getCmbCommentPerformer().setLocation(x2, y);

                    DsMessages ds;
					// Any failure in the lookup or the cast to DsMessages is logged and swallowed,
					// and the form is still built.
					try {
						ds = (DsMessages) getServer()
								.getMessagesManager().getObject(performer.getCommentPackKey());
	                    if (ds != null) {
	                        List ids = ds.getMessageIDs();
	                        for (int i = 0; i < ids.size(); i++) {
	                        	eSigThinClient.getPerformerMessages().add(ds.getValue(ids.get(i)
	                                    .toString()));
	                        }
	                    }
					} catch (Exception e) {
						EventLog.logException(e, this, new StringBuilder().append("createSigForm(): SessionId: ")
			                    .append(sessionIdStr).toString());
					}
                    
                    
                	// setItems runs even when the lookup failed or ds was null, so the combo then
                	// shows only what getPerformerMessages already held. That list is never
                	// cleared here, so each build of the form appends the pack's messages again
                	// and duplicates the entries.
                	eSigThinClient.getCmbCommentPerformer().setItems(eSigThinClient.getPerformerMessages().toArray());
                    
                    performerP.add(eSigThinClient.getCmbCommentPerformer());
                }

            } else {
                // The summary pass reads the comment entered on the FIRST pass straight from the
                // shared controls. This only shows the signer's input if the same eSigThinClient
                // instance is still in use and has not been reset.
                if (performer.getCommentFormat() == 1)
                {
                    eSigThinClient.getLabelComment2().setText(eSigThinClient.getTextCommentPerformer().getText());
                }
                if (performer.getCommentFormat() == 2)
                {
                    if ((eSigThinClient.getCmbCommentPerformer().getSelectedItem() != null))
                    {
                        eSigThinClient.getLabelComment2().setText(
                        		eSigThinClient.getCmbCommentPerformer().getSelectedItem().toString());
                    }
                }
                
                eSigThinClient.getLabelComment2().setName("Comment2");
                eSigThinClient.getLabelComment2().setPreferredSize(dedit);
                eSigThinClient.getLabelComment2()
                        .setSize(dedit.width,
                                dedit.height);
                eSigThinClient.getLabelComment2().setLocation(x2, y);
                performerP.add(eSigThinClient.getLabelComment2());
            }
        } else {
        	// With no comment row on the signing pass, the row height is still added, so the
        	// buttons keep the position they would have below a comment. On the summary pass this
        	// gap is added after the Signed row.
        	if (type.equals("FIRST"))
        	y = y +verSpacing;
        }

        // The summary pass adds a Signed row after user name and comment. With no comment row, one
        // more row height is added so the buttons keep the same distance from the last row as on
        // the signing pass.
        if (!type.equals("FIRST")) {
            y = y +verSpacing;
            // Signed
            eSigThinClient.getLabelSigned().setText(signedText + ":");
            eSigThinClient.getLabelSigned().setName("Signed");
            eSigThinClient.getLabelSigned().setPreferredSize(dfl);
            eSigThinClient.getLabelSigned().setSize(dfl.width, dfl.height);
            eSigThinClient.getLabelSigned().setLocation(x1, y);
            performerP.add(eSigThinClient.getLabelSigned());

            // A signature time not set by the signing pass falls back to the local calendar's
            // current time.
            Time signatureTime = eSigThinClient.getSignatureTime();
            if (signatureTime == null)
                signatureTime = getlocalCalendar();
            eSigThinClient.getLabelSigned2().setText(signatureTime.toString());

            eSigThinClient.getLabelSigned2().setName("Signed2");
            eSigThinClient.getLabelSigned2().setPreferredSize(dedit);
            eSigThinClient.getLabelSigned2().setSize(dedit.width,
                    dedit.height);
            eSigThinClient.getLabelSigned2().setLocation(x2, y);
            performerP.add(eSigThinClient.getLabelSigned2());
            if (performer.getCommentFormat() < 1) {
                y = y +verSpacing;
            }

        }

        // The buttons sit two row heights below the last row. Without a verifier and with a
        // comment on the FIRST pass, y runs 20, 46, 72, 98, 124, and the buttons land at 176,
        // inside the 260 pixel form.
        y = y + verSpacing*2;
        // Button
        eSigThinClient.getBtnOK().setText(UIConstants.okButtonText);
        eSigThinClient.getBtnOK().setName("OK");
        eSigThinClient.getBtnOK().setPreferredSize(dbtn);
        eSigThinClient.getBtnOK().setSize(dbtn.width, dbtn.height);
        eSigThinClient.getBtnOK().setLocation(x2, y);
        // closeDialog(8) and closeDialog(9) tell performer OK apart from verifier OK, while both
        // Cancel buttons close with 2.
        eSigThinClient.getBtnOK().setClickScript("closeDialog(8)");

        eSigThinClient.getBtnCancel().setText(UIConstants.cancelButtonText);
        eSigThinClient.getBtnCancel().setName("Cancel");
        eSigThinClient.getBtnCancel().setPreferredSize(dbtn);
        eSigThinClient.getBtnCancel().setSize(dbtn.width, dbtn.height);
        // Cancel sits 80 pixels to the right of OK, which is the 75 pixel button width plus a 5
        // pixel gap.
        eSigThinClient.getBtnCancel().setLocation(x2 + 80, y);
        eSigThinClient.getBtnCancel().setClickScript("closeDialog(2)");

        performerP.add(eSigThinClient.getBtnOK());
        performerP.add(eSigThinClient.getBtnCancel());

        //=================================================end
        //Verifier
        //=================================================
        if (verifier != null) {
            //second tab string
            String desVerifierText = "";
            String resonVerifierText = "";

            // Same rule as the performer: a pack above zero with a non-empty ID gives localized
            // text, otherwise the plain description or reason is used.
            if (verifier.getLocalMessagePack() > 0) {
                if (verifier.getDescriptionMessageID() != null
                        && !verifier.getDescriptionMessageID().equals(""))
                    desVerifierText = getLocalMessage(verifier
                            .getLocalMessagePack(), verifier
                            .getDescriptionMessageID());
                else
                    desVerifierText = verifier.getDescription();
                if (verifier.getReasonMessageID() != null
                        && !verifier.getReasonMessageID().equals(""))
                    resonVerifierText = getLocalMessage(verifier
                            .getLocalMessagePack(), verifier.getReasonMessageID());
                else
                    resonVerifierText = verifier.getReason();
            } else {
                desVerifierText = verifier.getDescription();
                resonVerifierText = verifier.getReason();

            }

            //starting point
	        x1 = spacing;
	        // Coordinates are reset because the verifier controls are placed relative to
	        // verifierP, which is itself moved to x 349.
	        x2 = spacing;
	        y = spacing;

            //privilege
            eSigThinClient.getLabelPrivilegeV().setText(privilegeText + ":");
            eSigThinClient.getLabelPrivilegeV().setName("PrivilegeV");
            eSigThinClient.getLabelPrivilegeV().setPreferredSize(dfl);
            eSigThinClient.getLabelPrivilegeV()
                    .setSize(dfl.width, dfl.height);
            eSigThinClient.getLabelPrivilegeV().setLocation(x1, y);
            verifierP.add(eSigThinClient.getLabelPrivilegeV());
            x2 = x2 + dfl.width;
            eSigThinClient.getLabelPrivilege2V().setText(accessPrivilege.getName());
            eSigThinClient.getLabelPrivilege2V().setName("Privilege2V");
            // This value label is sized with the 100 pixel label width, not the 185 pixel edit
            // width used on the performer side, so long privilege names get clipped here.
            eSigThinClient.getLabelPrivilege2V().setPreferredSize(dfl);
            eSigThinClient.getLabelPrivilege2V().setSize(dfl.width, dfl.height);
            eSigThinClient.getLabelPrivilege2V().setLocation(x2, y);
            verifierP.add(eSigThinClient.getLabelPrivilege2V());

            y = y +verSpacing;

            //description
            eSigThinClient.getLabelDescriptionV().setText(
                    descriptionText + ":");
            eSigThinClient.getLabelDescriptionV().setName("DescriptionV");
            eSigThinClient.getLabelDescriptionV().setPreferredSize(dfl);
            eSigThinClient.getLabelDescriptionV()
                    .setSize(dfl.width, dfl.height);
            eSigThinClient.getLabelDescriptionV().setLocation(x1, y);
            verifierP.add(eSigThinClient.getLabelDescriptionV());
            eSigThinClient.getLabelDescription2V().setText(desVerifierText);

            eSigThinClient.getLabelDescription2V().setName("Description2V");
            eSigThinClient.getLabelDescription2V().setPreferredSize(dedit);
            eSigThinClient.getLabelDescription2V().setSize(dedit.width,
                    dedit.height);
            eSigThinClient.getLabelDescription2V().setLocation(x2, y);
            verifierP.add(eSigThinClient.getLabelDescription2V());

            y = y +verSpacing;

            // Reason
            eSigThinClient.getLabelReasonV().setText(reasonText + ":");
            eSigThinClient.getLabelReasonV().setName("ReasonV");
            eSigThinClient.getLabelReasonV().setPreferredSize(dfl);
            eSigThinClient.getLabelReasonV().setSize(dfl.width, dfl.height);
            eSigThinClient.getLabelReasonV().setLocation(x1, y);
            verifierP.add(eSigThinClient.getLabelReasonV());
            eSigThinClient.getLabelReason2V().setText(resonVerifierText);
            eSigThinClient.getLabelReason2V().setName("Reason2V");
            eSigThinClient.getLabelReason2V().setPreferredSize(dedit);
            eSigThinClient.getLabelReason2V().setSize(dedit.width, dedit.height);
            eSigThinClient.getLabelReason2V().setLocation(x2, y);
            verifierP.add(eSigThinClient.getLabelReason2V());

            y = y +verSpacing;
            //UserName
            eSigThinClient.getLabelUserNameV().setText(userNameText);
            eSigThinClient.getLabelUserNameV().setName("UserNameV");
            eSigThinClient.getLabelUserNameV().setPreferredSize(dfl);
            eSigThinClient.getLabelUserNameV().setSize(dfl.width, dfl.height);
            eSigThinClient.getLabelUserNameV().setLocation(x1, y);
            verifierP.add(eSigThinClient.getLabelUserNameV());

            //edit username
            eSigThinClient.getEditUserNameV().setText("");

            eSigThinClient.getEditUserNameV().setName("UserNameEV");
            eSigThinClient.getEditUserNameV()
                    .setPreferredSize(dedit);
            eSigThinClient.getEditUserNameV().setSize(dedit.width, dedit.height);
            eSigThinClient.getEditUserNameV().setLocation(x2, y);
            verifierP.add(eSigThinClient.getEditUserNameV());

            y = y +verSpacing;

            //password
            eSigThinClient.getLabelPasswordV().setText(passwordText);
            eSigThinClient.getLabelPasswordV().setName("PasswordV");
            eSigThinClient.getLabelPasswordV().setPreferredSize(dfl);
            eSigThinClient.getLabelPasswordV().setSize(dfl.width, dfl.height);
            eSigThinClient.getLabelPasswordV().setLocation(x1, y);
            verifierP.add(eSigThinClient.getLabelPasswordV());

            //Password edit box
            eSigThinClient.getEditPasswordV().setPasswordChar("*");
            eSigThinClient.getEditPasswordV().setName("Password2V");
            eSigThinClient.getEditPasswordV()
                    .setPreferredSize(dedit);
            eSigThinClient.getEditPasswordV().setSize(dedit.width, dedit.height);
            eSigThinClient.getEditPasswordV().setLocation(x2, y);
            verifierP.add(eSigThinClient.getEditPasswordV());

            // The verifier form has no summary pass. The row height is always added here, so the
            // comment row, or the button gap when there is no comment, sits below the password
            // row.
            y = y +verSpacing;

            if (verifier.getCommentFormat() >= 1) {
                // Comment
                eSigThinClient.getLabelCommentV().setText(commentText + ":");
                eSigThinClient.getLabelCommentV().setName("CommentV");
                eSigThinClient.getLabelCommentV().setPreferredSize(dfl);
                eSigThinClient.getLabelCommentV().setSize(dfl.width, dfl.height);
                eSigThinClient.getLabelCommentV().setLocation(x1, y);
                verifierP.add(eSigThinClient.getLabelCommentV());
                

                if (verifier.getCommentFormat() == 1) {
                    eSigThinClient.getTextCommentVerifier().setText("");
                    eSigThinClient.getTextCommentVerifier()
                            .setName("textCommentVerifier");
                    eSigThinClient.getTextCommentVerifier().setPreferredSize(
                            dedit);
                    eSigThinClient.getTextCommentVerifier().setSize(dedit.width,
                            dedit.height);
                    eSigThinClient.getTextCommentVerifier().setLocation(x2, y);
                    verifierP.add(eSigThinClient.getTextCommentVerifier());
                }

                if (verifier.getCommentFormat() == 2) {
                    //comboBox
                	eSigThinClient.getCmbCommentVerifier().setPreferredSize(dedit);
                	eSigThinClient.getCmbCommentVerifier().setName("cmbCommentVerifier");
                	eSigThinClient.getCmbCommentVerifier().setSize(dedit.width,dedit.height);
                	eSigThinClient.getCmbCommentVerifier().setLocation(x2, y);                	
                    DsMessages ds;
					try {
						ds = (DsMessages) getServer()
								.getMessagesManager().getObject(verifier.getCommentPackKey());
					    if (ds != null) {
	                        List ids = ds.getMessageIDs();
	                        for (int i = 0; i < ids.size(); i++) {
	                        	eSigThinClient.getVerifierMessages().add(ds.getValue(ids.get(i)
	                                    .toString()));
	                        }
	                    }
					} catch (Exception e) {
						EventLog.logException(e, this, new StringBuilder().append("createSigForm(): SessionId: ")
			                    .append(sessionIdStr).toString());
					}
                    
                	// Same as the performer side: getVerifierMessages is appended to and never
                	// cleared, so repeated builds repeat the entries. A failed or null lookup
                	// leaves only the entries already held.
                	eSigThinClient.getCmbCommentVerifier().setItems(eSigThinClient.getVerifierMessages().toArray());
                	
                	verifierP.add(eSigThinClient.getCmbCommentVerifier());                	
                }
            }

            y = y + verSpacing*2;
            // Button
            eSigThinClient.getBtnOKV().setText(UIConstants.okButtonText);
            eSigThinClient.getBtnOKV().setName("OKV");
            eSigThinClient.getBtnOKV().setPreferredSize(dbtn);
            eSigThinClient.getBtnOKV().setSize(dbtn.width, dbtn.height);
            eSigThinClient.getBtnOKV().setLocation(x2, y);
            eSigThinClient.getBtnOKV().setClickScript("closeDialog(9)");

            eSigThinClient.getBtnCancelV().setText(UIConstants.cancelButtonText);
            eSigThinClient.getBtnCancelV().setName("CancelV");
            eSigThinClient.getBtnCancelV().setPreferredSize(dbtn);
            eSigThinClient.getBtnCancelV().setSize(dbtn.width, dbtn.height);
            eSigThinClient.getBtnCancelV().setLocation(x2 + 80, y);
            eSigThinClient.getBtnCancelV().setClickScript("closeDialog(2)");

            verifierP.add(eSigThinClient.getBtnOKV());
            verifierP.add(eSigThinClient.getBtnCancelV());

        }

        //====================================end of second 

        eSigPanel.add(performerP);
        
        // verifierP exists only when a verifier definition was found, so it is only added in that
        // case.
        if (verifier!=null)
            eSigPanel.add(verifierP);
        
        
        f.add(eSigPanel);

     
        return f;
    }

    
}
