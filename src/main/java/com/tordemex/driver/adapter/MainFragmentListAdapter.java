/*
 * Shows unread notice messages as rows with a time, source, bracketed title, short text and a
 * delete button. getView inflates or reuses a row through a ViewHolder and fills each field from
 * the MessageBean.UnreadMessage at that position. A click on the delete button reports the
 * position and message ID to the OnItemDeleteListener when one has been set.
 */
package com.tordemex.driver.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tordemex.driver.R;
import com.tordemex.driver.model.jsonbean.MessageBean;

import java.util.List;

public class MainFragmentListAdapter extends BaseAdapter {

    private Context context;
    private List<MessageBean.UnreadMessage> beans;

    public MainFragmentListAdapter(Context context, List<MessageBean.UnreadMessage> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows and getItem and getView
        // are not reached.
        return beans != null ? beans.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_notice, parent, false);
            holder.tvNoticeTime = (TextView) convertView.findViewById(R.id.tvNoticeTime);
            holder.tvNoticeTitle = (TextView) convertView.findViewById(R.id.tvNoticeTitle);
            holder.tvSourceType = (TextView) convertView.findViewById(R.id.tvSourceType);
            holder.tvNoticeContent = (TextView) convertView.findViewById(R.id.tvNoticeContent);
            holder.btnDelete = (ImageButton) convertView.findViewById(R.id.btnDelete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final MessageBean.UnreadMessage unreadMessage = beans.get(position);
        // Time and short text are set only when present; for an empty value a recycled row keeps
        // its earlier text.
        if (!TextUtils.isEmpty(unreadMessage.getCreatedTime())) {
            holder.tvNoticeTime.setText(unreadMessage.getCreatedTime().trim());
        }

        // Source and title fall back to 如来播报 when empty; a title such as " Notice " is trimmed and
        // shown as "[Notice]".
        if (!TextUtils.isEmpty(unreadMessage.getSource())) {
            holder.tvSourceType.setText(unreadMessage.getSource().trim());
        } else {
            holder.tvSourceType.setText("如来播报");
        }

        if (!TextUtils.isEmpty(unreadMessage.getTitle())) {
            holder.tvNoticeTitle.setText("[" + unreadMessage.getTitle().trim() + "]");
        } else {
            holder.tvNoticeTitle.setText("[如来播报]");
        }

        if (!TextUtils.isEmpty(unreadMessage.getShotMessage())) {
            holder.tvNoticeContent.setText(unreadMessage.getShotMessage().trim());
        }

        // Position and message are captured on each bind, so a recycled button reports the row it
        // now shows.
        holder.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks made before a listener is set do nothing.
                if (onItemDeleteListener != null) {
                    onItemDeleteListener.onDelete(position, unreadMessage.getID());
                }
            }
        });

        return convertView;
    }

    private static class ViewHolder {
        TextView tvNoticeTitle;
        TextView tvSourceType;
        TextView tvNoticeTime;
        TextView tvNoticeContent;
        ImageButton btnDelete;
    }


    public void setOnItemDeleteListener(OnItemDeleteListener onItemDeleteListener) {
        this.onItemDeleteListener = onItemDeleteListener;
    }

    private OnItemDeleteListener onItemDeleteListener;

    public interface OnItemDeleteListener {
        /**
         * Receives the row's position in the adapter list and the ID of the message shown in that
         * row.
         */
        void onDelete(int position, int messageID);
    }
}
