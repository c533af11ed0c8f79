/*
 * Produces a device identifier: the IMEI with an "ad" prefix when it can be read, otherwise an ID
 * kept in a text file on external storage. If that file yields nothing, a new number built from
 * the time and a random value is made and written to the file, so later calls return the same
 * value. The file helpers create missing folders and log or print failures instead of throwing.
 */
package gnnt.MEBS.FrameWork.zhyh.util;

import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import gnnt.MEBS.gnntUtil.tools.Path;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Random;

public class ReadDeviceID {
	
	public static String getReadDeviceID(Context context){
		String deviecID;
		// getIMEI is called once for this test and again to build the ID; a null or empty IMEI
		// falls through to the file.
		if(!TextUtils.isEmpty(getIMEI(context))){
			deviecID = "ad" + getIMEI(context);
		}
		else{
			deviecID = readDeviceIDFromFile();

			if(TextUtils.isEmpty(deviecID)){
				deviecID = createSessionID();
				// Saving the new ID lets later calls read it back; if storage is not mounted
				// nothing is written, and the next call makes a fresh ID.
				writeDeviceIDToFile(deviecID);
			}
		}
		return deviecID;
	}
	
	/**
	 * 获取IMEI
	 * @param context
	 * @return IMEI
	 */
	public static String getIMEI(Context context){
	     TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	     try {
	    	 return phone.getDeviceId();
	     } catch (SecurityException e) {
	    	 // 无权读取IMEI（Android 10起普通应用都不能读）时改用文件中保存的DeviceID
	    	 return null;
	     }
	}
	
	
	/**
	 * 生成DeviceID
	 * @return DeviceID
	 */
	public static String createSessionID(){
		Random rand = new Random();
		// The low 31 bits of the current time fill the upper half of the long and the absolute
		// value of a random int the lower half: with t1 = 5 and a random 7 the ID is 5 shifted
		// left 32 = 21474836480, OR 7 = 21474836487.
		long t1 = System.currentTimeMillis() & 0x7FFFFFFFL;
		String sessionid = String.valueOf((t1 << 32) | Math.abs(rand.nextInt()));
		return sessionid;
	}
	
	/**
	 * 将获取的DeviceID存入到SD卡中
	 * @param message
	 */
	public static void writeDeviceIDToFile(String message){
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			// The file name is appended straight to the directory string, with no separator added
			// here; readDeviceIDFromFile builds the same path.
			File file = new File(Path.getExternalStorageDirectory()+"deviceid.txt");
			FileOutputStream fileOutputStream = null;
			try {
				if(!file.getParentFile().exists()){
					mkDir(file.getParentFile());
				}
				// false means overwrite, so the file holds only the latest ID.
				fileOutputStream = new FileOutputStream(file,false);
				fileOutputStream.write(message.getBytes());
			} catch (Exception e) {
				Log.e("DeviceID", e.getMessage());
			} finally{
				if(fileOutputStream!=null){
					try {
						fileOutputStream.close();
					} catch (Exception e2) {
					}
				}
			}
		}
	}
	
	/**
	 * 从文件中读取DeviceID
	 * @return DeviceID
	 */
	public static String readDeviceIDFromFile(){
		File file = new File(Path.getExternalStorageDirectory()+"deviceid.txt");
		String result = null;
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			byte[] buffer = new byte[1024];
			// A single read of up to 1024 bytes. A missing file, or an empty one where read
			// returns -1 and the String constructor throws, ends in the catch, and the method
			// returns null.
			int n = in.read(buffer);
		    result = new String(buffer, 0, n);
		} catch (Exception e) {
			e.printStackTrace();
		} finally{
			if(in!=null){
				try {
					in.close();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
	    return result;
	}
	
	// 创建文件夹
	private static void mkDir( File file )
	{
		// Missing ancestors are created first by recursing on the parent, then this folder; a
		// failed mkdir is only logged.
		if ( file.getParentFile().exists() )
		{
			boolean mkDirFlag = file.mkdir();
			if(!mkDirFlag){
				Log.e( "DEVICEID", "创建文件夹失败！" ); 
			}
		}
		else
		{
			mkDir( file.getParentFile() );
			boolean mkDIrFlag = file.mkdir();
			if(!mkDIrFlag){
				Log.e( "DEVICEID", "创建文件夹失败！" ); 
			}
		}
	}

}
