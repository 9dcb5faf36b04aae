/*
 * Supplies home banner pages to a ViewPager. Each page inflates row_banner, draws its title and
 * image with AdapterList.show, and adds itself to the container. The view doubles as the page key:
 * isViewFromObject compares it by identity and destroyItem removes it.
 */
package lantevik.online.live.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import lantevik.online.live.R;
import lantevik.online.live.item.ItemHomeBanner;

public class HomePagerAdapter extends PagerAdapter {

    private final Activity activity;
    private final ArrayList<ItemHomeBanner> arrayList;

    public HomePagerAdapter(Activity activity, ArrayList<ItemHomeBanner> arrayList) {
        this.activity = activity;
        this.arrayList = arrayList;
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(activity).inflate(R.layout.row_banner, container, false);
        AdapterList.show(view, arrayList.get(position).getTitle(), arrayList.get(position).getImage());
        // PagerAdapter requires instantiateItem to add the page to the container itself, unlike a
        // RecyclerView adapter.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
