/*
 * Builds and drives a Swing panel for editing one LabelDesign, with a toolbar (close, import,
 * export, lock), a status label and an embedded object control that accepts Locale drops.
 * setObject moves the property, client-object and keyed-status listeners from the previous design
 * to the new one, then recomputes button states and status text through configureButtons. Every
 * model callback re-runs setObject on the current design so the panel follows model changes, and a
 * deletion clears it. Import copies a chosen file's bytes into the design, export writes the
 * design bytes to a chosen file, and lock asks for confirmation before calling lock. Edit
 * listeners are registered both here and on the embedded control, and Close sends them an
 * EditEvent with code 16.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.LabelDesign;
import com.lorvetro.compatibility.client.Locale;
import com.lorvetro.core.IEditor;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.EventListener;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.event.EventListenerList;

public class LabelDesignEditor extends JPanel implements IEditor, IEditEvent, java.beans.PropertyChangeListener, ClientObjectListener, KeyedStatusListener
{

    /**
     * editFrame may be null, which setObject allows for. m_object stays null until setObject is
     * called, so the buttons keep their initForm state until then.
     */
    public LabelDesignEditor(EditFrame editFrame)
    {
        this.editFrame = editFrame;
        initForm();
    }

    /* IEditor implementation */
    @Override
    public Object getObject()
    {
        return m_object;
    }

    @Override
    public void setObject(Object object)
    {
        // The old design's listeners are removed before the field is replaced, so a design no
        // longer shown stops triggering refreshes here. instanceof is false for null, so the first
        // call skips this.
        if(m_object instanceof LabelDesign)
        {
            m_object.removePropertyChangeListener(this);
            m_object.removeClientObjectListener(this);
            m_object.removeKeyedStatusListener(this);
        }
        // Accepts null. Any non-null value that is not a LabelDesign throws ClassCastException
        // here, after the old listeners are already gone.
        m_object = (LabelDesign)object;
        if(null != editFrame)
        {
            editFrame.updateUI();
        }
        configureButtons();
        // Removal always runs before this add, so the self-calls setObject(getObject()) in the
        // callbacks below swap each listener out and back in rather than registering it again on
        // top of the old registration.
        if(m_object instanceof LabelDesign)
        {
            m_object.addKeyedStatusListener(this);
            m_object.addClientObjectListener(this);
            m_object.addPropertyChangeListener(this);
        }
    }

    /**
     * Does nothing when no design is set. A locked design disables import and lock. An unlocked
     * design without data enables import and disables lock and export. An unlocked design with
     * data enables all three. The locked branch leaves the export button as it was.
     */
    private void configureButtons()
    {
        if(null != m_object)
        {
            tree.setObject(m_object);
            if (m_object.isLocked())
            {
                  tbImportLabelDesign.setEnabled(false);
                  tbImportLabelDesign.setToolTipText(IMPORT_DISABLED);
                  tbFixLabelDesign.setEnabled(false);
                  tbFixLabelDesign.setToolTipText(TTT_LABEL_DESIGN_ALREADY_LOCKED);
            }
            else
            {
                  tbImportLabelDesign.setEnabled(true);
                  tbImportLabelDesign.setToolTipText(TTT_IMPORT_LABEL_DESING);
                  if (null == m_object.retrieveLabelDesign())
                  {
                        // Goes through UIUtilities rather than setEnabled, pairing with the
                        // registerTTTComponent call for this button in initForm.
                        UIUtilities.disableComponent(tbFixLabelDesign);
                  }
                  else
                  {
                        UIUtilities.enableComponent(tbFixLabelDesign);
                  }
            }
            if (m_object.isLocked()){
                      lblStatus.setText(LABEL_DESIGN_LOCKED);
            }
            else if (null == m_object.retrieveLabelDesign())
            {
                  // Shows the "contains no design data" text, despite the constant's name.
                  lblStatus.setText(LABEL_DESIGN_CONTAINS_DATA);
                  tbExportLabelDesign.setEnabled(false);
                  tbExportLabelDesign.setToolTipText(TTT_NO_DATA_TO_EXPORT);
            }
            else
            {
                  lblStatus.setText(LABEL_DESING_CONTAINS_DATA);
                  tbExportLabelDesign.setEnabled(true);
                  tbExportLabelDesign.setToolTipText(TTT_EXPORT_DATA);
            }
        }
    }


    @Override
    public void propertyChange(java.beans.PropertyChangeEvent evt)
    {
        // Changes to the "values" property are ignored. Any other property name, including a null
        // one, triggers a full refresh.
        if(!"values".equals(evt.getPropertyName()))
        {
            setObject(getObject());
        }
    }

    @Override
    public void dispatch(ClientObjectEvent e)
    {
        setObject(getObject());
    }

    @Override
    public void objectSaved(KeyedStatusEvent e)
    {setObject(getObject());}

    @Override
    public void objectRefreshed(KeyedStatusEvent e)
    {setObject(getObject());}

    /**
     * Clearing the editor also detaches this panel from the deleted design through setObject.
     */
    @Override
    public void objectDeleted(KeyedStatusEvent e)
    {setObject(null);}

    /* IEditEvent implementation */
    @Override
    public void addEventListener(IEditEventListener listener)
    {
        // Adds the listener to the embedded control too, so edit events from either source reach
        // it. Removal undoes both registrations.
        tree.addEventListener(listener);
        m_listeners.add(IEditEventListener.class, listener);
    }

    @Override
    public void removeEventListener(IEditEventListener listener)
    {
        m_listeners.remove(IEditEventListener.class, listener);
        tree.removeEventListener(listener);
    }

    private void invoke(EditEvent e)
    {
        EventListener[] listeners = m_listeners.getListeners(IEditEventListener.class);
        // EventListenerList returns listeners in the order they were added, so counting down
        // notifies the most recently added listener first.
        for(int i = listeners.length - 1; i >= 0; --i)
        {
            ((IEditEventListener)listeners[i]).onEditEvent(e);
        }
    }


    private void doClose()
    {
        // Only notifies listeners with the current object and code 16. This panel does not close
        // or hide itself.
        invoke(new EditEvent(getObject(), 16));
    }

    private void doImportLabelDesign()
    {
        // Repeats the lock rule from configureButtons, so a locked design's data is never replaced
        // even if this method is reached some other way.
        if (m_object.isLocked())
        {
            return;
        }
        final int returnVal = fileChooser.showDialog(this, "Import");
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            final File designFile = fileChooser.getSelectedFile();
            try
            {
                final FileInputStream fileInputStream = new FileInputStream(designFile);
                final byte[] designData = new byte[fileInputStream.available()];
                fileInputStream.read(designData);
                m_object.updateLabelDesign(designData);
                fileInputStream.close();
            }
            catch(IOException exc)
            {
                // Failures are only logged and the user sees no message. If the exception occurs
                // before updateLabelDesign, the design keeps its previous data.
                EventLog.logException(exc, this, "doImportLabelDesign()");
            }
        }
    }

    private void doExportLabelDesign()
    {
        // The dialog opens before the data check. If the design holds null or zero bytes,
        // approving the dialog writes nothing.
        final int returnVal = fileChooser.showDialog(this, "Export");
        if (returnVal == JFileChooser.APPROVE_OPTION)
        {
            if(null != m_object.retrieveLabelDesign() && 0 != m_object.retrieveLabelDesign().length)
            {
                final File designFile = fileChooser.getSelectedFile();
                if (designFile.exists())
                {
                    // Any answer other than Yes, including closing the dialog, cancels the export
                    // and leaves the existing file untouched.
                    final int rc = JOptionPane.showConfirmDialog(this, designFile.getPath() + " already exists.\nDo you want to replace it?", "Export Objects", JOptionPane.YES_NO_OPTION);
                    if (rc != JOptionPane.YES_OPTION)
                    {
                        return;
                    }
                }
                try
                {
                    final FileOutputStream fileOutputStream = new FileOutputStream(designFile);
                    fileOutputStream.write(m_object.retrieveLabelDesign());
                    fileOutputStream.close();

                }
                catch(IOException exc)
                {
                    EventLog.logException(exc, this, "doExportLabelDesign()");
                }
            }
        }
    }

    private void doFixDesign()
    {
        // After Yes, the method locks the design and sets the two button states and tooltips
        // directly. The lock tooltip tells the user the lock lasts only once the design is saved.
        final int rc = JOptionPane.showConfirmDialog(this, REALLY_LOCK_DESIGN_QUESTION, "Finalize Design", JOptionPane.YES_NO_OPTION);
        if (JOptionPane.YES_OPTION == rc)
        {
            m_object.lock();
            tbImportLabelDesign.setEnabled(false);
            tbImportLabelDesign.setToolTipText(LABEL_DEFINED_AS_LOCKED_NO_CHANGES_ALLOWED);
            tbFixLabelDesign.setEnabled(false);
            tbFixLabelDesign.setToolTipText(LABEL_LOCKED_SAVE_TO_PERSIST);
        }
    }

    /**
     * Accepts a dropped Locale only while a design is loaded, and assigns it to the design. Any
     * other dropped data is refused.
     */
    private class LabelDesignControl extends ObjectControl
    {

        @Override
        protected boolean canDrop(Object data)
        {
            if (null == m_object)
            {
                  return false;
            }
            if(data instanceof Locale)
            {
                return true;
            }
            return false;
        }

        @Override
        protected void doDrop(Object data)
        {
            if(data instanceof Locale)
            {
                m_object.setLocale((Locale)data);
            }
        }
    }


    private LabelDesign m_object = null;
    private JLabel lblStatus = new JLabel("initializing");
    private EventListenerList m_listeners = new EventListenerList();
    /**
     * Created once in initForm and shared by import and export, so both dialogs start in the
     * directory last visited.
     */
    private JFileChooser fileChooser;

    JToolBar        toolBar = new JToolBar();
    JButton         tbClose = new ToolBarButton("Close", "images/btnClose.gif");
    JButton         tbImportLabelDesign = new ToolBarButton("Import label design", "images/btnImportLabelDesign.gif");
    JButton         tbExportLabelDesign = new ToolBarButton("Export label design", "images/btnExportLabelDesign.gif");
    JButton         tbFixLabelDesign = new ToolBarButton("Lock label design", "images/btnFixLabelDesign.gif");

    /**
     * Despite the name, this is the LabelDesignControl, which fills the stretchable bottom row of
     * the layout.
     */
    LabelDesignControl tree = new LabelDesignControl();
    
    private static final String IMPORT_DISABLED = "This Label Design is defined as locked. No further import of design data is allowed.";
    private static final String TTT_LABEL_DESIGN_ALREADY_LOCKED = "This Label Design is already locked.";
    private static final String TTT_IMPORT_LABEL_DESING = "Import a Label Design.";
    private static final String LABEL_DESIGN_LOCKED = "Label Design is locked.";
    private static final String LABEL_DESIGN_CONTAINS_DATA = "Label Design contains no design data.";
    private static final String TTT_NO_DATA_TO_EXPORT = "This Label Design contains no data. Exporting not possible.";
    private static final String LABEL_DESING_CONTAINS_DATA = "Label Design contains design data.";
    private static final String TTT_EXPORT_DATA = "Export data to file.";
    
    private static final Object REALLY_LOCK_DESIGN_QUESTION = "<html><b>Do you really want to lock the Label Design?</b><br>" +
            " Locked Label Design data could not be changed any more.<br>" +
            "This step is irreversible.</html>";
    private static final String LABEL_DEFINED_AS_LOCKED_NO_CHANGES_ALLOWED = "This Label Design is defined as locked." +
    		 " No further data import allowed.";
    private static final String LABEL_LOCKED_SAVE_TO_PERSIST = "This Label Design is locked. Save design to persist the Lock.";
    /**
     * The two tooltip texts for the lock button are only used through registerTTTComponent in
     * initForm.
     */
    private static final String TTT_LOCK_LABEL_DESIGN = "Lock the Label Design. No further data import will be allowed on this Label Design.";
    private static final String TTT_CANT_LOCK_NO_DATA = "Can't lock. A Label Design which contains no data could not be locked.";  
    private final EditFrame editFrame;

    /**
     * Field initializers run before the constructor body, so every component referenced here
     * already exists.
     */
    private void initForm()
    {
        tbClose.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                doClose();
            }
        });

        // Placeholder tooltips. configureButtons replaces them once a design is set.
        tbImportLabelDesign.setToolTipText("Import label design");
        tbImportLabelDesign.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                // The buttons are enabled before any design is set, so each handler checks for
                // null first.
                if(null != m_object)
                {doImportLabelDesign();}
            }
        });

        tbExportLabelDesign.setToolTipText("Export label design");
        tbExportLabelDesign.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                if(null != m_object)
                {doExportLabelDesign();}
            }
        });

         UIUtilities.registerTTTComponent(tbFixLabelDesign, TTT_LOCK_LABEL_DESIGN, TTT_CANT_LOCK_NO_DATA);
        tbFixLabelDesign.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                if(null != m_object)
                {doFixDesign();}
            }
        });

        fileChooser = new JFileChooser();

        toolBar.setFloatable(false);
        toolBar.add(tbClose);
        toolBar.add(tbImportLabelDesign);
        toolBar.add(tbExportLabelDesign);
        toolBar.add(tbFixLabelDesign);

        lblStatus.setText("Status");
        // At construction m_object is still null, so this icon is the one IconFactory returns for
        // a null object.
        lblStatus.setIcon(IconFactory.getIconForObject(m_object));

        // Three rows in one column. The toolbar and status label stretch only horizontally, and
        // the control row has weighty 1 so it takes all extra height.
        setLayout(new GridBagLayout());
        final GridBagConstraints gbc = new GridBagConstraints();

        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;

        gbc.gridx = 0;
        gbc.gridy = 0;
        // The same 1, 8, 0, 8 insets apply to all three rows, because gbc is reused.
        gbc.insets=new java.awt.Insets(1,8,0,8);
        add(toolBar, gbc);
        gbc.gridy = 1;
        add(lblStatus, gbc);
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridy = 2;
        gbc.weighty = 1.0;
        add(tree, gbc);
    }
}
