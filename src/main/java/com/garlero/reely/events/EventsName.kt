/*
 * String identifiers for app events, kept in one place so every caller uses the same spelling;
 * they cover home actions, editor and media actions, rendering, ad offers and opening from a push.
 */
package com.garlero.reely.events

const val EVENT_DELETE_EMPTY_TEMPLATE = "delete_empty_template"
const val EVENT_SAVE_EMPTY_TEMPLATE = "save_empty_template"
const val EVENT_OPEN_REEL = "open_reel"
const val EVENT_OPEN_TEMPLATE = "open_template"
const val EVENT_MAKE_EMPTY_TEMPLATE = "make_empty_tample"
const val EVENT_OPEN_SETTINGS = "open_settings"
const val EVENT_OPEN_INSTAGRAM = "open_instagram"
const val EVENT_OPEN_RATE_APP = "open_rate_app"

/**
 * Callers receive the string value, not the constant name, so changing a value changes the
 * identifier every caller uses, while renaming a constant does not.
 */
const val EVENT_OPEN_SECTION = "open_section"

const val EVENT_OPEN_FRAME_EDITOR = "open_frame_editor"
const val EVENT_OPEN_TEMPLATE_SETTINGS = "open_template_settings"
const val EVENT_ADDED_MEDIA_TO_PROJECT = "added_media_to_project"
const val EVENT_ADD_MEDIA_TO_PROJECT = "add_media_to_project"
const val EVENT_OPEN_AUDIO_EDITOR = "open_audio_editor"
const val EVENT_IMPORT_AUDIO = "import_audio"
const val EVENT_AUDIO_FRAMES_UPDATE_ACCEPTED = "audio_frames_update_acceped"
const val EVENT_AUDIO_FRAMES_UPDATE_DECLINED = "audio_frames_update_declined"
const val EVENT_OPEN_PHOTOS = "open_photos"
const val EVENT_MAKE_TEMPLATE_FROM_REEL = "make_template_from_reel"
const val EVENT_RENDER_VIDEO = "render_video"
/**
 * Three outcomes of an ad offer: agreed, declined, and the limit case.
 */
const val EVENT_AD_OFFER_AGREED = "ad_offer_agreed"
const val EVENT_AD_OFFER_DECLINED = "ad_offer_declined"
const val EVENT_AD_OFFER_LIMIT = "ad_offer_limit"
const val EVENT_OPEN_REELS_FROM_PUSH = "open_reels_from_push"
