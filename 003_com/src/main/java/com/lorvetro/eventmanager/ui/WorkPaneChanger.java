/*
 * Swaps the single child of a work pane, asking the user first when a component has been marked
 * through setComponent. changeTo holds the requested component and context until replaceWorkPane
 * installs them or the user declines. While one is pending, further changeTo calls are ignored.
 * setWorkPane must be called before any change.
 */
package com.lorvetro.eventmanager.ui;

import java.util.Properties;

import nextapp.echo2.app.Component;
import nextapp.echo2.app.event.ActionEvent;
import nextapp.echo2.app.event.ActionListener;

public class WorkPaneChanger implements IWorkPaneChanger {
	private Component workPane;
	private Component component;
	
	@Override
	public void setWorkPane(Component workPane) {
		this.workPane = workPane;
	}

	private void removeComponents() {
		while (workPane.getComponentCount() != 0) {
			workPane.remove(0);
		}
	}

	private void replaceWorkPane() {
		removeComponents();
		if (newComponent instanceof IWorkPaneWithContext)
			((IWorkPaneWithContext) newComponent).setContext(newContext);
		workPane.add(newComponent);
		
		this.newComponent = null;
		this.newContext = null;
		this.component = null;
	}

	/**
	 * Returns true only when no component is marked, so any marked component leads to the confirm
	 * dialog.
	 */
	private boolean isPossible(Component component) {
		if (this.component == null)
			return true;
		if (this.component == component)
			return false;
		
		return false;
	}
	
	private Component newComponent = null;
	private Properties newContext = null;

	@Override
	public void setComponent(Component component) {
		this.component = component;
	}
	
	@Override
	public void changeTo(Component component, Properties context) {
		if (newComponent == null) {
			// The new component gets this changer even if the switch is later declined.
			if (component instanceof IWorkPaneChangeAware)
				((IWorkPaneChangeAware)component).setWorkPaneChanger(this);
			
			newComponent = component;
			newContext = context;
			
			if (isPossible(component)) {
				replaceWorkPane();
			}
			else {
				// ask whether the current edit may be discarded before switching
				MessageDialog confirmDialog = new MessageDialog(
						Messages.getString("Generic.Title.Confirm"),
						Messages.getString("WorkPaneChanger.Confirm.Edit.Discard"),
						2);
				confirmDialog.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						if ("ok".equals(e.getActionCommand())) {
							 replaceWorkPane();
						}
						else {
							// Declining clears only newComponent, which lets later changeTo calls
							// through; the marked component stays, so the next change asks again.
							newComponent = null;
						}
					}
				});
				this.component.getApplicationInstance().getDefaultWindow().getContent().add(confirmDialog);
			}
		}
	}
}
