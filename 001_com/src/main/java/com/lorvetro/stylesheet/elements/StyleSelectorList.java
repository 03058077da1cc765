package com.lorvetro.stylesheet.elements;

import java.util.ArrayList;

import org.w3c.css.sac.AttributeCondition;
import org.w3c.css.sac.Condition;
import org.w3c.css.sac.ElementSelector;
import org.w3c.css.sac.Selector;
import org.w3c.css.sac.SelectorList;
import org.w3c.flute.parser.selectors.ChildSelectorImpl;
import org.w3c.flute.parser.selectors.ClassConditionImpl;
import org.w3c.flute.parser.selectors.ConditionalSelectorImpl;

/**
 * The <code>SelectorList</code> for <code>Rule</code> object
 * <p>
 * A style rule like the one shown below is declared with the selector or group
 * of selectors on the left, and the declaration block of one or more
 * semicolon-delimited property-value pairs on the right:
 * </p>
 * <p>
 * <pre>
 * .myClass {
 * 	background-color: white;
 * 	color: black;
 * }
 * </pre>
 * 
 * </p>
 */
public class StyleSelectorList implements SelectorList {

	ArrayList selectors = null;

	/**
	 * Creates a new <code>StyleSelectorList</code> object
	 */
	public StyleSelectorList() {
		selectors = new ArrayList();
	}

	/**
	 * Creates a new <code>StyleSelectorList</code> object of specified size
	 */
	public StyleSelectorList(int size) {
		selectors = new ArrayList(size);
	}

	/**
	 * Adds a new <code>Selector</code> to the <code>SelectorList</code>
	 * 
	 * @param selector
	 *            new <code>Selector</code> to be added
	 */
	public void addSelector(Selector selector) {
		selectors.add(selector);
	}

	/**
	 * Returns the size of the <code>SelectorList</code>
	 */
	public int getLength() {
		return selectors.size();
	}

	/**
	 * Returns <code>Selector</code> at specified index of the
	 * <code>SelectorList</code>
	 * 
	 * @param i
	 *            the zero-based index into the list of <code>Selector</code>s
	 */
	public Selector item(int i) {
		return (Selector) selectors.get(i);
	}

	/**
	 * Adds the supported selectors of the given <code>SelectorList</code> to
	 * this list
	 * 
	 * @param selectors
	 *            <code>SelectorList</code> whose selectors are to be added
	 */
	public void addValidSelectors(SelectorList selectors) {
		Selector s;

		// Only conditional, child, element and universal selectors are kept; other types such as
		// descendant or sibling selectors are silently dropped, so the result may be shorter than
		// the input or empty.
		for (int i = 0; i < selectors.getLength(); i++) {
			s = selectors.item(i);
			switch (s.getSelectorType()) {
			case Selector.SAC_CONDITIONAL_SELECTOR:
			case Selector.SAC_CHILD_SELECTOR:
			case Selector.SAC_ELEMENT_NODE_SELECTOR:
			case Selector.SAC_ANY_NODE_SELECTOR: {
				this.selectors.add(s);
			}
				break;
			}
		}
	}

	/**
	 * Returns true if the current list of <code>SelectorList</code> has non
	 * zero valid selectors.
	 */
	public boolean hasValidSelectors() {
		// Callers use this after addValidSelectors to decide whether a rule is kept at all.
		return (getLength() > 0);
	}

	/**
	 * Returns the string version of the <code>SelectorList</code>
	 */
	public String toString() {
		// Selectors are joined with a comma and space, for example "h1, .a".
		StringBuffer buffer = new StringBuffer();

		for (int i = 0; i < selectors.size(); i++) {
			buffer.append(this.getSelectorText((Selector) selectors.get(i)));
			if (i < selectors.size() - 1)
				buffer.append(", ");
		}

		return buffer.toString();
	}

	public String getSelectorText(Selector selector) {
		String selText = "";

		// Selector types not handled here, and conditional selectors other than id, class,
		// pseudo-class or attribute, yield an empty string, so toString can contain empty entries.
		switch (selector.getSelectorType()) {
		case Selector.SAC_CONDITIONAL_SELECTOR: {
			// Casts assume the selectors were built by the Flute parser; other SAC implementations
			// raise ClassCastException.
			ConditionalSelectorImpl cs = (ConditionalSelectorImpl) selector;
			if (cs.getCondition().getConditionType() == Condition.SAC_ID_CONDITION) {
				AttributeCondition attrCondition = (AttributeCondition) cs
						.getCondition();
				selText = new StringBuilder(
						getSelectorText(cs.getSimpleSelector())).append("#")
						.append(attrCondition.getValue()).toString();
			} else if (cs.getCondition().getConditionType() == Condition.SAC_CLASS_CONDITION) {
				ClassConditionImpl classCondition = (ClassConditionImpl) cs
						.getCondition();
				selText = new StringBuilder(getSelectorText(cs
						.getSimpleSelector())).append(".").append(
						classCondition.getValue()).toString();
			} else if (cs.getCondition().getConditionType() == Condition.SAC_PSEUDO_CLASS_CONDITION) {
				AttributeCondition attrCondition = (AttributeCondition) cs
						.getCondition();
				selText = new StringBuilder(
						getSelectorText(cs.getSimpleSelector())).append(":")
						.append(attrCondition.getValue()).toString();
			} else if (cs.getCondition().getConditionType() == Condition.SAC_ATTRIBUTE_CONDITION) {
				AttributeCondition attrCondition = (AttributeCondition) cs
						.getCondition();
				StringBuilder attrText = new StringBuilder(
						getSelectorText(cs.getSimpleSelector())).append("[")
						.append(attrCondition.getLocalName());
				if (attrCondition.getValue() != null)
					attrText.append("=\"").append(attrCondition.getValue())
							.append("\"");
				selText = attrText.append("]").toString();
			}
		}
			break;

		case Selector.SAC_ELEMENT_NODE_SELECTOR: {
			ElementSelector es = (ElementSelector) selector;
			// An element selector with no local name is the universal selector and prints as an
			// asterisk.
			selText = es.getLocalName() != null ? es.getLocalName() : "*";
		}
			break;

		case Selector.SAC_CHILD_SELECTOR: {
			ChildSelectorImpl childSel = (ChildSelectorImpl) selector;
			selText = new StringBuilder(getSelectorText(childSel
					.getAncestorSelector())).append(" > ").append(
					getSelectorText(childSel.getSimpleSelector())).toString();
		}
			break;
		}
		return selText;
	}
}
