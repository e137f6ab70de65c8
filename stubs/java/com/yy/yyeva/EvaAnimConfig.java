// Stand-in for YYEVA's EvaAnimConfig (com.yy.yyeva): a frame's render settings; the stand-in renders no frames, so it has none.
package com.yy.yyeva;

public class EvaAnimConfig {
}
