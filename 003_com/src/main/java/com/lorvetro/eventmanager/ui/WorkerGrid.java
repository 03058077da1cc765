/*
 * Base for Echo2 grid edit panes: builds styled labels, text fields, check boxes and buttons from
 * message keys, and tracks whether the user has edited anything. The text fields and check boxes
 * it creates report edits to setDirtyTrue. setDirtyTrue registers this grid with the attached
 * IWorkPaneChanger and sets the dirty flag; setDirtyFalse and doRestore clear both. The dirty
 * state only changes once setWorkPaneChanger has supplied a changer. Helpers also validate
 * required text and show positioned message dialogs.
 */
package com.lorvetro.eventmanager.ui;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Properties;

import nextapp.echo2.app.Button;
import nextapp.echo2.app.CheckBox;
import nextapp.echo2.app.Extent;
import nextapp.echo2.app.Grid;
import nextapp.echo2.app.Label;
import nextapp.echo2.app.TextField;
import nextapp.echo2.app.event.ActionEvent;
import nextapp.echo2.app.event.ChangeEvent;
import nextapp.echo2.app.event.ChangeListener;

abstract class WorkerGrid extends Grid
    implements IWorkPaneChangeAware, IWorkPaneWithContext
{
	private IWorkPaneChanger workPaneChanger;
    /**
     * Changes only together with the changer's component, so it stays false while no changer is
     * attached.
     */
    boolean dirty = false;

	public void setWorkPaneChanger(IWorkPaneChanger workPaneChanger)
	{
		this.workPaneChanger = workPaneChanger; 
	}

	// called when fields are edited

    protected void setDirtyTrue(PropertyChangeEvent evt)
    {
        // Only text changes count; other property events from the field are ignored.
        if (evt.getPropertyName().equals("text"))
        {
            // An edit is a null value becoming non-empty, or a non-null value becoming anything
            // different: null to "" is ignored, "a" to "a" is ignored, "a" to null marks dirty.
            if ((evt.getOldValue() == null && evt.getNewValue() != null && evt.getNewValue().toString().length() != 0) || (evt.getOldValue() != null && !evt.getOldValue().equals(evt.getNewValue())))
            {
                if (workPaneChanger != null)
                {
                	workPaneChanger.setComponent(this);
                    dirty = true;
                }
            }
        }
    }

    /**
     * Any check box state change marks dirty, with no old/new comparison.
     */
    protected void setDirtyTrue(ChangeEvent evt)
    {
        if (workPaneChanger != null)
        {
        	workPaneChanger.setComponent(this);
            dirty = true;
        }
    }

    protected boolean isDirty()
    {
        return dirty;
    }

    // clears the edited state

    protected void setDirtyFalse()
    {
        // Passing null releases this grid from the changer; with no changer the flag is left as it
        // is.
        if (workPaneChanger != null)
        {
        	workPaneChanger.setComponent(null);
            dirty = false;
        }
    }

	// from IWorkPaneWithContext
    public void setContext(Properties props)
	{
	}

	protected void doSubmit(ActionEvent e)
	{
	}

	protected void doRestore(ActionEvent e)
	{
        setDirtyFalse();
	}
	
    public WorkerGrid() 
	{
        super();
        initComponents();
    }

    /**
     * Specify various style refs
     */
    private void initComponents()
    {
        setStyleName("WorkerGrid");
     }

    // simple functions to check, validate and report

    protected String checkString(String fieldNameStr, String valueStr)
	{
		// Returns null when the value is present, otherwise the localized error message, so
		// callers test for null to detect a valid field.
		if (valueStr != null && valueStr.length() > 0)
			return null;
		
		return getInvalidFieldMessage(fieldNameStr);
	}

    /**
     * Unlike checkString, returns the text itself and reports a null or empty field by throwing an
     * Exception carrying the localized message.
     */
    protected String getText(String fieldNameStr, TextField tf) throws Exception
	{
		String valueStr = tf.getText();
		if (valueStr != null && valueStr.length() > 0)
			return valueStr;
		
		throw new Exception(getInvalidFieldMessage(fieldNameStr));
	}
	
	protected String getInvalidFieldMessage(String fieldNameStr)
	{
		// The field name key is localized first and passed as the single argument of the
		// "ServerConfigScreen.InvalidField" pattern.
		String fieldName[] = new String[1];
		fieldName[0] = Messages.getString(fieldNameStr);
		return Messages.getFormattedString("ServerConfigScreen.InvalidField", fieldName);
	}
	
	protected void displayMessage(String title, String message, Extent getPositionX, Extent getPositionY, Extent dialogOffsetX, Extent dialogOffsetY)
	{
		MessageDialog messageDialog = new MessageDialog(Messages.getString(title), message, 1);
		// Each axis is the given position plus its offset; the title is a message key, while the
		// message text is shown as given.
		messageDialog.setPositionX(Extent.add(getPositionX, dialogOffsetX));
		messageDialog.setPositionY(Extent.add(getPositionY, dialogOffsetY));

        getApplicationInstance().getDefaultWindow().getContent().add(messageDialog);		
	}
	

    // widget factory functions


    protected Label getLabel(String labelMessage)
	{
    	Label label = new Label();
		label.setText(Messages.getString(labelMessage));
		// The tooltip key is the label key plus ".ToolTip", so each label key needs both entries.
		label.setToolTipText(Messages.getString(labelMessage + ".ToolTip"));
		label.setStyleName("WorkerGrid.Col0.Label");
		return label;
	}

    
	protected TextField getTextField()
	{
		TextField ed = new TextField();
		ed.setStyleName("WorkerGrid.TextField");
		// Every property change goes to setDirtyTrue, which keeps only real text edits.
		ed.addPropertyChangeListener(new PropertyChangeListener()
				{
					public void propertyChange(PropertyChangeEvent e)
					{
						setDirtyTrue(e);
					}
				});
		return ed;
	}


    
	protected CheckBox getCheckBox(String labelMessage)
    {
		CheckBox cb = new CheckBox();
		cb.setStyleName("WorkerGrid.CheckBox");
		cb.setText(Messages.getString(labelMessage));
		cb.addChangeListener(new ChangeListener()
				{
					public void stateChanged(ChangeEvent e)
					{
						setDirtyTrue(e);
					}
				});
		return cb;
    }
    
	protected Button getButton(String captionMessage)
	{
		Button btn = new Button(Messages.getString(captionMessage));
		btn.setToolTipText(Messages.getString(captionMessage + ".ToolTip"));
		btn.setStyleName("Common.Button");
		return btn;
	}

}
