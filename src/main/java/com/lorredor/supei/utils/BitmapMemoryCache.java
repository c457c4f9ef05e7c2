/*
 * Keeps decoded bitmaps in a size-bounded, least-recently-used list, estimating each bitmap at two
 * bytes per pixel. The keys and cache lists are parallel, and every method shares the running
 * total in currentCacheSize. The load methods first read only the image bounds, choose a
 * subsampling factor, evict entries from index 0 until the estimate fits, then decode and append.
 * getBitmap moves a hit to the end, so index 0 holds the entry least recently added or read and is
 * evicted first.
 */
package com.lorredor.supei.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;

import java.util.ArrayList;

public class BitmapMemoryCache {
	
	 private static final String TAG = "BitmapMemoryCache";
	 /**
	  * The only constructor overwrites these defaults. The load methods subsample any source image
	  * wider or taller than these bounds.
	  */
	 private int maxBitmapWidth = 1024;
	 private int maxBitmapHeight = 800;
	 private int currentCacheSize = 0;
	 /**
	  * Budget in estimated bytes (width*height*2), checked against currentCacheSize before each
	  * insertion.
	  */
	 private int maxCacheSize = 2211840;
	 /**
	  * keys.get(i) names cache.get(i), and both lists are changed together at the same index.
	  * Duplicate keys are not checked, so adding a key twice keeps two entries, and indexOf finds
	  * the older one.
	  */
	 private ArrayList<String> keys = new ArrayList<String>();
	 private ArrayList<Bitmap> cache = new ArrayList<Bitmap>();
	 
	 
	 public BitmapMemoryCache(int maxBitmapWidth,int maxBitmapHeight,int maxCacheSize) {
		 this.maxBitmapHeight = maxBitmapHeight;
		 this.maxBitmapWidth = maxBitmapWidth;
		 // Raises the budget to at least one full-size bitmap. With 1024x800 the floor is
		 // 1024*800*2 = 1,638,400, so a requested 1,000,000 becomes 1,638,400.
		 int memorySize = this.maxBitmapWidth*this.maxBitmapHeight*2;
		 if (maxCacheSize < memorySize) this.maxCacheSize = memorySize;
		 else this.maxCacheSize = maxCacheSize;
	 }
	 
	 /**
	  * Drops every entry and resets the byte count. The bitmaps are only unreferenced here and are
	  * not recycled.
	  */
	 public void clearStack() {
		 keys.clear();
		 cache.clear();
		 currentCacheSize = 0;
	 }
	 
	 public void remove(String key) {
		 // Unknown keys are ignored.
		 if (keys.contains(key) == false) return;
		 int location = keys.indexOf(key);
		 Bitmap removedBitmap = cache.get(location);
		 keys.remove(location);
		 cache.remove(location);
		 // A null entry is removed without changing the byte count.
		 if (removedBitmap != null) {
			 currentCacheSize -= removedBitmap.getWidth()*removedBitmap.getHeight()*2;
		 }
	 }
	 
	 public boolean put(String key,Bitmap bitmap) {
		 int memorySize = bitmap.getWidth()*bitmap.getHeight()*2;
		 // A bitmap whose estimate is as large as the whole budget is refused with false, and
		 // nothing is evicted in that case.
		 if (memorySize >= maxCacheSize) return false;
		// Evicts from the front until the free space covers the new estimate. A null entry is
		// removed and then stops eviction, after which the bitmap is added even if the budget is
		// exceeded.
		while(maxCacheSize - currentCacheSize < memorySize) {
			Bitmap abortBitmap = cache.get(0);
			keys.remove(0);
			cache.remove(0);
			if (abortBitmap != null)  {
				int abortMemorySize = abortBitmap.getWidth()*abortBitmap.getHeight()*2;
				currentCacheSize -= abortMemorySize;
			} else {
				break;
			}
		}
		keys.add(key);
		cache.add(bitmap);
		currentCacheSize += memorySize;
		return true;
	 }
	 
	 public boolean contains(String key) {
		 // Checks presence without refreshing the entry's position.
		 return (keys.contains(key));
	 }
	
	 public Bitmap getBitmap(String key) {
		 // A miss returns null and leaves the order unchanged.
		 if (keys.contains(key) == false) return null;
		 int index = keys.indexOf(key);
		 Bitmap result = cache.get(index);
		 // Moving the hit to the end marks it most recently used, so it is evicted last.
		 keys.remove(index);
		 cache.remove(index);
		 keys.add(key);
		 cache.add(result);
		 return result;
	 }
	 
	 //Load bitmap safely by downsampling if needed.
	 public Bitmap loadBitmap(String key, String path) {
		 BitmapFactory.Options options = new BitmapFactory.Options();
		 // With inJustDecodeBounds set, the first decode only fills outWidth and outHeight; no
		 // pixels are allocated.
		 options.inJustDecodeBounds = true;
		 // RGB_565 uses two bytes per pixel, which matches the *2 in every size estimate.
		 options.inPreferredConfig = Bitmap.Config.RGB_565;
		 options.inDither = true;
		 BitmapFactory.decodeFile(path, options);
		 double oldWidth = options.outWidth;
		 double oldHeight = options.outHeight;
		 double abortWidth = (float)options.outWidth/this.maxBitmapWidth;
		 double abortHeight = (float)options.outHeight/this.maxBitmapHeight;
		 if(oldWidth > this.maxBitmapWidth || oldHeight > this.maxBitmapHeight) {
			 // Takes the larger ratio so that both sides end up within bounds. For example,
			 // 3000x2000 against 1024x800 gives ratios of 2.93 and 2.5, and ceil(2.93) = 3 is
			 // passed through Utils.pow2 to set inSampleSize.
			 double abort = (abortWidth > abortHeight)?abortWidth:abortHeight;
			 options.inSampleSize = Utils.pow2((int)Math.ceil(abort));
			 // This pass still reads bounds only, so outWidth and outHeight now report the
			 // subsampled size used for the memory estimate.
			 BitmapFactory.decodeFile(path, options);
		 }
		 int memorySize = options.outHeight*options.outWidth*2;
		 // Evicts before decoding so the new estimate fits. Entries evicted here stay evicted even
		 // if the decode below returns null.
		 while(maxCacheSize - currentCacheSize < memorySize) {
			 Bitmap abortBitmap = cache.get(0);
			 if (abortBitmap == null) break;
			 keys.remove(0);
			 cache.remove(0);
			 int abortMemorySize = abortBitmap.getWidth()*abortBitmap.getHeight()*2;
			 currentCacheSize -= abortMemorySize;
		 }
		 // Pixels are decoded only now, using the same inSampleSize.
		 options.inJustDecodeBounds = false;
		 Bitmap result = BitmapFactory.decodeFile(path, options);
		 if (result == null) return null;
		 keys.add(key);
		 cache.add(result);
		 currentCacheSize += memorySize;
		 return result;
	 }
	
	 public Bitmap loadBitmapFromFile(String key, String path, boolean needPow) {
		 BitmapFactory.Options options = new BitmapFactory.Options();
		 options.inJustDecodeBounds = true;
		 options.inPreferredConfig = Bitmap.Config.RGB_565;
		 options.inDither = true;
		 Bitmap result  = null;
		 // Without needPow this follows the same path as loadBitmap. With needPow, each source
		 // dimension goes through Utils.pow2, and the fixed-size overload does the decoding,
		 // scaling and caching.
		 if (!needPow) {
			 BitmapFactory.decodeFile(path, options);
			 double oldWidth = options.outWidth;
			 double oldHeight = options.outHeight;
			 double abortWidth = (float)options.outWidth/this.maxBitmapWidth;
			 double abortHeight = (float)options.outHeight/this.maxBitmapHeight;
			 if(oldWidth > this.maxBitmapWidth || oldHeight > this.maxBitmapHeight) {
				 double abort = (abortWidth > abortHeight)?abortWidth:abortHeight;
				 options.inSampleSize = Utils.pow2((int)Math.ceil(abort));
				 BitmapFactory.decodeFile(path, options);
			 }
			 int memorySize = options.outHeight*options.outWidth*2;
			 while(maxCacheSize - currentCacheSize < memorySize) {
				 Bitmap abortBitmap = cache.get(0);
				 if (abortBitmap == null) break;
				 keys.remove(0);
				 cache.remove(0);
				 int abortMemorySize = abortBitmap.getWidth()*abortBitmap.getHeight()*2;
				 currentCacheSize -= abortMemorySize;
			 }
			 options.inJustDecodeBounds = false;
			 result = BitmapFactory.decodeFile(path, options);
			 if (result == null) return null;
			 keys.add(key);
			 cache.add(result);
			 currentCacheSize += memorySize;
		 } else {
			 BitmapFactory.decodeFile(path, options);
			 int newWidth = Utils.pow2(options.outWidth); 
			 int newHeight = Utils.pow2(options.outHeight);
			 result = loadBitmapFromFile(key, path, newWidth, newHeight);
			 
		 }
		 return result;
	 }
	 
	 public Bitmap loadBitmapFromResource(String key, int id, Resources res) {
		 BitmapFactory.Options options = new BitmapFactory.Options();
		 options.inJustDecodeBounds = true;
		 options.inPreferredConfig = Bitmap.Config.RGB_565;
		 options.inDither = true;
		 BitmapFactory.decodeResource(res,id, options);
		 int newWidth = Utils.pow2(options.outWidth);
		 int newHeight = Utils.pow2(options.outHeight);
		 double oldWidth = options.outWidth;
		 double oldHeight = options.outHeight;
		 double abortWidth = (float)options.outWidth/this.maxBitmapWidth;
		 double abortHeight = (float)options.outHeight/this.maxBitmapHeight;
		 if(oldWidth > this.maxBitmapWidth || oldHeight > this.maxBitmapHeight) {
			 double abort = (abortWidth > abortHeight)?abortWidth:abortHeight;
			 options.inSampleSize = Utils.pow2((int)Math.ceil(abort));
			 BitmapFactory.decodeResource(res,id, options);
		 }
		 int memorySize = options.outHeight*options.outWidth*2;
		 while(maxCacheSize - currentCacheSize < memorySize) {
			 Bitmap abortBitmap = cache.get(0);
			 if (abortBitmap == null) break;
			 keys.remove(0);
			 cache.remove(0);
			 int abortMemorySize = abortBitmap.getWidth()*abortBitmap.getHeight()*2;
			 currentCacheSize -= abortMemorySize;
			 // Resets the counter to zero once the list is empty, so estimate mismatches cannot
			 // leave a stale byte count behind.
			 if (cache.size() == 0)  currentCacheSize = 0;
		 }
		 options.inJustDecodeBounds = false;
		 Bitmap result = BitmapFactory.decodeResource(res,id, options);
		 if (result == null) return null;
		 keys.add(key);
		 cache.add(result);
		 currentCacheSize += memorySize;
		 return result;
	 }
	 
	 
	 public Bitmap loadBitmapFromFile(String key,String path,int width, int height) {
		 int memorySize = width*height*2;
		 // Halves both target sides until the estimate fits the budget. For example, 2048x2048
		 // needs 8,388,608 bytes; against a 2,211,840 budget it becomes 1024x1024, which needs
		 // 2,097,152.
		 while(memorySize > maxCacheSize) {
			 width = width/2;
			 height = height/2;
			 memorySize = width*height*2;
		 }
		 LogUtility.LOGI(TAG,"test --------------1");
		 BitmapFactory.Options options = new BitmapFactory.Options();
		 options.inJustDecodeBounds = true;
		 options.inPreferredConfig = Bitmap.Config.RGB_565;
		 BitmapFactory.decodeFile(path, options); 
         // Subsamples only when neither source dimension already equals its target, using the
         // larger ratio. For example, 4000x3000 aimed at 1024x1024 gives ratios of 3.9 and 2.9,
         // and ceil gives 4.
         if (options.outWidth != width && options.outHeight != height) {
    		 double abortWidth = (float)options.outWidth/width;
    		 double abortHeight = (float)options.outHeight/height;
    		 double abort = (abortWidth > abortHeight)?abortWidth:abortHeight;
    		 options.inSampleSize = Utils.pow2((int)Math.ceil(abort));
    		 BitmapFactory.decodeFile(path, options);
         }
         while(maxCacheSize - currentCacheSize < memorySize) {
        	 LogUtility.LOGI(TAG,"memorySizse is " + memorySize + "."+"currentCacheSize is "+ currentCacheSize);
        	 // Here the front entry is removed before the null check, so a null entry is dropped
        	 // and then eviction stops.
        	 Bitmap abortBitmap = cache.get(0);
			 keys.remove(0);
			 cache.remove(0);
			 if (abortBitmap == null) break;
			 int abortMemorySize = abortBitmap.getWidth()*abortBitmap.getHeight()*2;
			 currentCacheSize -= abortMemorySize;
			 if (cache.size() == 0)  currentCacheSize = 0;
         }
         options.inJustDecodeBounds = false;  
         Bitmap result = BitmapFactory.decodeFile(path, options);
         
         if (result == null) return null;
         // The cached result is a new ARGB_4444 bitmap of exactly width x height, also two bytes
         // per pixel, so memorySize matches it. The decoded source is stretched into it
         // independently on each axis and is not itself cached.
         Bitmap output = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_4444);
         Canvas canvas = new Canvas(output);
         Matrix matrix = new Matrix();
         float scaleWidth = (float)width/result.getWidth();
         float scaleHeight = (float)height/result.getHeight();
         matrix.postScale(scaleWidth,scaleHeight);
         final Paint paint = new Paint();
       	 paint.setAntiAlias(true);
         paint.setDither(true);
         
         canvas.drawBitmap(result, matrix, paint);
         
         keys.add(key);
		 cache.add(output);
		 currentCacheSize += memorySize;
		 LogUtility.LOGI(TAG,"AFTER CREATE:"+"the max cache size is " + maxCacheSize + ", the current cache size is " + currentCacheSize);
		 return output;
	 }
	 
	 
	 public Bitmap loadBitmapFromFile(String key,String path,int width, int height,boolean circle) {
		 BitmapFactory.Options options = new BitmapFactory.Options();
		 options.inJustDecodeBounds = true;
		 options.inPreferredConfig = Bitmap.Config.RGB_565;
		 options.inDither = true;
		 BitmapFactory.decodeFile(path, options);
		 double oldWidth = options.outWidth;
		 double oldHeight = options.outHeight;
		 double abortWidth = (float)options.outWidth/this.maxBitmapWidth;
		 double abortHeight = (float)options.outHeight/this.maxBitmapHeight;
		 if(oldWidth > this.maxBitmapWidth || oldHeight > this.maxBitmapHeight) {
			 double abort = (abortWidth > abortHeight)?abortWidth:abortHeight;
			 options.inSampleSize = Utils.pow2((int)Math.ceil(abort));
			 BitmapFactory.decodeFile(path, options);
		 }
		 int memorySize = options.outHeight*options.outWidth*2;
		 while(maxCacheSize - currentCacheSize < memorySize) {
			 Bitmap abortBitmap = cache.get(0);
			 if (abortBitmap == null) break;
			 keys.remove(0);
			 cache.remove(0);
			 int abortMemorySize = abortBitmap.getWidth()*abortBitmap.getHeight()*2;
			 currentCacheSize -= abortMemorySize;
		 }
		 options.inJustDecodeBounds = false;  
		 Bitmap result = BitmapFactory.decodeFile(path, options);
		 if (result == null) return null;
		 
		 Bitmap output = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_4444);
		 Canvas canvas = new Canvas(output);
		 Matrix matrix = new Matrix();
		 // Center-crops to a square of the shorter side. For a 1200x800 source, min is 800, so the
		 // image shifts left by 200 before scaling by width/800 and height/800, and the middle
		 // 800x800 fills the output.
		 int min = Math.min(result.getWidth(), result.getHeight());
		 if (min != result.getWidth()) {
			 matrix.postTranslate(-(result.getWidth()-min)/2,0);
		 } else {
			 matrix.postTranslate(0,-(result.getHeight()-min)/2);
		 }
		 float scaleWidth = (float)width/min;
		 float scaleHeight = (float)height/min;
		 matrix.postScale(scaleWidth,scaleHeight);
		 final Paint paint = new Paint();
		 paint.setAntiAlias(true);
		 paint.setDither(true);
		 
		 canvas.drawBitmap(result, matrix, paint);
		 
		 keys.add(key);
		 cache.add(output);
		 // Counts the output's size rather than the decoded source's size that the eviction above
		 // was based on.
		 currentCacheSize += width*height*2;
		 return output;
	 }
	 
	 
	 public Bitmap loadCircledBitmapFromFile(String key,String path,int width) {
		 int memorySize = width*width*2;
		 // A diameter whose estimate exceeds the budget is refused with null before any decoding.
		 if (memorySize > maxCacheSize) {
			 LogUtility.LOGI(TAG,"the stack memory size is too low to create it");
			 return null;
		 }
		 BitmapFactory.Options options = new BitmapFactory.Options();
		 options.inJustDecodeBounds = true;
		 options.inPreferredConfig = Bitmap.Config.RGB_565;
		 BitmapFactory.decodeFile(path, options); 
         if (options.outWidth != width && options.outHeight != width) {
    		 double abortWidth = (float)options.outWidth/width;
    		 double abortHeight = (float)options.outHeight/width;
    		 double abort = (abortWidth > abortHeight)?abortWidth:abortHeight;
    		 options.inSampleSize = Utils.pow2((int)Math.ceil(abort));
    		 BitmapFactory.decodeFile(path, options);
         }
         while(maxCacheSize - currentCacheSize < memorySize) {
        	 Bitmap abortBitmap = cache.get(0);
			 keys.remove(0);
			 cache.remove(0);
			 int abortMemorySize = abortBitmap.getWidth()*abortBitmap.getHeight()*2;
			 currentCacheSize -= abortMemorySize;
         }
        options.inJustDecodeBounds = false;  
        Bitmap result = BitmapFactory.decodeFile(path,options);
        if (result == null) return null;
        
        // Leaves two extra pixels on each axis around the circle. Clearing to transparent keeps
        // the corners outside the circle see-through.
        Bitmap output = Bitmap.createBitmap(width+2, width+2, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        Matrix matrix = new Matrix();
        // Scales the decoded image to width x width, stretching it if the source is not square.
        float scaleWidth = ((float)width)/result.getWidth();
        float scaleHeight = ((float)width)/result.getHeight();
        
        final Paint paint = new Paint();
      	paint.setAntiAlias(true);
        paint.setDither(true);
      	paint.setFilterBitmap(true);  
      	paint.setColor(Color.WHITE);
      	
        // Adds anti-aliasing and bitmap filtering to every paint drawn on this canvas.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG));  
        matrix.postScale(scaleWidth,scaleHeight);
        // Draws a white disc of radius width/2 first, then clips to a circle 2 pixels smaller, so
        // the image covers only the inside and a 2-pixel white ring remains. Clipping before the
        // disc would hide the ring.
        canvas.drawCircle(width/2, width/2, width/2, paint);
        
        Path path2 = new Path();
        path2.addCircle(width/2, width/2, width/2-2, Path.Direction.CCW);
        canvas.clipPath(path2);
        
        canvas.drawBitmap(result, matrix, paint);
        
        keys.add(key);
		cache.add(output);
		currentCacheSize += memorySize;
		return output;
	 }

}
