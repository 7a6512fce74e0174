package com.yy.mobile.pluginstartlive.lianmai.inchannel.invitee

/** The invited side of an in-channel link-mic. */
interface LineInvitee
