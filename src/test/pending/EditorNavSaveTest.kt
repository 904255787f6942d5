// Waits here (not compiled): the save-and-reopen flow, to go back into EditorNavTest (src/test/kotlin/
// com/garlero/reely/nav; it needs the import of Lifecycle).
// Found so far: Save in the exit dialog renders the thumbnail and inserts the project, then calls onExit, but
// EditorNav's onClose pops only a RESUMED entry and the editor's entry was still STARTED then (printed from onClose:
// the chooser's pop transition had not ended), so the editor stays. A bare loop of the same clock steps (advanceTimeBy
// 20 + idleFor 20, no sleep) sees the entry RESUMED within 50 steps after openTemplate, yet the "resumed editor"
// waitFor below timed out once (run with the render test). Next: rerun this alone; if the wait passes, the flow may.

    private fun clipsOf(vm: ReelyEditorVM) = vm.movieContext.clipList.value.map { Triple(it.type, it.uri.lastPathSegment, it.duration) }

    private fun labelsOf(vm: ReelyEditorVM) = vm.stage.value.elements.filterIsInstance<StageLabel>().map {
        // The centre in hundredths of the stage's width and height.
        it.text to (it as BasicStageElement).center().let { c ->
            Pair((c.x * 100 / vm.stage.value.viewPortWidth).roundToInt(), (c.y * 100 / vm.stage.value.viewPortHeight).roundToInt())
        }
    }

    @Test
    fun aSavedProjectReopensFromTheProjectRoute() {
        val vm = openTemplate()
        // The editor closes only once it is resumed, when the chooser's exit transition has ended.
        waitFor("the resumed editor") { nav.currentBackStackEntry?.lifecycle?.currentState == Lifecycle.State.RESUMED }
        // Leaving with changes asks; Save keeps the project, which the project route opens again.
        activity.get().onBackPressedDispatcher.onBackPressed()
        waitFor("the exit dialog") { compose.onAllNodesWithText("Save").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Save").performClick()
        waitFor("the saved project") { route == "home" }
        val saved = runBlocking { projects.getAllProjects().first() }.single()
        nav.navigate(RootScreen.Editor.navigateToEditorWithProject(saved.id))
        waitFor("the reopened project") { editorHas(4) }
        assertEquals(clipsOf(vm), clipsOf(editor()))
        assertEquals(labelsOf(vm), labelsOf(editor()))
    }
