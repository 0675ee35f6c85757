package com.melsanex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melsanex.epocutil.EPOCFileUtils;
import com.melsanex.epocutil.EPOCLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stores images as files named by id in one directory and, once the total size passes maxSize
 * bytes, deletes files oldest by modification time first.
 */
public class ImageCache {
	//The actual cache home
	private File mTargetDir           = null;
	//1mb
	public static final int DEFAULT_MAX_CACHE_SIZE = 1048576;
	//the max size of the cache
	private int maxSize            = DEFAULT_MAX_CACHE_SIZE;
	/**
	 * @param targetDir
	 */
	public ImageCache(Context ctx,File targetDir) {
		// Unlike the String constructor, this one neither checks nor creates the directory.
		super();
		this.mTargetDir = targetDir;
	}
	
	/**
	 * Creates the directory if it is missing; throws if the path is an existing file or cannot be
	 * created.
	 */
	public ImageCache(Context ctx,String targetDirName) {
		super();
		mTargetDir = new File(targetDirName);
		
		if (mTargetDir.exists()) {
			if (!mTargetDir.isDirectory()) {
				throw new IllegalArgumentException("Home dir must be...a dir!");
			}
		} else {
			if (!mTargetDir.mkdirs()) {
				throw new RuntimeException("Unable to create dir " + mTargetDir);
			}
		}
		EPOCLogger.i(this, "Image Cache created in folder["+targetDirName+"]");
	}
	

	public ImageCache(Context ctx,String targetDirName, int maxSize) {
		this(ctx, targetDirName);
		// maxSize is in bytes, the same unit as the measured directory size.
		this.maxSize = maxSize;
	}
	
	/**
	 * 
	 * @param id The id of the image a xxx.png
	 * @return a Bitmap the saved image,null if it could not be saved
	 */
	public Bitmap saveImage(String id, byte[] data) {
		File toSave = new File(mTargetDir, id);
		// The old file is removed first because createNewFile returns false when the file already
		// exists.
		if (toSave.exists()) {
			toSave.delete();
		}
		
		try {
			if (toSave.createNewFile()) {
				FileOutputStream fos = new FileOutputStream(toSave);
				try {
					fos.write(data);
				} finally {
					fos.close();
				}
			} else {
				throw new RuntimeException("Unable to create new file with name: " + id);
			}
			// Trimming runs after the write so the new file counts. If that file alone exceeds
			// maxSize, it is deleted too and getImage returns null.
			trimToSize();
			return getImage(id);
		} catch (FileNotFoundException e) {
			EPOCLogger.e(this, "file not found: "+id, e);
		} catch (IOException e) {
			EPOCLogger.e(this, "unable to write on file: "+id, e);
		} catch (Exception e) {
			EPOCLogger.e(this, "exception: " + id, e);
		} 
		
		
		// The cache is trimmed on the failure path as well.
		trimToSize();
		return null;
	}
	
	/**
	 * Get the image, null if it's not present
	 * @param id the image id xxx.png
	 * @return a Bitmap
	 */
	public Bitmap getImage(String id) {
		File toSave = new File(mTargetDir, id);
		Bitmap b    = null;
		if (!toSave.exists()) {
			EPOCLogger.i(this,"image with id " + id + " is not present in cache");
		} else {
			try {
				FileInputStream fos = new FileInputStream(toSave);
				try {
					// decodeStream returns null when the bytes are not a decodable image.
					b = BitmapFactory.decodeStream(fos);
				} finally {
					fos.close();
				}
			} catch (FileNotFoundException e) {
				EPOCLogger.e(this, "file not found: "+id, e);
			} catch (IOException e) {
				EPOCLogger.e(this, "unable to close file: "+id, e);
			} 
		}
		
		return b;
	}
	
	/**
	 * Open the cache folder and check if 
	 * the current size grows beyond the max
	 * delete older files
	 */
	public void trimToSize() {
		long sizeOfCache = EPOCFileUtils.sizeOfDirectory(mTargetDir);
		EPOCLogger.v(this,"trimming cache size, current size is: "+sizeOfCache);
		// Each pass deletes one file and measures the directory again, until the size fits.
		while (sizeOfCache > maxSize) {
			File[] fs = mTargetDir.listFiles();
			
			// Stops when nothing is left to delete but the measured size is still above the limit.
			if (fs.length == 0) { //sanity check
				break;
			}
			
			File oldest = fs[0];
			for (File f : fs) {
				// On equal timestamps the entry listed first is kept as the oldest.
				if (f.lastModified() < oldest.lastModified()) {
					oldest = f;
				}
			}
			EPOCLogger.v(this,"deleting oldest file: "+oldest.getName());
			oldest.delete();		
			sizeOfCache = EPOCFileUtils.sizeOfDirectory(mTargetDir);
		}
		
		EPOCLogger.v(this,"cache trimmed, final size is: "+sizeOfCache);
	}
	
	
}
