/*
 * Provides tab and chip building blocks: a pill tab coloured from a composition local, an
 * underlined tab row with an optional scroll shadow, a tab body with a leading icon for that row's
 * content slot, a plain tab label, and a horizontally scrolling chip group. Selection is held by
 * the caller and passed in as an index or flag; nothing here stores which tab is chosen. Several
 * composables accept two parameter names for the same input, where the second defaults to the
 * first, so callers may use either.
 */
package com.ixnerex.commonandroid.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.Text
import androidx.compose.material3.LocalContentColor as Material3ContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * A pill-shaped tab: icon and text, coloured by [LocalRoundedTabAppearance] as selected or not.
 * [drawableRes]/[iconRes] and [selected]/[isEnabled] are two spellings of the same inputs.
 */
@Composable
fun RoundedTab(
    text: String,
    modifier: Modifier = Modifier,
    drawableRes: Int? = null,
    iconRes: Int? = drawableRes,
    selected: Boolean = false,
    isEnabled: Boolean = selected,
    onClick: () -> Unit,
) {
    // Supplied by a provider higher in the tree. Its three colours set the background for both
    // states and the foreground when selected.
    val appearance = LocalRoundedTabAppearance.current
    // Unselected tabs take the ambient content colour, so their text and icon follow whatever
    // surface they sit on.
    val foreground = if (isEnabled) appearance.selectedForegroundColor else LocalContentColor.current
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(50))
            .background(if (isEnabled) appearance.selectedBackgroundColor else appearance.backgroundColor)
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // With no icon resource the tab is text only, with no leading spacer.
        iconRes?.let {
            Icon(painterResource(it), contentDescription = text, tint = foreground, modifier = Modifier.size(20.dp))
            Spacer(Modifier.width(6.dp))
        }
        Text(text = text, color = foreground, fontSize = 14.sp, fontWeight = FontWeight.Medium)
    }
}

/**
 * A tab of [FontlyTabRow] with an icon before its [content]; [selectedIconResId] is another name
 * for [iconId].
 */
@Composable
fun ScrolledTab(
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    iconId: Int? = null,
    selectedIconResId: Int? = iconId,
    content: @Composable RowScope.() -> Unit,
) {
    // Unselected tabs use onBackground at the medium content alpha, which dims them against the
    // selected one.
    val color = if (selected) MaterialTheme.colors.onBackground
    else MaterialTheme.colors.onBackground.copy(alpha = ContentAlpha.medium)
    // Both the Material and Material3 content-colour locals are set, so icons or text from either
    // library inside content pick up the selected or dimmed colour without being told.
    CompositionLocalProvider(LocalContentColor provides color, Material3ContentColor provides color) {
        Row(
            modifier = modifier
                .height(48.dp)
                .clickable(onClick = onClick)
                .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // selectedIconResId defaults to iconId, so passing either one shows the icon. The icon
            // is the same whether or not the tab is selected.
            selectedIconResId?.let {
                Icon(painterResource(it), contentDescription = null, tint = color, modifier = Modifier.size(20.dp))
                Spacer(Modifier.width(8.dp))
            }
            content()
        }
    }
}

/** The label of a tab. */
@Composable
fun OptionsTab(text: String, modifier: Modifier = Modifier) {
    Text(text = text, modifier = modifier.padding(vertical = 12.dp), fontSize = 15.sp, fontWeight = FontWeight.Medium)
}

/**
 * A row of tabs with an underline under the selected one. While the content below is scrolled
 * ([isAtTop] false) the row casts a shadow over it. [selected] and [tabsBuilder] are other names
 * for [selectedTabIndex] and [content].
 */
@Composable
fun FontlyTabRow(
    selectedTabIndex: Int = 0,
    modifier: Modifier = Modifier,
    isAtTop: State<Boolean>? = null,
    backgroundColor: Color = MaterialTheme.colors.background,
    selected: Int = selectedTabIndex,
    tabsBuilder: @Composable () -> Unit = {},
    content: @Composable () -> Unit = tabsBuilder,
) {
    // True only when a scroll flag is given and reads false; with no flag the row never gets the
    // 4dp shadow. Reading value here makes the row recompose when scrolling changes the flag.
    val elevated = isAtTop?.value == false
    TabRow(
        selectedTabIndex = selected,
        modifier = modifier.shadow(if (elevated) 4.dp else 0.dp),
        backgroundColor = backgroundColor,
        contentColor = MaterialTheme.colors.onBackground,
        indicator = { positions ->
            if (selected in positions.indices) {
                // Guarded above because positions[selected] would throw for an index outside the
                // laid-out tabs, for example -1 or an index past the last tab. In those cases no
                // underline is drawn.
                TabRowDefaults.Indicator(
                    Modifier.tabIndicatorOffset(positions[selected]),
                    color = MaterialTheme.colors.primary
                )
            }
        },
        divider = {},
        tabs = content
    )
}

/** A row of chips, one per title; the chip at [selected] is highlighted and [onCheck] gets the tapped index. */
@Composable
fun ChipGroup(
    modifier: Modifier? = null,
    titles: List<String>,
    selected: Int,
    onCheck: (Int) -> Unit,
) {
    val state = rememberLazyListState()
    // Runs again each time the selected index changes and scrolls that chip into view. An
    // out-of-range index is ignored rather than passed to the list state.
    LaunchedEffect(selected) {
        if (selected in titles.indices) state.animateScrollToItem(selected)
    }
    LazyRow(
        modifier = modifier ?: Modifier,
        state = state,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        contentPadding = PaddingValues(horizontal = 16.dp)
    ) {
        // Chips are identified by position only, so the highlight follows the index even if the
        // titles list changes.
        items(titles.size) { index ->
            val isSelected = index == selected
            Text(
                text = titles[index],
                modifier = Modifier
                    .clip(RoundedCornerShape(50))
                    .background(if (isSelected) MaterialTheme.colors.primary else MaterialTheme.colors.surface)
                    .clickable { onCheck(index) }
                    .padding(horizontal = 14.dp, vertical = 8.dp),
                color = if (isSelected) MaterialTheme.colors.onPrimary else MaterialTheme.colors.onSurface,
                fontSize = 14.sp
            )
        }
    }
}
