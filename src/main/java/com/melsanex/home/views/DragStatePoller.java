package com.melsanex.home.views;

import android.os.Handler;
import android.os.Message;

import com.melsanex.home.views.gridcells.DragController;
import com.melsanex.logging.EpocLogger;

public class DragStatePoller implements Runnable {
	
	/**
	 * Built without a looper, so it binds to the thread that creates this object;
	 * setScreenDragging runs there, not on the polling thread.
	 */
	private volatile Handler handler = new Handler(){

		@Override
		public void handleMessage(Message m){
			if(DragStatePoller.this.handler==null) return;
			switch(m.arg1){
			case 1:
				dragController.setScreenDragging(true);
				break;
			case 2:
				dragController.setScreenDragging(false);
				break;
			}
		}
	};
	
	private DragController dragController;
	
	public DragStatePoller(DragController dragController){
		this.dragController = dragController;
	}
	
	public void stop(){
		dragController.setScreenDragging(false);
		this.handler=null;
	}
	
	/**
	 * Every second, posts a message that toggles the drag controller's screen-dragging state
	 */
	@Override
	public void run() {
		// Exits once stop() has cleared the handler; the last wake-up after stop() posts nothing.
		while(this.handler!=null){
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				EpocLogger.error(e);
			}
			Message m = Message.obtain();
			if(dragController.isScreenDragging()){
				m.arg1 = 2;
			}else{
				m.arg1 = 1;
			}
			m.obj = null;
			// Read the field once, so stop() clearing it between the check and the send cannot
			// cause a null dereference.
			Handler handler = this.handler;
			if(handler!=null) handler.sendMessageDelayed(m, 0);
		}
	}
	
}
