// Stand-in for TUIKit: the list of conversations (title, last message, unread count) with click and long-click callbacks.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Each conversation is one plain text row in a ListView; TUIKit's own conversation list is a
 * RecyclerView.
 */
public class ConversationListLayout extends ListView {
    private final List<ConversationInfo> data = new ArrayList<>();
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public ConversationInfo getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
            int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
            ConversationInfo info = getItem(position);
            String unread = info.getUnRead() > 0 ? " (" + info.getUnRead() + ")" : "";
            view.setText(info.getTitle() + unread + "\n" + info.getLastMessage());
            return view;
        }
    };
    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;

    public ConversationListLayout(Context context) {
        this(context, null);
    }

    public ConversationListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
        super.setOnItemClickListener((AdapterView.OnItemClickListener) (parent, view, position, id) -> {
            if (clickListener != null) clickListener.onItemClick(view, position, data.get(position));
        });
        super.setOnItemLongClickListener((AdapterView.OnItemLongClickListener) (parent, view, position, id) -> {
            if (longClickListener == null) return false;
            longClickListener.OnItemLongClick(view, position, data.get(position));
            return true;
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        longClickListener = listener;
    }

    void setData(List<ConversationInfo> list) {
        data.clear();
        data.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, ConversationInfo messageInfo);
    }

    public interface OnItemLongClickListener {
        void OnItemLongClick(View view, int position, ConversationInfo messageInfo);
    }
}
