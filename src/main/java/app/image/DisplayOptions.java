/*
 * Builds Universal Image Loader DisplayImageOptions. Every builder samples down by an integer
 * factor (IN_SAMPLE_INT) and lets the caller choose memory and disk caching. The variants differ
 * in bitmap config, in placeholder images and in whether corners are rounded. The rounded variants
 * without an image id read the shared defaultLoadingImage, so it should be set before they are
 * called.
 */
package app.image;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class DisplayOptions {
	
	/**
	 * Resource id used as both the loading and the failure image by createRoundedOptions and
	 * createDefaultRoundedOptions; until assigned it holds 0.
	 */
	public static int defaultLoadingImage;
	
	/**
	 * ARGB_8888 keeps 4 bytes per pixel, so a decoded 200x200 image takes 160,000 bytes of memory.
	 */
	public static DisplayImageOptions createOptions(boolean cache_memory,boolean cache_disk){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.displayer(new SimpleBitmapDisplayer())
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.cacheOnDisk(cache_disk)
		.cacheInMemory(cache_memory)
		.build();
		return options;
	}
	
	public static DisplayImageOptions createRoundedOptions(boolean cache_memory,boolean cache_disk,int radiusPixels){
		return createRoundedOptionsFull(cache_memory, cache_disk, radiusPixels, defaultLoadingImage, Bitmap.Config.ARGB_8888);
	}
	
	/**
	 * loadingImage serves as both the loading image and the failure image. The later displayer
	 * call replaces the SimpleBitmapDisplayer, so corners are rounded by radiusPixels.
	 */
	public static DisplayImageOptions createRoundedOptionsFull(boolean cache_memory,boolean cache_disk,int radiusPixels,int loadingImage,Bitmap.Config bitmapConfig){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.displayer(new SimpleBitmapDisplayer())
			.showImageOnFail(loadingImage)
			.showImageOnLoading(loadingImage)
			.bitmapConfig(bitmapConfig)
			.cacheOnDisk(cache_disk)
			.cacheInMemory(cache_memory)
			.displayer(new RoundedBitmapDisplayer(radiusPixels))
			.build();
		return options;
	}
	
	/**
	 * Turns on both memory and disk caching, with ARGB_8888 and the shared default placeholder.
	 */
	public static DisplayImageOptions createDefaultRoundedOptions(int radiusPixels){
		return createRoundedOptionsFull(true, true, radiusPixels, defaultLoadingImage, Bitmap.Config.ARGB_8888);
	}
	
	/**
	 * Lets the caller pick the pixel format, for example RGB_565 at 2 bytes per pixel, which is
	 * half the memory of ARGB_8888.
	 */
	public static DisplayImageOptions createOptionsWithConfig(boolean cache_memory,boolean cache_disk,Bitmap.Config config){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.displayer(new SimpleBitmapDisplayer())
		.bitmapConfig(config)
		.cacheOnDisk(cache_disk)
		.cacheInMemory(cache_memory)
		.build();
		return options;
	}
	
	/**
	 * One image id is used as both the loading and the failure placeholder.
	 */
	public static DisplayImageOptions createOptionsWithPlaceholder(boolean cache_memory,boolean cache_disk,int imageResId){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.displayer(new SimpleBitmapDisplayer())
		.showImageOnFail(imageResId)
		.showImageOnLoading(imageResId)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.cacheOnDisk(cache_disk)
		.cacheInMemory(cache_memory)
		.build();
		return options;
	}
	
	/**
	 * Takes separate ids for the failure and loading placeholders, with ARGB_8888 fixed.
	 */
	public static DisplayImageOptions createOptionsWithPlaceholders(boolean cache_memory,boolean cache_disk,int failImageId,int loadingImageId){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.displayer(new SimpleBitmapDisplayer())
		.showImageOnFail(failImageId)
		.showImageOnLoading(loadingImageId)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.cacheOnDisk(cache_disk)
		.cacheInMemory(cache_memory)
		.build();
		return options;
	}
	
	public static DisplayImageOptions createOptionsWithPlaceholdersConfig(boolean cache_memory,boolean cache_disk,int failImageId,int loadingImageId,Bitmap.Config config){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.displayer(new SimpleBitmapDisplayer())
		.showImageOnFail(failImageId)
		.showImageOnLoading(loadingImageId)
		.bitmapConfig(config)
		.cacheOnDisk(cache_disk)
		.cacheInMemory(cache_memory)
		.build();
		return options;
	}
}
