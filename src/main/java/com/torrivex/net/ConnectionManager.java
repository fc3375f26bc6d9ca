/*
 * Runs Runnable jobs in the background. getInstance lazily creates the one instance and starts a
 * single dispatcher thread on it. push adds jobs to the shared JobQueue, and the dispatcher pops
 * each job and starts it on a new thread. stop drops pending jobs, interrupts the dispatcher and
 * resets thread, so the next getInstance starts a fresh dispatcher.
 */
package com.torrivex.net;

/**
 * Connection Manage Singleton
 * 
 */
public class ConnectionManager implements Runnable {
	// 최대 처리 수.
	public final static int MAX_CONNECTIONS = 5;
	private static ConnectionManager instance = null;
	private static Thread thread = null;

	private JobQueue queue = new JobQueue();

	public void stop() {
		queue.clear();
		try {
			thread.interrupt();
			thread = null;
		} catch (Exception ex) {
		}
	}

	public static ConnectionManager getInstance() {
		if (instance == null) {
			instance = new ConnectionManager();
		}
		try {
			if (instance != null) {
				if (thread == null) {
					thread = new Thread(instance);
					thread.start();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return instance;
	}

	public void push(Runnable run) {
		queue.put(run);
	}

	public void run() {
		try {
			while (Thread.currentThread().isInterrupted() == false) {
				if (queue != null) {
					try {
						// Blocks until a job arrives, and JobQueue hands back the most recently
						// pushed job first.
						Object tempObj = queue.pop();
						if (tempObj != null) {
							Thread thread = new Thread((Runnable) tempObj);
							thread.start();
						}
					} catch (InterruptedException e) {
						break;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch( Exception ex )
		{
			ex.printStackTrace();
		}
	}

	public void didComplete(Runnable run) {
	}
}
