/*
 * Shows the eyelock_notice string as a short toast in the owning listener's activity;
 * EyeToggleListener posts it to the UI thread.
 */
package com.a.dock;

import android.widget.Toast;

import com.melterio.launcher.R$string;

class ShowToastRunnable implements Runnable {
	final EyeToggleListener owner;

	@Override
	public void run() {
		Toast.makeText(owner.view.mXContext.getActivity(), owner.view.mXContext.getActivity().getString(R$string.eyelock_notice), Toast.LENGTH_SHORT).show();
	}

	ShowToastRunnable(EyeToggleListener owner) {
		this.owner = owner;
	}
	
}
