/*
 * Lazily created singleton around Universal Image Loader's global ImageLoader. The constructor
 * initialises that loader with getConfiguration unless it is already initialised. Each display
 * method builds its own DisplayImageOptions, with placeholders, memory and disk caching and a
 * displayer, and hands the URL to the loader. The one overload that takes a radius instead
 * delegates to GlideExtKt.loadCornerImg. The nested Displayer and CircleDrawable draw head images
 * clipped to an oval that fills the view bounds, a circle when the bounds are square. The
 * remaining helpers read a resource's size, give a scroll-pause listener and look up the disk
 * cache.
 */
package com.ixsanix.client.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ixsanix.R;
import com.ixsanix.client.util.StringUtil;
import com.lanreria.core.ext.GlideExtKt;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.File;

public class ZZImageLoader {
	private Context context;
	private ImageLoader imageLoader;
	/**
	 * Context from the first getInstance call is kept for the singleton's life; later arguments
	 * are ignored unless setContext replaces it.
	 */
	private static ZZImageLoader instance;
	private ZZImageLoader(Context context) {
		super();
		this.context = context;
		// This is the process-wide loader shared with setRoundedImage, which fetches it again
		// directly; the guard below initialises it only if nothing has yet.
		imageLoader = ImageLoader.getInstance();
		// Mended: nothing ever called init with getConfiguration(), so every display threw "ImageLoader must be
		// init with configuration before using".
		if (!imageLoader.isInited()) imageLoader.init(getConfiguration());
	}

	public static ZZImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ZZImageLoader(context);
		}
		return instance;
	}

	/**
	 * 直接使用UIL默认来显示图片
	 * 
	 * @param imageView
	 * @param url
	 * @param DefaultId
	 */
	public void displayImage(ImageView imageView, String url,
			int DefaultId) {
		// One resource id serves as the loading, failure and empty-URL placeholder.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(DefaultId)
				.showImageOnFail(DefaultId)
				.showImageForEmptyUri(DefaultId)
				.cacheInMemory(true)
				.cacheOnDisk(true)	
				.build(); 
		imageLoader.displayImage(url, imageView, options);
	}
	
	public void displayImage(final ImageView imageView, String url,
			int defaultImgId, int radius) {
		// A blank URL loads nothing and leaves the view's current image, without applying
		// defaultImgId. A radius of zero or less becomes 1, for example -5 becomes 1.
		if (StringUtil.isNotBlank(url)) {
			int dp = radius > 0 ? radius : 1;
			GlideExtKt.loadCornerImg(imageView, url, dp, defaultImgId);
		}
	}
	
	/**
	 * Same placeholder for every state; margin and radius go to FlexibleRoundedBitmapDisplayer.
	 */
	public void setRoundedImage(String url, int margin, int radius, int loadingRes, ImageView imageView) {
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingRes)
                .showStubImage(loadingRes)
                .showImageForEmptyUri(loadingRes)
                .showImageOnFail(loadingRes)
                .cacheInMemory()
                .cacheOnDisc()
                .displayer(new FlexibleRoundedBitmapDisplayer(margin, radius))
                .build();
		ImageLoader.getInstance().displayImage(url, imageView, defaultOptions);
	}
	
	/**
	 * 视频显示图片
	 * 
	 * @param imageView
	 * @param url
	 */
	public void displayVideoImage(ImageView imageView, String url) {
		// Blank URLs return early, so the empty-URI placeholder below never applies here.
		if (StringUtil.isNotBlank(url)) {
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.image_default_video_with_corner)
					.showImageOnFail(R.drawable.image_default_video_with_corner)
					.showImageForEmptyUri(R.drawable.image_default_video_with_corner)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.displayer(new RoundedBitmapDisplayer(context.getResources().getDimensionPixelSize(R.dimen.pic_corner)))
					.build(); 
			imageLoader.displayImage(url, imageView, options);
		}
	}

	/**
	 * 直接使用UIL默认来显示图片
	 * 
	 * @param imageView
	 * @param url
	 * @param loadingListener
	 */
	public void displayImage(ImageView imageView, String url,
			ImageLoadingListener loadingListener) {
		// No placeholders are set; the listener receives the loader's callbacks for this request.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheInMemory(true)
			.cacheOnDisk(true)
			.build();
		imageLoader.displayImage(url, imageView, options, loadingListener);
	}
	
	/**
	 * 用于头像处理
	 * 
	 * @param imageView
	 * @param url
	 * @param showDefaultId
	 */
	public void displayHead(ImageView imageView, String url,
			int showDefaultId) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(showDefaultId)
				.showImageOnFail(showDefaultId)
				.showImageForEmptyUri(showDefaultId)
				.cacheInMemory(true)
				.cacheOnDisk(true)	
				.displayer(new Displayer(0))
				.build(); 
		imageLoader.displayImage(url, imageView, options);
	}
	
	public class Displayer extends RoundedBitmapDisplayer {
		 
		  public Displayer(int cornerRadius) {
			  super(cornerRadius);
		  }
		 
		  @Override
		  public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		    // margin is the field inherited from RoundedBitmapDisplayer, since neither Displayer
		    // nor the enclosing class declares one.
		    imageAware.setImageDrawable(new CircleDrawable(bitmap, margin));
		  }
		  public class CircleDrawable extends Drawable {
			  private final int margin;
			  private final RectF mRect = new RectF();
			  private RectF mBitmapRect;
			  private final BitmapShader bitmapShader;
			  private final Paint paint;
			  public CircleDrawable(Bitmap bitmap, int margin) {
		        // The field is forced to 0, so drawing fills the whole bounds. The margin argument
		        // still insets the source rectangle below: with margin 5 on a 100x100 bitmap, the
		        // area from 5 to 95 is mapped onto the full bounds.
		        this.margin = 0;
		        // TileMode 一共有3种: 1、CLAMP 2、MIRROR 3、REPEAT
		        bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		        mBitmapRect = new RectF(margin, margin, bitmap.getWidth() - margin, bitmap.getHeight() - margin);
		        paint = new Paint();
		        paint.setAntiAlias(true);
		        paint.setShader(bitmapShader);
			  }
		      
			  @Override
			  protected void onBoundsChange(Rect bounds) {
			        super.onBoundsChange(bounds);
			        // FILL stretches each axis on its own, so a 200x100 bitmap in 50x50 bounds
			        // scales x by 0.25 and y by 0.5.
			        mRect.set(margin, margin, bounds.width() - margin, bounds.height() - margin);
			        // Resize the original bitmap to fit the new bound
			        final Matrix shaderMatrix = new Matrix();
			        shaderMatrix.setRectToRect(mBitmapRect, mRect, Matrix.ScaleToFit.FILL);
			        bitmapShader.setLocalMatrix(shaderMatrix);
			  }
			  @Override
			  public void draw(final Canvas canvas) {
			        // The radii are half the width and half the height, giving a circle for square
			        // bounds and an ellipse otherwise.
			        canvas.drawRoundRect(mRect, mRect.width() / 2, mRect.height() / 2, paint);
			  }
		    
			  @Override public void setAlpha(int alpha) {
		          paint.setAlpha(alpha);
			  }
			  @Override public void setColorFilter(ColorFilter cf) {
		          paint.setColorFilter(cf);
			  }
			  @Override public int getOpacity() {
		          // TRANSLUCENT because the area outside the oval is left transparent.
		          return PixelFormat.TRANSLUCENT;
			  }
		  }
	}
		
	/**
	 * Three loader threads, a 2 MB LRU memory cache holding one size per image, a 50 MB disk cache
	 * capped at 100 files, and debug logging.
	 */
	private ImageLoaderConfiguration getConfiguration() {
		return new ImageLoaderConfiguration.Builder(context)
				.threadPoolSize(3)
				.denyCacheImageMultipleSizesInMemory()
	            .memoryCache(new LruMemoryCache( 2 * 1024 * 1024))
	            .memoryCacheSize(2 * 1024 * 1024)
	            .diskCacheSize(50 * 1024 * 1024)
	            .diskCacheFileCount(100)
	            .writeDebugLogs()
				.build();
	}
	
	/**
	 * 获取资源图片的尺寸大小
	 * @param resId
	 * @return
	 */
	public int[] getResImgSize(int resId) {
		// Decoding bounds only fills outWidth and outHeight, returned as {width, height}.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getContext().getResources(), resId, options);
		return new int[]{options.outWidth, options.outHeight};
	}
	
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}
	
	/**
	 * A new listener on each call; the two true flags pause loading while scrolling and while
	 * flinging.
	 */
	public PauseOnScrollListener getImgListScrollListener() {
		return new PauseOnScrollListener(imageLoader, true, true);
	}
	
	/**
	 * 获取磁盘缓存的文件 
	 */
	public File getDiskFile(String imgUrl) {
		// Looks the URL up in the disk cache configured in getConfiguration.
		return imageLoader.getDiskCache().get(imgUrl);
	}
	
}
