package com.lorvetro.activityset;

import com.lorvetro.compatibility.function.Environment;

import pnuts.lang.Context;
import pnuts.lang.PnutsFunction;

/** 
 * class TransitionFunctions - implements predefined pnuts functions for the use within conditions. 
 * Registered in the static method register.
 */
public class TransitionFunctions extends PnutsFunction {

	/** the environment for outputting text to screen */
	private Environment environment;

	/** function name for print statement */
	private static final String FUNC_PRINT = "print";
	/** function name for println statement */
	private static final String FUNC_PRINTLN = "println";
	
	/**
	 * TransitionFunctions protected constructor.
	 * Is called in the static register method
	 * 
	 * @param name function name
	 * @param env environment object
	 */
	protected TransitionFunctions(String name, Environment env) {
		super(name);
		this.environment = env;
	}
	
	/**
	 * Registers the print functions in the given package
	 * 
	 * @param env Env object
	 * @param  cont Context object
	 * @param pack Package object
	 */
	public static void register(Environment env, Context cont, pnuts.lang.Package pack) {
		// One instance per name; exec picks print or println by comparing getName().
		TransitionFunctions cfi = null;
		//Set println method
		cfi = new TransitionFunctions(FUNC_PRINTLN, env);
		// Binds the function in the given package under its name, so condition scripts can call
		// println(...).
		pack.set(FUNC_PRINTLN, cfi, cont);
		//Set print method
		cfi = new TransitionFunctions(FUNC_PRINT, env);
		pack.set(FUNC_PRINT, cfi, cont);
		
	}
	
	/** print helper method **/
	protected Object exec(Object[] args, Context cont){
		// Without an environment, printing does nothing and the call still returns null.
		if(this.environment == null) {
			// no environment to print to
			return null;
		}
		if(FUNC_PRINT.equals(getName())){
			this.environment.print(args);
		} else if(FUNC_PRINTLN.equals(getName())){
			this.environment.println(args);
		}
		
		// The scripts get no value back from printing.
		return null;
	}
}
