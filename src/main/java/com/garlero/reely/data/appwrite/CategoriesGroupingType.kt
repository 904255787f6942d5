package com.garlero.reely.data.appwrite

/**
 * How the home list groups templates; the ordinal is the tab index.
 */
enum class CategoriesGroupingType { TOPIC, CLIPS }

/**
 * A clip-count group of the home list: [value] holds the clip counts it takes.
 */
data class CounterRange(val title: String, val value: IntRange)

/**
 * Together the ranges cover every clip count from 0 up, since grouping looks each count up with first{}.
 */
val counterRanges = listOf(
    CounterRange("Up to 3 clips", 0..3),
    CounterRange("4-6 clips", 4..6),
    CounterRange("7-10 clips", 7..10),
    CounterRange("11+ clips", 11..Int.MAX_VALUE),
)
