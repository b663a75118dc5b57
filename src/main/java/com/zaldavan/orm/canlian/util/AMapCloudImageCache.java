/*
 * Keeps decoded bitmaps in memory, keyed by URL, for Volley's ImageLoader, evicting the least
 * recently used ones once the size limit is passed.
 */
package com.zaldavan.orm.canlian.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class AMapCloudImageCache implements ImageLoader.ImageCache{

	/**
	 * sizeOf counts each bitmap in KiB, so the limit is 5*1024 KiB = 5 MiB of bitmaps.
	 */
	final LruCache<String, Bitmap> mImageCache = new LruCache<String, Bitmap>(5*1024 ){
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			// Integer division counts a bitmap under 1024 bytes as 0 toward the limit.
			return bitmap.getByteCount() / 1024;
		}
	};


	@Override
    public Bitmap getBitmap(String url) {
		
		// A null or empty URL is always a cache miss.
		return url==null||url.equals("")?null:mImageCache.get(url);
	}

	@Override
    public void putBitmap(String url, Bitmap bitmap) {
		if(url==null||bitmap==null){
			return;
		}

		// Only the first bitmap stored for a URL is kept, and later puts for that URL are ignored.
		Bitmap tempBitmap = getBitmap(url);
		if (tempBitmap==null) {
			mImageCache.put(url, bitmap);
		}
	}

}
