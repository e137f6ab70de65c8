/*
 * Attaches WebFra's myWebView field to the myWebView view in source, throwing if that view is
 * absent or is not a MyWebView. unbind clears the field, and a second unbind throws
 * IllegalStateException.
 */
package com.eldalin.app.mine;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldalin.app.R;
import com.dorrivik.baselibrary.widget.MyWebView;

public class WebFra_ViewBinding implements Unbinder {
  private WebFra target;

  @UiThread
  public WebFra_ViewBinding(WebFra target, View source) {
    this.target = target;

    target.myWebView = Utils.findRequiredViewAsType(source, R.id.myWebView, "field 'myWebView'", MyWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebFra target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myWebView = null;
  }
}
