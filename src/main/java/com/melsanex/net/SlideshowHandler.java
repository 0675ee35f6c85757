/*
 * Keeps a slideshow directory under app storage and a list of image files downloaded into it,
 * handing them out in a loop. createResponse gives each download a target path from a digest of
 * the name, and its response adds that path to the list only on success. init must run before
 * destroy, because destroy dereferences the directory and then resets all state.
 */
package com.melsanex.net;

import com.melsanex.Epoc;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.epocutil.epoccrypto.CryptoUtils;
import com.melsanex.net.engine.AbstractNetworkService;
import com.melsanex.net.engine.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SlideshowHandler {

	private int currIdx = 0;
	
	private File slideshowPath = null;
	
	private final List<String> images = new ArrayList<String>();
	
	private String path = Epoc.getInstance().getStorageHandler().getStoragePath() + "slideshow";
	
	private void createImagedir() {
		slideshowPath = new File(path);
		if(!slideshowPath.exists()) {
			slideshowPath.mkdirs();
		}
	}
	
	private void clearImageDir() {
		// Files go first because a directory must be empty before delete can remove it.
		File[] fs = slideshowPath.listFiles();
		if(fs!=null)
			for(File f : fs) {
				f.delete();
			}
		slideshowPath.delete();
		slideshowPath = null;
		images.clear();
		currIdx = 0;
	}
	
	public String getNextImage() {
		
		if(images.size() == 0)
			return null;
		
		String toRet = images.get(currIdx);
		int size = images.size();
		
		// Wraps to the start: with three images and currIdx 2, image 2 is returned and currIdx
		// becomes 0.
		currIdx = (currIdx +1) % size;
		
		return toRet;
	}
	
	public void init() {
		createImagedir();
	}
	
	public void destroy() {
		clearImageDir();
	}
	
	public class SlideshowImageDLResponse extends Response {

		private String target;
		
		public SlideshowImageDLResponse(AbstractNetworkService service, String target) {
			super(service);
			this.target = target;
		}
		
		@Override
		public void handleResponse(byte[] data, long timeToRead, int branch, String postBranch) {
			EPOCLogger.i(this, "Got Slideshow Immage url " + target);
			images.add(target);
		}
		
		public String getTarget() {
			return target;
		}
	}
	
	public SlideshowImageDLResponse createResponse(AbstractNetworkService service, String name) {
		String targetFileName = path + "/" + CryptoUtils.digest(new byte[][] { name.getBytes() });
		SlideshowImageDLResponse toRet = new SlideshowImageDLResponse(service, targetFileName);
		return toRet;
	}
}
