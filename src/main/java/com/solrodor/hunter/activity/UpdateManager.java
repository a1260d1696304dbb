/*
 * Offers an app update described by the intent extras, downloads the APK and hands it to the
 * system installer. Confirming in the dialog first checks that external storage is mounted. It
 * then builds apkPath from a directory, the date and the installed version name. If that file
 * exists it is installed right away; otherwise a progress dialog opens and a background thread
 * runs UpdateDownloadTask. The thread and the UI share downloadProgress, downloadCancelled and
 * apkPath, and the handler turns MSG_PROGRESS and MSG_DOWNLOAD_DONE into progress updates and the
 * install. installApk deletes the file instead of installing it unless its package name and
 * signature set match this app.
 */
package com.solrodor.hunter.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.KeyEvent;

import com.solrodor.hunter.common.utils.AppInfoUtils;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateManager extends BaseActivity{

	private static final String UPDATE_TITLE = "应用程序有新版本更新";
	
	public String forceUpdate = null;//是否是强制更新
	public ProgressDialog progressDialog = null;//更新时的图形
	private String updateMessage = null;//更新信息
	public String downloadUrl = null;//下载地址
	
	private Dialog dialog2 = null;
	/**
	 * Computed once when the activity is constructed; apkDir is built from it in onCreate.
	 */
	private String sdcardDir = Environment.getExternalStorageDirectory().getPath()+"/"; 
	String apkDir =null;
	String apkPath =null;
	/**
	 * Starts at -1; the handler copies its current value into the progress bar on each
	 * MSG_PROGRESS.
	 */
	int downloadProgress = -1;
	
	//thread
	private Thread downloadThread = null;
	/**
	 * Set true only by the Cancel button of the non-forced progress dialog.
	 */
	boolean downloadCancelled = false;
	
	private static final int MSG_PROGRESS = 1;
	private static final int MSG_DOWNLOAD_DONE = 2;
	
	/**
	 * The name joins the date as year_month_day with the installed app's version name, then
	 * ".apk"; with version "2.1" it has the form year_month_day2.1.apk. The name only changes with
	 * the day or the installed version.
	 */
	public String buildApkFileName(){
		Time time = new Time("Asia/Beijing");
	    time.setToNow();
		String filenameString = time.format("%Y_%m_%d")+AppInfoUtils.getAppVersionName(this)+".apk";
		return filenameString;
	}
	
	public String version = null;//版本信息
	public String description = null;//描述信息   

	Context context = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		context = this;
		
		Intent intent = this.getIntent();
		this.version = intent.getStringExtra("version");
		forceUpdate = intent.getStringExtra("isForce");
		// This local, not the description field, feeds updateMessage; the field keeps its null
		// value.
		String description = intent.getStringExtra("description");
		downloadUrl = intent.getStringExtra("url");
		
		// Without Wi-Fi a notice line is put in front of the version and description.
		if(AppInfoUtils.isWifiConnected(context))//is wifi mode			 
		  	this.updateMessage = "最新版本：" +this.version + "\n"+ description;
		else //no wifi mode
			this.updateMessage = "提示: 当前非wifi环境\n最新版本：" +this.version + "\n"+ description;
		apkDir = sdcardDir +".Android/apk/";
	   	
	   	showUpdateDialog(context);
	}

	
	public void showUpdateDialog(final Context context){
		 AlertDialog.Builder builder = new AlertDialog.Builder(context);
		 builder.setTitle(UPDATE_TITLE);
		 builder.setMessage(this.updateMessage);

		 builder.setPositiveButton("立即更新",new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog, int which) {			  
				 // "mounted" is the value of Environment.MEDIA_MOUNTED; any other state shows the
				 // insert-card dialog instead.
				 if (!Environment.getExternalStorageState().equals("mounted")){//does not have sdCard
					 showNoSdCardDialog(context);
					 return;
				 }else{					 
					 // apkPath must be set here before installApk runs, because installApk reads
					 // it.
					 UpdateManager.this.apkPath = new StringBuilder(UpdateManager.this.apkDir).append(UpdateManager.this.buildApkFileName()).toString();
					 File apkFile = new File(apkPath);
					 boolean exists = apkFile.exists();			 
					 //地址存在就直接安装,不存在就下载
					 if (exists){
						 UpdateManager.this.installApk();
						 return;
					 }else{//没有就下载
						 showDownloadDialog(UpdateManager.this.context);//显示进度条框
					 }
				 }				 
			 }
		 });

		 builder.setNegativeButton("以后再说",new DialogInterface.OnClickListener() {
			 public void onClick(DialogInterface dialog, int which) {
				 UpdateManager.this.finish();
			 }
		 });
		 dialog2 = builder.create();
		 
		if ("1".equals(UpdateManager.this.forceUpdate)){
			 this.dialog2.setCancelable(false);
			 this.dialog2.setCanceledOnTouchOutside(false);
			 
		  }
		// These lines run for every value of forceUpdate, so the dialog is never cancelable and
		// only its two buttons close it.
		this.dialog2.setCanceledOnTouchOutside(false);
		this.dialog2.setCancelable(false);
		this.dialog2.show();
	}

	
	 public void showNoSdCardDialog(Context context)
	  {
	    AlertDialog.Builder builder = new AlertDialog.Builder(context);
	    builder.setTitle("提示");
	    builder.setMessage("请插入SdCard");
	    builder.setNegativeButton("确定", new DialogInterface.OnClickListener()
	    {
	      public void onClick(DialogInterface dialog, int which)
	      {
	      }
	    });
	    // Replaces the reference to the update dialog; the OK button only closes this notice.
	    this.dialog2 = builder.create();
	    this.dialog2.show();
	  }
	
	private void showDownloadDialog(Context context){
		progressDialog = new ProgressDialog(context);	
		this.progressDialog.setTitle("应用程序下载中...");
		// A forced update gets no Cancel button and cannot be dismissed. Otherwise Cancel sets
		// downloadCancelled and closes the dialog.
		if ("1".equals(UpdateManager.this.forceUpdate)){
			 this.progressDialog.setCanceledOnTouchOutside(false);
			 this.progressDialog.setCancelable(false);
		}else{
			 progressDialog.setButton("Cancel", new DialogInterface.OnClickListener(){
				 	public void onClick(DialogInterface dialog, int which){
					UpdateManager.this.downloadCancelled = true;
					UpdateManager.this.progressDialog.cancel();
				}
			 } );
		}
		 progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		 progressDialog.show();
		  
		 startDownloadThread();
	  }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When forced, every key press is consumed, not only Back.
		if ("1".equals(UpdateManager.this.forceUpdate)){//强制更新不会有返回键			
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

	  /**
	   * The download runs off the UI thread; results come back through handler messages.
	   */
	  private void startDownloadThread(){
		  downloadThread = new Thread(downloadRunnable);		  
		  downloadThread.setName("hunter apk download thread");
		  downloadThread.start();
	  }
      
	  // downloads the apk and reports progress through the handler
	  private Runnable downloadRunnable = new UpdateDownloadTask(this);
	  
	  @SuppressLint("HandlerLeak")
		Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
					case MSG_PROGRESS:
						// ProgressDialog has a default maximum of 100, so the shared value is
						// shown against that scale.
						progressDialog.setProgress(downloadProgress);
					break;
					case MSG_DOWNLOAD_DONE:
						progressDialog.dismiss();
						installApk();
					break;
				}
			}
		};
		
	 /**
	  * Does nothing when apkPath has no file. A file that fails the signature check is deleted
	  * rather than installed.
	  */
	 final void installApk() {
	    File apkFile = new File(this.apkPath);
	    if (apkFile.exists())
	    {
	      if (!isSignedLikeThisApp(apkFile)) {
	        apkFile.delete();
	        return;
	      }
	      Intent intent = new Intent("android.intent.action.VIEW");
	      intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
	      // The new-task flag is added to the installer intent.
	      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	      startActivity(intent);
	    }
	  }

	 /** Closes the update screen; the app goes on with the screen below it. */
	 final void enterNextPage() {
		 finish();
	 }

	 /**
	  * True only if the archive parses with signatures, has this app's package name, and has the
	  * same set of signatures as the installed app. Order and duplicates do not matter because
	  * both sides are compared as HashSets. A lookup failure returns false.
	  */
	 private boolean isSignedLikeThisApp(File apk) {
		 try {
			 PackageManager pm = getPackageManager();
			 PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
			 if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
				 return false;
			 }
			 PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			 return own.signatures != null
					 && new HashSet<Signature>(Arrays.asList(own.signatures)).equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
		 } catch (PackageManager.NameNotFoundException e) {
			 return false;
		 }
	 }

}
