/*
 * Forwards every search text it receives, unchanged, to the home view model.
 */
package com.normebex.gameslibraryall.ui.screens

import com.normebex.gameslibraryall.ui.viewmodels.HomeViewModel

private class HomeSearchQueryHandler(
    private val viewModel: HomeViewModel
) : (String) -> Unit by {
        viewModel.onSearchQueryChanged(
            it
        )
    }
