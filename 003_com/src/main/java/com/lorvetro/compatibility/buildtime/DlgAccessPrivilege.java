/*
 * Lets a user pick create, update and delete access privileges, either for one object or for a
 * whole object type, with each choice shown as a combo box of privilege names. The constructor
 * runs a fixed chain: it loads the current keys (initBeanData), loads and sorts the privileges
 * (initPrivilegeList), builds and preselects the combos (setGUIData), attaches change listeners,
 * and then lays out the form. In instance mode the keys live in the instance*PrivilegeKey fields
 * and are written back to the given Keyed. In type mode they live in the shared cudSupport object,
 * which is saved through the CUD support manager. Combo index 0 is an empty entry meaning no
 * privilege, stored as key -1, and index i+1 maps to privileges.get(i).
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.client.AccessPrivilege;
import com.lorvetro.compatibility.client.AccessPrivilegeFilter;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DCUDSupport;
import com.lorvetro.shopflow.common.utility.DataTypeMapper;
import com.lorvetro.shopflow.swing.JBaseDialog;
import com.lorvetro.shopflow.swing.UIConstants;
import com.lorvetro.shopflow.swing.util.UIUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DlgAccessPrivilege extends JBaseDialog
{
	// private fields
	private boolean instance = false;
	private ServerImpl m_objectFactory;
	private short class_type;
	private Keyed keyed;
	/**
	 * Type-wide privilege defaults for class_type. In type mode getSelectDataFromGUI writes into
	 * it and saveBeanData saves it; in instance mode it only supplies fallback keys. When the
	 * manager has no entry it stays null, and type-mode selections then have nowhere to go.
	 */
	private DCUDSupport cudSupport = null;
	/**
	 * Key -1 means no privilege; getSelectDataFromGUI stores -1 when the blank combo entry is
	 * picked.
	 */
	private long instanceUpdatePrivilegeKey; 
	private long instanceDeletePrivilegeKey;
	public boolean isInitUpdatePrivilege = true;
	public boolean isInitDeletePrivilege = true;
	/**
	 * Set by the combo listeners on a user selection; saveBeanData writes a privilege back to the
	 * object only when its flag is true, so choices left untouched do not overwrite the object.
	 */
	private boolean updatePrivilegeChange = false;
	private boolean deletePrivilegeChange = false;
	
	// swing components
	JButton btnOK = new JButton();
	JButton btnCancel = new JButton();
	JLabel lblCreate = new JLabel("Create Privilege:");
	JLabel lblUpdate = new JLabel("Update Privilege:");
	JLabel lblDelete = new JLabel("Delete Privilege:");
	/**
	 * Stays null in instance mode, where no create row is shown, which is why every use of it is
	 * guarded by isInstance.
	 */
	JComboBox cbCreate = null;
	JComboBox cbUpdate = null;
	JComboBox cbDelete = null;
	
	/**
	 * Combo indices read when OK is pressed; index 0 is the blank entry.
	 */
	private int iCreateIndex, iUpdateIndex, iDeleteIndex;
	/**
	 * AccessPrivilege objects sorted by name, matching privilegeNames shifted by one position.
	 */
	List privileges = null;
	List privilegeNames = null;
	
	// ctor
	public DlgAccessPrivilege(Frame f, boolean isInstance, ServerImpl factory, 
			Class classType, Keyed keyed)
	{
		super(f, true);
		setInstance(isInstance);
		setObjectFactory(factory);
		setClass_type(DataTypeMapper.getObjectTypeByClassName(getClassNameFromType(classType)));
		setKeyed(keyed);
		// Order matters: the combos are built from the keys loaded here and the names from
		// initPrivilegeList, the listeners are attached only after the initial selections so those
		// do not count as user changes, and initForm lays out combos that must already exist.
		initBeanData();
		initPrivilegeList(null);
		setGUIData();
		addactionListener();
		initForm();
		if ( f != null )
			setLocationRelativeTo( f );
		// Gives OK and Cancel the same width, that of the wider button.
		UIUtilities.setMaximumWidthToMaximumPreferredWidth(new JComponent[] {btnOK, btnCancel});
	}
	
	private void initForm()
	{
		btnOK.setText(UIConstants.okButtonText);
		btnOK.setMnemonic( UIConstants.okButtonMnemonic );
		btnOK.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				// Copies the combo selections into the keys or cudSupport first, so saveBeanData
				// sees the current choices.
				getSelectDataFromGUI();
				try
				{
					saveBeanData();
				}
				catch (MESException e1)
				{
					// A failed save is reported, and the dialog is still hidden by the next line.
					EventLog.dispatchException(e1, this, "initForm()");
				}
				close(true);
			}
		} );
		
		btnCancel.setText(UIConstants.cancelButtonText);
		btnCancel.setMnemonic( UIConstants.cancelButtonMnemonic );
		btnCancel.addActionListener( new ActionListener()
		{
			public void actionPerformed( ActionEvent e )
			{
				close(false);
			}
		} );
		
		JPanel pBottom = new JPanel();
		pBottom.setLayout(new FlowLayout(FlowLayout.CENTER, 4, 0));
		pBottom.add(btnOK);
		pBottom.add(btnCancel);
		
		JPanel panel=new JPanel();
		panel.setLayout(new BorderLayout(0,11));
		panel.add(pBottom, BorderLayout.SOUTH);
		panel.setBorder(UIConstants.mobileBorder);
		
		JPanel pTop = new JPanel();
		// Three rows are always reserved; in instance mode only the update and delete rows are
		// filled.
		pTop.setLayout(new GridLayout(3,2));
		
		if(!isInstance())
			cbCreate.setBorder(BorderFactory.createEmptyBorder(2,5,2,5));
		cbUpdate.setBorder(BorderFactory.createEmptyBorder(2,5,2,5));
		cbDelete.setBorder(BorderFactory.createEmptyBorder(2,5,2,5));
		if(!isInstance())
		{
			pTop.add(lblCreate);
			pTop.add(cbCreate);
		}
		pTop.add(lblUpdate);
		pTop.add(cbUpdate);
		pTop.add(lblDelete);
		pTop.add(cbDelete);
		
		panel.add(pTop, BorderLayout.NORTH	);
		
		this.getContentPane().setLayout(new BorderLayout());
		this.getContentPane().add(panel, BorderLayout.CENTER);
		
		// Pressing Enter in the dialog triggers OK.
		this.getRootPane().setDefaultButton(btnOK);
		this.setTitle( "Access Privilege" );
		this.setVisible(false);
		this.setSize(318, 210);
		// Closing the window only hides it, the same as Cancel, so nothing is saved.
		this.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				DlgAccessPrivilege_windowClosing();
			}
		});
	}
	
	/**
	 * Maps a class to the type name DataTypeMapper expects. It takes the part after the last dot
	 * and renames a few classes, for example com.x.DsMessages becomes MessagePack. Matching
	 * ignores case, so a class named dsimage yields DsImage. Other names pass through unchanged,
	 * and null yields null.
	 */
	private String getClassNameFromType(Class classType) {
		if(classType == null)
			return null;
		String tempName = classType.getName();
		String [] tempNames = tempName.split("\\.");
		String className = tempNames[tempNames.length-1];
		if(className != null && className.equalsIgnoreCase("ChecklistDefinition"))
			return "Checklist";
		else if(className != null && className.equalsIgnoreCase("DsMessages"))
			return "MessagePack";
		else if(className != null && className.equalsIgnoreCase("DsImage"))
			return "DsImage";
		else if(className != null && className.equalsIgnoreCase("ProcessBillOfMaterials"))
			return "ProcessBom";
		else if(className != null && className.equalsIgnoreCase("DataDictionary"))
			return "DataDictionaryClass";
		else
			return tempNames[tempNames.length-1];
	}
	
	private void initBeanData()
	{
		if(isInstance())
		{
			try
			{
				// Reads the object fresh from its manager by key rather than using the keyed
				// argument; a missing update or delete privilege is recorded as -1.
				Keyed object = getObjectFactory().getObjectManager(class_type).getObject(keyed.getKey());
				if(object instanceof com.lorvetro.compatibility.client.IUpdateDeleteAccessControlled)
				{
					setInstanceUpdatePrivilegeKey(((com.lorvetro.compatibility.client.IUpdateDeleteAccessControlled)object).getUpdatePrivilege()==null?-1:
						((com.lorvetro.compatibility.client.IUpdateDeleteAccessControlled)object).getUpdatePrivilege().getKey());
					setInstanceDeletePrivilegeKey(((com.lorvetro.compatibility.client.IUpdateDeleteAccessControlled)object).getDeletePrivilege()==null?-1:
						((com.lorvetro.compatibility.client.IUpdateDeleteAccessControlled)object).getDeletePrivilege().getKey());
				}
				// A key of -1 or 0 counts as unset and is replaced by the type default from the
				// CUD support entry, or by -1 when the type has none. Example: an object with no
				// update privilege whose type default update key is 7 opens with that privilege
				// preselected.
				if(getInstanceUpdatePrivilegeKey() == -1 || getInstanceUpdatePrivilegeKey() == 0)
				{
				    // get default value for update privilege
					cudSupport = getObjectFactory().getCUDSupportManager().getCUDSupportByType(class_type);
				    if(cudSupport != null)
						setInstanceUpdatePrivilegeKey(cudSupport.getUpdatePrivilegeKey());
				    else
				    	setInstanceUpdatePrivilegeKey(-1);
				}
				if(getInstanceDeletePrivilegeKey() == -1 || getInstanceDeletePrivilegeKey() == 0)
				{
				    // get default value for delete privilege
					cudSupport = getObjectFactory().getCUDSupportManager().getCUDSupportByType(class_type);
				    if(cudSupport != null)
						setInstanceDeletePrivilegeKey(cudSupport.getDeletePrivilegeKey());
				    else
				    	setInstanceDeletePrivilegeKey(-1);
				}
			}
			catch (MESException e)
			{
				// Only logged, so the dialog still opens. Keys not yet assigned keep the field
				// default of 0.
				EventLog.logException(e, this, "initBeanData()");
			}
		}else
		{
			// set the default values for the access privilege
			try
			{
				// In type mode the loaded entry becomes the working copy that is edited and later
				// saved.
				cudSupport = getObjectFactory().getCUDSupportManager().getCUDSupportByType(class_type);
				if(cudSupport != null)
				{
					cudSupport.setObjectType(class_type);
					// Any non-zero modification flag is set to 2 before saving; a zero flag is
					// left as it is.
					if( cudSupport.getModificationFlag() != 0 )
						cudSupport.setModificationFlag((short)2);
				}
			}
			catch (MESException e)
			{
				EventLog.logException(e, this, "initBeanData()");
			}
		}		
	}
	
	private void initPrivilegeList(AccessPrivilegeFilter accessPrivilegeFilter)
	{
		AccessPrivilegeFilter filter = accessPrivilegeFilter;
		if (filter == null)
		    filter = new AccessPrivilegeFilter(this.getObjectFactory());
		// This ordering applies only when the list is fetched below, and the result is re-sorted
		// by name either way.
		filter.orderByAccessPrivilegeName( true );
		try
		{
			privileges=getObjectFactory().getAccessPrivilegeManager().getCachedObjects();
			// The cache is used only when it holds at least three privileges. A null, empty or
			// smaller cache triggers a query with the filter.
			if (privileges == null || privileges.size() == 0
					|| privileges.size()<3)
			    this.privileges = getObjectFactory().getAccessPrivilegeManager().getObjects(filter);
			privileges = orderAccessPrivilegeList(privileges);
			privilegeNames = new LinkedList();
			// The leading blank entry shifts every name by one, so combo index i+1 corresponds to
			// privileges.get(i).
			privilegeNames.add("");
			for(int i=0; i<privileges.size(); i++)
			{
				privilegeNames.add(((AccessPrivilege)privileges.get(i)).getName());
			}
		}
		catch(MESException e)
		{
			EventLog.dispatchException(e, this, "initPrivilegeList()");
		}
	}
	
	/**
	 * Sorts privileges by name. It collects the names, bubble-sorts them, then rebuilds the list
	 * by taking, for each sorted name, the privileges whose name equals it. A null or empty list
	 * is returned as given. Example: names C, A, B come back in the order A, B, C.
	 */
	private List orderAccessPrivilegeList(List accessPrivilegesList)
	{
		if(accessPrivilegesList == null || accessPrivilegesList.size()==0)
    	    return accessPrivilegesList;
    	String[] privilegeNamesList = new String[accessPrivilegesList.size()];
    	for(int i=0; i < accessPrivilegesList.size(); i++)
    	{
    		privilegeNamesList[i] = ((AccessPrivilege)accessPrivilegesList.get(i)).getName();
    	}
    	sortEm(privilegeNamesList, privilegeNamesList.length);
    	List sortedList = new LinkedList();
    	for(int i=0; i<privilegeNamesList.length; i++)
    	{
    		String tempName = privilegeNamesList[i];
    		for(int k=0; k<accessPrivilegesList.size(); k++)
    		{
    			if(((AccessPrivilege)accessPrivilegesList.get(k)).getName().equals(tempName))
    				sortedList.add(accessPrivilegesList.get(k));
    		}
    	}
    	String[] privilegeNamesLists = new String[sortedList.size()];
    	for(int i=0; i < sortedList.size(); i++)
    	{
    		privilegeNamesLists[i] = ((AccessPrivilege)sortedList.get(i)).getName();
    	}
    	return sortedList;
	}
	
	/**
	 * Bubble sort of the first len strings by String.compareTo, which is case-sensitive, so "Zeta"
	 * sorts before "alpha". Each of the len-1 passes compares every adjacent pair; a len of 0 or 1
	 * does nothing. Trace for b, c, a: pass one swaps c and a to give b, a, c; pass two swaps b
	 * and a to give a, b, c.
	 */
	private void sortEm(String[] array, int len)
	{
		String temp;
		int count, j, sortTheStrings;

		sortTheStrings = len - 1;   // stop 1 before end
		for (count = 0; count < sortTheStrings; count++) {
			for (j = 0; j < sortTheStrings; j++) {
				if (array[j].compareTo(array[j+1]) > 0 ) {
					temp = array[j];
					array[j] = array[j+1];
					array[j+1] = temp;
				}
			}
		}
	}
	
	/**
	 * Must run after initBeanData and initPrivilegeList, since each combo is created here from
	 * their results.
	 */
	private void setGUIData()
	{
		initCreatePrivilegeGUI();
		initUpdatePrivilegeGUI();
		initDeletePrivilegeGUI();
	}
	
	/**
	 * In type mode only, creates the create combo and preselects the entry whose privilege key
	 * equals the cudSupport default, or index 0 when there is no default.
	 */
	private void initCreatePrivilegeGUI()
	{
		if(!isInstance())
		{
			cbCreate = new JComboBox(privilegeNames.toArray());
			if(cudSupport != null && cudSupport.getCreatePrivilegeKey() != -1)
			{
				for(int i=0; i<privileges.size(); i++)
				{
					// If no key matches, the combo keeps its first entry, the blank one, because
					// JComboBox selects its first item by default.
					if(((AccessPrivilege)privileges.get(i)).getKey()==cudSupport.getCreatePrivilegeKey())
						cbCreate.setSelectedIndex(i+1);
				}
			}
			else
				cbCreate.setSelectedIndex(0);
		}
	}
	
	private void initUpdatePrivilegeGUI()
	{	
		cbUpdate = new JComboBox(privilegeNames.toArray());
		if(this.isInstance())
		{
			// Instance mode preselects from the object's own key, or the type default filled in by
			// initBeanData; type mode uses cudSupport below.
			if(this.getInstanceUpdatePrivilegeKey() != -1)
			{
				for(int i=0; i<privileges.size(); i++)
				{
					if(((AccessPrivilege)privileges.get(i)).getKey()==getInstanceUpdatePrivilegeKey())
						cbUpdate.setSelectedIndex(i+1);
				}
			}
			else
				cbUpdate.setSelectedIndex(0);
		}else
		{

			if(cudSupport != null && cudSupport.getUpdatePrivilegeKey() != -1)
			{
				for(int i=0; i<privileges.size(); i++)
				{
					if(((AccessPrivilege)privileges.get(i)).getKey()==cudSupport.getUpdatePrivilegeKey())
						cbUpdate.setSelectedIndex(i+1);
				}
			}
			else
				cbUpdate.setSelectedIndex(0);
		}
	}
	private void initDeletePrivilegeGUI()
	{
		// Same selection logic as the update combo, using the delete keys.
		cbDelete = new JComboBox(privilegeNames.toArray());
		if(this.isInstance())
		{
			if(this.getInstanceDeletePrivilegeKey() != -1)
			{
				for(int i=0; i<privileges.size(); i++)
				{
					if(((AccessPrivilege)privileges.get(i)).getKey()==getInstanceDeletePrivilegeKey())
						cbDelete.setSelectedIndex(i+1);
				}
			}
			else
				cbDelete.setSelectedIndex(0);
		}
		else
		{

			if(cudSupport != null && cudSupport.getDeletePrivilegeKey() != -1)
			{
				for(int i=0; i<privileges.size(); i++)
				{
					if(((AccessPrivilege)privileges.get(i)).getKey()==cudSupport.getDeletePrivilegeKey())
						cbDelete.setSelectedIndex(i+1);
				}
			}
			else
				cbDelete.setSelectedIndex(0);
		}
	}
	
	/**
	 * Only update and delete changes are tracked. The flags are read only in instance mode, since
	 * type mode saves cudSupport as a whole.
	 */
	private void addactionListener() 
	{
		cbDelete.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				deletePrivilegeChange = true;
			}
		});
		cbUpdate.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				updatePrivilegeChange = true;
			}
		});
	}
	
	/**
	 * Turns combo indices back into keys: index 0 gives -1, and any other index n gives
	 * privileges.get(n-1).getKey(). Example: the third entry, index 2, stores the key of the
	 * second privilege in sorted order.
	 */
	private void getSelectDataFromGUI()
	{
		iUpdateIndex = cbUpdate.getSelectedIndex();
		iDeleteIndex = cbDelete.getSelectedIndex();
		if(isInstance())
		{
			if( iUpdateIndex == 0 )
				setInstanceUpdatePrivilegeKey(-1);
			else
				setInstanceUpdatePrivilegeKey(((AccessPrivilege)privileges.get(iUpdateIndex-1)).getKey());
			if( iDeleteIndex == 0 )
				setInstanceDeletePrivilegeKey(-1);
			else
				setInstanceDeletePrivilegeKey(((AccessPrivilege)privileges.get(iDeleteIndex-1)).getKey());
		}else
		{
			iCreateIndex = cbCreate.getSelectedIndex();
			if(iCreateIndex == 0)
			{
				// Without cudSupport there is nowhere to store type-mode choices, so they are
				// dropped.
				if(cudSupport != null)
					cudSupport.setCreatePrivilegeKey(-1);
			}else
			{
				if(cudSupport != null)
					cudSupport.setCreatePrivilegeKey(((AccessPrivilege)privileges.get(iCreateIndex-1)).getKey());
			}
			if(iUpdateIndex == 0)
			{
				if(cudSupport != null)
					cudSupport.setUpdatePrivilegeKey(-1);
			}else
			{
				if(cudSupport != null)
					cudSupport.setUpdatePrivilegeKey(((AccessPrivilege)privileges.get(iUpdateIndex-1)).getKey());
			}
			if(iDeleteIndex == 0)
			{
				if(cudSupport != null)
					cudSupport.setDeletePrivilegeKey(-1);
			}else
			{
				if(cudSupport != null)
					cudSupport.setDeletePrivilegeKey(((AccessPrivilege)privileges.get(iDeleteIndex-1)).getKey());
			}			
		}
	}
	
	private void saveBeanData() throws MESException
	{
		if(isInstance())
		{
			// Writes to the keyed passed to the constructor, not to the copy loaded in
			// initBeanData.
			if(keyed instanceof com.lorvetro.compatibility.client.IUpdateDeleteAccessControlled)
			{
				if(updatePrivilegeChange)
				{
					((com.lorvetro.compatibility.client.IUpdateDeleteAccessControlled)keyed).setUpdatePrivilege(
							(com.lorvetro.compatibility.client.AccessPrivilege)getObjectFactory().getAccessPrivilegeManager().getObject(
									this.getInstanceUpdatePrivilegeKey()));
				}
				if(deletePrivilegeChange)
				{
					((com.lorvetro.compatibility.client.IUpdateDeleteAccessControlled)keyed).setDeletePrivilege(
							(com.lorvetro.compatibility.client.AccessPrivilege)getObjectFactory().getAccessPrivilegeManager().getObject(
									this.getInstanceDeletePrivilegeKey()));
				}
			}
		}else
		{
			// Type mode saves cudSupport stamped with the current time, together with the
			// privilege looked up under the name DesignerPrivilege.
			Calendar cld = Calendar.getInstance();
			java.util.Date now = new java.util.Date();
			cld.setTime( now );
			AccessPrivilege privilege = (AccessPrivilege)getObjectFactory().getAccessPrivilegeManager().getObject("DesignerPrivilege");
			if(cudSupport != null)
				getObjectFactory().getCUDSupportManager().saveCUDSupport( null, cudSupport, cld, "", privilege);
		}
	}
	
	/**
	 * Displays the dialog through the inherited show method.
	 */
	public void showDialog()
	{
		show();
	}
	
	protected void closeDialog()
	{
		close(false);
	}
	
	/**
	 * OK and Cancel both end here; in either case the dialog is hidden, not disposed.
	 */
	private void close(boolean rc)
	{
		DlgAccessPrivilege_windowClosing();
	}

	private void DlgAccessPrivilege_windowClosing()
	{
		this.setVisible(false);
	}
	
	public boolean isInstance()
	{
		return instance;
	}

	public void setInstance(boolean instance)
	{
		this.instance = instance;
	}
	
	public short getClass_type() 
	{
		return class_type;
	}

	public void setClass_type(short class_type) 
	{
		this.class_type = class_type;
	}

	public Keyed getKeyed() 
	{
		return keyed;
	}

	public void setKeyed(Keyed keyed) 
	{
		this.keyed = keyed;
	}	

	public ServerImpl getObjectFactory()
	{
		return m_objectFactory;
	}

	public void setObjectFactory( ServerImpl factory )
	{
		m_objectFactory = factory;
	}

	public long getInstanceDeletePrivilegeKey()
	{
		return instanceDeletePrivilegeKey;
	}

	/**
	 * A value of -1 means the object gets no delete privilege.
	 */
	public void setInstanceDeletePrivilegeKey(
			long instanceDeletePrivilegeKey) 
	{
		this.instanceDeletePrivilegeKey = instanceDeletePrivilegeKey;
	}

	public long getInstanceUpdatePrivilegeKey()
	{
		return instanceUpdatePrivilegeKey;
	}

	public void setInstanceUpdatePrivilegeKey(
			long instanceUpdatePrivilegeKey) 
	{
		this.instanceUpdatePrivilegeKey = instanceUpdatePrivilegeKey;
	}	
}
