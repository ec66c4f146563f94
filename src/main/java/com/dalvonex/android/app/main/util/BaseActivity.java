package com.dalvonex.android.app.main.util;

import android.app.Activity;

public class BaseActivity extends Activity {
}
