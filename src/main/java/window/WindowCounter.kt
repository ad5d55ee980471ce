/*
 * Keeps a total and an acknowledged amount for one stream; update adds non-negative deltas under
 * the counter's lock, keeping acknowledged at most total.
 */
package window

class WindowCounter(val streamId: Int) {
    var total: Long = 0L
    var acknowledged: Long = 0L

    val unacknowledged: Long
        @Synchronized
        get() = total - acknowledged

    override fun toString(): String =
        "WindowCounter(streamId=$streamId, total=$total, acknowledged=$acknowledged, unacknowledged=$unacknowledged)"

    companion object {
        @JvmStatic
        fun update(counter: WindowCounter, totalDelta: Long = 0L, acknowledgedDelta: Long = 0L) {
            synchronized(counter) {
                check(totalDelta >= 0L)
                check(acknowledgedDelta >= 0L)
                val newTotal = counter.total + totalDelta
                val newAcknowledged = counter.acknowledged + acknowledgedDelta
                // Checked before either field is written, so a failing update changes nothing;
                // e.g. total 10, acknowledged 8, acknowledgedDelta 3 throws IllegalStateException.
                check(newAcknowledged <= newTotal)
                counter.total = newTotal
                counter.acknowledged = newAcknowledged
            }
        }
    }
}
