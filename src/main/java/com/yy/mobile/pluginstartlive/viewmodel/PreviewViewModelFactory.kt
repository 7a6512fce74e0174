/*
 * Builds a PreviewViewModel over the repository given at construction. The requested class must be
 * PreviewViewModel or a supertype of it; otherwise require throws IllegalArgumentException, which
 * is what keeps the unchecked cast sound.
 */
package com.yy.mobile.pluginstartlive.viewmodel

import android.arch.lifecycle.ViewModel
import android.arch.lifecycle.ViewModelProvider
import com.yy.mobile.pluginstartlive.repository.PreviewRepository

/** Creates the PreviewViewModel with its repository. */
class PreviewViewModelFactory(private val repository: PreviewRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        require(modelClass.isAssignableFrom(PreviewViewModel::class.java)) { "unknown model $modelClass" }
        return PreviewViewModel(repository) as T
    }
}
