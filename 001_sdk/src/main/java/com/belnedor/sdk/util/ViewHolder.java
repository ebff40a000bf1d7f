/*
 * Holds the row TextViews that RoomUserAdapter finds once per inflated row and keeps as the view's
 * tag.
 */
package com.belnedor.sdk.util;

import android.widget.TextView;

class ViewHolder
{
  final RoomUserAdapter adapter;
  TextView nameView;
  TextView statusView;
  TextView uidView;

  ViewHolder(RoomUserAdapter paramRoomUserAdapter)
  {
    this.adapter = paramRoomUserAdapter;
  }
}
