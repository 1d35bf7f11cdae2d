/*
 * Function object whose every call returns 1024 * 1024 * 32, which is 33,554,432.
 */
package config

object LimitProvider : () -> Int {
	override fun invoke(): Int {
		return 1024 * 1024 * 32
	}
}
