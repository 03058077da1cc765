package com.lorvetro.compatibility.function;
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

public class SessionEnvironment extends FormEnvironment implements HttpSessionBindingListener, CurrentObjectListener, EvaluateScriptEventListener
{
	private static Font arial;
	protected ESignatureThinComponent eSigThinClient;

    /**
     * Create e-Signature thin form
     */
    protected Form createSigForm(AccessPrivilege accessPrivilege, Context context, String type)
    {
        PerformerESigDefinition performer = accessPrivilege.getPerformedBySignature();
        Panel eSigPanel = new Panel();
        Panel performerP = new Panel();
        Panel verifierP = null;
        VerifierESigDefinition verifier = null;
        if (accessPrivilege.getVerifiedBySignature() != null){
            verifier = accessPrivilege.getVerifiedBySignature();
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
        // All eight captions are fetched in one try block, so a failure on any key leaves that
        // caption and every later one as the empty string, and the form is still built with blank
        // captions rather than aborting.
        try {
            privilegeText = server.getMessagesManager().getLocalizedUIMessage("PRIVILEGE");
            descriptionText = server.getMessagesManager().getLocalizedUIMessage("DESCRIPTION");
            reasonText = server.getMessagesManager().getLocalizedUIMessage("REASON");
            userNameText = server.getMessagesManager().getLocalizedUIMessage("USERNAME");
            passwordText = server.getMessagesManager().getLocalizedUIMessage("PASSWORD");
            commentText = server.getMessagesManager().getLocalizedUIMessage("COMMENT");
            signedText = server.getMessagesManager().getLocalizedUIMessage("SIGNED");
            dialogTitle = server.getMessagesManager().getLocalizedUIMessage("ELECTRONIC_SIGNATURE");
        } catch (MESException e) {
            EventLog.logException(e, this, "createSigForm(): SessionId: " + sessionIdStr);
        }
        Form f = new Form();
        f.setFont(arial);
        int spacing = 20;
        int verSpacing = 26;
        // On mobile the outer inset becomes MOBILE_INSET, which shifts every row and column start;
        // the row step verSpacing stays 26 either way.
        if (isMobile()) {
            spacing = MOBILE_INSET;
        }
        // Define Dimension
        Dimension df = null;
        Dimension deSig = null;
        Dimension dpanel = null;
        Dimension dfl = new Dimension(100, 21);
        Dimension dedit = new Dimension(185, 21);
        Dimension dbtn = new Dimension(75, 25);
        // Without a verifier the form, signature panel and performer panel all share one 350 x 260
        // box. With a verifier the performer and verifier panels are each 349 wide and the
        // verifier starts at x 349, so the two sit side by side within the 700-wide signature
        // panel.
        if (verifier == null){
            df = new Dimension(350, 260);
            deSig = new Dimension(350, 260);
            dpanel = new Dimension(350, 260);
            // Form
            f.setPreferredSize(df);
            f.setSize(df.width, df.height);
            f.setName("eSigForm");
            // e-Signature Panel
            eSigPanel.setPreferredSize(deSig);
            eSigPanel.setSize(deSig.width, deSig.height);
            // PerformerP Panel
            performerP.setPreferredSize(dpanel);
            performerP.setSize(dpanel.width, dpanel.height);
        }else {
            df = new Dimension(699, 259);
            deSig = new Dimension(700, 260);
            dpanel = new Dimension(349, 258);
            // Form
            f.setPreferredSize(df);
            f.setSize(df.width, df.height);
            f.setName("eSigForm");
            // e-Signature Panel
            eSigPanel.setPreferredSize(deSig);
            eSigPanel.setSize(deSig.width, deSig.height);
            // PerformerP Panel
            performerP.setPreferredSize(dpanel);
            performerP.setSize(dpanel.width, dpanel.height);
            // VerifierP Panel
            verifierP.setName("verifierPanel");
            verifierP.setPreferredSize(dpanel);
            verifierP.setSize(dpanel.width, dpanel.height);
            verifierP.setLocation(349, 0);
        }
        f.setText(dialogTitle);

        eSigPanel.setName("eSigPanel");

        // performerP
        performerP.setName("performerPanel");

        // Adjust performer descriptionText and reasonText with the locale message
        String desPerformerText = "";
        String reasonPerformerText = "";
        // A positive local message pack means description and reason come from that pack by
        // message ID; a null or empty ID for either falls back to the plain description or reason
        // text, each decided separately.
        if (performer.getLocalMessagePack() > 0){
            if (performer.getDescriptionMessageID() != null && !performer.getDescriptionMessageID().equals(""))
                desPerformerText = getLocalMessage(performer.getLocalMessagePack(), performer.getDescriptionMessageID());
            else desPerformerText = performer.getDescription();

            if (performer.getReasonMessageID() != null && !performer.getReasonMessageID().equals(""))
                reasonPerformerText = getLocalMessage(performer.getLocalMessagePack(), performer.getReasonMessageID());
            else reasonPerformerText = performer.getReason();
        }else {
            desPerformerText = performer.getDescription();
            reasonPerformerText = performer.getReason();
        }
        // x1 is the label column and x2 the value column. x2 is moved once by the label width, so
        // with the default spacing of 20 values start at 120, and each row adds 26 to y: 20, 46,
        // 72, 98 and so on.
        int x1=spacing, x2=spacing, y=spacing;
        // Label Privilege
        eSigThinClient.getLabelPrivilege().setText(privilegeText + ":");
        eSigThinClient.getLabelPrivilege().setName("Privilege");
        eSigThinClient.getLabelPrivilege().setPreferredSize(dfl);
        eSigThinClient.getLabelPrivilege().setSize(dfl.width, dfl.height);
        eSigThinClient.getLabelPrivilege().setLocation(x1, y);
        performerP.add(eSigThinClient.getLabelPrivilege());
        x2 += dfl.width;
        eSigThinClient.getLabelPrivilege2().setText(accessPrivilege.getName());
        eSigThinClient.getLabelPrivilege2().setName("Privilege2");
        eSigThinClient.getLabelPrivilege2().setPreferredSize(dedit);
        eSigThinClient.getLabelPrivilege2().setSize(dedit.width, dedit.height);
        eSigThinClient.getLabelPrivilege2().setLocation(x2, y);
        performerP.add(eSigThinClient.getLabelPrivilege2());
        y += verSpacing;
        // Label Description
        eSigThinClient.getLabelDescription().setText(descriptionText + ":");
        eSigThinClient.getLabelDescription().setName("Description");
        eSigThinClient.getLabelDescription().setPreferredSize(dfl);
        eSigThinClient.getLabelDescription().setSize(dfl.width, dfl.height);
        eSigThinClient.getLabelDescription().setLocation(x1, y);
        performerP.add(eSigThinClient.getLabelDescription());
        eSigThinClient.getLabelDescription2().setText(desPerformerText);
        eSigThinClient.getLabelDescription2().setName("Description2");
        eSigThinClient.getLabelDescription2().setPreferredSize(dedit);
        eSigThinClient.getLabelDescription2().setSize(dedit.width, dedit.height);
        eSigThinClient.getLabelDescription2().setLocation(x2, y);
        performerP.add(eSigThinClient.getLabelDescription2());
        y += verSpacing;
        // Label Reason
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
        y += verSpacing;
        // Label UserName
        eSigThinClient.getLabelUserName().setText(userNameText);
        eSigThinClient.getLabelUserName().setName("UserName");
        eSigThinClient.getLabelUserName().setPreferredSize(dfl);
        eSigThinClient.getLabelUserName().setSize(dfl.width, dfl.height);
        eSigThinClient.getLabelUserName().setLocation(x1, y);
        performerP.add(eSigThinClient.getLabelUserName());
        // In entry mode a two-token signature leaves the user name blank for the signer to type.
        // Otherwise it is prefilled with the current user and disabled, so only the password is
        // asked for; with no current user it is set to null.
        if (type.equals("FIRST")){
            if (performer.isTwoTocken()) eSigThinClient.getEditUserName().setText("");
            else {
               User u = getServer().getUserManager().getCurrentUser();
               eSigThinClient.getEditUserName().setText((u != null) ? u.getName() : null);
               eSigThinClient.getEditUserName().setEnabled(false);
            }
            eSigThinClient.getEditUserName().setName("UserNameE");
            eSigThinClient.getEditUserName().setPreferredSize(dedit);
            eSigThinClient.getEditUserName().setSize(dedit.width, dedit.height);
            eSigThinClient.getEditUserName().setLocation(x2, y);
            performerP.add(eSigThinClient.getEditUserName());
        }else {
            // The summary form reads the user name from the same edit field used in entry mode, so
            // it shows what was typed or prefilled when the entry form was last built on this
            // component.
            eSigThinClient.getLabelUserName2().setText(eSigThinClient.getEditUserName().getText());
            eSigThinClient.getLabelUserName2().setName("UserName2");
            eSigThinClient.getLabelUserName2().setPreferredSize(dedit);
            eSigThinClient.getLabelUserName2().setSize(dedit.width, dedit.height);
            eSigThinClient.getLabelUserName2().setLocation(x2, y);
            performerP.add(eSigThinClient.getLabelUserName2());
        }
        // Label Password
        if (type.equals("FIRST")){
            y += verSpacing;
            eSigThinClient.getLabelPassword().setText(passwordText);
            eSigThinClient.getLabelPassword().setName("Password");
            eSigThinClient.getLabelPassword().setPreferredSize(dfl);
            eSigThinClient.getLabelPassword().setSize(dfl.width, dfl.height);
            eSigThinClient.getLabelPassword().setLocation(x1, y);
            performerP.add(eSigThinClient.getLabelPassword());
            eSigThinClient.getEditPassword().setPasswordChar("*");
            eSigThinClient.getEditPassword().setName("PasswordE");
            eSigThinClient.getEditPassword().setPreferredSize(dedit);
            eSigThinClient.getEditPassword().setSize(dedit.width, dedit.height);
            eSigThinClient.getEditPassword().setLocation(x2, y);
            performerP.add(eSigThinClient.getEditPassword());
        }
        // Label Comment
        if (performer.getCommentFormat() >= 1){
            y += verSpacing;
            eSigThinClient.getLabelComment().setText(commentText + ":");
            eSigThinClient.getLabelComment().setName("Comment");
            eSigThinClient.getLabelComment().setSize(dfl.width, dfl.height);
            eSigThinClient.getLabelComment().setPreferredSize(dfl);
            eSigThinClient.getLabelComment().setLocation(x1, y);
            performerP.add(eSigThinClient.getLabelComment());
            if (type.equals("FIRST")){
                if (performer.getCommentFormat() == 1){
                    eSigThinClient.getTextCommentPerformer().setText("");
                    eSigThinClient.getTextCommentPerformer().setName("textCommentPerformer");
                    eSigThinClient.getTextCommentPerformer().setPreferredSize(dedit);
                    eSigThinClient.getTextCommentPerformer().setSize(dedit.width, dedit.height);
                    eSigThinClient.getTextCommentPerformer().setLocation(x2, y);
                    performerP.add(eSigThinClient.getTextCommentPerformer());
                }
                if (performer.getCommentFormat() == 2) {
                    eSigThinClient.getCmbCommentPerformer().setPreferredSize(dedit);
                    eSigThinClient.getCmbCommentPerformer().setName("cmbCommentPerformer");
                    eSigThinClient.getCmbCommentPerformer().setSize(dedit.width, dedit.height);
                    eSigThinClient.getCmbCommentPerformer().setLocation(x2, y);
                    try{
                        DsMessages ds = (DsMessages)getServer().getMessagesManager().getObject(performer.getCommentPackKey());
                        if (ds != null){
                            List ids = ds.getMessageIDs();
                            for (int i=0; i<ids.size(); i++)
                                eSigThinClient.getPerformerMessages().add(ds.getValue(ids.get(i).toString()));
                        }
                    }catch (Exception e) {
                        EventLog.logException(e, this, "createSigForm(): SessionId: " + sessionIdStr);
                    }
                    eSigThinClient.getCmbCommentPerformer().setItems(eSigThinClient.getPerformerMessages().toArray());
                    performerP.add(eSigThinClient.getCmbCommentPerformer());
                }
            }else {
                if (performer.getCommentFormat() == 1){
                    eSigThinClient.getLabelComment2().setText(eSigThinClient.getTextCommentPerformer().getText());
                }
                // The summary keeps the comment value blank when nothing was selected in the
                // combo, rather than failing on a null selection.
                if (performer.getCommentFormat() == 2 && eSigThinClient.getCmbCommentPerformer().getSelectedItem() != null){
                    eSigThinClient.getLabelComment2().setText(eSigThinClient.getCmbCommentPerformer().getSelectedItem().toString());
                }
                eSigThinClient.getLabelComment2().setName("Comment2");
                eSigThinClient.getLabelComment2().setPreferredSize(dedit);
                eSigThinClient.getLabelComment2().setSize(dedit.width, dedit.height);
                eSigThinClient.getLabelComment2().setLocation(x2, y);
                performerP.add(eSigThinClient.getLabelComment2());
            }
        }else{
            // Entry mode without a comment still moves down one row so the buttons keep the same
            // vertical gap as when a comment row is present.
            if (type.equals("FIRST"))
                y += verSpacing;
        }
        // Label Signed time
        if (!type.equals("FIRST")){
            y += verSpacing;
            eSigThinClient.getLabelSigned().setText(signedText + ":");
            eSigThinClient.getLabelSigned().setName("Signed");
            eSigThinClient.getLabelSigned().setPreferredSize(dfl);
            eSigThinClient.getLabelSigned().setSize(dfl.width, dfl.height);
            eSigThinClient.getLabelSigned().setLocation(x1, y);
            performerP.add(eSigThinClient.getLabelSigned());
            Time signatureTime = eSigThinClient.getSignatureTime();
            // If no signature time has been recorded on the component, the summary shows the
            // current local time instead.
            if (signatureTime == null) {
            	signatureTime = getlocalCalendar();
            }
            eSigThinClient.getLabelSigned2().setText(signatureTime.toString());
            eSigThinClient.getLabelSigned2().setName("Signed2");
            eSigThinClient.getLabelSigned2().setPreferredSize(dedit);
            eSigThinClient.getLabelSigned2().setSize(dedit.width, dedit.height);
            eSigThinClient.getLabelSigned2().setLocation(x2, y);
            performerP.add(eSigThinClient.getLabelSigned2());
            // In summary mode without a comment, one extra row is added so the buttons sit at the
            // same height as when a comment row is shown.
            if (performer.getCommentFormat() < 1)
                y += verSpacing;
        }
        //OK, Cancel button
        y += (verSpacing * 2);
        eSigThinClient.getBtnOK().setText(UIConstants.okButtonText);
        eSigThinClient.getBtnOK().setName("OK");
        eSigThinClient.getBtnOK().setPreferredSize(dbtn);
        eSigThinClient.getBtnOK().setSize(dbtn.width, dbtn.height);
        eSigThinClient.getBtnOK().setLocation(x2, y);
        // The argument to closeDialog tells the dialog which button closed it: 8 for performer OK,
        // 9 for verifier OK and 2 for either Cancel, so the caller can tell which OK was pressed.
        eSigThinClient.getBtnOK().setClickScript("closeDialog(8)");
        eSigThinClient.getBtnCancel().setText(UIConstants.cancelButtonText);
        eSigThinClient.getBtnCancel().setName("Cancel");
        eSigThinClient.getBtnCancel().setPreferredSize(dbtn);
        eSigThinClient.getBtnCancel().setSize(dbtn.width, dbtn.height);
        eSigThinClient.getBtnCancel().setLocation(x2 + 80, y);
        eSigThinClient.getBtnCancel().setClickScript("closeDialog(2)");
        performerP.add(eSigThinClient.getBtnOK());
        performerP.add(eSigThinClient.getBtnCancel());

        // VerifierP
        if (verifier != null){
            String desVerifierText = "";
            String resonVerifierText = "";
            if (verifier.getLocalMessagePack() > 0){
                if (verifier.getDescriptionMessageID() != null && !verifier.getDescriptionMessageID().equals(""))
                    desVerifierText = getLocalMessage(verifier.getLocalMessagePack(), verifier.getDescriptionMessageID());
                else desVerifierText = verifier.getDescription();
                if (verifier.getReasonMessageID() != null && !verifier.getReasonMessageID().equals(""))
                    resonVerifierText = getLocalMessage(verifier.getLocalMessagePack(), verifier.getReasonMessageID());
                else resonVerifierText = verifier.getReason();
            }else {
                desVerifierText = verifier.getDescription();
                resonVerifierText = verifier.getReason();
            }
            // The verifier panel restarts the layout at its own top-left corner, because its rows
            // are placed relative to the verifier panel and not to the performer panel.
            x1=spacing; x2=spacing; y=spacing;
            // Label Privilege
            eSigThinClient.getLabelPrivilegeV().setText(privilegeText + ":");
            eSigThinClient.getLabelPrivilegeV().setName("PrivilegeV");
            eSigThinClient.getLabelPrivilegeV().setPreferredSize(dfl);
            eSigThinClient.getLabelPrivilegeV().setSize(dfl.width, dfl.height);
            eSigThinClient.getLabelPrivilegeV().setLocation(x1, y);
            verifierP.add(eSigThinClient.getLabelPrivilegeV());
            x2 += dfl.width;
            eSigThinClient.getLabelPrivilege2V().setText(accessPrivilege.getName());
            eSigThinClient.getLabelPrivilege2V().setName("Privilege2V");
            // The verifier's privilege value uses the label size of 100 x 21, where the
            // performer's uses the 185 x 21 edit size, so a long privilege name is cut shorter on
            // the verifier side.
            eSigThinClient.getLabelPrivilege2V().setPreferredSize(dfl);
            eSigThinClient.getLabelPrivilege2V().setSize(dfl.width, dfl.height);
            eSigThinClient.getLabelPrivilege2V().setLocation(x2, y);
            verifierP.add(eSigThinClient.getLabelPrivilege2V());
            y += verSpacing;
            // Label Description
            eSigThinClient.getLabelDescriptionV().setText(descriptionText + ":");
            eSigThinClient.getLabelDescriptionV().setName("DescriptionV");
            eSigThinClient.getLabelDescriptionV().setPreferredSize(dfl);
            eSigThinClient.getLabelDescriptionV().setSize(dfl.width, dfl.height);
            eSigThinClient.getLabelDescriptionV().setLocation(x1, y);
            verifierP.add(eSigThinClient.getLabelDescriptionV());
            eSigThinClient.getLabelDescription2V().setText(desVerifierText);
            eSigThinClient.getLabelDescription2V().setName("Description2V");
            eSigThinClient.getLabelDescription2V().setPreferredSize(dedit);
            eSigThinClient.getLabelDescription2V().setSize(dedit.width, dedit.height);
            eSigThinClient.getLabelDescription2V().setLocation(x2, y);
            verifierP.add(eSigThinClient.getLabelDescription2V());
            y += verSpacing;
            // Label Reason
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
            y += verSpacing;
            // Label UserName
            eSigThinClient.getLabelUserNameV().setText(userNameText);
            eSigThinClient.getLabelUserNameV().setName("UserNameV");
            eSigThinClient.getLabelUserNameV().setPreferredSize(dfl);
            eSigThinClient.getLabelUserNameV().setSize(dfl.width, dfl.height);
            eSigThinClient.getLabelUserNameV().setLocation(x1, y);
            verifierP.add(eSigThinClient.getLabelUserNameV());
            // The verifier always enters both user name and password, with no prefill and no
            // two-token check, and no summary variant is built for the verifier side.
            eSigThinClient.getEditUserNameV().setText("");
            eSigThinClient.getEditUserNameV().setName("UserNameEV");
            eSigThinClient.getEditUserNameV().setPreferredSize(dedit);
            eSigThinClient.getEditUserNameV().setSize(dedit.width, dedit.height);
            eSigThinClient.getEditUserNameV().setLocation(x2, y);
            verifierP.add(eSigThinClient.getEditUserNameV());
            y += verSpacing;
            // Label Password
            eSigThinClient.getLabelPasswordV().setText(passwordText);
            eSigThinClient.getLabelPasswordV().setName("PasswordV");
            eSigThinClient.getLabelPasswordV().setPreferredSize(dfl);
            eSigThinClient.getLabelPasswordV().setSize(dfl.width, dfl.height);
            eSigThinClient.getLabelPasswordV().setLocation(x1, y);
            verifierP.add(eSigThinClient.getLabelPasswordV());
            eSigThinClient.getEditPasswordV().setPasswordChar("*");
            eSigThinClient.getEditPasswordV().setName("Password2V");
            eSigThinClient.getEditPasswordV().setPreferredSize(dedit);
            eSigThinClient.getEditPasswordV().setSize(dedit.width, dedit.height);
            eSigThinClient.getEditPasswordV().setLocation(x2, y);
            verifierP.add(eSigThinClient.getEditPasswordV());
            // y always moves past the password row, so the comment row, when present, sits
            // directly below the password and the buttons keep the same spacing.
            y += verSpacing;
            //Label Comment
            if (verifier.getCommentFormat() >= 1) {
                eSigThinClient.getLabelCommentV().setText(commentText + ":");
                eSigThinClient.getLabelCommentV().setName("CommentV");
                eSigThinClient.getLabelCommentV().setPreferredSize(dfl);
                eSigThinClient.getLabelCommentV().setSize(dfl.width, dfl.height);
                eSigThinClient.getLabelCommentV().setLocation(x1, y);
                verifierP.add(eSigThinClient.getLabelCommentV());
                if (verifier.getCommentFormat() == 1) {
                    eSigThinClient.getTextCommentVerifier().setText("");
                    eSigThinClient.getTextCommentVerifier().setName("textCommentVerifier");
                    eSigThinClient.getTextCommentVerifier().setPreferredSize(dedit);
                    eSigThinClient.getTextCommentVerifier().setSize(dedit.width, dedit.height);
                    eSigThinClient.getTextCommentVerifier().setLocation(x2, y);
                    verifierP.add(eSigThinClient.getTextCommentVerifier());
                }
                if (verifier.getCommentFormat() == 2) {
                    eSigThinClient.getCmbCommentVerifier().setPreferredSize(dedit);
                    eSigThinClient.getCmbCommentVerifier().setName("cmbCommentVerifier");
                    eSigThinClient.getCmbCommentVerifier().setSize(dedit.width, dedit.height);
                    eSigThinClient.getCmbCommentVerifier().setLocation(x2, y);
                    try{
                        DsMessages ds = (DsMessages)getServer().getMessagesManager().getObject(verifier.getCommentPackKey());
                        if (ds != null){
                            List ids = ds.getMessageIDs();
                            // As on the performer side, the verifier message list is appended to
                            // without being cleared, so entries repeat if the form is built again
                            // on the same component.
                            for (int i=0; i<ids.size(); i++)
                                eSigThinClient.getVerifierMessages().add(ds.getValue(ids.get(i).toString()));
                        }
                    }catch (Exception e) {
                        EventLog.logException(e, this, "createSigForm(): SessionId: " + sessionIdStr);
                    }
                    eSigThinClient.getCmbCommentVerifier().setItems(eSigThinClient.getVerifierMessages().toArray());
                    verifierP.add(eSigThinClient.getCmbCommentVerifier());
                }
            }
            //OK, Cancel button
            y += (verSpacing * 2);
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

        //e-Signature components register
        eSigPanel.add(performerP);
        if (verifier != null) eSigPanel.add(verifierP);
        f.add(eSigPanel);
        return f;
    }

}
