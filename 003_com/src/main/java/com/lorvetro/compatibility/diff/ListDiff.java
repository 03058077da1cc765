/*
 * Builds a panel that lists, sorted, the names of items whose content differs between two lists,
 * pairing items by their toString value. setData matches the two lists, keeps each changed pair in
 * map and fills the center list. Double-clicking a name looks its pair up in map and hands it to
 * the form, subroutine or event sheet comparison dialog that fits its type.
 */
package com.lorvetro.compatibility.diff;

import com.lorvetro.compatibility.client.DeAnzaForm;
import com.lorvetro.compatibility.client.EventSheetHolder;
import com.lorvetro.compatibility.client.Subroutine;
import com.lorvetro.core.utility.Utility;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 *
 * This desktop utility is used to display changes that occur to form lists.
 *
 */
class ListDiff extends JPanel {

  /**
   * This constructors takes two lists and compares them for equality.
   *
   * @param left
   *            the left list containing the objects
   * @param right
   *            the right list containing the objects
   */
  ListDiff(List left, List right) {
  	this();
  	setData(left, right);
  }

	/**
	 * This constructor is for builders only.
	 *
	 */
	protected ListDiff() {
		initForm();
	}

	/**
	 * Maps the toString key of each changed item to a two-element array {left item, right item};
	 * only setData writes it and doubleClicked reads it.
	 */
	Hashtable map = new Hashtable();

  private void setData(List left, List right) {
    Vector leftonly = new Vector();
    Vector rightonly = new Vector();
    Vector changed = new Vector();
    Vector same = new Vector();

    // Left items keyed by toString; if two left items give the same string, the later one replaces
    // the earlier.
    Hashtable tmp = new Hashtable();

    ListIterator leftIter = left.listIterator();
    while (leftIter.hasNext()) {
    	Object leftItem = leftIter.next();
    	tmp.put(leftItem.toString(), leftItem);
    }

    ListIterator rightIter = right.listIterator();
    while (rightIter.hasNext()) {
    	Object rightItem = rightIter.next();
    	// Removing the match means whatever is still in tmp after this loop exists only on the
    	// left. Example: left {A, B}, right {B, C}: B is found and compared, C is not found so it
    	// is right-only, and A stays in tmp as left-only.
    	Object leftItem = tmp.remove(rightItem.toString());
    	if(leftItem == null) {
    		rightonly.add(rightItem.toString());
    	} else if(equals(leftItem, rightItem)) {
    		same.add(rightItem.toString());
    	} else {
    		changed.add(rightItem.toString());
    		map.put(rightItem.toString(), new Object[]{leftItem, rightItem});
    	}
    }

    Enumeration leftOnlyIter = tmp.elements();
    while (leftOnlyIter.hasMoreElements()) {
    	leftonly.add(leftOnlyIter.nextElement().toString());
    }

    // Only the changed names are shown, so the list holds only entries that double-clicking can
    // open.
    center.setListData((Vector) Utility.sort(changed));
  }

  /**
   * Compares content by type; pairs of differing types, or of any other type, give false and so
   * are treated as changed.
   */
  private boolean equals(Object leftObj, Object rightObj) {
  	if(leftObj instanceof DeAnzaForm && rightObj instanceof DeAnzaForm) {
  		return Utility.equals(((DeAnzaForm) leftObj).getForm(), ((DeAnzaForm) rightObj).getForm());
  	} else if(leftObj instanceof Subroutine && rightObj instanceof Subroutine) {
  		leftObj = ((Subroutine) leftObj).getSubroutine();
  		rightObj = ((Subroutine) rightObj).getSubroutine();
  		// A missing subroutine text equals only another missing one.
  		if(leftObj == null) {
  			if(rightObj == null) {
  				return true;
  			}
  			return false;
  		}
  		return leftObj.equals(rightObj);
  	} else if(leftObj instanceof EventSheetHolder && rightObj instanceof EventSheetHolder) {
  		return Utility.equals(((EventSheetHolder) leftObj).getEventSheet(), ((EventSheetHolder) rightObj).getEventSheet());
  	}
  	//what is not here may be equal to me but not know when alone.
  	return false;
  }

  private void doubleClicked(Object key) {
  	Object[] pair = (Object[]) map.get(key);
  	// A key with no stored pair does nothing.
  	if(pair == null) {
  	} else if(pair[0] instanceof DeAnzaForm && pair[1] instanceof DeAnzaForm) {
  		FormsSelection.showDiff(ListDiff.this, pair[0], pair[1]);
  	} else if(pair[0] instanceof Subroutine && pair[1] instanceof Subroutine) {
  		SubroutinesSelection.showDiff(ListDiff.this, pair[0], pair[1]);
  	} else if(pair[0] instanceof EventSheetHolder && pair[1] instanceof EventSheetHolder) {
  		EventSheetSelection.showDiff(ListDiff.this, pair[0], pair[1]);
  	}
 }

  JList center = new JList();
  private void initForm() {
  	center.setForeground(new Color(100, 100, 255));
  	center.setToolTipText("Double click on an item to show differences");
  	center.setLayoutOrientation(JList.VERTICAL_WRAP);
  	// With VERTICAL_WRAP, a row count of 0 lets the list fit as many rows as the visible height
  	// allows and then wrap into more columns.
  	center.setVisibleRowCount(0);
  	center.addMouseListener(new MouseAdapter() {
  		public void mouseClicked(MouseEvent e) {
  			// Any click count above one counts as a double click and opens the selected name.
  			if(e.getClickCount() > 1) {
  				doubleClicked(((JList) e.getSource()).getSelectedValue());
  			}
  		}
  	});
  	setPreferredSize(new Dimension(485,300));
		this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
		this.add(new JScrollPane(center));
  }

}
