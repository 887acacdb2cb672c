/*
 * Converts images between Drawable, Bitmap and byte-array forms, draws reflection and
 * rounded-corner effects, scales and rotates bitmaps, and reads, writes and deletes image files on
 * external and app-private storage. All members are static and keep no state between calls. The
 * main path is getScaledCompressImagePath: it checks the file, reads the EXIF rotation, decodes
 * bounds to choose a sample size, decodes a subsampled bitmap, resizes and rotates it through
 * JniBitmapHolder, then hands it to compressBitmapToFile, which lowers JPEG quality until the file
 * is about 150 KB. Several methods recycle the bitmap they are given, so callers must not draw it
 * afterwards.
 */
package com.dradetor.framework.picture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Environment;
import android.widget.Toast;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.utils.StoragePaths;
import com.dradetor.framework.view.ToastHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BitmapLoader 
{
	private static final String TAG = "ImageTools";
	
    /**
     * Draws the drawable at its intrinsic size into a new bitmap. ARGB_8888 is chosen for any
     * opacity other than OPAQUE so alpha is kept; opaque drawables get RGB_565, which has no alpha
     * and half the bytes per pixel. Intrinsic width and height must be positive, or createBitmap
     * throws.
     */
    public static Bitmap drawableToBitmap(Drawable drawable)
    {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight(); 
        Bitmap bitmap = Bitmap.createBitmap(width, height,drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // draw paints inside the drawable's bounds, so the bounds are set to the bitmap size to
        // make it fill the canvas exactly.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
    
    /**
     * The drawable holds the given bitmap, so recycling the bitmap later also breaks the drawable.
     */
    public static Drawable bitmapToDrawable(Bitmap bitmap)
    {
    	return new BitmapDrawable(bitmap);
    }
    
    /**
     * Returns null when the stream holds no decodable image; the stream is left open for the
     * caller to close.
     */
    public static Bitmap decodeStream(InputStream infoStream) throws Exception
    {
    	return BitmapFactory.decodeStream(infoStream);
    }
    
    /**
     * An empty array returns null without calling the decoder; picByts itself must not be null.
     */
    public static Bitmap decodeByteArray(byte[] picByts)
    {
    	if(picByts.length != 0)
    	{
    		return BitmapFactory.decodeByteArray(picByts, 0, picByts.length);
    	}
    	return null;
    }
    
    public static Drawable byteArrayToDrawable(byte[] infoStream)
    {
    	ByteArrayInputStream in = null;
    	if(infoStream != null)
    	{
    		in = new ByteArrayInputStream(infoStream);
    	}
    	return Drawable.createFromStream(in, null);
    }
    
    /**
     * PNG is lossless, so the quality value of 100 has no effect; a null bitmap yields null.
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap) 
    {
    	byte[] byts = null;
    	if(bitmap != null)
    	{
	    	ByteArrayOutputStream baos = new ByteArrayOutputStream();
	    	bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byts = baos.toByteArray();
    	}
		return byts;
    }
    
    public static byte[] drawableToPngBytes(Drawable drawable) 
    {
		// Only a BitmapDrawable works here; any other Drawable type throws ClassCastException at
		// the cast.
		return bitmapToPngBytes(((BitmapDrawable)drawable).getBitmap());
	}
    
    /**
     * Builds the image with a fading mirror below it. For a 200x100 bitmap, rows 50 to 99 are
     * flipped by preScale(1, -1) into a 200x50 reflection and the output is 200x150; odd heights
     * truncate, so 101 gives a 50-row reflection.
     */
    public static Bitmap reflectBitmap(Bitmap bitmap)
    {
    	final int space = 4;
    	final int factor = 2;
    	int width = bitmap.getWidth();
    	int height = bitmap.getHeight();
    	Matrix matrix = new Matrix();
    	matrix.preScale(1, -1);
    	Bitmap reflectBitmap = Bitmap.createBitmap(bitmap, 0, height / factor , width, height / factor, matrix, false);
    	Bitmap finalBitmap = Bitmap.createBitmap(width, (height + height / factor), Bitmap.Config.ARGB_8888);
    	Canvas canvas = new Canvas(finalBitmap);
    	canvas.drawBitmap(bitmap, 0,0 ,null);
    	Paint defaultPaint = new Paint();
    	// The default Paint is opaque black, so this fills a 4-pixel strip between the original
    	// and the reflection.
    	canvas.drawRect(0, height, width, height + space, defaultPaint);
    	canvas.drawBitmap(reflectBitmap, 0, height + space, null);
    	Paint paint = new Paint();
    	LinearGradient shader = new LinearGradient(
    			0, bitmap.getHeight(), 0, finalBitmap.getHeight() + space, 
    			0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP);
    	paint.setShader(shader);
    	// DST_IN keeps the pixels already drawn and multiplies their alpha by the gradient's
    	// alpha, running from 0x70 (about 44%) at the bottom of the original down to 0, so the
    	// reflection fades out.
    	paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    	canvas.drawRect(0,height, width, finalBitmap.getHeight() + space, paint);
    	return finalBitmap;
    }

    /**
     * Clips the bitmap to a rounded rectangle whose corner radius is pixels, on both axes. A mask
     * is drawn first, then SRC_IN paints the bitmap only where the mask has alpha, so the corners
     * stay transparent. The mask colour's RGB never shows; only its full alpha matters.
     */
    public static Bitmap toRoundedCorners(Bitmap bitmap, float pixels)
	{
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, width, height);
		final RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);
		// Fills the canvas with fully transparent pixels so that everything outside the rounded
		// rectangle has zero alpha for SRC_IN.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, pixels, pixels, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		return output;

	}
    
    /**
     * Scales each axis on its own, so aspect ratio is not kept: 400x300 to 200x200 gives factors
     * 0.5 and about 0.667. Filtering is on for smoother results.
     */
    public static Bitmap scaleBitmap(final Bitmap origBitmap, int newWidth, int newHeight)
    {
		int w = origBitmap.getWidth();
		int h = origBitmap.getHeight();
		Matrix m = new Matrix();
		m.postScale((float)newWidth/w, (float)newHeight/h);
		Bitmap resizeBitmap = Bitmap.createBitmap( origBitmap, 0,0, w, h, m, true );
		return resizeBitmap;
    }
    
    /**
     * Renders the drawable through drawableToBitmap at intrinsic size, then scales with the same
     * per-axis factors as scaleBitmap.
     */
    public static Drawable scaleDrawable(final Drawable drawable, int newWidth, int newHeight)
    {
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		
		Bitmap oldbmp = drawableToBitmap(drawable);
		Matrix matrix = new Matrix();
		matrix.postScale((float) newWidth / w, (float) newHeight / h);
		Bitmap resizeBitmap = Bitmap.createBitmap(oldbmp, 0, 0, w, h, matrix, true);
		Drawable resizeDrawable = new BitmapDrawable(resizeBitmap);
		return resizeDrawable;
    }
    
    /**
     * Appends ".png" to the name; null is returned when the file is missing or cannot be decoded.
     */
    public static Bitmap loadPngFromFolder(String fileDir, String fileName)
	{
		String fileFullName = fileDir + "/" + fileName + ".png";
		Bitmap bitmap = BitmapFactory.decodeFile(fileFullName);
		if(null == bitmap)
		{
			return null;
		}
		else
		{
			return bitmap;
		}
	}
    
    /**
     * Only MEDIA_MOUNTED counts; a read-only mount or any other state returns false.
     */
    public static boolean isExternalStorageMounted()
    {
    	boolean mExternalStorageAvailable;
    	String state = Environment.getExternalStorageState();
    	if (state.equals(Environment.MEDIA_MOUNTED)) 
    	{
    	     // We can read and write the media
    	     mExternalStorageAvailable = true;
    	} 
    	else 
    	{
    	     // Something else is wrong. It may be one of many other states, but all we need
    	     //  to know is we can neither read nor write
    	     mExternalStorageAvailable = false;
    	}
    	return mExternalStorageAvailable;
    }
    
    /**
     * Compares the part of each file name before its first dot with photoName, so "img.2.jpg"
     * matches "img" whatever the extension. Returns false when storage is not mounted, the
     * directory is absent, or any exception is caught.
     */
    public static boolean containsFileNamed(String destDir, String photoName)
    {
    	boolean containsFlag = false;
    	if(isExternalStorageMounted() )
    	{
    		try {
    			if (new File(destDir).exists())
    			{
    		    	File[] fileList = new File(destDir).listFiles();
    		    	for (int i = 0; i < fileList.length; i++)
    		    	{
    		    		if (fileList[i].getName().split("\\.")[0].equals(photoName))
    		    		{
    		    			containsFlag = true;
    		    		}
    		    	}
        		}
			} catch (Exception e) {
				e.printStackTrace();
			}
	    	
    	}
    	return containsFlag;
    }

    public static String saveBitmapWithTimestamp(Bitmap bitmap) 
	{
		// The name is the current time in milliseconds, so two saves within one millisecond target
		// the same file.
		String filename = "" + System.currentTimeMillis();
		String picStorageDir = StoragePaths.getPicDir();
		return BitmapLoader.saveBitmapAsJpeg(bitmap, picStorageDir, filename);
	}
    
    /**
     * Writes filename + ".jpeg" at quality 100 into filePath, creating the directory first and
     * replacing any file of that name. Returns the absolute path only when compress succeeded;
     * returns null when storage is not mounted or the write fails.
     */
    public static String saveBitmapAsJpeg(Bitmap bitmap, String filePath, String filename)
    {
    	String picUrl = null;
		if(BitmapLoader.isExternalStorageMounted() )
		{
			try {
				File file=new File(filePath);
				if(!file.exists())
				{
					file.mkdirs();
				}
					
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			File realFile = null;
			FileOutputStream fos = null;
			try 
			{
				realFile = new File(filePath, filename+".jpeg");
				fos = new FileOutputStream(realFile);
				if (null != bitmap)
				{
					if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos))
					{
						fos.flush();
						fos.close();
						picUrl = realFile.getAbsolutePath();
					}
				}
				// Covers both a null bitmap and compress returning false, removing the empty or
				// partial file.
				if (null == picUrl)
				{
					realFile.delete();
				}

			} catch (FileNotFoundException e) {
				e.printStackTrace();
				if (null != realFile)
				{
					realFile.delete();
				}
			} catch (IOException e) {
				e.printStackTrace();
				if (null != realFile)
				{
					realFile.delete();
				}
			} 
			finally
			{
				try {
					// On the mounted path a non-null bitmap is recycled whether or not the write
					// worked; the second close after a successful write does nothing further.
					bitmap.recycle();
					fos.close();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
		return picUrl;
    }
    
    /**
     * Compresses to PNG in memory, then writes the bytes to an app-private file, replacing earlier
     * content. PNG ignores the quality of 50. Errors are only printed, and the bitmap is recycled
     * in every case.
     */
    public static void saveBitmapToInternalStorage(Context context, Bitmap bitmap, String filename)
    {
    	FileOutputStream fos = null;
    	ByteArrayOutputStream baos = null;
		try 
		{
			fos = context.openFileOutput(filename, Context.MODE_PRIVATE);
			baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);
			fos.write(baos.toByteArray());
			fos.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				bitmap.recycle();
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				baos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
    
    /**
     * Deletes the direct entries of the directory but not the directory itself; non-empty
     * subdirectories fail to delete and remain.
     */
    public static void clearDirectory(String dirName)
    {
    	if(isExternalStorageMounted())
		{
    		try 
    		{
				File[] file = new File(dirName).listFiles();
		    	for(int i = 0; i < file.length; i++)
		    	{
		    		file[i].delete();
		    	}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
    }
    
    /**
     * Needs the exact full name, extension included, unlike containsFileNamed, which matches only
     * the part before the dot.
     */
    public static void deleteFileNamed(String dir, String filename)
    {
    	if(isExternalStorageMounted())
		{
    		try 
    		{
				File[] file = new File(dir).listFiles();
		    	for(int i = 0; i < file.length; i++)
		    	{
		    		Logger.debug(file[i].getName());
		    		if(file[i].getName().equals(filename))
		    		{
		    			boolean ret = file[i].delete();
		    			Logger.debug("delete photo", "ret: " + ret);
		    		}
		    	}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
    }
    
	/**
	 * Same result as decodeBitmap; both delegate to decodeSampledFile with unchanged arguments.
	 */
	public static Bitmap loadBitmap(String filename, int maxW, int maxH)
	{
		return decodeSampledFile(filename, maxW, maxH);
	}

	public static Bitmap decodeBitmap(String filename, int maxW, int maxH)
	{
		return decodeSampledFile(filename, maxW, maxH);
	}

	/**
	 * Decodes in two passes: the first reads only the dimensions, the second decodes pixels at a
	 * reduced sample size. Returns null for a null name, a missing file, or an undecodable image;
	 * maxW or maxH of zero throws ArithmeticException.
	 */
	public static Bitmap decodeSampledFile(String filename, int maxW, int maxH)
	{
		Bitmap bm = null;
		if (null != filename)
		{
			try
			{
				if (!(new File(filename).exists()))
				{
					return bm;
				}
			} catch (Exception e)
			{
				e.printStackTrace();
				return bm;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			// With inJustDecodeBounds set, decodeFile allocates no pixels and only fills outWidth
			// and outHeight.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filename, options);
			// Integer ratios round down, so the output usually stays larger than the limits. A
			// 4000x3000 file with limits 1024x768 gives max(3, 3) = 3.
			options.inSampleSize = Math.max(options.outWidth / maxW , options.outHeight / maxH);

			// An image smaller than the limits gives a ratio of 0, which is raised to 1 to decode
			// at full size.
			if (options.inSampleSize < 1)
			{
				options.inSampleSize = 1;
			}
			// Without resetting this flag the second decode would again return no pixels.
			options.inJustDecodeBounds = false;

			bm = BitmapFactory.decodeFile(filename, options);
		}

		return bm;
	}
	
	/**
	 * Reads the whole private file into memory once, so both the bounds pass and the pixel pass
	 * decode the same bytes. Every exception, including a missing file, is swallowed and yields
	 * null.
	 */
	public static Bitmap decodeSampledInternalFile(Context context, String filename, int maxW, int maxH)
	{
		Bitmap bm = null;
		if(filename != null && context != null)
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			try 
			{
				FileInputStream fis = context.openFileInput(filename);
				
				byte[] b = new byte[fis.available()];
				fis.read(b);
				fis.close();
				BitmapFactory.decodeByteArray(b, 0, b.length, options);
				options.inSampleSize = Math.max(options.outWidth / maxW , options.outHeight / maxH);
				if (options.inSampleSize < 1)
				{
					options.inSampleSize = 1;
				}
				options.inJustDecodeBounds = false;
				bm = BitmapFactory.decodeByteArray(b, 0, b.length, options);
			} catch (Exception e) {
			}
		}
		return bm;
	}
	
	/**
	 * Maps the EXIF orientation tag to clockwise degrees. A missing tag, mirrored orientations,
	 * and unreadable files all give 0.
	 */
	public static int getExifRotation(Context context,String filePath)
	{
		int rotate = 0;

		try
		{
			ExifInterface ei = new ExifInterface(filePath);
			int exifOrientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (exifOrientation)
			{
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotate = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotate = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotate = 270;
					break;
				default:
					rotate = 0;
					break;
			}

			Logger.info("RotateImage", "Exif orientation: " + exifOrientation);
			Logger.info("RotateImage", "Rotate value: " + rotate);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		return rotate;
	}
	
	/**
	 * createBitmap sizes the output to the rotated bounds, so 90 or 270 swaps the sides: 400x300
	 * becomes 300x400. The source bitmap is not recycled here.
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int rotateValue)
	{
		Matrix matrix = new Matrix();
		matrix.postRotate(rotateValue);

		int imgWidth = bitmap.getWidth();
		int imgHeight = bitmap.getHeight();
		Bitmap rotateImgOut = Bitmap.createBitmap(bitmap, 0, 0, imgWidth, imgHeight, matrix, true);

		return rotateImgOut;
	}
	
	/**
	 * The input is recycled as soon as JniBitmapHolder has stored it. Only 90, 180 and 270 trigger
	 * a rotate call; any other value returns what getBitmap gives for the stored image.
	 */
	public static Bitmap rotateBitmapJni(Bitmap bitmap, int rotateValue)
	{
		Logger.debug(TAG, "rotateBitmapJni degree:"+rotateValue);
		JniBitmapHolder bitmapHolder = new JniBitmapHolder();
		bitmapHolder.storeBitmap(bitmap);
		bitmap.recycle();
		if(rotateValue == 90)bitmapHolder.rotateBitmap90();
		else if(rotateValue ==180)bitmapHolder.rotateBitmap180();
		else if(rotateValue == 270)bitmapHolder.rotateBitmap270();
		Bitmap rotatedBitmap = bitmapHolder.getBitmap();
		return rotatedBitmap;
	}
	
	/**
	 * Recycles the input after storing it, like rotateBitmapJni, and logs the resulting size or a
	 * failure when getBitmap returns null.
	 */
	public static Bitmap scaleBitmapJni(Bitmap bitmap, int width, int height)
	{
		JniBitmapHolder bitmapHolder = new JniBitmapHolder();
		bitmapHolder.storeBitmap(bitmap);
		bitmap.recycle();
		bitmapHolder.scaleBitmap(width, height, JniBitmapHolder.ScaleMethod.BilinearInterpolation);
		Bitmap scaledBitmap = bitmapHolder.getBitmap();
		if(null != scaledBitmap)
		{
			Logger.debug(TAG, "scaleBitmapJni, scaled Bitmap width:" + scaledBitmap.getWidth() + ", height:"+ scaledBitmap.getHeight());
		}
		else
		{
			Logger.debug(TAG, "scaleBitmapJni, failed");
		}
		
		return scaledBitmap;
	}
	
	/**
	 * Returns a path to a reduced, upright JPEG for the image at filePath, the original path when
	 * no work is needed or compression fails, or null after showing a toast when the file or
	 * bitmap cannot be read.
	 */
	public static String getScaledCompressImagePath(Context context, String filePath, int maxImgWidth, int maxImgHeight)
	{
		String path = null;
		Logger.debug(TAG, "getScaledCompressImagePath(), filePath=="+filePath);
		
		if(null == filePath)
		{
			ToastHelper.makeText(context, AppResources.StringIds.tip_get_picture_failure_retry, Toast.LENGTH_LONG).show();
			return path;
		}
		
		File file = null;
		try
		{
			file = new File(filePath);
			Logger.debug(TAG, "getScaledCompressImagePath(), file exists: " + file.exists() + ", fileSize: " + file.length());
		} catch (Exception e2)
		{
			e2.printStackTrace();
		}
		
		if(file==null||!file.exists()||file.length()==0)
		{
			ToastHelper.makeText(context, AppResources.StringIds.tip_get_picture_failure_retry, Toast.LENGTH_LONG).show();
			return path;
		}

		int rotateValue = getExifRotation(context, filePath);

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Bounds-only pass: bm is null here, and only outWidth and outHeight are filled.
		Bitmap bm = BitmapFactory.decodeFile(filePath, options);
		
		// A 4032x3024 photo with limits 1280x1280 gives max(3, 2) = 3, so the target is 1344x1008.
		// Zero limits throw ArithmeticException.
		options.inSampleSize = Math.max(options.outWidth / maxImgWidth , options.outHeight / maxImgHeight);
		
		int compressWidth = options.outWidth;
		int compressHeight = options.outHeight;
		// A ratio of 0 means the image is already within the limits, so the target stays at its
		// original size.
		if(options.inSampleSize > 0)
		{
			compressWidth = options.outWidth / options.inSampleSize;
			compressHeight = options.outHeight / options.inSampleSize;
		}
		
		Logger.debug(TAG, "getScaledCompressImagePath(), origin picture--- width:" + options.outWidth + ", height:" + options.outHeight);
		
		// Only a file under 150 KB with no rotation is returned untouched; a 300 KB 800x600 photo
		// is still re-encoded at sample size 1.
		if(options.inSampleSize <= 1)
		{
			Logger.debug(TAG, "getScaledCompressImagePath(), no scale, use original file");
			options.inSampleSize = 1;
			if(file.length() < 150*1024&&rotateValue==0)
			return filePath;
		}
		
		options.inJustDecodeBounds = false;
		// The decoder rounds inSampleSize down to a power of two, so a value of 3 decodes at 2,
		// giving 2016x1512. That is larger than the 1344x1008 target, so the native scale below
		// brings it to the exact size; the scale runs only when both sides are larger.
		bm = BitmapFactory.decodeFile(filePath, options);
		Logger.debug(TAG, "getScaledCompressImagePath(), decode scaled bitmap from file, width="+options.outWidth+", height="+options.outHeight+",  inSampleSize=="+options.inSampleSize);
		if(bm != null && (options.outWidth > compressWidth && options.outHeight > compressHeight))
		{
			bm = scaleBitmapJni(bm, compressWidth, compressHeight);
		}	
		
		// Rotation runs after scaling, so it works on the smaller bitmap.
		if(bm != null && rotateValue != 0)
		{
			bm = rotateBitmapJni(bm, rotateValue);
		}
		
		if(bm == null)
		{
			Logger.warn(TAG, "getScaledCompressImagePath(), operate bitmap failure");
			ToastHelper.makeText(context, AppResources.StringIds.tip_get_picture_failure_retry, Toast.LENGTH_LONG).show();
			return path;
		}
		
		// compressBitmapToFile recycles bm; when it returns null the original file path is used
		// instead.
		path = compressBitmapToFile(bm);
		if(null != path)
		{
			try
			{
				Logger.debug(TAG, "getScaledCompressImagePath(), compress to file, file-size=" + new File(path).length()/1024+ "K");
			} catch (Exception e1)
			{
				e1.printStackTrace();
			}
		}
		else
		{
			Logger.warn(TAG, "getScaledCompressImagePath(), compress fail, use original file");
			path = filePath;
		}
		
		return path;
		
	}
	
	/**
	 * Writes the bitmap as a JPEG, named by the current millisecond, into the picture directory,
	 * starting at quality 50. The bitmap is recycled in every case. Returns null when no file was
	 * created, for example when the directory cannot be opened.
	 */
	private static String compressBitmapToFile(Bitmap bm)
	{
		String path = StoragePaths.getPicDir() + "/" + System.currentTimeMillis() + ".jpeg";
		
		int quility = 50;
		FileOutputStream fos = null;
		
		try
		{
			fos = new FileOutputStream(path);
	
		  	bm.compress(Bitmap.CompressFormat.JPEG, quility, fos);
		  	fos.flush();
		  	fos.close();
		  	
		  	// lower the JPEG quality step by step until the file is at most 150 KB
		  	while(new File(path).length()/1024 > 150 && quility != 10)
			{
		  		// At most five qualities are tried: 50, 40, 30, 20 and 10. The loop stops after 10
		  		// even if the file is still too big. Integer KB division lets up to 154,623 bytes
		  		// pass as 150. Each new stream truncates the file before it is rewritten.
		  		quility -= 10;
		  		fos = new FileOutputStream(path);
		  		bm.compress(Bitmap.CompressFormat.JPEG, quility, fos);
		  		fos.flush();
		  		fos.close();
			}
		  	
		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				bm.recycle();
				fos.close();
				Logger.debug(TAG, "compressImage(), compress quility=="+quility);
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		
		try
		{
			// The path is dropped only when no file exists, so any file that was written is
			// returned.
			if(!new File(path).exists())
			{
				path = null;
			}
		} catch (Exception e)
		{
			path = null;
			e.printStackTrace();
		}
		
		return path;
	}

}
