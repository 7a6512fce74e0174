package com.yy.mobile.pluginstartlive.lianmai.inchannel.invitor

/** The inviting side of an in-channel link-mic. */
interface LineInviter
