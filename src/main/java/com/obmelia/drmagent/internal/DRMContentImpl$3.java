package com.obmelia.drmagent.internal;

import com.lannebex.drmagent.DRMContent;
import com.lannebex.drmagent.DRMError;

/**
 * Delivers a delete-rights result to the caller's callback.
 */
final class DRMContentImpl$3 implements Runnable {
	final DRMContentImpl content;
	final DRMContent.DeleteRightsCallback callback;
	final DRMError error;

	DRMContentImpl$3(DRMContentImpl content, DRMContent.DeleteRightsCallback callback, DRMError error) {
		this.content = content;
		this.callback = callback;
		this.error = error;
	}

	@Override
	public final void run() {
		// A throwing callback must not break the thread running this task, so its failure is
		// swallowed.
		try {
			callback.deleteRightsComplete(error);
		} catch (Throwable e) {
			e.getMessage();
		}
	}
}
