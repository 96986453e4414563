/*
 * Shows a list of image items as swipeable pages. For each position it inflates one page, loads
 * the item's getDetails value into the page image with Glide, and writes a caption such as " < 2 /
 * 5 >   Images " for position 1 of 5. The page is added to the container and returned as its own
 * key, so isViewFromObject matches by identity and destroyItem removes that same view.
 */
package app.passenger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.response.SplashScreenResponse;

import java.util.List;

public class PassengerImagePagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<SplashScreenResponse.SplashScreenItem> images;
    /**
     * These fields only hold the views of the page created last; each instantiateItem overwrites
     * them.
     */
    private LayoutInflater layoutInflater;
    private ImageView pageImage;
    private TextView tv_imgcount;

    public PassengerImagePagerAdapter(Context context, List<SplashScreenResponse.SplashScreenItem> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = layoutInflater.inflate(R.layout.viewpager_item, container, false);

        pageImage = (ImageView) itemView.findViewById(R.id.iv_pageImage);
        SplashScreenResponse.SplashScreenItem image = images.get(position);

        tv_imgcount = (TextView) itemView.findViewById(R.id.tv_imgcount);
        tv_imgcount.setText(" < " + (position + 1) + " / " + images.size() + " >   Images ");

        com.bumptech.glide.Glide.with(context).load(image.getDetails()).into(pageImage);
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast expects the root of the page layout to be a RelativeLayout.
        container.removeView((RelativeLayout) object);
    }

}
