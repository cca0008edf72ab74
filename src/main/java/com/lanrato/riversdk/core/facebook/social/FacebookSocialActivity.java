package com.lanrato.riversdk.core.facebook.social;

import com.lanrato.riversdk.core.activity.BaseActivity;

public class FacebookSocialActivity extends BaseActivity {
}
