package com.yy.mobile.pluginstartlive.startlivecore.livekit;

import io.reactivex.Completable;

/**
 * Publishing of the anchor's stream.
 */
public interface ILiveKitPublishCore {
    /** Completes once publishing has started. */
    Completable publish();

    /** Tells observers (with a Boolean) whether publishing is on; false after a drop. */
    ObservablePublish getPublishResultObservable();

    void stopPublish();

    /**
     * A java.util.Observable, so observers receive the new Boolean as the notify argument.
     */
    class ObservablePublish extends java.util.Observable {
        private boolean success;

        public boolean getSuccess() {
            return success;
        }

        public void setSuccess(boolean success) {
            this.success = success;
            // setChanged comes first, or notifyObservers skips every observer.
            setChanged();
            notifyObservers(success);
        }
    }
}
