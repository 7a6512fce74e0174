package com.yy.mobile.pluginstartlive.lianmai.inchannel.impl

import com.yy.mobile.pluginstartlive.lianmai.inchannel.invitor.LineInviter
import com.yy.mobile.pluginstartlive.lianmai.inchannel.repo.LineInfoRepository
import com.yy.mobile.pluginstartlive.lianmai.inchannel.repo.LineRepository

/** The inviting role in the channel, one per activity. */
class LineInviterImpl(repo: LineRepository, info: LineInfoRepository) : LineRoleModel(repo, info), LineInviter
