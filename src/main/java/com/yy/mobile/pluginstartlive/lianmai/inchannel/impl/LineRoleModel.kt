package com.yy.mobile.pluginstartlive.lianmai.inchannel.impl

import android.arch.lifecycle.ViewModel
import com.yy.mobile.pluginstartlive.lianmai.inchannel.repo.LineInfoRepository
import com.yy.mobile.pluginstartlive.lianmai.inchannel.repo.LineRepository
import com.yy.mobile.util.log.MLog
import io.reactivex.disposables.CompositeDisposable

/** State of a role's line session. Moving to Lining belongs to the invite protocol, which this plug-in does not have. */
enum class LineState { Idle, Lining }

/**
 * Shared part of the in-channel line roles (activity-scoped view models): after [init], while the
 * role is Lining, [LineSessionChecker] polls the channel's seats and moves the role back to Idle
 * once the line is empty or this user is no longer on it.
 */
abstract class LineRoleModel(repo: LineRepository, info: LineInfoRepository) : ViewModel() {
    private val tasks = CompositeDisposable()
    /**
     * Shares tasks, so clearing the model also stops the checker's polling.
     */
    private val checker = LineSessionChecker(repo, info, tasks)
    /**
     * Starts Idle; only the invite protocol moves it to Lining.
     */
    internal val lineState = LineStateManager(LineState.Idle)

    fun init() {
        checker.start(lineState, LineState.Lining, LineState.Idle) { topSid, subSid, seats ->
            MLog.info(javaClass.simpleName, "line session interrupted in ($topSid,$subSid), seats: $seats")
        }
    }

    /**
     * clear() disposes the polling but leaves the composite usable.
     */
    override fun onCleared() {
        tasks.clear()
        super.onCleared()
    }
}
