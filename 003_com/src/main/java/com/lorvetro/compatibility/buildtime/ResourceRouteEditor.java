/*
 * Swing panel that edits one ResourceRoute: a toolbar of layout, delete and close buttons sits
 * above a vertical split, with routeControl on top and a detail editor below that follows the
 * current selection. setObject moves this panel's listener registrations from the old route to the
 * new one, hands the route to routeControl and resets the bottom pane. Keyed-status and access
 * events call setObject again so the view reloads. Selections from routeControl reach
 * onSelectEvent, which swaps stepControl, arcControl or treeControl into the bottom pane. Drops on
 * routeControl go through drop, canDrop and doDrop to add steps, and control events of type 1 add
 * an arc between two steps.
 */
package com.lorvetro.compatibility.buildtime;

import java.awt.dnd.DropTargetAdapter;
import com.lorvetro.client.event.AccessControlEvent;
import com.lorvetro.client.event.AccessControlListener;
import com.lorvetro.client.event.ClientObjectEvent;
import com.lorvetro.client.event.ClientObjectListener;
import com.lorvetro.client.event.KeyedStatusEvent;
import com.lorvetro.client.event.KeyedStatusListener;
import com.lorvetro.compatibility.client.Categorical;
import com.lorvetro.compatibility.client.Keyed;
import com.lorvetro.compatibility.client.ResourceArc;
import com.lorvetro.compatibility.client.ResourceCondition;
import com.lorvetro.compatibility.client.ResourceRoute;
import com.lorvetro.compatibility.client.ResourceStep;
import com.lorvetro.compatibility.controls.ResourceRouteControl;
import com.lorvetro.compatibility.ui.controls.ControlEvent;
import com.lorvetro.compatibility.ui.controls.IControlEventListener;
import com.lorvetro.core.IEditor;
import com.lorvetro.core.ISelectEvent;
import com.lorvetro.core.ISelectEventListener;
import com.lorvetro.core.SelectEvent;
import com.lorvetro.core.eventlog.EventLog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventListener;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.event.EventListenerList;

class ResourceRouteEditor extends JPanel implements IEditor,IEditEvent,ISelectEvent,
	IControlEventListener,ISelectEventListener,ClientObjectListener,KeyedStatusListener,
	AccessControlListener
{
	private ResourceRoute				m_object		=null;
	private EventListenerList			m_listeners		=new EventListenerList();

	public ResourceRouteEditor()
	{
		initForm();
	}

	public void dispatch(ClientObjectEvent e)
	{
	}

	/**
	 * Re-applying the current route removes and re-adds this panel's listeners on the same route
	 * and pushes the route to the controls again.
	 */
	public void objectSaved(KeyedStatusEvent e)
	{
		setObject(getObject());
	}

	public void objectRefreshed(KeyedStatusEvent e)
	{
		setObject(getObject());
	}

	public void objectDeleted(KeyedStatusEvent e)
	{
		setObject(null);
	}

	/**
	 * Actions 2 and 4 reload only when the event asks for a refresh, action 8 always reloads, and
	 * any other action is ignored.
	 */
	public void accessChanged(AccessControlEvent e)
	{
		switch (e.getAction())
		{
			case 2:
			case 4:
				if (e.getRefresh()==false)
					break;
				// refresh requested: fall through
			case 8:
				setObject(getObject());
				break;
		}
	}

	public Object getObject()
	{
		return m_object;
	}

	/**
	 * The object must be null or a ResourceRoute, or the cast throws. The old route's listeners
	 * are detached first so it stops calling back into this panel. The null selection event makes
	 * the bottom pane fall back to showing the route itself in treeControl.
	 */
	public void setObject(Object object)
	{
		if (m_object instanceof ResourceRoute)
		{
			m_object.removeClientObjectListener(this);
			m_object.removeKeyedStatusListener(this);
			m_object.removeAccessControlListener(this);
		}
		m_object		=(ResourceRoute)object;
		routeControl.setObject(m_object);
		onSelectEvent(null);
		if (m_object instanceof ResourceRoute)
		{
			m_object.addAccessControlListener(this);
			m_object.addKeyedStatusListener(this);
			m_object.addClientObjectListener(this);
		}
	}

	/**
	 * Edit listeners are also registered on stepControl and treeControl so their edits reach the
	 * same listener, but not on arcControl. Events from invoke reach only the listeners in
	 * m_listeners.
	 */
	public void addEventListener(IEditEventListener listener)
	{
		stepControl.addEventListener(listener);
		treeControl.addEventListener(listener);
		m_listeners.add(IEditEventListener.class,listener);
	}

	public void removeEventListener(IEditEventListener listener)
	{
		m_listeners.remove(IEditEventListener.class,listener);
		stepControl.removeEventListener(listener);
		treeControl.removeEventListener(listener);
	}

	private void invoke(EditEvent e)
	{
		// The loop runs from last to first, so the most recently added listener is notified first.
		EventListener[] listeners	=m_listeners.getListeners(IEditEventListener.class);
		for (int i=listeners.length-1; i>=0; i--)
			((IEditEventListener)listeners[i]).onEditEvent(e);
	}

	/**
	 * Select listeners are passed straight to routeControl; this panel keeps no list of its own
	 * for them.
	 */
	public void addEventListener(ISelectEventListener listener)
	{
		routeControl.addEventListener(listener);
	}

	public void removeEventListener(ISelectEventListener listener)
	{
		routeControl.removeEventListener(listener);
	}

	public void onControlEvent(ControlEvent e)
	{
		switch (e.getType())
		{
			case 1: 
				// For type 1 the data is a two-element array. An arc from data[0] to data[1] is
				// added only when both elements are steps.
				Object[] data=(Object[])e.getData();
				if (data[0] instanceof ResourceStep && data[1] instanceof ResourceStep)
					((ResourceRoute)getObject()).addResourceArc((ResourceStep)data[0],(ResourceStep)data[1]);
				break;
		}
	}

	/**
	 * The current bottom editor is cleared before anything else so it lets go of its old object. A
	 * list selection uses only its first element; for example [step, arc] edits the step. An empty
	 * or null selection falls back to the route, which treeControl shows.
	 */
	public void onSelectEvent(SelectEvent e)
	{
		Object o		=e!=null?e.getSource():null;
		Component control	=null;
		Component current	=bottomPane.getComponentCount()>0?
								bottomPane.getComponent(0):null;
		if (current instanceof IEditor)
			((IEditor)current).setObject(null);
		if (o instanceof List)
		{
			if (((List)o).size()>0)
				o		=((List)o).get(0);
			else
				o		=null;
		}
		if (o==null)
			o		=getObject();
		if (o instanceof ResourceStep)
			control	=stepControl;
		else if (o instanceof ResourceArc)
			control	=arcControl;
		else
			control	=treeControl;
		if (control instanceof IEditor)
			((IEditor)control).setObject(o);
		if (control==null)
			bottomPane.removeAll();
		else if (control!=current)
		{
			bottomPane.removeAll();
			bottomPane.add(control,BorderLayout.CENTER);
		}
		bottomPane.validate();
		// Re-applying the current divider location keeps the split where the user left it after
		// the bottom content changes.
		vSplitPane.setDividerLocation(vSplitPane.getDividerLocation());
	}

	public void drop(DropTargetDropEvent e)
	{
		try
		{
			// Data is accepted as copy-or-move only when canDrop approves it. Exceptions,
			// including conversion failures, are passed to EventLog.dispatchException.
			Object data	=TransferableAdapter.toObject(e.getTransferable());
			if (canDrop(data))
			{
				e.acceptDrop(
					DnDConstants.ACTION_COPY_OR_MOVE);
				doDrop(e.getLocation(),data);
				e.dropComplete(true);
			}
			else
				e.rejectDrop();
		}
		catch (Exception x)
		{
			EventLog.dispatchException(x,this,"drop(...)");
		}
	}

	/**
	 * A list is accepted only if every element is acceptable, checked recursively. An empty list
	 * still needs a loaded route. A Keyed item whose key is zero or negative is refused.
	 */
	protected boolean canDrop(Object data)
	{
		if (data instanceof List)
		{
			ListIterator e	=((List)data).listIterator();
			while (e.hasNext())
				if (canDrop(e.next())==false)
					return false;
			return getObject() instanceof ResourceRoute;
		}
		else if (data instanceof Keyed && ((Keyed)data).getKey()<=0)
			return false;
		else
			return getObject() instanceof ResourceRoute;
	}

	/**
	 * List elements are placed left to right, and the point moves by twice the step width after
	 * each one. With width 40 and a drop at (100,50), three conditions land at x 100, 180 and 260.
	 * Items that are not ResourceConditions add nothing.
	 */
	protected void doDrop(Point pt, Object data)
	{
		if (data instanceof List)
		{
			int delta=((ResourceRoute)getObject()).getStepSize().width;
			ListIterator e=((List)data).listIterator();
			while (e.hasNext())
			{
				doDrop(pt, e.next());
				pt.translate(delta<<1,0);
			}
		}
		else if (data instanceof ResourceCondition)
			((ResourceRoute)getObject()).addResourceStep(pt,(ResourceCondition)data);
	}

	private void doFormat()
	{
		if (m_object==null)
			return;
		new Formatter(m_object).format();
	}
	
	/**
	 * Only steps are kept from the selection, so the align tools never act on arcs.
	 */
	private List getSelectedSteps()
	{
		List	result	=new Vector();
		ListIterator e	=routeControl.getSelection().listIterator();
		while (e.hasNext())
		{
			Object o	=e.next();
			if (o instanceof ResourceStep)
				result.add(o);
		}
		return result;
	}
	
	/**
	 * Returns Integer.MIN_VALUE when the list holds no steps. The align methods call it only with
	 * two or more steps, so they always get a real coordinate.
	 */
	private int getMaxX(List l)
	{
		int result		=Integer.MIN_VALUE;
		ListIterator e	=l.listIterator();
		while (e.hasNext())
		{
			Object o	=e.next();
			if (o instanceof ResourceStep)
				result	=Math.max(result,((ResourceStep)o).getLocation().x);
		}
		return result;
	}
	
	private int getMaxY(List l)
	{
		int result		=Integer.MIN_VALUE;
		ListIterator e	=l.listIterator();
		while (e.hasNext())
		{
			Object o	=e.next();
			if (o instanceof ResourceStep)
				result	=Math.max(result,((ResourceStep)o).getLocation().y);
		}
		return result;
	}

	private int getMinX(List l)
	{
		int result		=Integer.MAX_VALUE;
		ListIterator e	=l.listIterator();
		while (e.hasNext())
		{
			Object o	=e.next();
			if (o instanceof ResourceStep)
				result	=Math.min(result,((ResourceStep)o).getLocation().x);
		}
		return result;
	}
	
	private int getMinY(List l)
	{
		int result		=Integer.MAX_VALUE;
		ListIterator e	=l.listIterator();
		while (e.hasNext())
		{
			Object o	=e.next();
			if (o instanceof ResourceStep)
				result	=Math.min(result,((ResourceStep)o).getLocation().y);
		}
		return result;
	}

	/**
	 * Every element is cast to ResourceStep, so callers must pass lists already filtered by
	 * getSelectedSteps. Each step gets a new Point that keeps its y.
	 */
	private void setX(int x, List l)
	{
		ListIterator e	=l.listIterator();
		while (e.hasNext())
		{
			ResourceStep o	=(ResourceStep)e.next();
			o.setLocation(
				new Point(x,o.getLocation().y));
		}
	}
	
	private void setY(int y, List l)
	{
		ListIterator e	=l.listIterator();
		while (e.hasNext())
		{
			ResourceStep o	=(ResourceStep)e.next();
			o.setLocation(
				new Point(o.getLocation().x,y));
		}
	}
	
	/**
	 * Aligning needs at least two steps; with one or none nothing moves.
	 */
	private void doAlignLeft()
	{
		List steps	=getSelectedSteps();
		if (steps.size()>1)
			setX(getMinX(steps),steps);
	}
	
	/**
	 * The target x is the midpoint of the extremes, rounded toward zero by integer division. Steps
	 * at x 10 and 25 both move to 17.
	 */
	private void doAlignCenter()
	{
		List steps	=getSelectedSteps();
		if (steps.size()>1)
			setX((getMinX(steps)+getMaxX(steps))/2,steps);
	}
	
	private void doAlignRight()
	{
		List steps	=getSelectedSteps();
		if (steps.size()>1)
			setX(getMaxX(steps),steps);
	}

	private void doAlignTop()
	{
		List steps	=getSelectedSteps();
		if (steps.size()>1)
			setY(getMinY(steps),steps);
	}

	private void doAlignMiddle()
	{
		List steps	=getSelectedSteps();
		if (steps.size()>1)
			setY((getMinY(steps)+getMaxY(steps))/2,steps);
	}
	
	private void doAlignBottom()
	{
		List steps	=getSelectedSteps();
		if (steps.size()>1)
			setY(getMaxY(steps),steps);
	}

	private void doDelete()
	{
		// The whole selection is passed to the route, arcs as well as steps.
		m_object.remove(routeControl.getSelection());
	}

	/**
	 * Sends an EditEvent of type 16 carrying the route, and only to listeners registered on this
	 * panel.
	 */
	private void doClose()
	{
		invoke(new EditEvent(
			getObject(),16));
	}

	/**
	 * These fields are created by their initializers before the constructor body runs, so they
	 * already exist when initForm wires them together.
	 */
	JToolBar				toolBar				=new JToolBar();
	JButton					tbFormat			=new ToolBarButton("images/format.gif");
	JButton					tbAlignLeft			=new ToolBarButton("images/btnAlignLeft.gif");
	JButton					tbAlignCenter		=new ToolBarButton("images/btnAlignCenter.gif");
	JButton					tbAlignRight		=new ToolBarButton("images/btnAlignRight.gif");
	JButton					tbAlignTop			=new ToolBarButton("images/btnAlignTop.gif");
	JButton					tbAlignMiddle		=new ToolBarButton("images/btnAlignMiddle.gif");
	JButton					tbAlignBottom		=new ToolBarButton("images/btnAlignBottom.gif");
	JButton					tbDelete			=new ToolBarButton("images/btnDelete.gif");
	JButton					tbClose				=new ToolBarButton("images/btnClose.gif");
	ResourceRouteControl	routeControl		=new ResourceRouteControl();
	ResourceStepControl		stepControl			=new ResourceStepControl();
	ResourceArcControl		arcControl			=new ResourceArcControl();
	ObjectControl			treeControl			=new ObjectControl();
	JScrollPane				topPane				=new JScrollPane(routeControl);
	JPanel					bottomPane			=new JPanel();
	JSplitPane				vSplitPane			=new JSplitPane(JSplitPane.VERTICAL_SPLIT);
	
	private void initForm()
	{
		tbFormat.setToolTipText("Format");
		tbFormat.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				doFormat();
			}
		});
		tbAlignLeft.setToolTipText("Align Left");
		tbAlignLeft.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				doAlignLeft();
			}
		});
		tbAlignCenter.setToolTipText("Align Center");
		tbAlignCenter.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				doAlignCenter();
			}
		});
		tbAlignRight.setToolTipText("Align Right");
		tbAlignRight.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				doAlignRight();
			}
		});
		tbAlignTop.setToolTipText("Align Top");
		tbAlignTop.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				doAlignTop();
			}
		});
		tbAlignMiddle.setToolTipText("Align Middle");
		tbAlignMiddle.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				doAlignMiddle();
			}
		});
		tbAlignBottom.setToolTipText("Align Bottom");
		tbAlignBottom.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				doAlignBottom();
			}
		});
		tbDelete.setToolTipText("Delete");
		tbDelete.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				doDelete();
			}
		});
		tbClose.setToolTipText("Close");
		tbClose.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				doClose();
			}
		});
		
		toolBar.setFloatable(false);
		toolBar.add(tbFormat);
		toolBar.addSeparator();
		toolBar.add(tbAlignLeft);
		toolBar.add(tbAlignCenter);
		toolBar.add(tbAlignRight);
		toolBar.addSeparator();
		toolBar.add(tbAlignTop);
		toolBar.add(tbAlignMiddle);
		toolBar.add(tbAlignBottom);
		toolBar.addSeparator();
		toolBar.add(tbDelete);
		toolBar.addSeparator();
		toolBar.add(tbClose);

		routeControl.setBackground(Color.white);
		// The casts choose between the two addEventListener overloads, so this panel gets both
		// control events and selection events.
		routeControl.addEventListener((IControlEventListener)this);
		routeControl.addEventListener((ISelectEventListener)this);
		// Only drop is overridden; the other drag callbacks keep the adapter's empty defaults.
		routeControl.setDropTarget(new DropTarget(routeControl,
			new DropTargetAdapter()
			{
				public void drop(DropTargetDropEvent dtde)
				{
					ResourceRouteEditor.this.drop(dtde);
				}
			}
			));
		// A selection in arcControl arrives as a List and is passed on to routeControl.setPath.
		arcControl.addEventListener(new ISelectEventListener()
		{
			public void onSelectEvent(SelectEvent e)
			{
				routeControl.setPath((List)e.getSource());
			}
		});
		
		// Zero preferred sizes let the divider, not the contents, decide how space is split
		// between the two panes.
		topPane.setPreferredSize(new Dimension(0,0));
		bottomPane.setLayout(new BorderLayout());
		bottomPane.setPreferredSize(new Dimension(0,0));

		vSplitPane.setTopComponent(topPane);
		vSplitPane.setBottomComponent(bottomPane);
		vSplitPane.setDividerLocation(0.618);
		// The top pane gets 61.8 percent of any extra space when the split pane is resized.
		vSplitPane.setResizeWeight(0.618);
		vSplitPane.setOneTouchExpandable(true);

		setLayout(new BorderLayout());
		add(toolBar,BorderLayout.NORTH);
		add(vSplitPane,BorderLayout.CENTER);
	}
	
	/**
	 * After the base step editor loads the step, rightEditor is given that step's
	 * ResourceCondition; for any object that is not a step it gets null.
	 */
	class ResourceStepControl extends StepControl
	{
		public void setObject(Object object)
		{
			super.setObject(object);
			Categorical	obj	=object instanceof ResourceStep?
							(Categorical)((ResourceStep)object).
								getResourceCondition():
							null;
			rightEditor.setObject(obj);
		}
	}

	/**
	 * Lays the route's steps out left to right, using the step size read from the route when the
	 * formatter is created.
	 */
	class Formatter
	{
		ResourceRoute	route	=null;
		Dimension		size	=null;
		
		Formatter(ResourceRoute route)
		{
			this.route	=route;
			size		=route.getStepSize();
		}
		
		void format()
		{
			List	steps	=route.getResourceSteps();
			if (steps.size()>0)
			{
				formatSteps(steps);
			}
		}

		/**
		 * Each step is placed one step width to the right of the bounds of the steps already in
		 * the list and is centred vertically on them. With bounds x=0, width=100, y=20, height=60
		 * and a 40x30 step, the step goes to (140,35). Zero-height bounds give y equal to the step
		 * height.
		 */
		private void formatSteps(List vs)
		{
			List steps	=route.getResourceSteps();
			for (int i=0; i<vs.size(); i++)
				steps.remove(vs.get(i));
			while (vs.size()>0)
			{
				ResourceStep step	=(ResourceStep)vs.get(0);
				Rectangle rect	=route.getBounds(steps);
				Point pt		=new Point(rect.x+rect.width+size.width,
					rect.height==0? size.height : rect.y+((rect.height-size.height)>>1));
				step.setLocation(pt);
				vs.remove(0);
				steps.add(step);
			}			
		}
	}
}
