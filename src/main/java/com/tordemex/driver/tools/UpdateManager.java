/*
 * Offers an app update when the server's version code is higher than the installed one.
 * updateForServiceDate builds the progress dialog first, then shows a confirm dialog with both
 * versions and the update message. Accepting downloads the package on a worker thread into
 * external storage while updating the progress dialog. It then posts back to the main thread to
 * launch the package installer and end this process. Declining notifies the optional
 * OnNotUpdataListener.
 */
package com.tordemex.driver.tools;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import com.tordemex.driver.utils.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdateManager {
	public static final String TAG = "update";
	/* 下载包安装路径 */
	private String m_appNameStr = "cabdriver.apk";
	private String mUrl = "";
	private String mMsg = "";

	/**
	 * Shown in the prompt only; the decision uses the code passed to updateForServiceDate.
	 */
	private int m_newVerCode;
	private Context mContext;

	/* 主线程Handler */
	private Handler m_mainHandler = new Handler();

	/* 下载对话框 */
	private ProgressDialog m_progressDlg;
	private OnNotUpdataListener onNotUpdataListener;

	public UpdateManager(Context context, String url, String msg,
			int serviceVersionCode) {
		this.mContext = context;
		this.mUrl = url;
		this.mMsg = msg;
		this.m_newVerCode = serviceVersionCode;
	}

	/**
	 * Must run before downFile uses m_progressDlg; updateForServiceDate calls it first.
	 */
	public void initData() {
		m_progressDlg = new ProgressDialog(mContext);
		m_progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		m_progressDlg.setIndeterminate(false);
		m_progressDlg.setCancelable(false);
		m_progressDlg.setCanceledOnTouchOutside(false);
	}

	/*** 是否有新版本需要更新 */
	public boolean isUpdate(int serviceVersionCode) {
		int vercode = AppUtils.getVerCode(mContext);
		// Strictly greater: a server code of 12 with 12 installed shows nothing.
		return serviceVersionCode > vercode;
	}

	public void setOnNotUpdataListener(
			OnNotUpdataListener onNotUpdataListener) {
		this.onNotUpdataListener = onNotUpdataListener;
	}

	/* 外部接口让主Activity调用 */
	public void updateForServiceDate(int serviceVersionCode,
			String serviceVersionName) {
		this.initData();
		if (isUpdate(serviceVersionCode))
			doNewVersionUpdate(serviceVersionName);
	}

	/** 有新版本提示对话框 */
	private void doNewVersionUpdate(String serviceVersionName) {
		int verCode = AppUtils.getVerCode(mContext);
		String verName = AppUtils.getVerName(mContext);

		StringBuffer sb = new StringBuffer();
		sb.append("当前版本:");
		sb.append(verCode);
		sb.append(",Code:");
		sb.append(verName);
		sb.append(",");
		sb.append("发现新版本:");
		sb.append(serviceVersionName);
		sb.append(",Code:");
		sb.append(m_newVerCode);
		sb.append(",");
		sb.append("更新内容:" + mMsg + " ,是否更新？");
		Dialog dialog = new AlertDialog.Builder(mContext)
				.setTitle("软件更新")
				.setMessage(sb.toString())
				.setPositiveButton("更新",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								m_progressDlg.setTitle("正在下载");
								m_progressDlg.setMessage("请稍候...");
								// Downloads from the URL given to the constructor.
								downFile(mUrl);

							}
						})
				.setNegativeButton("暂不更新",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								dialog.dismiss();
								if (onNotUpdataListener != null)
									onNotUpdataListener.onNotUpdata();
							}
						}).create();
		dialog.show();

	}

	/** 无新版本提示对话框 */
	private void notNewVersionDlgShow() {
		int verCode = AppUtils.getVerCode(mContext);
		String verName = AppUtils.getVerName(mContext);

		StringBuffer sb = new StringBuffer();
		sb.append("当前版本:");
		sb.append(verName);
		sb.append(",Code:");
		sb.append(verCode);
		sb.append(",");
		sb.append("\n已是最新版,无需更新!");

		Dialog dialog = new AlertDialog.Builder(mContext)
				.setTitle("软件更新")
				.setMessage(sb.toString())
				// 设置内容
				.setPositiveButton("确定",// 设置确定按钮
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create();// 创建
		// 显示对话框
		dialog.show();

	}

	public interface OnNotUpdataListener {
		void onNotUpdata();
	}

	/** 下载apk */
	private void downFile(final String url) {
		// Shown on the caller's thread before the worker starts.
		m_progressDlg.show();
		new Thread() {
			public void run() {
				HttpClient client = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try {
					response = client.execute(get);
					// 服务器错误页不当作安装包保存
					if (response.getStatusLine().getStatusCode() != 200)
						throw new IOException(response.getStatusLine().toString());
					HttpEntity entity = response.getEntity();
					// Sizes are in KB. An unknown length of -1 truncates to 0, which leaves the
					// max at 0 and skips progress updates.
					long length = entity.getContentLength() / 1024;
					m_progressDlg.setMax((int) length);
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {

						// The fixed name overwrites any earlier download at the storage root.
						File file = new File(
								Environment.getExternalStorageDirectory(),
								m_appNameStr);

						fileOutputStream = new FileOutputStream(file);

						byte[] buf = new byte[1024];
						int bytesRead = -1;
						int count = 0;
						while ((bytesRead = is.read(buf)) != -1) {
							fileOutputStream.write(buf, 0, bytesRead);
							count += bytesRead;
							if (length > 0) {
								// The byte count becomes KB, so 3,145,728 bytes shows as 3072.
								m_progressDlg.setProgress(count / 1024);
								m_progressDlg
										.setProgressNumberFormat("%d kb/%d kb");
							}
						}

					}
					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
					// Success and failure both go through m_mainHandler because dialogs, toasts
					// and activities need the main thread.
					down();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					downFailed();
				} catch (IOException e) {
					e.printStackTrace();
					downFailed();
				}

			}
		}.start();
	}

	private void down() {
		m_mainHandler.post(new Runnable() {
			public void run() {
				m_progressDlg.cancel();
				update();
			}
		});
	}

	private void downFailed() {
		m_mainHandler.post(new Runnable() {
			public void run() {
				m_progressDlg.cancel();
				Toast.makeText(mContext, "下载失败，请检查您的网络", Toast.LENGTH_SHORT).show();
			}
		});
	}

	void update() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The package archive MIME type makes the system open its installer for the file.
		intent.setDataAndType(

		Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
				m_appNameStr)),

		"application/vnd.android.package-archive");

		// The new-task flag lets startActivity work from a context that is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);

		// The app process ends right after the installer is started.
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
