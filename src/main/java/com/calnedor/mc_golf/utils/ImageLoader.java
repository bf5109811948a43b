/*
 * A process-wide bitmap cache keyed by file path. A lookup first checks an in-memory map of weak
 * references, then decodes the file from disk and caches the result. Weak references let the
 * garbage collector reclaim a cached bitmap once nothing else holds it, so a hit only happens
 * while some caller still uses that bitmap. No file is downloaded here; a missing file gives null.
 */
package com.calnedor.mc_golf.utils;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ImageLoader {
	private static ImageLoader loader = new ImageLoader();
	
	/**
	 * An entry whose bitmap was collected stays in the map until the same path is loaded again and
	 * its entry is replaced.
	 */
	private Map<String,WeakReference<Bitmap>> imageCache = new HashMap<String, WeakReference<Bitmap>>();
	
	private ImageLoader(){}
	
	public static ImageLoader getInstance(){
		return loader;
	}
	
	public Bitmap loadBitmapByUrl(String url){
		// The file name is the URL's hashCode; for example, a URL hashing to -12345 maps to
		// DIR_IMAGE + "-12345".
		String path = Constans.DIR_IMAGE + url.hashCode();
		WeakReference<Bitmap> softReference;
		Bitmap bmp = null; 
		//查找图片缓存实例
		if(imageCache.containsKey(path)){
			softReference = imageCache.get(path);
			bmp = softReference.get();
			if(bmp!=null){
				return bmp;
			}
		}
		File file = new File(path);
		// 如果文件存在（下载过了）
		if (file.exists()) {
			// 从本地得到图片
			bmp = ImageUtils.getBitmap(path);
			// 保存到弱引用中
			softReference = new WeakReference<Bitmap>(bmp);
			// 存入缓存中
			imageCache.put(path, softReference);
			bmp = softReference.get();
			return bmp;
		} else {
			// A missing file only logs the count of live cached bitmaps and then returns null.
			if(Constans.DEBUG){
				Log.i("图片缓存", getSize() + "");
			}
		}
		
		return bmp;
	}
	
	public Bitmap loadBitmapByPath(String path){
		WeakReference<Bitmap> softReference;
		Bitmap bmp; 
		//查找图片缓存实例
		if(imageCache.containsKey(path)){
			softReference = imageCache.get(path);
			bmp = softReference.get();
			if(bmp!=null){
				return bmp;
			}
		}
		File file = new File(path);
		// 如果文件存在（下载过了）
		if (file.exists()) {
			// 从本地得到图片
			bmp = ImageUtils.getBitmap(path);
			// 保存到弱引用中
			softReference = new WeakReference<Bitmap>(bmp);
			// 存入缓存中
			imageCache.put(path, softReference);
			bmp = softReference.get();
			return bmp;
		}
		
		return null;
	}
	
	/**
	 * Counts entries whose bitmap is still reachable, which can be fewer than the map's size.
	 */
	public int getSize(){
		//统计缓存中仍有效的图片数量
		int size = 0;
		// 得到完整key
		Set<String> sets = imageCache.keySet();
		Iterator<String> iterator1 = sets.iterator();
		while (iterator1.hasNext()) {
			// 按key取出弱引用
			WeakReference<Bitmap> reference = imageCache.get(iterator1.next());
			if(reference!=null){
				// 从弱引用中得到图片
				Bitmap bmp = reference.get();
				if (bmp!=null) {
					size++;
				}
			}
		}
		return size;
	}
	
}
