package com.melsanex.epocutil;

import android.os.Handler;
import android.os.Looper;

/*
 * Extended android Handler class that can carry the calling thread and stack trace from which a message originates.
 */
public class EPOCHandler extends Handler {
	Thread _callerThread; //The thread which corresponds to this handler
	StackTraceElement[] _stackTraceElement; //The stack trace associated with this thread
	private Object _parent;
	private String _info; //capture extra info such as error message

	public EPOCHandler(Object parent){
		_callerThread = null;
		_stackTraceElement = null;
		_parent = parent;		
	}
	
	
	
	public Object getParent(){
		return _parent;
	}

	public String getInfo(){
		return _info;
	}

	public void setInfo(String info){
		synchronized(this){
			this._info = info;
		}
	}
	
	public void epocLogInfo(){
		EPOCLogger.e("** >> " + _info);
		setInfo("");
	}
	
	public void setCallerThread(Thread theThread){
		_callerThread = theThread;
	}

	public void setStackTraceElement(StackTraceElement[] anElement){
		_stackTraceElement= anElement;
	}

	public void debugLogClassMethodAndLineNumberInfo(String message){
		if(_stackTraceElement != null){
			String fullClassName=_stackTraceElement[2].getClassName();
			String className=fullClassName.substring(fullClassName.lastIndexOf(".")+1);
			String methodName=_stackTraceElement[2].getMethodName();
			int lineNumber=_stackTraceElement[2].getLineNumber();
			EPOCLogger.e(message + className + "." + methodName+"(): LineNumber="+lineNumber);
		}
	}

	public EPOCHandler(Callback callback) {
		super(callback);
	}

	public EPOCHandler(Looper looper) {
		super(looper);
	}

	public EPOCHandler(Looper looper, Callback callback) {
		super(looper, callback);
	}
}
