/*
 * Supplies banner pages to a ViewPager. Each page is inflated, gets its image loaded by Glide from
 * the banner's URL, and opens the offer list screen when tapped. A page is attached to the
 * container here and returned as its own key, so destroyItem removes that same view and
 * isViewFromObject matches by identity.
 */
package app.passenger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.pelvemex.mba.orangetravels.R;
import com.pelvemex.mba.orangetravels.activity.OfferListActivity;

import model.Banner;

import java.util.List;

public class BannerPagerAdapter extends PagerAdapter {
    private final LayoutInflater inflater;
    private final Context context;
    private final List<Banner> banners;

    /**
     * The context must be able to start activities and host Glide loads. Every page click starts
     * the offer list from it.
     */
    public BannerPagerAdapter(Activity context, List<Banner> banners) {
        this.context = context;
        this.banners = banners;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Object instantiateItem(ViewGroup group, int position) {
        // Inflated without attaching, because addView below attaches it exactly once.
        View view = inflater.inflate(R.layout.item_bottom_banner, group, false);
        ImageView imageView =  view.findViewById(R.id.txt_cource_name);
        Banner banner = banners.get(position);
        // Glide fills the image asynchronously, so the page can show blank until the load
        // finishes.
        com.bumptech.glide.Glide.with(context).load(banner.getImageUrl()).into(imageView);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, OfferListActivity.class));
            }
        });
        // Attaching here is the adapter's job. Returning the same view lets destroyItem and
        // isViewFromObject find it again.
        group.addView(view,0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup group, int position, Object object) {
        group.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Read live from the list. Changes to the caller's list need notifyDataSetChanged before
        // the pager sees them.
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
