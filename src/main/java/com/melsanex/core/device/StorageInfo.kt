/*
 * Reports free and total bytes on the data directory and on external storage through StatFs, plus
 * the sum of both. The external figures are -1 when external storage isn't mounted, so each sum is
 * then the internal figure minus one.
 */
package com.melsanex.core.device

import android.os.Environment
import android.os.StatFs

object StorageInfo {

    fun isExternalMounted(): Boolean {
        return Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }

    fun getExternalAvailableSpace(): Long {
        var size: Long = -1L
        if (isExternalMounted()) {
            val stat = StatFs(Environment.getExternalStorageDirectory().path)
            // The block size is widened to Long before multiplying, since 4096 bytes times
            // 1,000,000 blocks is 4,096,000,000, past the Int range.
            val block = stat.blockSize.toLong()
            size = block * stat.availableBlocks
        }
        return size
    }

    fun getAvailableSpace(): Long {
        // Example: 5,000 internal bytes with external storage unmounted gives 5,000 + (-1) =
        // 4,999.
        return getInternalAvailableSpace() + getExternalAvailableSpace()
    }

    fun getInternalAvailableSpace(): Long {
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val block = stat.blockSize.toLong()
        return block * stat.availableBlocks
    }

    fun getExternalTotalSpace(): Long {
        var size: Long = -1L
        if (isExternalMounted()) {
            val stat = StatFs(Environment.getExternalStorageDirectory().path)
            val block = stat.blockSize.toLong()
            size = block * stat.blockCount
        }
        return size
    }

    fun getTotalSpace(): Long {
        return getInternalTotalSpace() + getExternalTotalSpace()
    }

    fun getInternalTotalSpace(): Long {
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val block = stat.blockSize.toLong()
        return block * stat.blockCount
    }

}
