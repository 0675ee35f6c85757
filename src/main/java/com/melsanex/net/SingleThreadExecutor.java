/*
 * Thread pool fixed at one thread, so queued tasks run one after another from the supplied queue.
 */
package com.melsanex.net;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class SingleThreadExecutor extends ThreadPoolExecutor {
	public SingleThreadExecutor(BlockingQueue<Runnable> workQueue) {
		super(1, 1, 50, TimeUnit.SECONDS, workQueue);
	}
};
