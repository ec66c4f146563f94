/*
 * Fragment with no view or state; onCreate only calls the superclass.
 */
package com.dalvonex.android.app.main.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class MingJingFragment extends Fragment {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
}
