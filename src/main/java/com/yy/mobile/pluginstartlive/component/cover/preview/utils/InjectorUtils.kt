package com.yy.mobile.pluginstartlive.component.cover.preview.utils

import com.yy.mobile.pluginstartlive.repository.PreviewRepository
import com.yy.mobile.pluginstartlive.viewmodel.PreviewViewModelFactory

/**
 * Static methods used to inject classes needed for various Activities and Fragments.
 */
object InjectorUtils {

    /**
     * Each call builds a new factory around the repository from PreviewRepository.getInstance().
     */
    fun providePreviewViewModelFactory(): PreviewViewModelFactory {
        val repository = PreviewRepository.getInstance()
        return PreviewViewModelFactory(repository)
    }
}
