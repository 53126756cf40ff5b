/*
 * Shows the user's stats screen and one randomly picked mod. After the views are bound, the stored
 * JSON under "data" in the private preferences file "a" supplies the token and the download and
 * reaction counts. A single listener handles every reply by its tag. "getRecommend" returns a mod
 * count, which starts a "getMod" GET for a random id in range. "getMod" then fills the banner or
 * hides it. Static fields carry the picked mod's game name and id to openPresentedMod, which fills
 * an intent for ContentActivity.
 */
package com.DrariRo.Android.Content;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.DrariRo.Android.ContentActivity;
import com.DrariRo.Android.R;
import com.DrariRo.Android.Utils.Content.ContentUtil;
import com.DrariRo.Android.Utils.DrariRoUtil;
import com.DrariRo.Android.Utils.Network.ConnectionUtils;
import com.DrariRo.Android.Utils.Network.RequestNetwork;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Objects;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class StatsUserFragment extends Fragment {

    /**
     * Keys under which newInstance stores its two strings in the arguments bundle.
     */
    private static final String ARG_PARAM1 = "param1";

    private static final String ARG_PARAM2 = "param2";
    /**
     * Static, so every instance shares it; the getMod reply sets it and a banner click reads it to
     * pick the intent branch.
     */
    private static String name_app_ = "";
    private static final int PERMISSION_STORAGE = 101;
    /**
     * Stays "none" until a token is parsed; being static, a token read by an earlier instance
     * carries over.
     */
    private static String access_token = "none";
    /**
     * Mod count from the last getRecommend reply; it is 0 before any reply arrives.
     */
    private static int len_mods_ = 0;
    /**
     * Id of the mod shown in the banner, sent as launch_mod_id when the banner is tapped.
     */
    private static int id_mod_present_ = 0;


    private String mParam1;
    private String mParam2;

    private SharedPreferences account;
    private RequestNetwork req;
    private RequestNetwork.RequestListener _req_request_listener;
    private TimerTask time;
    private final Timer _timer = new Timer();
    private ConstraintLayout background_;
    private LinearLayout box_toolbar_, box_screen_, box_banner_mod_;
    private TextView text_title_stats_;
    private TextView text_count_downloads_, text_stats_item_0_, text_count_reactions_;
    private TextView text_stats_item_1, text_present_mod_;
    private CardView box_logo_mod_;
    private ImageView img_icon;
    private TextView text_name_mod_;

    private HashMap<String, Object> dataBuffer = new HashMap<>();
    /**
     * One intent is reused for every click, so extras from an earlier click stay unless the same
     * keys are overwritten.
     */
    private final Intent in = new Intent();
    /**
     * Holds the request parameters first, then is replaced by each parsed reply.
     */
    private HashMap<String, Object> buffer_req = new HashMap<>();

    public StatsUserFragment() {
    }

    public static StatsUserFragment newInstance(String param1, String param2) {
        StatsUserFragment fragment = new StatsUserFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hides the banner and its caption until a getMod reply with an "author" key shows them; the
     * caption text is set now so it is ready then.
     */
    public void _UI_Render() {
        box_banner_mod_.setVisibility(View.GONE);
        text_present_mod_.setVisibility(View.GONE);

        text_present_mod_.setText(ContentUtil.getRandRecommend());
    }

    /**
     * Shows the permission alert only when DrariRoUtil.hasPermissions reports them missing.
     */
    public void _UI_Render2() {
        if (!DrariRoUtil.hasPermissions(getActivity())) {
            DrariRoUtil.showPermissionAlert(getActivity(), getLayoutInflater());
        }
    }

    public void _UI_Render3() {

    }

    /**
     * Any failure is swallowed, including a stored object with no "token" key, where
     * requireNonNull throws; access_token then keeps its earlier value.
     */
    public void getCurrentUserToken() {
        try {
            if (!account.getString("data", "").equals("") || !account.getString("data", "none").equals("")) {
                dataBuffer = new Gson().fromJson(account.getString("data", ""), new UserTokenType().getType());
                access_token = Objects.requireNonNull(dataBuffer.get("token")).toString();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Starts the recommendation request, then fills the counts from stored data at once without
     * waiting for the reply.
     */
    public void refreshUserData() {
        try {
            getCurrentUserToken();
            buffer_req = new HashMap<>();
            buffer_req.put("token", access_token);
            req.setParams(buffer_req, 1);
            req.startRequestNetwork("POST", ConnectionUtils.path + ConnectionUtils.modRecommendLen + "1", "getRecommend", _req_request_listener);
            buffer_req.clear();

            if (!account.getString("data", "").equals("")) {
                dataBuffer = new Gson().fromJson(account.getString("data", ""), new StatsDataType().getType());
                // Gson reads JSON numbers as Double, so the text is parsed and then truncated:
                // "12.0" becomes 12.
                text_count_downloads_.setText(String.valueOf((int) Double.parseDouble(Objects.requireNonNull(dataBuffer.get("downloads_count")).toString())));
                text_count_reactions_.setText(String.valueOf((int) Double.parseDouble(Objects.requireNonNull(dataBuffer.get("reactions_count")).toString())));
                // The request above is asynchronous, so this shows the count left by an earlier
                // reply, or 0 on the first run.
                text_name_mod_.setText(String.valueOf(len_mods_));
            }
        } catch (Exception e) {
            // A missing count key (via requireNonNull) or an unparsable number lands here and is
            // shown as an alert with the exception text.
            DrariRoUtil.showInternetAlert(getActivity(), getLayoutInflater(), e.toString());
        }
    }

    private void initialize(Bundle _savedInstanceState, View _view) {
        // The same file the login branch writes "login" and "data" into.
        account = requireActivity().getSharedPreferences("a", Activity.MODE_PRIVATE);
        req = new RequestNetwork(getActivity());
        background_ = _view.findViewById(R.id.background_);
        box_toolbar_ = _view.findViewById(R.id.box_toolbar_);
        box_screen_ = _view.findViewById(R.id.box_screen_);
        box_banner_mod_ = _view.findViewById(R.id.box_banner_mod_);
        text_title_stats_ = _view.findViewById(R.id.text_title_stats_);
        text_count_downloads_ = _view.findViewById(R.id.text_count_downloads_);
        text_stats_item_0_ = _view.findViewById(R.id.text_stats_item_0_);
        text_count_reactions_ = _view.findViewById(R.id.text_count_reactions_);
        text_stats_item_1 = _view.findViewById(R.id.text_stats_item_1_);
        text_present_mod_ = _view.findViewById(R.id.text_present_mod_);
        box_logo_mod_ = _view.findViewById(R.id.box_logo_mod_);
        img_icon = _view.findViewById(R.id.img_icon);
        text_name_mod_ = _view.findViewById(R.id.text_name_mod_);

        box_banner_mod_.setOnClickListener(v -> openPresentedMod(v));

        // Every request uses this one listener; the tag passed to startRequestNetwork arrives as
        // _param1 and chooses the branch.
        _req_request_listener = new RequestNetwork.RequestListener() {
            @Override
            public void onResponse(String _param1, String _param2, HashMap<String, Object> _param3) {
                // A reply that comes after the screen is gone finds no context, views or inflater.
                if (!isAdded()) return;
                try {
                    // A reply with "message" is only shown to the user; one with "activity" counts
                    // as a login, and its raw JSON becomes the "data" that later token and count
                    // reads use.
                    if (_param1.equals("default")) {
                        buffer_req = new Gson().fromJson(_param2, new DefaultResponseType().getType());
                        if (buffer_req.containsKey("message")) {
                            DrariRoUtil.showMessage(getActivity(),
                                    getLayoutInflater(),
                                    Objects.requireNonNull(buffer_req.get("message")).toString(),
                                    "#FFFFFF",
                                    R.drawable.ic_logo_app
                            );
                        } else if (buffer_req.containsKey("activity")) {
                            DrariRoUtil.showMessage(getActivity(),
                                    getLayoutInflater(),
                                    "Успешный вход",
                                    "#FFFFFF",
                                    R.drawable.ic_logo_app
                            );

                            // Two separate edits, each applied on its own.
                            account.edit().putString("login", "true").apply();
                            account.edit().putString("data", _param2).apply();
                        }
                    } else if (_param1.equals("getRecommend")) {
                        // The body must be a plain integer; any other text throws
                        // NumberFormatException, which the catch below turns into an alert.
                        len_mods_ = Integer.parseInt(_param2);
                        // Mod ids run from 1 to the count, so the pick waits for this reply; the
                        // range is inclusive, so len_mods_ = 5 gives an id from 1 to 5.
                        if (len_mods_ > 0) {
                            req.startRequestNetwork("GET", ConnectionUtils.path + ConnectionUtils.modGet + getRandom(1, len_mods_) + "?client_id=1", "getMod", _req_request_listener);
                        }
                    } else if (_param1.equals("getMod")) {
                        // A "message" key means no mod came back, so the banner stays hidden.
                        buffer_req = new Gson().fromJson(_param2, new ModInfoType().getType());
                        if (buffer_req.containsKey("message")) {
                            box_banner_mod_.setVisibility(View.GONE);
                            text_present_mod_.setVisibility(View.GONE);
                        } else if (buffer_req.containsKey("author")) {
                            box_banner_mod_.setVisibility(View.VISIBLE);
                            text_present_mod_.setVisibility(View.VISIBLE);

                            // The game name later picks the icon URL and package in
                            // openPresentedMod.
                            name_app_ = Objects.requireNonNull(buffer_req.get("game_modify")).toString();
                            // A numeric id arrives as a Double, so "7.0" is parsed and cast to 7.
                            id_mod_present_ = (int) Double.parseDouble(Objects.requireNonNull(buffer_req.get("id")).toString());
                            // Only the last path segment of the icon value is kept as the name
                            // query, so ".../icons/a.png" gives "a.png".
                            Glide.with(requireContext()).load(Uri.parse(ConnectionUtils.path + ConnectionUtils.BucketIconMod + "71f1c0659e47746cbb0b394ca386b5b9&name=" + Uri.parse(Objects.requireNonNull(buffer_req.get("icon")).toString()).getLastPathSegment())).into(img_icon);
                            text_name_mod_.setText(Objects.requireNonNull(buffer_req.get("title")).toString());
                        }
                    }

                } catch (Exception e) {
                    // A missing key, an unexpected shape or a Glide failure while attached all end
                    // here with the exception text.
                    DrariRoUtil.showInternetAlert(getActivity(), getLayoutInflater(), ("Произошла ошибка: ").concat(e.toString()));
                }
            }

            @Override
            public void onErrorResponse(String _param1, String _param2) {
                if (!isAdded()) return;
                // The error text from the request layer is appended to the alert.
                DrariRoUtil.showInternetAlert(getActivity(), getLayoutInflater(), "Произошла ошибка: " + _param2);
            }
        };
    }

    /**
     * The banner is hidden before refreshUserData starts the requests whose replies may show it
     * again.
     */
    private void initializeLogic() {
        _UI_Render();
        _UI_Render2();
        _UI_Render3();
        refreshUserData();
    }

    @Deprecated
    public int getRandom(int min, int max) {
        // nextInt(max - min + 1) returns 0 to max - min, and adding min shifts that up; max below
        // min gives a non-positive bound, and nextInt throws IllegalArgumentException.
        return new Random().nextInt(max - min + 1) + min;
    }

    /**
     * Packs the presented mod's name, description, launch type and id so ContentActivity can open
     * it as a getMod launch.
     */
    private void openPresentedMod(View _view) {
        in.putExtra("name", name_app_);
        in.putExtra("des", ContentUtil.getInfoApp(name_app_));
        in.putExtra("type_launch", "getMod");
        in.putExtra("launch_mod_id", String.valueOf(id_mod_present_));
        // Only these five names set "url" and "package"; any other name leaves those extras as
        // they were.
        switch (name_app_) {
            case "Minecraft":
                in.putExtra("url", ConnectionUtils.path + ConnectionUtils.BucketAppIcon + "?name=ic_app_minecraft.png");
                in.putExtra("package", "com.mojang.minecraftpe");
                break;
            case "Super WorldBox":
                in.putExtra("url", ConnectionUtils.path + ConnectionUtils.BucketAppIcon + "?name=ic_app_worldbox.png");
                in.putExtra("package", "com.mkarpenko.worldbox");
                break;
            case "Theo Town":
                in.putExtra("url", ConnectionUtils.path + ConnectionUtils.BucketAppIcon + "?name=ic_app_theotown.png");
                in.putExtra("package", "info.flowersoft.theotown.theotown");
                break;
            case "Rusted Warfare":
                in.putExtra("url", ConnectionUtils.path + ConnectionUtils.BucketAppIcon + "?name=ic_app_rustedwarfare.png");
                in.putExtra("package", "com.corrodinggames.rts");
                break;
            case "Simple Car Crash":
                in.putExtra("url", ConnectionUtils.path + ConnectionUtils.BucketAppIcon + "?name=ic_app_simple_car_crash.jpg");
                in.putExtra("package", "com.nikita4ever.sccpsd");
                break;
        }
        // Targets ContentActivity through the application context, then starts it from this
        // fragment.
        in.setClass(requireContext().getApplicationContext(), ContentActivity.class);
        startActivity(in);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View _view = inflater.inflate(R.layout.fragment_stats_user, container, false);
        initialize(savedInstanceState, _view);

        // Access counts as granted only when neither storage permission is denied.
        boolean hasPermission = ((ContextCompat.checkSelfPermission(requireActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE)) != PackageManager.PERMISSION_DENIED && (ContextCompat.checkSelfPermission(requireActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) != PackageManager.PERMISSION_DENIED);

        if (!hasPermission) {
            // Asks for both permissions under request code 1000; below API 33 the screen logic
            // does not run in this branch.
            ActivityCompat.requestPermissions(requireActivity(), new String[]{
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, 1000);
            // On API 33 and above the request grants nothing, so the logic runs here as well.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                initializeLogic();
            }
        } else {
            // With permissions already granted, the render steps and the data refresh run straight
            // away.
            initializeLogic();
        }

        return _view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the timer so its background thread ends with the fragment.
        _timer.cancel();
    }
}
