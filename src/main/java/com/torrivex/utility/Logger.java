package com.torrivex.utility;

import android.util.Log;

/**
 * Thin wrapper over android.util.Log that derives the tag and message prefix from the caller's
 * stack frame.
 */
public class Logger {
	final private static boolean AUTO_LELVEL = false; // if automatic level configuration is needed 
    static private int LEVEL;
    public final static int NONE = 999;
    
	static{
	    // Starts at NONE, so isLoggable returns false for every level below 999 until setLogLevel
	    // is called.
	    LEVEL = NONE;
	}

	public static boolean isLoggable(int level){
		// Levels compare numerically: a call at level L passes only when L is at least LEVEL, so
		// the default NONE (999) rejects any level below it.
		if(LEVEL <= level){
			return true;
		}
		return false;
	}		
	
	public static void setLogLevel(int level){
		LEVEL = level;
	}
	
	public static int getLogLevel(){
		return LEVEL;
	}	
	
	private static String getSimpleClassName(String s){
		// With no dot the whole name is returned; for "com.a.Foo" the result is "Foo".
		int i = s.lastIndexOf('.');
		if (i >= 0) {
			s = s.substring(i+1);
        }
		return s;
    }

    private static String generateMessage(StackTraceElement stack, String msg) {
   
        // Builds "method[line] msg", e.g. "onCreate[42] started"; a null msg leaves just
        // "onCreate[42] ".
        StringBuilder buf = new StringBuilder(stack.getMethodName());
        buf.append('[');
        buf.append(stack.getLineNumber());
        buf.append(']');
        buf.append(' ');
        
        if(msg != null)
        	buf.append(msg);
        return buf.toString();
    }
	
    // tag is class name, message is method name + line number + user message
    public static void v(String msg) {   
    	
        // Index 3 assumes the frames are getStackTrace, this method, then the caller; calling
        // through another helper would tag the helper instead of the real caller.
        final StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
        // The v, d, i, w and e methods never consult isLoggable, so they log whatever LEVEL is.
        Log.v(getSimpleClassName(stacks[3].getClassName()), generateMessage(stacks[3], msg));
    }

    // tag is class name, message is method name + line number + user message
    public static void v(String msg, Throwable tr) {   
        final StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
        Log.v(getSimpleClassName(stacks[3].getClassName()), generateMessage(stacks[3], msg), tr);
    }    
    
    // tag is class name, message is method name + line number + user message
    public static void d(String msg) {
        final StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
        Log.d(getSimpleClassName(stacks[3].getClassName()), generateMessage(stacks[3], msg));
    }
    
    // tag is class name, message is method name + line number + user message
    public static void d(String msg, Throwable tr) {
        final StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
        Log.d(getSimpleClassName(stacks[3].getClassName()), generateMessage(stacks[3], msg), tr);
    }
    
    // tag is class name, message is method name + line number + user message
    public static void i(String msg) {    	
        final StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
        Log.i(getSimpleClassName(stacks[3].getClassName()), generateMessage(stacks[3], msg));
    }
    
    public static void i(String msg, Throwable tr) {   
        final StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
        Log.i(getSimpleClassName(stacks[3].getClassName()), generateMessage(stacks[3], msg), tr);
    }
    
    // tag is class name, message is method name + line number + user message 
    public static void w(String msg) {   
        final StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
        Log.w(getSimpleClassName(stacks[3].getClassName()), generateMessage(stacks[3], msg));
    }
    
    // tag is class name, message is method name + line number + user message
    public static void w(String msg, Throwable tr) {   
        final StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
        Log.w(getSimpleClassName(stacks[3].getClassName()), generateMessage(stacks[3], msg), tr);
    }    
    
    // tag is class name, message is method name + line number 
    public static void w(Throwable tr) {
        // Passes a null message, so only the method and line prefix precede the throwable.
        final StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
        Log.w(getSimpleClassName(stacks[3].getClassName()), generateMessage(stacks[3], null), tr);
    }    

    // tag is class name, message is method name + line number + user message
    public static void e(String msg) {   
        final StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
        Log.e(getSimpleClassName(stacks[3].getClassName()), generateMessage(stacks[3], msg));
    }
    
    // tag is class name, message is method name + line number + user message
    public static void e(String msg, Throwable tr) {    	
        final StackTraceElement[] stacks = Thread.currentThread().getStackTrace();
        Log.e(getSimpleClassName(stacks[3].getClassName()), generateMessage(stacks[3], msg), tr);
    }    
}
