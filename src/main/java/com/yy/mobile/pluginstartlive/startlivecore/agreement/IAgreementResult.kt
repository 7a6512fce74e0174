package com.yy.mobile.pluginstartlive.startlivecore.agreement

/** The user's answer to the live agreement dialog. */
interface IAgreementResult {
    /**
     * One callback for each answer of the dialog. Neither carries data.
     */
    fun onDisagree()

    fun onAgree()
}
