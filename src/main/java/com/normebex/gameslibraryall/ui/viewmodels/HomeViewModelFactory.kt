/*
 * Creates a HomeViewModel with the given repository when a ViewModelProvider asks for
 * HomeViewModel or a class it can be assigned to. Any other requested class gets an
 * IllegalArgumentException.
 */
package com.normebex.gameslibraryall.ui.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.normebex.gameslibraryall.Repo

class HomeViewModelFactory(private val repo: Repo) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(HomeViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return HomeViewModel(repo) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
