/*
 * Holds a WorkManager backoff policy with a requested delay and a floor, and derives the delay in
 * use as the larger of the two. Equality, hashing and toString cover all four values.
 */
package workmanager

import androidx.work.BackoffPolicy

import kotlin.math.max

/**
 * @param backoffPolicy The [BackoffPolicy] to use.
 * @param requestedBackoffDelay The requested delay.
 * @param minBackoffInMillis The minimum delay in milliseconds.
 *
 * [backoffDelay] is the larger of [minBackoffInMillis] and [requestedBackoffDelay].
 */
internal class BackoffPolicyTaskConfig(
	val backoffPolicy: BackoffPolicy,
	val requestedBackoffDelay: Long,
	val minBackoffInMillis: Long
) {
	/**
	 * With a requested delay of 5000 and a minimum of 10000 this is 10000; with a request of 30000
	 * it is 30000.
	 */
	val backoffDelay = max(minBackoffInMillis, requestedBackoffDelay)

	override fun equals(other: Any?): Boolean {
		if (this === other) {
			return true
		}
		if (other !is BackoffPolicyTaskConfig) {
			return false
		}
		if (backoffPolicy != other.backoffPolicy) {
			return false
		}
		if (requestedBackoffDelay != other.requestedBackoffDelay) {
			return false
		}
		if (minBackoffInMillis != other.minBackoffInMillis) {
			return false
		}
		// backoffDelay follows from the two delays, so once those match this check always holds.
		return backoffDelay == other.backoffDelay
	}

	override fun hashCode(): Int {
		var result = backoffPolicy.hashCode()
		// Fields are folded with 31 in the same order equals compares them, so equal configs hash
		// alike.
		result = result * 31 + requestedBackoffDelay.hashCode()
		result = result * 31 + minBackoffInMillis.hashCode()
		result = result * 31 + backoffDelay.hashCode()
		return result
	}

	override fun toString(): String {
		return "BackoffPolicyTaskConfig(backoffPolicy=" + backoffPolicy + ", requestedBackoffDelay=" + requestedBackoffDelay +
			", minBackoffInMillis=" + minBackoffInMillis + ", backoffDelay=" + backoffDelay + ")"
	}
}
