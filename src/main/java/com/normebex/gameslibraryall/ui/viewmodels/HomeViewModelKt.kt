@file:JvmName("HomeViewModelKt")

package com.normebex.gameslibraryall.ui.viewmodels

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

/** Combines the latest values of two flows into a [Pair]. */
fun <T1, T2> combineTuple(f1: Flow<T1>, f2: Flow<T2>): Flow<Pair<T1, T2>> =
    combine(f1, f2) { t1, t2 -> t1 to t2 }
