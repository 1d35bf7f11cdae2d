/*
 * Wraps a success callback and an error callback so that at most one of them fires, using one
 * shared AtomicBoolean that the first path to run claims with compareAndSet. onSuccess and onError
 * skip a null callback, claim the flag and post a task to the main looper. deliverSuccess and
 * deliverError claim the flag and call the callback directly on the calling thread.
 */
package handler.dispatch;

import android.os.Handler;
import android.os.Looper;

import com.polidea.multiplatformbleadapter.OnErrorCallback;
import com.polidea.multiplatformbleadapter.OnSuccessCallback;

import java.util.concurrent.atomic.AtomicBoolean;

import app.core.TaskRunnable;
import app.tasks.CallbackTask;

import errors.BleError;

public final class OnceCallbackDispatcher implements OnSuccessCallback, OnErrorCallback {
 public final OnErrorCallback errorCallback;
 public final OnSuccessCallback successCallback;
 /**
  * Shared by all four entry points, so once any one of them claims it, the others do nothing.
  */
 public final AtomicBoolean called;

 public OnceCallbackDispatcher(OnSuccessCallback successCallback, OnErrorCallback errorCallback, int mode) {
  switch (mode) {
   case 1:
    this.called = new AtomicBoolean(false);
    this.successCallback = successCallback;
    this.errorCallback = errorCallback;
    return;
   default:
    this.called = new AtomicBoolean(false);
    this.errorCallback = errorCallback;
    this.successCallback = successCallback;
    return;
  }
 }

 public void deliverError(BleError error) {
  if (this.called.compareAndSet(false, true)) {
   this.errorCallback.onError(error);
  }

 }

 @Override
 public void onError(BleError error) {
  // The flag is claimed before the task is posted, so a second call returns at once even while the
  // first task is still queued.
  if (this.errorCallback != null && this.called.compareAndSet(false, true)) {
   Handler handler = new Handler(Looper.getMainLooper());
   handler.post(new CallbackTask(this, error, 3, false));
  }

 }

 public void deliverSuccess(Object result) {
  if (this.called.compareAndSet(false, true)) {
   this.successCallback.onSuccess(result);
  }

 }

 @Override
 public void onSuccess(Object result) {
  if (this.successCallback != null && this.called.compareAndSet(false, true)) {
   Handler handler = new Handler(Looper.getMainLooper());
   handler.post(new TaskRunnable(this, result, 2, false));
  }

 }
}
