/*
 * Subclasses give a layout id and override hooks. onCreate builds the window from those hooks and
 * only then calls initView and initViews, so both can find views of the layout. onStart plays the
 * show animator each time the dialog starts, and dismiss plays the hide animator before the dialog
 * really closes.
 */
package app.base.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window

/**
 * Base of the app's dialogs: a layout on a transparent window, sized by the given share of the
 * screen (wrap content when none), with its dim, gravity and show/hide animations.
 */
abstract class BaseDialog(context: Context) : Dialog(context) {

    protected val mContext: Context = context

    abstract fun getLayoutId(): Int

    open fun initView() {}

    open fun initViews() {}

    open fun getDimAmount(): Float = 0.5f

    open fun getWidthRatio(): Float? = null

    open fun getHeightRatio(): Float? = null

    open fun getGravity(): Int? = null

    /**
     * The show and hide hooks fall back to the enter and exit hooks, so a subclass may override
     * either pair; null means no animation.
     */
    open fun getShowAnimator(): AnimatorSet? = getEnterAnimator()

    open fun getHideAnimator(): AnimatorSet? = getExitAnimator()

    open fun getEnterAnimator(): AnimatorSet? = null

    open fun getExitAnimator(): AnimatorSet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Android requires this request before any content is set; made after setContentView, it
        // would throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        window?.let { window ->
            val metrics = context.resources.displayMetrics
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setDimAmount(getDimAmount())
            // A ratio scales the whole screen side: 0.8 on a 1080-pixel-wide screen gives 864
            // pixels.
            window.setLayout(
                getWidthRatio()?.let { (metrics.widthPixels * it).toInt() } ?: ViewGroup.LayoutParams.WRAP_CONTENT,
                getHeightRatio()?.let { (metrics.heightPixels * it).toInt() } ?: ViewGroup.LayoutParams.WRAP_CONTENT
            )
            getGravity()?.let { window.setGravity(it) }
        }
        initView()
        initViews()
    }

    override fun onStart() {
        super.onStart()
        getShowAnimator()?.run {
            setTarget(window?.decorView)
            start()
        }
    }

    override fun dismiss() {
        // Without a hide animator the dialog closes at once. Otherwise super.dismiss runs from the
        // animator's end callback, so the window stays until the animation finishes.
        val hide = getHideAnimator() ?: return super.dismiss()
        hide.setTarget(window?.decorView)
        hide.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) = super@BaseDialog.dismiss()
        })
        hide.start()
    }
}
