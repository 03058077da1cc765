/*
 * Builds a modal Swing dialog for editing a performer or a verifier electronic-signature
 * definition. The constructor copies the definition's text and check values into the form, loads
 * every message pack from the server's messages manager, and then builds the grouped layout,
 * preselecting combo entries from the definition. Combo indices map to stored values through fixed
 * offsets: message-pack and message-ID combos carry a blank entry at index 0, and the
 * comment-format combo drops "None" while a comment is required. The caller calls showDialog,
 * which blocks until OK, Cancel or close hides the window, and then getResult writes the form back
 * into a definition object.
 */
package com.lorvetro.shopflow.property.editor;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.ESignatureDefinition;
import com.lorvetro.compatibility.client.Filter;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.MessagesFilter;
import com.lorvetro.compatibility.client.PerformerESigDefinition;
import com.lorvetro.compatibility.client.VerifierESigDefinition;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.operationalreporting.I18NUtility;
import com.lorvetro.shopflow.swing.JBaseDialog;
import com.lorvetro.shopflow.swing.UIConstants;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class DlgElectronicSignature extends JBaseDialog {

    /**
     * Compared with the text of the selected comment-format item to decide whether the comment
     * pack-key combo is shown.
     */
    private static final String COMMENT_LIST = "List";
    private static final String COMMENT_TEXT = "Text";
    /**
     * The array index is the stored comment-format value: 0 is None, 1 is Text and 2 is List.
     * getObject and initForm convert between this index and the combo index, which is shifted by
     * one while a comment is required.
     */
    private static final String[] COMMENT_FORMAT = new String[] { "None", COMMENT_TEXT, COMMENT_LIST };
    /**
     * Message packs read from the server in setMessageVector. Pack i sits at index i+1 of every
     * combo filled from messageVector, so lookups subtract one. It stays null if loading fails.
     */
    private List messageList;
    /**
     * Holds "" at index 0 followed by the pack names in messageList order. It stays empty when no
     * packs were loaded, and then the pack combos are left without items.
     */
    private Vector messageVector = new Vector();
    /**
     * Result of the dialog, set by close. Only the OK button sets it to true.
     */
    boolean rc = false;
    /**
     * Compared case-insensitively with PERFORMERTYPE and VERIFIERTYPE to choose which definition
     * is read and written, which last row is shown and which title is used.
     */
    private String eSigType;
    private int spacing =0;
    /**
     * setObject sets at most one of these two, depending on eSigType. getObject creates the
     * matching one when it is still null.
     */
    private PerformerESigDefinition eSigPerformer;
    private VerifierESigDefinition eSigVerifier;
    /**
     * The definition as passed in; initForm reads its comment, pack and message-ID values to
     * preselect the combos.
     */
    private ESignatureDefinition eSignatureDefinition;
    private AccessPrivilege accessPrivilege;
    private ServerImpl serverImpl;

    /*
     * Uses the frame enclosing the given component as the parent of the dialog.
     */
    DlgElectronicSignature(Component parent, ESignatureDefinition eSig, String eSigType, ServerImpl serverImpl) {
        // A Frame parent is used directly; otherwise its nearest Frame ancestor is used, which
        // getAncestorOfClass returns as null if there is none. This constructor always makes the
        // dialog modal.
        this(
            (Frame) (parent instanceof Frame ? parent : SwingUtilities.getAncestorOfClass(Frame.class, parent)),
            true,
            eSig,
            eSigType,
            serverImpl);
        // Runs after the private constructor has packed the dialog, so the size is already known
        // when the dialog is centred on the parent.
        setLocationRelativeTo(parent);
    }

    private DlgElectronicSignature(Frame parent, boolean modal, ESignatureDefinition eSig, String eSigType,
        ServerImpl serverImpl) {
        super(parent, modal);
        this.serverImpl = serverImpl;
        this.eSigType = eSigType;
        this.eSignatureDefinition = eSig;
        // setObject fills the text fields and check boxes first. Its clearFields call meets combos
        // that have no items yet; initForm fills and preselects them afterwards.
        setObject(eSig, eSigType);
        // Must run before initForm, whose preselection and combo filling read messageList and
        // messageVector.
        setMessageVector();
        initForm();
        // Gives every label the same width, so the editors to their right line up in one column.
        UIUtilities.setPreferredWidthToMaximumPreferredWidth(new JComponent[] {
            lCommentFormat,
            lCommentRequired,
            lLocalMessagePack,
            lDescription,
            lDescriptionMessageID,
            lReason,
            lReasonMessageID,
            lSendEmail,
            lCommentPackKey,
            lTwoToken,
            lTimeInterval });
        UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[] {
            lCommentFormat,
            lCommentRequired,
            lLocalMessagePack,
            lDescription,
            lDescriptionMessageID,
            lReason,
            lReasonMessageID,
            lSendEmail,
            lCommentPackKey,
            lTwoToken,
            lTimeInterval });
        // Pins each editor at 325 by 20 through its minimum, maximum and preferred sizes, so the
        // BoxLayout rows neither stretch nor shrink them.
        setSize(
            new JComponent[] {
                cmbCommentFormat,
                ckbCommentRequired,
                cmbLocalMessagePack,
                edDescription,
                cmbDescriptionMessageID,
                edReason,
                cmbReasonMessageID,
                cmbCommentPackKey,
                ckbSendEmail,
                ckbTwoToken,
                edTimeInterval },
            new Dimension(325, 20));
        // Runs after initForm's setSize(380, 430), so the final window size comes from the
        // layout's preferred sizes.
        pack();
        setResizable(false);
    }

    /**
     * show() on this modal dialog blocks until close hides it, and then the flag that close stored
     * is returned. For example, Cancel returns false.
     */
    public boolean showDialog() {
        show();
        return rc;
    }

    /**
     * The flag is stored before the window is hidden, so that showDialog reads the final value
     * once show() returns.
     */
    private void close(boolean rc) {
        this.rc = rc;
        DlgESigDefinition_windowClosing();

    }

    private void DlgESigDefinition_windowClosing() {
        setVisible(false);
    }

    private void clearFields() {
        cmbCommentFormat.setSelectedIndex(-1);
        ckbCommentRequired.setSelected(false);
        edDescription.setText(null);
        edReason.setText(null);
        ckbSendEmail.setSelected(false);
        cmbCommentPackKey.setSelectedIndex(-1);
        ckbTwoToken.setSelected(false);
        edTimeInterval.setText(null);
    }

    /**
     * Copies the definition's values into the text fields and check boxes according to type. Only
     * a performer supplies two-token, and only a verifier supplies time interval. A null
     * definition passes the cast and leaves the fields cleared.
     */
    private void setObject(ESignatureDefinition object, String type) {
        clearFields();

        // When type matches neither constant, nothing is loaded and both typed references stay
        // null.
        if (type.equalsIgnoreCase(ESignatureDefinition.PERFORMERTYPE)) {
            // The cast throws ClassCastException if the object is not the performer subclass.
            this.eSigPerformer = (PerformerESigDefinition) object;
            if (eSigPerformer != null) {
                ckbCommentRequired.setSelected(eSigPerformer.isCommentRequired());
                edDescription.setText(eSigPerformer.getDescription());
                edReason.setText(eSigPerformer.getReason());
                ckbSendEmail.setSelected(eSigPerformer.isSendEmail());
                ckbTwoToken.setSelected(eSigPerformer.isTwoTocken());
            }
        }
        else if (type.equalsIgnoreCase(ESignatureDefinition.VERIFIERTYPE)) {
            this.eSigVerifier = (VerifierESigDefinition) object;
            if (eSigVerifier != null) {
                ckbCommentRequired.setSelected(eSigVerifier.isCommentRequired());
                edDescription.setText(eSigVerifier.getDescription());
                edReason.setText(eSigVerifier.getReason());
                ckbSendEmail.setSelected(eSigVerifier.isSendEmail());
                // The int is turned into text by concatenation, so a stored -1 shows as "-1".
                edTimeInterval.setText((eSigVerifier.getTimeInterval()) + "");
            }
        }
        // The pack-key combo stays hidden until initForm or commentFormatAction finds "List"
        // selected.
        cmbCommentPackKey.setVisible(false);
    }

    /**
     * Writes the form back into the typed definition taken in setObject, or into a new one built
     * from serverImpl, and returns it. Both branches follow the same steps and differ only in the
     * last field.
     */
    private ESignatureDefinition getObject() {
        if (eSigType.equalsIgnoreCase(ESignatureDefinition.PERFORMERTYPE)) {
            if (eSigPerformer == null) {
                eSigPerformer = new PerformerESigDefinition(serverImpl);
            }
            eSigPerformer.setCommentRequired(ckbCommentRequired.isSelected());
            if (ckbCommentRequired.isSelected()) {
                // While a comment is required the combo lists only Text and List, so one is added
                // to restore the full index. For example, "List" at combo index 1 becomes format
                // 2. With no selection, -1 becomes 0 (None).
                eSigPerformer.setCommentFormat(cmbCommentFormat.getSelectedIndex() + 1);
            }
            else {
                // Without a required comment the combo holds all three options, so its index is
                // already the format. With no selection, -1 is stored.
                eSigPerformer.setCommentFormat(cmbCommentFormat.getSelectedIndex());
            }
            // Format 2 is List, the only format that keeps a comment pack key; every other format
            // stores 0.
            if (eSigPerformer.getCommentFormat() == 2) {
                int packKeyIndex = cmbCommentPackKey.getSelectedIndex();
                if (packKeyIndex > 0) {
                    // One is subtracted because index 0 of the combo is the blank entry from
                    // messageVector.
                    DsMessages dsMessages = (DsMessages) messageList.get(packKeyIndex - 1);
                    eSigPerformer.setCommentPackKey(dsMessages.getKey());
                }
                else {
                    eSigPerformer.setCommentPackKey(0L);
                }
            }
            else {
                eSigPerformer.setCommentPackKey(0L);
            }

            // A pack at index 0 (blank) or no selection clears the pack and both message IDs.
            int localMessageIndex = cmbLocalMessagePack.getSelectedIndex();
            if (localMessageIndex > 0) {
                DsMessages dsMessages = (DsMessages) messageList.get(localMessageIndex - 1);
                eSigPerformer.setLocalMessagePack(dsMessages.getKey());
                int reasonMessageIDIndex = cmbReasonMessageID.getSelectedIndex();
                if(reasonMessageIDIndex>0){
                    // The index is used without offset because the ID combos were filled straight
                    // from subMessageIDVector, blank entry included.
                    eSigPerformer.setReasonMessageID(subMessageIDVector.get(reasonMessageIDIndex).toString());
                }else{
                    eSigPerformer.setReasonMessageID("");
                }
                int desMessageIDIndex = cmbDescriptionMessageID.getSelectedIndex();
                if(desMessageIDIndex>0){
                    eSigPerformer.setDescriptionMessageID(subMessageIDVector.get(desMessageIDIndex).toString());
                }else{
                    eSigPerformer.setDescriptionMessageID("");
                }
                
            }
            else {
                eSigPerformer.setLocalMessagePack(0L);
                eSigPerformer.setReasonMessageID("");
                eSigPerformer.setDescriptionMessageID("");
                
            }

            // The text fields and check boxes are copied whatever the message selections are.
            eSigPerformer.setReason(edReason.getText());
            eSigPerformer.setDescription(edDescription.getText());
            eSigPerformer.setSendEmail(ckbSendEmail.isSelected());
            eSigPerformer.setTwoTocken(ckbTwoToken.isSelected());
            return eSigPerformer;
        }
        else if (eSigType.equalsIgnoreCase(ESignatureDefinition.VERIFIERTYPE)) {
            if (eSigVerifier == null) {
                eSigVerifier = new VerifierESigDefinition(serverImpl);
            }
            eSigVerifier.setCommentRequired(ckbCommentRequired.isSelected());
            if (ckbCommentRequired.isSelected()) {
                eSigVerifier.setCommentFormat(cmbCommentFormat.getSelectedIndex() + 1);
            }
            else {
                eSigVerifier.setCommentFormat(cmbCommentFormat.getSelectedIndex());
            }
            if (eSigVerifier.getCommentFormat() == 2) {
                int packKeyIndex = cmbCommentPackKey.getSelectedIndex();
                if (packKeyIndex > 0) {
                    DsMessages dsMessages = (DsMessages) messageList.get(packKeyIndex - 1);
                    eSigVerifier.setCommentPackKey(dsMessages.getKey());
                }
                else {
                    eSigVerifier.setCommentPackKey(0L);
                }
            }
            else {
                eSigVerifier.setCommentPackKey(0L);
            }
            int localMessageIndex = cmbLocalMessagePack.getSelectedIndex();
            if (localMessageIndex > 0) {
                DsMessages dsMessages = (DsMessages) messageList.get(localMessageIndex - 1);
                eSigVerifier.setLocalMessagePack(dsMessages.getKey());
                int reasonMessageIDIndex = cmbReasonMessageID.getSelectedIndex();
                if(reasonMessageIDIndex>0){
                    eSigVerifier.setReasonMessageID(subMessageIDVector.get(reasonMessageIDIndex).toString());
                }else{
                    eSigVerifier.setReasonMessageID("");
                }
                int desMessageIDIndex = cmbDescriptionMessageID.getSelectedIndex();
                if(desMessageIDIndex>0){
                    eSigVerifier.setDescriptionMessageID(subMessageIDVector.get(desMessageIDIndex).toString());
                }else{
                    eSigVerifier.setDescriptionMessageID("");
                }
            }
            else {
                eSigVerifier.setLocalMessagePack(0L);
                eSigVerifier.setReasonMessageID("");
                eSigVerifier.setDescriptionMessageID("");
            }

            eSigVerifier.setDescription(edDescription.getText());
            eSigVerifier.setReason(edReason.getText());
            eSigVerifier.setSendEmail(ckbSendEmail.isSelected());
            // Empty, non-digit or too-long text is stored as -1.
            eSigVerifier.setTimeInterval(checkNum(edTimeInterval.getText()));
            return eSigVerifier;
        }
        // Reached only when eSigType is neither type; the caller then gets null.
        return null;
    }

    JLabel lCommentFormat = new JLabel();
    JLabel lCommentRequired = new JLabel();
    JLabel lDescription = new JLabel();
    JLabel lLocalMessagePack = new JLabel();
    JLabel lDescriptionMessageID = new JLabel();
    JLabel lReason = new JLabel();
    JLabel lReasonMessageID = new JLabel();
    JLabel lSendEmail = new JLabel();
    JLabel lCommentPackKey = new JLabel();
    JLabel lTwoToken = new JLabel();
    JLabel lTimeInterval = new JLabel();
    /**
     * Pack and message-ID combos; the two ID combos always hold the same items as
     * subMessageIDVector.
     */
    JComboBox cmbLocalMessagePack = new JComboBox();
    JComboBox cmbDescriptionMessageID = new JComboBox();
    JComboBox cmbReasonMessageID = new JComboBox();
    JComboBox cmbCommentFormat = new JComboBox();
    JCheckBox ckbCommentRequired = new JCheckBox();
    JTextField edDescription = new JTextField();
    JTextField edReason = new JTextField();
    JCheckBox ckbSendEmail = new JCheckBox();
    JComboBox cmbCommentPackKey = new JComboBox();
    JCheckBox ckbTwoToken = new JCheckBox();
    JTextField edTimeInterval = new JTextField();
    JButton btnOK = new JButton();
    JButton btnCancel = new JButton();
    /**
     * pEdit and pEdit5 are fields, unlike the other row panels, which are local to initForm.
     * pEdit5 holds the comment pack-key row.
     */
    JPanel pEdit = new JPanel();
    JPanel pEdit5 = new JPanel();

    /**
     * The message-ID list last read by setMessageIDVector, sorted in place there.
     */
    private List reasonAndDecMessageList;

    /**
     * Sets the localized labels, fills and preselects the combos from the original definition, and
     * attaches the listeners only afterwards. It then builds three titled groups and a button row.
     * Attaching the listeners last keeps the initial selections from running the handlers.
     */
    private void initForm() {
        // Each label text comes from I18NUtility.getUILabel with a key and a UIConstants value,
        // followed by a colon.
        lCommentFormat.setText(I18NUtility.getUILabel(serverImpl, "COMMENT_FORMAT", UIConstants.Comment_Format) + ":");
        lCommentRequired.setText(I18NUtility.getUILabel(serverImpl, "COMMENT_REQUIRED", UIConstants.Comment_Required) + ":");
        lLocalMessagePack.setText(I18NUtility.getUILabel(serverImpl, "MESSAGE", UIConstants.Message) + ":");
        lDescription.setText(I18NUtility.getUILabel(serverImpl, "ES_DESCRIPTION", UIConstants.Description) + ":");
        lDescriptionMessageID.setText(I18NUtility
            .getUILabel(serverImpl, "DESCRIPTION_MESSAGE_ID", UIConstants.Description_Message_ID)
            + ":");
        lReason.setText(I18NUtility.getUILabel(serverImpl, "ES_REASON", UIConstants.Reason) + ":");
        lReasonMessageID.setText(I18NUtility.getUILabel(serverImpl, "REASON_MESSAGE_ID", UIConstants.Reason_Message_ID)
            + ":");
        lSendEmail.setText(I18NUtility.getUILabel(serverImpl, "SEND_EMAIL", UIConstants.Send_Email) + ":");
        lCommentPackKey.setText(I18NUtility.getUILabel(serverImpl, "COMMENT_MESSAGES", UIConstants.Comment_Messages)
            + ":");
        lTwoToken.setText(I18NUtility.getUILabel(serverImpl, "TWO_TOKEN", UIConstants.Two_Token) + ":");
        lTimeInterval.setText(I18NUtility.getUILabel(serverImpl, "TIME_INTERVAL", UIConstants.Time_Interval) + ":");

        // These defaults apply when no definition was passed: no required comment, format 0 and
        // blank entries in every combo.
        boolean isCommentRequiredSelected = false;
        int cmbCommentFormatSelected = 0;
        int cmbCommentMessageSelected = 0;
        int localMessageSelected = 0;
        int cmbDesMessageTextSelected = 0;
        int cmbReasonMessageTextSelected = 0;
        if (this.eSignatureDefinition != null) {
            isCommentRequiredSelected = this.eSignatureDefinition.isCommentRequired();
            cmbCommentFormatSelected = this.eSignatureDefinition.getCommentFormat();
            // The result is the 1-based position of the pack in messageList, so it matches the
            // combo index directly; 0 means no match.
            cmbCommentMessageSelected = getTopMessageKey(this.eSignatureDefinition.getCommentPackKey());
            // The message IDs are loaded only for a positive pack key; otherwise
            // subMessageIDVector stays empty and both ID combos get no items.
            if(this.eSignatureDefinition.getLocalMessagePack()>0){
                localMessageSelected = getTopMessageKey(this.eSignatureDefinition.getLocalMessagePack());
                setMessageIDVector(this.eSignatureDefinition.getLocalMessagePack());
                // Positions in subMessageIDVector, where index 0 is the blank entry, so an empty
                // or unknown ID gives 0.
                cmbDesMessageTextSelected = getTopMessageTextVector(this.eSignatureDefinition.getDescriptionMessageID(),subMessageIDVector);
                cmbReasonMessageTextSelected = getTopMessageTextVector(this.eSignatureDefinition.getReasonMessageID(),subMessageIDVector);
            }
        }
        else{
            // getTopMessageKey(0) gives 0 unless some pack's key is 0. subMessageIDVector is still
            // empty here, so both text positions are 0.
            cmbCommentMessageSelected = getTopMessageKey(0);
            localMessageSelected = getTopMessageKey(0);
            cmbDesMessageTextSelected = getTopMessageTextVector("",subMessageIDVector);
            cmbReasonMessageTextSelected = getTopMessageTextVector("",subMessageIDVector);
        }
        // Set the cmbCommentMessage according to its selection.
        if (messageVector.size() > 0) {
            //for cmbCommentPackKey
            for (int cir = 0; cir < messageVector.size(); cir++) {
                // The first item added to an empty combo becomes selected, so the blank entry is
                // selected unless an index is set below.
                cmbCommentPackKey.addItem(messageVector.get(cir));
            }
            // Only positive positions are applied; 0 leaves the blank entry selected.
            if (cmbCommentMessageSelected > 0) {
                cmbCommentPackKey.setSelectedIndex(cmbCommentMessageSelected);
            }
            //for cmbLocalMessagePack
            for (int cir = 0; cir < messageVector.size(); cir++) {
                cmbLocalMessagePack.addItem(messageVector.get(cir));
            }
            if(localMessageSelected>0){
                // No listener is attached yet, so this does not run cmbLocalMessagePackAction;
                // that is why the ID combos are filled by hand below.
                cmbLocalMessagePack.setSelectedIndex(localMessageSelected);
            }
            
            //if LocalmessageVector exist the cmbDescriptionMessageID and cmbReasonMessageID not empty
            if(localMessageSelected>0){
                //for cmbDescriptionMessageID and cmbReasonMessageID
                for(int cir=0;cir<subMessageIDVector.size();cir++){
                    // Both ID combos get identical items, so one index is valid in both and in
                    // subMessageIDVector.
                    cmbDescriptionMessageID.addItem(subMessageIDVector.get(cir));
                    cmbReasonMessageID.addItem(subMessageIDVector.get(cir));
                }
                if(cmbDesMessageTextSelected>0){
                    cmbDescriptionMessageID.setSelectedIndex(cmbDesMessageTextSelected);
                }
                if(cmbReasonMessageTextSelected>0){
                    cmbReasonMessageID.setSelectedIndex(cmbReasonMessageTextSelected);
                }
            }
        }
        pEdit5.setEnabled(false);
        // With a comment required, the combo lists Text and List only, so the stored format f
        // selects index f-1. For example, f=2 selects index 1 "List" and shows the pack-key combo.
        // With f=0, the first item "Text" stays selected.
        if (isCommentRequiredSelected) {
            changeCommentFormat(1);
            if (cmbCommentFormatSelected > 0) {
                cmbCommentFormat.setSelectedIndex(cmbCommentFormatSelected - 1);
                if (cmbCommentFormatSelected == 2) {
                    cmbCommentPackKey.setVisible(true);
                }
            }

        }
        else {
            // Without a required comment the combo lists all three options, so the stored format
            // is used as the index directly.
            changeCommentFormat(0);
            if (cmbCommentFormatSelected > 0) {
                cmbCommentFormat.setSelectedIndex(cmbCommentFormatSelected);
                if (cmbCommentFormatSelected == 2) {
                    cmbCommentPackKey.setVisible(true);
                }
            }
        }

        // Re-lists the comment formats whenever the checkbox changes.
        ckbCommentRequired.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                commentRequiredAction();
            }
        });

        // Shows or hides the pack-key combo as the format changes; it also fires while
        // changeCommentFormat rebuilds the list.
        cmbCommentFormat.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                commentFormatAction();
            }
        });
        //if cmbLocalMessage select different : trigger an event and the cmbDescriptionMessageID and cmbReasonMessageID're changeing according to cmbLocalMessage
        cmbLocalMessagePack.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                cmbLocalMessagePackAction();
            }
        });

        btnOK
            .setText(I18NUtility.getUILabel(serverImpl, "OK", com.lorvetro.shopflow.swing.UIConstants.okButtonText));

        // OK only sets the result flag and hides the dialog; the values are collected later by
        // getResult.
        btnOK.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnOK_actionPerformed();
            }
        });
        btnCancel.setText(I18NUtility.getUILabel(serverImpl, "CANCEL",
            com.lorvetro.shopflow.swing.UIConstants.cancelButtonText));
        btnCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Cancel hides the dialog with a false result and does not touch the definition.
                close(false);
            }
        });

        // Every row is a horizontal box holding a label, an 8-pixel gap and its editor. Left
        // alignment lines the rows up inside the vertical group boxes.
        pEdit.setLayout(new BoxLayout(pEdit, BoxLayout.X_AXIS));
        pEdit.add(lCommentFormat);
        pEdit.add(Box.createRigidArea(new Dimension(8, 0)));
        pEdit.add(cmbCommentFormat);
        pEdit.setAlignmentX(Component.LEFT_ALIGNMENT);

        final JPanel pEdit1 = new JPanel();
        pEdit1.setLayout(new BoxLayout(pEdit1, BoxLayout.X_AXIS));
        pEdit1.add(lCommentRequired);
        pEdit1.add(Box.createRigidArea(new Dimension(8, 0)));
        pEdit1.add(ckbCommentRequired);
        pEdit1.setAlignmentX(Component.LEFT_ALIGNMENT);

        final JPanel pEdit2 = new JPanel();
        pEdit2.setLayout(new BoxLayout(pEdit2, BoxLayout.X_AXIS));
        pEdit2.add(lDescription);
        pEdit2.add(Box.createRigidArea(new Dimension(8, 0)));
        pEdit2.add(edDescription);
        pEdit2.setAlignmentX(Component.LEFT_ALIGNMENT);
        
        final JPanel pEditLocalMessage = new JPanel();
        pEditLocalMessage.setLayout(new BoxLayout(pEditLocalMessage, BoxLayout.X_AXIS));
        pEditLocalMessage.add(lLocalMessagePack);
        pEditLocalMessage.add(Box.createRigidArea(new Dimension(8, 0)));
        pEditLocalMessage.add(cmbLocalMessagePack);
        pEditLocalMessage.setAlignmentX(Component.LEFT_ALIGNMENT);
        
        final JPanel pEditDesMessageID = new JPanel();
        pEditDesMessageID.setLayout(new BoxLayout(pEditDesMessageID, BoxLayout.X_AXIS));
        pEditDesMessageID.add(lDescriptionMessageID);
        pEditDesMessageID.add(Box.createRigidArea(new Dimension(8, 0)));
        pEditDesMessageID.add(cmbDescriptionMessageID);
        pEditDesMessageID.setAlignmentX(Component.LEFT_ALIGNMENT);

        final JPanel pEdit3 = new JPanel();
        pEdit3.setLayout(new BoxLayout(pEdit3, BoxLayout.X_AXIS));
        pEdit3.add(lReason);
        pEdit3.add(Box.createRigidArea(new Dimension(8, 0)));
        pEdit3.add(edReason);
        pEdit3.setAlignmentX(Component.LEFT_ALIGNMENT);
        
        final JPanel pEditReasonMessageID = new JPanel();
        pEditReasonMessageID.setLayout(new BoxLayout(pEditReasonMessageID, BoxLayout.X_AXIS));
        pEditReasonMessageID.add(lReasonMessageID);
        pEditReasonMessageID.add(Box.createRigidArea(new Dimension(8, 0)));
        pEditReasonMessageID.add(cmbReasonMessageID);
        pEditReasonMessageID.setAlignmentX(Component.LEFT_ALIGNMENT);

        final JPanel pEdit4 = new JPanel();
        pEdit4.setLayout(new BoxLayout(pEdit4, BoxLayout.X_AXIS));
        pEdit4.add(lSendEmail);
        pEdit4.add(Box.createRigidArea(new Dimension(8, 0)));
        pEdit4.add(ckbSendEmail);
        pEdit4.setAlignmentX(Component.LEFT_ALIGNMENT);

        pEdit5.setLayout(new BoxLayout(pEdit5, BoxLayout.X_AXIS));
        pEdit5.add(lCommentPackKey);
        pEdit5.add(Box.createRigidArea(new Dimension(8, 0)));
        pEdit5.add(cmbCommentPackKey);
        pEdit5.setAlignmentX(Component.LEFT_ALIGNMENT);

        final JPanel pEdit7 = new JPanel();
        pEdit7.setLayout(new BoxLayout(pEdit7, BoxLayout.X_AXIS));
        pEdit7.add(lTwoToken);
        pEdit7.add(Box.createRigidArea(new Dimension(8, 0)));
        pEdit7.add(ckbTwoToken);
        pEdit7.setAlignmentX(Component.LEFT_ALIGNMENT);

        final JPanel pEdit8 = new JPanel();
        pEdit8.setLayout(new BoxLayout(pEdit8, BoxLayout.X_AXIS));
        pEdit8.add(lTimeInterval);
        pEdit8.add(Box.createRigidArea(new Dimension(8, 0)));
        pEdit8.add(edTimeInterval);
        pEdit8.setAlignmentX(Component.LEFT_ALIGNMENT);

        JPanel pTop = new JPanel();
        JPanel pSubComment = new JPanel();
        JPanel pComment = new JPanel();
        
        JPanel pSubReasonAndDes=new JPanel();
        JPanel pReasonAndDes = new JPanel();
        JPanel pSubOther = new JPanel();
        
        JPanel pOther = new JPanel();
        
        TitledBorder titleComment = new TitledBorder(I18NUtility.getUILabel(serverImpl, "COMMENT",UIConstants.Comment));
        TitledBorder titleReasonDescription = new TitledBorder(I18NUtility.getUILabel(serverImpl, "REASON_AND_DESCRIPTION",UIConstants.Reason_and_Description));
        TitledBorder titleOther = new TitledBorder(I18NUtility.getUILabel(serverImpl, "OTHER",UIConstants.Other));
        
        // The comment group stacks the required, format and pack-key rows with 11-pixel gaps.
        // spacing is 0, so the gaps add height only.
        pSubComment.setLayout(new BoxLayout(pSubComment, BoxLayout.Y_AXIS));
        pSubComment.add(pEdit1);
        pSubComment.add(Box.createRigidArea(new Dimension(spacing,11)));
        pSubComment.add(pEdit);
        pSubComment.add(Box.createRigidArea(new Dimension(spacing,11)));
        pSubComment.add(pEdit5);
        pComment.setLayout(new BoxLayout(pComment, BoxLayout.X_AXIS));
        pComment.add(pSubComment);
        pComment.setBorder(titleComment);
        
        // The reason-and-description group lists the pack first, then the reason and its ID, then
        // the description and its ID.
        pSubReasonAndDes.setLayout(new BoxLayout(pSubReasonAndDes,BoxLayout.Y_AXIS));
        pSubReasonAndDes.add(pEditLocalMessage);
        pSubReasonAndDes.add(Box.createRigidArea(new Dimension(spacing,11)));
        pSubReasonAndDes.add(pEdit3);
        pSubReasonAndDes.add(Box.createRigidArea(new Dimension(spacing,11)));
        pSubReasonAndDes.add(pEditReasonMessageID);
        pSubReasonAndDes.add(Box.createRigidArea(new Dimension(spacing,11)));
        pSubReasonAndDes.add(pEdit2);
        pSubReasonAndDes.add(Box.createRigidArea(new Dimension(spacing,11)));
        pSubReasonAndDes.add(pEditDesMessageID);
        pReasonAndDes.setLayout(new BoxLayout(pReasonAndDes, BoxLayout.X_AXIS));
        pReasonAndDes.add(pSubReasonAndDes);
        pReasonAndDes.setBorder(titleReasonDescription);
        
        pSubOther.setLayout(new BoxLayout(pSubOther, BoxLayout.Y_AXIS));
        pSubOther.add(pEdit4);
        // A verifier gets the time-interval row and the second-signature title. Any other type
        // gets the two-token row and the performer title.
        if (eSigType.equalsIgnoreCase(ESignatureDefinition.VERIFIERTYPE)) {
            pSubOther.add(Box.createRigidArea(new Dimension(spacing,11)));
            pSubOther.add(pEdit8);
            setTitle(I18NUtility.getUILabel(serverImpl, "SECOND_ELECTRONIC_SIGNATURE",UIConstants.Second_Electronic_Signature));
        } 
        else{
            pSubOther.add(Box.createRigidArea(new Dimension(spacing,11)));
            pSubOther.add(pEdit7);
            setTitle(I18NUtility.getUILabel(serverImpl, "PERFORMER_ELECTRONIC_SIGNATURE",UIConstants.Performer_Electronic_Signature));
        }
            pOther.setLayout(new BoxLayout(pOther, BoxLayout.X_AXIS));
            pOther.add(pSubOther);
            pOther.setBorder(titleOther);
            
            // Stacks the comment, reason-and-description and other groups vertically, with
            // 11-pixel gaps between them.
            pTop.setLayout(new BoxLayout(pTop, BoxLayout.Y_AXIS));
            pTop.add(pComment);
            pTop.add(Box.createRigidArea(new Dimension(spacing,11)));
            pTop.add(pReasonAndDes);
            pTop.add(Box.createRigidArea(new Dimension(spacing,11)));
            pTop.add(pOther);
        JPanel pBottom = new JPanel();
        // OK and Cancel are centred with a 4-pixel gap between them.
        pBottom.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
        pBottom.add(btnOK);
        pBottom.add(btnCancel);

        JPanel panel = new JPanel();
        panel.setLayout(new BorderLayout(spacing,11));
        panel.add(pTop, BorderLayout.NORTH);
        panel.add(pBottom, BorderLayout.SOUTH);
        panel.setBorder(UIConstants.dialogBorder); // Apply the border to the dialog.
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panel, BorderLayout.CENTER);
        // Makes Enter trigger OK.
        getRootPane().setDefaultButton(btnOK);

        // The dialog stays hidden until showDialog. The size set here is replaced by the
        // constructor's later pack().
        setVisible(false);
        setSize(380, 430);

    }

    private void btnOK_actionPerformed() {
        close(true);
    }

    /**
     * Writes the current form into the definition on each call, whether OK or Cancel closed the
     * dialog, so callers check showDialog's result first.
     */
    public ESignatureDefinition getResult() {
        return getObject();
    }

    /**
     * Turns the time-interval text into an int, or -1 if it is not usable. For example, "30" gives
     * 30 and "007" gives 7, while "", "-5", "3.5" and "1234567890" all give -1.
     */
    private static int checkNum(String s) {
        if (s == null || s.length() == 0) {
            return -1;
        }
        if (!s.matches("^[0-9]*$")) {
            return -1;
        }

        // At most nine digits means at most 999,999,999, which is always below Integer.MAX_VALUE,
        // so parseInt cannot overflow.
        if (s.length() < 10) {
            return Integer.parseInt(s);
        }
        return -1;
    }

    /**
     * Closing the window this way is handled like Cancel.
     */
    @Override
    protected void closeDialog() {
        close(false);
    }

    /**
     * Rebuilds the format list for the new checkbox state and moves the selection by one, so that
     * the same option stays selected.
     */
    private void commentRequiredAction() {

        // Read before the rebuild, because changeCommentFormat removes every item and resets the
        // selection.
        int selectedIndex = cmbCommentFormat.getSelectedIndex();

        if (ckbCommentRequired.isSelected()) {

            changeCommentFormat(1);

            // Dropping "None" shifts the index down, so "List" moves from 2 to 1. When "None" was
            // selected, the first item "Text" stays selected.
            if (selectedIndex > 0) {
                cmbCommentFormat.setSelectedIndex(selectedIndex - 1);
            }
        }
        else {
            changeCommentFormat(0);
            // Adding "None" shifts the index up, so "Text" moves from 0 to 1. With no selection
            // (-1), nothing is set and "None" stays selected.
            if (selectedIndex >= 0) {
                cmbCommentFormat.setSelectedIndex(selectedIndex + 1);
            }

        }
    }

    /**
     * In both checkbox states, the pack-key combo is shown only when the selected item's text is
     * "List".
     */
    private void commentFormatAction() {
        if (ckbCommentRequired.isSelected()) {
            // The selected item is null while changeCommentFormat removes items, since this
            // listener fires then too.
            if (cmbCommentFormat.getSelectedItem() != null) {
                if (COMMENT_LIST.equals(cmbCommentFormat.getSelectedItem().toString())) {
                    cmbCommentPackKey.setVisible(true);
                }
                else {
                    cmbCommentPackKey.setVisible(false);
                }
            }
        }
        else {
            if (cmbCommentFormat.getSelectedItem() != null) {
                if (COMMENT_LIST.equals(cmbCommentFormat.getSelectedItem().toString())) {
                    cmbCommentPackKey.setVisible(true);
                }
                else {
                    cmbCommentPackKey.setVisible(false);
                }
            }
        }
    }

    /**
     * Refills both message-ID combos with the sorted IDs of the newly chosen pack, with a blank
     * entry first.
     */
    private void cmbLocalMessagePackAction() {
        int selectIndex = cmbLocalMessagePack.getSelectedIndex();
        // Index 0 is the blank entry, so only higher indices name a pack, at messageList position
        // index minus one.
        if(selectIndex>0){
            DsMessages dsMessages = null;
            dsMessages=(DsMessages)messageList.get(selectIndex-1);
            // reload the message IDs of the selected message pack
            setMessageIDVector(dsMessages.getKey());
            // Clearing first keeps the IDs of the previous pack from staying in the list.
            cmbReasonMessageID.removeAllItems();
            cmbDescriptionMessageID.removeAllItems();
            for(int cir=0;cir<subMessageIDVector.size();cir++){
                cmbReasonMessageID.addItem(subMessageIDVector.get(cir));
                cmbDescriptionMessageID.addItem(subMessageIDVector.get(cir));
            }
       
        } else{
            // A blank selection empties both ID combos and the vector, so no stale IDs remain.
            cmbReasonMessageID.removeAllItems();
            cmbDescriptionMessageID.removeAllItems();
            subMessageIDVector.removeAllElements();
        }
    }
    

    /*
     * This method is used to set the size of all components that contained in targets.
     */
    private void setSize(JComponent[] targets, Dimension d) {
        // Fixing minimum, maximum and preferred sizes together stops BoxLayout from resizing each
        // component.
        for (int i = 0; i < targets.length; i++) {
            targets[i].setMaximumSize(d);
            targets[i].setMinimumSize(d);
            targets[i].setPreferredSize(d);
        }
    }

    /**
     * Loads every message pack that matches a MessagesFilter and builds messageVector from their
     * names.
     */
    private void setMessageVector() {
        Filter filter = null;
        try {
            filter = new MessagesFilter(serverImpl);
            messageList = serverImpl.getMessagesManager().getObjects(filter);
        }
        catch (MESException e) {
            // On failure the error is logged and messageList stays null. The dialog still opens,
            // with empty pack combos.
            EventLog.logException(e, this, "setMessageVector()");
        }

        if (messageList != null && messageList.size() > 0) {
            // for cmbMessage
            messageVector.add(0, "");
            // The names take positions 1..n, after the blank entry at 0, so combo index i means
            // messageList position i-1.
            for (int cir = 0; cir < messageList.size(); cir++) {
                DsMessages dsMessages = (DsMessages) (messageList.get(cir));
                messageVector.add(cir + 1, dsMessages.getName());
            }
        }
    }

    /**
     * Fills the format combo from COMMENT_FORMAT starting at type. Type 0 gives None, Text and
     * List; type 1 gives Text and List.
     */
    private void changeCommentFormat(int type) {
        int cir = type;
        

        // Removing and adding items fires commentFormatAction for each change.
        cmbCommentFormat.removeAllItems();
        for (; cir < COMMENT_FORMAT.length; cir++) {        
            cmbCommentFormat.addItem(COMMENT_FORMAT[cir]);
        }
    }

    /**
     * Returns the 1-based position of the pack whose key equals topMessageKey, or 0 if none
     * matches or no packs are loaded. With duplicate keys, the last match wins.
     */
    private int getTopMessageKey(long topMessageKey) {
        int selectedMessage = 0;
        if (messageList != null && messageList.size() > 0) {
            for (int cir = 0; cir < messageList.size(); cir++) {
                DsMessages dsMessages = (DsMessages) (messageList.get(cir));
                if (topMessageKey == dsMessages.getKey()) {
                    selectedMessage = cir + 1;
                }
            }
        }
        return selectedMessage;
    }

    /**
     * "" at index 0 followed by the current pack's message IDs in sorted order. The ID combos are
     * filled from it, and getObject reads it by combo index.
     */
    private Vector subMessageIDVector = new Vector();
    /**
     * Reloads subMessageIDVector for the pack whose key is messageID. A key of 0 or less, a
     * missing pack, or a pack without IDs leaves the vector empty.
     */
    private void setMessageIDVector(long messageID){
        DsMessages subMessagesIDs = null;
        int selectedMessageText = 0;
        String localMsg="";
        // This local shadows the messageList field, so the field is not touched here.
        List messageList=null;
//inintialization the subMessageVector
        subMessageIDVector.removeAllElements();
        try {
            if(messageID>0){
                subMessagesIDs = (DsMessages) serverImpl.getMessagesManager().getObject(messageID);
                if (null != subMessagesIDs) {
                    reasonAndDecMessageList = subMessagesIDs.getMessageIDs();
                    if (null != reasonAndDecMessageList && reasonAndDecMessageList.size() > 0) {
                        // Arrays.sort on Object[] uses natural ordering, so the IDs must be
                        // mutually Comparable. The sorted order is then written back into the list
                        // returned by getMessageIDs.
                        Object[] o = (reasonAndDecMessageList.toArray());
                        Arrays.sort(o);
                        for (int i = 0; i < o.length; i++) {
                            reasonAndDecMessageList.set(i, o[i]);
                        }
                       
                        //put the message id into subMessagevector
                        subMessageIDVector.add(0,"");
                        // The IDs go to positions 1..n after the blank entry, matching the combo
                        // indices.
                        for(int cir=0;cir<reasonAndDecMessageList.size();cir++){
                            subMessageIDVector.add(cir+1,reasonAndDecMessageList.get(cir));
                        }
                    }
                }
            }
        } catch (MESException e) {
            // Only MESException is caught. Any IDs already added remain, and the failure is
            // logged.
            EventLog.logException(e, this, "setMessageIDVector()");
        }
    }

    /**
     * Returns the last index whose element's string equals the given ID, or 0 if none does. A null
     * ID counts as "", which matches the blank entry at index 0 and also gives 0.
     */
    private int getTopMessageTextVector(String topMessageTextID,Vector subMessageTextVector){
        int selectedMessageText = 0;
        if(topMessageTextID==null){
            topMessageTextID = "";
        }
        
        if(subMessageTextVector!=null && subMessageTextVector.size()>0){
            for (int cir = 0; cir < subMessageTextVector.size(); cir++) {
                String messageTextID = subMessageTextVector.get(cir).toString();
                if(topMessageTextID.equals(messageTextID)){
                    selectedMessageText =cir;
                }
            }
        }
        return selectedMessageText;
    }
    

}
