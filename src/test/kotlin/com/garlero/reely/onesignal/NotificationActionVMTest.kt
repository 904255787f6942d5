/*
 * Sends four opened-notification payloads through the OneSignal wrapper's opened-event channel and
 * collects the actions the view model emits for them. The view model also gets a repository built
 * on an in-memory templates database, which is closed at the end. Only two of the payloads are
 * expected to yield actions. The reel action's id is then checked against the template preview
 * route it navigates to.
 */
package com.garlero.reely.onesignal

import android.app.Application
import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.garlero.onesignal.OneSignalWrapper
import com.garlero.reely.data.appwrite.AppwriteRepo
import com.garlero.reely.data.appwrite.FilesManager
import com.garlero.reely.data.appwrite.db.TemplatesDB
import com.garlero.reely.ui.navigation.RootScreen
import com.onesignal.notifications.INotification
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NotificationActionVMTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Builds an opened notification whose additional data is the given JSON text, parsed when the
     * object is created.
     */
    private fun opened(data: String) = object : INotification {
        override val additionalData = JSONObject(data)
    }

    @Test
    fun openedPushesBecomeActionsAndAReelOpensItsPreview() = runBlocking {
        val db = Room.inMemoryDatabaseBuilder(context, TemplatesDB::class.java).build()
        val oneSignal = OneSignalWrapper(context)
        val vm = NotificationActionVM(oneSignal, AppwriteRepo(context, db.templatesDao(), FilesManager(context)))

        // The first payload carries both a reel id and a discount type and must become a reel
        // action, so the reel key wins. The news and empty payloads must yield no action. The
        // fourth, a discount with no reel, becomes the buy-now action.
        listOf("""{"reel":"t2","type":"discount"}""", """{"type":"news"}""", """{}""", """{"type":"discount"}""")
            .forEach { oneSignal.notificationOpenedEvent.send(opened(it)) }
        // take(2) ends collection after two actions. The timeout fails the test instead of hanging
        // if fewer ever arrive.
        val actions = withTimeout(60_000) { vm.newNotificationAction.take(2).toList() }

        assertEquals(listOf(OpenReelAction("t2"), OpenDiscountBuyNow), actions)
        // The reel id "t2" becomes the route "template_preview/t2".
        assertEquals("template_preview/t2", RootScreen.TemplatePreview.navigateToTemplatePreview((actions[0] as OpenReelAction).reelId))
        db.close()
    }
}
