/*
 * Base activity that forwards onCreate, onPause and onResume to a Umeng helper, each after the
 * platform callback, so subclasses get this by extending it.
 */
package com.zaldavan.orm.canlian;

import android.app.Activity;
import android.os.Bundle;

import com.zaldavan.orm.canlian.util.Umeng;

public class IActivity extends Activity{

	private Umeng umeng = new Umeng();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		umeng.onCreate(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		umeng.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		umeng.onResume(this);
	}
}
