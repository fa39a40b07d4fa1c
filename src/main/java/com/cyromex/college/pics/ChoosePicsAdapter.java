/*
 * Grid adapter that shows one cell per image path, with a thumbnail and a check mark. Selection
 * lives in the CommonChooseBean objects, which are shared with the caller's list, so it survives
 * view recycling and is redrawn on every bind. A tap toggles the bean and reports all checked
 * beans to the listener. Thumbnails are decoded on a background thread and posted back through a
 * Handler.
 */
package com.cyromex.college.pics;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyromex.college.R;

import java.util.ArrayList;
import java.util.List;

public class ChoosePicsAdapter extends BaseAdapter {
    private Context mContext;
    private List<CommonChooseBean> mPaths;
    private OnCheckListener mCheckListener;

    public ChoosePicsAdapter(Context ctx, List<CommonChooseBean> paths, OnCheckListener checkListener) {
        this.mContext = ctx;

        mPaths = paths;
        mCheckListener = checkListener;
    }

    /**
     * Called after every toggle with a new list of the checked beans in grid order, possibly
     * empty.
     */
    public interface OnCheckListener {
        void check(List<CommonChooseBean> beans);
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid.
        return mPaths == null ? 0 : mPaths.size();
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
        // A new view is inflated once, and both image views are cached in its tag for reuse when
        // the view is recycled.
        if (convertView == null) {
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.layout_choose_pics_item, null);
            holder = new Holder();
            holder.img = (ImageView) convertView.findViewById(R.id.choose_pics_img);
            holder.check = (ImageView) convertView.findViewById(R.id.choose_pics_ischeck);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }


        final CommonChooseBean bean = mPaths.get(position);

        final ImageView img = holder.check;
        // Set again on every bind, so a recycled view toggles the bean it shows now rather than an
        // earlier one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                bean.isCheck = !bean.isCheck;

                if (bean.isCheck) {
                    img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.picture_selected));
                } else {
                    img.setImageDrawable(mContext.getResources().getDrawable(R.drawable.picture_unselected));
                }

                if (mCheckListener != null) {
                    // Scans all paths rather than tracking taps: with five paths and cells 3 then
                    // 1 checked, the listener gets beans 1 and 3 in that order.
                    List<CommonChooseBean> beans = new ArrayList<CommonChooseBean>();
                    for (int i = 0; i < mPaths.size(); i++) {
                        if (mPaths.get(i).isCheck) {
                            beans.add(mPaths.get(i));
                        }
                    }
                    mCheckListener.check(beans);
                }
            }
        });

        // The view keeps the path it shows now, so a late load of an earlier path is dropped.
        holder.img.setTag(bean.chooseName);
        if (TextUtils.isEmpty(bean.chooseName)) {
            holder.img.setImageBitmap(null);
        } else {
            // Cleared before loading so a recycled view does not show the previous thumbnail while
            // the new one decodes.
            holder.img.setImageBitmap(null);
            showPhoto(holder.img, bean.chooseName);
        }

        // Drawn from the bean on each bind, since a recycled view may still show another cell's
        // mark.
        if (bean.isCheck) {
            holder.check.setImageDrawable(mContext.getResources().getDrawable(R.drawable.picture_selected));
        } else {
            holder.check.setImageDrawable(mContext.getResources().getDrawable(R.drawable.picture_unselected));
        }

        return convertView;
    }

    public class Holder {
        ImageView img, check;
    }

    /**
     * The no-argument Handler binds to the looper of the calling thread, here the UI thread
     * running getView, so handleMessage can touch the view.
     */
    private void showPhoto(final ImageView img, final String path) {
        /**异步加载一条本地图片
         *
         */
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        if (path.equals(img.getTag())) {
                            img.setImageBitmap((Bitmap) msg.obj);
                        }
                        break;

                }

            }
        };

        // One thread is started for each bind with a non-empty path; a finished load for a view
        // that has since been rebound is still delivered and then ignored by the tag check.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // what 0 is the only case handleMessage acts on; obj carries the decoded bitmap.
                Message message = handler.obtainMessage();
                message.obj = RiUtil.fileToBitmap(path);
                message.what = 0;
                handler.sendMessage(message);


            }
        }).start();

    }
}
