// Stand-in for the Weex callback that the uni-app runtime hands a module: invoke sends data to JS once.
package com.taobao.weex.bridge;

public interface JSCallback {
  void invoke(Object data);
}
