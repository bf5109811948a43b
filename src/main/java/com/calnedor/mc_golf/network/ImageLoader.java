/*
 * Returns decoded bitmaps for local image files and keeps them in an in-memory map of weak
 * references, so a bitmap is reused only while something else still holds it. A URL lookup maps to
 * a file in the image directory named by the URL's hash code and falls back to a bundled drawable.
 * A path lookup returns null when the file is missing. InitInstance must set the Context before
 * the fallback is needed.
 */
package com.calnedor.mc_golf.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calnedor.mc_golf.Constans;
import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.utils.ImageUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ImageLoader {
	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static ImageLoader loader = new ImageLoader();
	/**
	 * Weak values let the garbage collector reclaim bitmaps; a cleared entry stays in the map
	 * until the same key is loaded again.
	 */
	private Map<String, WeakReference<Bitmap>> imageCache;
	private ImageLoader() {
		imageCache = new HashMap<String, WeakReference<Bitmap>>();
	}
	
	private static Context mContext;
	public static void InitInstance(Context context) {
		mContext = context;
	}
	
	public static ImageLoader getInstance(){
		return loader;
	} 
	
	
	public Bitmap loadBitmapByUrl(String imgUrl) {
		// The file name is String.hashCode of the URL, so two URLs with equal hashes share one
		// file; this method only reads from disk and never downloads.
		String imgPath = Constans.DIR_IMAGE + imgUrl.hashCode();
		
		if(imageCache.containsKey(imgPath)) {
			WeakReference<Bitmap> bmpRef = imageCache.get(imgPath);
			// A reference cleared by the garbage collector falls through to reloading from disk.
			if (bmpRef.get() != null) {
				return bmpRef.get();
			}
		}
		
		File file = new File(imgPath);
		if(file.exists()) {
			Bitmap bmp = ImageUtils.getBitmap(imgPath);
			WeakReference<Bitmap> bmpRef = new WeakReference<Bitmap>(bmp);
			imageCache.put(imgPath, bmpRef);
			// The local bmp keeps the bitmap reachable, so the reference cannot be cleared before
			// this return.
			return bmpRef.get();
		}
		
		return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.face);
	}
	
	
	public Bitmap loadBitmapByPath(String imgPath) {
		
		if(imageCache.containsKey(imgPath)) {
			WeakReference<Bitmap> bmpRef = imageCache.get(imgPath);
			if (bmpRef.get() != null) {
				return bmpRef.get();
			}
		}
		
		File file = new File(imgPath);
		if(file.exists()) {
			Bitmap bmp = ImageUtils.getBitmap(imgPath);
			WeakReference<Bitmap> bmpRef = new WeakReference<Bitmap>(bmp);
			imageCache.put(imgPath, bmpRef);
			return bmpRef.get();
		}
		
		return null;
	}
	
	/**
	 * Counts only entries whose bitmap is still alive, so the result can be smaller than the map
	 * size.
	 */
	public int getSize() {
		int i = 0;
		Set<String> keys = imageCache.keySet();
		Iterator<String> iter = keys.iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			WeakReference<Bitmap> ref = imageCache.get(key);
			if(ref != null) {
				Bitmap bmp = ref.get();
				if(bmp != null) {
					i++;
				}
			}
		}
		return i;
	}
	
}
