package com.melsanex.util;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Bounded blocking deque whose subclasses see its capacity and a lock they can hold across
 * a check and an insert.
 */
public class LinkedBlockingDeque<E> extends java.util.concurrent.LinkedBlockingDeque<E> {

	private static final long serialVersionUID = 1L;

	protected final int capacity;

	protected final ReentrantLock lock = new ReentrantLock();

	public LinkedBlockingDeque(int capacity) {
		super(capacity);
		this.capacity = capacity;
	}
}
