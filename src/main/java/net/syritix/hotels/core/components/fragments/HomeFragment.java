/*
 * Builds the home screen from AppConfig: an optional logo, a ViewFlipper filled with slideshow
 * drawables, one button per menu voice in config order, and a settings button. Every click is
 * forwarded to the hosting activity, which onCreateView casts to HomeCallbacksListener. An
 * activity that does not implement it therefore fails with a ClassCastException when the view is
 * created. Menu and settings buttons take their text and background colors from the config through
 * styleButton.
 */
package net.syritix.hotels.core.components.fragments;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import net.syritix.hotels.core.R;
import net.syritix.hotels.core.model.config.AppConfig;
import net.syritix.hotels.core.model.config.MenuVoice;

/**
 * The home screen: logo, slideshow, one button per menu voice and the settings entry. Taps are
 * handed to the activity, which must implement HomeCallbacksListener.
 */
public class HomeFragment extends Fragment {

    /**
     * Implemented by the hosting activity. Each method matches one kind of tap on this screen.
     */
    public interface HomeCallbacksListener {
        void menuVoiceClicked(MenuVoice voice);

        void settingsVoiceClicked();

        void logoClicked();
    }

    HomeCallbacksListener listener;
    View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast happens once per view creation. The click handlers below all call this stored
        // listener.
        listener = (HomeCallbacksListener) getActivity();
        AppConfig config = AppConfig.getInstance();

        rootView = inflater.inflate(R.layout.fragment_home, container, false);

        // A dark config paints the root black. Otherwise the layout's own background stays.
        if (config.isDark())
            rootView.setBackgroundColor(Color.BLACK);

        //Logo
        ImageView logoView = (ImageView) rootView.findViewById(R.id.home_logo);
        // -1 means no logo is configured. The view is hidden and gets no click handler.
        if (config.getLogoImageId() == -1) {
            logoView.setVisibility(View.GONE);
        } else {
            logoView.setImageResource(config.getLogoImageId());
            logoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.logoClicked();
                }
            });
        }

        //Slideshow
        ViewFlipper slideShow = (ViewFlipper) rootView.findViewById(R.id.home_slideshow);
        int[] slideShowIds = config.getSlideShowIds();
        // A null array leaves the flipper without slides.
        if (slideShowIds != null) {
            for (int imageId : slideShowIds) {
                ImageView slide = new ImageView(getActivity());
                slide.setScaleType(ImageView.ScaleType.CENTER_CROP);
                slide.setImageResource(imageId);
                slideShow.addView(slide);
            }
        }

        //Menu
        LinearLayout menuLayout = (LinearLayout) rootView.findViewById(R.id.home_menu);
        // The order of getMenu decides the order of the buttons.
        for (final MenuVoice voice : config.getMenu()) {
            Button button = new Button(getActivity());
            button.setText(voice.getTitle());
            styleButton(button);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("HotelTag", "Menu: " + voice.getTitle());
                    // Each handler captures its own final voice, so a button reports the voice it
                    // was built for.
                    listener.menuVoiceClicked(voice);
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Adds a 6 dp gap above each button. For example, a density of 2 gives 12 px.
            params.topMargin = (int) (6 * getResources().getDisplayMetrics().density);
            menuLayout.addView(button, params);
        }

        //Settings
        Button settingsButton = (Button) rootView.findViewById(R.id.home_settings);
        styleButton(settingsButton);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.settingsVoiceClicked();
            }
        });

        return rootView;
    }

    /**
     * Takes a TextView, so the layout's settings Button and the created menu Buttons share this
     * styling.
     */
    private void styleButton(TextView button) {
        button.setTextColor(AppConfig.getInstance().getMenuColor());
        button.setBackgroundColor(AppConfig.getInstance().getMenuBgColor());
    }
}
