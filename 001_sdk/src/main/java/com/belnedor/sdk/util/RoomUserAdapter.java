/*
 * List adapter that shows one row per UserInfo in a room. Each row gets the user's nickname and a
 * status line with an HH:mm time, worded as room creation for the first row and as joining for the
 * others. Rows are inflated once and reused, with their TextViews cached in a ViewHolder stored as
 * the view's tag.
 */
package com.belnedor.sdk.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belnedor.sdk.center.ResourceUtils;
import com.belnedor.sdk.data.UserInfo;

import java.text.SimpleDateFormat;
import java.util.List;

public class RoomUserAdapter extends BaseAdapter
{
  /**
   * Formats in the device's default time zone and locale, since neither is set.
   */
  private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
  private Context context;
  private List items;

  public RoomUserAdapter(Context paramContext, List paramList)
  {
    this.context = paramContext;
    this.items = paramList;
  }

  public int getCount()
  {
    return this.items.size();
  }

  public Object getItem(int paramInt)
  {
    return this.items.get(paramInt);
  }

  public long getItemId(int paramInt)
  {
    // The position doubles as the id, so ids follow list order rather than the user.
    return paramInt;
  }

  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    ViewHolder localViewHolder;
    if (paramView == null)
    {
      localViewHolder = new ViewHolder(this);
      paramView = LayoutInflater.from(this.context).inflate(ResourceUtils.getLayoutId(this.context, "game_sdk_item_join_room_user"), null);
      localViewHolder.uidView = (TextView)paramView.findViewById(ResourceUtils.getId(this.context, "tv_uid"));
      localViewHolder.nameView = (TextView)paramView.findViewById(ResourceUtils.getId(this.context, "tv_user_name"));
      localViewHolder.statusView = (TextView)paramView.findViewById(ResourceUtils.getId(this.context, "tv_status"));
      paramView.setTag(localViewHolder);
    }
    else
    {
      // A recycled row already holds its ViewHolder, so the view lookups are skipped.
      localViewHolder = (ViewHolder)paramView.getTag();
    }
    UserInfo localUserInfo = (UserInfo)this.items.get(paramInt);
    // The time comes from getAvatar, parsed as a whole number; non-numeric text makes
    // Long.parseLong throw NumberFormatException out of getView. Example: 3600 becomes 3600000 ms,
    // shown as 01:00 when the default zone is UTC.
    localViewHolder.nameView.setText(localUserInfo.getNickname());
    // the server sends the time in seconds
    long l = Long.parseLong(localUserInfo.getAvatar()) * 1000L;
    // the first user in the list is the one who created the room
    if (paramInt == 0)
      localViewHolder.statusView.setText(String.format(ResourceUtils.getStringResource(this.context, "game_sdk_win_room_info_create_room"), this.timeFormat.format(Long.valueOf(l))));
    else
      localViewHolder.statusView.setText(String.format(ResourceUtils.getStringResource(this.context, "game_sdk_win_room_info_join_room"), this.timeFormat.format(Long.valueOf(l))));
    return paramView;
  }
}
