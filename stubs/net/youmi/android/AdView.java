package net.youmi.android;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 有米广告SDK的替身（广告服务不重建）：一条写着“广告”的纯色横幅
 */
public class AdView extends TextView{
	public AdView(Context context){
		super(context);
		this.setText("广告");
		this.setGravity(Gravity.CENTER);
		this.setTextColor(0xffffffff);
		this.setBackgroundColor(0xff3060c0);
	}
}
