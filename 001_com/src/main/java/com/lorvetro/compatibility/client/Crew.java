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
 * A crew starts with its main user as the only member and accepts changes to its membership until
 * save succeeds; after that, add and remove calls are refused with error 0274 and only approver
 * validation is allowed.
 */
public class Crew implements Serializable
{
	static final long serialVersionUID = 8394853176435601466L;
	private String m_crewID = null;
	private boolean m_saved = false;
	private User m_mainUser = null;	
	private DCrewTicket ticket = null;

	private Vector m_users = null;
	private Hashtable m_roles = null;

	private transient ServerImpl server;
	
	/*	Creates a new Crew with the given User as the main user
		and the given String as the main user's role.
		The main user is also contained in the array returned by getUsers.
	*/
	public Crew(Server server, User currentUser, String currentUserRole)
	{
		// The main user is entered in both the member list and the role table, so the duplicate
		// check in addUser_ rejects adding the same user again.
		m_users = new Vector();
		m_roles = new Hashtable();
		m_mainUser = currentUser;
		m_users.addElement(currentUser);
		// Roles are stored as empty strings instead of null, and getRole returns null only for
		// users outside the crew.
		if(currentUserRole == null) currentUserRole = "";
		m_roles.put(currentUser, currentUserRole);
		this.server = (ServerImpl)server;
	}

	private void readObject(ObjectInputStream aInputStream)
		throws ClassNotFoundException, IOException
	{
	    //always perform the default de-serialization first
	    aInputStream.defaultReadObject();
	
	    // The server reference is transient, so a deserialized crew reattaches to the default
	    // server instead of the one it was built with.
	    server = ServerImpl.getDefaultServer();
	}

	private void writeObject(ObjectOutputStream aOutputStream) throws IOException
	{
		// The result of getInnerData is discarded here; only the default field serialization below
		// reaches the stream.
		getInnerData();
		aOutputStream.defaultWriteObject();
	}

	/**
	 * Used to serialize this object.
	 */
	protected synchronized Object getInnerData()
	{
		User[] users = getUsers();
		// A null user list yields an empty array rather than null, so callers can iterate without
		// a check.
		DCrewUser[] result = new DCrewUser[users != null ? users.length : 0];
		for (int i = 0; i < result.length; i++)
		{
			result[i] = new DCrewUser();
			result[i].setTicket(users[i].getTicket());
			result[i].setRole(getRole(users[i]));
			// Keys are compared with ==, so the flag is true only when the key values are
			// identical under that operator; getKey's type decides whether this compares
			// references or primitive values.
			result[i].setCurrentUser(
				(users[i].getKey() == m_mainUser.getKey()));
		}
		return result;
	}

/**
Adds a user to this crew
@param user User to be added to the crew
@param password User's password, appropriate for the lack of things like smart cards, for now
@param role The role the user has while a part of this crew
@return status of the add
@see Response
**/
	public Response addUser(User user, String password, String role)
	{
		AccessPrivilege ap = getServerImpl().getUserManager().getAuthenticationPrivilege();
		return addUser(user, password, role, ap); 
    }


/**
Adds a user to this crew
@param user User to be added to the crew
@param password User's password, appropriate for the lack of things like smart cards, for now
@param role The role the user has while a part of this crew
@param accessPrivilege access level of the adder
@return status of the add
@see Response
**/
	public Response addUser(User user, String password, String role, AccessPrivilege accessPrivilege)
	{
		Response	r	= new Response();


		try {
			if (m_saved){
				throw ErrorHandling.createMESException("0274",null,getServer());
			}
			else {  
				addUser_(user, password, role,accessPrivilege);	
			}
		}
		catch(MESException de) {
			r = de.getResponse();
			EventLog.logException(de,this,"addUser(" +toString()+ ")");
		} 

		return r; 
	}	

	protected void addUser_(User user, String password, String role,
		AccessPrivilege accessPrivilege) throws MESException
	{
		validateState();
		if (user == null) {
			throw ErrorHandling.createMESException("0275",null,getServer());
		} else if (user.getPrivilege() == 0) {
			// A privilege of zero is refused with the same code as a null user.
			throw ErrorHandling.createMESException(user, "0275", null);
		}
		if(role == null) { role = ""; }
		if(user.validateUser(password, accessPrivilege) == false) {
			throw ErrorHandling.createMESException("0276",new String[]{user.getName()},getServer());
		} else if (m_roles.containsKey(user)) {
			throw ErrorHandling.createMESException("0278",new String[]{user.getName()},getServer());
		} else {
			m_users.addElement(user);
			m_roles.put(user, role);
		}	
	}

/**
Adds a user to this crew
@param userName String name of user to be added to the crew
@param password User's password, appropriate for the lack of things like smart cards, for now
@param role The role the user has while a part of this crew
@return status of the add
@see Response
**/
	public Response addUser(String userName, String password, String role)
	{
		AccessPrivilege ap = getServerImpl().getUserManager().getAuthenticationPrivilege();
		return addUser(userName, password, role, ap);
	}

/**
Adds a user to this crew
@param userName User to be added to the crew
@param password User's password, appropriate for the lack of things like smart cards, for now
@param role The role the user has while a part of this crew
@param accessPrivilege access level of the adder
@return status of the add
@see Response
**/
	public Response addUser(String userName, String password, String role,AccessPrivilege accessPrivilege) 
	{
		Response	r	= new Response();

		try {
			if (m_saved){
				throw ErrorHandling.createMESException("0274",null,getServer());
			}
			else {  
				addUser_(userName, password, role,accessPrivilege); 
			}
		}
		catch(MESException de) {
			r = de.getResponse();
			EventLog.logException(de,this,"addUser(" +toString()+ ")");
		} 

		return r; 
	}	

	protected void addUser_(String userName, String password,
		String role, AccessPrivilege accessPrivilege) throws MESException
	{
		validateState();
		if(role == null) { role = ""; }
		User user = null;
		try
		{
			DUserTicket t = getServerImpl().getUserManager().validateUser(
				userName, password, accessPrivilege);
			user = (User)getServerImpl().getUserManager().getObject(userName);
			user.setTicket(t);
			user.setValid(true);
		}
		catch(Exception x)
		{
			throw ErrorHandling.createMESException(
				"0276",
				new String[] { userName },
				getServer()
			);
		}
		// These checks run only after validation has already put a ticket on the user and marked
		// it valid, so a rejected user keeps those changes.
		if (user.getPrivilege() == 0)
		{
			throw ErrorHandling.createMESException(user, "0275", null);
		}
		else if(m_roles.containsKey(user))
		{
			throw ErrorHandling.createMESException("0278",new String[]{userName},getServer());
		}
		else
		{
			m_users.addElement(user);
			m_roles.put(user, role);
		}	
	}

/**
Clears the current approver and resets the transaction
**/
	public synchronized void clearApprover()
	{
		if (m_mainUser != null)
		{
			m_mainUser.clearApprover();
		}
		getServerImpl().getTrxInfo().setApprovingUser(null, null);
	}

/**
Deletes this Crew. This will also reset the server's transactional
information and clear references and cascades the delete up to the  
main user. The main user and all other users involved are free to
begin other crews when this is called on the main user's crew.
**/

	public void delete()
	{
		if (m_mainUser != null)
		{
			m_mainUser.clearCrew();
			m_mainUser = null;
		}

		m_crewID = null;
		m_saved = false;
		ticket = null;
		getServerImpl().getTrxInfo().clear();
	}

/**
Returns approving User's role.
@return approving user's role, null if no approving user or crew is not saved
**/
	
	public synchronized String getApproverRole()
	{ 
		if (!m_saved)
		{ 
			return null; 
		} 
		else if (m_mainUser != null) 
		{ 
			return m_mainUser.getApproverRole(); 
		} 
		else 
		{ 
			return null; 
		} 
	}  

/**
Returns user ID of approving User.
@return empty string if no approving user and the user id if there is one
**/ 

	public synchronized String getApproverUserName()
	{ 
		if (m_mainUser != null) 
		{ 
			return m_mainUser.getApproverUserName(); 
		} 
		else 
		{ 
			return null; 
		} 
	} 

	public synchronized String getCrewId()
	{
		return m_crewID;
	}

/**
Gets the main user of this crew
@return the main user
**/

	public synchronized User getMainUser()
	{ 
		return m_mainUser; 
	}

/**
Gets an array of the users that are currently a part of this crew.
@return users currently a part of this crew
**/	

	public User[] getUsers()
	{ 
		if(m_users == null)
		{
			return null;
		} 
		else
		{ 
			User aUsers[] = new User[m_users.size()];
			m_users.copyInto(aUsers);
			return aUsers; 
		}	
	}

/**
Get the role of a User on this Crew. 
Returns null if the User is not a part of this crew
@param user User whose role will be returned
@return user's role on this crew
**/

	public synchronized String getRole(User user)
	{ 
		return (String)m_roles.get(user); 
	}

/**
Determine whether or not this Crew has been saved to persistent storage
@return true if saved, false if not
**/

	public boolean isSaved()
	{
		return m_saved;
	}
	
/**
Removes a user from this crew.
@param user User to be removed from this crew
@return response indicating success or failure of this operation
@see Response
**/
	public Response removeUser(User user)
	{ 
		Response r = new Response();
		try {
			if (m_saved) {
				throw ErrorHandling.createMESException("0274",null,getServer());
			} else {
				// The main user must stay in the crew, so removing it is refused with error 0289.
				// A null user fails here before removeUser_ can report error 0275.
				if(user.equals(m_mainUser)) {
					throw ErrorHandling.createMESException("0289",null,getServer());
				} else {  
					removeUser_(user);  
				}
			}
		}
		catch(MESException de) {
			r = de.getResponse();
			EventLog.logException(de,this,"removeUser(" +toString()+ ")");
		}
		return r; 
	}

	protected void removeUser_(User user) throws MESException
	{
		validateState();
		if(user == null) {
			throw ErrorHandling.createMESException("0275",null,getServer());
		}
		else if((m_users != null) && (m_users.size() > 0)) {
			if(!m_roles.containsKey(user)) {
				throw ErrorHandling.createMESException("0279",new String[]{user.getName()},getServer());
			} else {
				m_users.removeElement(user);
				m_roles.remove(user);
			}
		} else {	
		    return;
		} 	
	}

/**
Finalizes and saves this crew so it can be used in transactions.
@return response indicating success or failure of this operation
@see Response
**/
	public Response save(Time trxTime, String comment)
	{
		AccessPrivilege ap = getServerImpl().getUserManager().getAuthenticationPrivilege();
		return save(trxTime, comment, ap);
	}

/**
Finalizes and saves this crew so it can be used in transactions.
@return response indicating success or failure of this operation
@see Response
**/
	public Response save(Time trxTime, String comment, AccessPrivilege accessPrivilege)
	{
		Response	r	= new Response();

		// Calling save on a crew that is already saved does nothing and returns a default
		// response.
		if(!isSaved())
		{
			try
			{
				save_(trxTime, comment, accessPrivilege);
			}
			catch(MESException de)
			{
				r = de.getResponse();
				EventLog.logException(de,this,"save(" +toString()+ ")");
			}
		}

		return r; 
	}

	protected synchronized void save_(Time trxTime, String comment,
		AccessPrivilege accessPrivilege) throws MESException
	{	
		validateState();
		// The main user is linked to the crew before the server save; if saveCrew throws, that
		// link stays and m_saved remains false.
		m_mainUser.setCrew(this);

		DCrew crew = getServerImpl().getUserManager().saveCrew(this,
			trxTime == null ? null : trxTime.getCalendar(), comment, accessPrivilege);
		// The saved flag is set before the ID and ticket are stored, so any failure after this
		// point leaves the crew saved but only partly set up.
		m_saved = true;
		String crewID = crew.getId();

		setCrewId(crewID);
		setTicket(crew.getTicket());

		m_mainUser.setCrewID(crewID);
		m_mainUser.activateCrew();
		// Any earlier approver is cleared, so the approver check below sees only state set after
		// this point.
		m_mainUser.clearApprover();

		getServerImpl().getTrxInfo().setCrew(crew.getTicket());

		if (getApproverUserName() != null)
		{
			getServerImpl().getTrxInfo().setApprovingUser(
				m_mainUser.getApprover().getTicket(),
				m_mainUser.getApproverRole());
		}		
	}

	public synchronized void setCrewId(String crewID)
	{ 
		m_crewID = crewID; 
	}

/**
Used to set the main user for this Crew. This user will
be used to 'authorize' transactions.
@param user User to 'lead' the crew
**/

	public synchronized void setMainUser(User user)
	{ 
		m_mainUser = user;
	}

/**
Used to validate an approver for this crew
@param approver User making the approval
@param password password of the approving user
@param role role used during approval
@return response indicating the success or failure of this operation, where success indicates the approver has been validated and failure indicates that the approver is not valid
@see Response
**/
	public Response validateApprover(User approver, String password, String role)
	{ 
		AccessPrivilege ap = getServerImpl().getUserManager().getAuthenticationPrivilege();
		return validateApprover(approver, password, role, ap);
	}

/**
Used to validate an approver for this crew
@param approver User making the approval
@param password password of the approving user
@param role role used during approval
@return response indicating the success or failure of this operation, where success indicates the approver has been validated and failure indicates that the approver is not valid
@see Response
**/
	public Response validateApprover(User approver, String password, String role, AccessPrivilege accessPrivilege)
	{
		Response r = new Response();

		try {
			validateState();

			// Approvers can only be validated on a saved crew, which is the reverse of the rule
			// for adding and removing users.
			if (!m_saved) {
				throw ErrorHandling.createMESException("0277",null,getServer());
			} 
			else {
				m_mainUser.validateApprover_(approver, password, role, accessPrivilege); 		
			}
		}
		catch(MESException de) {
			r = de.getResponse();
			EventLog.logException(de,this,"validateApprover(" +toString()+ ")");
		}
	
		return r;
	}

/**
Used to validate an approver for this crew
@param userName user_id string of approving user
@param password password of the approving user
@param role role used during approval
@return response indicating the success or failure of this operation, where success indicates the approver has been validated and failure indicates that the approver is not valid
@see Response
**/
	public Response validateApprover(String userName, String password, String role)
	{
		AccessPrivilege ap = getServerImpl().getUserManager().getAuthenticationPrivilege();
		return validateApprover(userName, password, role, ap);
	}

/**
Used to validate an approver for this crew
@param userName user_id string of approving user
@param password password of the approving user
@param role role used during approval
@return response indicating the success or failure of this operation, where success indicates the approver has been validated and failure indicates that the approver is not valid
@see Response
**/
	public Response validateApprover(String userName, String password, String role,
		AccessPrivilege accessPrivilege)
	{
		Response r = new Response();

		try {
			validateState();

			if (!m_saved) {
				throw ErrorHandling.createMESException("0277",null,getServer());
			} 
			else {
				m_mainUser.validateApprover_(userName, password, role, accessPrivilege);
			}
		}
		catch(MESException de) {
			r = de.getResponse();
			EventLog.logException(de,this,"validateApprover(" +toString()+ ")");
		}

		return r;
	}

	private void validateState() throws MESException
	{
		if(m_mainUser == null) {
			throw ErrorHandling.createMESException("0283",null,getServer());	
		}
	}
	
	protected final synchronized ServerImpl getServerImpl()
	{
		return this.server;
	}

	public final synchronized Server getServer()
	{
		return this.server;
	}

    public synchronized DCrewTicket getTicket()
    {
        return ticket;
    }

    private void setTicket(DCrewTicket ticket)
    {
        this.ticket = ticket;
    }

}
