/*
 * Reacts to screen on, screen off and user unlock broadcasts by calling the matching lock or
 * unlock handler on the Application instance.
 */
package com.tencent.reading.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ScreenBroadcastReceiver extends BroadcastReceiver {
	
	/**
	 * Holds the action of the most recent broadcast; each broadcast overwrites it.
	 */
	private String lastAction = null;

	/**
	 * 屏幕广播接收器，处理屏幕开关和解锁事件
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		lastAction = intent.getAction();
		// 屏幕开启
		if(Intent.ACTION_SCREEN_ON.equals(lastAction)){
			//如果当前应用页面可见，则调用屏幕解锁回调
			if(!Application.getInstance().isActivityNotVisible){
				// Screen on only counts as an unlock when the app's activity is visible.
				Application.getInstance().doUnlockScreen();
			}
		//屏幕关闭
		}else if(Intent.ACTION_SCREEN_OFF.equals(lastAction)){
			Application.getInstance().doLockScreen();
		//用户解锁屏幕
		}else if(Intent.ACTION_USER_PRESENT.equals(lastAction)){
			// Unlocking after the keyguard calls the unlock handler whether or not the app is
			// visible.
			Application.getInstance().doUnlockScreen();
		}
	}

}
