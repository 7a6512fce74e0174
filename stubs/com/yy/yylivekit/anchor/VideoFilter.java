// Stand-in for the live SDK's video filter: keeps everything set on it so a run can read it back.
package com.yy.yylivekit.anchor;

import com.yy.mediaframework.facedetection.IPreProcessListener;
import com.yy.mediaframework.gpuimage.FilterType;

import java.util.HashMap;
import java.util.Map;

public class VideoFilter {
    private static final VideoFilter INSTANCE = new VideoFilter();

    private FilterType filterType;
    private float beautyParam;
    private String stickerDirPath;
    private String giftEffect;
    private String lookupTable;
    private String witnessFilter;
    private String beauty5Effect;
    private float stickerEffectParam;
    private final Map<Integer, Float> faceLiftOptValues = new HashMap<>();
    private IPreProcessListener preProcessListener;

    /** The SDK's shared filter. */
    public static VideoFilter getInstance() {
        return INSTANCE;
    }

    public synchronized FilterType getFilterType() {
        return filterType;
    }

    public synchronized void setFilterType(FilterType filterType) {
        this.filterType = filterType;
    }

    public synchronized float getBeautyParam() {
        return beautyParam;
    }

    public synchronized void setBeautyParam(float beautyParam) {
        this.beautyParam = beautyParam;
    }

    public synchronized String getStickerDirPath() {
        return stickerDirPath;
    }

    public synchronized void setStickerDirPath(String stickerDirPath) {
        this.stickerDirPath = stickerDirPath;
    }

    public synchronized String getGiftEffect() {
        return giftEffect;
    }

    public synchronized void setGiftEffect(String giftEffect) {
        this.giftEffect = giftEffect;
    }

    public synchronized String getLookupTable() {
        return lookupTable;
    }

    public synchronized void setLookupTable(String lookupTable) {
        this.lookupTable = lookupTable;
    }

    public synchronized String getWitnessFilter() {
        return witnessFilter;
    }

    public synchronized void setWitnessFilter(String witnessFilter) {
        this.witnessFilter = witnessFilter;
    }

    public synchronized String getBeauty5Effect() {
        return beauty5Effect;
    }

    public synchronized void setBeauty5Effect(String beauty5Effect) {
        this.beauty5Effect = beauty5Effect;
    }

    public synchronized float getStickerEffectParam() {
        return stickerEffectParam;
    }

    public synchronized void setStickerEffectParam(float stickerEffectParam) {
        this.stickerEffectParam = stickerEffectParam;
    }

    public synchronized void setMTFaceLiftOptValue(int option, float value) {
        faceLiftOptValues.put(option, value);
    }

    /** Host/test hook: a copy of the face-lift values by option id. */
    public synchronized Map<Integer, Float> getMTFaceLiftOptValues() {
        return new HashMap<>(faceLiftOptValues);
    }

    public synchronized void setPreProcessListener(IPreProcessListener listener) {
        preProcessListener = listener;
    }

    /** Host/test hook: the listener, so a test can fire onPreProcessStatus. */
    public synchronized IPreProcessListener getPreProcessListener() {
        return preProcessListener;
    }
}
