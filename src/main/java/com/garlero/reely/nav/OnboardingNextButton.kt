/*
 * Content for an onboarding Next button: a bold localized label, a 12 dp gap and a right-arrow
 * icon laid out in the caller's Row, such as a Material Button's content lambda, which is
 * RowScope.
 */
package com.garlero.reely.nav

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garlero.reely.R

@Composable
fun RowScope.OnboardingNextButton() {
    Text(
        text = stringResource(id = R.string.onboarding_next),
        fontSize = 15.sp,
        fontWeight = FontWeight.Bold,
    )
    Spacer(modifier = Modifier.width(12.dp))
    // No tint is set here, so the icon takes the current content color.
    Icon(
        painter = painterResource(id = R.drawable.ic_arrow_right),
        contentDescription = "btn next",
    )
}
