/*
 * Produces 64-bit ids from elapsed milliseconds, a datacenter id, a worker id and a
 * per-millisecond counter. nextId is synchronized, so calls on one instance run one at a time.
 */
package com.im.common.net.id

/**
 * 雪花算法生成唯一id: 41位时间戳 + 5位数据中心 + 5位机器 + 12位序列
 */
class SnowflakeDistributeId(private val workerId: Long, private val datacenterId: Long) {
    private val twepoch = 1288834974657L
    private var sequence = 0L
    private var lastTimestamp = -1L

    @Synchronized
    fun nextId(): Long {
        var timestamp = System.currentTimeMillis()
        // Going back in time could repeat earlier ids, so this throws instead.
        if (timestamp < lastTimestamp) {
            throw RuntimeException("Clock moved backwards. Refusing to generate id for ${lastTimestamp - timestamp} milliseconds")
        }
        if (timestamp == lastTimestamp) {
            // Masks to 12 bits. After 4096 ids in one millisecond the counter wraps to 0 and the
            // loop waits for the next millisecond.
            sequence = (sequence + 1) and 0xFFF
            if (sequence == 0L) {
                while (timestamp <= lastTimestamp) timestamp = System.currentTimeMillis()
            }
        } else {
            sequence = 0L
        }
        lastTimestamp = timestamp
        // Timestamp starts at bit 22, datacenter uses bits 17-21, worker uses bits 12-16 and the
        // sequence uses bits 0-11. Ids above 31 are cut to 5 bits, so 33 becomes 1.
        return ((timestamp - twepoch) shl 22) or ((datacenterId and 0x1F) shl 17) or ((workerId and 0x1F) shl 12) or sequence
    }
}
