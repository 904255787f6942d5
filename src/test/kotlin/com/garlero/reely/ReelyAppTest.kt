/*
 * Starts the real ReelyApp and checks that its Hilt injection ran. It also checks that every view
 * model key exposed by an activity's component builds its view model. The HiltViewModelFactory is
 * assembled by hand from the component's keys and view model component builder, with the
 * activity's default factory as the fallback.
 */
package com.garlero.reely

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.garlero.engine.RenderCore
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint
import dagger.hilt.android.internal.managers.ActivityComponentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = ReelyApp::class)
class ReelyAppTest {
    private val app: ReelyApp = ApplicationProvider.getApplicationContext()

    @Test
    fun theAppIsInjectedAndEveryViewModelKeyBuildsItsViewModel() {
        // onCreate ran after the injection: the engine has the app and the fields are set
        assertSame(app, RenderCore.context)
        assertNotNull(app.apphudWrapper)
        assertNotNull(app.appwriteRepo)
        assertNotNull(app.oneSignalWrapper)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Casting the generated component to this entry point exposes viewModelKeys and the view
        // model component builder.
        val component = ActivityComponentManager(activity).generatedComponent()
            as HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint
        val factory = HiltViewModelFactory(
            component.viewModelKeys, activity.defaultViewModelProviderFactory, component.viewModelComponentBuilder
        )
        val provider = ViewModelProvider(activity, factory)

        // The key count is pinned, so adding or removing a Hilt view model means updating this
        // number.
        assertEquals(37, component.viewModelKeys.size)
        for (key in component.viewModelKeys) {
            @Suppress("UNCHECKED_CAST")
            val vm = provider[Class.forName(key) as Class<ViewModel>]
            assertEquals(key, vm.javaClass.name)
        }
    }
}
