/*
 * Panel for editing the basic settings of either a task or a task group: message pack,
 * short-description and tooltip message IDs, and, for tasks only, the run privilege. Each combo
 * selection is passed through actionPerformed to a setter that writes into the bound editor's
 * object and shows the resolved message text in square brackets. populateData fills the combos
 * from stored values while listeners are detached, so loading does not write back to the edited
 * object. Only one of parentEditor and taskGroupEditor is set, depending on the constructor used.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.DsMessages;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FoundationBasicConfigPanel extends JPanel 
implements ActionListener{
	
	/**
	 * Set as the component name of msgPackCombo, so the combo can be found by name.
	 */
	public static final String MSG_PACK_TF_NAME = "msgPackTf";
	
	private JLabel shortDescMsgIdTextLb;
	private JLabel tooltipMsgIdTextLb;
	private JComboBox msgPackCombo;
	private JComboBox shortDescMsgIdCombo;
	private JComboBox tooltipMsgIdCombo;
	private JComboBox runTaskPrivilegeCombo;
	/**
	 * The pack whose values the bracketed labels show; setTaskShortDescMsgID and
	 * setTaskTooltipMsgID need it non-null.
	 */
	private DsMessages currentMsgPack;
	private FoundationTaskEditor parentEditor;
	private TaskGroupEditor taskGroupEditor;
	
	public FoundationBasicConfigPanel(FoundationTaskEditor parentEditor){
		this.setBorder(BorderFactory.createTitledBorder("Basic Configuration"));
		this.parentEditor = parentEditor;
		buildContent();
	}
	
	public FoundationBasicConfigPanel(TaskGroupEditor taskGroupEditor){
		this.setBorder(BorderFactory.createTitledBorder("Basic Configuration"));
		this.taskGroupEditor = taskGroupEditor;
		buildContent();
	}
	
	/**
	 * Fixed 5-pixel padding on every side, reported to the layout in place of the titled border's
	 * own insets.
	 */
	public Insets getInsets(){
		return new Insets(5, 5, 5, 5);
	}
	
	DsMessages getCurrentMsgPack() {
		return currentMsgPack;
	}

	void populateData(DsMessages messagePack, 
						String shortDescMsgId, 
						String tooltipMsgId, 
						AccessPrivilege runTaskPrivilege){
		// Stored directly rather than through setMessagePack, so the editor objects are not
		// updated during loading.
		currentMsgPack = messagePack;
		
		//remove action listeners while the combos are populated
		msgPackCombo.removeActionListener(this);
		tooltipMsgIdCombo.removeActionListener(this);
		shortDescMsgIdCombo.removeActionListener(this);
		
		if(messagePack != null){
			msgPackCombo.setSelectedItem(messagePack);
			Vector msgIDs = FoundationGUIHelper.getMessageIDsForMessagePack(messagePack);
			// A leading empty entry lets the combos show no selection; actionPerformed maps it
			// back to null.
			msgIDs.add(0, "");
			shortDescMsgIdCombo.setModel(new DefaultComboBoxModel(msgIDs));
			// Both models are built on the same Vector instance.
			tooltipMsgIdCombo.setModel(new DefaultComboBoxModel(msgIDs));
			
			shortDescMsgIdCombo.setSelectedItem(shortDescMsgId);
			tooltipMsgIdCombo.setSelectedItem(tooltipMsgId);
			
			if(tooltipMsgId != null){
				// Labels are filled only for non-null IDs; a null ID keeps whatever text the label
				// had before.
				tooltipMsgIdTextLb.setText("[" + currentMsgPack.getValue(tooltipMsgId)+ "]");
			}
			if(shortDescMsgId != null){
				shortDescMsgIdTextLb.setText("[" + currentMsgPack.getValue(shortDescMsgId) + "]");
			}				
			
		}
		else{
			Vector msgIDs = new Vector();
			msgIDs.add(0, "");
			shortDescMsgIdCombo.setModel(new DefaultComboBoxModel(msgIDs));
			tooltipMsgIdCombo.setModel(new DefaultComboBoxModel(msgIDs));
			
			// Index 0 is the empty entry added in buildContent.
			msgPackCombo.setSelectedIndex(0);
			shortDescMsgIdCombo.setSelectedIndex(0);
			tooltipMsgIdCombo.setSelectedIndex(0);
			shortDescMsgIdTextLb.setText("[]");
			tooltipMsgIdTextLb.setText("[]");
		}
		
		//add action listeners back
		msgPackCombo.addActionListener(this);
		tooltipMsgIdCombo.addActionListener(this);
		shortDescMsgIdCombo.addActionListener(this);
		
		// Always true after buildContent, which creates this combo even for a task group, where it
		// is never added to the panel.
		if(runTaskPrivilegeCombo != null){
			//remove action listener while the selection is set
			runTaskPrivilegeCombo.removeActionListener(this);
			if(runTaskPrivilege != null){
				runTaskPrivilegeCombo.setSelectedItem(runTaskPrivilege);
			}else{
				runTaskPrivilegeCombo.setSelectedIndex(0);
			}
			//add action listener back
			runTaskPrivilegeCombo.addActionListener(this);
		}
		
	}
	
	private void buildContent(){
		JLabel msgPackLb = new JLabel("Message Pack");
		JLabel shortDescMsgIdLb = new JLabel("Short Description Message ID");
		JLabel tooltipMsgIdLb = new JLabel("Tooltip Message ID");
		JLabel runTaskPrivilegeLb = new JLabel("Run task privilege");
		shortDescMsgIdTextLb = new JLabel("[]");
		tooltipMsgIdTextLb = new JLabel("[]");
		
		// Every list gets a leading "" entry, so index 0 always means nothing chosen.
		Vector allMsgPacks = FoundationGUIHelper.getMessagePack();
		allMsgPacks.add(0, "");
		msgPackCombo = new JComboBox(allMsgPacks);
		msgPackCombo.setName(MSG_PACK_TF_NAME);
		msgPackCombo.setEditable(false);
		msgPackCombo.addActionListener(this);
		
		Vector msgIDs = new Vector();
		msgIDs.add(0, "");
		shortDescMsgIdCombo = new JComboBox(msgIDs);
		shortDescMsgIdCombo.setEditable(false);
		shortDescMsgIdCombo.addActionListener(this);
		
		// Built on the same msgIDs Vector as shortDescMsgIdCombo.
		tooltipMsgIdCombo = new JComboBox(msgIDs);
		tooltipMsgIdCombo.setEditable(false);
		tooltipMsgIdCombo.addActionListener(this);
		
		Vector privileges = FoundationGUIHelper.getAllPrivileges();
		privileges.add(0, "");
		
		runTaskPrivilegeCombo = new JComboBox(privileges);
		runTaskPrivilegeCombo.setEditable(false);
		runTaskPrivilegeCombo.addActionListener(this);

		
		setLayout(new GridBagLayout());
	    GridBagConstraints constraint = new GridBagConstraints();
	    constraint.anchor = GridBagConstraints.WEST;
	    constraint.insets = new Insets(18, 4, 0, 0);
	    constraint.fill = GridBagConstraints.NONE;
	    
	    FoundationGUIHelper.makeConst(constraint, 0, 0, 1, 1, 0.0, 1.0, 0, 0);
	    add(msgPackLb,constraint);
	    // Each row puts a label with no fill next to a control that fills horizontally; the fill
	    // is switched before every add.
	    constraint.fill = GridBagConstraints.HORIZONTAL;
	    FoundationGUIHelper.makeConst(constraint, 1, 0, 3, 1, 1.0, 1.0, 0, 0);
	    add(msgPackCombo,constraint);
	    
	    constraint.insets = new Insets(5, 4, 0, 0);
	    constraint.fill = GridBagConstraints.NONE;
	    FoundationGUIHelper.makeConst(constraint, 0, 1, 1, 1, 0.0, 1.0, 0, 0);
	    add(tooltipMsgIdLb, constraint);
	    constraint.fill = GridBagConstraints.HORIZONTAL;
	    FoundationGUIHelper.makeConst(constraint, 1, 1, 1, 1, 1.0, 1.0, 0, 0);
	    add(tooltipMsgIdCombo, constraint);
	    FoundationGUIHelper.makeConst(constraint, 2, 1, 3, 1, 1.0, 1.0, 0, 0);
	    add(tooltipMsgIdTextLb, constraint);
	    
	    constraint.fill = GridBagConstraints.NONE;
	    FoundationGUIHelper.makeConst(constraint, 0, 2, 1, 1, 0.0, 1.0, 0, 0);
	    add(shortDescMsgIdLb, constraint);
	    constraint.fill = GridBagConstraints.HORIZONTAL;
	    FoundationGUIHelper.makeConst(constraint, 1, 2, 1, 1, 1.0, 1.0, 0, 0);
	    add(shortDescMsgIdCombo, constraint);
	    FoundationGUIHelper.makeConst(constraint, 2, 2, 3, 1, 1.0, 1.0, 0, 0);
	    add(shortDescMsgIdTextLb, constraint);
	    
	    // False when built for a task group, since parentEditor is then null, so the privilege row
	    // appears only for tasks.
	    if(parentEditor instanceof FoundationTaskEditor){
			constraint.fill = GridBagConstraints.NONE;
			FoundationGUIHelper.makeConst(constraint, 0, 3, 1, 1, 0.0, 1.0, 0, 0);
			add(runTaskPrivilegeLb, constraint);
			constraint.fill = GridBagConstraints.HORIZONTAL;
			FoundationGUIHelper.makeConst(constraint, 1, 3, 1, 1, 1.0, 1.0, 0, 0);
			add(runTaskPrivilegeCombo, constraint);
		}
	}
	
	public void setMessagePack(DsMessages msgPack){
		
		// Forwards to whichever editor is bound before updating local state.
		if(parentEditor != null){
			parentEditor.setMessagePack(msgPack);
		}
		if(taskGroupEditor != null){
			taskGroupEditor.setMessagePack(msgPack);
		}
		
		//clear the message labels when the pack changes or either pack is missing
		if(currentMsgPack == null || msgPack == null || (currentMsgPack!=null && msgPack!=null && !currentMsgPack.equals(msgPack))){
			onMessagePackChanged();
		}
		currentMsgPack = msgPack;
		
	}
	
	public void setTaskTooltipMsgID(String msgID){
		if(parentEditor != null){
			parentEditor.getBeingEditedTask().setToolTipMsgId(msgID);
		}
		if(taskGroupEditor != null){
			taskGroupEditor.getTaskGroup().setToolTipMsgId(msgID);
		}
		
		// currentMsgPack must be non-null here, since it is dereferenced without a check.
		String message = currentMsgPack.getValue(msgID);
		if(message != null){
			tooltipMsgIdTextLb.setText("[" + message + "]");
		}
	}
	
	public void setTaskShortDescMsgID(String msgID){
		if(parentEditor != null){
			parentEditor.getBeingEditedTask().setShortDescriptionMsgId(msgID);
		}
		if(taskGroupEditor != null){
			taskGroupEditor.getTaskGroup().setShortDescriptionMsgId(msgID);
		}
		
		String message = currentMsgPack.getValue(msgID);
		if(message != null){
			shortDescMsgIdTextLb.setText("[" + message + "]");
		}
	}
	
	public void setRunTaskPrivilege(AccessPrivilege access){
		// Uses parentEditor only, so this works only for a task panel, the one case where the
		// privilege combo is shown.
		parentEditor.getBeingEditedTask().setTaskPermittedPrivilege(access);
	}
	
	private void onMessagePackChanged(){
		shortDescMsgIdTextLb.setText("[]");
		tooltipMsgIdTextLb.setText("[]");
	}
	
	public void actionPerformed(ActionEvent evt){
		Object source = evt.getSource();
		
		if(source.equals(msgPackCombo)){
			Object selectedMsgPack = msgPackCombo.getSelectedItem();
			
			// The empty entry is not a DsMessages, so choosing it clears the pack and leaves both
			// ID combos with empty models.
			if(selectedMsgPack instanceof DsMessages){
				setMessagePack((DsMessages) selectedMsgPack);
				Vector msgIDs = FoundationGUIHelper.getMessageIDsForMessagePack((DsMessages)selectedMsgPack);
				msgIDs.add(0, "");
				shortDescMsgIdCombo.setModel(new DefaultComboBoxModel(msgIDs));
				tooltipMsgIdCombo.setModel(new DefaultComboBoxModel(msgIDs));
			}else{
				setMessagePack(null);
				shortDescMsgIdCombo.setModel(new DefaultComboBoxModel());
				tooltipMsgIdCombo.setModel(new DefaultComboBoxModel());
			}
			
		}else if(source.equals(shortDescMsgIdCombo)){
			Object obj = shortDescMsgIdCombo.getSelectedItem();
			String selectedID = obj.toString();
			
			// An empty string (the leading entry) is stored as null, meaning no message ID.
			if(selectedID.length() > 0){
				setTaskShortDescMsgID(selectedID);
			}else{
				setTaskShortDescMsgID(null);
			}
			
		}else if(source.equals(tooltipMsgIdCombo)){
			Object obj = tooltipMsgIdCombo.getSelectedItem();
			String selectedID = obj.toString();
			if(selectedID.length() > 0){
				setTaskTooltipMsgID(selectedID);
			}else{
				setTaskTooltipMsgID(null);
			}
			
		}else if(source.equals(runTaskPrivilegeCombo)){
			Object priv = runTaskPrivilegeCombo.getSelectedItem();
			
			// The empty entry fails this check, so choosing it stores a null privilege.
			if(priv instanceof AccessPrivilege){
				setRunTaskPrivilege((AccessPrivilege) priv);
			}else{
				setRunTaskPrivilege(null);
			}
		}
	}
	

}
