/*
 * Process-wide executor for background tasks: a fixed two-thread pool fed by a bounded queue of
 * 256 tasks, created through the holder class on the first getInstance call. runTask submits while
 * the pool is live, clear drops queued tasks and shutDown stops new submissions.
 */
package com.torrivex.net;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPool {

    private static final int CORE_POOL_SIZE = 2;
    /**
     * Core and max sizes are equal, so the pool stays at two threads and KEEP_ALIVE_TIME does not
     * shrink it.
     */
    private static final int MAX_POOL_SIZE = 2;
    private static final int KEEP_ALIVE_TIME = 10; // second
    private static final int WORK_QUEUE_SIZE = 256;

    private ThreadPoolExecutor threadPool = null;
    private ArrayBlockingQueue<Runnable> workQueue = null;
    
    
    /**
     * Lazy Holder 싱글톤 방식으로 클래스 로딩만으로 인스턴스화되도록 한다.
     */
    private static class LazyHolder {
    	private static final ThreadPool sfInstance = new ThreadPool();
	};

    private ThreadPool() {
        workQueue = new ArrayBlockingQueue<Runnable>(WORK_QUEUE_SIZE); 
        
        threadPool = new ThreadPoolExecutor(CORE_POOL_SIZE, 
                                            MAX_POOL_SIZE, 
                                            KEEP_ALIVE_TIME, 
                                            TimeUnit.SECONDS, 
                                            workQueue, 
                                            new ThreadPoolExecutor.DiscardOldestPolicy()
                                           );
    }

    /**
     * Singleton Instance를 돌려준다.
     * 
     * @return ThreadPool
     */
    public static ThreadPool getInstance() {
        return LazyHolder.sfInstance;
    }
    
    /**
     * Thread Pool에 Thread 작업을 적재한다.</br>
     * 
     * @return void
     * @throws Exception
     */    
    public void runTask(Runnable task) throws Exception {
      // After shutDown the task is silently ignored, not rejected.
      if (threadPool != null && !threadPool.isShutdown() && !threadPool.isTerminated() && !threadPool.isTerminating()) {
        threadPool.execute(task);
      }
    }
    
    public void clear() {
    	try {
    		// Only queued tasks are removed, and tasks already running continue.
    		threadPool.getQueue().clear();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * Thread Pool를 닫는다.</br> 
     * 
     * @return void
     */    
    public void shutDown() {
        if (threadPool == null) return;
        threadPool.shutdown();
    }

}
