// Stand-in for YYEVA's EvaVideoEntity (com.yy.yyeva.util): a downloaded animation, by its local file.
package com.yy.yyeva.util;

import java.io.File;

public class EvaVideoEntity {
    public final File mCacheDir;

    public EvaVideoEntity(File cacheDir) {
        this.mCacheDir = cacheDir;
    }
}
