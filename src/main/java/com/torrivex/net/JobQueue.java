/*
 * Blocking job queue shared by producers calling put and a consumer waiting in pop. put, pop,
 * clear and removebyMax all lock monitor.
 */
package com.torrivex.net;

import java.util.LinkedList;
import java.util.NoSuchElementException;

public class JobQueue {
	private final Object monitor = new Object();
	private LinkedList<Object> jobs = new LinkedList<Object>();

	public Object pop() throws InterruptedException, NoSuchElementException {
		Object job = null;
		synchronized (monitor) {
			if (jobs.isEmpty()) {
				// put wakes one waiter per job, and pop takes the newest job with removeLast, so
				// jobs come out last-in first-out.
				monitor.wait();
			}
			job = jobs.removeLast();
		}
		if (job == null) {
			throw new NoSuchElementException();
		} else {
			return job;
		}
	}
	
	public void removebyMax(int max)
	{
		synchronized (monitor) {
			if( jobs.size() > max )
			{
				while(jobs.size() > max) {
					// Trims from the front, dropping the oldest jobs until max remain.
					jobs.removeFirst();
				}
			}
		}
	}

	public void put(Object job) {
		synchronized (monitor) {
			jobs.add(job);
			monitor.notify();
		}
	}
	
	public int size()
	{
		return jobs.size();
	}
	
	public void clear()
	{
		synchronized (monitor) {
			jobs.clear();
		}
	}
}
