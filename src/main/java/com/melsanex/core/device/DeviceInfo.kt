package com.melsanex.core.device

object DeviceInfo {

    private var hasTwau = false
    /**
     * Sums the internal and external figures from StorageInfo, where an unmounted external volume
     * counts as -1.
     */
    private val availableSpace = StorageInfo.getAvailableSpace()
    private val totalSpace = StorageInfo.getTotalSpace()
    private val freeMemory = Runtime.getRuntime().freeMemory()
    private val totalMemory = Runtime.getRuntime().totalMemory()
    private val deviceModel = android.os.Build.MODEL
    private val connectivityInfo = com.melsanex.device.DeviceInfo
    private val hasWifi = connectivityInfo.isWifiEnabled()
    private val hasBluetooth = connectivityInfo.isMajorVersionAtLeastTwo()
    private val hasPhone = connectivityInfo.hasTelephony()

    @JvmStatic
    val deviceInfoUrl: String
        get() {
            var url = "epoc://devinfo?fspace=" + availableSpace + "&" +
                    "tspace=" + totalSpace + "&" +
                    "fmem=" + freeMemory + "&" +
                    "tmem=" + totalMemory + "&" +
                    "model=" + deviceModel

            // Optional flags are appended only when true, as "&wifi=1" and the like; a false flag
            // is left out rather than sent as 0.
            if (hasWifi) {
                url += "&" + "wifi=" + "1"
            }
            if (hasBluetooth) {
                url += "&" + "bluet=" + "1"
            }
            if (hasPhone) {
                url += "&" + "phone=" + "1"
            }
            if(hasTwau)
            url += "&" + "twau=" + "1"

            return url
        }

    fun getFreeMemory(): Long {
        return freeMemory
    }


}
