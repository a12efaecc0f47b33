/*
 * Builds a banner page for MZBanner. createView inflates the layout and keeps its ImageView, and
 * onBind sets that image from the Integer drawable id, so createView must run first.
 */
package custom_view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.example.pregnancy.R;
import com.zhouwei.mzbanner.holder.MZViewHolder;

/**
 * 轮播图的一页：一张图片
 */
public class BannerViewHolder implements MZViewHolder<Integer> {
    private ImageView mImageView;

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.banner_item_measure, null);
        mImageView = (ImageView) view.findViewById(R.id.banner_image);
        return view;
    }

    @Override
    public void onBind(Context context, int position, Integer data) {
        mImageView.setImageResource(data);
    }
}
