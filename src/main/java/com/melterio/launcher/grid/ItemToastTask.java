/*
 * Runnable that shows a long toast with its own hash code and the tapped item's cell coordinates.
 */
package com.melterio.launcher.grid;

import android.widget.Toast;

class ItemToastTask implements Runnable {

    final GridItem item;

    @Override
	public void run() {
    	Toast.makeText(item.context.getActivity(), "at : " + hashCode() + ": (" + item.info.cellX + " , " + item.info.cellY + ")", Toast.LENGTH_LONG).show();
	}
    
    ItemToastTask(GridItem item) {
        this.item = item;
    }
}
