package com.lorvetro.compatibility.pnuts;

import pnuts.lang.Context;
import pnuts.lang.Package;
import pnuts.tools.DebugContext;

/**
 * The debug context the environments run scripts in while debugging. It makes the position of the
 * running script (source, lines, depths) readable to the debugger, which lives in another package.
 * A context made for a nested script (one started from a script that is itself being debugged)
 * counts its call and evaluation depths on from the caller's, so the nested run stays within the
 * caller's debugging session and stepping over a call also steps over the script it starts.
 */
public class DsDebugContext extends DebugContext
{
	private int outerCallDepth = 0;
	private int outerEvalDepth = 0;

	public DsDebugContext(Package pkg)
	{
		super(pkg);
	}

	public DsDebugContext(Context context)
	{
		super(context);
	}

	/**
	 * @param context the context to derive from
	 * @param nested true when context is the caller's debug context and this one continues its session
	 */
	public DsDebugContext(Context context, boolean nested)
	{
		super(context);
		if (nested && context instanceof DebugContext)
		{
			// The caller's depths are read once, here. Later changes in the caller's context are
			// not followed.
			outerCallDepth = ((DebugContext) context).getCallDepth();
			outerEvalDepth = ((DebugContext) context).getEvalDepth();
		}
	}

	public int getCallDepth()
	{
		// For example, a caller at call depth 3 and a nested call depth of 1 report 4, so a step
		// over in the caller also covers this run.
		return outerCallDepth + super.getCallDepth();
	}

	public int getEvalDepth()
	{
		return outerEvalDepth + super.getEvalDepth();
	}

	public Object getScriptSource()
	{
		return super.getScriptSource();
	}

	public int getBeginLine()
	{
		return super.getBeginLine();
	}

	public int getEndLine()
	{
		return super.getEndLine();
	}
}
