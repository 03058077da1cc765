/*
 * Tree collection that lists the audit revisions of one keyed object. The constructor reads the
 * key, a display name and a formatted date from a string array. The revision list is fetched from
 * IAuditManager on the first getObject, while the child count is fetched and cached on its own
 * until then. Listeners on the non-audit children drop the loaded list on save, delete or access
 * action 2, so the next access fetches it again. All instances share one SummaryFrame editor.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.client.event.AccessControlEvent;
import com.lorvetro.client.event.AccessControlListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.IAccessControl;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.manager.IAuditManager;
import com.lorvetro.compatibility.manager.ServerImpl;
import com.lorvetro.core.eventlog.EventLog;
import com.lorvetro.shopflow.common.utility.DataConverter;

import java.awt.Component;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

class RevisionCollection extends  AbstractCollection 
	implements AccessControlListener, KeyedStatusListener
{
	static DateFormat FORMATTER	=DateFormat.getDateInstance();
	/**
	 * Shared by all instances; a new frame is built only when none exists or the last one was
	 * closed.
	 */
	static SummaryFrame	m_editor	=null;
	protected boolean	m_enabled	=false;
	protected long		m_key		=-1;
	protected String	m_name		=""; 
	protected String	m_date		=null;
	/**
	 * A value of -1 means the count has not been fetched yet.
	 */
	protected int		m_cnt		=-1;
	protected ServerImpl m_factory	=null;
	
	/**
	 * data[0] is parsed as a long key and throws if it is not numeric, data[1] is the name and
	 * data[2] a date. A date that cannot be parsed is logged and shown as the raw string.
	 */
	RevisionCollection(String[] data, ServerImpl factory, Class type)
	{
		super(type);
		if (data!=null)
		{
			m_key	=data.length>0?
						Long.parseLong(data[0]):
						-1;
			m_name	=data.length>1?
						data[1]:
						"";
			if (data.length>2 && data[2]!=null)
			{
				Calendar c	=null;
				try
				{
					c	=DataConverter.toCalendar(data[2]);
				}
				catch (Exception x)
				{
					EventLog.logException(x,this,"RevisionCollection()");
				}
				m_date	=c!=null?
						FORMATTER.format(c.getTime()):
						data[2];
			}
		}
		m_factory	=factory;
	}
	
	/**
	 * The manager is looked up by m_type and asked for up to Integer.MAX_VALUE revisions. On
	 * failure an empty Vector is returned, so callers never get null.
	 */
	private List fetch()
	{
		try
		{
			IAuditManager manager	=(IAuditManager)
				m_factory.getObjectManager(m_type);
			return manager.getAuditRevisions(
				m_key,Integer.MAX_VALUE); 
		}
		catch (Exception x)
		{
			EventLog.dispatchException(x,this,"fetch()");
		}
		return new Vector(); 
	}

	protected boolean isEnabled()
	{
		return m_enabled;
	}
	
	/**
	 * An event is sent only when the value actually changes.
	 */
	protected void setEnabled(boolean value)
	{
		if (m_enabled!=value)
		{
			m_enabled	=value;
			invoke(new CollectionEvent(
				this,0, m_objects));
		}
	}
	
	protected void refresh()
	{
		setObject(fetch());	
	}
	
	/**
	 * Listeners are detached from the old list with the same filter used to attach them, so
	 * additions and removals match. Audit entries get no listeners. Resetting m_cnt makes a later
	 * count query fetch again.
	 */
	public void setObject(Object object)
	{
		if (m_objects instanceof List)
		{
			ListIterator e	=m_objects.listIterator();
			while (e.hasNext())
			{
				Object o	=e.next();
				if (o instanceof Keyed && !((Keyed)o).isAudit())
				{
					if (o instanceof IAccessControl)
						((Keyed)o).removeAccessControlListener(this);
					((Keyed)o).removeKeyedStatusListener(this);
				}
			}
		}
		m_objects		=(List)object;
		if (m_objects instanceof List)
		{
			ListIterator e	=m_objects.listIterator();
			while (e.hasNext())
			{
				Object o	=e.next();
				if (o instanceof Keyed && !((Keyed)o).isAudit())
				{
					if (o instanceof IAccessControl)
						((Keyed)o).addAccessControlListener(this);
					((Keyed)o).addKeyedStatusListener(this);
				}
			}
		}
		m_cnt			=-1;
		invoke(new CollectionEvent(
			this,0, object));
	}

	/**
	 * A loaded list's size takes precedence; otherwise the cached count is used, and it stays -1
	 * if the fetch fails.
	 */
	public int getChildCount()
	{
		if (m_objects!=null)
			return m_objects.size();
		if (m_cnt==-1)
			try
			{
				IAuditManager manager	=(IAuditManager)
					m_factory.getObjectManager(m_type);
				m_cnt	=(int)manager.getAuditRevisionCount(m_key);
			}
			catch (Exception x)
			{
				EventLog.dispatchException(x,this,"getChildCount()");
			}
		return m_cnt;
	}
	
	public Component getEditor()
	{
		if (m_editor==null || m_editor.isClosed())
			m_editor	=new SummaryFrame();
		m_editor.setObject(this);
		return m_editor;
	}

	public Object getObject()
	{
		// The first access enables the count in getText and fetches the revisions.
		if (m_objects==null)
		{
			m_enabled	=true;
			refresh();
		}
		return super.getObject();
	}

	/**
	 * For example "Rev A [date] (3)"; the count is appended only once enabled.
	 */
	public String getText()
	{
		String text	=m_name;
		if (m_date!=null)
			text +=" [" +m_date +"]";
		return isEnabled()?
			text +" (" +getChildCount() + ")":
			text;
	}

	public void objectSaved(KeyedStatusEvent e)
	{
		setObject(null);
	}
	
	public void objectRefreshed(KeyedStatusEvent e)
	{
	}

	public void objectDeleted(KeyedStatusEvent e)
	{
		// The date shown is replaced with today's date before the list is dropped.
		m_date	=FORMATTER.format(new Date());
		setObject(null);
	}

	public void accessChanged(AccessControlEvent e)
	{
		if (e.getAction()==2)
			setObject(null);
	}
}
