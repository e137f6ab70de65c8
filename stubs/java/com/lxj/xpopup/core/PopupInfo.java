// Stand-in for XPopup's PopupInfo (com.lxj.xpopup.core): the options an XPopup.Builder gives its popup.
package com.lxj.xpopup.core;

import android.view.View;

import com.lxj.xpopup.enums.PopupPosition;

public class PopupInfo {
    public boolean autoOpenSoftInput;
    public PopupPosition popupPosition;
    /** true: the popup and its shade also cover the status bar. */
    public boolean hasStatusBarShadow;
    public boolean hasShadowBg = true;
    public View atView;
}
