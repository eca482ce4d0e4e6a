/*
 * Holds a time range, as a start and end date, applied to a list of days.
 */
package app.model

import java.util.Date

data class Schedule(
    val id: String,
    val startTime: Date,
    val endTime: Date,
    val days: List<String>
)
