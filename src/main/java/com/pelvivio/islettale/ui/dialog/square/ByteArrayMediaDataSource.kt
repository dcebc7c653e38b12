/*
 * Lets media players read an in-memory byte array through MediaDataSource, reporting the whole
 * array length as its size.
 */
package com.pelvivio.islettale.ui.dialog.square

import android.media.MediaDataSource
import android.os.Build
import androidx.annotation.RequiresApi
import kotlin.math.min

@RequiresApi(Build.VERSION_CODES.M)
internal class ByteArrayMediaDataSource(private val data: ByteArray) : MediaDataSource() {
    override fun readAt(position: Long, buffer: ByteArray, offset: Int, size: Int): Int {
        // A position outside the array returns -1, meaning end of data.
        if (position < 0 || position >= data.size) return -1
        // Copies at most what remains: for 10 bytes, position 8 and size 4, two bytes are copied.
        val len = min(size.toLong(), data.size.minus(position)).toInt()
        System.arraycopy(data, position.toInt(), buffer, offset, len)
        return len
    }
    override fun getSize(): Long = data.size.toLong()
    override fun close() {}
}
