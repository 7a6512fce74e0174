// Stand-in for the host's BS2 upload token answer (result code and token).
package com.yymobile.core.upload;

import com.yy.mobile.yyprotocol.core.Uint32;

public class Bs2Token {
    public Uint32 ret;
    public String token;

    public Bs2Token(Uint32 ret, String token) {
        this.ret = ret;
        this.token = token;
    }
}
