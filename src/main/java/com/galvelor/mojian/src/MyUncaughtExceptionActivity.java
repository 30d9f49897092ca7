/*
 * Crash report screen. It reads the exception text, thread name and class name from the intent
 * extras and shows them in a scroll area above a send button. It also builds a pipe-separated
 * report of the device model, package name, this app's version code, another package's version
 * code and the trace. Pressing send starts a background thread that POSTs the URL-encoded report
 * to the errlog_url preference, or to the built-in default, and then logs the server's reply.
 */
package com.galvelor.mojian.src;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class MyUncaughtExceptionActivity extends Activity{
	protected static final String CLASS_NAME = "className";
	protected static final String THREAD_NAME = "threadName";
	protected static final String EXCEPTION_MESSAGE = "exceptionMessage";
	private Handler handler = null;
	private static final String SERVICE_EXCEPTION_URL = "http://203.0.113.10/interface/market_errlog/get_errlog.php";
	/** The setting (in the "settings" preferences) that overrides where reports go. */
	protected static final String KEY_ERRLOG_URL = "errlog_url";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//**********测试***********
		String model = Build.MODEL;
		String release  = Build.VERSION.RELEASE;
		System.out.println("model= "+model);
		System.out.println("release= "+release);
		
		String packName = getPackageName();//获取游戏包名
		// -1 when that package is not installed.
		String superPayVersionCode = String.valueOf(getVersionCodeLocal("com.zy.superTools"));
		String myGameVersionCode = String.valueOf(getVersionCodeLocal(packName));
		
		Intent intent = getIntent();
		// Null when started without the extra; it then shows as the text "null" on screen and in
		// the report.
		String exceptionMessage = intent.getStringExtra(EXCEPTION_MESSAGE);
		System.out.println("packName= "+packName);
		System.out.println("superPayVersionCode= "+superPayVersionCode);
		System.out.println("myGameVersionCode= "+myGameVersionCode);
		System.out.println("exceptionMessage= "+exceptionMessage);
		
		//************************
		
		ScrollView sv = new ScrollView(this);
		
		sv.setScrollBarStyle(ScrollView.SCROLLBARS_INSIDE_OVERLAY);
		
		// Weight 1 lets the scroll area take the space left above the send button in the vertical
		// layout.
		sv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		LinearLayout layoutMain = new LinearLayout(this);
		layoutMain.setOrientation(LinearLayout.VERTICAL);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView tem = new TextView(this);
		TextView tn = new TextView(this);
		TextView cn = new TextView(this);
		Button send = new Button(this);
		tem.setText("exceptionMessage:"+exceptionMessage);
		tn.setText("threadName:"+intent.getStringExtra(THREAD_NAME));
		cn.setText("className:"+intent.getStringExtra(CLASS_NAME));
		send.setText("发送");
		layout.addView(tem);
		layout.addView(tn);
		layout.addView(cn);
		sv.addView(layout);
		layoutMain.addView(sv);
		layoutMain.addView(send);
		this.setContentView(layoutMain);
		
		String slit = "|";
		//**********测试***********
		final String report = model+slit+packName+slit+myGameVersionCode+slit+superPayVersionCode+slit+exceptionMessage;
		System.out.println("aaaaaa= \n"+report);
		//************************
		View.OnClickListener vcl = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The network is used off the UI thread.
				new Thread() {
					@Override
					public void run() {
						// report is final so the anonymous classes can capture it; each press
						// starts a new thread, so repeated presses send repeated reports.
						sending(report);
					}
				}.start();
			}
		};
		send.setOnClickListener(vcl);
	}
	
	
	/**
	 * 获取本地versionCode,未安装该包时返回-1
	 */
	private int getVersionCodeLocal(String packName){
	    PackageManager packageManager = getPackageManager();
	    PackageInfo packageInfo;
	    int versionCode = -1;
	    try {
	    	  // Only NameNotFoundException is caught, which leaves versionCode at -1 as
	    	  // initialized above.
	    	  packageInfo = packageManager.getPackageInfo(packName, 0);
	    	  versionCode = packageInfo.versionCode;
	    } catch (PackageManager.NameNotFoundException e) {
	    	return versionCode;
	    }
	    return versionCode;
	}

	/**
	 * 请求连接接口
	 * 
	 * @param str
	 *            请求路径
	 * @return HttpURLConnection
	 */
	private HttpURLConnection linking(String str)
	{
		// Stays null if the URL is malformed or opening fails, because the exception is only
		// printed; sending then gets a NullPointerException inside its own try, which it catches.
		HttpURLConnection urlConn = null;
		try
		{
			System.out.println("@@@@ 1");
			URL url = new URL(str);
			
			urlConn = (HttpURLConnection) url.openConnection();
			System.out.println("@@@@ 2");
			// Output must be enabled before getOutputStream can write the POST body; the connect
			// timeout is 30 000 ms.
			urlConn.setDoOutput(true);
			urlConn.setDoInput(true);
			System.out.println("@@@@ 3");
			urlConn.setRequestMethod("POST");
			System.out.println("@@@@ 4");
			urlConn.setConnectTimeout(30 * 1000);
			System.out.println("@@@@ 5");
			urlConn.setRequestProperty("Charset", "UTF-8");
			
			System.out.println("@@@@ 6");
			urlConn.setUseCaches(false);
			System.out.println("@@@@ 7");
			urlConn.setInstanceFollowRedirects(true);
			System.out.println("@@@@ 8");
			urlConn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return urlConn;
	}

	/**
	 * 写数据,整体经url编码后写出并关闭输出流
	 * 
	 * @param strData
	 *            数据
	 */
	private void doOutputData(OutputStream os, String strData) throws Exception
	{
		// The whole report is URL-encoded as one string with no field name, so "|" becomes "%7C"
		// and a space becomes "+"; for example, "a|b c" is sent as "a%7Cb+c".
		byte[] data = URLEncoder.encode(strData, "UTF-8").getBytes();
		
		/**测试 begin**/
		for(int i = 0;i<data.length;i++){
			System.out.print(data[i]);
		}
		System.out.println();
		System.out.println("databyte[]= " + data.length);
		/**测试 end**/
		os.write(data);
		try
		{
			os.flush();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		try
		{
			// Closing the stream here completes the body before sending asks for the response
			// code.
			os.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private byte[] getUTF8Bytes(String str){
		byte[] data = null;
		try
		{
			data = str.getBytes("utf-8");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * 网络发送类
	 */
	private void sending(String sendingInfo)
	{
		// The address is read from the private "settings" preferences on every send, falling back
		// to the built-in default.
		HttpURLConnection urlConn = linking(getSharedPreferences("settings", MODE_PRIVATE)
				.getString(KEY_ERRLOG_URL, SERVICE_EXCEPTION_URL));
		OutputStream out = null;
		BufferedReader br = null;
		try
		{
			out = urlConn.getOutputStream();
			doOutputData(out,sendingInfo);
			
			System.out.println("@@@@ 10");
			// getResponseCode sends the request if it has not gone out yet and blocks until the
			// status line arrives.
			int responseCode = urlConn.getResponseCode();
			System.out.println("@@@@ 11");
			System.out.println("responseCode= " + responseCode);
			if (responseCode != HttpURLConnection.HTTP_OK)
			{
				System.out.println("联网失败 responseCode= "+responseCode);
			}else{
				System.out.println("联网成功");
				InputStream is = urlConn.getInputStream();
				br = new BufferedReader(new InputStreamReader(is));
				String temp = null;
				String line = null;

				// 保留最后一行响应内容
				while ((temp = br.readLine()) != null)
				{
					if (temp != null) line = temp;
				}

				br.close();

				System.out.println("line= " + line);

				// Success needs both HTTP 200 and a last body line of exactly "200"; either
				// outcome is only printed, with no retry.
				if ("200".equals(line))
				{
					System.out.println("请求成功");
				}
				else
				{
					System.out.println("请求失败");
				}
			}
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally{
			// On the normal path doOutputData has already closed out; closing here covers an
			// exception thrown during the write.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(br != null){
				try
				{
					br.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		    if(urlConn != null){
		    	System.out.println("关闭网络连接");
		    	// Runs even when the request failed, so the connection is released on every path
		    	// where it was opened.
		    	urlConn.disconnect();
		    }
		    
		}
	}

}
