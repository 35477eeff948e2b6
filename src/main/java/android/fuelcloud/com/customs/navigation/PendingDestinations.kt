package android.fuelcloud.com.customs.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

// Routes whose screens are not in the build yet show this plain placeholder. The issue that brings
// a screen in deletes its line here and its <Route>Destination.kt line from build-excludes.txt.
@Composable
fun PendingScreen(route: String, issue: Int) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text("$route: screen comes with issue $issue")
    }
}

