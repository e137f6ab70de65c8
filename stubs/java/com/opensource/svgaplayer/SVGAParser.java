// Stand-in for SVGAPlayer's SVGAParser (com.opensource.svgaplayer): a shared parser that only remembers its Context.
package com.opensource.svgaplayer;

import android.content.Context;

public class SVGAParser {
    private static final SVGAParser SHARED = new SVGAParser();
    private Context context;

    public static SVGAParser shareParser() { return SHARED; }

    public void init(Context context) {
        Context app = context == null ? null : context.getApplicationContext();
        this.context = app != null ? app : context;
    }
}
