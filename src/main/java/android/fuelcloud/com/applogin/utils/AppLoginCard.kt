/*
 * Builds the shared layout of the app-login screens. AppLoginScreenFrame lays a scrolling column
 * on FCMainColor, puts the AppLoginHeaderMid header on top and places a rounded While card under
 * it for the caller's content. AppLoginItemRow draws the rows that go inside that card. Callers
 * pass AppLoginItemRow calls as the frame's content lambda, so each row gets the card's full width
 * and its vertical padding.
 */
package android.fuelcloud.com.applogin.utils

import android.fuelcloud.com.R
import android.fuelcloud.com.customs.supportWideScreen
import android.fuelcloud.com.theme.FCMainColor
import android.fuelcloud.com.theme.While
import android.fuelcloud.com.theme.darkColor
import android.fuelcloud.com.theme.fontApp

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * The frame of the account, settings and restrictions screens: the header (icon and title in
 * white on the app colour, AppLoginHeaderMid) over a white card holding [content].
 */
@Composable
fun AppLoginScreenFrame(icon: Int, title: Int, content: @Composable ColumnScope.() -> Unit) {
    // The background is set before verticalScroll, so the colour fills the viewport behind
    // everything. The padding comes after it, so the 16sdp inset belongs to the scrolled content
    // and moves with it.
    Column(
        modifier = Modifier
            .supportWideScreen()
            .fillMaxSize()
            .background(FCMainColor)
            .verticalScroll(rememberScrollState())
            .padding(dimensionResource(R.dimen._16sdp)),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        AppLoginHeaderMid(icon, title)
        // The card takes the full width left inside the outer padding. Passing content straight
        // through gives the caller the ColumnScope, so rows stack from the top down.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(While, RoundedCornerShape(dimensionResource(R.dimen._16sdp)))
                .padding(vertical = dimensionResource(R.dimen._8sdp)),
            verticalArrangement = Arrangement.Top,
            content = content
        )
    }
}

/**
 * One line of the card: [text] on the left, [trailing] (an arrow, a switch, a value) on the right.
 */
@Composable
fun AppLoginItemRow(text: String, onClick: (() -> Unit)? = null, color: androidx.compose.ui.graphics.Color = darkColor, trailing: @Composable RowScope.() -> Unit = {}) {
    // The clickable is added only when onClick is non-null, so a row without a callback shows no
    // ripple. It comes before the padding, so the padded area is part of the touch target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .let { if (onClick != null) it.clickable(onClick = onClick) else it }
            .padding(horizontal = dimensionResource(R.dimen._16sdp), vertical = dimensionResource(R.dimen._12sdp)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the label all the width the trailing content does not need, which
        // pushes trailing to the right edge. The font size reuses the dimension's dp number as sp.
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = color,
            style = TextStyle(
                fontSize = dimensionResource(R.dimen._16sdp).value.sp,
                fontWeight = FontWeight.Normal,
                fontFamily = fontApp
            )
        )
        trailing()
    }
}
