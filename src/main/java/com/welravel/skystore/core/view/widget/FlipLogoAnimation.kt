/*
 * Runs a two-stage flip on a ViewFlipper. It steps the flipper back one child at once, then plays
 * an inflated flip-in animator after a delay. If that animator ends without being cancelled, it
 * plays a flip-out animator and steps the flipper forward again.
 */
package com.welravel.skystore.core.view.widget

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.Resources
import android.widget.ViewFlipper
import com.welravel.skystore.core.R

/**
 * Object to be used for SkyStore logo transition.
 */
object FlipLogoAnimation {

    @JvmStatic
    fun logoFlip(context: Context, titleFlipper: ViewFlipper, resources: Resources) {
        titleFlipper.showPrevious()

        // Both animator resources must define an ObjectAnimator, or the cast throws.
        val flipInAnim = AnimatorInflater.loadAnimator(context, R.animator.logo_flip_in) as ObjectAnimator
        flipInAnim.addListener(object : Animator.AnimatorListener {
            // Android calls onAnimationEnd after onAnimationCancel too, so this flag keeps a
            // cancelled flip-in from going on to the flip-out and showNext.
            var mCancelled: Boolean = false
            override fun onAnimationRepeat(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                if (!mCancelled) {
                    val flipOutAnem = AnimatorInflater.loadAnimator(context,
                            R.animator.logo_flip_out) as ObjectAnimator
                    flipOutAnem.target = titleFlipper
                    flipOutAnem.start()
                    // Runs right after start, so the child switches as the flip-out begins, not
                    // when it ends.
                    titleFlipper.showNext()
                }
            }

            override fun onAnimationCancel(animation: Animator) {
                mCancelled = true
            }

            override fun onAnimationStart(animation: Animator) {}
        })
        flipInAnim.target = titleFlipper
        // The integer resource is read as milliseconds and widened to Long for startDelay.
        flipInAnim.startDelay = resources.getInteger(R.integer.logo_animation_delay).toLong()
        flipInAnim.start()
    }
}
