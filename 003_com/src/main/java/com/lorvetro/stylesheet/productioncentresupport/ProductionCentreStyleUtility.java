package com.lorvetro.stylesheet.productioncentresupport;

import com.lorvetro.compatibility.ui.CComponent;
import com.lorvetro.stylesheet.elements.Property;
import com.lorvetro.stylesheet.elements.StyleDeclaration;
import com.lorvetro.stylesheet.elements.StyleRule;
import com.lorvetro.stylesheet.elements.StyleSheet;
import com.lorvetro.stylesheet.io.CSSLoader;
import com.lorvetro.stylesheet.manager.GStyleManager;
import com.lorvetro.stylesheet.swing.SwingStyleEngine;

import java.awt.Container;
import java.io.BufferedReader;
import java.io.File;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JComponent;

import org.w3c.css.sac.InputSource;

/**
 * Provides utility methods for ProductionCentre Specific-Styling
 */
public class ProductionCentreStyleUtility {
	//the last modified date of css file choosed
	private static long lastModified = -1;
	//the css file last loaded
	private static String lastFilePath = null;

	/** Shared instance property is a convenient general-purpose style engine */
	static private ProductionCentreUIStyleEngine engine = null;

	/** Shared instance property is a convenient general-purpose style manager */
	static private GStyleManager productionCenterManager = null;


	/** applies specifically jdk style (defualt,xp) with a unique style engine */
	static private SwingStyleEngine swingEngine = null;

	/** Shared instance property is a convenient general-purpose style manager
	 * that applies jdk style (defualt,xp) only*/
	static private GStyleManager swingManager = null;

	/** static field of a thread that refreshes a view of a style sheet */
	static private Thread refreshViewThread = null;

	/** static field of a last component styled */
	static private Container lastComponent = null;
	
	/**
	 * This flag is read and written without synchronization, unlike the style methods.
	 */
	static private boolean propagateToPopups = false;
	
	/* static and hide for toolkit */
	static {
		// Both engines must exist before the managers that wrap them are built.
		engine = new ProductionCentreUIStyleEngine();
		productionCenterManager = new GStyleManager(engine);
		swingEngine = new SwingStyleEngine();
		swingManager = new GStyleManager(swingEngine);
		// After this, the swing engine receives property events raised by the production-centre
		// manager.
		productionCenterManager.addPropertyListener(swingEngine);
	}

	/**
	 * <P>Applies style represented as location of a style sheet
	 *
	 * @param filePath String
	 * @param control the component applied
	 * @throws Exception
	 */
	public static synchronized void style(String filePath,
			CComponent control) throws Exception {

		// A file that does not exist reports lastModified 0. Because the field starts at -1, the
		// first call always attempts a load.
		File newFile = new File(filePath);
		// if the css file already is loaded,(only the same css file choosed twice) we need not to
		//load it again,otherwise,we need to load it once more.
			if (lastModified != newFile.lastModified() || !filePath.equals(lastFilePath)) {
				// The timestamp is stored before loading. If the load throws, later calls see an
				// unchanged time and skip reloading until the file changes.
				lastModified = newFile.lastModified();
				lastFilePath = filePath;
		       try {
			   StyleSheet styleSheet = null;
			   InputSource inputSource = new InputSource(filePath);			
			   styleSheet = CSSLoader.getInstance(engine).loadStyleSheet(inputSource);
			   productionCenterManager.setStyle(styleSheet);
			  } catch(Exception e) {
				  throw e;
			}	
	      } 
		  // This runs on every call, using the sheet of this file.
		  productionCenterManager.applyStyle(control);		
	}

	/**
	 * <p>Applies style represented as a style sheet</p>
	 *
	 * @param styleSheet the sheet to apply
	 * @param control the styled component
	 * @throws Exception
	 */
	public static synchronized void style(StyleSheet styleSheet,
			CComponent control) throws Exception {

		// Another sheet replaces the file's, so the next style(filePath) call loads the file again.
		lastModified = -1;
		productionCenterManager.setStyle(styleSheet);
		productionCenterManager.applyStyle(control);

	}

	public static synchronized void style(StringReader reader,
			CComponent control) throws Exception {
		try {			
			style(toStyleSheet(reader), control);
		} catch(Exception e) {			
			throw e;			
		}
	}
	
	/**
	 * Only the first line of the text is parsed and checked. If the reader is empty, readLine
	 * returns null and the StringReader constructor throws.
	 */
	private static StyleSheet toStyleSheet(StringReader reader) throws Exception {
	    BufferedReader bReader = new BufferedReader(reader);
	    String sss = bReader.readLine();
	    StringReader sReader = new StringReader(sss);
		InputSource inputSource = new InputSource(sReader);	
		Vector arrayVec = new Vector();
		StyleSheet styleSheet = CSSLoader.getInstance(engine).loadStyleSheet(inputSource);	
		int ruleCount = styleSheet.getRulesCount();
		if (ruleCount > 0) {
			String[] declarations = null;
			String[] targetRules = new String[ruleCount];
			for(int i = 0; i < ruleCount; i++) {
				HashMap propertyName = new HashMap();
				StyleRule rule = (StyleRule)styleSheet.getRule(i);
				StyleDeclaration body = (StyleDeclaration)rule.getDeclarations();			
				for (int j = 0; j < body.getLength(); j++) {
					Property property = body.getProperty(j);
					String name = property.getName();
					propertyName.put(name, null);
				   }	
				arrayVec.addElement(propertyName);
			}
	
			// every property name written in the text must be one the loader recognised
			String[] rules = sss.split("}");
			for (int k = 0; k < rules.length && k < arrayVec.size(); k++) {
				int startIndex = -1;
				int symbolIndex = -1;
				HashMap propertyHashMap = (HashMap)arrayVec.elementAt(k);
				declarations = rules[k].split(";");
				for (int l = 0; l < declarations.length; l++) {
					if (declarations[l].trim().length() == 0)
						continue;
					String value = null;
					symbolIndex = declarations[l].indexOf(":");
					if (l == 0) {
						startIndex = declarations[l].indexOf("{");
						if (startIndex != -1 && startIndex < symbolIndex) {
							value = declarations[l].substring(startIndex+1, symbolIndex).trim();		
						}
				    } else {
				    	if(symbolIndex != -1) 
						value = declarations[l].substring(0, symbolIndex).trim();	
				     }
					// A non-blank segment without ':' leaves value null, and null is never a key
					// here, so this throws.
					if (!propertyHashMap.containsKey(value)) {
						throw new Exception("Please input the right value of '"+value+"'");
					}
				}
			}		
		}
		return styleSheet;		
	}
	
	public static StyleSheet toStyleSheet(String style) throws Exception {
		return toStyleSheet(new StringReader(style));
	}
	/**
	 * This method applies style to java jdk components such as JTextField, swing components, etc.
	 * @param control
	 */
	public static synchronized void style(JComponent control) {
		// Nothing is applied until some sheet has been recorded as GStyleManager.lastStyleSheet.
		if (GStyleManager.lastStyleSheet != null) {
			swingManager.setStyle(GStyleManager.lastStyleSheet);
			swingManager.applyStyle(control);
		}
	}

	/**
	 * This method applies style to ProdutionCentre components (preferred)
	 * @param control
	 */
	public static synchronized void style(CComponent control) {
		if (GStyleManager.lastStyleSheet != null) {
			lastModified = -1;
			productionCenterManager.setStyle(GStyleManager.lastStyleSheet);
			productionCenterManager.applyStyle(control);
		}
	}
	
	public static void setPropagateToPopups(boolean propToPopups) {
		propagateToPopups = propToPopups;
	}
	
	public static boolean getPropagateToPopups() {
		return propagateToPopups;
	}
	
	
}
