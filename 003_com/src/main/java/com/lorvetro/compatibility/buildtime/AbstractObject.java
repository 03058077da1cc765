/*
 * Wraps a client object as a tree node whose label, icon and children come from that object. The
 * label appends an audit date for audited keyed objects, or read-only and checked-out markers for
 * access-controlled ones; toString colors those markers with HTML, and the icon is wrapped so
 * changed or new client objects get a red bar.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.client.AbstractClient;
import com.lorvetro.compatibility.client.Categorical;
import com.lorvetro.compatibility.client.IAccessControl;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.UDADefinition;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.datatransfer.Transferable;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;

import javax.swing.Icon;

abstract class AbstractObject implements IObjectNode {
	/**
	 * Shared by every node to format audit dates in the default locale's date style.
	 */
	static DateFormat FORMATTER = DateFormat.getDateInstance();
	
	static final char READONLY   = '®';
	static final char CHECKEDOUT = '©';
	
	protected Object m_object = null;		// The managed object
	
	public AbstractObject(Object object) {
		this.m_object = object;
	}
	
	abstract public Component getEditor();
	
	public Object getObject() {
		return this.m_object;
	}
	
	public String getText() {
		String suffix = "";
		// Audited objects show their audit date in brackets, or "[N/A]" when the object is neither
		// Categorical nor UDADefinition; the access markers are then not checked.
		if ((this.m_object instanceof Keyed) && ((Keyed)this.m_object).isAudit()) {
			Calendar c = null;
			if (this.m_object instanceof Categorical) {
				c = ((Categorical)m_object).getAuditTime().getCalendar();
			} else if (m_object instanceof UDADefinition) {
                c = ((UDADefinition)m_object).getAuditTime().getCalendar();
            }
			suffix = " [" + (c != null ? FORMATTER.format(c.getTime()) : "N/A") + "]";			
		} else if (this.m_object instanceof IAccessControl) {
			// Access level 1 marks a read-only object
			if (((IAccessControl)this.m_object).getAccessLevel() == 1 
					&& ((IAccessControl)this.m_object).isCheckedOut()) {
				// Example: an object shown as "Gear" that is level 1 and checked out gets "Gear
				// ©®".
				suffix = " " + CHECKEDOUT + "" + READONLY;
			}
            else if (((IAccessControl)this.m_object).getAccessLevel() == 1) {
                suffix = " " + READONLY;
            }
			else if (((IAccessControl)this.m_object).isCheckedOut()) {
				suffix = " " + CHECKEDOUT;
			}
		}
		
        return this.m_object != null ? m_object.toString() + suffix : null;
	}
	
	public Icon getImage() {
		Icon icon = IconFactory.getIconForObject(m_object);
		if (icon == null) {
			icon = IconFactory.getDefaultImage(getType());
		}
		return icon != null ? new ObjectIcon(icon) : null;
	}
	
	/**
	 * Children are the references ReferenceSupport holds for the wrapped object.
	 */
	public int getChildCount() {
		return ReferenceSupport.get(this.m_object).getReferences().size();
	}
	
	public List getChildren() {
		return ReferenceSupport.get(this.m_object).getReferences();
	}
	
	public Class getType() {
		return this.m_object != null ? this.m_object.getClass() : null;
	}
	
	public Transferable getTransferable() {
		return new TransferableAdapter(getObject());
	}

	public String toString() {
		String result = getText();
		// Only labels with markers become HTML; "Gear ©®" turns into © in blue and ® in red.
		if (result.indexOf(READONLY) != -1 || result.indexOf(CHECKEDOUT) != -1) {
			result = "<html>" + result
						.replaceAll(READONLY + "", "<font color=\"#FF0000\">" + READONLY + "</font>")
						.replaceAll(CHECKEDOUT + "", "<font color=\"#0000FF\">" + CHECKEDOUT + "</font>") 
                     + "</html>";
		}
		return result;
	}
	
	class ObjectIcon implements Icon {
		Icon icon;
		ObjectIcon(Icon icon) {
			this.icon = icon;
		}
		
        public int getIconHeight() {
        	return icon.getIconHeight();
        }

        public int getIconWidth() {
        	return icon.getIconWidth();
        }

        public void paintIcon(Component c, java.awt.Graphics g, int x, int y) {
        	icon.paintIcon(c, g, x, y);
        	
        	boolean modified = (m_object instanceof AbstractClient) &&
        			           (((AbstractClient)m_object).isChanged() ||
        			            ((AbstractClient)m_object).isNew());
        	
        	if (modified) {
        		java.awt.Color tmp = g.getColor();
        		g.setColor(java.awt.Color.red);
        		// The bar is 3 pixels wide, starts at the icon's last column and leaves 3 pixels
        		// top and bottom, so a 16x16 icon gets a 3x10 bar reaching 2 pixels past its right
        		// edge.
        		g.fillRect(x + getIconWidth() - 1, y + 3, 3, getIconHeight() - 6);
        		g.setColor(tmp);
        	}
        }
	}
}
