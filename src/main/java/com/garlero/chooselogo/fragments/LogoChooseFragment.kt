/*
 * Shows the Compose logo chooser inside a fragment by returning a ComposeView that hosts
 * LogoChooseScreen. Closing pops this fragment off its parent's back stack. Choosing a logo first
 * hands its uri to ShareLogoVM and then pops.
 */
package com.garlero.chooselogo.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import com.garlero.chooselogo.compose.LogoChooseScreen
import com.garlero.chooselogo.compose.ShareLogoVM
import dagger.hilt.android.AndroidEntryPoint

/**
 * The logo chooser for hosts built on fragments: the same screen, with the chosen logo going to
 * the activity's [ShareLogoVM].
 */
@AndroidEntryPoint
class LogoChooseFragment : Hilt_LogoChooseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                // ShareLogoVM is looked up through requireActivity(), so the uri lands in the
                // activity's instance, which outlives this fragment once it is popped.
                LogoChooseScreen(
                    onClose = { parentFragmentManager.popBackStack() },
                    onLogo = { uri ->
                        ViewModelProvider(requireActivity())[ShareLogoVM::class.java].onLogoReady(uri)
                        parentFragmentManager.popBackStack()
                    }
                )
            }
        }
}
