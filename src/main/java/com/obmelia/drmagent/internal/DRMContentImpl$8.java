package com.obmelia.drmagent.internal;

import com.lannebex.drmagent.DRMContent;
import com.lannebex.drmagent.DRMError;

/**
 * Reports an acquire-rights outcome, packing the error, its cause and the request context into one
 * result.
 */
final class DRMContentImpl$8 implements Runnable {
	final DRMContentImpl content;
	final DRMError error;
	final Exception exception;
	final DRMContent.AcquireRightsContext context;
	final DRMContent.AcquireRightsCallback callback;

	DRMContentImpl$8(DRMContentImpl content, DRMError error, Exception exception, DRMContent.AcquireRightsContext context, DRMContent.AcquireRightsCallback callback) {
		this.content = content;
		this.error = error;
		this.exception = exception;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public final void run() {
		// A throwing callback is caught here so it cannot break the thread that runs this task.
		try {
			DRMContent.AcquireRightsResult result = new DRMContent.AcquireRightsResult();
			result.mDRMErrorReport.mDRMError = error;
			result.mDRMErrorReport.mThrowable = exception;
			result.mAcquireRightsContext = context;
			callback.acquireRightsComplete(result);
		} catch (Throwable e) {
			e.getMessage();
		}
	}
}
