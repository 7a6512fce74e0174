/*
 * Periodically checks that the current user still holds a seat in the line session while a state
 * manager sits in a chosen start state. start listens to state changes and starts a 10-second
 * interval timer on the start state; it cancels the timer on the stop state. Each tick queries the
 * seat list for the channel that was current when the timer started. If the list has at most one
 * seat or lacks the current uid, and the state is not already stop, the checker switches to the
 * stop state and reports the interruption through the callback. Every subscription is also added
 * to the shared container, so its owner can cancel them all together.
 */
package com.yy.mobile.pluginstartlive.lianmai.inchannel.impl

import com.yy.mobile.pluginstartlive.lianmai.inchannel.establish.LineSeatInfo
import com.yy.mobile.pluginstartlive.lianmai.inchannel.exception.retryIfNetworkError
import com.yy.mobile.pluginstartlive.lianmai.inchannel.repo.LineInfoRepository
import com.yy.mobile.pluginstartlive.lianmai.inchannel.repo.LineRepository
import com.yy.mobile.util.RxUtils
import com.yy.mobile.util.log.MLog
import com.yymobile.core.channel.ChannelInfo

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.DisposableContainer

import java.util.concurrent.TimeUnit

internal class LineSessionChecker(private val repo: LineRepository,
                                  private val info: LineInfoRepository,
                                  private val taskContainer: DisposableContainer) {

    private companion object {
        private const val TAG = "LineInviteSession"

        /**
         * Seconds between seat queries; interval emits nothing at once, so the first query runs
         * one full interval after the timer starts.
         */
        private const val CHECK_INTERVAL = 10L
    }

    private var lineLifecycleTask: Disposable? = null

    private var queryTimerTask: Disposable? = null
    private var checkSeatInfoTask: Disposable? = null

    fun <State : Enum<State>> start(
            lifecycle: LineStateManager<State>,
            shouldStart: State,
            shouldStop: State,
            onSessionInterrupt: (topSid: Long, subSid: Long, seatInfo: List<LineSeatInfo>) -> Unit
    ) {
        // Disposing earlier subscriptions first means a repeated start replaces the previous
        // listener and timer instead of stacking them.
        lineLifecycleTask?.dispose()
        queryTimerTask?.dispose()
        checkSeatInfoTask?.dispose()

        // Does nothing when there is no current channel; the channel captured here is reused on
        // every tick until the timer is restarted.
        val startTimer: () -> Unit = {
            info.currentChannel()?.let { channel ->
                queryTimerTask?.dispose()
                queryTimerTask = Observable.interval(CHECK_INTERVAL, TimeUnit.SECONDS)
                        .subscribe {
                            checkSeatInfo(channel, lifecycle, shouldStop, onSessionInterrupt)
                        }
                        .also { taskContainer.add(it) }
            }
        }
        val stopTimer: () -> Unit = {
            queryTimerTask?.dispose()
            queryTimerTask = null
            checkSeatInfoTask?.dispose()
            checkSeatInfoTask = null
        }
        lineLifecycleTask = lifecycle.onStateChange
                .subscribe {
                    when (it) {
                        shouldStart -> {
                            startTimer()
                        }
                        shouldStop -> {
                            stopTimer()
                        }
                        else -> {
                            // The other state will be ignored, and do nothing!!!
                        }
                    }
                }
                .also {
                    taskContainer.add(it)
                }
        // onStateChange only emits later changes, so when the manager is already in shouldStart
        // the timer must be started here.
        if (lifecycle.currentState == shouldStart) {
            startTimer()
        }
    }

    private fun <State : Enum<State>> checkSeatInfo(
            channel: ChannelInfo,
            lifecycle: LineStateManager<State>,
            shouldStop: State,
            onSessionInterrupt: (topSid: Long, subSid: Long, seatInfo: List<LineSeatInfo>) -> Unit
    ) {
        val currentUid = info.currentUid()
        // A negative uid skips this tick only; the timer keeps running and tries again next
        // interval.
        if (currentUid < 0) {
            MLog.error(TAG, "current uid is $currentUid, what should i do?")
            return
        }
        val topSid = channel.topSid
        val subSid = channel.subSid
        // A zero topSid is treated as no usable channel, so this tick is skipped.
        if (topSid == 0L) {
            MLog.error(TAG, "current channel is ($topSid,$subSid)")
            return
        }
        // Cancels a query still pending from the previous tick, so at most one query is in flight.
        this.checkSeatInfoTask?.also { it.dispose() }
        this.checkSeatInfoTask = repo.querySessionInfo(topSid, subSid)
                .retryIfNetworkError(2)
                .subscribe({ seatInfo ->
                    // 判断是不是应该停止计时器
                    val notStoppedYet = lifecycle.currentState != shouldStop
                    // A list of one seat counts as empty even when that seat is the current
                    // user's.
                    val isEmpty = seatInfo.size <= 1
                    val isNotOneOfLine = seatInfo.find { it.uid == currentUid } == null
                    // The notStoppedYet check stops a second interrupt report when the state
                    // already reached shouldStop before the query returned; changing to shouldStop
                    // also fires stopTimer through the listener in start.
                    if (notStoppedYet && (isEmpty || isNotOneOfLine)) {
                        lifecycle.changeToState(shouldStop, "query session info is $seatInfo")
                        // 通知异常离开
                        onSessionInterrupt(topSid, subSid, seatInfo)
                    }
                }, RxUtils.errorConsumer(TAG))
                .also { taskContainer.add(it) }
    }
}
