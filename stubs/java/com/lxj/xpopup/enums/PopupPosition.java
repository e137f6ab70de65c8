// Stand-in for XPopup's PopupPosition (com.lxj.xpopup.enums): the edge a drawer popup slides in from.
package com.lxj.xpopup.enums;

public enum PopupPosition {
    Left, Right
}
