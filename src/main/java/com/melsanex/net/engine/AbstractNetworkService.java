package com.melsanex.net.engine;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Abstract Network Service.
 * <p>
 * Subclasses pass a subclass of the <code>RequestHttpTask</code> to the <code>enqueueTask</code> 
 * method of this class to handle the actual request.  Subclasses also supply their own
 * <code>AbstractServiceNotificationsHandler</code> that is used to report both successful and failed task executions.
 * </p>
 */
public abstract class AbstractNetworkService {
	/**
	 * One worker thread, so tasks run one at a time in submission order.
	 */
	protected ExecutorService executor = Executors.newSingleThreadExecutor();

	protected AbstractServiceNotificationsHandler notificationHandler;

	protected void setNotificationHandler(AbstractServiceNotificationsHandler notificationHandler) {
		this.notificationHandler = notificationHandler;
	}
	
	/**
	 * Destroy all resources used by this class by forcing a shutdown of the underlying executer and clearing all
	 * member fields.  Note that after this method is invoked that the application would need to create this class
	 * again.
	 */
	public void destroy() {
		executor.shutdownNow();
		executor = null;
		notificationHandler = null;
	}
	
	/**
	 * Interrupts the running task and drops queued ones without waiting. A running task may
	 * overlap tasks on the new executor.
	 */
	public void reset() {
		executor.shutdownNow();
		executor = Executors.newSingleThreadExecutor();
	}
	
	/**
	 * The new executor is created even if the wait times out or is interrupted.
	 */
	public void resetAndWaitTermination(long timeoutInSeconds) {
		executor.shutdownNow();
		try {
			executor.awaitTermination(timeoutInSeconds, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		executor = Executors.newSingleThreadExecutor();
	}
	
	protected void enqueueTask(RequestHttpTask task) {
		executor.submit(task);
	}

	/**
	 * Notification that the response associated with the request was successfully executed.
	 */
	public void taskExecuted(Response response) throws Exception {
		// notificationHandler must be set before any task completes.
		notificationHandler.notifyTaskExecuted(response);
	}

	/**
	 * Notification that something has gone wrong with the execution of the task.
	 * 
	 */
	public void taskFailed(Response response) {
		notificationHandler.notifyTaskFailed(response);
	}


	/**
	 * Abstract notification helper that will notify a concrete subclass of whether a given task has been executed
	 * and whether it failed or succeeded.
	 */
	public abstract class AbstractServiceNotificationsHandler {
		protected Handler handler;
		protected final int MESSAGE_TASK_EXECUTED = 0;
		protected final int MESSAGE_TASK_FAILED = 1;

		public AbstractServiceNotificationsHandler() {
			// A no-argument Handler binds to the Looper of the constructing thread. Callbacks run
			// there, so build this on the thread that should receive them.
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case MESSAGE_TASK_EXECUTED:
						Response r = (Response) msg.obj;
						taskExecuted(r);
						break;
					case MESSAGE_TASK_FAILED:
						r = (Response) msg.obj;
						taskFailed(r, r.getError());
						break;
					default:
						// Custom messages must use what values other than 0 and 1.
						handleCustomMessage(msg);
					}
				}
			};
		}

		/**
		 * Notify that a given task has been executed.
		 * 
		 * @param taskResponse
		 *            Response that was created for this task
		 */
		protected void notifyTaskExecuted(Response taskResponse) {
			Message msg = new Message();
			msg.what = MESSAGE_TASK_EXECUTED;
			msg.obj = taskResponse;
			handler.sendMessage(msg);
		}

		protected void notifyTaskFailed(Response taskResponse) {
			Message msg = new Message();
			msg.what = MESSAGE_TASK_FAILED;
			msg.obj = taskResponse;
			handler.sendMessage(msg);
		}

		/**
		 * Reports the results of the executed task.
		 */
		protected abstract void taskExecuted(Response result);

		protected abstract void taskFailed(Response result, Throwable error);

		
		protected void handleCustomMessage(Message msg) {

		}
	}

}
