/*
 * Lets callers obtain one shared implementation object per service interface of the start-live
 * plugin. The constructor fills a HashMap from interface class to a Darts entry whose InnerClass
 * callback calls a static getter. Each getter reads the field of a private holder class, so an
 * implementation is only built the first time its entry is resolved, not when the map is filled.
 * getDartsMap exposes that map, and getDartsFactoryName returns a fixed name string. Because the
 * holders are static, every factory instance hands out the same objects.
 */
package com.yy.android.sniper.apt.darts;

import com.yy.android.sniper.api.darts.Darts;
import com.yy.android.sniper.api.darts.DartsFactory;
import com.yy.mobile.pluginstartlive.component.ILianmaiView;
import com.yy.mobile.pluginstartlive.component.PhoneLianmaiView;
import com.yy.mobile.pluginstartlive.component.cover.preview.core.IMobileLiveFilterCore;
import com.yy.mobile.pluginstartlive.component.cover.preview.core.IStickerFilterCore;
import com.yy.mobile.pluginstartlive.component.cover.preview.core.MobileLiveFilterCoreImpl;
import com.yy.mobile.pluginstartlive.component.cover.preview.core.StartLivePreviewCoreImpl;
import com.yy.mobile.pluginstartlive.component.cover.preview.core.StickerFilterCoreImpl;
import com.yy.mobile.pluginstartlive.component.cover.preview.core.VideoFilterCoreImpl;
import com.yy.mobile.pluginstartlive.lianmai.core.ILianmaiCore;
import com.yy.mobile.pluginstartlive.lianmai.core.LianMaiCoreImpl;
import com.yy.mobile.pluginstartlive.media.liveparam.INormalLiveParamsManager;
import com.yy.mobile.pluginstartlive.media.liveparam.PhoneNormalLiveParamsManager;
import com.yy.mobile.pluginstartlive.media.videodecoration.IVideoDecoration;
import com.yy.mobile.pluginstartlive.media.videodecoration.VideoDecorationImpl;
import com.yy.mobile.pluginstartlive.startlivecore.AnchorLiveViewModuleCoreImpl;
import com.yy.mobile.pluginstartlive.startlivecore.IAnchorLiveCore;
import com.yy.mobile.pluginstartlive.startlivecore.IAnchorLiveViewModuleCore;
import com.yy.mobile.pluginstartlive.startlivecore.IChannelCore;
import com.yy.mobile.pluginstartlive.startlivecore.IStartLivePreviewCore;
import com.yy.mobile.pluginstartlive.startlivecore.IVideoFilterCore;
import com.yy.mobile.pluginstartlive.startlivecore.auth.IAuthCore;
import com.yy.mobile.pluginstartlive.startlivecore.auth.impl.MPAuthCoreImpl;
import com.yy.mobile.pluginstartlive.startlivecore.livekit.ILiveKitPublishCore;
import com.yy.mobile.pluginstartlive.startlivecore.livekit.impl.LiveKitPublishImpl;
import com.yy.mobile.pluginstartlive.startlivecore.yyimpl.AnchorLiveCoreImpl;
import com.yy.mobile.pluginstartlive.startlivecore.yyimpl.YYChannelCoreImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class pluginstartlive$$$DartsFactory$$$proxy implements DartsFactory {

    /**
     * Interface-to-entry table built once by init in the constructor; getDartsMap hands out this
     * same reference, so changes a caller makes to it are seen by the factory too.
     */
    private Map<Class, Darts> mDartsMap;
    private List<Darts> mDartsList;

    public pluginstartlive$$$DartsFactory$$$proxy() {
        // init must run here because getDartsMap reads the field directly and would return null
        // before it.
        init();
    }

    // Maps each interface to a Darts entry that hands out its lazily created singleton.
    private void init() {
        mDartsMap = new HashMap<>();

        // The callback only forwards to the static getter, so creating this entry constructs
        // nothing; LianMaiCoreImpl is built when getImplInstance is first called.
        Darts dart0 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return pluginstartlive$$$DartsFactory$$$proxy.getLianMaiCoreImplInstance();
            }
        });
        // The thirteen keys registered in this method are all distinct interfaces; putting a key a
        // second time would silently replace the earlier entry in the HashMap.
        mDartsMap.put(ILianmaiCore.class, dart0);

        Darts dart1 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return pluginstartlive$$$DartsFactory$$$proxy.getVideoFilterCoreImplInstance();
            }
        });
        mDartsMap.put(IVideoFilterCore.class, dart1);

        Darts dart2 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return pluginstartlive$$$DartsFactory$$$proxy.getStartLivePreviewCoreImplInstance();
            }
        });
        mDartsMap.put(IStartLivePreviewCore.class, dart2);

        Darts dart3 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return pluginstartlive$$$DartsFactory$$$proxy.getStickerFilterCoreImplInstance();
            }
        });
        mDartsMap.put(IStickerFilterCore.class, dart3);

        Darts dart4 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return pluginstartlive$$$DartsFactory$$$proxy.getMobileLiveFilterCoreImplInstance();
            }
        });
        mDartsMap.put(IMobileLiveFilterCore.class, dart4);

        Darts dart5 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                // Each callback returns the same object on every call, so all users of
                // ILianmaiView share one PhoneLianmaiView and whatever state it holds.
                return pluginstartlive$$$DartsFactory$$$proxy.getPhoneLianmaiViewInstance();
            }
        });
        mDartsMap.put(ILianmaiView.class, dart5);

        Darts dart6 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return pluginstartlive$$$DartsFactory$$$proxy.getVideoDecorationImplInstance();
            }
        });
        mDartsMap.put(IVideoDecoration.class, dart6);

        Darts dart7 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return pluginstartlive$$$DartsFactory$$$proxy.getPhoneNormalLiveParamsManagerInstance();
            }
        });
        mDartsMap.put(INormalLiveParamsManager.class, dart7);

        Darts dart8 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return pluginstartlive$$$DartsFactory$$$proxy.getAnchorLiveCoreImplInstance();
            }
        });
        mDartsMap.put(IAnchorLiveCore.class, dart8);

        Darts dart9 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return pluginstartlive$$$DartsFactory$$$proxy.getYYChannelCoreImplInstance();
            }
        });
        // Key and implementation names need not match: YYChannelCoreImpl serves IChannelCore here
        // and AnchorLiveCoreImpl serves IAnchorLiveCore above, so follow the getter, not the key
        // name, to find the class.
        mDartsMap.put(IChannelCore.class, dart9);

        Darts dart10 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return pluginstartlive$$$DartsFactory$$$proxy.getMPAuthCoreImplInstance();
            }
        });
        mDartsMap.put(IAuthCore.class, dart10);

        Darts dart11 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return pluginstartlive$$$DartsFactory$$$proxy.getLiveKitPublishImplInstance();
            }
        });
        mDartsMap.put(ILiveKitPublishCore.class, dart11);

        Darts dart12 = new Darts(true, new Darts.InnerClass() {
            @Override
            public Object getImplInstance() {
                return pluginstartlive$$$DartsFactory$$$proxy.getAnchorLiveViewModuleCoreImplInstance();
            }
        });
        mDartsMap.put(IAnchorLiveViewModuleCore.class, dart12);
    }

    /**
     * Builds a new, empty HashMap on every call; it shares nothing with mDartsMap, so adding to it
     * registers nothing in this factory.
     */
    public static Map<Class, Darts> getStaticDartsMap() {
        Map<Class, Darts> mDartsMap = new HashMap<>();
        return mDartsMap;
    }

    @Override
    public Map<Class, Darts> getDartsMap() {
        // Returns the live field, not a copy.
        return this.mDartsMap;
    }

    @Override
    public String getDartsFactoryName() {
        // A literal equal to this class's simple name; it is not read by reflection, so renaming
        // the class leaves this string unchanged.
        return "pluginstartlive$$$DartsFactory$$$proxy";
    }

    /**
     * Returns the holder's field; the JVM initializes LianMaiCoreImplDartsInnerInstance on this
     * first access, once and under its class-initialization lock, so concurrent first callers
     * still get one instance.
     */
    public static LianMaiCoreImpl getLianMaiCoreImplInstance() {
        return LianMaiCoreImplDartsInnerInstance.instance;
    }

    /**
     * Touched only through the getter above, which is what delays construction until first use. If
     * the constructor throws, class initialization fails with ExceptionInInitializerError and
     * later accesses fail with NoClassDefFoundError, so there is no retry.
     */
    private static class LianMaiCoreImplDartsInnerInstance {
        private static final LianMaiCoreImpl instance = new LianMaiCoreImpl();
    }


    /**
     * Same holder pattern as the getter above: one VideoFilterCoreImpl per class loader, created
     * on the first call.
     */
    public static VideoFilterCoreImpl getVideoFilterCoreImplInstance() {
        return VideoFilterCoreImplDartsInnerInstance.instance;
    }

    private static class VideoFilterCoreImplDartsInnerInstance {
        private static final VideoFilterCoreImpl instance = new VideoFilterCoreImpl();
    }


    public static StartLivePreviewCoreImpl getStartLivePreviewCoreImplInstance() {
        return StartLivePreviewCoreImplDartsInnerInstance.instance;
    }

    private static class StartLivePreviewCoreImplDartsInnerInstance {
        private static final StartLivePreviewCoreImpl instance = new StartLivePreviewCoreImpl();
    }


    public static StickerFilterCoreImpl getStickerFilterCoreImplInstance() {
        return StickerFilterCoreImplDartsInnerInstance.instance;
    }

    private static class StickerFilterCoreImplDartsInnerInstance {
        private static final StickerFilterCoreImpl instance = new StickerFilterCoreImpl();
    }


    public static MobileLiveFilterCoreImpl getMobileLiveFilterCoreImplInstance() {
        return MobileLiveFilterCoreImplDartsInnerInstance.instance;
    }

    private static class MobileLiveFilterCoreImplDartsInnerInstance {
        private static final MobileLiveFilterCoreImpl instance = new MobileLiveFilterCoreImpl();
    }


    public static PhoneLianmaiView getPhoneLianmaiViewInstance() {
        return PhoneLianmaiViewDartsInnerInstance.instance;
    }

    private static class PhoneLianmaiViewDartsInnerInstance {
        private static final PhoneLianmaiView instance = new PhoneLianmaiView();
    }


    public static VideoDecorationImpl getVideoDecorationImplInstance() {
        return VideoDecorationImplDartsInnerInstance.instance;
    }

    private static class VideoDecorationImplDartsInnerInstance {
        private static final VideoDecorationImpl instance = new VideoDecorationImpl();
    }


    public static PhoneNormalLiveParamsManager getPhoneNormalLiveParamsManagerInstance() {
        return PhoneNormalLiveParamsManagerDartsInnerInstance.instance;
    }

    private static class PhoneNormalLiveParamsManagerDartsInnerInstance {
        private static final PhoneNormalLiveParamsManager instance = new PhoneNormalLiveParamsManager();
    }


    public static AnchorLiveCoreImpl getAnchorLiveCoreImplInstance() {
        return AnchorLiveCoreImplDartsInnerInstance.instance;
    }

    private static class AnchorLiveCoreImplDartsInnerInstance {
        private static final AnchorLiveCoreImpl instance = new AnchorLiveCoreImpl();
    }


    public static YYChannelCoreImpl getYYChannelCoreImplInstance() {
        return YYChannelCoreImplDartsInnerInstance.instance;
    }

    private static class YYChannelCoreImplDartsInnerInstance {
        private static final YYChannelCoreImpl instance = new YYChannelCoreImpl();
    }


    /**
     * The IAuthCore entry calls this getter by name, so swapping the auth implementation means
     * changing this getter and its holder together.
     */
    public static MPAuthCoreImpl getMPAuthCoreImplInstance() {
        return MPAuthCoreImplDartsInnerInstance.instance;
    }

    private static class MPAuthCoreImplDartsInnerInstance {
        private static final MPAuthCoreImpl instance = new MPAuthCoreImpl();
    }


    public static LiveKitPublishImpl getLiveKitPublishImplInstance() {
        return LiveKitPublishImplDartsInnerInstance.instance;
    }

    private static class LiveKitPublishImplDartsInnerInstance {
        private static final LiveKitPublishImpl instance = new LiveKitPublishImpl();
    }


    public static AnchorLiveViewModuleCoreImpl getAnchorLiveViewModuleCoreImplInstance() {
        return AnchorLiveViewModuleCoreImplDartsInnerInstance.instance;
    }

    private static class AnchorLiveViewModuleCoreImplDartsInnerInstance {
        /**
         * Like every holder here, the field is static final, so the instance lives as long as this
         * class stays loaded and is never replaced.
         */
        private static final AnchorLiveViewModuleCoreImpl instance = new AnchorLiveViewModuleCoreImpl();
    }

}
