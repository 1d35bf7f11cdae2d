/*
 * Turns a channel reply into a WorkManager result passed to the worker's a method: success with
 * true gives success, success with false or null gives retry, and error or notImplemented gives
 * failure.
 */
package workmanager

import android.util.Log

import androidx.work.ListenableWorker

import dev.fluttercommunity.workmanager.BackgroundWorker

import io.flutter.plugin.common.MethodChannel

class WorkResultCallback(private val worker: BackgroundWorker) : MethodChannel.Result {
	override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
		Log.e("BackgroundWorker", "errorCode: $errorCode, errorMessage: $errorMessage")
		worker.a(ListenableWorker.Result.failure())
	}

	override fun notImplemented() {
		worker.a(ListenableWorker.Result.failure())
	}

	override fun success(o: Any?) {
		val finalResult = if (o != null && o as Boolean) ListenableWorker.Result.success() else ListenableWorker.Result.retry()
		worker.a(finalResult)
	}
}
