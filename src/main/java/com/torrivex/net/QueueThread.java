/*
 * Downloads images for views in the background. Callers push a HashMap describing one request. A
 * single dispatcher thread, started by getInstance, pops requests and hands each to buildRun,
 * which runs the download on the shared ThreadPool or on a new thread depending on
 * m_bTempThreadPool. The worker fetches the bitmap with HttpConnection.getImgHttp, stores it in
 * the BitmapData as the main or sub drawable, and reports the result to the request's Handler.
 */
package com.torrivex.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.torrivex.net.pojo.BitmapData;

import java.util.HashMap;

/**
 * Image Download Queue Singleton
 * 
 */
public class QueueThread implements Runnable {
	// 최대 처리 수.
	public final static int QUEUEMAX = 5;
	private static QueueThread instance = null;
	private static Thread selfThread = null;
	/**
	 * Read once when the instance is created to fetch the pool, and again for every request in
	 * buildRun.
	 */
	public static boolean m_bTempThreadPool = true;

	public JobQueue queue = new JobQueue();
	private ThreadPool m_threadPool = null;

	private QueueThread() {
		}

	public static QueueThread getInstance() {
		if (instance == null) {
			synchronized (QueueThread.class) {
				instance = new QueueThread();
				if (m_bTempThreadPool)
					instance.m_threadPool = ThreadPool.getInstance();
			}
		}
		// Starts the dispatcher on first use and restarts it whenever it has terminated, so any
		// later getInstance call revives it.
		if (selfThread == null) {
			selfThread = new Thread(instance);
			selfThread.start();
		} else {
			Thread.State state = selfThread.getState();
			if (state == null || state == Thread.State.TERMINATED) {
				if (state != null)
					Log.i("Queue", "state = " + state.toString());
				selfThread = new Thread(instance);
				selfThread.start();
			}
		}
		return instance;
	}

	public void run() {
		try {
			while (Thread.currentThread().isInterrupted() == false) {
				if (queue != null) {
					try {
						// A request that fails to cast or dispatch is printed, and the loop goes
						// on to the next one.
						buildRun((HashMap<String, Object>) queue.pop());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Expects the keys context, targetView, url, width, height, data, isSub and handler. width,
	 * height and isSub are unboxed, so they must be present, while a missing handler only means no
	 * message is sent.
	 */
	private Runnable makeRunnable(final HashMap<String, Object> args) {
		return new Runnable() {
			public void run() {
				Context context = (Context) args.get("context");
				View targetView = (View) args.get("targetView");
				String url = (String) args.get("url");
				int width = (Integer) args.get("width");
				int height = (Integer) args.get("height");
				BitmapData data = (BitmapData) args.get("data");
				boolean isSub = (Boolean) args.get("isSub");
				Handler finishHandler = (Handler) args.get("handler");
				Bitmap bitmap = HttpConnection.getImgHttp(context, url, width,
						height, true);
				if (bitmap != null) {
					if (!isSub) {
						data.setDrawable(new BitmapDrawable(context
								.getResources(), bitmap));
						data.setImageStatus(BitmapData.STATUS_COMPLETE);
					} else {
						data.setDrawableSub(new BitmapDrawable(context
								.getResources(), bitmap));
						data.setImageStatusSub(BitmapData.STATUS_COMPLETE);
					}
					if (finishHandler != null) {
						Message m = new Message();
						// what is HTTP_IMGTYPE_IMGVIEW for a main image and HTTP_IMGTYPE_ROUND for
						// a sub image, and obj is {targetView, url} so the receiver can match the
						// result to its view.
						m = Message.obtain(finishHandler,
								!isSub ? BitmapData.HTTP_IMGTYPE_IMGVIEW : BitmapData.HTTP_IMGTYPE_ROUND, new Object[] {
										targetView, url });
						finishHandler.sendMessage(m);
						m = null;
					}
				} else {
					if (finishHandler != null) {
						Message m = new Message();
						// A null bitmap leaves the BitmapData status unchanged and sends
						// HTTP_IMGTYPE_ERR with the same {targetView, url} payload.
						m = Message.obtain(finishHandler, BitmapData.HTTP_IMGTYPE_ERR, new Object[] {
								targetView, url });
						finishHandler.sendMessage(m);
						m = null;
					}
				}
			}
		};
	}
	
	/**
	 * Synchronized, so requests are handed off one at a time, while the download itself runs
	 * outside this lock.
	 */
	private synchronized void buildRun(final HashMap<String, Object> args) throws Exception {
		if(args==null) return;
		if (m_bTempThreadPool) {
			m_threadPool.runTask(makeRunnable(args));
		} else {
			// ThreadPool X
			Thread thread = new Thread(new Runnable() {
				public void run() {
					Context context = (Context) args.get("context");
					View targetView = (View) args.get("targetView");
					String url = (String) args.get("url");
					int width = (Integer) args.get("width");
					int height = (Integer) args.get("height");
					BitmapData data = (BitmapData) args.get("data");
					boolean isSub = (Boolean) args.get("isSub");
					Handler finishHandler = (Handler) args.get("handler");
					Bitmap bitmap = HttpConnection.getImgHttp(context, url,
							width, height, true);
					if (bitmap != null) {
						if (!isSub) {
							data.setDrawable(new BitmapDrawable(context
									.getResources(), bitmap));
							data.setImageStatus(BitmapData.STATUS_COMPLETE);
						} else {
							data.setDrawableSub(new BitmapDrawable(context
									.getResources(), bitmap));
							data.setImageStatusSub(BitmapData.STATUS_COMPLETE);
						}
						if (finishHandler != null)

							finishHandler.sendMessage(Message.obtain(
									finishHandler, !isSub ? BitmapData.HTTP_IMGTYPE_IMGVIEW : BitmapData.HTTP_IMGTYPE_ROUND,
									new Object[] { targetView, url }));

					} else {
						if (finishHandler != null)

							finishHandler.sendMessage(Message.obtain(
									finishHandler, BitmapData.HTTP_IMGTYPE_ERR, new Object[] {
											targetView, url }));
					}
				}
			});
			thread.start();
		}
	}

	public void push(HashMap<String, Object> run) {
		if (run != null && queue != null)
			queue.put(run);
	}

	public void stop() {
		if (queue != null) {
			queue.clear();
			// A new queue is installed after clearing, so later pushes go to it.
			queue = new JobQueue();
		}
		try {
			if (selfThread != null)
				selfThread.interrupt();
		} catch (Exception ex) {
		}
	}
}
