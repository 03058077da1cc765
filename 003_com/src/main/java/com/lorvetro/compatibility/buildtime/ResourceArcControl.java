/*
 * Specializes ArcControl for ResourceArc objects. It fills the left table with the arc's rules and
 * the right tree with the arc itself. Rule reasons come from the parent route and the source step,
 * and node labels are built from the source step's resource condition.
 */
package com.lorvetro.compatibility.buildtime;

import com.lorvetro.compatibility.client.ArcRule;
import com.lorvetro.compatibility.client.Categorical;
import com.lorvetro.compatibility.client.Dependent;
import com.lorvetro.compatibility.client.ResourceArc;
import com.lorvetro.compatibility.client.ResourceRoute;
import com.lorvetro.compatibility.client.ResourceStep;
import com.lorvetro.core.utility.Utility;

import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.ListSelectionModel;

class ResourceArcControl extends ArcControl
{
   	public void setObject(Object object)
   	{
		super.setObject(object);

		// The right tree is rebuilt and hidden on every set, and gets no model when the object is
		// not a ResourceArc.
		right.setVisible(false);
 		right.setModel(m_object instanceof ResourceArc ?
			new TreeModelAdapter(new ArcTreeNode(m_object)) : null);

		// When the table has rows, the first rule is selected.
		if (((TableModelAdapter)left.getModel()).getRowCount() > 0)
		{
			left.setRowSelectionInterval(0, 0);
		}
 	}

 	protected void doNew()
	{
		ResourceStep from = ((ResourceArc)m_object).getFrom();
		// A new rule takes the first reason in the combo box. Nothing is added when the box is
		// empty or the arc has no source step.
		String reason = cbReasons.getItemCount() != 0 ? (String)cbReasons.getItemAt(0) : null;

		if (from instanceof ResourceStep && reason != null)
		{
			ArcRule rule = ((ResourceArc)m_object).addRule(reason);

			// The new rule is selected only when the table model finds it; -1 means it is not
			// listed.
			int row = ((TableModelAdapter)left.getModel()).getRowIndex(rule);
			if (row != -1)
			{
				left.setRowSelectionInterval(row, row);
			}
		}
	}

	protected void doDelete()
	{
		ListSelectionModel lsm = left.getSelectionModel();
		if (!lsm.isSelectionEmpty())
		{
			// With a multi-row selection, only the lowest selected row is removed. The model's
			// value at column -1 is taken as that row's ArcRule.
			int row = lsm.getMinSelectionIndex();
			ArcRule rule = (ArcRule)left.getModel().getValueAt(row, -1);
			((ResourceArc)m_object).removeRule(rule);
		}
	}

 	protected Vector getArcs(Object arc)
 	{
		Vector arcs = new Vector();

 	  	if (arc instanceof ResourceArc)
  	  	{
      	 	// Collects the arcs coming into this arc's source step, skipping repeats; a
      	 	// non-ResourceArc gives an empty vector.
      	 	ListIterator e = ((ResourceArc)arc).getFrom().getIncomingArcs().listIterator();

          	while (e.hasNext())
          	{
      			ResourceArc a = (ResourceArc)e.next();
     	  		if (!arcs.contains(a))
	   	 		{
					arcs.addElement(a);
			   	}
  	 	   	}
  	 	}
  	 	return arcs;
   	}

 	protected Vector getReasons()
 	{
		if (m_object instanceof ResourceArc)
		{
   			ResourceStep from = ((ResourceArc)m_object).getFrom();
 	  		if (from instanceof ResourceStep)
  	  		{
				// The parent is cast to ResourceRoute, and its reasons are merged with the source
				// step's reasons; the result is copied into a Vector when it is not one already.
				List result = Utility.add(((ResourceRoute)((ResourceArc)m_object).getParent()).getReasons(), from.getReasons());
				return (result instanceof Vector ? (Vector)result : new Vector(result));
  	  		}
  	  	}
  	  	return new Vector();
   	}

  	protected List getRules()
   	{
		if (m_object instanceof ResourceArc)
		{
	 		return ((ResourceArc)m_object).getRules();
   		}
		// Returns null rather than an empty list when no ResourceArc is held.
		return null;
  	}

	protected Categorical getStepObject(Dependent step)
	{
 	 	if (step instanceof ResourceStep)
   		{
	 		return ((ResourceStep)step).getResourceCondition();
 		}
		return null;
	}

	protected String toNodeString(Object arc)
	{
		if (arc instanceof ResourceArc)
   		{
   			ResourceStep from = ((ResourceArc)arc).getFrom();
   			ResourceStep to = ((ResourceArc)arc).getTo();
	 		// Builds labels of the form "from:condition --> to"; for example, steps A and B with
	 		// condition C give "A:C --> B".
	 		return from.toString() + ":" + getStepObject(from).toString() + " --> " + to.toString();
   		}
   		else
   		{
   			return arc != null ? arc.toString() : "";
   		}
	}
}
