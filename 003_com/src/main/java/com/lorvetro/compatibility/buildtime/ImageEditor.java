package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.client.DsImage;
import com.lorvetro.core.IEditor;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.swing.ImageFileChooser;
import com.lorvetro.shopflow.swing.ImageHolder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.EventListener;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.event.EventListenerList;

class ImageEditor extends JPanel implements IEditor, IEditEvent, PropertyChangeListener
{
	private DsImage		m_object	= null;
	private EventListenerList	m_listeners	= new EventListenerList();
	//---------------------------------------------------------------------------------
	/**
	 * Constructs a new object controller.
	 */
	public ImageEditor ()
	{
		super();
		initForm();
	}
	//---------------------------------------------------------------------------------
	/** Called when the controlled object is changed. */
	public void propertyChange(PropertyChangeEvent e)
	{ 
		// Refresh all panels.
		refresh();
	}
	//---------------------------------------------------------------------------------
	/**
	 * Returns the object, this controller operates on.
	 * @return the object, this controller operates on.
	 */
	public Object getObject()
	{
		return m_object;
	}
	//---------------------------------------------------------------------------------
	/**
	 * Sets the object for the controller to operate on.
	 * The controls will be updated to reflect values of the properties of this object.
	 * @param object the new object.
	 */
	public void setObject(Object object)
	{
        // The previous object is unhooked before the swap so it stops driving refresh() on this
        // editor; the instanceof check also skips the call when nothing was set yet.
        if (m_object instanceof DsImage)
            m_object.removePropertyChangeListener(this);
            
        // A non-null argument that is not a DsImage throws ClassCastException here, leaving
        // m_object unchanged but already detached from this listener.
        m_object = (DsImage)object;
        refresh();
            
        if (m_object instanceof DsImage)
            m_object.addPropertyChangeListener(this);        
	}
	//---------------------------------------------------------------------------------
	/**
	 * Adds a listener for input events on the controls of this object editor.
	 * @param listener the input event listener.
	 */
	public void addEventListener(IEditEventListener listener) 
	{ 
		m_listeners.add(IEditEventListener.class, listener); 
	}
	//---------------------------------------------------------------------------------
	/**
	 * Removes a listener for input events on the controls of this object editor.
	 * @param listener the input event listener to remove.
	 */
	public void removeEventListener(IEditEventListener listener) 
	{
		m_listeners.remove(IEditEventListener.class, listener);
	}
	//---------------------------------------------------------------------------------
	/**
	 * Invokes the event listeners attached to the input events.
	 * @param e the edit event.
	 */
	private void invoke(EditEvent e)
	{
		EventListener[] listeners = m_listeners.getListeners(IEditEventListener.class);
		// Listeners are notified last-added first; getListeners returns a snapshot, so a listener
		// that removes itself during the callback does not disturb the loop.
		for(int i = listeners.length - 1; i >= 0; --i)
			((IEditEventListener)listeners[i]).onEditEvent(e);
	}
	//---------------------------------------------------------------------------------
	private void refresh()
	{
		if (m_object != null) {
			// A null object leaves the previous preferred size and picture in place; only
			// paintComponent treats null as blank.
			Image image = m_object.getImage().getImage();
			// A null Image yields a null preferred size, which hands sizing back to the layout
			// manager instead of a fixed box.
			Dimension d = image != null ?
					new Dimension(image.getWidth(null), image.getHeight(null)) : null;
			panel.setPreferredSize(d);
			// The scroll pane must revalidate so its scroll bars follow the new preferred size,
			// e.g. 800x600 for an 800x600 image.
			scrollPane.revalidate(); 
			panel.repaint();
		}
	}
	//---------------------------------------------------------------------------------
    private void doOpen()
    {
        ImageFileChooser dlg = new ImageFileChooser();
        int rc = dlg.showOpenDialog(this);
        
        try {
            
            if (rc == JFileChooser.APPROVE_OPTION) {
                
                // The extension is checked before loading so an unsupported file raises
                // IllegalArgumentException and the current image is kept.
                checkFileType(dlg.getSelectedFile().getAbsolutePath());
                m_object.setImageHolder(new ImageHolder(new File(dlg.getSelectedFile().getAbsolutePath()))); 
            }
        }
        catch(Exception e) {
            
            // Both a rejected extension and a failed load land here; the dialog cancel path never
            // reaches the try body.
            EventLog.dispatchException(e, this, "open(...)");
        }
    }
	//---------------------------------------------------------------------------------
    private void doClose()
    { 
        // Closing only fires an edit event with code 16 to the registered listeners; the editor
        // itself does not clear its object.
        invoke(new EditEvent(getObject(), 16));
    }
	//---------------------------------------------------------------------------------
	JToolBar	toolBar = new JToolBar ();
	//---------------------------------------------------------------------------------
	JButton		tbOpen	= new ToolBarButton("Open",    "images/open.gif");
	JButton		tbClose	= new ToolBarButton("Close",	"images/btnClose.gif");
	//---------------------------------------------------------------------------------
	ImagePanel	panel		= new ImagePanel();
	/**
	 * The panel is wrapped so images larger than the view can be scrolled once refresh() sets the
	 * preferred size.
	 */
	JScrollPane	scrollPane	= new JScrollPane(panel);
	//---------------------------------------------------------------------------------
	/** Initialize UI objects. */
	private void initForm()
	{
		tbOpen.addActionListener (new ActionListener () { public void actionPerformed (ActionEvent e) { doOpen (); } });
		tbClose.addActionListener(new ActionListener () { public void actionPerformed (ActionEvent e) { doClose(); } });
		
		// toolBar
		toolBar.setFloatable	(false);
		toolBar.add				(tbOpen);
		toolBar.addSeparator	();
		toolBar.add				(tbClose);
		
		setLayout   (new BorderLayout());
		add         (toolBar, BorderLayout.NORTH);
		add         (scrollPane, BorderLayout.CENTER);
	}
	//---------------------------------------------------------------------------------
	//---------------------------------------------------------------------------------
	class ImagePanel extends JPanel
	{
		/** Override. */
		public void paintComponent(Graphics g)
		{
			// The whole panel is cleared to white first, so areas beyond the image edges show
			// white rather than leftover pixels.
			g.setColor(Color.white);
			g.fillRect(0, 0, this.getWidth(), this.getHeight());
			// TOD: add settings for background color/image
			Image image = m_object != null ? m_object.getImage().getImage() : null;
			if (image != null)
				g.drawImage(image, 0, 0, null);
			// TODO: add grid to indicate CoordinateTransform
		}
	}
	//---------------------------------------------------------------------------------
    private void checkFileType(String fileType)
    {
        // Only the exact lower-case or all-upper-case forms pass; mixed case such as ".Png" is
        // rejected, and a null path is let through.
        if (fileType != null)
            if (!fileType.endsWith(".png") && !fileType.endsWith(".jpg") && !fileType.endsWith(".gif") &&
                !fileType.endsWith(".jpeg") && !fileType.endsWith(".PNG") && !fileType.endsWith(".JPG") &&
                !fileType.endsWith(".GIF") && !fileType.endsWith(".JPEG"))
                throw new IllegalArgumentException("Unsupported image format");
    }

}
