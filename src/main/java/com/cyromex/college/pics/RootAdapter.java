/*
 * List adapter with one row per image folder, showing its name, its image count and a cover
 * thumbnail. The cover is decoded on a background thread on each bind and posted back through a
 * Handler. The image view's tag, set to the path on each bind, drops loads for rows the view no
 * longer shows.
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
import android.widget.TextView;

import com.cyromex.college.R;

import java.util.List;

/**
 * 适配器
 *
 */
public class RootAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Must not be null, since getCount reads its size directly.
     */
    private List<RootBean> mLocalBeans;

    public RootAdapter(Context ctx, List<RootBean> localBeans) {
        this.mContext = ctx;
        mLocalBeans = localBeans;
    }

    @Override
    public int getCount() {
        return mLocalBeans.size();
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
        if (convertView == null) {
            convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.layout_pics_choose_root_item, null);
            holder = new Holder();
            holder.img = (ImageView) convertView.findViewById(R.id.pics_choose_img);
            holder.tvName = (TextView) convertView.findViewById(R.id.pics_choose_name);
            holder.tvCount = (TextView) convertView.findViewById(R.id.pics_choose_count);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }


        RootBean bean = mLocalBeans.get(position);

        holder.tvName.setText(bean.name);
        // count is already a String, so setText shows it as text; an int here would be taken as a
        // resource id.
        holder.tvCount.setText(bean.count);

        final String path = bean.imgPath;

        // The view keeps the path it shows now, so a late load of an earlier path is dropped.
        holder.img.setTag(path);
        // An empty path, which RootChooseActivity stores when a folder's first entry is empty,
        // leaves the image blank with no load started.
        if (TextUtils.isEmpty(path)) {
            holder.img.setImageBitmap(null);
        } else {
            // Cleared first so a recycled row does not show the previous cover while the new one
            // decodes.
            holder.img.setImageBitmap(null);
            showPhoto(holder.img, path);
        }
        return convertView;
    }

    public class Holder {
        ImageView img;
        TextView tvName,tvCount;
    }

    /**
     * The Handler is created on the UI thread that runs getView, so its handleMessage may set the
     * bitmap; the worker thread posts the result as message what 0.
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

        new Thread(new Runnable() {

            @Override
            public void run() {
                Message message = handler.obtainMessage();
                message.obj = RiUtil.fileToBitmap(path);
                message.what = 0;
                handler.sendMessage(message);


            }
        }).start();

    }
}
