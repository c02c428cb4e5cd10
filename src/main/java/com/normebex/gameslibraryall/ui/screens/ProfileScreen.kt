package com.normebex.gameslibraryall.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.normebex.gameslibraryall.R
import com.normebex.gameslibraryall.Repo
import com.normebex.gameslibraryall.ui.components.GlassButton
import com.normebex.gameslibraryall.ui.components.GlassCard
import com.normebex.gameslibraryall.ui.components.LoginDialog
import kotlinx.coroutines.launch

/**
 * Signed out, a promo and a login button that opens LoginDialog; signed in, the name and email
 * and a logout button. The favorite and status counts show in both cases.
 */
@Composable
fun ProfileScreen(repo: Repo, modifier: Modifier = Modifier) {
    val user by repo.authRepo.currentUser.collectAsState(initial = null)
    val favCount by repo.favoritesCount().collectAsState(initial = 0)
    // Games with any status, 1 to 4.
    val statusCount = (1..4).sumOf { repo.statusCount(it).collectAsState(initial = 0).value }
    val scope = rememberCoroutineScope()
    var showLogin by rememberSaveable { mutableStateOf(false) }
    val onSurface = MaterialTheme.colorScheme.onSurface

    Column(
        modifier = modifier
            .statusBarsPadding()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        Text(
            stringResource(R.string.profile_title),
            color = onSurface,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.headlineMedium,
            modifier = Modifier.padding(vertical = 8.dp)
        )
        GlassCard(modifier = Modifier.fillMaxWidth()) {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                val u = user
                if (u == null) {
                    Text(stringResource(R.string.profile_not_logged_in), color = onSurface, fontWeight = FontWeight.Bold)
                    Text(stringResource(R.string.profile_login_promo), color = onSurface.copy(alpha = 0.75f))
                    GlassButton(
                        text = stringResource(R.string.auth_login_google),
                        onClick = { showLogin = true },
                        modifier = Modifier.fillMaxWidth()
                    )
                } else {
                    Text(stringResource(R.string.auth_name, u.name ?: ""), color = onSurface)
                    Text(stringResource(R.string.auth_email, u.email ?: ""), color = onSurface)
                    GlassButton(
                        text = stringResource(R.string.auth_logout),
                        onClick = { scope.launch { repo.signOut() } },
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            }
        }
        GlassCard(modifier = Modifier.fillMaxWidth()) {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(stringResource(R.string.stats_favorites, favCount), color = onSurface)
                Text(stringResource(R.string.stats_statuses, statusCount), color = onSurface)
            }
        }
    }
    if (showLogin) {
        LoginDialog(repo = repo, onDismiss = { showLogin = false }, onLoginSuccess = { showLogin = false })
    }
}
