// Stand-in for XBanner's SimpleBannerInfo (com.stx.xhb.xbanner.entity): base class for banner items.
package com.stx.xhb.xbanner.entity;

public abstract class SimpleBannerInfo implements BaseBannerInfo {
    @Override
    public abstract Object getXBannerUrl();
}
