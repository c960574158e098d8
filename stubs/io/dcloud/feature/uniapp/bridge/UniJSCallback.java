// Stand-in for the uni-app runtime's JS callback; invokeAndKeepAlive leaves it usable for later calls.
package io.dcloud.feature.uniapp.bridge;

import com.taobao.weex.bridge.JSCallback;

public interface UniJSCallback extends JSCallback {
  void invokeAndKeepAlive(Object data);
}
