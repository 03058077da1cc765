/*
 * Generates Java source for a wrapper class around a bean class, compiles it at run time and loads
 * it. The wrapper holds the bean as "parent" and forwards getters, setters and editability checks
 * to it; UDA descriptors instead get accessors that call parent.getUDA and parent.setUDA. The
 * source is compiled with the JasperReports JDT compiler in its configured temp directory, and the
 * bytecode is kept in cachedClasses under the class name. A private class loader defines classes
 * from that map. One singleton serves all callers, and findWrapperClass and buildWrapperClass
 * synchronize on it.
 */
package com.lorvetro.datadictionary;

import com.lorvetro.compatibility.client.MESException;
import com.lorvetro.core.eventlog.EventLog;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.design.JRCompilationUnit;
import net.sf.jasperreports.engine.design.JRJdtCompiler;
import net.sf.jasperreports.engine.util.JRClassLoader;
import net.sf.jasperreports.engine.util.JRProperties;
import net.sf.jasperreports.engine.util.JRSaver;

class DelegatorClassUtility {
	/**
	 * Line separator used both in the generated source and in the printed error messages.
	 */
	private final String EOL = System.getProperty("line.separator");

	/** The singleton instance.. */
	private static DelegatorClassUtility instance = new DelegatorClassUtility();

	/** Map of compiled classes. */
	private HashMap cachedClasses = new HashMap();

	/** The class loader used to load the delegate module. */
	private DelegatorClassLoader myClassLoader = new DelegatorClassLoader();

	private DelegatorClassUtility() {
		// This is a singleton
	}

	/**
	 * Returns the singleton instance.
	 * @return One and only instance of this class.
	 */
	public static synchronized DelegatorClassUtility getInstance() {
		return DelegatorClassUtility.instance;
	}

	// ************************************************************************************
	// Build the JAVA Code
	// ************************************************************************************
	private JavaClassJdtCompiler getJavaCompiler() throws ClassNotFoundException {
		// Fails with ClassNotFoundException before any compiler is created when the JDT compiler
		// class cannot be loaded.
		JRClassLoader.loadClassForRealName("org.eclipse.jdt.internal.compiler.Compiler");
		JavaClassJdtCompiler compiler = new JavaClassJdtCompiler();
		return compiler;
	}

	private File getSourceFile(File saveSourceDir, String unitName, String sourceCode) throws JRException {
		File sourceFile = null;
		// With no directory, nothing is written and null is returned.
		if (saveSourceDir != null) {
			sourceFile = new File(saveSourceDir, unitName + ".java");
			JRSaver.saveClassSource(sourceCode, sourceFile);
		}
		return sourceFile;
	}

	// ************************************************************************************
	// Compile and Store the JAVA Code in the Hash Map
	// ************************************************************************************
	private boolean compileClassString(String delegatorBeanName, String sourceCode) {
		String tempDirStr = JRProperties.getProperty("net.sf.jasperreports.compiler.temp.dir");
		File tempDirFile = new File(tempDirStr);
		// The property must name an existing directory; otherwise nothing is compiled and the
		// result is false.
		if (!(tempDirFile.exists() && tempDirFile.isDirectory())) {
			System.out.println("Temporary directory not found: " + tempDirStr);
			return false;
		}

		try {
			File sourceFile = getSourceFile(tempDirFile, delegatorBeanName, sourceCode);
			MyCompilationUnit compilationUnit = new MyCompilationUnit(sourceCode, delegatorBeanName, sourceFile);
			MyCompilationUnit[] compilationUnits = { compilationUnit };
			JavaClassJdtCompiler jc = getJavaCompiler();
			// Null means success; otherwise the compiler's error text is returned.
			String err = jc.compileUnits(compilationUnits);
			// The saved source is removed whether or not compilation succeeded.
			sourceFile.delete();
			if (err != null) {
				System.out.println("Errors in JAVA code: " + EOL + err);
				return false;
			} else {
				// The generated class has no package, so its simple name is also the binary name
				// the loader looks up.
				cachedClasses.put(delegatorBeanName, (byte[]) compilationUnit.getCompileData());
			}
		} catch (Throwable ex) {
			EventLog.logException(ex,this,"compileClassString(String delegatorBeanName, String sourceCode)");
			return false;
		}
		return true;
	}

	// ************************************************************************************
	// Get Class
	// ************************************************************************************
	private Class getClass(String delegatorBeanName) {
		Class classID = null;
		try {
			// ClassLoader.loadClass asks the parent loader first and returns a class this loader
			// has already defined before reaching findClass, so such a class is still returned
			// after clearClassCache.
			classID = myClassLoader.loadClass(delegatorBeanName);
		} catch (ClassNotFoundException e) {
			classID = null;
		}
		return classID;
	}

	// ************************************************************************************
	// Build JAVA Code
	// ************************************************************************************
	private String buildUdaMethods(UdaPropertyDescriptor propDesc) {
		String udaName = propDesc.getUdaName();
		String methName = propDesc.getMethodName();
		String propTypeName = propDesc.getPropertyType().getName();
		String udaMethods = "";
		// For method name "Color", UDA "C1" and type java.lang.String, this emits "public
		// java.lang.String getColor()" returning "(java.lang.String)parent.getUDA(\"C1\")", plus a
		// matching setColor that calls setUDA.
		udaMethods += EOL + "  public " + propTypeName + " get" + methName + "() throws MESException {" + EOL + "      return (" + propTypeName
				+ ")parent.getUDA(\"" + udaName + "\");" + EOL + "  }" + EOL;
		udaMethods += EOL + "  public void set" + methName + "(" + propTypeName + " newVal) throws MESException {" + EOL + "      parent.setUDA((Object)newVal,\""
				+ udaName + "\");" + EOL + "  }" + EOL;

		return udaMethods;
	}

	private String buildPropertyMethods(String propName, ExtendedPropertyDescriptor propDesc, Set generatedMethods) {
		String propMethods = "";

		Class propType = propDesc.getPropertyType();
		// java.beans reports a null type for an indexed property without non-indexed access, and
		// such a property gets no methods.
		if (propType == null)
			return propMethods;

		String propTypeName = propType.getName();
		if (propType.isArray()) {
			propTypeName = propType.getName();
			// Array class names look like "[Lpkg.Type;", which the substring turns into
			// "pkg.Type[]"; primitive arrays such as "[B" or "[I" need their own case and take
			// the component type name.
			if (propType.getComponentType().isPrimitive()) {
				// For example, "[I" becomes "int[]".
				propTypeName = propType.getComponentType().getName() + "[]";
			} else {
				propTypeName = propTypeName.substring(2, propTypeName.length() - 1) + "[]";
			}
		} else {
			propTypeName = propType.getName();
		}
		Method method = propDesc.getReadMethod();
		if (method != null) {
			// The getter and setter keep the parent's method names and declare "throws Exception",
			// so whatever the parent throws passes through.
			String methName = (String) method.getName();

			// getter
			propMethods += EOL + "  public " + propTypeName + " " + methName + "() throws Exception {" + EOL + "      return parent." + methName + "();" + EOL
					+ "  }" + EOL;
		}

		method = propDesc.getWriteMethod();
		if (method != null) {
			String methName = (String) method.getName();

			// setter
			propMethods += EOL + "  public void " + methName + "(" + propTypeName + " newVal) throws Exception {" + EOL + "      parent." + methName
					+ "(newVal);" + EOL + "  }" + EOL;
		}

		// The descriptor's "isEditable" value names a boolean method on the parent that the
		// wrapper forwards.
		String isEditableMethod = (String) propDesc.getValue("isEditable");
		if (isEditableMethod != null) {
			// "canSetTool" is emitted with a MESException clause and is not recorded in
			// generatedMethods.
			if (isEditableMethod.equals("canSetTool")) { // a special isEditable method
				propMethods += EOL + "  public boolean " + isEditableMethod + "()  throws MESException {" + EOL + "      return parent." + isEditableMethod + "();"
						+ EOL + "  }" + EOL;
			} else if (!generatedMethods.contains(isEditableMethod)) {
				propMethods += EOL + "  public boolean " + isEditableMethod + "() {" + EOL + "      return parent." + isEditableMethod + "();" + EOL + "  }" + EOL;
				generatedMethods.add(isEditableMethod);
			}
		}
		return propMethods;
	}

	private String buildWrapperClassCode(String delegatorBeanName, String parentBeanName, String parentBeanPath,
			ExtendedPropertyDescriptor[] extendedPropertyDescriptors) {
		HashSet generatedMethods = new HashSet();

		String dsExcPath = MESException.class.getName();
		// The wrapper is built without a package, imports the parent class and MESException, and
		// receives its parent through setParent(Object), which casts it.
		String classStr = "import " + parentBeanPath + ";" + EOL + "import " + dsExcPath + ";" + EOL + EOL + "public class " + delegatorBeanName + " {" + EOL + EOL
				+ "  private " + parentBeanName + " parent;" + EOL + EOL + "  public " + delegatorBeanName + "() {" + EOL + "      super();" + EOL + "  }"
				+ EOL + EOL + "  public void setParent(Object parent) {" + EOL + "      this.parent = (" + parentBeanName + ")parent;" + EOL + "  }" + EOL;

		for (int i = 0; i < extendedPropertyDescriptors.length; i++) {
			ExtendedPropertyDescriptor propDesc = extendedPropertyDescriptors[i];
			String propName = (String) propDesc.getName();
			// UDA descriptors are handled before the "class" check and always produce accessors.
			if (propDesc instanceof UdaPropertyDescriptor) {
				classStr += buildUdaMethods((UdaPropertyDescriptor) propDesc);
			} else {
				boolean exclude = false;
				// The "class" property comes from Object.getClass, which is final, so a generated
				// getClass would not compile.
				exclude = exclude || propName.equals("class");
				if (!exclude) {
					classStr += buildPropertyMethods(propName, propDesc, generatedMethods);
				}
			}
		}
		classStr += "}" + EOL;
		return classStr;
	}

	// **********************************************************************************
	// Build Java Code Module and Compile it
	// **********************************************************************************
	private void buildNames(Class beanClass, StringBuffer parentBeanPath, StringBuffer parentBeanName, StringBuffer delegatorBeanName, int nrUDAs) {
		/* Build the names of the parent and delegator classes. */
		parentBeanPath.append(beanClass.getName());
		// For example, a.b.Part with 3 UDAs gives path "a.b.Part", name "Part" and wrapper
		// "PartUDA3".
		parentBeanName.append(parentBeanPath.substring(parentBeanPath.lastIndexOf(".") + 1));
		delegatorBeanName.append(parentBeanName + "UDA" + nrUDAs);
	}

	protected synchronized Class findWrapperClass(Class beanClass, int nrUDAs) {
		StringBuffer parentBeanPath = new StringBuffer();
		StringBuffer parentBeanName = new StringBuffer();
		StringBuffer delegatorBeanName = new StringBuffer();
		buildNames(beanClass, parentBeanPath, parentBeanName, delegatorBeanName, nrUDAs);

		// Only looks up a class; the result is null when no class of that name has been built.
		Class classID = getClass(delegatorBeanName.toString());
		return classID;
	}

	protected synchronized Class buildWrapperClass(Class beanClass, int nrUDAs, ExtendedPropertyDescriptor[] extendedPropertyDescriptors) {
		Class classID = null;
		StringBuffer parentBeanPath = new StringBuffer();
		StringBuffer parentBeanName = new StringBuffer();
		StringBuffer delegatorBeanName = new StringBuffer();
		buildNames(beanClass, parentBeanPath, parentBeanName, delegatorBeanName, nrUDAs);

		/*
		 * Build the source code for the delegator class, compile it from source
		 * to bytecode, and load the bytecode.
		 */
		String classCodeStr = buildWrapperClassCode(delegatorBeanName.toString(), parentBeanName.toString(), parentBeanPath.toString(), extendedPropertyDescriptors);
		// The result stays null if the source fails to compile or cannot be loaded.
		if (compileClassString(delegatorBeanName.toString(), classCodeStr)) {
			classID = getClass(delegatorBeanName.toString());
		}
		return classID;
	}

	public void clearClassCache() {
		this.cachedClasses.clear();
	}
	
	private class MyCompilationUnit extends JRCompilationUnit {
		private String srcCode;

		protected MyCompilationUnit(String srcCode, String className, File sourceFile) {
			// The source is not passed to the superclass; getSourceCode supplies it instead.
			super(className, null, sourceFile, null, null);
			this.srcCode = srcCode;
		}

		public String getSourceCode() {
			return srcCode;
		}
	}
	private class JavaClassJdtCompiler extends JRJdtCompiler {
		protected JavaClassJdtCompiler() {
			super();
		}

		protected String compileUnits(JRCompilationUnit[] units) {
			// Passes null for the remaining compiler arguments.
			return super.compileUnits(units, null, null);
		}
	}

	/**
	 * Built with the no-argument ClassLoader constructor, so the system class loader is its
	 * parent.
	 */
	private class DelegatorClassLoader extends ClassLoader {
		protected Class findClass(String name) throws ClassNotFoundException {
			byte[] b = loadClassData(name);
			// When nothing is cached under the name, this returns null instead of throwing.
			if (b == null) {
				return null;
			} else {
				return defineClass(name, b, 0, b.length);
			}
		}

		private byte[] loadClassData(String name) throws ClassNotFoundException {
			byte[] data = new byte[0];
			try {
				data = (byte[]) cachedClasses.get(name);
			} catch (Exception e) {
				throw new ClassNotFoundException(name);
			}
			return data;
		}
	}
}
