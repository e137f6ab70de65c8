// Stand-in for YYEVA's ScaleType (com.yy.yyeva.util): how an animation fits its view.
package com.yy.yyeva.util;

public enum ScaleType {
    FIT_CENTER
}
