/*
 * Applies a parsed stylesheet to a tree of UI components. applyStyle walks the tree depth-first
 * through the Engine and tests every selector of every rule against each component. For each match
 * it sends one PropertyEvent per declared property to the registered PropertyListeners, which do
 * the actual styling. The last stylesheet set on any instance is kept in a static field and reused
 * by the one-argument constructor, and simple class names are cached in a static map shared by all
 * instances.
 */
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
import org.w3c.css.sac.ConditionalSelector;
import org.w3c.css.sac.DescendantSelector;
import org.w3c.css.sac.ElementSelector;
import org.w3c.css.sac.Selector;
import org.w3c.flute.parser.selectors.ClassConditionImpl;

/**
 * This class can take a stylesheet object and panels
 * instances, then apply styles to those panels.
 * 
 */
public class GStyleManager {

	private StyleSheet style = null;
	/*
	 * Identfying layouts and components loosely from each other is
	 * the task of the engine which is completely vendor specific.
	 * Any operation which needs a vendor specific implementation
	 * can be specified as a method to be implemented.
	 */
	private Engine engine = null;
	
	private EventListenerList listeners = new EventListenerList();
	private static Map<String, String> objClassNames = new HashMap<>();
	/**
	 * Public and static, so every setStyle on any instance overwrites it, and later
	 * single-argument constructors read it.
	 */
	public static StyleSheet lastStyleSheet = null;
	
	public GStyleManager(Engine engine){
		this(engine, lastStyleSheet);
	}
	
	/**
	 * The engine is itself a PropertyListener, so registering it here is what routes matched
	 * declarations to the vendor code.
	 */
	public GStyleManager(Engine engine, StyleSheet style) {
		/* initializing environment */
		this.engine = engine;
		addPropertyListener(engine);
		
        /* setting our style */
		setStyle(style);
	}
	
	/**
	 * Applies cascaded styles to <b>components</b>.
	 * The baseComponent tree is implicitly called
	 * as components-root.
	 * 
	 * @param component Components on a panel.
	 */
	public void applyStyle(Object component) {
		// A null component ends the walk quietly. Otherwise the component is styled before its
		// children, so a container receives its rules before anything inside it.
		if (component == null)
			return;
		
		// Fills the class-name cache; the result is not used here.
		getClassName(component);
		doStyle(component);
		
		if(engine.isContainer(component)) {
			Object[] components = engine.listComponentsOfContainer(component);
			for(int i = 0; i < components.length; i++){
					applyStyle(components[i]);
			}
		}
	}

	public void applyRule(Object comp) {
		/* TODO: Find and apply the specified rule */
	}
	
	/**
	 * Needs a non-null stylesheet. Rules are tried in stylesheet order, and a rule with several
	 * matching selectors fires its declarations once per matching selector.
	 */
	private void doStyle(Object component) {
		StyleRule rule;
		StyleSelectorList selectors;
		for(int i = 0; i < style.getRulesCount(); i++) {
			rule = (StyleRule) style.getRule(i);
			selectors = (StyleSelectorList) rule.getSelectors();
			for(int j = 0; j < selectors.getLength(); j++) {
				Selector selector = selectors.item(j);
				if(selectorMatchComponent(selector,component)) {
					applyDeclarationBlock(rule.getDeclarations(), component);
				}
			}
		}
	}
	
	private boolean selectorMatchComponent(Selector selector, Object component){
		if (component == null)
			return false;
		
		String className = getClassName(component);
		// For "A B", the simple part B must match the component, and A must then match its direct
		// parent, found through CComponent or JComponent. The parent is tested with this same
		// matcher, so A may itself be a descendant selector.
		if (selector instanceof DescendantSelector) {
			DescendantSelector ds = (DescendantSelector)selector;
			if (selectorMatchComponent(ds.getSimpleSelector(),component)) {
				Object ancestor = null;
				if (component instanceof CComponent) {
					ancestor = ((CComponent)component).getParent();
				} else if (component instanceof JComponent) {
					ancestor = ((JComponent)component).getParent();
				}
				if (ancestor != null) {
					return selectorMatchComponent(ds.getAncestorSelector(), ancestor);
				} else {
					return false;
				}
			} else {
				return false;
			}
		}
		if (selector instanceof ElementSelector) {
			ElementSelector es = (ElementSelector)selector;
			// A null local name matches any component. Otherwise the name is used as a regular
			// expression against the whole package-less class name, so javax.swing.JButton is
			// matched as JButton.
			if (es.getLocalName()==null || es.getLocalName().matches(className))
				return true;
		} else if (selector instanceof ConditionalSelector) {
			ConditionalSelector cs = (ConditionalSelector)selector;
			if(!selectorMatchComponent(cs.getSimpleSelector(),component))
				return false;
			
			// An id condition needs the engine id to equal the value exactly. A class condition
			// only needs the id to start with the value, so ".main" accepts id "mainframe". Other
			// condition kinds are not checked and pass.
			switch(cs.getCondition().getConditionType()) {
			case org.w3c.css.sac.Condition.SAC_ID_CONDITION : 
				AttributeCondition idCondition = (AttributeCondition)cs.getCondition();
				if(!idCondition.getValue().equals(engine.getComponentID(component)))
					return false;
				break;
			case org.w3c.css.sac.Condition.SAC_CLASS_CONDITION:
				/*
				 * Conditional selector which represents component condition (ie : mainframe, ...)
				 */
				ClassConditionImpl classCondition = (ClassConditionImpl)cs.getCondition();
				String classID = classCondition.getValue();
				if(!engine.getComponentID(component).startsWith(classID))
					return false;
				break;
			default : 
				break;
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Properties are announced in declaration order, one event each, with the component as the
	 * event source.
	 */
	private void applyDeclarationBlock(Declaration declarationBlock, Object component) {
		StyleProperty styleProperty;
		for(int i = 0; i < declarationBlock.getLength(); i++) {
			styleProperty = (StyleProperty) declarationBlock.getProperty(i);
			styleProperty.getValue();
			styleProperty.getName();
			notifyListeners(new PropertyEvent(component, styleProperty));
		}
	}
	
	/**
	 * Strips the package name and the dot after it, caching the result per full class name, so
	 * "com.x.Panel$Inner" becomes "Panel$Inner". The package string is used as a regex, so its
	 * dots match any character.
	 */
	private String getClassName(Object obj) {
		String clKey = obj.getClass().getName();
		String newClassName = objClassNames.get(clKey);
		if (newClassName!=null)
			return newClassName;
		
		objClassNames.put(clKey, clKey.replaceAll(obj.getClass().getPackage().getName()+".", ""));
		return objClassNames.get(clKey);
	}
	
	public StyleSheet getStyle() {
		return style;
	}

	public void setStyle(StyleSheet style) {
		this.style = style;
		lastStyleSheet = style;
	}
	
	public void addPropertyListener(PropertyListener l){
		this.listeners.add(PropertyListener.class, l);
	}
	
	public void removePropertyListener(PropertyListener l){
		this.listeners.remove(PropertyListener.class, l);
	}
	
	/**
	 * Listeners are copied to an array first, so adding or removing a listener during delivery
	 * does not disturb this loop.
	 */
	protected synchronized void notifyListeners(PropertyEvent e) {
		EventListener[] list = this.listeners.getListeners(PropertyListener.class);
		for(int i = 0; i < list.length; i++) {
			PropertyListener pListener = (PropertyListener) list[i];
			pListener.onPropertyChanged(e);
		}
	}
	
	private File memlogFile = new File("c:\\temp\\gstylemanager.txt");
	private void startMonitoring(final HashMap memoryEaterHashMap) {
		
		try {
			if (memlogFile.exists()) {
				Date now = new Date();
				memlogFile.renameTo(new File(now.getTime()+".txt"));
			}
		} catch (Exception any) {
		}
		
		Thread loggingThread = new Thread() {
			public void run() {
				try {
					  sleep(30*1000);
					  Date now = new Date();
					  writeLogFile("At "+ now.toString() +" memoryEaterHashMap size is: "+memoryEaterHashMap.size());
				} catch (Exception any) { }
			}
		};
		loggingThread.start();
	}
	
	private void writeLogFile(String content) {

		try {
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(memlogFile, true));
			bos.write(content.getBytes());
			bos.close();
		}
		catch (Exception any) {}

	}
}
