/*
 * Edits a performer electronic-signature definition, shown as its reason text in a label. An
 * ellipsis button opens the signature dialog, and a clear button marks the definition deleted.
 * Deletion never removes the value: after the user confirms, the value is replaced by a copy whose
 * modification flag is 3, and setValue treats that flag as deleted by showing no text. setValue
 * refreshes the label and the derived flags and then calls checkDeletedButton, so the clear button
 * is enabled only while a non-deleted value is held. The ellipsis button first restores a deleted
 * flag on the current value and then opens the dialog.
 */
package com.lorvetro.shopflow.property.editor;

import com.lorvetro.compatibility.client.DsMessages;
import com.lorvetro.compatibility.client.ESignatureDefinition;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.client.PerformerESigDefinition;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.swing.RoundBorder;
import com.lorvetro.shopflow.swing.UIConstants;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Is used to edit a reference to a PerformerESigDefinition object.
 */
public class PerformerESignaturePropertyEditor extends EditorSupport implements ActionListener {
  private JButton addButton;
  private JButton delButton;
  private JPanel buttonPanel;
  private SmartEditLabel label = new SmartEditLabel();

  /**
   * Derived in setValue: true by default and for a null value, otherwise taken from the
   * definition.
   */
  private boolean hasVerifier;
  /**
   * Derived in setValue: true only for a definition with a positive key that is not flagged
   * deleted.
   */
  private boolean isPerformer;

  public PerformerESignaturePropertyEditor() {
    buttonPanel = new JPanel();
    buttonPanel.setLayout(new BorderLayout());
    this.addButton = new JButton(UIConstants.ellipsisButtonText);
    this.delButton = new JButton(UIConstants.clearButtonText);
    // Stays disabled until a value that is not flagged deleted is set; checkDeletedButton applies
    // the same rule.
    delButton.setEnabled(false); //default state
    this.addButton.setMargin(BUTTON_MARGIN);
    this.addButton.addActionListener(this);
    this.delButton.setMargin(BUTTON_MARGIN);
    this.delButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          PerformerESigDefinition eSigPerformer = (PerformerESigDefinition)getValue();
          // Deletion goes through copy() and setValue instead of setting the flag on the held
          // object; cancelling the confirmation leaves the value as it was.
          if (eSigPerformer != null) {
            if (checkDel()) {
              //replace the value by a copy marked as deleted
              PerformerESigDefinition eSigPerformerCopy = eSigPerformer.copy();
              eSigPerformerCopy.setModificationFlag((short) 3);
              setValue(eSigPerformerCopy);
            }
          }
        }
    });
    buttonPanel.add(addButton, BorderLayout.WEST);
    buttonPanel.add(delButton, BorderLayout.EAST);
    panel = new JPanel();
    panel.setLayout(new BorderLayout());
    panel.add(label, BorderLayout.CENTER);
    panel.add(buttonPanel, BorderLayout.EAST);
    checkDeletedButton();
  }

  public void setFont(Font font) {
    addButton.setFont(font);
    delButton.setFont(font);
    label.setFont(font);
    buttonPanel.setFont(font);
    panel.setFont(font);
  }

  /**
   * Asks the user to confirm deletion and returns true only for OK; Cancel or closing the dialog
   * gives false. The prompt is message 8112 of the PlantOperationsErrorMessage set, with
   * "performer signature" as its first argument, and a failed lookup of the set is logged.
   */
  private boolean checkDel(){
      boolean delFlag=false;
      int sureDel=0;
      DsMessages dsm = null;
      try{
        dsm =
        (DsMessages)getServer().getMessagesManager().getObject(
          "PlantOperationsErrorMessage");
      }catch (MESException e){
          EventLog.logException(e,this,"PerformerESignaturePropertyEditor::server.getMessagesManager().getObject('PlantOperationsErrorMessage')");
      }

      String promptMessage="";
      String[] args = new String[1];
      args[0] = "performer signature";
      promptMessage = dsm.getValue("8112");
      if (promptMessage!= null)
        promptMessage = MessageFormat.format(promptMessage,args);
      sureDel = JOptionPane.showConfirmDialog(panel,
                                  promptMessage,
                                  "Confirm Delete",
                                  JOptionPane.
                                  OK_CANCEL_OPTION);
      if(sureDel==JOptionPane.OK_OPTION)
        delFlag=true;
      return delFlag;

  }

  /**
   * The derived flags are reset before the value is read, so a null value leaves hasVerifier true
   * and isPerformer false; a definition flagged deleted gets a blank label.
   */
  public void setValue(Object value) {
    super.setValue(value);
    this.hasVerifier = true;
    this.isPerformer = false;
    if (value != null) {
      String text = "";
      ESignatureDefinition eSigPerformer = (ESignatureDefinition)value;
      if (eSigPerformer != null) {
        if (eSigPerformer.getModificationFlag() != 3) { //not deleted
          // With a positive local message pack, a reason message ID selects the text from that
          // pack, looked up by its key; an empty or missing ID falls back to the plain reason.
          // Without a pack the plain reason is shown.
          if (eSigPerformer.getLocalMessagePack() > 0) { //with message pack
            if (eSigPerformer.getReasonMessageID() == null ||
                eSigPerformer.getReasonMessageID().equals(""))
              text = eSigPerformer.getReason();
          else {
            DsMessages localDsMessages = null;
            try {
              // The ID is turned into a string to serve as the message key; a failed lookup is
              // logged and leaves the label blank.
              localDsMessages = (DsMessages)getServer().getMessagesManager().getObject(eSigPerformer.getLocalMessagePack()); //locate the object from its key
              if (localDsMessages != null)
                text = localDsMessages.getValue(eSigPerformer.getReasonMessageID() + "");
              }
              catch (MESException e) {
                EventLog.logException(e,this,"PerformerESignaturePropertyEditor::setValue()");
              }
            }
          }else { //just use real information
            text = eSigPerformer.getReason();
          }
        }
        // For example, a definition with key 12 and flag 0 sets isPerformer, while the same
        // definition flagged 3, or one with key 0, does not.
        if (eSigPerformer.getKey() > 0 &&
            eSigPerformer.getModificationFlag() != 3) {
          //has been set signature and not deleted
            this.isPerformer = true;
        }

        this.hasVerifier = eSigPerformer.isHasVerifier();
      }
      label.setText(text);
    } else {
      label.setText("");
    }

    checkDeletedButton();
  }

  /**
   * Enables the clear button only for a non-null value whose flag is not 3; null and deleted
   * values disable it.
   */
  private void checkDeletedButton() {
    ESignatureDefinition eSigPerformer = (ESignatureDefinition)getValue();
    if (eSigPerformer != null) {
      if (eSigPerformer.getModificationFlag() != 3) { //not deleted
        this.delButton.setEnabled(true);
        return;
      } else
        this.delButton.setEnabled(false);
    } else
      this.delButton.setEnabled(false);
  }

  /**Editing by opening up the electronic signature dialog.
     * @param evt The ActionEvent of the button press.
     */
    public void actionPerformed(ActionEvent evt) {
      Object obj = evt.getSource();
      PerformerESigDefinition eSigPerformer = (PerformerESigDefinition)getValue();
      //if the user pressed the delete button on the field before this, then reset it
      if(eSigPerformer!=null){
        // Sets the flag on the held object itself before any dialog opens: a key above zero gives
        // flag 2, otherwise 0. The restore stays even if the dialog is then cancelled.
        if(eSigPerformer.getModificationFlag()==3)
        {
          if(eSigPerformer.getKey()>0)
            eSigPerformer.setModificationFlag((short) 2);
          else
            eSigPerformer.setModificationFlag((short) 0);
        }
      }

      if (obj instanceof JButton) {
          // An existing definition is passed to the dialog through copy(); with no value, the
          // dialog receives null. A confirmed result goes through setValue, which refreshes the
          // label and the clear button.
          if(eSigPerformer!=null){
            DlgElectronicSignature dlg =new DlgElectronicSignature(panel,eSigPerformer.copy(),PerformerESigDefinition.PERFORMERTYPE,getServer());
            if (dlg.showDialog()){
              setValue(dlg.getResult());
            }
            dlg.dispose();
        }else {
          DlgElectronicSignature dlg =new DlgElectronicSignature(panel,eSigPerformer,PerformerESigDefinition.PERFORMERTYPE,getServer());
          if (dlg.showDialog()){
            setValue(dlg.getResult());
          }
            dlg.dispose();
        }
      }

  }

    /**Set the border of the editor to the given border constant.*/
    public void setBorderStyle(int value) {
        // Styles 0 to 3 use shared UIConstants borders and 4 a rounded border from the inherited
        // size and color; other values keep the border, and the style is passed to the label and
        // recorded.
        JLabel jtext = label;
        switch(value) {
            case 0:
                jtext.setBorder(UIConstants.noneBorder);
                break;
            case 1:
                jtext.setBorder(UIConstants.singleBorder);
                break;
            case 2:
                jtext.setBorder(UIConstants.fixed3dBorder);
                break;
            case 3:
                jtext.setBorder(UIConstants.raised3dBorder);
                break;
            case 4:
                jtext.setBorder(new RoundBorder(editRoundBorderSize,editRoundBorderColor));
                break;
            default: break;
            }
        label.setBorderStyle(value);
        borderStyle = value;
    }
}
