/*
 * A Handler that holds a label and a stack trace set by its callers and writes them to the error
 * log. logCaller reports frame 2 of the stored trace, and logAndClear logs the label and then
 * empties it.
 */
package com.melsanex.util;

import android.os.Handler;

import com.melsanex.logging.EpocLogger;

public class TraceHandler extends Handler {
    Thread thread = null;
    private String label;
    StackTraceElement[] stackTrace = null;
    private Object owner;
    
    public TraceHandler(Object owner){
        this.owner = owner;

    }
    public void logCaller(String label){
        String classPathPrefix = "";

        // Nothing is logged until setStackTrace has been called. A trace with fewer than three
        // frames throws ArrayIndexOutOfBoundsException.
        if (stackTrace == null) return;

        classPathPrefix = stackTrace[2].getClassName();
        // Keeps only the simple class name, so "com.a.b.Foo" becomes "Foo".
        classPathPrefix = classPathPrefix.substring(classPathPrefix.lastIndexOf(".")+1);

        EpocLogger.error(label + classPathPrefix + "." + stackTrace[2].getMethodName() +
            "(): LineNumber=" + stackTrace[2].getLineNumber());
    }
    public void logAndClear(){
        EpocLogger.error("** >> " + label);
        setLabel("");
    }
    public void setLabel(String label){
        synchronized(this){
            this.label=label;
        }
    }
    public void setStackTrace(StackTraceElement[] stackTrace){
        this.stackTrace = stackTrace;
    }
}
