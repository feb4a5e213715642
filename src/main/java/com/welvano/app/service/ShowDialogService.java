/*
 * Bound service that shows a top-anchored AlertDialog with five text fields and closes it after
 * ten seconds. Clients obtain it through MyBinder.getService and call showDialog. Each call
 * refreshes the text and restarts the timeout. hide dismisses the dialog and clears the reference
 * so the next call builds a fresh one. The dialog uses the activity from
 * Tool.getInstance().getActivity() as its context.
 */
package com.welvano.app.service;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.welvano.app.R;
import com.welvano.app.Tool;

public class ShowDialogService extends Service
{
	AlertDialog 		dialog;

	TextView 			timeText;
	TextView 			msgText;
	TextView 			msgRight1;
	TextView 			msgRight2;
	TextView 			msgRight3;
	
	MyBinder 			binder = new MyBinder(); 
	
	/**
	 * Timeout task posted by showDialog that runs hide on the handler's thread.
	 */
	private Runnable 	mRunnable = new Runnable()
	{ 
		@Override
		public void run()
		{ 
			hide();
		} 
	}; 
	/**
	 * Created with the service, so it posts to the looper of the thread constructing the service.
	 */
	Handler 			mHandler = new Handler();
	
	/**
	 * Returns the running service itself, so clients in the same process call its methods
	 * directly.
	 */
	class MyBinder extends Binder
	{
		public ShowDialogService getService() 
        {
            return ShowDialogService.this;
        }
	}
	
	@Override
	public void onCreate()
	{
		super.onCreate();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{	
		return super.onStartCommand(intent, flags, startId);
	}

	private void initAlertDialog()
	{
		dialog = new AlertDialog.Builder(Tool.getInstance().getActivity()).create();
		Window window = dialog.getWindow();
		dialog.show();
		
		// setContentView comes after show, so notify_layout replaces the layout the AlertDialog
		// set up when shown.
		window.setContentView(R.layout.notify_layout);
		
		// These ids match the RemoteViews layout used by JpushNotificationManage.showNotify.
		timeText = window.findViewById(R.id.titleTimeText);
		msgText = window.findViewById(R.id.msgText);
		msgRight1 = window.findViewById(R.id.msgRightText);
		msgRight2 = window.findViewById(R.id.msgRightText2);
		msgRight3 = window.findViewById(R.id.msgRightText3);
		
		window.setGravity(Gravity.TOP | Gravity.CENTER);
		window.setWindowAnimations(R.style.dateTime);

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				// 当前对话框关闭时移除定时关闭任务
				if (dialogInterface == dialog)
					mHandler.removeCallbacks(mRunnable);
			}
		});
	}
	public void showDialog(String title, String time, String msg1, String msg2, String msg3)
	{
		// A dialog that still shows is filled again; one is built only when none shows.
		if (dialog == null || !dialog.isShowing())
			initAlertDialog();

		// Concatenating with "" turns a null argument into the text "null" instead of throwing.
		timeText.setText(""+time);
		msgText.setText("" + title);
		msgRight1.setText("" + msg1);
		msgRight2.setText("" + msg2);
		msgRight3.setText("" + msg3);
		
		// Removing before posting makes repeated calls restart the 10000 ms countdown instead of
		// stacking several timeouts.
		mHandler.removeCallbacks(mRunnable);
		mHandler.postDelayed(mRunnable, 10000);
	}
	
	
	public void hide()
	{
		// Only a showing dialog is dismissed and cleared; a dialog no longer showing stays
		// referenced until showDialog builds a new one.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}
}
