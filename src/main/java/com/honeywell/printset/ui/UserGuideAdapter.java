package com.honeywell.printset.ui;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.honeywell.printset.R;

/**
 * @desc: This adapter handles the layout of the user guide views and contents added to each position
 */
public class UserGuideAdapter extends PagerAdapter {

    // Image shown on each page
    Integer[] images = {
            R.drawable.user_guide_add_device,
            R.drawable.user_guide_main_menu,
            R.drawable.user_guide_printer_settings,
            R.drawable.user_guide_restore_defaults,
            R.drawable.user_guide_network_parameters,
            R.drawable.user_guide_printer_statistics,
            R.drawable.user_guide_confirm_label,
            R.drawable.user_guide_upload_print_script,
            R.drawable.user_guide_diagnostics_complete,
            R.drawable.user_guide_manage_resources,
            R.drawable.user_guide_install_config,
            R.drawable.user_guide_wizard
    };

    /**
     * The context is used on every page to get the inflater and the localized strings.
     */
    private Context context;
    private LayoutInflater inflater;


    /**
     * Constructor passing the context
     */
    public UserGuideAdapter(Context context) {
        this.context = context;

    }

    @Override
    public int getCount() {
        // The page count comes from images alone. title and text in instantiateItem must have at
        // least as many entries, or a high position throws ArrayIndexOutOfBoundsException.
        return images.length;
    }

    @Override
    public boolean isViewFromObject(
            @NonNull View view,
            @NonNull Object object) {
        // The page view itself is the key object returned by instantiateItem.
        return view == object;
    }

    /**
     * @param container the containing View in which the page will be shown
     * @param position  the page position to be instantiated
     */
    @NonNull
    @Override
    public Object instantiateItem(
            @NonNull ViewGroup container,
            int position) {

        // The inflater is looked up again for every page created.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Select the array objects according to the selected position using the localized values
        String[] title = {
                context.getResources().getString(R.string.user_guide_connect),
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
                context.getResources().getString(R.string.user_guide_wizards)
        };
        // The strings are re-read per page so they follow the current locale. images, title and
        // text are all indexed by the same position, so entry n of each must describe the same
        // page. For example, index 0 pairs user_guide_add_device with user_guide_connect and its
        // content. Adding a page means adding to all three, in the same place.
        String[] text = {
                context.getResources().getString(R.string.user_guide_connect_content),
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
                context.getResources().getString(R.string.user_guide_wizards_content)
        };

        // Instantiate the selected view with the above array objects
        View itemView = inflater.inflate(R.layout.user_guide_item, null);
        ImageView imageView = itemView.findViewById(R.id.image_view);
        TextView titleView = itemView.findViewById(R.id.tvUserGuideTitle);
        TextView contentView = itemView.findViewById(R.id.tvUserGuideContent);
        // ViewPager only asks for positions from 0 to getCount() - 1.
        imageView.setImageResource(images[position]);
        titleView.setText(title[position]);
        contentView.setText(text[position]);
        // Add the selected view and object
        ((ViewPager) container).addView(itemView, 0);
        // The returned view serves as the key: isViewFromObject compares it, and destroyItem
        // removes it.
        return itemView;
    }

    /**
     * @param container the containing View from which the page will be removed
     * @param position  the page position to be removed
     * @param object    the same object as that returned by instantiateItem
     */
    @Override
    public void destroyItem(
            @NonNull ViewGroup container,
            int position,
            @NonNull Object object) {
        ((ViewPager) container).removeView((View) object);
    }
}
