/*
 * Static helpers shared across the app: a logging switch that copies messages into a timestamped
 * file on external storage, a signature check for debug builds whose answer is cached, trial
 * checks by package name and stop date, and checks for an installed package, a listed device
 * serial and an API level bucket. The logging state lives in the static fields logFileHandler and
 * testLog, so createLogFile must run before log can write to a file, and closeLogFile turns file
 * output off again.
 */
package lib.brarovik.utils.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import lib.brarovik.utils.file.BrarovikFile;

public abstract class D {
	
	//------------------------------------------ Logging ---------------------------------
	public static BrarovikFile logFileHandler;
	public static String logFolderPath = "/BrarovikLog";
	public static boolean testLog = false;
	public static boolean appVisible = true;
	/**
	 * Always writes to logcat; only while testLog is set does it also append a line such as
	 * 3:7:9|\t message, using the 12-hour HOUR field with no zero padding.
	 */
	public static void log(String aTag, String aString) {
		Log.i(aTag, aString);
		if(testLog) {
			Calendar c = new GregorianCalendar();
			logFileHandler.writeData(c.get(Calendar.HOUR)+":"+c.get(Calendar.MINUTE)+
					":"+c.get(Calendar.SECOND)+"|\t"+aString+"\n");
		}
	}
	/**
	 * Creates logName_timestamp.txt under logFolderPath on external storage; testLog mirrors
	 * whether the file could be opened, so a failed create leaves file logging off.
	 */
	public static void createLogFile(String logName) {
		logFileHandler = new BrarovikFile();
		if(logFileHandler.create(logFolderPath,
				logName + "_"+BrarovikFile.createTimestamp(),".txt",
				false))
			testLog = true;
		else
			testLog = false;
	}	
	/**
	 * testLog is cleared before the handler is closed and nulled, so a later log call stays on
	 * logcat only.
	 */
	public static void closeLogFile() {
		testLog = false;
		logFileHandler.close();
		logFileHandler = null;
	}
	
	//----------------------------------- Build Verification ------------------------------
	private static final boolean CFG_VBS  = true;           // Verbose switch
	public static final boolean SVS_CON_VBS = true && CFG_VBS;
	
    protected static final int[] DEBUG_SIGNATURE_HASH = {-573166621, -1115806733};
    public static Boolean mIsDebugBuild = null;
	
    /**
     * Returns whether the APK is signed with one of the debug signatures.
     * The result is cached after the first call.
     */
	public static Boolean isDebugBuild(Context anActivity){
	    // The cached value is null until the first call; setting it to false before the lookup
	    // means a missing package also caches false.
	    if(mIsDebugBuild == null)
	       try{
	          mIsDebugBuild = false;
	          Signature[] signatures = anActivity.getPackageManager()
	             .getPackageInfo(anActivity.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
	          // Compares every signature of the package against each listed hash; a match sets the
	          // flag and leaves both loops.
	          for(int h=0;h<DEBUG_SIGNATURE_HASH.length;h++){
	             for(int i=0; i<signatures.length;i++){
	                if(signatures[i].hashCode() == DEBUG_SIGNATURE_HASH[h]) {
	                   Log.d("D", "This is a debug build!");
	                   mIsDebugBuild = true;
	                   break;
	                }
	             }
	             if(mIsDebugBuild)
	            	 break;
	          }
	       }catch(PackageManager.NameNotFoundException e){
	          e.printStackTrace();
	       }
	    return mIsDebugBuild;
	}	
	
	public static boolean isTrial(Context anActivity) {
		// Case-sensitive substring test, so a package name containing either word anywhere counts
		// as trial.
		return anActivity.getPackageName().contains("trial") ||
				anActivity.getPackageName().contains("demo");
	}	

	public static boolean isTrialPeriodOver(Date aStopDate) {
		Date today = new Date(System.currentTimeMillis());
		
		// Strictly after: at the exact stop instant the period is not over yet.
		return today.after(aStopDate);
	}	

	/**
	 * Check whether <code>aPackage</code> has been installed on the device.
	 * 
	 * @param aContext
	 *          The current context.
	 * @param aPackage
	 *          Name of the package (Ex: com.google.android.GoogleMaps).
	 * @return <code>true</code>, if <code>aPackage</code> has been installed on
	 *         the device, <code>false</code> otherwise.
	 */
	public static boolean isPackageExists(Context aContext, String aPackage) 
	{
		String packageName = aPackage;
		PackageManager packageManager = aContext.getPackageManager();
		boolean packageFound = false;

		// Any package the manager can look up counts as installed; NameNotFoundException leaves
		// the result false.
		try {
			packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
			packageFound = true;
		} catch (PackageManager.NameNotFoundException e) {

		}
		return packageFound;
	}	
	
    protected static final String[] TEST_DEVICE_SERIAL = {"016de34909d1561e", "4df77b127cec3039"};
	@SuppressLint("NewApi")
	public static boolean isTestDevice() {
		boolean match = false;
		for (String serial : TEST_DEVICE_SERIAL) {
			if (Build.SERIAL.equals(serial)) {
				match = true;
				break;
			}
		}
		return match;
	}
	
	/**
	 * Used for something calculated according to API <i>level</i> version
	 */
	public enum AndroidVersion {
		PRE_GINGERBREAD_MR1,
		GINGERBREAD_MR1,
		POST_GINGERBREAD_MR1,
		PRE_HONEYCOMB,
		HONEYCOMB,
		POST_HONEYCOMB,
	};
	
	public static AndroidVersion getAndroidVersion() {
	    // SDK levels below 10 map to PRE_GINGERBREAD_MR1, level 10 to GINGERBREAD_MR1 and every
	    // higher level to POST_GINGERBREAD_MR1.
	    return (Build.VERSION.SDK_INT < 10) ? AndroidVersion.PRE_GINGERBREAD_MR1 :
	    	(Build.VERSION.SDK_INT == 10) ? AndroidVersion.GINGERBREAD_MR1 :
	    		AndroidVersion.POST_GINGERBREAD_MR1;
	}
}
