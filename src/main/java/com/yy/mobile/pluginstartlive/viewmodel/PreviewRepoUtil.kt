/*
 * Builds the PreviewViewModel factory lazily on the first read of repo and shares that one
 * instance afterwards.
 */
package com.yy.mobile.pluginstartlive.viewmodel

import android.arch.lifecycle.ViewModelProvider
import com.yy.mobile.pluginstartlive.component.cover.preview.utils.InjectorUtils

object PreviewRepoUtil {
    /** The factory of the PreviewViewModel. */
    val repo: ViewModelProvider.Factory by lazy { InjectorUtils.providePreviewViewModelFactory() }
}
