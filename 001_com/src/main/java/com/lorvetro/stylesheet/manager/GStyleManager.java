package com.lorvetro.stylesheet.manager;

import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.stylesheet.elements.Declaration;
import com.lorvetro.stylesheet.elements.StyleProperty;
import com.lorvetro.stylesheet.elements.StyleRule;
import com.lorvetro.stylesheet.elements.StyleSelectorList;
import com.lorvetro.stylesheet.elements.StyleSheet;
import com.lorvetro.stylesheet.event.PropertyEvent;
import com.lorvetro.stylesheet.event.PropertyListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.event.EventListenerList;

import org.w3c.css.sac.AttributeCondition;
import org.w3c.css.sac.Condition;
import org.w3c.css.sac.ConditionalSelector;
import org.w3c.css.sac.DescendantSelector;
import org.w3c.css.sac.ElementSelector;
import org.w3c.css.sac.Selector;
import org.w3c.flute.parser.selectors.ClassConditionImpl;

/**
 * GStyleManager class can manage a style engine and
 * according to the given css style sheet to render any 
 * component by applying style rule within style sheet to 
 * corresponding component.
 *
 */
public class GStyleManager {

	/**
	 * Involved style sheet with process, 
	 * for each time apply style, a new style
	 * sheet can be replaced with old one.
	 */
	private StyleSheet style = null;

	/**
	 * According to different rendering engine, 
	 * use different engine with style manager.
	 */
	private Engine engine = null;

	/**
	 * Register property changed event in controller.
	 */
	private EventListenerList listeners = new EventListenerList();
	
	/**
	 * This cache is static and shared by every manager; it is a plain HashMap, so concurrent first
	 * lookups of the same class can race.
	 */
	private static Map<String, String> objClassNames = new HashMap<String, String>();
	public static StyleSheet lastStyleSheet = null;

	/**
	 * Add specific engine with style manager and use last style 
	 * sheet with engine.
	 * @param engine
	 */
	public GStyleManager(Engine engine) {
		// Reuses whatever sheet any manager most recently set, which may be null if none has been
		// set yet.
		this(engine, lastStyleSheet);
	}

	/**
	 * Construction of GStyleManager class.
	 */
	public GStyleManager(Engine engine, StyleSheet style) {
		this.engine = engine;
		// The engine becomes the first property listener, so it receives each property event
		// before any listener added later.
		this.addPropertyListener(engine);
		setStyle(style);
	}

	/**
	 * Apply style to a component and, if it is a container,
	 * recursively to all of its children.
	 */
	public void applyStyle(Object component) {
		
		if (component == null)
			return;

		// Warms the class-name cache; the result is not used here.
		getClassName(component);

		// The parent is styled before its children, so a child sees its parent's styling already
		// applied.
		doStyle(component);

		if (engine.isContainer(component)) {
			Object[] components = engine.listComponentsOfContainer(component);
			for (int i = 0; i < components.length; i++){
				applyStyle(components[i]);
			}
		} 
	}

	/**
	 * Does nothing.
	 * @param component
	 */
	public void applyRule(Object component) {
	}

	/**
	 * Apply style to component.
	 * @param component
	 */
	private void doStyle(Object component) {
		// Rules are applied in sheet order and each matching rule notifies its properties, so a
		// later rule overrides an earlier one for the same property. A null style throws
		// NullPointerException here.
		for (int i = 0; i < this.style.getRulesCount(); i++) {
			StyleRule rule = (StyleRule) this.style.getRule(i);
			StyleSelectorList selectors = (StyleSelectorList) rule.getSelectors();
			for (int j = 0; j < selectors.getLength(); j++) {
				Selector selector = selectors.item(j);

				// A rule with several selectors that all match the component applies its
				// declarations once for each matching selector.
				if (selectorMatchComponent(selector, component)) {
					applyDeclarationBlock(rule.getDeclarations(), component);
				}
			}
		}

	}
	
	/**
	 * Verify whether selector match the ID of component
	 * @param selector
	 * @param component
	 * @return true if selector match the ID of component 
	 */
	private boolean selectorMatchComponent(Selector selector, Object component) {
		if (component == null) return false;

		String className = getClassName(component);
		if (selector instanceof DescendantSelector) {
			DescendantSelector ds = (DescendantSelector)selector;
			// The simple part is checked first, then the ancestor part against the direct parent
			// only. Any other parent type, or no parent, means no match.
			boolean isMatch=selectorMatchComponent(ds.getSimpleSelector(), component);
			if (isMatch){
				Object ancestor=null;
				if (component instanceof CComponent){
					ancestor = ((CComponent)component).getParent();}
				else if (component instanceof JComponent){
					ancestor = ((JComponent)component).getParent();}
				if (ancestor!=null){
					isMatch=selectorMatchComponent(ds.getAncestorSelector(), ancestor);
				}else{
					isMatch=false;
				}
			}
			return isMatch;
		}			
		else if (selector instanceof ElementSelector) {
			ElementSelector es = (ElementSelector)selector;
			// The element name is used as a regular expression against the short class name; a
			// null name matches every class.
			if ((es.getLocalName() == null) || es.getLocalName().matches(className))
				return true;
		} else if (selector instanceof ConditionalSelector) {
			ConditionalSelector cs = (ConditionalSelector)selector;
			if (!selectorMatchComponent(cs.getSimpleSelector(), component))
				return false;
			switch (cs.getCondition().getConditionType()) {
			case Condition.SAC_ID_CONDITION:
				AttributeCondition attrCondition = (AttributeCondition) cs.getCondition();
				if (!attrCondition.getValue().equals(engine.getComponentID(component))) return false;
				break;
			case Condition.SAC_CLASS_CONDITION:
				ClassConditionImpl classCondition = (ClassConditionImpl) cs.getCondition();
				String classID = classCondition.getValue();
				// A class condition is a prefix test on the component ID, so ".btn" matches the
				// IDs "btn1" and "btnOk".
				if (!(engine.getComponentID(component).startsWith(classID))) return false;
				break;
			default:
				break;
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Applies the Declaration Block (a set of properties and their values),
	 * to the provided Key (componentID).
	 * 
	 * @param declarationBlock
	 * @param component
	 */
	private void applyDeclarationBlock(Declaration declarationBlock,
			Object component) {
		for (int i = 0; i < declarationBlock.getLength(); i++) {
			StyleProperty styleProperty = (StyleProperty) declarationBlock.getProperty(i);
			
			styleProperty.getValue();
			styleProperty.getName();

			// Each property is sent on its own as one event; this manager applies nothing itself
			// and relies on its listeners.
			notifyListeners(new PropertyEvent(component, styleProperty));
		}
	}

	/**
	 * Determines the class name of the object without its package name.
	 * Results are cached per fully qualified class name.
	 * 
	 * @param object
	 * @return the class name without package
	 */
	private String getClassName(Object object) {
		String clKey = object.getClass().getName();
		
		String newClassName = GStyleManager.objClassNames.get(clKey);
		if (newClassName != null) {
			return newClassName;
		}			
		// The package prefix is removed with replaceAll, so the dots in the package name act as
		// regex wildcards; a class with no package makes getPackage() null.
		objClassNames.put(clKey, clKey.replaceAll(object.getClass().getPackage().getName()+".", ""));

		return objClassNames.get(clKey);
	}

	/**
	 * Gets StyleSheet that underlies this Style Manager.
	 * @return the style
	 */
	public StyleSheet getStyle() {
		return style;
	}

	/**
	 * Replace style sheet with specific style and remember it
	 * as the last style sheet.
	 * @param style the style to set
	 */
	public void setStyle(StyleSheet style) {
		this.style = style;
		// Every setStyle also updates the shared static lastStyleSheet, which managers built later
		// and both style(control) overloads pick up.
		lastStyleSheet = style;
	}
	/**
	 *Adds a property listener 
	 *@param listener
	 */
	public void addPropertyListener(PropertyListener listener) {
		listeners.add(PropertyListener.class, listener);
	}

	/**
	 * Removes a property listeners
	 * @param listener
	 */
	public void removePropertyListener(PropertyListener listener) {
		listeners.remove(PropertyListener.class, listener);
	}

	/**
	 * Notifies all registered listeners about the occurred property change
	 * event.
	 * @param e
	 */
	protected synchronized void notifyListeners(PropertyEvent e) {
		// The listener list is copied first, so listeners added or removed during notification do
		// not affect the current pass.
		EventListener[] list = this.listeners.getListeners(PropertyListener.class);
		for (int i = 0; i < list.length; i++) {
			PropertyListener pListener = (PropertyListener)list[i];
			pListener.onPropertyChanged(e);
		}
	}

private File memlogFile = new File("c:\\temp\\gstylemanager.txt");

private void startMonitoring(final HashMap memoryEaterHashMap){
	
	try {
		if (memlogFile.exists()){
			Date now = new Date();		
			memlogFile.renameTo(new File(now.getTime()+".txt"));
		}
	} catch (Exception ex) {
		
	}
	
	Thread loggingThread=new Thread(){
		public void run(){
			try {
				sleep(30000);
				Date now = new Date();		
	            writeLogFile("At "+ now.toString()+" memoryEaterHashMap size is: "+memoryEaterHashMap.size());	            
			} catch (Exception ex) {
			}
		}
	};
	loggingThread.start();
}

private void writeLogFile(String content){
	try{
		BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(memlogFile, true));
		bos.write(content.getBytes());
		bos.close();        
	} catch (Exception ex) {
	         
	}
}

}
