/*
 * Holds the customer feedback entries offered to the purchase screen and picks a random subset of
 * them. Each AppFeedback pairs three string resource IDs (name, text and country), so the
 * displayed words come from localized resources. The full list keeps its written order; only the
 * derived subset is randomized.
 */
package com.garlero.reely.ui.buy.afteronboarding

import com.garlero.apphudbuy.oneproduct.AppFeedback
import com.ixnerex.localize.R

/**
 * Seventeen entries, numbered 1 to 17 in their resource names, and each entry uses the same number
 * for all three fields. This is a mutable ArrayList, but later edits to it do not change
 * random5feedbacks, which is computed once at initialization.
 */
val feedbacks = arrayListOf(
    AppFeedback(
        name = R.string.reely_feed_back_name_1,
        text = R.string.reely_feed_back_text_1,
        country = R.string.reely_feed_back_country_1,
    ),
    AppFeedback(
        name = R.string.reely_feed_back_name_2,
        text = R.string.reely_feed_back_text_2,
        country = R.string.reely_feed_back_country_2,
    ),
    AppFeedback(
        name = R.string.reely_feed_back_name_3,
        text = R.string.reely_feed_back_text_3,
        country = R.string.reely_feed_back_country_3,
    ),
    AppFeedback(
        name = R.string.reely_feed_back_name_4,
        text = R.string.reely_feed_back_text_4,
        country = R.string.reely_feed_back_country_4,
    ),
    AppFeedback(
        name = R.string.reely_feed_back_name_5,
        text = R.string.reely_feed_back_text_5,
        country = R.string.reely_feed_back_country_5,
    ),
    AppFeedback(
        name = R.string.reely_feed_back_name_6,
        text = R.string.reely_feed_back_text_6,
        country = R.string.reely_feed_back_country_6,
    ),
    AppFeedback(
        name = R.string.reely_feed_back_name_7,
        text = R.string.reely_feed_back_text_7,
        country = R.string.reely_feed_back_country_7,
    ),
    AppFeedback(
        name = R.string.reely_feed_back_name_8,
        text = R.string.reely_feed_back_text_8,
        country = R.string.reely_feed_back_country_8,
    ),
    AppFeedback(
        name = R.string.reely_feed_back_name_9,
        text = R.string.reely_feed_back_text_9,
        country = R.string.reely_feed_back_country_9,
    ),
    AppFeedback(
        name = R.string.reely_feed_back_name_10,
        text = R.string.reely_feed_back_text_10,
        country = R.string.reely_feed_back_country_10,
    ),
    AppFeedback(
        name = R.string.reely_feed_back_name_11,
        text = R.string.reely_feed_back_text_11,
        country = R.string.reely_feed_back_country_11,
    ),
    AppFeedback(
        name = R.string.reely_feed_back_name_12,
        text = R.string.reely_feed_back_text_12,
        country = R.string.reely_feed_back_country_12,
    ),
    AppFeedback(
        name = R.string.reely_feed_back_name_13,
        text = R.string.reely_feed_back_text_13,
        country = R.string.reely_feed_back_country_13,
    ),
    AppFeedback(
        name = R.string.reely_feed_back_name_14,
        text = R.string.reely_feed_back_text_14,
        country = R.string.reely_feed_back_country_14,
    ),
    AppFeedback(
        name = R.string.reely_feed_back_name_15,
        text = R.string.reely_feed_back_text_15,
        country = R.string.reely_feed_back_country_15,
    ),
    AppFeedback(
        name = R.string.reely_feed_back_name_16,
        text = R.string.reely_feed_back_text_16,
        country = R.string.reely_feed_back_country_16,
    ),
    AppFeedback(
        name = R.string.reely_feed_back_name_17,
        text = R.string.reely_feed_back_text_17,
        country = R.string.reely_feed_back_country_17,
    ),
)

/**
 * shuffled returns a new, randomly ordered copy and leaves feedbacks unchanged, and take(5) keeps
 * that copy's first five. With 17 entries this yields 5 distinct ones; if the list held fewer than
 * five, take would return them all. As a top-level val it is computed once and stays fixed for the
 * life of the process.
 */
val random5feedbacks = feedbacks.shuffled().take(5)
