/*
 * Shows the user's saved projects as a three-column grid of cards, or an empty-state placeholder
 * when there are none. UserProjectsScreen collects the project list from a Hilt view model as
 * Compose state and passes the view model's rename and delete functions down to ProjectsList.
 * ProjectsList keeps two pieces of state: the list index of the card whose action menu is open,
 * and the project the rename dialog edits. Each ProjectItem draws a thumbnail from a file path, a
 * gradient with the title, and a menu button; its menu actions call the parent callbacks and then
 * close the menu. Analytics events are logged on screen entry, card tap and menu open.
 */
package com.garlero.reely.ui.templates

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.os.bundleOf
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.size.Scale
import com.garlero.reely.R
import com.garlero.reely.data.projects.ReelyProjectsVM
import com.garlero.reely.data.projects.entity.ReelyProjectDbEntity
import com.ixnerex.commonandroid.events.EventTracker
import com.ixnerex.commonandroid.ui.projects.ProjectActionDropDownMenu
import com.ixnerex.commonandroid.ui.projects.RenameDialog
import java.io.File

@Composable
fun UserProjectsScreen(onClick: (ReelyProjectDbEntity) -> Unit) {

    // The Unit key makes this effect run once each time the screen enters composition, so the
    // open_section event is not sent again on recomposition.
    LaunchedEffect(Unit) {
        EventTracker.trackEvent(
            "open_section",
            bundleOf("type" to "projects")
        )
    }
    //vm
    val viewModel: ReelyProjectsVM = hiltViewModel()

    // collect the user's projects
    val projects by viewModel.allProjects.collectAsState()
    // collectAsState() without an initial value only exists for a StateFlow, so the first frame
    // shows that flow's current value; if that value is empty, the placeholder shows until
    // projects arrive.
    if (projects.isEmpty()) {
        UserProjectsEmpty()
    } else {
        // The method references are bound to this viewModel instance, so rename and delete go
        // straight to it.
        ProjectsList(
            list = projects,
            onClick = onClick,
            onRename = viewModel::renameProject,
            onDelete = viewModel::deleteProject
        )
    }
}


@Composable
private fun ProjectsList(
    list: List<ReelyProjectDbEntity>,
    onClick: (ReelyProjectDbEntity) -> Unit,
    onRename: (id: String, newName: String) -> Unit = { _, _ -> },
    onDelete: (id: String) -> Unit = { _ -> },
) {
    // Holds the index in list of the card whose menu is open, or UNDEFINED_POS when no menu is
    // open. Because it stores a position rather than an id, a change in list order while a menu is
    // open moves that open menu to whichever project now sits at the same index.
    var menuPosition by remember {
        mutableStateOf(UNDEFINED_POS)
    }
    // состояние диалога
    var showRenameDialog by remember { mutableStateOf(false) }
    // Set when Rename is chosen and left in place after the dialog closes; the next rename
    // overwrites it.
    var targetProject by remember { mutableStateOf<ReelyProjectDbEntity?>(null) }


    Box(Modifier.fillMaxSize()) {
        LazyVerticalGrid(
            columns = GridCells.Fixed(3),
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(10.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)

        ) {
            // Keying items by project id lets Compose keep each card's remembered state, such as
            // its image request, with the same project when the list is reordered.
            items(list, key = { it.id }) { item ->

                ProjectItem(
                    modifier = Modifier
                        .height(196.dp)
                        .width(110.dp),
                    onClick = {
                        EventTracker.trackEvent("open_template")
                        onClick(item)
                    },
                    onMenu = {
                        EventTracker.trackEvent("open_template_settings")
                        menuPosition = list.indexOf(it)
                    },
                    onRename = {
                        targetProject = it
                        showRenameDialog = true
                    },
                    onDelete = {
                        onDelete(it.id)
                    },
                    onDismiss = { menuPosition = UNDEFINED_POS },
                    projectEntity = item,
                    menuExpanded = menuPosition == list.indexOf(item)
                )
            }
        }
        // ------------- диалог -----------------
        if (showRenameDialog) {
            // Falls back to an empty name only when no project has been chosen.
            val initialName = targetProject?.title ?: ""
            // Confirming forwards the new name only when a target project is set; both confirm and
            // dismiss close the dialog.
            RenameDialog(
                initialName = initialName,
                onDismiss = { showRenameDialog = false },
                onRename = { newName ->
                    targetProject?.let { proj ->
                        onRename(proj.id, newName)
                    }
                    showRenameDialog = false
                }
            )
        }

    }
}

@Composable
private fun UserProjectsEmpty() {
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        Column(
            modifier = Modifier.fillMaxWidth()
                .align(Alignment.Center),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top,
        ) {
            // The second positional argument is the icon's contentDescription.
            Icon(
                painter = painterResource(R.drawable.ic_drafts), "empty screen icon"
            )
            Spacer(modifier = Modifier.height(10.dp))
            Text(
                stringResource(id = R.string.user_projects_empty_screen),
                textAlign = TextAlign.Center,
                fontSize = 15.sp
            )
        }
        // Drawn directly in the outer Box, so it stays at the bottom centre, 45dp above the edge,
        // no matter where the centred column ends.
        Icon(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 45.dp),
            painter = painterResource(R.drawable.ic_arrow_down), contentDescription = "arrow_down"
        )
    }
}


@Composable
fun ProjectItem(
    modifier: Modifier = Modifier,
    projectEntity: ReelyProjectDbEntity,
    onClick: (ReelyProjectDbEntity) -> Unit = {},
    onMenu: (ReelyProjectDbEntity) -> Unit = {},
    onRename: (ReelyProjectDbEntity) -> Unit,
    onDelete: (ReelyProjectDbEntity) -> Unit,
    onDismiss: () -> Unit = {},
    menuExpanded: Boolean = false,
) {

    // Read here because ImageRequest.Builder needs a Context.
    val context = LocalContext.current

    // clip comes before clickable so that the touch ripple stays inside the rounded corners.
    Box(
        modifier =
            modifier
                .clip(RoundedCornerShape(16.dp))
                .clickable { onClick(projectEntity) }
    ) {

        AsyncImage(
            modifier = Modifier.fillMaxSize(),
            model = remember(projectEntity.modifyTimeStamp) {
                ImageRequest.Builder(context)
                    .data(data = Uri.fromFile(File(projectEntity.thumbPath)))
                    .scale(Scale.FILL)
                    .crossfade(true)
                    .diskCacheKey(projectEntity.modifyTimeStamp.toString())
                    .memoryCacheKey(projectEntity.modifyTimeStamp.toString())
                    .build()
            },
            contentDescription = "mediaUrl",
            contentScale = ContentScale.Crop
        )
        // Dark gradient over the bottom 35% of the card, drawn after the image so that it darkens
        // the area behind the title text.
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .fillMaxHeight(0.35f)
                    .background(Brush.verticalGradient(colors = gradientColors))
                    .align(Alignment.BottomCenter)
        )
        // One line with an ellipsis keeps long titles from growing the fixed-height card.
        Text(
            text = projectEntity.title,
            maxLines=1,
            overflow = TextOverflow.Ellipsis,
            modifier = Modifier
                .align(Alignment.BottomStart)
                .padding(8.dp)
        )
        // ---------- кнопка меню
        Icon(
            painter = painterResource(com.garlero.resources.R.drawable.ic_menu_more),
            contentDescription = "menu icon",
            tint = Color.White,
            modifier = Modifier
                .padding(top = 10.dp, end = 10.dp)
                .align(Alignment.TopEnd)
                .clickable {
                    // The parent decides which menu opens; ProjectsList stores this project's
                    // index in menuPosition.
                    onMenu(projectEntity)
                }
        )
        // Each action calls the parent callback and then onDismiss. This resets menuPosition to
        // UNDEFINED_POS, so the menu closes after Rename or Delete without a separate dismiss.
        ProjectActionDropDownMenu(
            expanded = menuExpanded,
            onDismissRequest = onDismiss,
            onRename = {
                onRename(projectEntity)
                onDismiss()
            },
            onDelete = {
                onDelete(projectEntity)
                onDismiss()
            },
        )
    }

}
/**
 * Color(Int) reads the value as ARGB. The first colour has alpha 0, so it is fully transparent.
 * The second has the same RGB with alpha 0xCC (204 of 255, about 80%), so the gradient fades in
 * from the top to the bottom.
 */
val gradientColors = listOf(
    Color(0x0F172F),
    Color(0xCC0F172F)
)
/**
 * Matches the -1 that List.indexOf returns for a missing element; no card index in ProjectsList
 * equals it, so no menu is shown as expanded.
 */
const val UNDEFINED_POS = -1
