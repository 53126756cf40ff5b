/*
 * Shows a games screen with a rotating ad banner at the top, a row of four category tabs and a
 * list of five fixed games, each of which opens ContentActivity. onCreateView wires the views and
 * listeners in initialize, then initializeLogic starts the banner timer and fills the list. Every
 * 5.5 s the timer task posts a GET for the next banner index onto the UI thread. The listener
 * parses the JSON reply, and _UI_Render2 paints it with a random colour and a fade-in. Tab clicks
 * set typeSearch and call _UI_Render3, which rebuilds the static applications list that the inner
 * adapter reads directly.
 */
package com.DrariRo.Android;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.DrariRo.Android.Utils.Content.ContentUtil;
import com.DrariRo.Android.Utils.Network.ConnectionUtils;
import com.DrariRo.Android.Utils.Network.RequestNetwork;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class GamesFragment extends Fragment {
    /**
     * Bundle keys under which newInstance stores its two strings as fragment arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    /**
     * One timer per fragment instance, and its thread only posts work to the UI thread. onDestroy
     * cancels the whole timer, while onDestroyView cancels only the banner task.
     */
    private final Timer _timer = new Timer();
    private TimerTask time;
    /**
     * Banner polling task scheduled by _UI_Render; a new one is created each time the fragment's
     * view is created.
     */
    private TimerTask timeCycle;

    /**
     * Receives banner replies for req. It is built in initialize, before the task in _UI_Render
     * refers to it.
     */
    public RequestNetwork.RequestListener _req_request_listener;
    public RequestNetwork req;

    private LinearLayout background_,
            box_type_all_, box_type_simulator_,
            box_type_strategy_, box_type_sandbox_,
            line_select_type_;

    private HorizontalScrollView hscroll_select_type_;

    private ConstraintLayout box_banner_ads_;

    private TextView text_title_banner, text_type_all_, text_type_simulator_,
                     text_type_strategy_, text_type_sandbox_, text_title_fragment_, text_banner_des;

    private ImageView img_icon_all_, img_icon_simulator_, img_icon_strategy_, img_icon_sandbox_,
                      img_banner_logo;

    private Button btn_open_ads;

    /**
     * Static so that the static getRootRecycle can return it; it is reassigned on every
     * onCreateView, so it refers to the most recently inflated list.
     */
    private static RecyclerView applications_;

    /**
     * Incremented by the timer task on the UI thread every 5.5 s; the banner it asks for is this
     * count modulo ConnectionUtils.bannersCount.
     */
    public int banner = 0;
    /**
     * link_banner is what the open button launches; typeSearch picks which categories _UI_Render3
     * loads.
     */
    private String link_banner = "", typeSearch = "";
    /**
     * Static list shared by every instance and by RefreshRootRecycle. The adapter holds this same
     * object rather than a copy, so clearing it also empties what the adapter reports.
     */
    private static final ArrayList<HashMap<String, Object>> applications = new ArrayList<>();

    /**
     * Reused Intents: each click overwrites their action, data or extras before launching.
     */
    private final Intent in = new Intent();
    private final Intent link = new Intent();

    /**
     * Reused animators that are retargeted before each start. The first two spin a row's expand
     * button open and closed, and the third fades the banner in.
     */
    private final ObjectAnimator obj_anim_spinner_0 = new ObjectAnimator();
    private final ObjectAnimator obj_anim_spinner_1 = new ObjectAnimator();
    private final ObjectAnimator ob_anim_banner = new ObjectAnimator();

    /**
     * Replaced by each banner reply that Gson parses.
     */
    private HashMap<String, Object> buffer_req = new HashMap<>();

    public GamesFragment() {}

    /**
     * Packs the two strings into the arguments Bundle, which the framework keeps when it recreates
     * the fragment.
     */
    public static GamesFragment newInstance(String param1, String param2) {
        GamesFragment fragment = new GamesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View _view =  inflater.inflate(R.layout.fragment_games, container, false);
        // initialize must run first, because initializeLogic uses the views, req and the listener
        // that it sets up.
        initialize(savedInstanceState, _view);
        initializeLogic();
        return _view;
    }

    @Override
    public void onDestroyView() {
        // The banner task belongs to this view; the next view schedules its own.
        timeCycle.cancel();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Ends the timer thread. A cancelled Timer accepts no new tasks, so this happens only when
        // the fragment itself is destroyed, not its view.
        _timer.cancel();
        super.onDestroy();
    }

    /**
     * Binds every view field to the inflated layout, then attaches the four tab handlers, the
     * banner reply listener and the open button handler. Nothing is fetched here.
     */
    private void initialize(Bundle _savedInstanceState, View _view) {
        // Request helper tied to the host activity; the banner task sends its GETs through it.
        req = new RequestNetwork(requireActivity());
        background_ = _view.findViewById(R.id.background_);
        box_banner_ads_ = _view.findViewById(R.id.box_banner_ads_);
        text_title_banner = _view.findViewById(R.id.text_title_banner);
        text_banner_des = _view.findViewById(R.id.text_banner_des);
        btn_open_ads = _view.findViewById(R.id.btn_open_ads);
        img_banner_logo = _view.findViewById(R.id.img_banner_logo);
        box_type_all_ = _view.findViewById(R.id.box_type_all_);
        box_type_sandbox_ = _view.findViewById(R.id.box_type_food_);
        box_type_strategy_ = _view.findViewById(R.id.box_type_work_);
        box_type_simulator_ = _view.findViewById(R.id.box_type_social_);
        hscroll_select_type_ = _view.findViewById(R.id.hscroll_select_type_);
        applications_ = _view.findViewById(R.id.applications_);
        line_select_type_ = _view.findViewById(R.id.line_select_type_);
        text_title_fragment_ = _view.findViewById(R.id.text_title_fragment_);
        text_type_all_ = _view.findViewById(R.id.text_type_all_);
        text_type_sandbox_ = _view.findViewById(R.id.text_type_food_);
        text_type_strategy_ = _view.findViewById(R.id.text_type_work_);
        text_type_simulator_ = _view.findViewById(R.id.text_type_social_);
        img_icon_all_ = _view.findViewById(R.id.img_icon_all_);
        img_icon_sandbox_ = _view.findViewById(R.id.img_icon_food_);
        img_icon_strategy_ = _view.findViewById(R.id.img_icon_work_);
        img_icon_simulator_ = _view.findViewById(R.id.img_icon_social_);

        // Each tab click turns its own label and icon white, darkens the other three, sets
        // typeSearch and rebuilds the list through _UI_Render3.
        box_type_all_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_type_all_.setTextColor(ContextCompat.getColor(requireContext(),
                        R.color.white));
                text_type_sandbox_.setTextColor(ContextCompat.getColor(requireContext(),
                        R.color.DarkColor_0));
                text_type_strategy_.setTextColor(ContextCompat.getColor(requireContext(),
                        R.color.DarkColor_0));
                text_type_simulator_.setTextColor(ContextCompat.getColor(requireContext(),
                        R.color.DarkColor_0));
                // SRC_IN paints the tint colour over the icon's opaque pixels, so the icon keeps
                // its shape and takes the new colour.
                img_icon_all_.setColorFilter(ContextCompat.getColor(requireContext(),
                        R.color.white), android.graphics.PorterDuff.Mode.SRC_IN);
                img_icon_sandbox_.setColorFilter(ContextCompat.getColor(requireContext(),
                        R.color.black), android.graphics.PorterDuff.Mode.SRC_IN);
                img_icon_strategy_.setColorFilter(ContextCompat.getColor(requireContext(),
                        R.color.black), android.graphics.PorterDuff.Mode.SRC_IN);
                img_icon_simulator_.setColorFilter(ContextCompat.getColor(requireContext(),
                        R.color.black), android.graphics.PorterDuff.Mode.SRC_IN);
                typeSearch = "catalog.all";
                _UI_Render3();
            }
        });

        box_type_sandbox_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_type_all_.setTextColor(ContextCompat.getColor(requireContext(),
                        R.color.DarkColor_0));
                text_type_sandbox_.setTextColor(ContextCompat.getColor(requireContext(),
                        R.color.white));
                text_type_strategy_.setTextColor(ContextCompat.getColor(requireContext(),
                        R.color.DarkColor_0));
                text_type_simulator_.setTextColor(ContextCompat.getColor(requireContext(),
                        R.color.DarkColor_0));
                img_icon_all_.setColorFilter(ContextCompat.getColor(requireContext(),
                        R.color.black), android.graphics.PorterDuff.Mode.SRC_IN);
                img_icon_sandbox_.setColorFilter(ContextCompat.getColor(requireContext(),
                        R.color.white), android.graphics.PorterDuff.Mode.SRC_IN);
                img_icon_strategy_.setColorFilter(ContextCompat.getColor(requireContext(),
                        R.color.black), android.graphics.PorterDuff.Mode.SRC_IN);
                img_icon_simulator_.setColorFilter(ContextCompat.getColor(requireContext(),
                        R.color.black), android.graphics.PorterDuff.Mode.SRC_IN);
                typeSearch = "catalog.sandbox";
                _UI_Render3();
            }
        });

        box_type_strategy_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_type_all_.setTextColor(ContextCompat.getColor(requireContext(),
                        R.color.DarkColor_0));
                text_type_sandbox_.setTextColor(ContextCompat.getColor(requireContext(),
                        R.color.DarkColor_0));
                text_type_strategy_.setTextColor(ContextCompat.getColor(requireContext(),
                        R.color.white));
                text_type_simulator_.setTextColor(ContextCompat.getColor(requireContext(),
                        R.color.DarkColor_0));
                img_icon_all_.setColorFilter(ContextCompat.getColor(requireContext(),
                        R.color.black), android.graphics.PorterDuff.Mode.SRC_IN);
                img_icon_sandbox_.setColorFilter(ContextCompat.getColor(requireContext(),
                        R.color.black), android.graphics.PorterDuff.Mode.SRC_IN);
                img_icon_strategy_.setColorFilter(ContextCompat.getColor(requireContext(),
                        R.color.white), android.graphics.PorterDuff.Mode.SRC_IN);
                img_icon_simulator_.setColorFilter(ContextCompat.getColor(requireContext(),
                        R.color.black), android.graphics.PorterDuff.Mode.SRC_IN);
                typeSearch = "catalog.strategy";
                _UI_Render3();
            }
        });

        box_type_simulator_.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_type_all_.setTextColor(ContextCompat.getColor(requireContext(),
                        R.color.DarkColor_0));
                text_type_sandbox_.setTextColor(ContextCompat.getColor(requireContext(),
                        R.color.DarkColor_0));
                text_type_strategy_.setTextColor(ContextCompat.getColor(requireContext(),
                        R.color.DarkColor_0));
                text_type_simulator_.setTextColor(ContextCompat.getColor(requireContext(),
                        R.color.white));
                img_icon_all_.setColorFilter(ContextCompat.getColor(requireContext(),
                        R.color.black), android.graphics.PorterDuff.Mode.SRC_IN);
                img_icon_sandbox_.setColorFilter(ContextCompat.getColor(requireContext(),
                        R.color.black), android.graphics.PorterDuff.Mode.SRC_IN);
                img_icon_strategy_.setColorFilter(ContextCompat.getColor(requireContext(),
                        R.color.black), android.graphics.PorterDuff.Mode.SRC_IN);
                img_icon_simulator_.setColorFilter(ContextCompat.getColor(requireContext(),
                        R.color.white), android.graphics.PorterDuff.Mode.SRC_IN);
                typeSearch = "catalog.simulator";
                _UI_Render3();
            }
        });

        // On success the listener fills the banner's title, text, icon and link and shows the open
        // button. Any parse failure or missing field falls back to placeholder texts and hides the
        // button.
        _req_request_listener = new RequestNetwork.RequestListener() {
            @Override
            public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3)
            {
                final String _response = _param2;
                try {
                    // Gson reads the body into a map, and numbers become Double, so an id of 7
                    // arrives as 7.0 and prints as "7.0". A body that Gson maps to null, such as
                    // an empty one, makes the next get throw, which lands in the catch.
                    buffer_req = new Gson().fromJson(_response,
                            new HashMapTypeToken().getType());
                    // requireNonNull turns a missing key into a NullPointerException, so the catch
                    // below handles it the same way as malformed JSON.
                    String title = Objects.requireNonNull(buffer_req.get("title")).toString();
                    String description = Objects.requireNonNull(
                            buffer_req.get("description")).toString();
                    String id = Objects.requireNonNull(buffer_req.get("id")).toString();
                    // Kept for launchBannerLink. It is replaced by the server value only when
                    // title, description, id and links are all present; otherwise the catch sets
                    // the fallback link.
                    link_banner = Objects.requireNonNull(buffer_req.get("links")).toString();

                    _UI_Render2(title, description, id);
                    // The button is made visible only here, so it appears only after a reply whose
                    // four fields all parsed.
                    btn_open_ads.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    // Placeholder path. An empty id starts no icon load in _UI_Render2, so the
                    // local logo set after that call stays.
                    link_banner = "https://banner-site.example";
                    _UI_Render2("Загружаем рекламу...",
                            "Но не на весь экран", "");
                    btn_open_ads.setVisibility(View.GONE);
                    img_banner_logo.setImageResource(R.drawable.ic_anim_logo_2);
                }
            }

            @Override
            public void onErrorResponse(String _param1, String _param2)
            {
                // Network failure: shows the fallback texts with id "1", which makes _UI_Render2
                // load banner icon 1 from the server.
                link_banner = "https://banner-site.example";
                _UI_Render2("Эх.. Баннер..", "Баннер скоро оживёт", "1");
                btn_open_ads.setVisibility(View.GONE);
            }
        };

        // Opens link_banner on each tap through launchBannerLink.
        btn_open_ads.setOnClickListener(this::launchBannerLink);
    }

    private void initializeLogic() {
        // _UI_Render sets typeSearch to catalog.all before _UI_Render3 reads it, so each new view
        // starts on the full list.
        _UI_Render();
        _UI_Render3();
    }

    /**
     * Sets the banner's default rounded background, resets the category to all and starts polling.
     * With no attached activity, no task is scheduled and no banner is ever requested.
     */
    public void _UI_Render() {
        box_banner_ads_.setBackground(new BannerBackgroundDefault());
        // setBackground keeps the drawable it is given, so this cast reads back the object just
        // set, and styling it changes the shown background.
        GradientDrawable background_grad = (GradientDrawable) box_banner_ads_.getBackground();
        background_grad.setCornerRadius(15);
        background_grad.setColor(0xFF03D9C4);

        typeSearch = "catalog.all";

        FragmentActivity activity = getActivity();
        if (activity != null) {
            timeCycle = new TimerTask() {
                @Override
                public void run() {
                    // The task runs on the timer thread, so it only posts the request to the UI
                    // thread, where banner is incremented. Because of ++banner, the first request
                    // asks for index 1: with bannersCount 3, the requests go 1, 2, 0, 1 and so on.
                    activity.runOnUiThread(() -> req.startRequestNetwork("GET", ConnectionUtils.path +
                            ConnectionUtils.bannerGet + (++banner % ConnectionUtils.bannersCount),
                            "banner", _req_request_listener));
                }
            };
            // With a delay of 0 the first request goes out at once, then one every 5500 ms.
            _timer.scheduleAtFixedRate(timeCycle, 0, 5500);
        }
    }

    /**
     * Repaints the banner with one of four coloured backgrounds chosen at random, fades it in,
     * sets the texts, loads the icon for id and picks a random button label. If getRandom returns
     * a value outside 0..3, no branch runs and the previous background stays.
     */
    public void _UI_Render2(String title, String description, String id) {
        int random = ContentUtil.getRandom(0, 3);
        if (random == 0) {
            box_banner_ads_.setBackground(new BannerBackgroundDark());
            GradientDrawable background_grad = (GradientDrawable) box_banner_ads_.getBackground();
            background_grad.setCornerRadius(15);
            background_grad.setColor(0xFF03D9C4);
        }
        if (random == 1) {
            box_banner_ads_.setBackground(new BannerBackgroundSlate());
            GradientDrawable background_grad = (GradientDrawable) box_banner_ads_.getBackground();
            background_grad.setCornerRadius(15);
            background_grad.setColor(0xFF90CAF9);
        }
        if (random == 2) {
            box_banner_ads_.setBackground(new BannerBackgroundOrange());
            GradientDrawable background_grad = (GradientDrawable) box_banner_ads_.getBackground();
            background_grad.setCornerRadius(15);
            background_grad.setColor(0xFFFFA726);
        }
        if (random == 3) {
            box_banner_ads_.setBackground(new BannerBackgroundGray());
            GradientDrawable background_grad = (GradientDrawable) box_banner_ads_.getBackground();
            background_grad.setCornerRadius(15);
            background_grad.setColor(0xFFDF5C5C);
        }

        // Alpha runs from 0 to 1 over 1000 ms on every call, so each new banner fades in even when
        // its content is unchanged.
        ob_anim_banner.setTarget(box_banner_ads_);
        ob_anim_banner.setPropertyName("alpha");
        ob_anim_banner.setFloatValues(0f, 1f);
        ob_anim_banner.setDuration(1000);
        ob_anim_banner.start();

        text_title_banner.setText(title);
        text_banner_des.setText(description);

        // id is parsed as a double and cut to an int, so "7.0" from Gson requests icon 7. An empty
        // or non-numeric id throws here, and the local logo is shown instead.
        try {
            Glide.with(requireContext())
                    .load(Uri.parse(ConnectionUtils.path +
                            ConnectionUtils.bannerGetIcon + (int) Double.parseDouble(id) + "?client_id=1"))
                    .into(img_banner_logo);
        } catch (Exception e) {
            img_banner_logo.setImageResource(R.drawable.ic_anim_logo_2);
        }

        // The label comes from ContentUtil and is picked again with every banner.
        btn_open_ads.setText(ContentUtil.getRandButtonAds());
    }

    /**
     * Rebuilds the list for typeSearch: clears the shared list, appends the chosen categories and
     * installs a new adapter and layout manager. An unrecognised typeSearch leaves the list empty.
     * For catalog.all the five rows come in sandbox, strategy, simulator order.
     */
    public void _UI_Render3() {
        applications.clear();
        if (typeSearch.equals("catalog.all")) {
            _lib_TypeSearch_Sandbox();
            _lib_TypeSearch_Strategy();
            _lib_TypeSearch_Simulator();
        }
        if (typeSearch.equals("catalog.sandbox")) {
            _lib_TypeSearch_Sandbox();
        }
        if (typeSearch.equals("catalog.strategy")) {
            _lib_TypeSearch_Strategy();
        }
        if (typeSearch.equals("catalog.simulator")) {
            _lib_TypeSearch_Simulator();
        }
        // A new adapter is installed each time, so no change notification is needed.
        applications_.setAdapter(new Applications_Adapter(applications));
        applications_.setLayoutManager(new LinearLayoutManager(getContext()));
        // Tells the RecyclerView that changes to its items do not change its own size.
        applications_.setHasFixedSize(true);
    }

    /**
     * Refills the shared list with all three categories, whichever tab is selected, without
     * touching the adapter. The RecyclerView shows the new rows once its adapter is notified or
     * replaced.
     */
    public static void RefreshRootRecycle() {
        applications.clear();
        _lib_TypeSearch_Sandbox();
        _lib_TypeSearch_Strategy();
        _lib_TypeSearch_Simulator();
    }

    /**
     * Returns the live static list, not a copy, so changes made by callers show up in the adapter.
     */
    public static ArrayList<HashMap<String, Object>> getApplications() {
        return applications;
    }

    public static RecyclerView getRootRecycle() {
        return applications_;
    }

    /**
     * Each helper appends one map per game under the key applications_, and onBindViewHolder
     * matches that value by exact name.
     */
    public static void _lib_TypeSearch_Sandbox() { // Песочницы
        HashMap<String, Object> data_block = new HashMap<>();
        data_block.put("applications_", "Super WorldBox");
        applications.add(data_block);

        HashMap<String, Object> data_block1 = new HashMap<>();
        data_block1.put("applications_", "Minecraft");
        applications.add(data_block1);
    }
    public static void _lib_TypeSearch_Strategy() { // Стратегии
        HashMap<String, Object> data_block = new HashMap<>();
        data_block.put("applications_", "Rusted Warfare");
        applications.add(data_block);
    }
    public static void _lib_TypeSearch_Simulator() { // Симуляторы
        HashMap<String, Object> data_block = new HashMap<>();
        data_block.put("applications_", "Theo Town");
        applications.add(data_block);

        HashMap<String, Object> data_block1 = new HashMap<>();
        data_block1.put("applications_", "Simple Car Crash");
        applications.add(data_block1);
    }

    /**
     * Opens link_banner with ACTION_VIEW through the reused link Intent.
     */
    private void launchBannerLink(View v) {
        link.setAction(Intent.ACTION_VIEW);
        link.setData(Uri.parse(link_banner));
        try {
            startActivity(link);
        } catch (ActivityNotFoundException e) {
            // No app opens this link (or "" before any reply): the tap does nothing.
        }
    }



    /**
     * Adapter over the shared list. Each row shows a game's title, description, icon and package,
     * and expands a lower bar on demand.
     */
    public class Applications_Adapter extends RecyclerView.Adapter<Applications_Adapter.ViewHolder> {
        public ArrayList<HashMap<String, Object>> _data;
        public Applications_Adapter(ArrayList<HashMap<String, Object>> _arr) {
            _data = _arr;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * Holds only the row view; onBindViewHolder looks up the child views again on every
             * bind.
             */
            public ViewHolder(View v) {
                super(v);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater _inflater = requireActivity().getLayoutInflater();
            // Inflating with no parent drops the layout's root parameters, so the explicit params
            // below make each row full width and as tall as its content.
            View _v = _inflater.inflate(R.layout.box_applications, null);
            RecyclerView.LayoutParams _lp = new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            _v.setLayoutParams(_lp);
            return new ViewHolder(_v);
        }

        /**
         * Click counter for the expand button, taken from the tapped row's bar before each click:
         * 1 means open, and the next click resets it to 0.
         */
        private int nClick_menu = 0;

        @Override
        @SuppressLint("SetTextI18n")
        public void onBindViewHolder(ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            View view = holder.itemView;

            LinearLayout background_ = view.findViewById(R.id.background_);
            LinearLayout box_downbar_ = view.findViewById(R.id.box_downbar_);
            ImageView img_avatar_user_ = view.findViewById(R.id.img_avatar_user_);
            LinearLayout box_content_ = view.findViewById(R.id.box_content_);
            Button btn_back_ = view.findViewById(R.id.btn_back_);
            TextView text_title_activity_ = view.findViewById(R.id.text_title_activity_);
            TextView text_des_mod_ = view.findViewById(R.id.text_des_mod_);
            ImageView img_point_ = view.findViewById(R.id.img_point_);
            TextView text_package_ = view.findViewById(R.id.text_package_);

            // Rows are recycled, so each bind starts with the bar collapsed, whatever state the
            // view had before.
            box_downbar_.setVisibility(View.GONE);

            text_title_activity_.setText(Objects.requireNonNull(_data.get(position).get(
                    "applications_")).toString());
            // Each bind gets a new item drawable, styled through the same cast-back step as the
            // banner.
            background_.setBackground(new ItemBackgroundDrawable());
            GradientDrawable background_grad = (GradientDrawable) background_.getBackground();
            background_grad.setCornerRadius(5);
            background_grad.setColor(0xFFFAFAFA);
            btn_back_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Worked example: with the bar hidden, the counter becomes 0, then 1, so the
                    // bar opens and the button spins from 0 to 180 degrees. With the bar shown,
                    // the counter becomes 1, then 2, so the else branch closes the bar and spins
                    // the button back.
                    nClick_menu = box_downbar_.getVisibility() == View.VISIBLE ? 1 : 0;
                    nClick_menu++;
                    if (nClick_menu == 1) {
                        box_downbar_.setVisibility(View.VISIBLE);

                        obj_anim_spinner_0.setTarget(btn_back_);
                        obj_anim_spinner_0.setPropertyName("rotation");
                        obj_anim_spinner_0.setFloatValues(0, 180);
                        obj_anim_spinner_0.setDuration(400);
                        obj_anim_spinner_0.start();
                    } else {
                        nClick_menu = 0;
                        box_downbar_.setVisibility(View.GONE);

                        obj_anim_spinner_1.setTarget(btn_back_);
                        obj_anim_spinner_1.setPropertyName("rotation");
                        obj_anim_spinner_1.setFloatValues(180, 0);
                        obj_anim_spinner_1.setDuration(400);
                        obj_anim_spinner_1.start();
                    }
                }
            });

            // A row tap fills the shared Intent with the launch type, mod id 0 and the tapped
            // game's name, description, icon URL and package, then opens ContentActivity.
            background_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    in.putExtra("type_launch", "getMods");
                    in.putExtra("launch_mod_id", 0);
                    if (Objects.requireNonNull(_data.get(position).get(
                            "applications_")).toString().equals("Super WorldBox")) {
                        in.putExtra("name", "Super WorldBox");
                        in.putExtra("des", ContentUtil.getInfoApp("Super WorldBox"));
                        in.putExtra("url", ConnectionUtils.path +
                                ConnectionUtils.BucketAppIcon + "?name=ic_app_worldbox.png");
                        in.putExtra("package", "com.mkarpenko.worldbox");
                    }
                    if (Objects.requireNonNull(_data.get(position).get(
                            "applications_")).toString().equals("Minecraft")) {
                        in.putExtra("name", "Minecraft");
                        in.putExtra("des", ContentUtil.getInfoApp("Minecraft"));
                        in.putExtra("url", ConnectionUtils.path +
                                ConnectionUtils.BucketAppIcon + "?name=ic_app_minecraft.png");
                        in.putExtra("package", "com.mojang.minecraftpe");
                    }
                    if (Objects.requireNonNull(_data.get(position).get(
                            "applications_")).toString().equals("Rusted Warfare")) {
                        in.putExtra("name", "Rusted Warfare");
                        in.putExtra("des", ContentUtil.getInfoApp("Rusted Warfare"));
                        in.putExtra("url", ConnectionUtils.path +
                                ConnectionUtils.BucketAppIcon + "?name=ic_app_rustedwarfare.png");
                        in.putExtra("package", "com.corrodinggames.rts");
                    }
                    if (Objects.requireNonNull(_data.get(position).get(
                            "applications_")).toString().equals("Theo Town")) {
                        in.putExtra("name", "Theo Town");
                        in.putExtra("des", ContentUtil.getInfoApp("Theo Town"));
                        in.putExtra("url", ConnectionUtils.path +
                                ConnectionUtils.BucketAppIcon + "?name=ic_app_theotown.png");
                        in.putExtra("package", "info.flowersoft.theotown.theotown");
                    }
                    if (Objects.requireNonNull(_data.get(position).get(
                            "applications_")).toString().equals("Simple Car Crash")) {
                        in.putExtra("name", "Simple Car Crash");
                        in.putExtra("des", ContentUtil.getInfoApp("Simple Car Crash"));
                        in.putExtra("url", ConnectionUtils.path +
                                ConnectionUtils.BucketAppIcon + "?name=ic_app_simple_car_crash.jpg");
                        in.putExtra("package", "com.nikita4ever.sccpsd");
                    }
                    // The application context here only names the target class; the launch itself
                    // goes through the fragment's startActivity.
                    in.setClass(requireContext().getApplicationContext(), ContentActivity.class);
                    startActivity(in);
                }
            });

            // Uses the same name matching as the click handler: the title picks the description,
            // the icon from the app icon bucket and the package name shown.
            if (Objects.requireNonNull(_data.get(position).get(
                    "applications_")).toString().equals("Super WorldBox")) {

                text_des_mod_.setText(ContentUtil.getInfoApp("Super WorldBox"));
                Glide.with(requireContext())
                        .load(Uri.parse(ConnectionUtils.path +
                                ConnectionUtils.BucketAppIcon + "?name=ic_app_worldbox.png"))
                        .into(img_avatar_user_);
                text_package_.setText("com.mkarpenko.worldbox");
            }
            if (Objects.requireNonNull(_data.get(position).get(
                    "applications_")).toString().equals("Minecraft")) {

                text_des_mod_.setText(ContentUtil.getInfoApp("Minecraft"));
                Glide.with(requireContext())
                        .load(Uri.parse(ConnectionUtils.path +
                                ConnectionUtils.BucketAppIcon + "?name=ic_app_minecraft.png"))
                        .into(img_avatar_user_);
                text_package_.setText("com.mojang.minecraftpe");
            }
            if (Objects.requireNonNull(_data.get(position).get(
                    "applications_")).toString().equals("Rusted Warfare")) {

                text_des_mod_.setText(ContentUtil.getInfoApp("Rusted Warfare"));
                Glide.with(requireContext())
                        .load(Uri.parse(ConnectionUtils.path +
                                ConnectionUtils.BucketAppIcon + "?name=ic_app_rustedwarfare.png"))
                        .into(img_avatar_user_);
                text_package_.setText("com.corrodinggames.rts");
            }
            if (Objects.requireNonNull(_data.get(position).get(
                    "applications_")).toString().equals("Theo Town")) {

                text_des_mod_.setText(ContentUtil.getInfoApp("Theo Town"));
                Glide.with(requireContext())
                        .load(Uri.parse(ConnectionUtils.path +
                                ConnectionUtils.BucketAppIcon + "?name=ic_app_theotown.png"))
                        .into(img_avatar_user_);
                text_package_.setText("info.flowersoft.theotown.theotown");
            }
            if (Objects.requireNonNull(_data.get(position).get(
                    "applications_")).toString().equals("Simple Car Crash")) {

                text_des_mod_.setText(ContentUtil.getInfoApp("Simple Car Crash"));
                Glide.with(requireContext())
                        .load(Uri.parse(ConnectionUtils.path +
                                ConnectionUtils.BucketAppIcon + "?name=ic_app_simple_car_crash.jpg"))
                        .into(img_avatar_user_);
                text_package_.setText("com.nikita4ever.sccpsd");
            }
        }
        @Override
        public int getItemCount() {
            // Reads the shared list's current size, so clearing the list elsewhere changes this
            // count.
            return _data.size();
        }
    }

}
