/*
 * Replaces Toast.makeText in tests with a toast whose view is a TextView holding the text, so
 * getView() returns a view. The text and duration are kept; only makeText is overridden.
 */
package com.talridex.pigwatermelon;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * 测试用Toast影子：像SDK 29及以前的Android一样给Toast一个显示文字的视图
 */
@Implements(Toast.class)
public class ToastShadow extends ShadowToast{
	@Implementation
	protected static Toast makeText(Context context, CharSequence text, int duration){
		Toast toast = new Toast(context);
		TextView view = new TextView(context);
		view.setText(text);
		toast.setView(view);
		toast.setDuration(duration);
		return toast;
	}
}
