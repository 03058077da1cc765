/*
 * Generates Java source for a wrapper class around a bean class, compiles it in memory with the
 * JasperReports JDT compiler, and loads it through a private class loader. buildWrapperClass
 * derives the wrapper's name from the bean's simple name and the UDA count, builds the source from
 * the property descriptors, compiles it and stores the bytes in cachedClasses. findWrapperClass
 * derives the same name and asks the class loader, which defines the class from those cached
 * bytes. Each generated wrapper holds a parent bean set through setParent and forwards its
 * generated getters, setters and editability methods to it.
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

class DelegatorClassUtility
{
    /**
     * Created when the class loads; getInstance returns this one object to every caller, so all
     * callers share its cache and loader.
     */
    private static DelegatorClassUtility instance = new DelegatorClassUtility();

    final private String EOL = System.getProperty( "line.separator" );

    /**
     * Maps a wrapper class name to its compiled class bytes; only compileClassString adds entries
     * and only DelegatorClassLoader reads them.
     */
    private HashMap cachedClasses = new HashMap();
    /**
     * Built with the no-argument ClassLoader constructor, so the system class loader is its parent
     * and is asked before findClass.
     */
    private DelegatorClassLoader myClassLoader = new DelegatorClassLoader();

    private DelegatorClassUtility()
    {
    }

    public static synchronized DelegatorClassUtility getInstance()
    {
        return instance;
    }

    /**
     * Narrows the inherited compileUnits to one argument by passing null for the other two; the
     * result is error text, or null when compilation succeeded.
     */
    private class JavaClassJdtCompiler extends JRJdtCompiler
    {
        protected JavaClassJdtCompiler()
        {
            super();
        }

        // compile single java class
        protected String compileUnits( JRCompilationUnit[] units )
        {
            return compileUnits( units, null, null );
        }
    }

    /**
     * If the JDT compiler class cannot be loaded this throws ClassNotFoundException, which
     * compileClassString catches and turns into a false result.
     */
    private JavaClassJdtCompiler getJavaCompiler() throws ClassNotFoundException
    {
        // Make sure that the Eclipse JDT Java compiler is available.
        JRClassLoader.loadClassForRealName( "org.eclipse.jdt.internal.compiler.Compiler" );

        return new JavaClassJdtCompiler();
    }

    private class MyCompilationUnit extends JRCompilationUnit
    {
        // Supplies the generated source code directly to the compiler.
        private String srcCode;

        /**
         * The source is kept here and handed to the compiler through getSourceCode; after
         * compiling, getCompileData on this unit holds the class bytes that compileClassString
         * caches.
         */
        protected MyCompilationUnit( String srcCode, String className, File sourceFile )
        {
            super( className, null, sourceFile, null, null );
            this.srcCode = srcCode;
        }

        public String getSourceCode()
        {
            return( srcCode );

        }
    }

    /**
     * Writes the source to unitName plus ".java" inside saveSourceDir and returns that file; with
     * a null directory nothing is written and null is returned.
     */
    private File getSourceFile( File saveSourceDir, String unitName, String sourceCode ) throws JRException
    {
        File sourceFile = null;

        if( saveSourceDir != null )
        {
            sourceFile = new File( saveSourceDir, unitName + ".java" );
            JRSaver.saveClassSource( sourceCode, sourceFile );
        }

        return sourceFile;
    }

    private boolean compileClassString( String delegatorBeanName, String sourceCode )
    {
        // The compiler's temporary directory property must name an existing directory, or the
        // method prints a message and returns false before compiling anything.
        String tempDirStr = JRProperties.getProperty( "net.sf.jasperreports.compiler.temp.dir" );
        File tempDirFile = new File( tempDirStr );
        if( !tempDirFile.exists() || !tempDirFile.isDirectory() )
        {
            System.out.println( "Temporary directory not found: " + tempDirStr );
            return false;
        }

        try
        {
            File sourceFile = getSourceFile( tempDirFile, delegatorBeanName, sourceCode );
            MyCompilationUnit compilationUnit = new MyCompilationUnit( sourceCode, delegatorBeanName, sourceFile );
            MyCompilationUnit[] compilationUnits =
                    {
                            compilationUnit
                    };

            String err;
            JavaClassJdtCompiler jc = this.getJavaCompiler();
            err = jc.compileUnits( compilationUnits );

            // The saved source file is deleted whether compilation succeeded or failed.
            sourceFile.delete();

            if( err != null )
            {
                System.out.println( "Errors in JAVA code: " + EOL + err );
                return false;
            }
            else
            {
                // Stored under the plain class name; the generated source declares no package, so
                // this is also the binary name that getClass later passes to the loader.
                cachedClasses.put( delegatorBeanName, (byte[])compilationUnit.getCompileData() );
                return true;
            }
        }
        catch( Throwable ex )
        {
            // Any Throwable, including a missing JDT compiler, is logged and reported as false.
            EventLog.logException( ex, this, "compileClassString(String delegatorBeanName, String sourceCode)" );

            return false;
        }
    }

    /**
     * An inner class, so it reads the outer instance's cachedClasses directly.
     */
    private class DelegatorClassLoader extends ClassLoader
    {
        protected Class findClass( String name ) throws ClassNotFoundException
        {
            // A name with no cached bytes yields null here rather than an exception, and loadClass
            // passes that null back to getClass.
            byte[] b = loadClassData( name );
            if( null == b )
            {
                return null;
            }
            else
            {
                return defineClass( name, b, 0, b.length );
            }
        }

        private byte[] loadClassData( String name ) throws ClassNotFoundException
        {
            // return byte[] that represents the compiled class
            byte[] data = new byte[0];

            try
            {
                // A name that was never compiled gives null from the map, replacing the empty
                // initial array.
                data = (byte[])cachedClasses.get( name );
                return data;
            }
            catch( Exception e )
            {
                throw new ClassNotFoundException( name );
            }
        }

    }

    /**
     * Only the stored bytes are dropped; a class myClassLoader has already defined is still
     * returned by loadClass, which checks its loaded classes before calling findClass.
     */
    public void clearClassCache()
    {
        cachedClasses.clear();
    }

    /**
     * Returns null both when loading throws ClassNotFoundException and when findClass finds no
     * cached bytes.
     */
    private Class getClass( String delegatorBeanName )
    {
        try
        {
            return myClassLoader.loadClass( delegatorBeanName );
        }
        catch( ClassNotFoundException e )
        {
            return null;
        }
    }

    // Build methods for UDA's
    private String buildUdaMethods( UdaPropertyDescriptor propDesc )
    {
        String udaName = propDesc.getUdaName();
        String methName = propDesc.getMethodName();
        String propTypeName = propDesc.getPropertyType().getName();
        String udaMethods = "";

        udaMethods += EOL;
        udaMethods += "  public " + propTypeName + " get" + methName + "() throws MESException {" + EOL +
                "      return (" + propTypeName + ")parent.getUDA(\"" + udaName + "\");" + EOL +
                "  }" + EOL;

        udaMethods += EOL;
        udaMethods += "  public void set" + methName + "(" + propTypeName + " newVal) throws MESException {" + EOL +
                "      parent.setUDA((Object)newVal,\"" + udaName + "\");" + EOL +
                "  }" + EOL;

        return udaMethods;
    }

    // Build methods for (non-UDA) properties
    private String buildPropertyMethods( String propName, ExtendedPropertyDescriptor propDesc, Set generatedMethods )
    {
        String propMethods = "";

        Class propType = propDesc.getPropertyType();
        // A descriptor without a property type contributes no methods at all.
        if( null == propType )
        {
            return propMethods;
        }
        String propTypeName = propType.getName();
        if( propType.isArray() )
        {
            propTypeName = propType.getName();
            // Primitive arrays such as "[B" or "[I" take the component type name. Other arrays
            // are object arrays such as "[Ljava.lang.String;", which becomes "java.lang.String[]"
            // after the leading "[L" and trailing ";" are removed.
            if( propType.getComponentType().isPrimitive() )
            {
                propTypeName = propType.getComponentType().getName() + "[]";
            }
            else
            {
                // Probably not very safe. Uses only the type.
                propTypeName = propTypeName.substring( 2, propTypeName.length() - 1 ) + "[]";
            }
        }
        else
        {
            propTypeName = propType.getName();
        }

        Method getter = propDesc.getReadMethod();

        // Each accessor forwards to the parent method of the same name and is declared throws
        // Exception; a property with only a read or only a write method gets just that one.
        if( null != getter )
        {
            String getName = getter.getName();

            propMethods += EOL;
            propMethods += "  public " + propTypeName + " " + getName + "() throws Exception {" + EOL +
                    "      return parent." + getName + "();" + EOL +
                    "  }" + EOL;
        }

        Method setter = propDesc.getWriteMethod();

        if( null != setter )
        {
            String setName = setter.getName();

            propMethods += EOL;
            propMethods += "  public void " + setName + "(" + propTypeName + " newVal) throws Exception {" + EOL +
                    "      parent." + setName + "(newVal);" + EOL +
                    "  }" + EOL;
        }

        // The "isEditable" descriptor attribute names a boolean method on the bean that the
        // wrapper forwards under the same name.
        String isEditableMethod = (String)propDesc.getValue( "isEditable" );

        if( isEditableMethod != null )
        {
            // canSetTool is declared with throws MESException and is emitted without checking
            // generatedMethods; any other name is checked and recorded so it appears once per
            // class.
            if( isEditableMethod.equals( "canSetTool" ) )
            {
                propMethods += EOL;
                propMethods += "  public boolean " + isEditableMethod + "()  throws MESException {" + EOL +
                        "      return parent." + isEditableMethod + "();" + EOL +
                        "  }" + EOL;
            }
            else if( !generatedMethods.contains( isEditableMethod ) )
            {
                // Note: Different properties may have the same editable method, which is fine.
                // However, we don't want to generate multiple methods, because that would
                // cause a conflict!
                propMethods += EOL;
                propMethods += "  public boolean " + isEditableMethod + "() {" + EOL +
                        "      return parent." + isEditableMethod + "();" + EOL +
                        "  }" + EOL;
                generatedMethods.add( isEditableMethod );
            }
        }

        return propMethods;
    }

    private String buildWrapperClassCode( String delegatorBeanName, String parentBeanName, String parentBeanPath,
                                          ExtendedPropertyDescriptor[] extendedPropertyDescriptors )
    {

        // Shared by every property of one wrapper so that a common isEditable method is emitted
        // only once.
        HashSet generatedMethods = new HashSet();

        String dsExcPath = MESException.class.getName();

        // The bean class is imported by its full name so the source can use its simple name;
        // setParent takes Object and casts it to the bean type.
        String classStr = "import " + parentBeanPath + ";" + EOL +
                "import " + dsExcPath + ";" + EOL + EOL +
                "public class " + delegatorBeanName + " {" + EOL + EOL +
                "  private " + parentBeanName + " parent;" + EOL + EOL +
                "  public " + delegatorBeanName + "() {" + EOL +
                "      super();" + EOL +
                "  }" + EOL + EOL +
                "  public void setParent(Object parent) {" + EOL +
                "      this.parent = (" + parentBeanName + ")parent;" + EOL +
                "  }" + EOL;

        for( int i = 0; i < extendedPropertyDescriptors.length; i++ )
        {
            ExtendedPropertyDescriptor propDesc = extendedPropertyDescriptors[i];
            String propName = propDesc.getName();
            if( propDesc instanceof UdaPropertyDescriptor )
            {
                classStr += buildUdaMethods( (UdaPropertyDescriptor)propDesc );
            }
            else
            {
                boolean exclude = false; // inclusion test
                // Object.getClass is final, so a forwarding getClass method in the wrapper could
                // not compile; the bean's "class" property is therefore skipped.
                exclude = exclude || propName.equals( "class" ); // exclude class property
                if( !exclude )
                    classStr += buildPropertyMethods( propName, propDesc, generatedMethods );
            }
        }

        classStr += "}" + EOL;

        return classStr;
    }

    /**
     * For com.lorvetro.shopflow.common.dataobjects.DPart with 3 UDAs the path is the full name,
     * the simple name DPart and the wrapper DPartUDA3; a name with no dot is kept whole, since
     * lastIndexOf returns -1. A different UDA count therefore leads to a different wrapper class.
     */
    private void buildNames( Class beanClass, StringBuffer parentBeanPath, StringBuffer parentBeanName, StringBuffer delegatorBeanName, int nrUDAs )
    {
        parentBeanPath.append( beanClass.getName() );
        parentBeanName.append( parentBeanPath.substring( parentBeanPath.lastIndexOf( "." ) + 1 ) );
        delegatorBeanName.append( parentBeanName + "UDA" + nrUDAs );
    }

    protected synchronized Class findWrapperClass( Class beanClass, int nrUDAs )
   /* Search for the delegator class of the given bean class in the cache.  If it
	is found, return the class.

	:Parms:
		Class beanClass		The bean class the delegator wraps.
		int nrUDAs			Total count of user-defined attributes

	:Return:
		Class 				The delegator class, or null if it wasn't generated.
*/
    {
        StringBuffer parentBeanPath = new StringBuffer();
        StringBuffer parentBeanName = new StringBuffer();
        StringBuffer delegatorBeanName = new StringBuffer();

        buildNames( beanClass, parentBeanPath, parentBeanName, delegatorBeanName, nrUDAs );

        // Only the derived name is used; until buildWrapperClass has compiled that name, this
        // returns null.
        Class classID = getClass( delegatorBeanName.toString() );

        return classID;
    }

    protected synchronized Class buildWrapperClass( Class beanClass, int nrUDAs, ExtendedPropertyDescriptor[] extendedPropertyDescriptors )
   /* Generate a delegator class for the given bean class, compile it and store it
	in the cache.  If compiling succeeds, return the class.
	This method is complementary to findWrapperClass().

	:Parms:
		Class beanClass								The bean class the delegator wraps.
		int nrUDAs									Total count of user-defined attributes
		ExtendedPropertyDescriptor[] extendedPropertyDescriptors	Properties to generate methods for.

	:Return:
		Class 						The generated class, or null if the class wasn't generated.
*/
    {
        Class classID = null;

        StringBuffer parentBeanPath = new StringBuffer();
        StringBuffer parentBeanName = new StringBuffer();
        StringBuffer delegatorBeanName = new StringBuffer();
        buildNames( beanClass, parentBeanPath, parentBeanName, delegatorBeanName, nrUDAs );

        String classCodeStr =
                buildWrapperClassCode( delegatorBeanName.toString(), parentBeanName.toString(), parentBeanPath.toString(), extendedPropertyDescriptors );

        // If compilation fails, null is returned and the cache is unchanged; this method and
        // findWrapperClass are both synchronized on the single instance, so their lookups and
        // cache updates do not interleave.
        if( compileClassString( delegatorBeanName.toString(), classCodeStr ) )
            classID = getClass( delegatorBeanName.toString() );

        return classID;
    }

}
