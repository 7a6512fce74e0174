package com.yy.mobile.pluginstartlive.media.liveparam.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Link-mic encoding config (Gson bean): the mic1 entries and the H265 link-mic switch.
 */
public class MicParamConfig {
    /**
     * The JSON key starts with a digit, which no Java name can, so the annotation maps it.
     */
    @SerializedName("265LianmaiConfig")
    private H265LianMaiConfig h265LianMaiConfig;

    /**
     * Null when the key is absent, not an empty list.
     */
    @SerializedName("mic1")
    private List<BaseParamConfig> mic1List;

    public H265LianMaiConfig getH265LianMaiConfig() {
        return h265LianMaiConfig;
    }

    public List<BaseParamConfig> getMic1List() {
        return mic1List;
    }

    /**
     * H265 for link-mic: on when {@code on} is 1, with its encoder parameters.
     */
    public static class H265LianMaiConfig {
        /**
         * A missing key leaves 0, which counts as off.
         */
        @SerializedName("on")
        private int switchOn;

        @SerializedName("encode_param")
        private String encodeParam;

        public int getSwitchOn() {
            return switchOn;
        }

        public String getEncodeParam() {
            return encodeParam;
        }
    }
}
