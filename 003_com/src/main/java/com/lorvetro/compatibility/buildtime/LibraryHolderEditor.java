/*
 * Builds and drives a Swing panel that loads a .jar file into a LibraryHolder. The user either
 * browses for a file or types a path and presses Enter. open checks the extension and existence,
 * stores the file's bytes and its bare file name on the holder, and refresh then shows the byte
 * count and name. setObject moves the keyed-status and client-object listeners between holders.
 * Save and refresh callbacks re-run setObject, deletion clears the editor, and client-object
 * events are ignored. Close sends edit listeners an EditEvent with code 16.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.LibraryHolder;
import com.lorvetro.compatibility.dsx.JARFileChooser;
import com.lorvetro.core.IEditor;
import com.lorvetro.core.eventlog.EventLog;

import java.awt.Cursor;
import java.awt.Dimension;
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

public class LibraryHolderEditor extends JPanel implements IEditor, IEditEvent, ClientObjectListener, KeyedStatusListener
{

    /**
     * m_object stays null until setObject is called.
     */
    public LibraryHolderEditor()
    {
        initForm();
    }

    /* ClientObjectListener implementation */
    @Override
    public void dispatch(ClientObjectEvent e)
    {
    }

    /* KeyedStatusListener implementation */
    @Override
    public void objectSaved(KeyedStatusEvent event)
    {
        // Calling setObject on the same holder detaches and reattaches the listeners and redraws
        // the path field and name label.
        setObject(getObject());
    }

    @Override
    public void objectRefreshed(KeyedStatusEvent event)
    {
                setObject(getObject());
    }

    @Override
    public void objectDeleted(KeyedStatusEvent event)
    {
        // refresh skips a null holder, so after deletion the path field and label keep their last
        // text.
        setObject(null);
    }

    /* IEditEvent implementation */
    @Override
    public void addEventListener(IEditEventListener listener)
    {
        m_listeners.add(IEditEventListener.class, listener);
    }

    @Override
    public void removeEventListener(IEditEventListener listener)
    {
        m_listeners.remove(IEditEventListener.class, listener);
    }

    private void invoke(EditEvent e)
    {
        EventListener[] listeners = m_listeners.getListeners(IEditEventListener.class);
        // Notifies the most recently added listener first, because EventListenerList keeps
        // listeners in the order they were added.
        for(int i = listeners.length - 1; i >= 0; --i)
        {
            ((IEditEventListener)listeners[i]).onEditEvent(e);
        }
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
        // Detaches from the previous holder first. instanceof is false for null, so the first call
        // skips this.
        if(m_object instanceof LibraryHolder)
        {
            m_object.removeClientObjectListener(this);
            m_object.removeKeyedStatusListener(this);
        }
        // Accepts null. Any other non-LibraryHolder value throws ClassCastException.
        m_object = (LibraryHolder)object;
        // refresh writes only when the holder has bytes. An empty holder leaves whatever text the
        // fields already show.
        this.refresh();
        if(m_object instanceof LibraryHolder)
        {
            m_object.addKeyedStatusListener(this);
            m_object.addClientObjectListener(this);
        }
    }

    private void doClose()
    {
        invoke(new EditEvent(getObject(), 16));
    }

       private void btnBrowse_actionPerformed()
    {
       final JARFileChooser dlg = new JARFileChooser();
        
        final int rc = dlg.showOpenDialog(this);
        if (rc == JFileChooser.APPROVE_OPTION){
            String fpath = dlg.getSelectedFile().getAbsolutePath();
            dlg.getSelectedFile().getName();
            // The full path is shown first. If loading succeeds, the refresh inside open replaces
            // it with the byte count.
            edPath.setText( fpath );
            open( fpath );
        }
    }
       
       /**
        * Both checks throw IllegalArgumentException before the holder is touched, so a rejected
        * path leaves the holder unchanged. Any Throwable is passed to EventLog.dispatchException,
        * and finally restores the default cursor on every path.
        */
       private void open(String fpath){
    try{
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        checkFileType( fpath );        
        String fName = checkFileExist( fpath );
        m_object.setJarBytes( fileToByteArray(new File( fpath )) );        
          // Stores only the name returned by checkFileExist, so for example "/libs/util.jar" is
          // kept as "util.jar".
          m_object.setFilePath( fName );
        this.refresh();
        
    
    }catch(Throwable x){
        EventLog.dispatchException(x, this, "open("+fpath+")");
    }finally{
        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
}

    private LibraryHolder m_object = null;
    private EventListenerList m_listeners = new EventListenerList();

    JToolBar        toolBar = new JToolBar();
    JButton         tbClose = new ToolBarButton("Close", "images/btnClose.gif");

    JLabel label1 = new JLabel();
    JLabel label2 = new JLabel();
    JTextField edPath = new JTextField();
    JButton btnBrowse = new JButton();

    private void initForm()
    {
        label1.setText("Library Jar Path:");
        // Pressing Enter in the path field loads the typed path through the same open method as
        // Browse.
        edPath.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                open( edPath.getText() );
            }
        });
        btnBrowse.setText("Browse...");
        btnBrowse.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                
                btnBrowse_actionPerformed();
            }
        });

    	tbClose.addActionListener(new java.awt.event.ActionListener()
    	{
    		@Override
    		public void actionPerformed(java.awt.event.ActionEvent evt)
    		{
    			doClose();
    		}
    	});

        toolBar.setFloatable(false);
        toolBar.add(tbClose);

        // Toolbar at the top. A vertical box in the center holds the path row, an 8-pixel gap and
        // the name label.
        setLayout(new java.awt.BorderLayout());

        add(toolBar, java.awt.BorderLayout.NORTH);

        final JPanel pPath = new JPanel();
        pPath.setLayout(new BoxLayout(pPath, BoxLayout.X_AXIS));
        pPath.add(label1);
        pPath.add(Box.createRigidArea(new java.awt.Dimension(8, 0)));
        pPath.add(edPath);
        pPath.add(Box.createRigidArea(new java.awt.Dimension(8, 0)));
        pPath.add(btnBrowse);
        pPath.setSize( 100, 100 );

        label2.setText("");
        
        final JPanel pCenter = new JPanel();
        pCenter.setLayout(new BoxLayout(pCenter, BoxLayout.Y_AXIS));
        pPath.setAlignmentX(LEFT_ALIGNMENT);
        // Caps the path row at 22 pixels high, so BoxLayout does not stretch it vertically.
        pPath.setMaximumSize(new Dimension(1000 , 22));
        label2.setAlignmentX(LEFT_ALIGNMENT);
        pCenter.add(pPath);
        pCenter.add(Box.createRigidArea(new java.awt.Dimension(0, 8)));
        pCenter.add(label2);

        add (pCenter, java.awt.BorderLayout.CENTER);
    }

       /**
        * The extension match is case-sensitive, so "lib.JAR" is rejected while "lib.jar" passes. A
        * null argument returns without throwing.
        */
       private void checkFileType(String fileType){
                if(null == fileType || fileType.endsWith(".jar")){
                    return;
                }else {
                    throw new IllegalArgumentException("Unsupported file format");
                }
    }
    /**
     * For a holder with 2048 bytes, the path field shows "loaded jar file for 2048 bytes". The
     * name label changes only when a file path is also set.
     */
    private void refresh(){
                if(null != m_object){
                    byte[] bytes = m_object.getJarBytes();
                    int len = null != bytes ? bytes.length : 0;
                    if( len >0 ){
                        edPath.setText("loaded jar file for " + len + " bytes");
                    if( null != m_object.getFilePath()){
                        label2.setText("Original Jar Name: " +m_object.getFilePath());
                    }
                    }
                }
    }
       /**
        * The array is sized from File.length(), and the loop fills it in chunks. Any exception is
        * caught here and the current array is returned: null if opening the stream failed, or a
        * partly filled array if reading stopped early.
        */
       private byte[] fileToByteArray(File f){
                byte[] bytes = null;
                try{
                    InputStream is = new FileInputStream(f);
                    // Get the size of the file
                    long length = f.length();

                    // Create the byte array to hold the data
                    bytes = new byte[(int)length];

                    // Read in the bytes
                    int offset = 0;
                    int numRead = 0;
                    // Reads continue until the array is full or read returns -1. For example, a
                    // 10-byte file read as 4 then 6 bytes leaves offset at 10 and ends the loop.
                    while (offset < bytes.length
                        && (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) {
                        offset += numRead;
                    }

                    // Ensure all the bytes have been read in
                    if (offset < bytes.length) {
                        throw new IOException("Could not completely read file "+f.getName());
                    }

                    // Close the input stream
                    is.close();
                }catch(Exception x){}
                return bytes;

    }
       /**
        * Returns only the last path element, such as "util.jar", which open stores as the holder's
        * file path.
        */
       private String checkFileExist(String fileFullPath){
                File file = new File(fileFullPath);
                if( file.exists() ){
                    return file.getName();
                }else{
                    throw new IllegalArgumentException ("jar file doesn't exist");
                }
    }
}
