package com.melsanex.net;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * The newest task goes to the head; when the queue is full, the oldest waiting task at the tail
 * is dropped and never runs.
 */
class FixedSizeLIFOQueue extends LinkedBlockingDeque<Runnable> {

	private static final long serialVersionUID = -220022960932112863L;

	public FixedSizeLIFOQueue(int capacity) {
		super(capacity);
	}

	@Override
	public synchronized boolean offer(Runnable e) {
		if (remainingCapacity() == 0) {
			pollLast();
		}
		return offerFirst(e);
	}
};
