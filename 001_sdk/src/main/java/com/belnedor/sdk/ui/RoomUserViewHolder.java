/*
 * Caches the name TextView of one row; RoomUserAdapter keeps it in the row's tag.
 */
package com.belnedor.sdk.ui;

import android.widget.TextView;

class RoomUserViewHolder {
    final RoomUserAdapter adapter;
    TextView nameView;

    RoomUserViewHolder(RoomUserAdapter roomUserAdapter) {
        adapter = roomUserAdapter;
    }
}
