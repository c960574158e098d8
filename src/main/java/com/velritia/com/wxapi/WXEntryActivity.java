/*
 * An empty activity subclass that inherits all of its behaviour from AbsWXCallbackActivity.
 */
package com.velritia.com.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {
}
