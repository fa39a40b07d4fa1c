/*
 * Binds message beans to rows that show the reply time, the sender's nickname, the reply text and
 * the sender's avatar. The adapter reads straight from the list it holds. addData appends to that
 * list in place, and resetData swaps in the caller's list; both then call notifyDataSetChanged.
 * Row clicks are wired in the constructor on the pull-to-refresh list and open AnswerMsgActivity
 * with the message's topic id as a string extra under "data".
 */
package com.cyromex.college.yjpmine;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cyromex.college.R;
import com.cyromex.college.bean.MyMsgBean;
import com.cyromex.college.inschool.AnswerMsgActivity;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class MyMessageAdapter extends BaseAdapter {
    private Context mContext;
    private List<MyMsgBean> mBeans;

    /**
     * listView may be null, and then the rows get no click handling.
     */
    public MyMessageAdapter(Context context, List<MyMsgBean> beans, PullToRefreshListView listView) {
        super();
        mContext = context;
        mBeans = beans;
        mListView = listView;
        if (mListView != null) {
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position is offset by one for the pull-to-refresh header
                    mContext.startActivity(new Intent(mContext, AnswerMsgActivity.class).putExtra("data", "" + mBeans.get(position - 1).topic_id));
                }
            });
        }

    }

    @Override
    public int getCount() {
        return mBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        // Rows are recycled. A new row is inflated and its child views are cached in a Holder tag
        // once; later reuse reads the Holder back instead of searching the view tree.
        if (convertView == null) {
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_message_new_item, null);
            holder = new Holder();
            holder.tvTime = (TextView) convertView.findViewById(R.id.message_user_time);
            holder.tvName = (TextView) convertView.findViewById(R.id.message_user_name);
            holder.tvContent = (TextView) convertView.findViewById(R.id.message_user_content);
            holder.ImgHead = (ImageView) convertView.findViewById(R.id.message_head_img);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        MyMsgBean bean = mBeans.get(position);
        holder.tvTime.setText(bean.replay_time);
        // A message without a user shows an empty name and is given an empty avatar URL.
        holder.tvName.setText(bean.user == null ? "" : bean.user.nick_name);
        holder.tvContent.setText(bean.replay_content);
        new BitmapUtils(mContext).display(holder.ImgHead, bean.user == null ? "" : bean.user.head_pic);
        return convertView;
    }

    public class Holder {
        TextView tvTime;
        TextView tvName;
        TextView tvContent;
        ImageView ImgHead;
    }

    private PullToRefreshListView mListView;

    public void addData(List<MyMsgBean> beans) {
        // Covers a null list left behind by resetData(null) before appending.
        if (mBeans == null) {
            mBeans = new ArrayList<MyMsgBean>();
        }
        mBeans.addAll(beans);
        notifyDataSetChanged();
    }

    public void resetData(List<MyMsgBean> beans) {
        // The adapter keeps the given list object itself, so a later addData appends into that
        // same object.
        mBeans = beans;
        notifyDataSetChanged();
    }
}
