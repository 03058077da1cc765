/*
 * Represents one page of a tab control as a panel that keeps its title and tooltip in fields. Once
 * its parent's component is a JTabbedPane, it also reads and writes that pane's tab at the page's
 * control index. When started outside web mode, it links its child controls into a circular focus
 * chain.
 */
package com.lorvetro.compatibility.ui;

import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JTabbedPane;

/**
 * This class represents a Page on a Tab Control on a form.
 */
public class TabPage extends Panel
{
	/*Member variables*/
	private String text;
	private String tooltip;
	
	/* Events */
	private static final String[] events = new String[]{ 
		"formPropertyChanged",
		"globalPropertyChanged"
	};

	public TabPage(){
		this(null);
	}
	
	public TabPage(String text){
		super();
		this.getJComponent().setBorder(BorderFactory.createEmptyBorder());
		setText(text);
	}
	
	public String getBaseName() {
		return "tabpage";
	}

	public String[] getEvents() {
		return events;
	}

	private JTabbedPane getParentPane(){
		JTabbedPane jp = null;
		// Yields null without a parent or a JTabbedPane parent component, so the accessors fall
		// back to the fields.
		if( getParent() != null && getParent().getJComponent() instanceof JTabbedPane ){
			jp = (JTabbedPane)getParent().getJComponent();
		}
		return jp;
	}
	
	protected String getToolTipText_(){
		String value = tooltip;
		if( getParentPane() != null ){
			int index = this.getControlIndex();
			// A negative index means the page is not listed in the parent, so the stored value is
			// returned.
			if( index >= 0 ){
				value = getParentPane().getToolTipTextAt(index);
			}
		}
		return value;
	}

	protected String getText_(){
		String value = text;
		if( getParentPane() != null ){
			int index = this.getControlIndex();
			if( index >= 0 ){
				value = getParentPane().getTitleAt(index);
			}
		}
		return value;
	}
	
	protected void setText_(String value) {
		if( getParentPane() != null ){
			int index = this.getControlIndex();
			if( index >= 0 ){
				getParentPane().setTitleAt(index, value);	
			}
		}				
		// Stored even when attached, so the title is still available before the page joins a tab
		// control.
		this.text = value;
	}
	
	protected void setToolTipText_(String toolTipText) {
		if( getParentPane() != null ){
			int index = this.getControlIndex();
			if( index >= 0 ){
				getParentPane().setToolTipTextAt(index, toolTipText);	
			}
		}				
		this.tooltip = toolTipText;
	}
	
	protected void start_(boolean lean) {
		super.start_(lean);
		if( ! isWeb() ) setTabOrder();
	}
	
	private void setTabOrder(){		
		Vector tabList = createTabList();
		if(tabList.size()==0) return;	//No controls in container

		CControl first = (CControl)tabList.get(0);
		CControl next = null;
		CControl last = null;

		//Chain each control to the next and find the last control
		if(tabList.size()>1)
		{
			// For controls A, B, C this links A to B and B to C; with a single control, last stays
			// null and no link is made.
			last = first;
			for(int i=1;i<tabList.size();i++)
			{
				next = (CControl)tabList.get(i);
				this.getFocusComponent(last).setNextFocusableComponent(getFocusComponent(next));
				last = next;
			}			
		}

		//Set first as next from last
		if(first!=null && last!=null) 
		{
			// Closes the ring so focus moves from the last control back to the first.
			this.getFocusComponent(last).setNextFocusableComponent(getFocusComponent(first));
		}
	}
}
