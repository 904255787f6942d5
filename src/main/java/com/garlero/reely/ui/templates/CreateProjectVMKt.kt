/*
 * Declares a private log tag used only within this file.
 */
package com.garlero.reely.ui.templates

private const val TAG = "CreateProjectVM"
