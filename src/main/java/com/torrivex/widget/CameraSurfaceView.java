/*
 * Shows a live camera preview on this surface and records a short burst of preview frames from it.
 * The surface callbacks drive the camera's life: surfaceCreated opens it and surfaceDestroyed
 * releases it, so openCamera has effect only while the surface exists. changeCamera releases the
 * camera and reopens it with the other facing. collectBitmap installs a preview callback that
 * copies one NV21 frame per FRAME_DELAY into mFrames. At FRAME_COUNT frames it removes itself and
 * hands a copy of the frames to writeFrames, which encodes JPEG files on a new thread and reports
 * them to the listener from that thread.
 */
package com.torrivex.widget;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.torrivex.log.KLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Camera preview that records a burst of frames for a GIF. collectBitmap() takes one preview
 * frame every getFrameDelay() milliseconds until getAllFrameCount() frames are taken, writes them
 * as JPEG files and hands the files to the listener with the rotation that makes them upright.
 */
@SuppressWarnings("deprecation")
public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * Frames per burst. The first frame is taken at once and each later one at least 200 ms after
	 * the one before, so 15 frames span at least 14 × 200 = 2800 ms of preview.
	 */
	private static final int FRAME_COUNT = 15;
	private static final int FRAME_DELAY = 200;

	/**
	 * onBitmapCollectProgress follows each accepted frame. onBitmapCollectDone comes once the last
	 * frame is taken, before any file is written. onBitmapLoadDone comes from the writer thread
	 * with only the files that were written, so a failed write leaves fewer than FRAME_COUNT
	 * files.
	 */
	public interface OnBitmapLoadDone {
		void onBitmapLoadDone(CopyOnWriteArrayList<File> bitmaps, int rotation, boolean isFront);
		void onBitmapCollectDone();
		void onBitmapCollectProgress();
	}

	/**
	 * Null whenever no camera is open; openCamera, collectBitmap and releaseCamera all use that as
	 * their guard.
	 */
	private Camera mCamera;
	private int mCameraId = 0;
	/**
	 * Set only by the surface callbacks; openCamera does nothing while it is false, because the
	 * preview needs the holder's surface.
	 */
	private boolean mSurfaceReady = false;
	/**
	 * Upper bounds for choosePreviewSize; zero lifts the limit on that side.
	 */
	private int mPreviewWidth = 0;
	private int mPreviewHeight = 0;
	private OnBitmapLoadDone mListener;

	/**
	 * True from collectBitmap until the last frame or releaseCamera; the callback checks it, so
	 * frames that arrive after either point are ignored.
	 */
	private boolean mCollecting = false;
	/**
	 * Zero so the first frame always passes the delay check, because now minus 0 is far above
	 * FRAME_DELAY.
	 */
	private long mLastFrameTime = 0;
	private final List<byte[]> mFrames = new ArrayList<byte[]>();

	public CameraSurfaceView(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	public CameraSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public void setListener(OnBitmapLoadDone listener) {
		mListener = listener;
	}

	public void setPreviewWidth(int width) {
		mPreviewWidth = width;
	}

	public void setPreviewHeight(int height) {
		mPreviewHeight = height;
	}

	public int getAllFrameCount() {
		return FRAME_COUNT;
	}

	public int getFrameDelay() {
		return FRAME_DELAY;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mSurfaceReady = true;
		openCamera();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mSurfaceReady = false;
		releaseCamera();
	}

	private boolean isFront() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(mCameraId, info);
		return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
	}

	private int getSensorRotation() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(mCameraId, info);
		return info.orientation;
	}

	/**
	 * Opens the current camera and starts the preview once the surface is there.
	 */
	public void openCamera() {
		if (mCamera != null || !mSurfaceReady) {
			return;
		}
		try {
			mCamera = Camera.open(mCameraId);
			Camera.Parameters params = mCamera.getParameters();
			Camera.Size size = choosePreviewSize(params.getSupportedPreviewSizes());
			if (size != null) {
				params.setPreviewSize(size.width, size.height);
			}
			params.setPreviewFormat(ImageFormat.NV21);
			mCamera.setParameters(params);
			// The screen is portrait; the preview turns by the sensor orientation (front cameras
			// are mirrored, so their turn is the other way).
			int rotation = getSensorRotation();
			// Example: a back sensor at 90 gives 90; a front sensor at 270 gives (360 - 270) % 360
			// = 90; a front sensor at 0 gives 360 % 360 = 0.
			mCamera.setDisplayOrientation(isFront() ? (360 - rotation) % 360 : rotation);
			mCamera.setPreviewDisplay(getHolder());
			mCamera.startPreview();
		} catch (Exception e) {
			KLog.e("openCamera: " + e.getMessage());
			releaseCamera();
		}
	}

	/**
	 * The largest preview size that fits the screen (sensor sizes are landscape).
	 */
	private Camera.Size choosePreviewSize(List<Camera.Size> sizes) {
		// Example: bounds 1080 × 1920 give maxW 1920 and maxH 1080. From 2560×1440, 1920×1080 and
		// 1280×720, the first is skipped and 1920×1080 wins by area. Ties keep the earlier size.
		// If no size fits, the first listed size is used.
		if (sizes == null) {
			return null;
		}
		int maxW = Math.max(mPreviewWidth, mPreviewHeight);
		int maxH = Math.min(mPreviewWidth, mPreviewHeight);
		Camera.Size best = null;
		for (Camera.Size size : sizes) {
			if ((maxW > 0 && size.width > maxW) || (maxH > 0 && size.height > maxH)) {
				continue;
			}
			if (best == null || size.width * size.height > best.width * best.height) {
				best = size;
			}
		}
		return best != null ? best : sizes.get(0);
	}

	public void releaseCamera() {
		mCollecting = false;
		if (mCamera != null) {
			// The callback is removed before stopPreview and release, so no frame reaches the
			// collector afterwards.
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	/**
	 * Switches between the back and the front camera.
	 */
	public void changeCamera() {
		if (Camera.getNumberOfCameras() < 2) {
			return;
		}
		// If no camera has the opposite facing, mCameraId stays the same and the same camera is
		// reopened.
		int facing = isFront() ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
		releaseCamera();
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (info.facing == facing) {
				mCameraId = i;
				break;
			}
		}
		openCamera();
	}

	/**
	 * Starts taking frames from the preview.
	 */
	public void collectBitmap() {
		// A burst already in progress is not restarted.
		if (mCamera == null || mCollecting) {
			return;
		}
		mFrames.clear();
		mLastFrameTime = 0;
		mCollecting = true;
		// Read once here, so every frame is encoded with the dimensions its NV21 buffer was made
		// with.
		final Camera.Size size = mCamera.getParameters().getPreviewSize();
		mCamera.setPreviewCallback(new Camera.PreviewCallback() {
			@Override
			public void onPreviewFrame(byte[] data, Camera camera) {
				long now = System.currentTimeMillis();
				if (!mCollecting || data == null || now - mLastFrameTime < FRAME_DELAY) {
					return;
				}
				mLastFrameTime = now;
				mFrames.add(data.clone());
				if (mListener != null) {
					mListener.onBitmapCollectProgress();
				}
				if (mFrames.size() >= FRAME_COUNT) {
					mCollecting = false;
					camera.setPreviewCallback(null);
					if (mListener != null) {
						mListener.onBitmapCollectDone();
					}
					// The list is copied so that clearing mFrames on the next line cannot empty
					// what the writer thread reads.
					writeFrames(new ArrayList<byte[]>(mFrames), size.width, size.height, getSensorRotation(), isFront());
					mFrames.clear();
				}
			}
		});
	}

	private void writeFrames(final List<byte[]> frames, final int width, final int height, final int rotation, final boolean isFront) {
		final File dir = new File(getContext().getCacheDir(), "gif_frames");
		dir.mkdirs();
		new Thread(new Runnable() {
			@Override
			public void run() {
				CopyOnWriteArrayList<File> files = new CopyOnWriteArrayList<File>();
				// The nanoTime prefix keeps the file names of separate bursts apart in the shared
				// cache folder.
				long prefix = System.nanoTime();
				for (int i = 0; i < frames.size(); i++) {
					File file = new File(dir, prefix + "_" + i + ".jpg");
					try (FileOutputStream out = new FileOutputStream(file)) {
						YuvImage image = new YuvImage(frames.get(i), ImageFormat.NV21, width, height, null);
						// The pixels are not turned; the rotation goes to the listener instead.
						image.compressToJpeg(new Rect(0, 0, width, height), 90, out);
						files.add(file);
					} catch (IOException e) {
						KLog.e("writeFrames: " + e.getMessage());
					}
				}
				if (mListener != null) {
					mListener.onBitmapLoadDone(files, rotation, isFront);
				}
			}
		}).start();
	}
}
