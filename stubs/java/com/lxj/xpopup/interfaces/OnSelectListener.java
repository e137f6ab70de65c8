// Stand-in for XPopup's OnSelectListener (com.lxj.xpopup.interfaces): the chosen row of a list popup.
package com.lxj.xpopup.interfaces;

public interface OnSelectListener {
    void onSelect(int position, String text);
}
