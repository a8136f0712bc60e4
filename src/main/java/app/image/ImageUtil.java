/*
 * Loads images from resources, files, streams and URLs, and converts between Bitmap and Drawable.
 * It also saves a Bitmap as a JPEG in the public DCIM folder. saveImageFromUrl chains
 * downloadBytes, BitmapFactory decoding and saveImageToGallery. The saving path reports each
 * failure as an "error_" code string in place of a path, so callers must check the returned string
 * before treating it as a file path. Saved files are announced with a media scanner broadcast.
 */
package app.image;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import app.image2.ImageCompressUtil;
import app.ntp.time.LogUtil;
import app.ntp.time.ToastUtils;
import app.util.device.PermissionUtil;
import app.util.device.PhoneInfo;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUtil {
	
	 public static Bitmap getBitmapFromResource(Context context,int id) {
		 Resources res = context.getResources();
	     Bitmap bmp = BitmapFactory.decodeResource(res, id);
	     return bmp;
	  }
	 
	 public static Drawable getDrawableFromResource(Context context,int id) {
	     Drawable drawable = context.getResources().getDrawable(id);
	     return drawable;
	 }
	 
	 /**
	  * Sets a 4000 ms connect timeout and reads the whole body into memory in 2048-byte chunks
	  * until read returns -1. A connection failure or an error response surfaces as IOException
	  * from getInputStream or read.
	  */
	 public static byte [] downloadBytes(String imgUrl) throws IOException{
		 URL url = new URL(imgUrl);  
         HttpURLConnection conn = (HttpURLConnection)url.openConnection();  
         conn.setRequestMethod("GET");  
         conn.setConnectTimeout(4000);  
          
         InputStream is = conn.getInputStream();  
         ByteArrayOutputStream bos = new ByteArrayOutputStream();  
          
         byte [] buffer = new byte[2048];  
         int len = 0;  
         while((len = is.read(buffer)) != -1){  
             bos.write(buffer, 0, len);  
         }  
         is.close(); 
         byte [] data = bos.toByteArray();
         return data;
	 }
	 
	 /**
	  * The "http" prefix also matches https URLs; those and asset URIs are parsed as given. Any
	  * other path becomes a file URI only if the file exists, and empty input or a missing file
	  * returns null.
	  */
	 public static Uri parseImageUri(String srcPath){
		 if(!TextUtils.isEmpty(srcPath)){
			 if(srcPath.startsWith("http")){
				 return Uri.parse(srcPath);
			 }else if(srcPath.startsWith("file:///android_asset")){
				 return Uri.parse(srcPath);
			 }else{
				 File file = new File(srcPath);
				 if(file.exists()){
					 return Uri.fromFile(file);
				 }
			 }
		 }
		 return null;
	 }
	 
	 public static Bitmap decodeBitmapFile(String srcPath){
		 return BitmapFactory.decodeFile(srcPath);
	 }
	 
	 /**
	  * Unlike the static helpers, this is an instance method. It reads the whole file into memory
	  * the same way downloadBytes reads a response body.
	  */
	 public byte[] readFileBytes(String videoPath) throws IOException{
		BufferedInputStream bis = new BufferedInputStream(new FileInputStream(videoPath));
	    ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
	    byte[] buffer = new byte[2048];
	    int len = 0;
	    while((len = bis.read(buffer)) != -1){  
           bos.write(buffer, 0, len);  
        }
	    bis.close();
		byte[] imageBytes = bos.toByteArray();
		return imageBytes;
	}
	 
	 public static Bitmap decodeBitmapStream(InputStream is){
		 return BitmapFactory.decodeStream(is);
	 }
	 
	 /**
	  * Works only for a BitmapDrawable; any other Drawable throws ClassCastException at the cast.
	  */
	 public static Bitmap drawableToBitmap(Drawable drawable) {  
	     BitmapDrawable bd = (BitmapDrawable) drawable;
	     Bitmap bm = bd.getBitmap();
	     return bm; 
	}  
	 
	 public static Drawable bitmapToDrawable(Bitmap bm) {  
	     BitmapDrawable bd = new BitmapDrawable(bm); 
	     return bd;
	} 
	 
	 public static Bitmap scaleBitmap(Bitmap bm,int targetWidth,int targetHeight){
		 return  ImageCompressUtil.scaleToSize(bm, targetWidth, targetHeight);
	 }
	 
	 /**
	  * The result starts as "error_001" and is returned when the download throws IOException.
	  * Otherwise it is whatever saveImageToGallery returns, including "error_002" when the bytes
	  * do not decode to a bitmap.
	  */
	 public static String saveImageFromUrl(Context context,String srcUrl){
    	 String absPath = "error_001";
			byte[] data;
			try {
				data = downloadBytes(srcUrl);
				LogUtil.debug(" saveImageToGallery data="+data.length);
				Bitmap bitmap = null;
				if(data != null){
					bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
				}
				absPath = ImageUtil.saveImageToGallery(context, bitmap, null);
			} catch (IOException e) {
				e.printStackTrace();
				return absPath;
			}
		return absPath;
    }
    
    /**
     * Returns the saved file's absolute path on success. Otherwise it returns "error_002" for a
     * null bitmap and "error_003" when external storage is not mounted, after a toast. It gives
     * "error_004" on SDK 23 to 28 without WRITE_EXTERNAL_STORAGE, "error_005" if the file cannot
     * be opened, "error_007" on a write failure and "error_009" if the scan broadcast throws.
     */
    public static String saveImageToGallery(Context context,Bitmap mBitmap,String fileName) {  
    	if (mBitmap == null) {
			return "error_002";
		}
    	// 检验SD卡状态
    	if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
    		ToastUtils.showLongToast(context, "存储卡SD卡未使用");
    		return "error_003";
    	}
    	int sdkVer = PhoneInfo.getSdkVersion(context);
    	// The write permission is checked only on SDK 23 through 28; other levels go straight to
    	// writing.
    	if(sdkVer >= 23 && sdkVer <= 28){
    		boolean hasPermission =  PermissionUtil.hasPermission(context,"android.permission.WRITE_EXTERNAL_STORAGE");
    		if(!hasPermission){
    			return "error_004";
    		}
    	}

        File appDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsoluteFile();
        if (!appDir.exists()) {  
            appDir.mkdir();  
        }  
        // 检验文件名  
        String resultName;  
        // With no name given, the file is named by the current time in milliseconds followed by
        // ".jpg".
        if (TextUtils.isEmpty(fileName)) {  
        	resultName = System.currentTimeMillis() + ".jpg";
        }else{
        	resultName = fileName;
        }
        File file = new File(appDir, resultName); 
        try {  
        	FileOutputStream fos = new FileOutputStream(file);  
        	// Always writes JPEG at quality 100, whatever extension a caller-supplied name has.
        	mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);  
        	fos.flush();  
        	fos.close();  
        	LogUtil.debug(" saveImageToGallery mBitmap="+mBitmap.getWidth()+"  "+mBitmap.getHeight());
        } catch (FileNotFoundException e){
        	e.printStackTrace();
        	return "error_005";
        }catch (IOException e) {  
        	e.printStackTrace();  
        	return "error_007";
        }  
        String absPath = file.getAbsolutePath();
        try {
        	LogUtil.debug(" saveImageToGallery absPath="+absPath);
        	// Asks the media scanner to index the new file. The file is already on disk at this
        	// point, so a failure here returns "error_009" while the image stays saved.
        	Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);  
        	Uri contentUri = Uri.fromFile(file);  
        	mediaScanIntent.setData(contentUri);  
        	context.sendBroadcast(mediaScanIntent);  
        } catch (Exception e) {
        	e.printStackTrace();
        	return "error_009";
        }
        return absPath; 
    }
}
