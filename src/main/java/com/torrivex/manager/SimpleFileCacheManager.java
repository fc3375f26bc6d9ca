/*
 * Stores byte arrays as files in the app cache directory, one file per key. It also hands out
 * paths to a temporary photo file in two configurable directories. A holder class creates the
 * single instance. newInstance must run first, because it sets the context that every cache method
 * reads and it wipes the cache directory. get, put and delete all use the key as the file name
 * under that directory.
 */
package com.torrivex.manager;

import android.app.Application;
import android.content.Context;

import com.torrivex.log.KLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class SimpleFileCacheManager {
	private String tempPhotoDirectoryPath = "";
	private String photoDirectoryPath = "";
	private Context context;

	private static class LazyHolder {
		private static final SimpleFileCacheManager sfInstance = new SimpleFileCacheManager();
	}

	public static SimpleFileCacheManager newInstance(Application application) {
		// Each call resets the context and deletes the cached files again, so anything written
		// between two calls is lost.
		LazyHolder.sfInstance.context = application.getApplicationContext();
		LazyHolder.sfInstance.clearCacheDir();
		return LazyHolder.sfInstance;
	}
	
	public static SimpleFileCacheManager getInstance() {
		return LazyHolder.sfInstance;
	}
	
	public String getCachePath() {
        return context.getCacheDir() + File.separator;
    }
	
	public File getCacheFile() {
        return context.getCacheDir();
    }

	public void setTempPath(String path) {
		tempPhotoDirectoryPath = path;
	}

	public String getTempPath() {
		return tempPhotoDirectoryPath;
	}

	/**
	 * mkdir creates only the last directory level. The fixed file name means every caller gets the
	 * same file, created empty if absent, and the path is returned even when creation fails.
	 */
	public String getTempImagePath() {
		File photoDirectory = new File(tempPhotoDirectoryPath);
		if(!photoDirectory.exists()) {
			photoDirectory.mkdir();
		}
		final String imageFileName = "hi_there_temp.jpg";
		File photo = new File(photoDirectory + File.separator
				+ imageFileName);
		if(!photo.exists()) {
			try {
				photo.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return photo.getAbsolutePath();
	}

	public void setPhotoPath(String path) {
        photoDirectoryPath = path;
    }

	public String getPhotoPath() {
        return photoDirectoryPath;
    }

	/**
	 * Same steps as getTempImagePath, applied to photoDirectoryPath.
	 */
	public String getPhotoFile() {
		File photoDirectory = new File(photoDirectoryPath);
		if(!photoDirectory.exists()) {
			photoDirectory.mkdir();
		}
		final String imageFileName = "hi_there_temp.jpg";
		File photo = new File(photoDirectory + File.separator
				+ imageFileName);
		if(!photo.exists()) {
			try {
				photo.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return photo.getAbsolutePath();
	}

	private void clearCacheDir() {
		File dir = context.getCacheDir();
		// Only direct children are deleted; File.delete fails on a non-empty subdirectory, which
		// then stays.
		if(dir != null && dir.listFiles() != null) {
			File[] files = dir.listFiles();
			for(File file : files) {
				file.delete();
			}
		}
	}

	/**
	 * Returns -1 for null or empty data, -2 when the write fails, and 0 otherwise, including when
	 * there is no cache directory.
	 */
	public int put(String key, byte[] datas) {
		if (datas == null || datas.length <= 0) {
			return -1;
		}

		File cDir = context.getCacheDir();
		if (cDir == null) {
			return 0;
		}

		File fdFile = new File(cDir, key);
		// An existing file is compared by length only. A stored 100-byte file and 100 new bytes of
		// other content return 0 and keep the old content.
		if(fdFile.exists()) {
			long fileSize = fdFile.length();
			if(fileSize == datas.length) {
				return 0;
			}
		}

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(fdFile);
			fos.write(datas);
			fos.flush();
			KLog.e("write file : " + fdFile.getAbsolutePath() + ", datas size = " + datas.length);
		} catch (Exception ex) {
			KLog.e("fdFile = " + fdFile);
			KLog.e("Exception = " + ex.getMessage());
			// The partly written file is deleted so that a later get does not read truncated data.
			if (fdFile.exists()) {
				try {
					fdFile.delete();
				} catch (Exception ex2) {
				}
			}
			return -2;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException ex) {
				}
			}
		}
		return 0;
	}

	public void delete(String key) {
		File cDir = context.getCacheDir();
		File fdFile = new File(cDir, key);
		if (fdFile.exists()) {
			try {
				fdFile.delete();
			} catch (Exception ex) {
			}
		}
	}

	public byte[] get(String key) {
		File cDir = context.getCacheDir();
		File fdFile = new File(cDir, key);
		byte[] retArray = null;
		// Returns null for a missing file or a read error; on error the file is also deleted, so
		// the next put writes it fresh.
		if (!fdFile.exists()) {
			KLog.e(key + " file is not found");
		} else {
			FileInputStream is = null;
			ByteArrayOutputStream baos = null;
			try {
				is = new FileInputStream(fdFile);
				baos = new ByteArrayOutputStream(2048);
				// Each read takes up to 2048 bytes, and the output stream grows as needed for
				// larger files.
				byte[] bytes = new byte[2048];
				int bNum = 0;
				while ((bNum = is.read(bytes)) != -1) {
					baos.write(bytes, 0, bNum);
				}
				retArray = baos.toByteArray();
			} catch (Exception ex) {
				ex.printStackTrace();
				if (fdFile.exists()) {
					try {
						fdFile.delete();
					} catch (Exception ex1) {
					}
				}
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (Exception ex) {
					}
				}
				if (baos != null) {
					try {
						baos.close();
					} catch (Exception ex) {
					}
				}
			}
		}
		return retArray;
	}
}
