package com.melsanex.epocdevice;

import android.content.Context;

/**
 * Objects of the classes that are interested in creating a session id 
 * i.e. interested in knowing when the application moves to foreground 
 * after a certain amount of time 
 * should implement this interface   
 * 
 *
 */
public interface ActivityStateChangeMonitor {

	/**
	 * EPOCDeviceManager handles RESUME, PAUSE, CREATE and DESTROY; STOP and RESTART throw there.
	 */
	public enum STATE {RESUME,PAUSE,CREATE,DESTROY,STOP,RESTART};

	public void stateHasChangedTo(Context context, STATE state);



}
