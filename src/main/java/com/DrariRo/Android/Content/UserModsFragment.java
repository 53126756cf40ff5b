/*
 * Lists a game's mods from the server and opens a bottom sheet per mod for liking, downloading,
 * running, deleting or viewing comments. onCreateView calls initialize, which finds views, creates
 * the request client and the shared listener that routes replies by tag; with storage access,
 * initializeLogic then reads the token from preferences and requests the list, whose reply feeds
 * _add_Mod and the adapter. A row tap calls sheetInfoMod, whose handlers chain further requests
 * through that same listener. Token, like state, likes count and the request map are static and
 * shared, and one Timer runs every delayed UI step.
 */
package com.DrariRo.Android.Content;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.ActionRunnable;
import androidx.activity.CallbackRunnable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.DrariRo.Android.ContentActivity;
import com.DrariRo.Android.Launcher.LaunchActivity;
import com.DrariRo.Android.ModViewActivity;
import com.DrariRo.Android.R;
import com.DrariRo.Android.Utils.Content.ContentUtil;
import com.DrariRo.Android.Utils.FileUtil;
import com.DrariRo.Android.Utils.DrariRoUtil;
import com.DrariRo.Android.Utils.Network.ConnectionUtils;
import com.DrariRo.Android.Utils.Network.RequestNetwork;
import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class UserModsFragment extends Fragment {

    // Параметры для фрагмента
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;  // Параметр 1
    private String mParam2;  // Параметр 2

    /**
     * Timer tasks run on the Timer's own thread, so every task here posts its view work through
     * runOnUiThread. onDestroy cancels this timer, which drops the animation, sheet-closing and
     * progress tasks still queued.
     */
    private final Timer _timer = new Timer();  // Таймер для отложенных действий

    private ConstraintLayout background_;  // Основной фон
    private TextView text_no_mods_;  // Текст, указывающий на отсутствие модов

    // Модели данных
    public static class ModsInfo {
        /**
         * Gson fills these by matching JSON keys to field names; a key absent from the reply
         * leaves 0, null or false. Only create_at, not updated_at or game_modify, reaches the
         * sheet, but all are copied into each row's map.
         */
        public int id, likes_count, downloads;
        public String title, author, description, icon, link, version, applicationId, create_at, updated_at, game_modify;
        public boolean cache, verify;
    }

    // Переменные
    private static final int PERMISSION_STORAGE = 101;
    /**
     * Static, so setPackage changes it for every instance. The play button passes it to
     * LaunchActivity as the _package extra; until setPackage runs it is an empty string.
     */
    private static String _package = "";  // Текущий пакет
    /**
     * Each element is a map with one key, mod, whose value is the map built by _add_Mod. The
     * adapter reads this same list object, so rows follow its contents.
     */
    private final ArrayList<HashMap<String, Object>> mods_ = new ArrayList<>();  // Список модов
    /**
     * Holds only the task scheduled last; reassigning it does not cancel an earlier task, which
     * stays queued on _timer and still runs.
     */
    private TimerTask time;  // Таймер для отложенных действий
    private final HashMap<String, Object> buffer_info = new HashMap<>();  // Буфер для информации о моде
    private SharedPreferences account;  // Настройки аккаунта
    /**
     * Replaced by each parse of the stored account JSON. Gson returns null for an empty string, so
     * with no stored data the following get throws and the enclosing catch swallows it.
     */
    private HashMap<String, Object> dataBuffer = new HashMap<>();  // Буфер для данных аккаунта
    /**
     * Static and shared by all instances: it stays none until _UI_Render finds a token, then goes
     * into the params of the like status and like requests.
     */
    private static String access_token = "none";  // Токен доступа

    // Запросы к серверу
    private static ListView box_mods_;  // Список модов
    /**
     * Static client created in initialize; the list, like status, like and likes count requests
     * all go through it, and a later fragment's initialize replaces it.
     */
    @SuppressLint("StaticFieldLeak")
    public static RequestNetwork req;
    @SuppressLint("StaticFieldLeak")
    private static RequestNetwork req1;
    /**
     * Reused both as the parsed body of the latest reply and as the params map for outgoing
     * requests, so each reply or request overwrites what the other left there.
     */
    private static HashMap<String, Object> buffer_req = new HashMap<>();  // Буфер для запроса
    /**
     * Routes replies by tag. The sheet's own listeners call it first and then read the static
     * fields it set, so the update order is parse, then view.
     */
    public static RequestNetwork.RequestListener _req_request_listener;
    /**
     * Holds the reaction_type text from the last like status reply. Gson turns a JSON true into a
     * Boolean whose toString is true, so the sheet's equals check matches either a boolean or a
     * string reply.
     */
    private static String isLiked_mod = "false";  // Лайк мода
    /**
     * Set from a likesGet reply that is a bare number. A like's count reply sets it to -1 first and
     * shows it on the label only when the reply was a count.
     */
    public static int cache_mod_likes = 0;  // Кэш для количества лайков мода
    /**
     * One Intent is reused by the comments and play taps; setClass picks the target each time, and
     * putExtra replaces values under the same key.
     */
    private final Intent in = new Intent();  // Intent для переходов

    // Аниматоры
    private final ObjectAnimator obj_anim_reaction_ = new ObjectAnimator();
    /**
     * The animator above and this one grow the like icon to 1.2 on X and Y; obj_anim_reaction_2
     * and _3 shrink it back. Each is retargeted on every tap, so one set serves whichever sheet
     * was tapped last.
     */
    private final ObjectAnimator obj_anim_reaction_1 = new ObjectAnimator();
    public final ObjectAnimator obj_anim_reaction_2 = new ObjectAnimator();
    public final ObjectAnimator obj_anim_reaction_3 = new ObjectAnimator();
    private final ObjectAnimator obj_anim_info_app_ = new ObjectAnimator();
    private final ObjectAnimator obj_anim_info_app_2 = new ObjectAnimator();

    /**
     * Static snapshot of the time, refreshed only in _UI_Render. sheetInfoMod formats it for the
     * star check, so the day used is that of the last list load, not of the sheet opening.
     */
    private static Calendar cl = Calendar.getInstance();  // Календарь для работы с датами

    /**
     * Используйте эту фабрику методов для создания нового экземпляра фрагмента.
     * @param param1 Параметр 1.
     * @param param2 Параметр 2.
     * @return Новый экземпляр фрагмента UserModsFragment.
     */
    public static UserModsFragment newInstance(String param1, String param2) {
        // The values go into the arguments Bundle, which the framework keeps and restores with the
        // fragment, so they survive recreation.
        UserModsFragment fragment = new UserModsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Устанавливает текущий пакет
     * @param new_package новое значение пакета
     */
    public static void setPackage(String new_package) {
        // Affects every instance, because the field is static. Call this before a play tap so
        // LaunchActivity receives the package.
        UserModsFragment._package = new_package;
    }

    /**
     * initialize must run before initializeLogic: _UI_Render uses the account preferences, the
     * request client and the shared listener that initialize sets up.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Определяем макет для фрагмента
        View view = inflater.inflate(R.layout.fragment_user_mods, container, false);

        // Инициализация UI компонентов
        initialize(savedInstanceState, view);

        // Проверка разрешений на доступ к внешнему хранилищу
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED && ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED) {
            // The logic runs here when both read and write access are
            // granted; otherwise the result of the request below is not handled in this class.
            initializeLogic();
        } else {
            // Запрос на доступ к внешнему хранилищу
            ActivityCompat.requestPermissions(requireActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
            // На Android 13 и выше запрос ничего не выдаёт, поэтому логика запускается здесь
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                initializeLogic();
            }
        }

        return view;
    }

    /**
     * Метод инициализации
     * @param _savedInstanceState сохраненное состояние
     */
    private void initialize(Bundle _savedInstanceState, View view) {
        // Инициализация UI компонентов
        background_ = view.findViewById(R.id.background_);
        text_no_mods_ = view.findViewById(R.id.text_no_mods_);
        // Static, so _add_Mod always updates the list view of the fragment that ran initialize
        // last.
        box_mods_ = view.findViewById(R.id.box_mods_);
        // Created before the listener and before any request is sent; _UI_Render sends the list
        // request through it straight away.
        req = new RequestNetwork(getActivity());
        // These preferences hold the account JSON under the key data; the token is read from it
        // when the list loads and again on each download tap.
        account = requireActivity().getSharedPreferences("a", Activity.MODE_PRIVATE);

        // Инициализация запросов к серверу
        _req_request_listener = new RequestNetwork.RequestListener() {
            // Every request in this class carries a tag, and each tag matches exactly one branch
            // below; a reply with any other tag falls through all of them unhandled.
            @Override
            public void onResponse(String _tag, String _response, HashMap<String, Object> _headers) {
                // Получаем данные для модов.
                if (_tag.equals("modsGet")) {
                    try {
                        // An empty body makes Gson return null, and a malformed body throws. Both
                        // end in the catch, which shows the error and leaves the list unchanged.
                        ArrayList<UserModsFragment.ModsInfo> all = new Gson().fromJson(_response, new ModsListTypeToken().getType());
                        // Each element adds one row. _UI_Render cleared mods_ before the request,
                        // so rows from an earlier load are not repeated, and an empty array adds
                        // nothing.
                        for (int i = 0; i < all.size(); i++) {
                            // Добавляем мод в список.
                            _add_Mod(all.get(i).id, all.get(i).likes_count, all.get(i).cache, all.get(i).verify, all.get(i).title, all.get(i).author, all.get(i).description, all.get(i).icon, all.get(i).link, all.get(i).version, all.get(i).applicationId, all.get(i).create_at, all.get(i).updated_at, all.get(i).game_modify, all.get(i).downloads);
                        }
                    } catch (Exception error) {
                        // The alert also covers an exception thrown part-way through the loop, in
                        // which case the rows added before the failure stay in the list.
                        DrariRoUtil.showInternetAlert(getActivity(), getLayoutInflater(), "Произошла ошибка: " + error);
                    }
                }

                // Получаем данные о моде.
                if (_tag.equals("modGet")) {
                    // Gson maps JSON numbers in a HashMap<String, Object> to Double, which is why
                    // id is parsed through Double below.
                    buffer_req = new Gson().fromJson(_response, new ModGetTypeToken().getType());

                    // Проверка на наличие ошибки.
                    if (buffer_req.containsKey("message")) {
                        // A message key marks a server-side error reply: its text is shown in
                        // place of opening the sheet.
                        DrariRoUtil.showMessage(requireActivity(), getLayoutInflater(), Objects.requireNonNull(buffer_req.get("message")).toString(), "#FFFFFF", R.drawable.ic_logo_app);
                    } else {
                        if (buffer_req.containsKey("author")) {
                            // id arrives as a Double, so for an id of 7 String.valueOf gives 7.0,
                            // parseDouble gives 7.0 and the cast gives 7. The icon URL keeps only
                            // the last path segment of the stored icon, e.g. icons/x.png becomes
                            // x.png, appended to the bucket icon endpoint.
                            sheetInfoMod(getActivity(), getLayoutInflater(), (int) Double.parseDouble(String.valueOf(buffer_req.get("id"))), ConnectionUtils.path + ConnectionUtils.BucketIconMod + "BUCKET_KEY_PLACEHOLDER&name=" + Uri.parse(Objects.requireNonNull(buffer_req.get("icon")).toString()).getLastPathSegment(), Objects.requireNonNull(buffer_req.get("link")).toString(), Objects.requireNonNull(buffer_req.get("title")).toString(), Objects.requireNonNull(buffer_req.get("des")).toString(), Objects.requireNonNull(buffer_req.get("author")).toString(), Objects.requireNonNull(buffer_req.get("version")).toString(), Objects.requireNonNull(buffer_req.get("create_at")).toString(), Objects.requireNonNull(buffer_req.get("applicationId")).toString(), Objects.requireNonNull(buffer_req.get("verify")).toString(), Objects.requireNonNull(buffer_req.get("cache")).toString(), Objects.requireNonNull(buffer_req.get("downloads")).toString(), Objects.requireNonNull(buffer_req.get("likes_count")).toString());
                            // The sheet has already drawn its icon from the old value and sent its
                            // like status request; this reset only makes later sheets start grey
                            // until their own reply arrives.
                            isLiked_mod = "false";
                        }
                    }
                }

                // Ответ на лайк.
                if (_tag.equals("likeMod")) {
                    // A reply that is not a JSON object, or that has no message, throws, and the
                    // empty catch then drops it without any alert.
                    try {
                        buffer_req = new Gson().fromJson(_response, new LikeMessageTypeToken().getType());
                        DrariRoUtil.showMessage(requireActivity(), getLayoutInflater(), Objects.requireNonNull(buffer_req.get("message")).toString(), "#FFFFFF", R.drawable.ic_logo_app);
                    } catch (Exception error) {
                    }
                }

                // Проверяем лайкнул или не лайкнул.
                if (_tag.equals("likeModGet")) {
                    // A reply without reaction_type throws on requireNonNull, is caught, and
                    // leaves isLiked_mod as it was.
                    try {
                        buffer_req = new Gson().fromJson(_response, new LikeStatusTypeToken().getType());
                        isLiked_mod = Objects.requireNonNull(buffer_req.get("reaction_type")).toString();
                    } catch (Exception error) {

                    }
                }

                // Получаем количество лайков.
                if (_tag.equals("likesGet")) {
                    try {
                        // An object reply updates nothing but shows its message if present; when
                        // called from the like flow, cache_mod_likes stays -1 and the label keeps
                        // its text.
                        buffer_req = new Gson().fromJson(_response, new LikesCountTypeToken().getType());
                        if (buffer_req.containsKey("message")) {
                            DrariRoUtil.showMessage(requireActivity(), getLayoutInflater(), Objects.requireNonNull(buffer_req.get("message")).toString(), "#FFFFFF", R.drawable.ic_logo_app);
                        }
                    } catch (Exception error) {
                        try {
                            // A body of 15 fails the map parse, arrives here and sets 15. A body
                            // of 15.0 or any non-integer text fails parseInt too and produces the
                            // alert below.
                            cache_mod_likes = Integer.parseInt(_response);
                        } catch (NumberFormatException notCount) {
                            DrariRoUtil.showInternetAlert(getActivity(), getLayoutInflater(), "Произошла ошибка: " + notCount);
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(String _tag, String _message) {
                // Every tag shares this one alert, with the message from the request client
                // appended.
                DrariRoUtil.showInternetAlert(getActivity(), getLayoutInflater(), "Произошла ошибка: " + _message);
            }
        };
    }

    /**
     * Логика инициализации
     */
    private void initializeLogic() {
        // The list request goes out first; the permission alert from _UI_Render2 then shows while
        // the reply is pending.
        _UI_Render();
        _UI_Render2();
        _UI_Render3();
    }

    /**
     * Метод для рендеринга интерфейса
     */
    public void _UI_Render() {
        // Refreshing here fixes the day that sheetInfoMod checks for the star icons until the next
        // list load.
        cl = Calendar.getInstance();

        // Извлекаем токен доступа из хранилища
        try {
            // With no stored data the first test fails but the second sees none, which is not
            // empty, so it passes; the parse of an empty string then yields null, get throws, and
            // access_token keeps its prior value.
            if (!account.getString("data", "").equals("") || !account.getString("data", "none").equals("")) {
                dataBuffer = new Gson().fromJson(account.getString("data", ""), new AccountTokenTypeToken().getType());
                access_token = Objects.requireNonNull(dataBuffer.get("token")).toString();
            }
        } catch (Exception error) {

        }

        // mods_ outlives the view, so the reply refills it from empty.
        mods_.clear();
        // Отправляем запрос для получения списка модов
        req.startRequestNetwork("GET", ConnectionUtils.path + ConnectionUtils.modsGet + "1&game=" + ContentActivity.getName(), "modsGet", _req_request_listener);
    }

    /**
     * Метод для проверки разрешений
     */
    public void _UI_Render2() {
        // The check is left to DrariRoUtil; only a failed check shows the alert, and nothing else
        // here waits on its outcome.
        if (!DrariRoUtil.hasPermissions(getActivity())) {
            DrariRoUtil.showPermissionAlert(getActivity(), getLayoutInflater());
        }
    }

    /**
     * Метод для рендеринга UI
     */
    public void _UI_Render3() {

    }

    /**
     * Метод для отображения информации о моде
     * @param activity текущее Activity
     * @param inflater LayoutInflater для создания макета
     * @param id идентификатор мода
     * @param url URL иконки мода
     * @param path ссылка на файл мода
     * @param text_title заголовок мода
     * @param text_des описание мода
     * @param text_author автор мода
     * @param text_version версия мода
     * @param text_date дата создания мода
     * @param text_app_id идентификатор приложения
     * @param text_verify состояние проверки
     * @param text_cache признак кэша
     * @param text_downloads количество скачиваний
     * @param text_likes количество лайков
     */
    @SuppressLint({"ResourceAsColor", "InflateParams", "SetTextI18n", "SimpleDateFormat"})
    public void sheetInfoMod(Context activity, LayoutInflater inflater, final int id, final String url, final String path, String text_title, String text_des, String text_author, String text_version, String text_date, String text_app_id, String text_verify, String text_cache, String text_downloads, String text_likes) {

        // Each call inflates a fresh sheet, and every handler below captures this call's id, url,
        // path and views, so two open sheets act independently apart from the shared static fields
        // and animators.
        BottomSheetDialog bottomSheetDialog1 = new BottomSheetDialog(activity);
        View bottomSheetLayout1 = inflater.inflate(R.layout.sheet_info_mod, null);
        bottomSheetDialog1.setContentView(bottomSheetLayout1);
        // Clearing the container background lets the layout's own background show through; a null
        // window would throw here, before any view is filled.
        Objects.requireNonNull(bottomSheetDialog1.getWindow()).findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);

        // Инициализация UI элементов
        ImageView img_info_app = bottomSheetDialog1.findViewById(R.id.img_logo_mod_);
        ImageView img_info_app_check_ = bottomSheetDialog1.findViewById(R.id.img_checkmark_);
        ImageView img_reaction_ = bottomSheetDialog1.findViewById(R.id.img_reaction_);
        // The three image views above come through the dialog and are null-checked at each use;
        // these views come from the inflated layout and are used directly.
        TextView title_app_ = bottomSheetLayout1.findViewById(R.id.text_title_activity_);
        TextView des_app_ = bottomSheetLayout1.findViewById(R.id.text_des_mod_);
        TextView text_new_mod_ = bottomSheetLayout1.findViewById(R.id.text_new_mod_);
        TextView info_author_ = bottomSheetLayout1.findViewById(R.id.text_info_author_);
        TextView info_downloads_ = bottomSheetLayout1.findViewById(R.id.text_info_downloads_);
        TextView text_reaction_count_ = bottomSheetLayout1.findViewById(R.id.text_reaction_mod_);
        LinearLayout box_reaction_ = bottomSheetLayout1.findViewById(R.id.box_reaction_);
        TextView info_version_ = bottomSheetLayout1.findViewById(R.id.text_info_version_);
        TextView info_data_ = bottomSheetLayout1.findViewById(R.id.text_info_data_);
        TextView text_link_comments_ = bottomSheetLayout1.findViewById(R.id.text_link_comments_);
        Button btn_download = bottomSheetLayout1.findViewById(R.id.btn_download_);
        ProgressBar progress = bottomSheetLayout1.findViewById(R.id.progress_);
        Button btn_play_ = bottomSheetLayout1.findViewById(R.id.btn_play_);
        TextView btn_delete_ = bottomSheetLayout1.findViewById(R.id.btn_delete_);
        LinearLayout background_l = bottomSheetLayout1.findViewById(R.id.background_);

        // Инициализация текущего состояния лайка
        final boolean[] isLiked = {false};
        // On four dd.MM days, read from cl, star icons replace the hearts: in the sheet, on its
        // like reply and on a tap.
        final String day = new SimpleDateFormat("dd.MM").format(cl.getTime());
        final boolean star = day.equals("09.05") || day.equals("10.05") || day.equals("11.05") || day.equals("12.05");

        // Запрос на получение статуса лайка
        buffer_req = new HashMap<>();
        // The like status request sends the token read by _UI_Render, none if none was found, as a
        // request parameter.
        buffer_req.put("token", access_token);
        req.setParams(buffer_req, 1);
        // Asks whether this user liked the mod. The reply arrives later under likeModGet and
        // updates isLiked_mod, then this sheet's icon, which shows the value held before till then.
        req.startRequestNetwork("POST", ConnectionUtils.path + ConnectionUtils.userLikeGet + id + "/like/get?client_id=1", "likeModGet", new RequestNetwork.RequestListener() {
            @Override
            public void onResponse(String _tag, String _response, HashMap<String, Object> _headers) {
                // Delegating first lets the shared listener update isLiked_mod before it is read
                // on the next line; reversing these two lines would show the previous mod's state.
                _req_request_listener.onResponse(_tag, _response, _headers);
                isLiked[0] = isLiked_mod.equals("true");
                if (img_reaction_ != null) img_reaction_.setImageResource(isLiked[0] ? (star ? R.drawable.ic_star_red : R.drawable.ic_heart_red) : (star ? R.drawable.ic_star_grey : R.drawable.ic_heart_grey));
            }

            @Override
            public void onErrorResponse(String _tag, String _message) {
                _req_request_listener.onErrorResponse(_tag, _message);
            }
        });
        buffer_req.clear();

        try {
            // Установка изображения мода
            if (img_info_app != null) {
                // The url passed in is already the full icon address built by the caller.
                Glide.with(activity).load(Uri.parse(url)).into(img_info_app);
            }

            // Установка данных
            title_app_.setText(text_title);
            des_app_.setText(text_des);
            des_app_.setMovementMethod(new ScrollingMovementMethod());
            info_author_.setText(text_author);
            info_downloads_.setText(text_downloads);
            text_reaction_count_.setText(text_likes);
            info_version_.setText(text_version);
            info_data_.setText(text_date);

            // Если заголовок длиннее 20 символов, сокращаем
            if (title_app_.getText().length() > 20) {
                // A title over 20 characters keeps its first 12 plus three dots: a 25-character
                // title becomes 15 characters.
                title_app_.setText(title_app_.getText().toString().substring(0, 12) + "...");
            }

            // Сокращение даты
            if (info_data_.getText().toString().contains(" ")) {
                // Keeps only the text before the first space, so a date followed by a time shows
                // as the date part alone.
                info_data_.setText(info_data_.getText().toString().split(" ")[0]);
            }

            // Включаем или выключаем отметку о проверке
            if (text_verify.equals("true")) {
                if (img_info_app_check_ != null) img_info_app_check_.setVisibility(View.VISIBLE);
            } else {
                if (img_info_app_check_ != null) img_info_app_check_.setVisibility(View.INVISIBLE);
            }

            // Проверка и установка реакции (лайк или дизлайк)
            if (isLiked_mod.equals("true")) {
                if (star) {
                    if (img_reaction_ != null) img_reaction_.setImageResource(R.drawable.ic_star_red);
                } else {
                    if (img_reaction_ != null) img_reaction_.setImageResource(R.drawable.ic_heart_red);
                }
                isLiked[0] = true;
            } else {
                if (star) {
                    if (img_reaction_ != null) img_reaction_.setImageResource(R.drawable.ic_star_grey);
                } else {
                    if (img_reaction_ != null) img_reaction_.setImageResource(R.drawable.ic_heart_grey);
                }
                isLiked[0] = false;
            }

            // Проверка на наличие нового контента
            if (text_cache.equals("true")) {
                text_new_mod_.setVisibility(View.VISIBLE);
                text_new_mod_.setText(ContentUtil.getRandAnnouncement());
                btn_play_.setVisibility(View.GONE);
                btn_download.setVisibility(View.GONE);
                btn_delete_.setVisibility(View.GONE);
                text_reaction_count_.setVisibility(View.GONE);
                box_reaction_.setVisibility(View.GONE);
            } else {
                text_new_mod_.setVisibility(View.GONE);
                text_reaction_count_.setVisibility(View.VISIBLE);
                box_reaction_.setVisibility(View.VISIBLE);

                // Проверка наличия файла и установка соответствующих кнопок
                if (FileUtil.isExistFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/SampleStudio/Mods/" + ContentActivity.getName() + "/" + Uri.parse(path).getLastPathSegment())) {
                    btn_download.setVisibility(View.GONE);
                    btn_play_.setVisibility(View.VISIBLE);
                    // btn_delete_ doubles as a manual-launch label when no file exists; its click
                    // handler acts only when the file is present.
                    btn_delete_.setText("Удалить");
                    btn_delete_.setTextColor(getResources().getColor(R.color.default_error));
                } else {
                    btn_download.setVisibility(View.VISIBLE);
                    btn_play_.setVisibility(View.GONE);
                    btn_delete_.setText("Запустить вручную");
                    btn_delete_.setTextColor(getResources().getColor(R.color.grey_2));
                }
            }
        } catch (Exception error) {

        }

        // Обработчик клика на реакцию
        box_reaction_.setOnClickListener(v -> {
            // Each tap sends the like request and flips the icon at once, without waiting for the
            // reply; the local flag and isLiked_mod are not synced afterwards.
            buffer_req = new HashMap<>();
            buffer_req.put("token", access_token);
            req.setParams(buffer_req, 1);
            // The count is asked for once the like is stored, and shown on the label when it comes.
            req.startRequestNetwork("POST", ConnectionUtils.path + ConnectionUtils.userLike + id + "/like?client_id=1", "likeMod", new RequestNetwork.RequestListener() {
                @Override
                public void onResponse(String _tag, String _response, HashMap<String, Object> _headers) {
                    _req_request_listener.onResponse(_tag, _response, _headers);
                    // The count request starts only after the like reply arrives, so the count it
                    // returns already includes this tap.
                    req.startRequestNetwork("GET", ConnectionUtils.path + ConnectionUtils.statistics_root + id + ConnectionUtils.statistics_end + "1", "likesGet", new RequestNetwork.RequestListener() {
                        @Override
                        public void onResponse(String _tag, String _response, HashMap<String, Object> _headers) {
                            cache_mod_likes = -1;
                            _req_request_listener.onResponse(_tag, _response, _headers);
                            if (cache_mod_likes >= 0) text_reaction_count_.setText(String.valueOf(cache_mod_likes));
                        }

                        @Override
                        public void onErrorResponse(String _tag, String _message) {
                            _req_request_listener.onErrorResponse(_tag, _message);
                        }
                    });
                }

                @Override
                public void onErrorResponse(String _tag, String _message) {
                    _req_request_listener.onErrorResponse(_tag, _message);
                }
            });
            buffer_req.clear();

            // Анимация кнопки
            obj_anim_reaction_.setTarget(img_reaction_);
            obj_anim_reaction_.setPropertyName("scaleX");
            // Grows the icon from 1 to 1.2 over 400 ms; the timer task below reverses it.
            obj_anim_reaction_.setFloatValues(1, (float) 1.2);
            obj_anim_reaction_.setDuration(400);
            obj_anim_reaction_.start();

            obj_anim_reaction_1.setTarget(img_reaction_);
            obj_anim_reaction_1.setPropertyName("scaleY");
            obj_anim_reaction_1.setFloatValues(1, (float) 1.2);
            obj_anim_reaction_1.setDuration(400);
            obj_anim_reaction_1.start();

            // Flips only the local flag and icon for this sheet; a later sheet still starts from
            // isLiked_mod.
            if (isLiked[0]) {
                if (star) {
                    if (img_reaction_ != null) img_reaction_.setImageResource(R.drawable.ic_star_grey);
                } else {
                    if (img_reaction_ != null) img_reaction_.setImageResource(R.drawable.ic_heart_grey);
                }
                isLiked[0] = false;
            } else {
                if (star) {
                    if (img_reaction_ != null) img_reaction_.setImageResource(R.drawable.ic_star_red);
                } else {
                    if (img_reaction_ != null) img_reaction_.setImageResource(R.drawable.ic_heart_red);
                }
                isLiked[0] = true;
            }

            // Shrinks the icon back 1500 ms later. onDestroy cancels the timer, so this never runs
            // once the fragment is detached.
            time = new TimerTask() {
                @Override
                public void run() {
                    // Возвращаем размер иконки
                    requireActivity().runOnUiThread(() -> {
                        // Runs 1500 ms after the tap, by which time the 400 ms grow has ended, and
                        // shrinks the icon from 1.2 back to 1 on both axes.
                        obj_anim_reaction_2.setTarget(img_reaction_);
                        obj_anim_reaction_2.setPropertyName("scaleX");
                        obj_anim_reaction_2.setFloatValues((float) 1.2, 1);
                        obj_anim_reaction_2.setDuration(400);
                        obj_anim_reaction_2.start();

                        obj_anim_reaction_3.setTarget(img_reaction_);
                        obj_anim_reaction_3.setPropertyName("scaleY");
                        obj_anim_reaction_3.setFloatValues((float) 1.2, 1);
                        obj_anim_reaction_3.setDuration(400);
                        obj_anim_reaction_3.start();
                    });
                }
            };
            _timer.schedule(time, (int) (1500));
        });

        // Обработчик клика на кнопку комментариев
        text_link_comments_.setOnClickListener(v -> {
            // ModViewActivity gets the id as a string, the full title, the built icon URL and the
            // verify text.
            in.putExtra("id", String.valueOf(id));
            in.putExtra("name", text_title);
            in.putExtra("icon", url);
            in.putExtra("verify", text_verify);
            in.setClass(getContext(), ModViewActivity.class);
            startActivity(in);
        });

        // Обработчик клика на кнопку скачивания
        btn_download.setOnClickListener(v -> {
            // The token is re-read from the preferences on each tap, so a token stored after the
            // list loaded is still used; it stays none if parsing fails.
            String token = "none";

            try {
                if (!account.getString("data", "").equals("") || !account.getString("data", "none").equals("")) {
                    dataBuffer = new Gson().fromJson(account.getString("data", ""), new AccountDataTypeToken().getType());
                    token = Objects.requireNonNull(dataBuffer.get("token")).toString();
                }
            } catch (Exception error) {

            }

            // Вызов метода загрузки
            initDownload(getActivity(), progress, Uri.parse(path).getLastPathSegment(), FileUtil.getExternalStorageDir() + "/SampleStudio/Mods/", ConnectionUtils.path + ConnectionUtils.modDownload + id + "?client_id=1&access_token=" + token);
            // The download URL carries the token as the access_token query parameter. The progress
            // bar is shown right after the enqueue, and LoadingCallback hides it 1500 ms later.
            progress.setVisibility(View.VISIBLE);
            DrariRoUtil.showMessage(getActivity(), getLayoutInflater(), "Идёт установка", "#FFFFFF", R.drawable.ic_logo_app);
            DrariRoUtil.showMessage(getActivity(), getLayoutInflater(), "После установки, вы можете играть", "#FFFFFF", R.drawable.ic_logo_app);

            // Закрываем окно после запуска загрузки
            time = new TimerTask() {
                @Override
                public void run() {
                    // Runs on the UI thread 1500 ms after the tap, handing the sheet to
                    // CallbackRunnable with code 1.
                    requireActivity().runOnUiThread(new CallbackRunnable(1, bottomSheetDialog1));
                }
            };
            _timer.schedule(time, (int) (1500));
            buffer_req.clear();
        });

        // Обработчик клика на кнопку запуска
        btn_play_.setOnClickListener(v -> {
            try {
                // LaunchActivity receives the static package, the same file path the sheet
                // checked, the mod's application id and type default.
                in.setClass(getContext(), LaunchActivity.class);
                in.putExtra("_package", _package);
                in.putExtra("_file", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/SampleStudio/Mods/" + ContentActivity.getName() + "/" + Uri.parse(path).getLastPathSegment());
                in.putExtra("_applicationId", text_app_id);
                in.putExtra("_type", "default");
                startActivity(in);
            } catch (Throwable error) {
                error.printStackTrace();
            }
            // The sheet is dismissed whether or not the launch threw, because the catch above only
            // prints the trace.
            bottomSheetDialog1.dismiss();
        });

        // Обработчик клика на кнопку удаления
        btn_delete_.setOnClickListener(v -> {
            try {
                // When no file exists, the tap does nothing; after a delete, the buttons are
                // switched to the same state as the not-downloaded branch above.
                if (FileUtil.isExistFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/SampleStudio/Mods/" + ContentActivity.getName() + "/" + Uri.parse(path).getLastPathSegment())) {
                    FileUtil.deleteFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/SampleStudio/Mods/" + ContentActivity.getName() + "/" + Uri.parse(path).getLastPathSegment());
                    DrariRoUtil.showMessage(getActivity(), getLayoutInflater(), "Удалено", "#FFFFFF", R.drawable.ic_logo_app);
                    btn_download.setVisibility(View.VISIBLE);
                    btn_play_.setVisibility(View.GONE);
                    btn_delete_.setText("Запустить вручную");
                    btn_delete_.setTextColor(getResources().getColor(R.color.grey_2));
                }
            } catch (Exception error) {
                // An exception from the file helpers or the message display is turned into an
                // alert and leaves the buttons unchanged.
                DrariRoUtil.showInternetAlert(getActivity(), getLayoutInflater(), "Произошла ошибка: " + error);
            }
        });
        // Cancelable lets a tap outside the sheet or the back key close it as well as the handlers
        // that dismiss it.
        bottomSheetDialog1.setCancelable(true);
        bottomSheetDialog1.show();
    }

    /**
     * Метод для инициализации загрузки мода
     * @param activity текущее Activity
     * @param progressBar прогресс загрузки
     * @param fileName имя файла
     * @param relativeDestination путь для загрузки
     * @param url URL файла для скачивания
     */
    private void initDownload(Context activity, final ProgressBar progressBar, String fileName, String relativeDestination, String url) {
        // Проверка наличия существующего файла, если он есть, удаляем его
        if (FileUtil.isExistFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/SampleStudio/Mods/" + ContentActivity.getName() + "/" + fileName)) {
            FileUtil.deleteFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/SampleStudio/Mods/" + ContentActivity.getName() + "/" + fileName);
        }

        // Создаем запрос на загрузку
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(fileName);
        request.setDescription("Установка");
        try {
            // If this throws, an alert is shown and the request is still enqueued below, without
            // this destination.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/SampleStudio/Mods/" + ContentActivity.getName() + "/" + fileName);
        } catch (Exception error) {
            DrariRoUtil.showInternetAlert(getActivity(), getLayoutInflater(), "Произошла ошибка: " + error);
        }

        // Начинаем загрузку
        dm.enqueue(request);

        // Обновляем прогресс бар
        time = new LoadingCallback(this, progressBar);
        _timer.schedule(time, (int) (1500));
    }

    /**
     * Метод для добавления мода в список
     * @param _id ID мода
     * @param _likes количество лайков
     * @param _cache кэш мода
     * @param _verify проверка мода
     * @param _title заголовок мода
     * @param _author автор мода
     * @param _description описание мода
     * @param _icon URL иконки мода
     * @param _link ссылка на мод
     * @param _version версия мода
     * @param _applicationId ID приложения
     * @param _create_at время создания мода
     * @param _updated_at время обновления мода
     * @param _game_modify модификация игры
     * @param _downloads количество скачиваний
     */
    public void _add_Mod(final int _id, final int _likes, final boolean _cache, final boolean _verify, final String _title, final String _author, final String _description, final String _icon, final String _link, final String _version, final String _applicationId, final String _create_at, final String _updated_at, final String _game_modify, final int _downloads) {
        // Builds the row map that getView and the sheet read; the description is stored under des
        // and game_modify under game, so readers must use those keys.
        HashMap<String, Object> _item = new HashMap<>();
        HashMap<String, Object> _mod = new HashMap<>();
        _mod.put("id", _id);
        _mod.put("likes_count", _likes);
        _mod.put("downloads", _downloads);
        _mod.put("cache", _cache);
        _mod.put("verify", _verify);
        _mod.put("title", _title);
        _mod.put("author", _author);
        _mod.put("des", _description);
        _mod.put("icon", _icon);
        _mod.put("link", _link);
        _mod.put("version", _version);
        _mod.put("applicationId", _applicationId);
        _mod.put("create_at", _create_at);
        _mod.put("updated_at", _updated_at);
        _mod.put("game", _game_modify);
        // Wrapping under mod matches getView, which reads each row's mod entry and casts it to a
        // map.
        _item.put("mod", _mod);

        // Добавляем в список
        mods_.add(_item);

        // Устанавливаем адаптер
        box_mods_.setAdapter(new BoxModsAdapter(mods_));
        ((BaseAdapter) Objects.requireNonNull(box_mods_.getAdapter())).notifyDataSetChanged();
    }

    /**
     * Rows are read from the list passed in, which for this fragment is mods_ itself, so changes
     * to mods_ appear on the next redraw.
     */
    public class BoxModsAdapter extends BaseAdapter {
        public ArrayList<HashMap<String, Object>> _data;

        public BoxModsAdapter(ArrayList<HashMap<String, Object>> _arr) {
            _data = _arr;
        }

        @Override
        public int getCount() {
            return _data.size();
        }

        @Override
        public HashMap<String, Object> getItem(int _index) {
            return _data.get(_index);
        }

        @Override
        public long getItemId(int _index) {
            // The position doubles as the row id, so ids shift if rows are removed or reordered.
            return _index;
        }

        @SuppressLint({"SetTextI18n", "InflateParams"})
        @Override
        public View getView(final int _position, View _v, ViewGroup _container) {
            LayoutInflater _inflater = getLayoutInflater();
            View _view = _v;

            // A recycled row is reused as is; its texts, icon and listeners are all set again
            // below for the new position.
            if (_view == null) {
                _view = _inflater.inflate(R.layout.box_mods, null);
            }

            // Основные компоненты
            final LinearLayout background = _view.findViewById(R.id.background_);
            final LinearLayout box_toolbar = _view.findViewById(R.id.box_toolbar_);

            // Изображение с иконкой
            final ImageView img_app = _view.findViewById(R.id.img_icon);
            final ImageView img_check = _view.findViewById(R.id.img_checkmark_boolean);

            // Текстовые элементы
            final TextView name_mod = _view.findViewById(R.id.text_name);
            final TextView text_des_mod = _view.findViewById(R.id.text_des);

            // Кнопки с функционалом
            final Button btn_play_mod = _view.findViewById(R.id.btn_play);
            final Button btn_download_mod = _view.findViewById(R.id.btn_download);
            final Button btn_info_mod = _view.findViewById(R.id.btn_info);

            try {
                // Получаем информацию о моде из списка
                final HashMap<String, Object> modInfo = (HashMap<String, Object>) _data.get(_position).get("mod");

                // Установка данных в UI компоненты
                name_mod.setText(Objects.requireNonNull(modInfo.get("title")).toString());
                // Shows author and version joined by a vertical bar, e.g. name | 1.0.
                text_des_mod.setText(Objects.requireNonNull(modInfo.get("author")).toString() + " | " + Objects.requireNonNull(modInfo.get("version")).toString());

                // Загрузка изображения иконки с помощью Glide
                Glide.with(requireActivity())
                    .load(Uri.parse(ConnectionUtils.path + ConnectionUtils.BucketIconMod + "BUCKET_KEY_PLACEHOLDER&name=" + Uri.parse(Objects.requireNonNull(modInfo.get("icon")).toString()).getLastPathSegment()))
                    .into(img_app);

                // Проверка на верификацию мода
                if (Objects.requireNonNull(modInfo.get("verify")).toString().equals("true")) {
                    img_check.setVisibility(View.VISIBLE);
                } else {
                    img_check.setVisibility(View.INVISIBLE);
                }

                // Обработчики событий для кнопок
                btn_info_mod.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View _view) {
                        // Отображение информации о моде
                        sheetInfoMod(
                            getActivity(), 
                            getLayoutInflater(), 
                            Integer.parseInt(String.valueOf(modInfo.get("id"))), 
                            ConnectionUtils.path + ConnectionUtils.BucketIconMod + "BUCKET_KEY_PLACEHOLDER&name=" + Uri.parse(Objects.requireNonNull(modInfo.get("icon")).toString()).getLastPathSegment(), 
                            Objects.requireNonNull(modInfo.get("link")).toString(), 
                            Objects.requireNonNull(modInfo.get("title")).toString(), 
                            Objects.requireNonNull(modInfo.get("des")).toString(), 
                            Objects.requireNonNull(modInfo.get("author")).toString(), 
                            Objects.requireNonNull(modInfo.get("version")).toString(), 
                            Objects.requireNonNull(modInfo.get("create_at")).toString(), 
                            Objects.requireNonNull(modInfo.get("applicationId")).toString(), 
                            Objects.requireNonNull(modInfo.get("verify")).toString(), 
                            Objects.requireNonNull(modInfo.get("cache")).toString(), 
                            Objects.requireNonNull(modInfo.get("downloads")).toString(), 
                            Objects.requireNonNull(modInfo.get("likes_count")).toString()
                        );
                        // Сброс статуса лайка
                        isLiked_mod = "false";
                    }
                });

                // Обработчик события для кнопки загрузки
                btn_download_mod.setOnClickListener(new DownloadClickListener());

                // Обработчик события для кнопки воспроизведения
                btn_play_mod.setOnClickListener(new PlayClickListener());

                // Обработчик события на клик по фону
                background.setOnClickListener(new View.OnClickListener() {
                    // A tap anywhere on the row background opens the same sheet as the info
                    // button, with identical arguments.
                    @Override
                    public void onClick(View _view) {
                        // Отображение информации о моде при клике на фон
                        sheetInfoMod(
                            getActivity(), 
                            getLayoutInflater(), 
                            Integer.parseInt(String.valueOf(modInfo.get("id"))), 
                            ConnectionUtils.path + ConnectionUtils.BucketIconMod + "BUCKET_KEY_PLACEHOLDER&name=" + Uri.parse(Objects.requireNonNull(modInfo.get("icon")).toString()).getLastPathSegment(), 
                            Objects.requireNonNull(modInfo.get("link")).toString(), 
                            Objects.requireNonNull(modInfo.get("title")).toString(), 
                            Objects.requireNonNull(modInfo.get("des")).toString(), 
                            Objects.requireNonNull(modInfo.get("author")).toString(), 
                            Objects.requireNonNull(modInfo.get("version")).toString(), 
                            Objects.requireNonNull(modInfo.get("create_at")).toString(), 
                            Objects.requireNonNull(modInfo.get("applicationId")).toString(), 
                            Objects.requireNonNull(modInfo.get("verify")).toString(), 
                            Objects.requireNonNull(modInfo.get("cache")).toString(), 
                            Objects.requireNonNull(modInfo.get("downloads")).toString(), 
                            Objects.requireNonNull(modInfo.get("likes_count")).toString()
                        );
                        // Сброс статуса лайка
                        isLiked_mod = "false";
                    }
                });
            } catch (Exception error) {
                // Обработка ошибки в случае, если не удаётся получить данные
                DrariRoUtil.showInternetAlert(getActivity(), getLayoutInflater(), "Произошла ошибка: " + error.toString());
            }

            return _view;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Queued tasks that call requireActivity would throw once the fragment is detached;
        // cancelling drops them all at this point.
        _timer.cancel();
    }

    /**
     * Scheduled by initDownload: hides the download's progress bar on the UI thread (ActionRunnable case 4).
     */
    public static final class LoadingCallback extends TimerTask {
        public final UserModsFragment fragment;
        public final ProgressBar progress;

        public LoadingCallback(UserModsFragment fragment, ProgressBar progress) {
            this.fragment = fragment;
            this.progress = progress;
        }

        @Override
        public final void run() {
            // The Timer thread cannot touch the view, so the hide is posted to the UI thread as
            // ActionRunnable with code 4.
            fragment.requireActivity().runOnUiThread(new ActionRunnable(4, progress));
        }
    }
}
