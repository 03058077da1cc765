/*
 * Declares a path made of segments joined by '/', with a device part marked by ':', that callers
 * query segment by segment and shorten into new IFilePath values.
 */
package com.lorvetro.common.util.file;

public interface IFilePath extends Cloneable 
{
	public final static char SEPARATOR = '/';	
	public final static char DEVICE_SEPARATOR = ':';
	
	public String getDevice();

	public String lastSegment();
	public String segment(int index);
	public int segmentCount();	
	
	public boolean isValidSegment(String segment);
	public boolean isValidPath(String segment);

	public String toOSString();

	public boolean isAbsolute();
	public boolean isRoot(); 
	public boolean isUNC();

	public boolean isEmpty();
	/**
	 * Redeclared as public so callers can copy a path through this interface alone.
	 */
	public Object clone();

	public boolean equals(Object obj);

	public String getFileExtension();
	public boolean hasTrailingSeparator();

	public IFilePath removeLastSegments(int count);
	public IFilePath removeTrailingSeparator();
	
	public String toString();	

}
