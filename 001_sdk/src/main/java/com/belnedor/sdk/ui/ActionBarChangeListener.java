/*
 * Toolbar listener: every changeBar call hides the container, and a flag of 1 also resets
 * letterNum to 0, which makes ArrowHandler pick the plain logo images.
 */
package com.belnedor.sdk.ui;

import com.belnedor.sdk.listener.ActionBarlistener;
import com.belnedor.sdk.util.Utils;

class ActionBarChangeListener implements ActionBarlistener {
    final FloatingToolbar actionBar;

    ActionBarChangeListener(FloatingToolbar floatingToolbar) {
        this.actionBar = floatingToolbar;
    }

    public void changeBar(int flag) {
    	Utils.E(" changeBar " + flag);
        if(flag==1){
        	actionBar.letterNum=0;
        }
                this.actionBar.container.setVisibility(8);
            }
   
}
