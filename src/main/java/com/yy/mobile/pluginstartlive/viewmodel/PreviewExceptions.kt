package com.yy.mobile.pluginstartlive.viewmodel

/** A preview check failed; [msg] is shown to the anchor. */
class PreviewException(val msg: String) : Exception(msg)

/** The cover photo could not be uploaded. */
class CoverUploadFailException(msg: String) : Exception(msg)
