/*
 * Decides whether a stored last-launch timestamp falls on a different calendar day than now, using
 * the device's default time zone.
 */
package com.melsanex.util

import java.util.Calendar

class FirstLaunchChecker {
    companion object {
        @JvmStatic
        fun isFirstLaunchToday(lastLaunch: Long): Boolean {
            val currentTime = Calendar.getInstance()
            currentTime.timeInMillis = System.currentTimeMillis()
            // Zero means no launch was recorded, and counts as the first launch today.
            if (lastLaunch == 0L) {
                return true
            }
            val lastLaunchCal = Calendar.getInstance()
            lastLaunchCal.timeInMillis = lastLaunch
            val lastDay = lastLaunchCal[Calendar.DAY_OF_YEAR]
            val currentDay = currentTime[Calendar.DAY_OF_YEAR]
            // Both day-of-year and year are compared, so day 10 of 2023 and day 10 of 2024 still
            // count as different days.
            return currentDay != lastDay || currentTime[Calendar.YEAR] != lastLaunchCal[Calendar.YEAR]
        }
    }
}
