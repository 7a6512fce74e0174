// Stand-in for the host's live configuration kinds (normal, link-mic, cross-channel link-mic).
package com.yymobile.core.media;

public enum LiveConfigType {
    Normal,
    LianMai,
    CrossLianMai
}
