/*
 * A plain Handler bound to the Looper it is given; the countdown posts its ticks through it.
 */
package com.eldalin.app.holder

import android.os.Handler
import android.os.Looper

internal class LeftTimeDownHandler(looper: Looper) : Handler(looper)
