/*
 * Caches the row's label view so recycled rows skip findViewById lookups.
 */
package com.belnedor.sdk.ui;

import android.widget.TextView;

class DropdownViewHolder {
	final DropdownAdapter adapter;
	TextView label;
	DropdownViewHolder(DropdownAdapter dropdownAdapter) {
		super();
		adapter = dropdownAdapter;
	}
	
	
}
