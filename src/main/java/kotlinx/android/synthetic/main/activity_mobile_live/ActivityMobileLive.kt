// Hand-written views of activity_mobile_live, in place of the removed Kotlin Android Extensions plugin.
package kotlinx.android.synthetic.main.activity_mobile_live

import android.app.Activity
import android.widget.FrameLayout
import com.yy.mobile.pluginstartlive.R
import com.yy.mobile.pluginstartlive.preview.VideoPreviewLayout

/**
 * Each call looks the view up again. The !! throws if the current layout lacks the id.
 */
val Activity.videoPreviewLayout get() = findViewById<VideoPreviewLayout>(R.id.videoPreviewLayout)!!
val Activity.mobile_live_template get() = findViewById<FrameLayout>(R.id.mobile_live_template)!!
val Activity.fl_live_backgroud get() = findViewById<FrameLayout>(R.id.fl_live_backgroud)!!
