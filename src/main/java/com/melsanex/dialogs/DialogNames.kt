package com.melsanex.dialogs

/**
 * Names the app-wide dialogs of DialogHostActivity by id for tracking; an unknown id is named by its
 * number.
 */
class DialogNames {
    fun nameOf(id: Int): String = when (id) {
        1, 22 -> "Connection Error"
        2 -> "SD Card Error"
        30 -> "Database Error"
        23, 48, 49, 53 -> "Not Enough Space"
        56 -> "Out Of Disk Space"
        52 -> "Bad Data"
        44 -> "Authentication Failed"
        63 -> "Notice"
        100 -> "Update Content"
        102 -> "Updates"
        449 -> "Account Locked"
        600, 601, 602 -> "Upgrade"
        3, 19, 42 -> "Content Not Available"
        45, 46 -> "Feature Not Available"
        else -> "Dialog $id"
    }
}
