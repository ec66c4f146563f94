/*
 * Activity whose onCreate only calls the superclass and sets no content view.
 */
package com.dalvonex.android.app.action;

import android.app.Activity;
import android.os.Bundle;

/**
 * 回复
 * 
 */
public class ReplyActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
}
