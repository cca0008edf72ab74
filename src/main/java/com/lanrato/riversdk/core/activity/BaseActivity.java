package com.lanrato.riversdk.core.activity;

import android.app.Activity;

/**
 * SDK界面Activity的基类
 */
public class BaseActivity extends Activity {
}
