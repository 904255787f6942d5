/*
 * Declares a singleton-scoped, injectable trigger and a Hilt view model that is built with the
 * Application and that trigger.
 */
package com.garlero.apphudbuy.rateus

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class RateUsTrigger @Inject constructor()

@HiltViewModel
class RateUsVM @Inject constructor(
    app: Application,
    private val trigger: RateUsTrigger,
) : AndroidViewModel(app)
