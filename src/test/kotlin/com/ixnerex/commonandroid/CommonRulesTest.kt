/*
 * Checks two common-module rules against a Robolectric Application context. First, project numbers
 * keep counting from a stored value across provider instances. Second, a saved boolean reads back
 * both through the context extension and through the plain function that takes a default.
 */
package com.ixnerex.commonandroid

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.ixnerex.commonandroid.content.ProjectNumberProvider
import com.ixnerex.commonandroid.utils.readBoolean
import com.ixnerex.commonandroid.utils.saveBoolean
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CommonRulesTest {
    /**
     * Both tests share this context. Their asserts that the count starts at 1 and that the flag
     * starts unset rely on each test beginning with nothing stored.
     */
    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun projectNumbersGoOnAcrossLaunchesAndAreNeverReused() {
        val first = ProjectNumberProvider(context)
        // With nothing stored numbering starts at 1, and each call uses up one number.
        assertEquals(1, first.getNewProjectNumber())
        assertEquals(2, first.getNewProjectNumber())
        // A new provider, as after a restart, carries on from the stored count.
        assertEquals(3, ProjectNumberProvider(context).getNewProjectNumber())
    }

    @Test
    fun firstLaunchFlagIsUnsetUntilSavedAndReadableInBothForms() = runBlocking {
        // The extension form takes no default and reads an unset key as false.
        assertFalse(context.readBoolean("TUTORIAL_SHOWN_KEY"))
        context.saveBoolean("TUTORIAL_SHOWN_KEY", true)
        assertTrue(context.readBoolean("TUTORIAL_SHOWN_KEY"))
        // The stored true wins over the false default passed here.
        assertTrue(readBoolean(context, "TUTORIAL_SHOWN_KEY", false))
        // Other keys keep their defaults.
        assertTrue(readBoolean(context, "drawer_opened", true))
    }
}
