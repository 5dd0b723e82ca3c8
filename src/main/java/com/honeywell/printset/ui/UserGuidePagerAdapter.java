/*
 * Supplies the user guide pages to a ViewPager, one page per drawable in pageImages. For each
 * position, instantiateItem inflates a page layout and fills its image, title and body from three
 * parallel arrays at that index. It then adds the view to the pager. destroyItem removes that view
 * again, and isViewFromObject matches by identity because the returned key is the view itself.
 */
package com.honeywell.printset.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.honeywell.printset.R;

public class UserGuidePagerAdapter extends PagerAdapter {

    /**
     * Twelve page images, whose length is the page count. Their order must match titles and
     * contents in instantiateItem; index 3, for example, pairs the restore-defaults image with the
     * restore-factory-default title and content.
     */
    Integer[] pageImages = {R.drawable.user_guide_add_device, R.drawable.user_guide_main_menu, R.drawable.user_guide_printer_settings,
            R.drawable.user_guide_restore_defaults, R.drawable.user_guide_network_parameters, R.drawable.user_guide_printer_statistics,
            R.drawable.user_guide_confirm_label, R.drawable.user_guide_upload_print_script, R.drawable.user_guide_diagnostics_complete,
            R.drawable.user_guide_manage_resources, R.drawable.user_guide_install_config, R.drawable.user_guide_wizard};
    private Context context;
    private LayoutInflater inflater;

    /**
     * Only the context is kept; the inflater is fetched inside instantiateItem.
     */
    public UserGuidePagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * Removes the page view that instantiateItem returned as its key.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public int getCount() {
        // Titles and contents are read at the same position, so they need at least as many entries
        // as this array; all three hold twelve.
        return pageImages.length;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The inflater is looked up again on each call and stored in the field.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View userGuideItem = null;
        // The title and content arrays are rebuilt from resources for every page, so they always
        // reflect the current resource strings.
        final String[] titles = {context.getResources().getString(R.string.user_guide_connect),
                context.getResources().getString(R.string.user_guide_manage_printer),
                context.getResources().getString(R.string.user_guide_settings),
                context.getResources().getString(R.string.restore_factory_default),
                context.getResources().getString(R.string.firmware_update),
                context.getResources().getString(R.string.user_guide_view_statistics),
                context.getResources().getString(R.string.print_test_labels),
                context.getResources().getString(R.string.user_guide_print_script),
                context.getResources().getString(R.string.user_guide_quick_labels),
                context.getResources().getString(R.string.manage_resources),
                context.getResources().getString(R.string.user_guide_configurations),
                context.getResources().getString(R.string.user_guide_wizards)};

        final String[] contents = {context.getResources().getString(R.string.user_guide_connect_content),
                context.getResources().getString(R.string.user_guide_manage_printer_content),
                context.getResources().getString(R.string.user_guide_settings_content),
                context.getResources().getString(R.string.user_guide_restore_factory_content),
                context.getResources().getString(R.string.user_guide_update_firmware_content),
                context.getResources().getString(R.string.user_guide_view_statistics_content),
                context.getResources().getString(R.string.user_guide_print_test_content),
                context.getResources().getString(R.string.user_guide_print_script_content),
                context.getResources().getString(R.string.user_guide_quick_labels_content),
                context.getResources().getString(R.string.user_guide_manage_resources_content),
                context.getResources().getString(R.string.user_guide_configurations_content),
                context.getResources().getString(R.string.user_guide_wizards_content)};


        // Inflated without a parent; the pager gives the view layout parameters when it is added
        // below.
        userGuideItem = inflater.inflate(R.layout.user_guide_item, null);
        final ImageView imageView = userGuideItem.findViewById(R.id.image_view);
        TextView title = userGuideItem.findViewById(R.id.tvUserGuideTitle);
        TextView content = userGuideItem.findViewById(R.id.tvUserGuideContent);
        imageView.setImageResource(pageImages[position]);
        title.setText(titles[position]);
        content.setText(contents[position]);

        ((ViewPager) container).addView(userGuideItem, 0);

        // Returning the view itself as the key lets isViewFromObject compare by reference and lets
        // destroyItem cast it back to a View.
        return userGuideItem;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
