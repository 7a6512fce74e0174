/*
 * Copies the channel_second_video_controller string argument, when present, into a
 * SecondMicVideoComponent's secondVideoControllerSchema; a missing argument leaves the default
 * path.
 */
package com.yy.mobile.pluginstartlive.component

import com.yy.mobile.android.arouter.facade.service.SerializationService
import com.yy.mobile.android.arouter.facade.template.ISyringe
import com.yy.mobile.android.arouter.launcher.ARouter

public open class `SecondMicVideoComponent$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    // Throws ClassCastException for any other target type.
    target as SecondMicVideoComponent
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    target.arguments?.getString("channel_second_video_controller")?.let { target.secondVideoControllerSchema = it }
  }
}
