/*
 * Writes a bitmap as a PNG file under external storage and returns silently if the storage is not
 * mounted. Each I/O failure is printed and swallowed rather than thrown.
 */
package com.ralvalix.jkezt.utils;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapSaver {
	
	public static final String CACHE_DIR = File.separator + "clez" + File.separator;
	
	public static void saveBitmap(String filePath, String fileName, Bitmap bitmap) { 
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return;
		} 
		// mkdir creates only the last directory, so the parent of filePath must already exist.
		File dir = new File(filePath); 
		
		if(!dir.exists()) dir.mkdir(); 
		
		// The name is appended directly, so filePath must end with a separator, as CACHE_DIR does.
		File bitmapFile = new File(filePath + fileName); 
		
		try { 
			bitmapFile.createNewFile(); 
		} catch (IOException e) { 
			e.printStackTrace(); 
		}
		
		FileOutputStream fos = null; 
		try { 
			fos = new FileOutputStream(bitmapFile); 
		} catch (FileNotFoundException e) { 
			e.printStackTrace(); 
		}
		
		if (null != fos) { 
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);// 把数据写入文件 
		} 
		
		try { 
			if (null != fos) { 
				fos.flush(); 
			}
			
			} catch (IOException e) { 
				e.printStackTrace();
			} 

			try { 
				if (null == fos) { 
					return; 
				} 
				fos.close(); 
			} catch (IOException e) { 
				e.printStackTrace(); 
			}
		
		}
	
	
}
