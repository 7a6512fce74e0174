package com.yy.mobile.pluginstartlive.lianmai.inchannel.impl

import com.yy.mobile.pluginstartlive.lianmai.inchannel.invitee.LineInvitee
import com.yy.mobile.pluginstartlive.lianmai.inchannel.repo.LineInfoRepository
import com.yy.mobile.pluginstartlive.lianmai.inchannel.repo.LineRepository

/** The invited role in the channel, one per activity. */
class LineInviteeImpl(repo: LineRepository, info: LineInfoRepository) : LineRoleModel(repo, info), LineInvitee
