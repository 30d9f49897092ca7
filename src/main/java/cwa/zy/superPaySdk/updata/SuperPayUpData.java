/*
 * Compares the version code of an installed package with that of an APK bundled in the app's
 * assets, and installs the bundled APK on request. The context and callback must be set on the
 * shared instance first; checkNeedUpdata must then run, because it stores the package and file
 * names that the install step reads. It reads the installed version (or -1), copies the asset into
 * the app's private files directory, reads the archive's version and reports both through
 * versionCodes. installApkUsedForLoction then opens the system installer and registers a receiver;
 * when the named package is added, the receiver unregisters itself and calls installApkFinish.
 */
package cwa.zy.superPaySdk.updata;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.IBinder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class SuperPayUpData {
	
	/**
	 * Single shared instance from getIntence, so the context, callback and names persist between
	 * calls.
	 */
	private static SuperPayUpData intence = null;
	
	/** 安装APK成功后回调 **/
	private SuperPayUpdataInterface spui = null;
	/** 超级支付通包名 **/
	private String packName = null;
	/** SDK里面的超级支付APK文件名（插件apk） **/
	private String apkName = null;
	/** 上下文 **/
	private Context con = null;
	/** 手机自带超级支付通版本号 **/
	private int versionCodeLoction = -1;
	/** SDK超级支付通版本号 **/
	private int versionCodeApk = -1;
	/**
	 * Returned when the package isn't installed or an archive's version can't be read.
	 */
	public final static int noneInstallVersionCode = -1;
	
	public void setContext(Context con) { this.con = con; }
	public void setSuperPayUpdataInterface(SuperPayUpdataInterface superPayUpdataInterface) { spui = superPayUpdataInterface; }
	
	private SuperPayUpData() {}
	public static SuperPayUpData getIntence() {
		if(intence == null) { intence = new SuperPayUpData(); }
		return intence;
	}
	
	/** 开始比较需要升级 **/
	public void checkNeedUpdata(String packName, String apkName) {
		this.packName = packName;
		this.apkName = apkName;
		//1.获取本地版本号
		versionCodeLoction = getVersionCodeLocal();
		//2.拷贝Assets里的APK到应用文件目录
		File file = getFileFormSdCard(apkName);
		// The existing copy is reused only if this process already copied it successfully;
		// otherwise the asset is copied again, replacing any file left from an earlier run.
		if(file != null && isCopyOver) { //缓存里面有则直接读取
		} else { //缓存里面没有,则需要从Assets里读取
			file = copyFileFromAssetsToSdCard(apkName);
			if(file != null) { isCopyOver = true; }
		}
		// A failed copy leaves file null, so the bundled version is reported as -1.
		versionCodeApk = versionCodeApk(file);
		spui.versionCodes(versionCodeLoction, versionCodeApk);
	}
	 /**
	  * Static and set only after a successful copy; nothing here resets it.
	  */
	 private static boolean isCopyOver = false;
	
	/** 获取SDK中的超级支付通版本号  **/
	private int versionCodeApk(File apkFile) {
		int versionCode = noneInstallVersionCode;
		if(apkFile != null) {
			try {
				PackageManager pm = con.getPackageManager();
				PackageInfo packageInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
				// getPackageArchiveInfo returns null for an archive it can't parse; the resulting
				// exception is caught and -1 is kept.
				versionCode = packageInfo.versionCode;
			} catch (Exception e) { e.printStackTrace(); }
		}
		return versionCode;
	}
	/** 安装应用自带的超级支付通 **/
	public void installApkUsedForLoction() {
		// Uses apkName stored by checkNeedUpdata and the file it copied.
		File file = getFileFormSdCard(apkName);
		if(file != null) {
			boolean installOk = installApk(file);
			if(!installOk) { spui.installApkFormLoctionFail("安装应用自带的<超级支付通>出错。"); }
		} else { spui.installApkFormLoctionFail("获取<超级支付通>安装文件失败。"); }
	}
	/** 获取手机自带的超级支付通版本号 **/
	private int getVersionCodeLocal() {
		int result = noneInstallVersionCode;
		PackageManager pm = con.getPackageManager();
		PackageInfo pi = null;
		try {
			// Throws NameNotFoundException when the package isn't installed, leaving the result at
			// -1.
			pi = pm.getPackageInfo(packName, 0);
			result = pi.versionCode;
		} catch (NameNotFoundException e) { }
		return result;
	}
	/** 从应用私有文件目录获取文件，不存在则返回null **/
	private File getFileFormSdCard(String fileName) {
		String filePath = getFileAbsolutePath(fileName);
		File file = new File(filePath);
		if(file != null && file.exists()) { return file; } else { return null; }
	}
	/** 获取应用私有文件目录中文件的绝对路径 **/
	private String getFileAbsolutePath(String fileName) {
		// Resolves the name inside the app's private files directory, the same place
		// openFileOutput writes.
		String apkFilePath = con.getFileStreamPath(fileName).getAbsolutePath();
		return apkFilePath;
	}
	/** 拷贝Assets中的单文件到应用私有文件目录 **/
	private File copyFileFromAssetsToSdCard(String fileName) {
		InputStream myInput = null;
		FileOutputStream myOutput = null;
		boolean isSuccess = false; 
		File superPayFile = getFileFormSdCard(fileName);
		try {
			myInput = con.getAssets().open(fileName);
			// The whole asset is held in memory and written out in one call.
			byte[] buffer = new byte[myInput.available()];     
		    myInput.read(buffer);   
			// An existing file is deleted so openFileOutput creates it anew.
			if(superPayFile != null && superPayFile.exists()) {
				superPayFile.delete();
			} else if(superPayFile != null) {
				superPayFile.createNewFile();
			}
		    myOutput = con.openFileOutput(fileName, Context.MODE_WORLD_READABLE);
		    myOutput.write(buffer); 
		    superPayFile = null;
		    // Looked up again so the returned File refers to the newly written file, or null if it
		    // wasn't created.
		    superPayFile = getFileFormSdCard(fileName);
		    isSuccess = true;
		} catch (Exception e) {  
			e.printStackTrace();  
			isSuccess = false;
		} finally {
			if(myInput != null) { try { myInput.close(); } catch (IOException e1) { e1.printStackTrace(); } }
		    if(myOutput != null) {  
		    	try { myOutput.flush(); } catch (IOException e1) { e1.printStackTrace(); }
		    	try { myOutput.close(); } catch (IOException e1) { e1.printStackTrace(); }
		    }
		}
		if(isSuccess) return superPayFile; else return null;
	}
	/** 安装APK文件 **/
	private boolean installApk(File file) {
		boolean isCanInstallApkFile = false;
		if(file.exists()){
			// Registered only while mbr is null, so repeated installs don't register a second
			// receiver until close clears it.
			if(mbr == null) {
				mbr = new MyBroadcastReceiver();
				IntentFilter infi = new IntentFilter();
		        infi.addAction(Intent.ACTION_PACKAGE_ADDED);
		        infi.addDataScheme("package");
		        con.registerReceiver(mbr,infi);
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			con.startActivity(intent);
			// True means only that the installer was launched; completion is signalled by the
			// receiver.
			isCanInstallApkFile = true;
		}
		return isCanInstallApkFile;
	}
	
	/** 安装成功后的广播 **/
	private MyBroadcastReceiver mbr = null;
	private class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public IBinder peekService(Context myContext, Intent service) {
			return super.peekService(myContext, service);
		}
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)){
                String packageName = intent.getDataString();
                // The data string has the form "package:<name>", so "package:com.example.pay"
                // yields "com.example.pay".
                String[] tempStr = packageName.split(":");
                packageName = tempStr[tempStr.length-1];
                if(packageName.equals(packName)){
                    // Unregisters before notifying, so later package-added broadcasts are ignored.
                    close();
                    spui.installApkFinish();
                }
            }
		}
	}
	public void close() {
		try{
			// Failures from unregistering are swallowed; mbr is cleared either way so the next
			// installApk registers again.
			if(mbr != null) { con.unregisterReceiver(mbr); }
		} catch (Exception e) { e.printStackTrace(); }
		mbr = null;
	}
}
