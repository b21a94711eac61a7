package net.youmi.android;

import android.content.Context;

/**
 * 有米广告SDK的替身（广告服务不重建）：初始化调用，这里什么也不做
 */
public class el{
	public static void a(Context context, String appId, String appSecret){
	}
}
