/*
 * Edits an AddOn's jar payload in a Swing panel. The user picks or types a path to a .jar, the
 * file's bytes and name are stored on the bound AddOn, and two labels show the stored name and the
 * activity type. setObject moves the panel's client-object and keyed-status listeners from the old
 * AddOn to the new one and redraws the fields. A save or refresh notification rebinds the same
 * object to redraw, and a delete notification unbinds it. The Close toolbar button only sends an
 * EditEvent to registered IEditEventListeners, and the Remove button is enabled exactly when the
 * bound AddOn has a non-blank file path.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.AddOn;
import com.lorvetro.compatibility.dsx.JARFileChooser;
import com.lorvetro.core.IEditor;
import com.lorvetro.core.eventlog.EventLog;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.EventListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.event.EventListenerList;

public class AddOnEditor extends JPanel implements IEditor, IEditEvent, ClientObjectListener, KeyedStatusListener
{
    /**
     * Bound object, or null when nothing is being edited; open stores the loaded bytes and name
     * into it.
     */
    private AddOn m_object = null;
    private EventListenerList m_listeners = new EventListenerList();

    public AddOnEditor()
    {
        initForm();
    }

    /**
     * Client-object events are ignored here; only keyed-status events cause a redraw.
     */
    public void dispatch(ClientObjectEvent event)
    {
    }

    /**
     * Rebinding the same object reruns refresh and re-registers both listeners after a save;
     * objectRefreshed does the same after a refresh.
     */
    public void objectSaved(KeyedStatusEvent event)
    {
        setObject(getObject());
    }

    public void objectRefreshed(KeyedStatusEvent event)
    {
        setObject(getObject());
    }

    /**
     * Unbinding detaches both listeners and disables Remove. The text fields keep their last
     * contents, because refresh only writes them when a path is present.
     */
    public void objectDeleted(KeyedStatusEvent event)
    {
        setObject(null);
    }

    public void addEventListener(IEditEventListener l)
    {
        m_listeners.add(IEditEventListener.class, l);
    }

    public void removeEventListener(IEditEventListener l)
    {
        m_listeners.remove(IEditEventListener.class, l);
    }

    /**
     * Listeners are called from the last registered to the first.
     */
    private void invoke(EditEvent e)
    {
        EventListener[] listeners = m_listeners.getListeners(IEditEventListener.class);
        for (int i = listeners.length-1; i>=0; i--)
        {
            ((IEditEventListener)listeners[i]).onEditEvent(e);
        }
    }

    public Object getObject()
    {
        return m_object;
    }

    /**
     * Listeners are removed from the previous AddOn before the field changes, so only the newly
     * bound object can call back into the panel. A non-null argument that is not an AddOn fails
     * the cast. Null leaves the panel unbound, and refresh then disables Remove.
     */
    public void setObject(Object object)
    {
        if (m_object instanceof AddOn)
        {
            m_object.removeClientObjectListener(this);
            m_object.removeKeyedStatusListener(this);
        }
        m_object = (AddOn) object;
        refresh();
        if (m_object instanceof AddOn)
        {
            m_object.addKeyedStatusListener(this);
            m_object.addClientObjectListener(this);
        }
    }

    private void doClose()
    {
        // Close does not change the panel itself; it only notifies the edit listeners, passing the
        // bound object.
        invoke(new EditEvent(getObject(), 16));
    }

    private void btnBrowse_actionPerformed()
    {
        JARFileChooser dlg = new JARFileChooser();
        int rc = dlg.showOpenDialog(this);
        // On cancel the path field is left untouched, but the Remove button state is still
        // recomputed below.
        if( rc == JFileChooser.APPROVE_OPTION )
        {
            String fpath = dlg.getSelectedFile().getAbsolutePath();
            String fName = dlg.getSelectedFile().getName();
            edPath.setText(fpath);
            // When loading succeeds, refresh replaces the full path just written into the field
            // with a byte count.
            open(fpath);
        }
	    removeButtonStatusControl();
    }

    private void btnRemove_actionPerformed()
    {
        // Clearing the AddOn's bytes and path also disables Remove, because
        // removeButtonStatusControl needs a non-blank path.
        edPath.setText(null);
    	if(m_object != null) {
    	    m_object.setJarBytes(null);
            m_object.setFilePath(null);
    	}
        label2.setText("");
        label3.setText("");
	    removeButtonStatusControl();
    }

    private void removeButtonStatusControl() {
    	if(m_object == null) {
            btnRemove.setEnabled(false);
        } else {
            String filePath = m_object.getFilePath();
            // A whitespace-only path such as "  " counts as absent and leaves Remove disabled.
            if(filePath != null && filePath.trim().length() != 0) {
                btnRemove.setEnabled(true);
            } else {
                btnRemove.setEnabled(false);
            }
        }
    }

    private void open(String fpath)
    {
        try
        {
            // The extension check, the existence check and the read run in that order, and the
            // first failure throws, so a bad path stores nothing on the AddOn. Any Throwable,
            // including one thrown when no AddOn is bound, is sent to the event log, and the
            // finally block restores the cursor.
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            checkFileType(fpath);
            String fName = checkFileExist(fpath); 
            m_object.setJarBytes(fileToByteArray(new File(fpath)));
            // Only the file name, not the full path, is stored as the file path; for example
            // "/lib/tasks.jar" stores "tasks.jar".
            m_object.setFilePath(fName);
            refresh();
        }
        catch (Throwable x)
        {
        	EventLog.dispatchException(x, this, "open(" + fpath + ")");
        }
        finally
        {
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    JToolBar toolBar = new JToolBar();
    JButton tbClose = new ToolBarButton("Close", "images/btnClose.gif");
    
    JLabel label1 = new JLabel();
    JLabel label2 = new JLabel();
    JLabel label3 = new JLabel();
    JTextField edPath = new JTextField();
    JButton btnBrowse = new JButton();
    JButton btnRemove = new JButton();
    

    private void initForm()
    {
        label1.setText("Activity Jar Path:");
 
        // Pressing Enter in the path field loads the typed path directly, without opening the
        // chooser.
        edPath.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                open(edPath.getText());
            }
        });

        btnBrowse.setText("Browse...");
        btnBrowse.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnBrowse_actionPerformed();
            }
        });

        btnRemove.setText("Remove");
        btnRemove.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnRemove_actionPerformed();
            }
        });

        tbClose.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                doClose();
            }
        });

        toolBar.setFloatable(false);
        toolBar.add(tbClose);

        setLayout(new BorderLayout());
        add(toolBar, BorderLayout.NORTH);

        JPanel pPath = new JPanel();
        pPath.setLayout(new BoxLayout(pPath, BoxLayout.X_AXIS));
        pPath.add(label1);
        pPath.add(Box.createRigidArea(new Dimension(8,0)));
        pPath.add(edPath);
        pPath.add(Box.createRigidArea(new Dimension(8,0)));
        pPath.add(btnBrowse);
        pPath.add(Box.createRigidArea(new Dimension(8,0)));
        pPath.add(btnRemove);
		pPath.setSize(100, 100);

        label2.setText("");
        label3.setText("");

        JPanel pCenter = new JPanel();
        pCenter.setLayout(new BoxLayout(pCenter, BoxLayout.Y_AXIS));
		// Left alignment on every child keeps the BoxLayout column lined up. The 22-pixel maximum
		// height stops the path row from stretching vertically.
		pPath.setAlignmentX(LEFT_ALIGNMENT);
		pPath.setMaximumSize(new Dimension(1000, 22));
		label2.setAlignmentX(LEFT_ALIGNMENT);
		label3.setAlignmentX(LEFT_ALIGNMENT);
        pCenter.add(pPath);
        pCenter.add(Box.createRigidArea(new Dimension(0,8)));
        pCenter.add(label2);
        pCenter.add(Box.createRigidArea(new Dimension(0,8)));
        pCenter.add(label3);
		add(pCenter, BorderLayout.CENTER);
    }
    
    private void checkFileType(String fileType) {
    	// The match is case-sensitive and checks the end of the whole string, so "lib.JAR" is
    	// rejected. A null path passes this check and goes on to the existence check.
    	if((fileType != null) && !fileType.endsWith(".jar")) {
    		throw new IllegalArgumentException("Unsupported file format");
    	}
    }
    
    private void refresh()
    {
		// The fields are written only when a path is set and the stored bytes are non-empty;
		// otherwise the previous text stays. For a 2048-byte jar the path field reads "loaded jar
		// file for 2048 bytes".
		if (m_object != null && m_object.getFilePath() != null) {
	        byte[] bytes = m_object.getJarBytes();
	        int length = bytes != null ? bytes.length : 0;
	        if(length > 0) {
	        	edPath.setText("loaded jar file for " + length + " bytes");
	        	label2.setText("Original Jar Name: " + m_object.getFilePath());
	        	label3.setText("Activity Type: " + getActivityTypeString(m_object.getType()));
	        }
		}
	    removeButtonStatusControl();
    }
    
    private byte[] fileToByteArray(File f) {
        byte[] bytes = null;
        try {
            InputStream is = new FileInputStream(f);
            // The array is sized from File.length. A single read may return fewer bytes than asked
            // for, so the loop advances offset until the array is full or the stream ends.
            long length = f.length();
            bytes = new byte[(int)length];
            int offset = 0;
            int numRead = 0;
            while (offset < bytes.length
                   && (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) {
                offset += numRead;
            }

            if (offset < bytes.length) {
                throw new IOException("Could not completely read file "+f.getName());
            }
            is.close();
        } catch(Exception e) {
        }
        
        return bytes;
    }
    
    private String checkFileExist(String fileFullPath)
    {
        File file = new File(fileFullPath);
        // Returns only the name part of the path, which open stores as the AddOn's file path.
        if(file.exists()) {
            return file.getName();
        } else {
        	throw new IllegalArgumentException("jar file doesn't exist");
        }
    }    

    private String getActivityTypeString(int Type) {
    	String r = "";
    	// Type 1 maps to the GUI label and type 2 to the non-GUI label. Any other value gives an
    	// empty string, so label3 then reads "Activity Type: ".
    	switch(Type) {
    	case 1:
    		r = "GUI Activity";
    		break;
    	case 2:
    		r = "Non-GUI Activity";
    		break;
    	default:
    		break;
    	}
    	return r;
    }   
    
}
