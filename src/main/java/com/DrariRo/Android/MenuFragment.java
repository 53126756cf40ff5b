/*
 * Builds the menu screen from the fragment_menu layout, binds its views and gives each tappable
 * row and button a click handler. Each handler does one of three things: it starts an in-app
 * screen through the shared `in` Intent, opens a web address through the shared `link` Intent, or
 * shows a short message through the shared `showMessage` helper. Several handlers come in pairs
 * that do the same thing, one for a row and one for the button inside it. onCreateView must bind
 * views in initialize before initializeLogic runs its render hooks.
 */
package com.DrariRo.Android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.DrariRo.Android.Utils.DrariRoUtil;

import de.hdodenhof.circleimageview.CircleImageView;

public class MenuFragment extends Fragment {
    /**
     * Bundle keys that newInstance uses to store its two strings in the fragment's arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private LinearLayout background_;
    private LinearLayout box_toolbar_;
    private LinearLayout box_screen_;
    private CircleImageView img_avatar_user_;
    private TextView text_name_user_;
    private Button btn_go_profile_;
    private LinearLayout item_settings_;
    private LinearLayout item_support_;
    private LinearLayout item_updates_;
    private LinearLayout item_terms_;
    private ImageView img_item_0;
    private ImageView img_item_1;
    private ImageView img_item_2;
    private ImageView img_item_3;
    private TextView text_title_item_0;
    private TextView text_title_item_1;
    private TextView text_title_item_2;
    private TextView text_title_item_3;
    private Button btn_settings_;
    private Button btn_support_;
    private Button btn_updates_;
    private Button btn_terms_;

    /**
     * Two separate reusable Intents: `in` only ever gets an explicit class and `link` only ever
     * gets a data URI. Keeping them apart matters, because an Intent that still carried a
     * component would open that activity instead of resolving the web address.
     */
    private final Intent in = new Intent();
    private final Intent link = new Intent();
    private String mParam1;
    private String mParam2;

    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View _view = inflater.inflate(R.layout.fragment_menu, container, false);
        initialize(savedInstanceState, _view);
        initializeLogic();
        return _view;
    }
    
    private void initialize(Bundle _savedInstanceState, View _view) {
        // Each cast assumes the layout declares that exact widget type, or a ClassCastException is
        // thrown. If an id is missing, the lookup returns null and the setOnClickListener calls
        // below fail for the handled views.
        background_ = (LinearLayout) _view.findViewById(R.id.background_);
        box_toolbar_ = (LinearLayout) _view.findViewById(R.id.box_toolbar_);
        box_screen_ = (LinearLayout) _view.findViewById(R.id.box_screen_);
        img_avatar_user_ = (CircleImageView) _view.findViewById(R.id.img_avatar_user_);
        text_name_user_ = (TextView) _view.findViewById(R.id.text_name_user_);
        btn_go_profile_ = (Button) _view.findViewById(R.id.btn_go_profile_);
        item_settings_ = (LinearLayout) _view.findViewById(R.id.item_settings_);
        item_support_ = (LinearLayout) _view.findViewById(R.id.item_support_);
        item_updates_ = (LinearLayout) _view.findViewById(R.id.item_updates_);
        item_terms_ = (LinearLayout) _view.findViewById(R.id.item_terms_);
        img_item_0 = (ImageView) _view.findViewById(R.id.img_item_0);
        img_item_1 = (ImageView) _view.findViewById(R.id.img_item_1);
        img_item_2 = (ImageView) _view.findViewById(R.id.img_item_2);
        img_item_3 = (ImageView) _view.findViewById(R.id.img_item_3);
        text_title_item_0 = (TextView) _view.findViewById(R.id.text_title_item_0);
        text_title_item_1 = (TextView) _view.findViewById(R.id.text_title_item_1);
        text_title_item_2 = (TextView) _view.findViewById(R.id.text_title_item_2);
        text_title_item_3 = (TextView) _view.findViewById(R.id.text_title_item_3);
        btn_settings_ = (Button) _view.findViewById(R.id.btn_settings_);
        btn_support_ = (Button) _view.findViewById(R.id.btn_support_);
        btn_updates_ = (Button) _view.findViewById(R.id.btn_updates_);
        btn_terms_ = (Button) _view.findViewById(R.id.btn_terms_);
        
        // Tapping the whole toolbar and tapping the profile button both open the same sign-in
        // screen.
        box_toolbar_.setOnClickListener(this::openAuthActivity);
        
        btn_go_profile_.setOnClickListener(this::openAuthFromButton);
        
        btn_settings_.setOnClickListener(this::showWaitMessage);
        
        btn_support_.setOnClickListener(this::openSupportLinkFromButton);
        
        btn_updates_.setOnClickListener(this::openUpdatesActivity);
        
        btn_terms_.setOnClickListener(this::openOfferLink);
        
        // The settings row and the settings button show different messages.
        item_settings_.setOnClickListener(this::showComingSoonMessage);
        
        item_support_.setOnClickListener(this::openSupportLink);
        
        item_updates_.setOnClickListener(this::openUpdatesActivityFromItem);
        
        item_terms_.setOnClickListener(this::openOfferLinkFromItem);
    }
    
    /**
     * Runs the three render hooks in a fixed order, after every view field has been assigned.
     */
    private void initializeLogic() {
        _UI_Render();
        _UI_Render2();
        _UI_Render3();
    }
    
    
    public void _UI_Render() {
    }
    
    
    public void _UI_Render2() {
    }
    
    
    public void _UI_Render3() {
    }
    
    private void openAuthActivity(View v) {
        in.setAction(Intent.ACTION_VIEW);
        // requireContext throws IllegalStateException if the fragment is detached. The application
        // context only supplies the package for the explicit component, and the fragment's host
        // activity performs the launch.
        in.setClass(requireContext().getApplicationContext(), AuthActivity.class);
        startActivity(in);
    }
    
    private void openAuthFromButton(View v) {
        in.setAction(Intent.ACTION_VIEW);
        in.setClass(requireContext().getApplicationContext(), AuthActivity.class);
        startActivity(in);
    }
    
    private void showWaitMessage(View v) {
        // getContext can return null here, unlike the requireContext calls used for navigation.
        // The remaining arguments are the message text, a hex text color and an icon drawable.
        DrariRoUtil.showMessage(getContext(), getLayoutInflater(), "Не дождёшься, не открою \ud83d\ude0a", "#FFFFFF", R.drawable.ic_logo_app);
    }
    
    private void openSupportLinkFromButton(View v) {
        link.setAction(Intent.ACTION_VIEW);
        // setAction and setData overwrite whatever the previous click set on `link`. If no
        // installed app can handle the URI, startActivity throws ActivityNotFoundException, and
        // nothing here catches it.
        link.setData(Uri.parse("https://support-site.example/Support"));
        startActivity(link);
    }
    
    /**
     * Behaves the same as openUpdatesActivityFromItem; both reset the action and target class on
     * the shared `in` Intent before launching.
     */
    private void openUpdatesActivity(View v) {
        in.setAction(Intent.ACTION_VIEW);
        in.setClass(requireContext().getApplicationContext(), UpdatesActivity.class);
        startActivity(in);
    }
    
    private void openOfferLink(View v) {
        link.setAction(Intent.ACTION_VIEW);
        link.setData(Uri.parse("https://app-site.example/offer"));
        startActivity(link);
    }
    
    private void showComingSoonMessage(View v) {
        DrariRoUtil.showMessage(getContext(), getLayoutInflater(), "Скоро...", "#FFFFFF", R.drawable.ic_logo_app);
    }
    
    private void openSupportLink(View v) {
        link.setAction(Intent.ACTION_VIEW);
        link.setData(Uri.parse("https://support-site.example/Support"));
        startActivity(link);
    }
    
    private void openUpdatesActivityFromItem(View v) {
        in.setAction(Intent.ACTION_VIEW);
        in.setClass(requireContext().getApplicationContext(), UpdatesActivity.class);
        startActivity(in);
    }
    
    private void openOfferLinkFromItem(View v) {
        link.setAction(Intent.ACTION_VIEW);
        link.setData(Uri.parse("https://app-site.example/offer"));
        startActivity(link);
    }
    
    /**
     * Passes the values through the arguments Bundle rather than a constructor, so the system can
     * restore them when it recreates the fragment through its implicit no-argument constructor.
     * Null strings are stored as given.
     */
    public static MenuFragment newInstance(String param1, String param2) {
        MenuFragment fragment = new MenuFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

}
