/*
 * Inflates the offer_me layout and wires three rows: one shows a feedback dialog that cannot be
 * cancelled by back press or an outside tap, and the other two open PrivacyTermActivity with a
 * "type" extra of "Privacy" or "Term". After wiring the rows, it makes one DaStar.get().getDaBlsAd
 * call with the activity and fixed arguments.
 */
package cn.peltevex.formatmaster.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import cn.hhw.da.core.DaStar
import cn.peltevex.formatmaster.R
import cn.peltevex.formatmaster.privacyview.PrivacyTermActivity

class me:Fragment(){
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.offer_me,container,false)
    }

    /**
     * Listeners are set here rather than in onCreateView because requireView() throws until
     * onCreateView has returned a view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<LinearLayout>(R.id.ll_feedback).setOnClickListener{
            var builder = AlertDialog.Builder(requireActivity())
            // Both buttons have empty handlers, so either one only dismisses the dialog.
            builder.setTitle("问题反馈").setMessage("请发送邮件到 support@mail.example").setCancelable(false).
                setPositiveButton("确定"){dialogInterface,i -> }.
                setNegativeButton("取消"){dialogInterface,i -> }.
                create().
                show()
        }
        requireView().findViewById<LinearLayout>(R.id.ll_pri).setOnClickListener{
            var i  = Intent(getActivity(), PrivacyTermActivity::class.java)
            // Both rows send the same extra key, so only its value tells PrivacyTermActivity which
            // text to show.
            i.putExtra("type","Privacy")
            startActivity(i)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_ter).setOnClickListener{
            var i = Intent(getActivity(), PrivacyTermActivity::class.java)
            i.putExtra("type","Term")
            startActivity(i)
        }
        DaStar.get().getDaBlsAd(
            getActivity(),
            "hight",
            90,
            "containerid",
            "FL_about"
        )
    }
}
