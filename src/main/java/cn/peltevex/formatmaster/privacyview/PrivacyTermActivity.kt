/*
 * Fills one layout with either the privacy text or the terms text, chosen by the type extra.
 * Exactly "Privacy" gives the policy. Any other value, including a missing extra, gives the terms.
 * Tapping the title area finishes the page, and finish is overridden so that closing through it
 * plays the right-side slide animation.
 */
package cn.peltevex.formatmaster.privacyview

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import cn.peltevex.formatmaster.R

/**
 * Shows the privacy policy for the "type" extra "Privacy" and the terms of use for "Term".
 */
class PrivacyTermActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_term)
        if (intent.getStringExtra("type") == "Privacy") {
            findViewById<TextView>(R.id.text_privacy_title).text = "隐私政策"
            findViewById<TextView>(R.id.tv_privacy_tips).text = "格式大师只在您的手机上工作：它读取本机媒体库以列出视频和音频，" +
                    "转换结果保存在本机存储的 FormatSuper 文件夹中。本应用不上传、不收集您的文件或任何个人信息。"
        } else {
            findViewById<TextView>(R.id.text_privacy_title).text = "用户协议"
            findViewById<TextView>(R.id.tv_privacy_tips).text = "格式大师是一款在手机上转换视频和音频格式的工具。" +
                    "重命名、删除和转换都直接作用于本机文件，删除前请确认；请只处理您有权使用的文件。"
        }
        findViewById<View>(R.id.layout_privacy_title).setOnClickListener {
            finish()
        }
    }

    override fun finish() {
        super.finish()
        // This runs after super.finish, so the given pair replaces the default exit animation.
        overridePendingTransition(R.anim.right_in, R.anim.right_out)
    }
}
