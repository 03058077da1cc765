/*
 * Builds a trace line naming a class, a method and its arguments.
 */
package com.lorvetro.manager;

class util {

	static void traceMethod(Class clazz, String method) {
		String[] args = new String[0];
		traceMethod(clazz, method, args);
	}
	
	static void traceMethod(Class clazz, String method, String[] args) {
		StringBuffer buffer = new StringBuffer();
		// method name line
		buffer.append("Tracing method: ");
		buffer.append(clazz.getName());
        buffer.append(".");
        buffer.append(method);
		buffer.append(" ");
		// The body advances index a second time, so args is read as name, value pairs: ["id","7"]
		// yields id="7".
		for (int index = 0; index < args.length; index++) {
			if (index > 0) {
				buffer.append(" ");
			}
			buffer.append(args[index++]);
			buffer.append("=");
			buffer.append("\"");
			buffer.append(args[index]);
			buffer.append("\"");
		}
	}
}
