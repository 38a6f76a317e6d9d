// Stand-in for the PhotoPicker library's image viewer: a full-screen dialog paging through the images (paths or URLs, loaded with Glide), opening at the tapped one and growing out of its thumbnail; a tap closes it.
package me.iwf.photopicker.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class NewImagePagerDialogFragment extends DialogFragment {

    /** screenLocation, thumbnailWidth and thumbnailHeight: where the tapped thumbnail is, to grow from. The last flag is false at every call; nothing here turns on it. */
    public static NewImagePagerDialogFragment getInstance(Context context, List<String> paths, int position, int[] screenLocation,
                                                          int thumbnailWidth, int thumbnailHeight, boolean flag) {
        Bundle args = new Bundle();
        args.putStringArrayList("paths", new ArrayList<>(paths));
        args.putInt("position", position);
        args.putIntArray("location", screenLocation);
        args.putInt("width", thumbnailWidth);
        args.putInt("height", thumbnailHeight);
        NewImagePagerDialogFragment fragment = new NewImagePagerDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = requireArguments();
        List<String> paths = args.getStringArrayList("paths");
        ViewPager pager = new ViewPager(requireContext());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup parent, int position) {
                ImageView image = new ImageView(parent.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(v -> dismiss());
                Glide.with(image).load(paths.get(position)).into(image);
                parent.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup parent, int position, @NonNull Object object) {
                parent.removeView((View) object);
            }
        });
        pager.setCurrentItem(args.getInt("position"));
        if (savedInstanceState == null) pager.post(() -> grow(pager, args));
        return pager;
    }

    private static void grow(View pager, Bundle args) {
        int[] from = args.getIntArray("location"), at = new int[2];
        if (from == null || pager.getWidth() == 0 || pager.getHeight() == 0) return;
        pager.getLocationOnScreen(at);
        pager.setPivotX(0);
        pager.setPivotY(0);
        pager.setScaleX(args.getInt("width") / (float) pager.getWidth());
        pager.setScaleY(args.getInt("height") / (float) pager.getHeight());
        pager.setTranslationX(from[0] - at[0]);
        pager.setTranslationY(from[1] - at[1]);
        pager.animate().scaleX(1).scaleY(1).translationX(0).translationY(0).setDuration(250).start();
    }
}
