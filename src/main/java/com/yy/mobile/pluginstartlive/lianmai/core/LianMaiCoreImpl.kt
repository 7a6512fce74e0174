/*
 * Implements the lianmai core: cross-channel start and stop go to one lazily built
 * TransLianmaiHelper, one layout value is cached and handed out until replaced, and the in-channel
 * inviter and invitee are fetched as ViewModels scoped to the given FragmentActivity. Both roles
 * are built by a single factory, so every inviter and invitee made by this core shares its
 * repository lookup and info instance.
 */
package com.yy.mobile.pluginstartlive.lianmai.core

import android.app.Activity
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.FragmentActivity

import com.gyf.immersionbar.ImmersionBar
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.pluginstartlive.R
import com.yy.mobile.pluginstartlive.lianmai.crosschannel.TransLianmaiHelper
import com.yy.mobile.pluginstartlive.lianmai.crosschannel.TransferParams
import com.yy.mobile.pluginstartlive.lianmai.inchannel.impl.LineInfoRepoImpl
import com.yy.mobile.pluginstartlive.lianmai.inchannel.impl.LineInviteeImpl
import com.yy.mobile.pluginstartlive.lianmai.inchannel.impl.LineInviterImpl
import com.yy.mobile.pluginstartlive.lianmai.inchannel.invitee.LineInvitee
import com.yy.mobile.pluginstartlive.lianmai.inchannel.invitor.LineInviter
import com.yy.mobile.pluginstartlive.lianmai.inchannel.repo.LineRepository
import com.yy.mobile.uniondif.LiveKitAppidManager
import com.yymobile.core.ICoreManagerBase

import java.util.NoSuchElementException

@DartsRegister(dependent = ILianmaiCore::class)
open class LianMaiCoreImpl : ILianmaiCore {
    /**
     * Built on the first startCross or stopCross call, then reused for every later call.
     */
    private val transLianMaiHelper: TransLianmaiHelper by lazy {
        TransLianmaiHelper()
    }

    /**
     * Null means not computed yet; getLianmaiScale fills it, and updateLianmaiScale may replace or
     * clear it.
     */
    protected var lianmaiScale: LianmaiVideoLayoutData? = null

    override fun startCross(crossUid: Long, sid: Long, ssid: Long) {
        transLianMaiHelper.startTransLianmai(TransferParams(crossUid, LiveKitAppidManager.getLiveKitAppid(), sid, ssid, -1))
    }

    override fun stopCross() {
        transLianMaiHelper.stopTransLianmai()
    }

    override fun getLianmaiScale(context: Activity): LianmaiVideoLayoutData {
        // Only the first call computes the default, from that call's Activity; later calls return
        // the cached value even for another Activity. Example: a dimen of 40.7 px truncates to 40,
        // plus a 24 px status bar gives marginTop 64.
        if (lianmaiScale == null) {
            lianmaiScale = LianmaiVideoLayoutData(1.3333334f, context.resources.getDimension(R.dimen.lianmai_video_margin_top).toInt() + ImmersionBar.getStatusBarHeight(context))
        }
        return lianmaiScale!!
    }

    override fun updateLianmaiScale(layoutData: LianmaiVideoLayoutData?) {
        // Passing null makes the next getLianmaiScale rebuild the default.
        lianmaiScale = layoutData
    }

    private val factory = object : ViewModelProvider.Factory {
        // Looked up once when this core is constructed; a null result fails only later, inside
        // create.
        private val repo = ICoreManagerBase.getCore(LineRepository::class.java)
        // Inviter and invitee share this one info repo instance, since the factory lives as
        // long as this core.
        private val info = LineInfoRepoImpl()
        // The provider calls this only when the activity has no cached instance of the class, so
        // init runs once per model per activity.
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            repo ?: throw RuntimeException("No implement found for LineRepository!")
            return when (modelClass) {
                LineInviterImpl::class.java -> {
                    LineInviterImpl(repo, info).also { it.init() } as T
                }
                LineInviteeImpl::class.java -> {
                    LineInviteeImpl(repo, info).also { it.init() } as T
                }
                else -> {
                    // Any class other than the two impl classes is rejected.
                    throw NoSuchElementException("No such model of class $modelClass")
                }
            }
        }
    }

    override fun invitor(context: FragmentActivity): LineInviter {
        // Repeated calls on one activity return the same instance until that activity's ViewModel
        // store is cleared.
        return ViewModelProviders.of(context, factory).get(LineInviterImpl::class.java)
    }

    override fun invitee(context: FragmentActivity): LineInvitee {
        return ViewModelProviders.of(context, factory).get(LineInviteeImpl::class.java)
    }

}
