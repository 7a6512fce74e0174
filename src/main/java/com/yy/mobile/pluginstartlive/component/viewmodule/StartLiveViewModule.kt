/*
 * Drives the start-live flow for one activity. Creating it starts a data sync, whose progress is
 * exposed in syncDataState. startLive chains the host pre-check, a wait for the sync to leave
 * SYNCING, another sync attempt after ERROR, the first preview data and the anchor core's start
 * call. publishState moves to Pending, then to Publishing on success or back to Idle on any error.
 * The sync subscription is cleared with the ViewModel, but the caller must subscribe to and
 * dispose the Completable that startLive returns.
 */
package com.yy.mobile.pluginstartlive.component.viewmodule

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProviders
import android.support.v4.app.FragmentActivity
import com.yy.mobile.pluginstartlive.component.PublishState
import com.yy.mobile.pluginstartlive.component.api.StartLiveCheckCore
import com.yy.mobile.pluginstartlive.startlivecore.IAnchorLiveCore
import com.yy.mobile.pluginstartlive.startlivecore.IChannelCore
import com.yy.mobile.pluginstartlive.startlivecore.getCore
import com.yy.mobile.pluginstartlive.syncdata.SyncDataUtil
import com.yy.mobile.pluginstartlive.viewmodel.PreviewRepoUtil
import com.yy.mobile.pluginstartlive.viewmodel.PreviewViewModel
import com.yy.mobile.util.log.MLog
import com.yymobile.core.ICoreManagerBase
import com.yymobile.core.basechannel.SessMultiKick
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class StartLiveViewModule : ViewModel() {
    companion object {
        const val TAG = "StartLiveViewModule"
    }

    private val mCompositeDisposable = CompositeDisposable()

    /**
     * postValue delivers Idle later on the main thread, so reading value right after first access
     * can give null.
     */
    val publishState: MutableLiveData<PublishState> by lazy {
        MutableLiveData<PublishState>().apply { postValue(PublishState.Idle) }
    }

    /**
     * syncData uses setValue from init, so this ViewModel must be created on the main thread.
     */
    internal val syncDataState: MutableLiveData<SyncDataState> by lazy { MutableLiveData<SyncDataState>() }

    init {
        syncData()
    }

    fun startLive(activity: FragmentActivity): Completable {
        publishState.postValue(PublishState.Pending)
        // If no StartLiveCheckCore is registered, the fallback Single.just(false) skips the
        // throwing step and the flow goes on.
        return checkBeforeStartLive()
                .flatMap {
                    // wait until the initial data sync is no longer in progress
                    Single.create<SyncDataState> { emitter ->
                        val observer = Observer<SyncDataState> { state ->
                            if (state != null && state != SyncDataState.SYNCING) {
                                // Only the first FINISH or ERROR counts, and the Single ignores
                                // later values; if the sync has already ended, observe replays the
                                // current state once the activity is at least started.
                                emitter.onSuccess(state)
                            }
                        }
                        // removed once the wait ends, by its result or by disposal
                        emitter.setCancellable { syncDataState.removeObserver(observer) }
                        // LiveData.observe must run on the main thread, so startLive has to be
                        // subscribed there.
                        syncDataState.observe(activity, observer)
                    }
                }
                .flatMapCompletable {
                    // After ERROR, one more sync run, with its own retries, is tried; if it fails,
                    // the error reaches doOnError and publishState goes back to Idle.
                    if (it == SyncDataState.ERROR) {
                        MLog.info(TAG, "syncDataState retry")
                        getSyncDataSingle().toCompletable()
                    } else {
                        Completable.complete()
                    }
                }
                .andThen(PreviewRepoUtil.repo
                        .let { ViewModelProviders.of(activity, it).get(PreviewViewModel::class.java) }
                        .getPreviewData()
                        .firstOrError())
                .flatMapCompletable { getCore(IAnchorLiveCore::class.java)?.startLive(it) ?: Completable.error(IllegalStateException("no IAnchorLiveCore")) }
                .doOnError { publishState.postValue(PublishState.Idle) }
                .doOnComplete { publishState.postValue(PublishState.Publishing) }
    }

    /**
     * A preCheck result of false is turned into an error, so the start stops there.
     */
    private fun checkBeforeStartLive() = ICoreManagerBase.getCore(StartLiveCheckCore::class.java)?.preCheck()
            // false from the host's check stops the start
            ?.doOnSuccess { if (!it) throw IllegalStateException("开播前检查未通过") }
            ?: Single.just(false)

    private fun syncData() {
        MLog.info(TAG, "syncData")
        // SYNCING is set before the request, so a startLive issued right after creation waits
        // instead of reading an empty state.
        syncDataState.value = SyncDataState.SYNCING
        // Results are moved to the main thread because setValue below needs it.
        mCompositeDisposable.add(getSyncDataSingle()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    MLog.info(TAG, "syncData resp, code:${it.code}, msg:${it.message}")
                    syncDataState.value = SyncDataState.FINISH
                }, {
                    MLog.info(TAG, "syncData error, error:$it")
                    syncDataState.value = SyncDataState.ERROR
                }))
    }

    /**
     * retry(3) subscribes again after each failure, so the sync is tried at most four times before
     * an error is emitted.
     */
    private fun getSyncDataSingle(): Single<SyncDataUtil.SyncDataResp> = SyncDataUtil.syncData()
            .retry(3)
            .doOnSuccess { MLog.info(TAG, "getSyncDataSingle success, code:${it.code}") }
            .onErrorResumeNext { Single.error<SyncDataUtil.SyncDataResp>(it) }

    fun setMultiKick(kick: SessMultiKick) {
        ICoreManagerBase.getCore(IChannelCore::class.java).setMultiKick(kick)
    }

    /**
     * Disposes the sync subscription so its callbacks stop setting syncDataState after the
     * ViewModel is gone.
     */
    override fun onCleared() {
        mCompositeDisposable.clear()
        super.onCleared()
    }

    /**
     * FINISH and ERROR end the wait in startLive; SYNCING keeps it waiting.
     */
    enum class SyncDataState {
        FINISH,
        SYNCING,
        ERROR
    }
}
