/*
 * Supplies a ViewClicks listener whose onClick returns without doing anything.
 */
package com.prirebex.amsdmanmefg.weather

import app.location.util.ViewClicks

/**
 * 点击时不做任何处理的回调。
 */
class EmptyCallback : ViewClicks.ClickListener {
    override fun onClick() {

    }
}
