/*
 * Defines each top-level destination as a singleton holding its route pattern; patterns with
 * {name} placeholders are paired with helper functions that fill those placeholders to build
 * concrete routes for navigation.
 */
package com.garlero.reely.ui.navigation

/*
* Root screens
*/
sealed class RootScreen(val route: String) {
    object BuyNow: RootScreen("buynow/{premiumContentRequested}/{afterOnboarding}") {
        /**
         * Always passes false for afterOnboarding, so navigate(true) yields "buynow/true/false".
         */
        fun navigate(premiumContentRequested: Boolean) = "buynow/$premiumContentRequested/false"
        fun navigateBuyNowAfterOnboarding() = "buynow/false/true"
    }
    object BuyNowPromo: RootScreen("buyNowPromo")

    object Onboarding : RootScreen("onboarding")

    object Giphy : RootScreen("giphy")

    object Music : RootScreen("music")

    object StickerCategories : RootScreen("sticker_categories")

    object StickersList : RootScreen("stickers/{categoryId}") {
        /**
         * An omitted id falls back to 0, giving "stickers/0".
         */
        fun navigateToCategory(categoryId: Int = 0) = "stickers/$categoryId"
    }

    object ClipDuration : RootScreen("clip_duration")

    object TemplatesStart : RootScreen("templates_start")

    object AddClip : RootScreen("add_clip")

    object TemplateCategory : RootScreen("template_category/{categoryId}") {
        /**
         * An omitted id leaves the last segment empty, giving "template_category/".
         */
        fun navigateToCategory(categoryId: String = "") = "template_category/$categoryId"
    }

    object TemplatePreview : RootScreen("template_preview/{templateId}") {
        fun navigateToTemplatePreview(templateId: String = "") = "template_preview/$templateId"
    }

    object Rendering : RootScreen("rendering")

    object Result : RootScreen("result_share")

    /**
     * The pattern carries both query arguments; each helper below fills one and leaves the other
     * empty.
     */
    object Editor :
        RootScreen("editor?templateId={templateId}?projectId={projectId}") {
        fun navigateToEditor() = "editor"
        /**
         * For example, navigateToEditorWithTemplate("t1") gives "editor?templateId=t1?projectId=".
         */
        fun navigateToEditorWithTemplate(templateId: String = "") = "editor?templateId=$templateId?projectId="
        fun navigateToEditorWithProject(projectId: String = "") = "editor?templateId=?projectId=$projectId"
    }

}
