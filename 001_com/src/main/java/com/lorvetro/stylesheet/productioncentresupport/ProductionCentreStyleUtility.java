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
 * 
 * This class is used for style the component from Production Centre.
 *
 */
public class ProductionCentreStyleUtility {

	private static long lastModified = -1;

	private static String lastFilePath = null;

	private static ProductionCentreUIStyleEngine engine = new ProductionCentreUIStyleEngine();

	private static GStyleManager productionCenterManager = new GStyleManager(engine);

	private static SwingStyleEngine swingEngine = new SwingStyleEngine();
	
	private static GStyleManager swingManager = new GStyleManager(swingEngine);
	private static Thread refreshViewThread = null;
	private static Container lastComponent = null;

	private static boolean propagateToPopups = false;

	static {

		// The Swing engine also listens to the Production Centre manager, so each property event
		// from that manager reaches both engines, the Production Centre engine first.
		productionCenterManager.addPropertyListener(swingEngine);
	}

	/**
	 * Call another <code>style</code> with custom engine (product center
	 * engine) using a style sheet file, which is reloaded only when the file,
	 * its modification time or the current sheet has changed
	 * 
	 * @param filePath
	 * @param control
	 * @throws Exception
	 */
	public static synchronized void style(String filePath, CComponent control)
			throws Exception {

		File newFile = new File(filePath);
		// The sheet is reloaded only when the file or its modification time differs from the last
		// one seen; otherwise the manager's current sheet is reapplied.
		if (lastModified != newFile.lastModified() || !filePath.equals(lastFilePath)) {
			// The timestamp is stored before loading, so if loading fails, later calls with the
			// same unchanged file skip reloading and keep the old sheet.
			lastModified = newFile.lastModified();
			lastFilePath = filePath;

			try {
				StyleSheet s = null;

				InputSource file = new org.w3c.css.sac.InputSource(filePath);
				s = CSSLoader.getInstance(engine).loadStyleSheet(file);
				productionCenterManager.setStyle(s);

			} catch (Exception e) {
				throw e;
			}
		}

		productionCenterManager.applyStyle(control);
	}

	/**
	 * Call another <code>style</code> with custom engine (product center
	 * engine) using style sheet object
	 * 
	 * @param styleSheet
	 * @param control
	 * @throws Exception
	 */
	public static synchronized void style(StyleSheet styleSheet,
			CComponent control) throws Exception {
		lastModified = -1;
		productionCenterManager.setStyle(styleSheet);
		productionCenterManager.applyStyle(control);
	}

	/**
	 * Call another <code>style</code> with custom engine (product center
	 * engine) using a text string
	 * 
	 * @param reader
	 * @param control
	 * @throws Exception
	 */
	public static synchronized void style(StringReader reader,
			CComponent control) throws Exception {
		try {
			style(toStyleSheet(reader), control);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * 
	 * In order to be able to load a CSS all the properties entered must first
	 * be declared within a rule of that CSS.
	 * 
	 * Only the first line of the reader is read.
	 * 
	 * @param reader
	 * @return
	 */

	private static StyleSheet toStyleSheet(StringReader reader)
			throws Exception {
		BufferedReader buf = new BufferedReader(reader);
		// Only the first line is parsed and checked; anything after the first line break is
		// dropped.
		String cssString = buf.readLine();
		StringReader rder = new StringReader(cssString);
		org.w3c.css.sac.InputSource file = new org.w3c.css.sac.InputSource(
				rder);
		HashMap strmap = new HashMap();
		Vector arrayVec = new Vector();
		StyleSheet styleSheet = com.lorvetro.stylesheet.io.CSSLoader.getInstance(
				engine).loadStyleSheet(file);
		int ruleCount = styleSheet.getRulesCount();

		if (ruleCount > 0) {
			StyleRule rule;
			StyleDeclaration sd;
			Property pro;
			String[] ruStr = new String[ruleCount];

			for (int m = 0; m < ruleCount; m++) {
				strmap = new HashMap();
				rule = (StyleRule) styleSheet.getRule(m);
				sd = (StyleDeclaration) rule.getDeclarations();
				for (int n = 0; n < sd.getLength(); n++) {
					pro = sd.getProperty(n);
					String name = pro.getName();
					strmap.put(name, null);
				}
				arrayVec.addElement(strmap);
			}
			// The raw text is split on '}' and each piece is matched to rules by position, so a
			// '}' or ';' inside a value throws the indexes off from the parsed rules.
			String rulStr[] = cssString.split("}");
			for (int ms = 0; ms < rulStr.length && ms < arrayVec.size(); ms++) {
				HashMap map = (HashMap) arrayVec.elementAt(ms);
				String proStr[] = rulStr[ms].split(";");
				for (int nn = 0; nn < proStr.length; nn++) {
					if (proStr[nn].trim().length() == 0) {
						continue;
					}
					String sub = null;
					int id = proStr[nn].indexOf(":");
					// The first piece of each rule includes the selector and '{', so the name is
					// taken between '{' and ':'.
					if (nn == 0) {
						int kid = proStr[nn].indexOf("{");
						if (kid != -1 && kid < id) {// if there is " { "
							sub = proStr[nn].substring(kid + 1, id).trim();
						}
					} else if (id != -1) {// if there is " : "
						sub = proStr[nn].substring(0, id).trim();
					}
					// A non-blank piece with no ':' leaves sub null, which fails containsKey and
					// throws "right value of 'null'".
					if (map.containsKey(sub)) {
						continue;
					} else {
						throw new Exception("Please input the right value of "
								+ "'" + sub + "'");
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
	 * Call another <code>style</code> with custom engine (Swing Engine), and
	 * apply the default style sheet to control
	 * 
	 * @param control
	 */
	public static synchronized void style(
			final javax.swing.JComponent control) {
		// Does nothing until some manager has set a sheet; both managers share this static value.
		if (GStyleManager.lastStyleSheet != null) {
					swingManager.setStyle(GStyleManager.lastStyleSheet);
					swingManager.applyStyle(control);
		}
	}

	/**
	 * Call another <code>style</code> with custom engine (Product Centre
	 * Engine), and apply the default style sheet to control
	 * 
	 * @param control
	 */
	public static synchronized void style(
			final com.lorvetro.compatibility.ui.CComponent control) {
		if (GStyleManager.lastStyleSheet != null) {
					lastModified = -1;
					productionCenterManager.setStyle(GStyleManager.lastStyleSheet);
					productionCenterManager.applyStyle(control);
		}
	}

	public static void setPropagateToPopups(boolean propagateToPopups) {
		ProductionCentreStyleUtility.propagateToPopups = propagateToPopups;
	}

	public static boolean getPropagateToPopups() {
		return propagateToPopups;
	}
}
