package com.prirebex.amsdmanmefg.daowioale.picker

/**
 * A picture of the media store: its path, and its item type (1, a photo cell).
 */
class ImageItem(val url: String, val type: Int)
