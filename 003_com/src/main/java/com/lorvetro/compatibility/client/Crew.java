package com.lorvetro.compatibility.client;

import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.compatibility.ui.Time;
import com.lorvetro.compatibility.utility.ErrorHandling;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.dataobjects.DCrew;
import com.lorvetro.shopflow.common.dataobjects.DCrewTicket;
import com.lorvetro.shopflow.common.dataobjects.DCrewUser;
import com.lorvetro.shopflow.common.dataobjects.DUserTicket;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class represents a group of <code>Users</code> undertaking a
 * synchronous production operation simultaneously, such as Receipt or
 * Issue of materials.
 * 
 */
public class Crew
implements Serializable
{
	/**
	 * Fixed so streams written by builds with the same fields stay readable.
	 */
	static final long serialVersionUID = 8394853176435601466L;

	/** Unique Crew identifier. */
    private String m_crewID = null;
	/** Determines whether the Crew is saved or not. */
	private boolean m_saved				= false;
	private User	m_mainUser	= null;
    private DCrewTicket ticket = null;
	/**
	 * m_users keeps insertion order and m_roles gives each member's role; both are changed
	 * together so a user is in one only if it is in the other.
	 */
	private Vector m_users		= null;
	// hashtable maps users to roles
	private Hashtable m_roles	= null;
    /**
     * Transient: after deserialization this is the default server, not the one passed to the
     * constructor.
     */
    transient private ServerImpl server = null;
	/**
	 * Sole Constructor.
	 * 
	 * @param server [Required]
	 * @param currentUser [Required]
	 * 		Current user is NOT null.
	 */
	public Crew(
    Server server,
    User currentUser,
    String currentUserRole)
	{
		// The main user is always the first member and gets an empty role when none is given; a
		// null currentUser goes into the vector but makes the Hashtable put throw.
		super();
		m_users	= new Vector();
		m_roles	= new Hashtable();
    
		// always add main user to list
		m_mainUser = currentUser;
		m_users.addElement(currentUser);
    
        if(currentUserRole == null)
        {
            currentUserRole = "";
        }
		m_roles.put(currentUser, currentUserRole);
        this.server = (ServerImpl) server;

	}

	
	private void readObject(
    ObjectInputStream aInputStream)
	throws ClassNotFoundException, IOException
	{
		aInputStream.defaultReadObject();
		server = ServerImpl.getDefaultServer();
	}

	
	private void writeObject(
    ObjectOutputStream aOutputStream)
	throws IOException
	{
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	/**
	 * @return 
     *  DInternal object representing this object.
	 */
	synchronized protected Object getInnerData()
	{
        // Add users from users vector to this list
		User[] users = getUsers();
		// Builds one DCrewUser per member, in member order; only the member whose key matches the
		// main user's key is flagged as the current user.
		DCrewUser []retValue = new DCrewUser[users != null ? users.length : 0];

		for (int i=0; i<retValue.length; i++)
		{
			retValue[i] = new DCrewUser();
			retValue[i].setTicket(users[i].getTicket());
			retValue[i].setRole(this.getRole(users[i]));
			// Throws if the main user was cleared by delete() while members remain.
			retValue[i].setCurrentUser(users[i].getKey() == m_mainUser.getKey());	            
		}
	    return retValue;
	}

	/**
	 * Adds a new <code>User</code> to the Crew.<br /><br />
	 * 
	 * @param user [Required]
	 * 		User is NOT null.
	 * @param password [Required]
	 * @param role [Optional]
	 */
	public Response addUser(
    User user,
    String password,
    String role)
	{
		AccessPrivilege ap = this.getServerImpl().getUserManager().getAuthenticationPrivilege();
		return addUser(user, password, role, ap);	}

	/**
	 * Adds a new <code>User</code> to the Crew.<br /><br />
	 * 
	 * @param user [Required]
	 * User is NOT null.
	 * @param password [Required]
	 * @param role [Optional]
	 * @param accessPrivilege [Required]
	 */
	public Response addUser(
    User user,
    String password,
    String role,
    AccessPrivilege accessPrivilege)
	{
		Response r = new Response();
		try
		{
			// The saved check comes before any validation, so a saved crew always reports 0274.
			if(m_saved)
				throw ErrorHandling.createMESException ("0274", null, getServer());

			addUser_(user, password, role, accessPrivilege);
		}
		catch(MESException de)
		{
			r = de.getResponse();
			EventLog.logException(de, this, "addUser(" + this.toString() + ")");
		}

		return r;
	}

	/**
	 * Adds a new <code>User</code> to the Crew.
	 * 
	 * @param user [Required]
	 * 		User is NOT null.
	 * @param password [Required]
	 * @param role [Optional]
	 * @param accessPrivilege [Required]
	 */
	protected void addUser_(
    User user,
    String password,
    String role,
    AccessPrivilege accessPrivilege)
	throws MESException
	{
		validateState();
		if (null == user)
			throw ErrorHandling.createMESException("0275", null, getServer());

		// a user with privilege 0 cannot be added to a Crew
		if (user.getPrivilege() == 0)
			throw ErrorHandling.createMESException(user, "0275", null);

		//Be sure that role is not null
		if (null == role)
			role = "";

		// The password is checked before the duplicate test, so a wrong password reports 0276 even
		// for an existing member.
		if (!user.validateUser(password, accessPrivilege))
			throw ErrorHandling.createMESException("0276", new String[] { user.getName()}, getServer());

		// Duplicates are found by the user's Hashtable key, so equality depends on User's equals
		// and hashCode.
		if (m_roles.containsKey(user))
			throw ErrorHandling.createMESException("0278", new String[] { user.getName()}, getServer());

		m_users.addElement(user);
		m_roles.put(user, role);
	}

	/**
	 * Adds a new <code>User</code> to the Crew.<br /><br />
	 * 
	 * @param userName [Required]
	 * @param password [Required]
	 * @param role [Optional]
	 */
	public Response addUser(
    String userName,
    String password,
    String role)
	{
		AccessPrivilege ap = this.getServerImpl().getUserManager().getAuthenticationPrivilege();
		return addUser(userName, password, role, ap);
	}

	/**
	 * Adds a new <code>User</code> to the Crew.<br /><br />
	 * 
	 * @param userName [Required]
	 * @param password [Required]
	 * @param role [Optional]
	 * @param accessPrivilege [Required]
	 */
	public Response addUser(
    String userName,
    String password,
    String role,
    AccessPrivilege accessPrivilege)
	{
		Response r = new Response();
		try
		{
			if(m_saved)
				throw ErrorHandling.createMESException ("0274", null, getServer());

			addUser_(userName, password, role, accessPrivilege);
		}
		catch(MESException de)
		{
			r = de.getResponse();
			EventLog.logException(de, this, "addUser(" + this.toString() + ")");
		}

		return r;

	}

	/**
	 * Adds a new <code>User</code> to the Crew.
	 * 
	 * @param userName [Required]
	 * @param password [Required]
	 * @param role [Optional]
	 * @param accessPrivilege [Required]
	 */
	protected void addUser_(
    String userName,
    String password,
    String role,
    AccessPrivilege accessPrivilege)
	throws MESException
	{
		validateState();

		//Be sure that role is not null
		if (null == role)
			role = "";

		User user = null;
		
		
		// be sure that username and password are both valid
		try
		{
            // Any failure here, whether bad credentials, an unknown name or a wrong object type,
            // is reported as 0276 with the given name.
            DUserTicket t = this.getServerImpl().getUserManager().validateUser(userName, password, accessPrivilege);
            // Attempt to get the user object, by name
			user = (User)this.getServerImpl().getUserManager().getObject(userName);
			//Update the owning user and its valid property
			user.setTicket( t );
			// The looked-up user gets the fresh ticket and is marked valid before the privilege
			// and duplicate checks, so a rejected user keeps that state.
			user.setValid(true);
		}
		catch (Exception x)
		{
			throw ErrorHandling.createMESException("0276", new String[] { userName }, getServer());
		}

		// a user with privilege 0 cannot be added to a crew
		if (user.getPrivilege() == 0)
			throw ErrorHandling.createMESException(user, "0275", null);

		if (m_roles.containsKey(user))
			throw ErrorHandling.createMESException("0278", new String[] { userName }, getServer());

		m_users.addElement(user);
		m_roles.put(user, role);
	}

	/**
	 * Clears the approver from the main user and from the transaction info.
	 */
	synchronized public void clearApprover()
	{
		if (null != m_mainUser)
		{
			m_mainUser.clearApprover();
		}
		// The transaction info's approver is cleared even when there is no main user.
		this.getServerImpl().getTrxInfo().setApprovingUser(null, null);
	}

	/**
     * Deletes this Crew. Clears the crew of the main user, resets the
     * identifier, saved state and ticket, and clears the transaction info.
	 */
	public void delete()
	{
		//reset the pointer from the main user back to this crew
		if (null != m_mainUser)
		{
			// The main user is unlinked and dropped, so later calls that need a main user fail
			// with 0283 until setMainUser is called.
			m_mainUser.clearCrew();
			m_mainUser = null;
		}

		//clear the ID, since the object isn't "saved" anymore
		m_crewID = null;
		m_saved = false;

		ticket = null;
        
        // Members and roles are kept; only identity, saved state, ticket and transaction info are
        // reset.
        this.getServerImpl().getTrxInfo().clear();
	}

	synchronized public String getApproverRole()
	{
		String approverRole = null;
		// Before saving there is no approver role to report, so this returns null.
		if (!m_saved)
			return approverRole;

		if (null != m_mainUser)
		{
			approverRole = m_mainUser.getApproverRole();
		}
		return approverRole;
	}

	/**
	 * Returns the approver user name.
	 * 
	 * @return 
     *  approverUserName
     *  Approver user name.
	 */
	public synchronized String getApproverUserName()
	{
		String approverUserName = null;

		if (null != m_mainUser)
		{
			approverUserName = m_mainUser.getApproverUserName();
		}
		return approverUserName;
	}

	/**
	 * Returns the unique identifier of this Crew, <code>null</code> if it is not saved.
     * 
     * Note: delete() sets this to null, and it will not get set again unless 
     * save is called.
	 * 
	 * @return 
     *  crewID.
	 */
	synchronized public String getCrewId()
	{
		return m_crewID;
	}

	/**
	 * Returns the user that started the process.
	 * 
	 * @return 
     *  mainUser
     *  Process owner.
	 */
	synchronized public User getMainUser()
	{
		return m_mainUser;
	}

	/**
	 * Returns an array of <code>User</code> that are part of this Crew,
	 * or <code>null</code> if there is no user list.
	 * 
	 * @return aUsers[]
	 */
	public User[] getUsers()
	{
		if (null == m_users)
			return null;

		// Returns a copy, so changes to the array do not change the crew.
		User[] aUsers = new User[m_users.size()];
		m_users.copyInto(aUsers);
		return aUsers;
	}


	synchronized public String getRole(
    User user)
	{
		return (String)m_roles.get(user);
	}

	/**
	 * Determines whether the Crew has been saved.
	 * 
	 * @return 
     *  <code>true</code> if the Crew has been saved.
	 */
	public boolean isSaved()
	{
		return m_saved;
	}

	/**
	 * Removes a <code>User</code> from the Crew.<br /><br />
	 * 
	 * @param user [Required]
	 */
	public Response removeUser(
    User user)
	{
		Response r = new Response();
		try 
		{
			if (m_saved)
				throw ErrorHandling.createMESException ("0274", null, getServer());

			// The main user cannot be removed; a null user throws here, before removeUser_ can
			// report 0275.
			if (user.equals(m_mainUser))
				throw ErrorHandling.createMESException ("0289", null, getServer());

			removeUser_(user);
		}
		catch(MESException de)
		{
			r = de.getResponse();
			EventLog.logException(de, this, "removeUser(" + this.toString() + ")");
		}

		return r;
	}

	/**
	 * Removes a <code>User</code> from the Crew.<br /><br />
	 * 
	 * @param user [Required]
	 */
	protected void removeUser_(
    User user)
	throws MESException
	{
		validateState();
		if (null == user)
			throw ErrorHandling.createMESException("0275", null, getServer());

		// An empty member list returns quietly instead of reporting 0279.
		if (null == m_users || m_users.size() <= 0)
			return;

		if (!m_roles.containsKey(user))
			throw ErrorHandling.createMESException("0279", new String[] { user.getName()}, getServer());

		m_users.removeElement(user);
		m_roles.remove(user);
	}

	/**
	 * Save the Crew information to the database.
	 *   This results in the crew being created, and an identifier being
	 *   assigned to it. Does nothing if the Crew is already saved.
	 * @return empty Response if success
	 */
	public Response save(
    Time trxTime,
    String comment)
	{
		AccessPrivilege ap = this.getServerImpl().getUserManager().getAuthenticationPrivilege(); 
		return save(trxTime, comment, ap);
	}

    /**
     * Save the Crew information to the database.
     *   This results in the crew being created, and an identifier being
     *   assigned to it. Does nothing if the Crew is already saved.
     * @return empty Response if success
     */
    public Response save(
    Time trxTime,
    String comment,
    AccessPrivilege accessPrivilege) {
        Response r = new Response();
        // A saved crew returns an empty Response without saving again.
        if (!this.isSaved())
        {
            try
            {
                save_(trxTime, comment, accessPrivilege);
            }
            catch (MESException de)
            {
                r = de.getResponse();
                EventLog.logException(de, this, "save(" + this.toString() + ")");
            }
        }
        return r;
    }

	/**
	 * Save the Crew information in the database.<br /><br />
     * 
     * Note: This results in the creation of a Crew, and an identifier being
     * assigned to it.
	 */
	synchronized protected void save_(
    Time trxTime,
    String comment,
    AccessPrivilege accessPrivilege)
		throws MESException
	{
		validateState();

		// The main user is linked to this crew before the save, and stays linked if the save
		// throws.
		m_mainUser.setCrew(this);
		DCrew crew = getServerImpl().getUserManager().saveCrew(this, (trxTime == null ? null : trxTime.getCalendar()), comment, accessPrivilege);
		// Marked saved only after saveCrew returns, so a failed save leaves the crew editable.
		m_saved = true;

		String crewID = crew.getId();
		setCrewId(crewID);
        this.setTicket(crew.getTicket());
		// sync the user's crewID with the crew id
		m_mainUser.setCrewID(crewID);
		m_mainUser.activateCrew();

		// after saving this crew, clear the approver
		m_mainUser.clearApprover();

		getServerImpl().getTrxInfo().setCrew(crew.getTicket());

		// store the approving user and role in trxInfo
		if (null != this.getApproverUserName())
		{
			getServerImpl().getTrxInfo().setApprovingUser(m_mainUser.getApprover().getTicket(), m_mainUser.getApproverRole());
		}
	}

	/**
	 * Sets Crew identifier. Useful for comparing Crews by ID.
	 * 
	 * @param 
     *  crewID.
	 */
	synchronized public void setCrewId(
    String crewID)
	{
		m_crewID = crewID;
	}

	/**
 	 * Sets the user that started the process.
	 * @param 
     *  user.
	 */
	synchronized public void setMainUser(
    User user)
	{
		m_mainUser = user;
	}

	/**
	 * Validates an approver for this saved crew. The approver is set on
	 * the main user.
	 * 
	 * @param approver [Required]
	 * @param approverPassword [Required]
	 * @param approverRole [Required]
	 */
	public Response validateApprover(
    User approver,
    String approverPassword,
    String approverRole)
	{
		AccessPrivilege ap = this.getServerImpl().getUserManager().getAuthenticationPrivilege();
		return validateApprover(approver, approverPassword, approverRole, ap);
	}

	/**
	 * Validates an approver for this saved crew. The approver is set on
	 * the main user.
	 * 
	 * @param approver [Required]
	 * @param approverPassword [Required]
	 * @param approverRole [Required]
	 * @param accessPrivilege [Required]
	 */
	public Response validateApprover(
    User approver,
    String approverPassword,
    String approverRole,
    AccessPrivilege accessPrivilege)
	{
		Response r = new Response();
		try
		{
			validateState();
			// Approvers can only be validated once the crew is saved; 0283 for a missing main user
			// is checked first.
			if(!m_saved)
				throw ErrorHandling.createMESException("0277", null, getServer());

			m_mainUser.validateApprover_(approver, approverPassword, approverRole, accessPrivilege);
		}
		catch(MESException de)
		{
			r = de.getResponse();
			EventLog.logException(de, this, "validateApprover(" + this.toString() + ")");
		}

		return r;
	}

	/**
	 * Validates an approver for this saved crew. The approver is set on
	 * the main user.
	 * 
	 * @param approverUserName [Required]
	 * @param approverPassword [Required]
	 * @param approverRole [Required]
	 */
	public Response validateApprover(
    String approverUserName,
    String approverPassword,
    String approverRole)
	{
		AccessPrivilege ap = this.getServerImpl().getUserManager().getAuthenticationPrivilege();
		return validateApprover(approverUserName, approverPassword, approverRole, ap); 
	}

	/**
	 * Validates an approver for this saved crew. The approver is set on
	 * the main user.
	 * 
	 * @param approverUserName [Required]
	 * @param approverPassword [Required]
	 * @param approverRole [Required]
	 * @param accessPrivilege [Required]
	 */
	public Response validateApprover(
    String approverUserName,
    String approverPassword,
    String approverRole,
    AccessPrivilege accessPrivilege)
	{
		Response r = new Response();
		try
		{
			validateState();
			if (!m_saved)
				throw ErrorHandling.createMESException("0277", null, getServer());

			m_mainUser.validateApprover_(approverUserName, approverPassword, approverRole, accessPrivilege);
		}
		catch(MESException de)
		{
			r = de.getResponse();
			EventLog.logException(de, this, "validateApprover(" + this.toString() + ")");
		}

		return r;
	}

	/**
	 * The only state check: the crew must still have a main user.
	 */
	private void validateState()
	throws MESException
	{
		if (null == m_mainUser)
			throw ErrorHandling.createMESException("0283", null, getServer());
	}

	final synchronized protected ServerImpl getServerImpl()
	{
		return server;
	}
	
	final synchronized public Server getServer()
	{
		return server;
	}
    
    synchronized public DCrewTicket getTicket() {
        return ticket;
    }

    private void setTicket(DCrewTicket ticket) {
        this.ticket = ticket;
    }


}
