/*
 * Serializable holder for one push message; showNotification rewrites its fields per type, and the
 * whole object can travel inside an Intent as a Serializable extra.
 */
package com.welvano.app.jpush;

import java.io.Serializable;
import java.util.Date;

public class JpushMessage implements Serializable
{
	private static final long serialVersionUID = -3057861159315356261L;
	public String 	title;
	public String 	message;
	public String 	httpUrl;
	public boolean 	isClickStop = false;
	public int 		type;
	public String 	targetUser;
	public long		receiveMsec = new Date().getTime();
	public boolean 	isRead = false;
	public String 	appName;
	
	public String[] strs;
	
	public JpushMessage()
	{
	}
	
	public JpushMessage(String appName, String title, String message, int type)
	{
		this.title = title;
		this.message = message;
		// httpUrl starts as a copy of message, so the web-view types keep the URL after they
		// overwrite message with the title.
		httpUrl = message;
		this.type = type;
		this.appName = appName;
	}
}
