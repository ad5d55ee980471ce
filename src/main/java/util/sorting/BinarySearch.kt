package util.sorting

object BinarySearch {
    @JvmField
    val EMPTY_INTS = IntArray(0)
    @JvmField
    val EMPTY_LONGS = LongArray(0)
    @JvmField
    val EMPTY_OBJECTS = arrayOfNulls<Any>(0)

    // Returns the index of key, or the bitwise complement of its insertion point if absent.
    @JvmStatic
    fun binarySearchInts(size: Int, key: Int, array: IntArray): Int {
        var low = 0
        var high = size - 1
        while (low <= high) {
            // Kotlin's infix ushr binds looser than +, so this is (low + high) ushr 1. The
            // unsigned shift keeps mid correct even if the sum overflows Int.
            val mid = low + high ushr 1
            val midVal = array[mid]
            when {
                midVal < key -> low = mid + 1
                midVal > key -> high = mid - 1
                else -> return mid
            }
        }
        // The complement is always negative, so it never collides with a found index. For example,
        // insertion point 2 returns -3.
        return low.inv()
    }

    // Returns the index of key, or the bitwise complement of its insertion point if absent.
    @JvmStatic
    fun binarySearchLongs(array: LongArray, size: Int, key: Long): Int {
        var low = 0
        var high = size - 1
        while (low <= high) {
            val mid = low + high ushr 1
            val midVal = array[mid]
            when {
                midVal < key -> low = mid + 1
                midVal > key -> high = mid - 1
                else -> return mid
            }
        }
        return low.inv()
    }
}
