/*
 * Shows the function page as a grid of conversion cards. onCreateView only inflates offer_fun, and
 * onViewCreated does the wiring. It walks a map from card id to a pair of screen class and request
 * code, and gives each card its own click listener. Last, it makes one DaStar call with the
 * "FL_fun" container key. Nothing is kept in fields, so the wiring is simply repeated whenever the
 * view is recreated.
 */
package cn.peltevex.formatmaster.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment

import cn.hhw.da.core.DaStar
import cn.peltevex.formatmaster.R
import cn.peltevex.formatmaster.activity.AuExtractMu
import cn.peltevex.formatmaster.activity.AudioFormat
import cn.peltevex.formatmaster.activity.ViExtractAu
import cn.peltevex.formatmaster.activity.Video2Gif
import cn.peltevex.formatmaster.activity.VideoDub
import cn.peltevex.formatmaster.activity.VideoFormat
import cn.peltevex.formatmaster.activity.VideoRunBack

class function:Fragment(){
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.offer_fun,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each card opens its screen with no file and the request code of FruitAda's menus; started on
        // the activity so the result reaches MainActivity's onActivityResult.
        val screens = mapOf(
            R.id.cv_videoformat to (VideoFormat::class.java to 21),
            R.id.cv_audioformat to (AudioFormat::class.java to 22),
            R.id.cv_videoextractaudio to (ViExtractAu::class.java to 23),
            R.id.cv_audioextractmusic to (AuExtractMu::class.java to 24),
            R.id.cv_videotogif to (Video2Gif::class.java to 26),
            R.id.cv_videorunback to (VideoRunBack::class.java to 27),
            R.id.cv_videodyb to (VideoDub::class.java to 28)
        )
        // The pair is captured for each pass of the loop, so every card starts the screen it was
        // mapped to with that screen's own request code.
        for ((id, screen) in screens) {
            requireView().findViewById<CardView>(id).setOnClickListener{
                requireActivity().startActivityForResult(Intent(getActivity(), screen.first), screen.second)
            }
        }
        DaStar.get().getDaBlsAd(
            getActivity(),
            "hight",
            90,
            "containerid",
            "FL_fun"
        )
    }
}
