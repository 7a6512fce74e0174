// Stand-in for the host's link-mic seat service (the plug-in's LineRepository): answers from the channel service's seats.
package com.yymobile.core.channel;

import com.yy.mobile.pluginstartlive.lianmai.inchannel.establish.LineSeatInfo;
import com.yy.mobile.pluginstartlive.lianmai.inchannel.repo.LineRepository;
import com.yymobile.core.ICoreManagerBase;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class ChannelLineRepository implements LineRepository {
    /** The seats of (topSid, subSid) when it is the current channel (seat ids from 1), else none. */
    @Override
    public Observable<List<LineSeatInfo>> querySessionInfo(final long topSid, final long subSid) {
        return Observable.fromCallable(() -> {
            ChannelLinkCore channel = ICoreManagerBase.getChannelLinkCore();
            ChannelInfo info = channel.getCurrentChannelInfo();
            List<LineSeatInfo> result = new ArrayList<>();
            if (info != null && info.topSid == topSid && info.subSid == subSid) {
                List<Long> seats = channel.getSeats();
                for (int i = 0; i < seats.size(); i++) {
                    result.add(new LineSeatInfo(seats.get(i), i + 1));
                }
            }
            return result;
        });
    }
}
