/*
 * Passes every chosen sort option to the home view model's sort-change handler, with no filtering.
 */
package com.normebex.gameslibraryall.ui.screens

import com.normebex.gameslibraryall.SortOption
import com.normebex.gameslibraryall.ui.viewmodels.HomeViewModel

private class SortOptionHandler(
    private val viewModel: HomeViewModel
) : (SortOption) -> Unit by {
        viewModel.onSortOptionChanged(
            it
        )
    }
