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
 * An ordered list of SAC selectors that can render itself back to CSS selector text.
 */
public class StyleSelectorList implements SelectorList
{
	ArrayList selectors = null;

	public StyleSelectorList()
	{
		this.selectors = new ArrayList();
	}

	public StyleSelectorList(int size)
	{
		this.selectors = new ArrayList(size);
	}
	/**
	 * Add a Selector to the list
	 */
	public void addSelector(Selector s)
	{
		this.selectors.add(s);
	}

	/**
	 * The number of Selector in the list. The range of valid child Selector 
	 * indices is 0 to length-1 inclusive.
	 */
	public int getLength()
	{
		return this.selectors.size();
	}

	/**
	 * Used to retrieve an individual Selector in the SelectorList by 
	 index.
	 */
	public Selector item(int index)
	{
		return (Selector) this.selectors.get(index);
	}

	/**
	 * Add all valid selectors
	 */
	public void addValidSelectors(SelectorList s)
	{
		// Only conditional, any-node, child and element selectors are kept; every other selector
		// type is dropped without notice.
		for (int i = 0; i < s.getLength(); i++)
		{
			Selector currentSelector = s.item(i);
			switch(currentSelector.getSelectorType())
			{
				case Selector.SAC_CONDITIONAL_SELECTOR:
				case Selector.SAC_ANY_NODE_SELECTOR:
				case Selector.SAC_CHILD_SELECTOR:
				case Selector.SAC_ELEMENT_NODE_SELECTOR:
					this.selectors.add(currentSelector);
					break;
				default:
					break;
			}//endcase
		}//end for
	}//end addValidSelectors(...)

	/**
	 * True only once at least one selector has been added, e.g. after addValidSelectors has kept
	 * one.
	 */
	public boolean hasValidSelectors()
	{
		return (this.getLength() > 0);
	}

	public String toString()
	{
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < this.selectors.size(); i++)
		{
			s.append(this.getSelectorText((Selector) this.selectors.get(i)));			
			// Selectors are joined with ", " as in a CSS group, e.g. "h1, p.note".
			if (i < this.selectors.size() - 1)
				s.append(", ");
		}
		return s.toString();
	}

	// not fully implemented: handles #id, .class, :pseudo-class, [attribute], element and child selectors
	public String getSelectorText(Selector s)
	{
		switch (s.getSelectorType())
		{
			case Selector.SAC_CONDITIONAL_SELECTOR:
			{
				// These casts tie rendering to the Flute parser's implementation classes;
				// selectors from another parser throw ClassCastException here.
				ConditionalSelectorImpl cs = (ConditionalSelectorImpl)s;		
				if (cs.getCondition().getConditionType() == Condition.SAC_ID_CONDITION)
				{
					// parse #id from condition
					AttributeCondition attrCondition = (AttributeCondition)cs.getCondition();

					// Recurses into the simple selector; an element selector without a local name
					// renders as "*", so a bare id gives "*#main".
					return getSelectorText(cs.getSimpleSelector()) + "#" 
						+ attrCondition.getValue();
				}
				if (cs.getCondition().getConditionType() == Condition.SAC_CLASS_CONDITION)
				{
					ClassConditionImpl classCondition = (ClassConditionImpl)cs.getCondition();
					return getSelectorText(cs.getSimpleSelector()) + "." + classCondition.getValue();
				}
				if (cs.getCondition().getConditionType() == Condition.SAC_PSEUDO_CLASS_CONDITION)
				{
					AttributeCondition attrCondition = (AttributeCondition)cs.getCondition();
					return getSelectorText(cs.getSimpleSelector()) + ":" + attrCondition.getValue();
				}
				if (cs.getCondition().getConditionType() == Condition.SAC_ATTRIBUTE_CONDITION)
				{
					AttributeCondition attrCondition = (AttributeCondition)cs.getCondition();
					String text = getSelectorText(cs.getSimpleSelector()) + "[" + attrCondition.getLocalName();
					if (attrCondition.getValue() != null)
						text += "=\"" + attrCondition.getValue() + "\"";
					return text + "]";
				}
				// Conditions other than id, class, pseudo-class and attribute fall through and
				// render as an empty string.
				break;
			}
			case Selector.SAC_ELEMENT_NODE_SELECTOR:
			{
				ElementSelector e = (ElementSelector)s;

				// A null local name stands for the universal selector.
				return e.getLocalName() != null ? e.getLocalName() : "*";
			}
			case Selector.SAC_CHILD_SELECTOR:
			{
				ChildSelectorImpl c = (ChildSelectorImpl)s;

				// Renders child selectors as "ancestor > child", recursing on both sides so nested
				// chains work.
				return getSelectorText(c.getAncestorSelector()) + " > " 
					+ getSelectorText(c.getSimpleSelector());
			}
			default:
				return "";
		}//end case
		return "";
	}//end getSelectorText(...)
	
}
