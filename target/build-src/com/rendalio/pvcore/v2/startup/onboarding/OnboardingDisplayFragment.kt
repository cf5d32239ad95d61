package com.rendalio.pvcore.v2.startup.onboarding

import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.rendalio.powerview.R
import com.rendalio.pvcore.views.TextureVideoView

class OnboardingDisplayFragment : Fragment() {

    companion object {
        const val EXTRA_HAS_ANIMATION = "hasAnimation"
        const val EXTRA_VIEW_ID = "viewId"

        fun newInstanceWithView(
                @LayoutRes resourceId: Int,
                hasAnimation: Boolean = false
        ) : OnboardingDisplayFragment {
            return OnboardingDisplayFragment().apply {
                arguments = Bundle().apply {
                    putInt(EXTRA_VIEW_ID, resourceId)
                    putBoolean(EXTRA_HAS_ANIMATION, hasAnimation)
                }
            }
        }
    }

    private var videoView: TextureVideoView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(arguments!!.getInt(EXTRA_VIEW_ID, -1), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (arguments!!.getBoolean(EXTRA_HAS_ANIMATION, false)) {
            val imageView: ImageView = view.findViewById(R.id.image_view)
            imageView.visibility = View.GONE

            videoView = view.findViewById(R.id.video_view)
            videoView!!.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        videoView?.setOnPreparedListener { mp -> mp.isLooping = true }

        videoView?.setVideoPath("android.resource://" + activity!!.packageName + "/" + R.raw.tap_to_activate)
        videoView?.start()
    }

    override fun onPause() {
        super.onPause()

        videoView?.stopPlayback()
    }
}
