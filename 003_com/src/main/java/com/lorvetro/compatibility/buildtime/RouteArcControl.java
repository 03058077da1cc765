/*
 * Edits the rules of an Arc that runs from a route step into a queue, using the table, tree and
 * reason combo box inherited from ArcControl. setObject stores the arc in the inherited m_object
 * field. doNew, doDelete, getReasons and getRules read and cast that field, so setObject must run
 * before them. getArcs, getStepObject and toNodeString work on the object passed to them.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.client.Arc;
import com.lorvetro.compatibility.client.ArcRule;
import com.lorvetro.compatibility.client.Categorical;
import com.lorvetro.compatibility.client.Dependent;
import com.lorvetro.compatibility.client.EmbeddedStep;
import com.lorvetro.compatibility.client.Queue;
import com.lorvetro.compatibility.client.Route;
import com.lorvetro.compatibility.client.Step;
import com.lorvetro.core.utility.Utility;

import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.ListSelectionModel;

class RouteArcControl extends ArcControl
{
	@Override
	public void setObject(Object value)
	{
		// The cascade tree stays hidden. It gets an ArcTreeNode model only when the object is an
		// Arc whose source is a Step; otherwise its model is null.
		super.setObject(value);
		// hide tree
		right.setVisible(false);
		// setup cascade model
		right.setModel(
			m_object instanceof Arc && ((Arc)m_object).getFrom() instanceof Step?
			new TreeModelAdapter(new ArcTreeNode(m_object)):
			null
		);
		// select first row
		if (((TableModelAdapter)left.getModel()).getRowCount() > 0)
			left.setRowSelectionInterval(0, 0);
	}

	@Override
	protected void doNew()
	{
		Dependent from = ((Arc)m_object).getFrom();
		// first available reason, if any
		String reason = 
			cbReasons.getItemCount() == 0 ? 
			null : 
			(String)cbReasons.getItemAt(0);
		// Nothing is added when the source is not a Step or the reason box is empty. Otherwise the
		// rule takes the first listed reason and is selected if its row is found.
		if (from instanceof Step  && reason != null)
		{
			ArcRule rule = ((Arc)m_object).addRule(reason);
			// select the new rule
			int row = ((TableModelAdapter)left.getModel()).getRowIndex(rule);
			if (row != -1)
				left.setRowSelectionInterval(row, row);
		}
	}

	@Override
	protected void doDelete()
	{
		ListSelectionModel lsm = left.getSelectionModel();
		if (!lsm.isSelectionEmpty())
		{
			// Only the lowest selected row is deleted. Column -1 is passed so the model returns
			// the row's ArcRule itself.
			int row = lsm.getMinSelectionIndex();
			// retrieve and delete rule
			ArcRule rule = (ArcRule)left.getModel().getValueAt(row, -1);
			((Arc)m_object).removeRule(rule);
		}
	}

	@Override
	protected Vector getArcs(Object arc)
	{
		Vector arcs = new Vector();
		if (arc instanceof Arc)
		{
	        // Collects each arc entering any queue that feeds the source step, once each, in
	        // first-seen order. The source is cast to Step.
	        ListIterator e = ((Step)((Arc)arc).getFrom()).getIncomingQueues().listIterator();
	        while (e.hasNext())
			{
            	Queue queue = (Queue)e.next();
	            ListIterator ee = queue.getIncomingArcs().listIterator();
    	        while (ee.hasNext())
				{
        	    	Arc a = (Arc)ee.next();
            	   	if (!arcs.contains(a))
                	   	arcs.addElement(a);
				}
			}
		}
		return arcs;
	}

	@Override
	protected Vector getReasons()
	{
		if (m_object instanceof Arc)
		{
			Dependent from = ((Arc)m_object).getFrom();
			// For a plain Step, the route's reasons and the step's reasons are merged by
			// Utility.add and wrapped in a new Vector only if needed. Embedded steps and non-step
			// sources get an empty vector.
			if (!(from instanceof EmbeddedStep) && from instanceof Step)
			{
				List result = Utility.add(
					((Route)((Arc)m_object).getParent()).getReasons(),
					((Step)from).getReasons()
				);
				return result instanceof Vector ? (Vector)result : new Vector(result);
			}
		}
		return new Vector();
	}

	@Override
	protected List getRules()
	{
		return m_object instanceof Arc ? ((Arc)m_object).getRules():null;
	}

	@Override
	protected Categorical getStepObject(Dependent step)
	{
		if (step instanceof EmbeddedStep)
			return (Route)((EmbeddedStep)step).getRoutes().get(0);  // use first
		else if (step instanceof Step)
			return ((Step)step).getOperation();
		else
			return null;
	}

	@Override
	protected String toNodeString(Object object)
	{
		if (object instanceof Arc)
		{
			Step from = (Step)((Arc)object).getFrom();
			Queue to = (Queue)((Arc)object).getTo();
			// A step, operation and queue printing as S1, Drill and Q2 give "S1:Drill --> Q2".
			return
			new StringBuilder()
			.append(from.toString()).append(":")
			.append(getStepObject(from).toString())
			.append(" --> ")
			.append(to.toString()).toString()
			;
		}
		return object != null ? object.toString():"";
	}
	
}
