/*
 * Builds the account panel behind the floating menu, with user details, a server-driven grid of
 * menu entries and two preference checkboxes. When processLogic runs, it sends three independent
 * POSTs (user info, menu list, service info), and their callbacks can arrive in any order. The
 * user-info reply fills the username field, which webview links read later. The service-info reply
 * fills kefuInfoData, which the group entry reads through qqGroup. Clicking a grid cell sends a
 * read receipt when the cell shows a red point. It then dispatches on the menu's funType to a
 * native dialog, an in-app webview or the external browser.
 */
package com.cs.csgamesdk.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.cs.csgamesdk.entity.FloatMenu;
import com.cs.csgamesdk.entity.KefuInfoData;
import com.cs.csgamesdk.http.response.KefuInfoResponse;
import com.cs.csgamesdk.http.response.MenuResponse;
import com.cs.csgamesdk.http.response.UserInfoResponse;
import com.cs.csgamesdk.http.utils.CSGameSDKMasterAsyTask;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.ui.view.badgeview.Badge;
import com.cs.csgamesdk.ui.view.badgeview.QBadgeView;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.DeviceManager;
import com.cs.csgamesdk.util.L;
import com.cs.csgamesdk.util.OaIdUtils;
import com.cs.csgamesdk.util.ResourceUtil;
import com.cs.csgamesdk.util.SensorManagerHelper;
import com.cs.csgamesdk.util.SharedPreferenceUtil;
import com.cs.csgamesdk.util.SpConfig;
import com.cs.csgamesdk.widget.FloatMenuManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 悬浮窗口
 */
public class CSFloatDialog extends BaseFloatDialog {

    /**
     * The view fields are set once in findViewById, and processLogic and setListener use them
     * without null checks, so those lookups must already have run.
     */
    private TextView cs_float_dialog_username;
    private TextView cs_float_dialog_mobile;
    private ImageView cs_imageview_user_settting;
    private GridView gridview_float_dialog;
    private ImageView cs_imageview_realname;
    private CheckBox checkbox_cs_float_menu_switch;
    private CheckBox checkbox_cs_auto_login_switch;
    private ImageView cs_circle_imageview;

    private Context mContext;
    /**
     * Stays null until the service-info reply succeeds, and qqGroup treats null as "no group
     * configured".
     */
    private KefuInfoData kefuInfoData;
    /**
     * Set by the user-info callback and appended to webview URLs, so a click before that reply
     * arrives concatenates the text "null".
     */
    private String username;//用户账号

    public CSFloatDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void loadLayout() {
        // The layout and view ids are looked up by name through the base class, not by generated R
        // constants.
        setContentView("cs_float_dialog");
    }

    @Override
    protected void findViewById() {
        cs_float_dialog_username = (TextView) findViewById("cs_float_dialog_username");
        cs_float_dialog_mobile = (TextView) findViewById("cs_float_dialog_mobile");
        cs_imageview_user_settting = (ImageView) findViewById("cs_imageview_user_settting");
        gridview_float_dialog = (GridView) findViewById("gridview_float_dialog");
        cs_imageview_realname = (ImageView) findViewById("cs_imageview_realname");
        checkbox_cs_float_menu_switch = (CheckBox) findViewById("checkbox_cs_float_menu_switch");
        checkbox_cs_auto_login_switch = (CheckBox) findViewById("checkbox_cs_auto_login_switch");
    }

    @Override
    protected void processLogic() {
        // A preference that has never been written defaults to true, so both switches start
        // checked on first use.
        checkbox_cs_float_menu_switch.setChecked((boolean) SharedPreferenceUtil.getPreference(mContext, "is_open_float_menu", true));
        checkbox_cs_auto_login_switch.setChecked((boolean) SharedPreferenceUtil.getPreference(mContext, "is_auto_login", true));

        //用户信息
        Map<String, Object> params = new HashMap<>();
        params.put("m", "User");
        params.put("c", "Index");
        params.put("a", "info");
        params.put("username", CSGameSDK.userName);
        // This call passes a progress message, while the menu and service calls pass null, so only
        // the user-info request supplies loading text.
        CSGameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://sdk.example/api.php", params, "正在取得个人信息...", false, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                try {
                    UserInfoResponse data = JSON.parseObject(response, UserInfoResponse.class);
                    // This endpoint treats status "0" as success, unlike the menu and service
                    // endpoints below, which expect "1". Any other status leaves the labels as the
                    // layout defines them.
                    if (data != null && data.getStatus().equals("0")) {
                        username = data.getData().getUsername();
                        cs_float_dialog_username.setText("账号:" + data.getData().getUsername());

                        //是否绑定手机号
                        if (data.getData().getBind_cellphone() != 1) {
                            cs_float_dialog_mobile.setText("手机:未绑定");
                        } else {
                            String phoneNumber = data.getData().getPhone();
                            if (!TextUtils.isEmpty(phoneNumber)) {
                                cs_float_dialog_mobile.setText("手机:" + phoneNumber);
                                L.e("手机号码", phoneNumber);
                            }
                        }

                        //是否实名认证
                        if (!TextUtils.isEmpty(data.getData().getIdCardNumber())) {
                            cs_imageview_realname.setImageResource(ResourceUtil.getDrawableId(getContext(), "cs_certified"));
                        } else {
                            cs_imageview_realname.setImageResource(ResourceUtil.getDrawableId(getContext(), "cs_not_certified"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismiss();
                    if (CSGameSDK.listener != null) {
                        CSGameSDK.listener.onLogout();
                    }
                    FloatMenuManager.getInstance().hideFloatMenu();
                    // The helper instance is obtained with a context before the static stop call,
                    // in the same order as the account-switch branch below.
                    SensorManagerHelper.getInstance(getContext());
                    SensorManagerHelper.stop();
                    CommonUtil.showMessage(getContext(), "请重新登录！");
                }
            }

            @Override
            public void onCancel() {
            }
        });

        //菜单
        Map<String, Object> menuParams = new HashMap<>();
        menuParams.put("game_id", CSGameSDK.mGameParams.getGameId());
        menuParams.put("username", CSGameSDK.userName);
        CSGameSDKMasterAsyTask.newInstance().doPost(mContext, "https://sdk.example/api/sdk/v1/menu.php", menuParams, null, false, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String response) {
                // Parses through the SDK's own parse helper instead of fastjson directly, and
                // there is no try/catch around this callback.
                MenuResponse data = CSGameSDK.parse(response, MenuResponse.class);
                // The grid is filled only when the status is "1". Any other status, or a reply
                // that is no JSON, leaves the grid without an adapter.
                if (data != null && "1".equals(data.getStatus())) {
                    List<FloatMenu> menuList = data.getData();
                    // Each map is one grid cell. The list is final because the item-click listener
                    // indexes it by position long after this callback returns.
                    final List<Map<String, String>> list = new ArrayList<>();
                    // Keyed by the packed "ItemImage" string, so a click can find the badge drawn
                    // for its cell. Two entries with the same icon and flag share one key, and the
                    // badge bound last replaces the earlier one.
                    final Map<String, Badge> badgeMap = new HashMap<>();
                    for (FloatMenu menu : menuList) {
                        // A menu with an empty whitelist is shown on every device.
                        if (TextUtils.isEmpty(menu.getImeiWhiteList())) {  //menu 不带 imei 白名单
                            Map<String, String> map = new HashMap<>();
                            // Packs the icon URL and red-point flag into one value, for example
                            // "icon.png,1", because SimpleAdapter hands the binder only one object
                            // per view. The binder splits it back on the comma.
                            map.put("ItemImage", menu.getIcon() + "," + menu.getShowRedPoint());
                            map.put("name", menu.getName());
                            map.put("showRedPoint", menu.getShowRedPoint());
                            map.put("notifyId", menu.getNotifyId());
                            map.put("menuId", menu.getId());
                            map.put("funType", menu.getFunType());
                            map.put("funMethodOrUrl", menu.getFunMethodOrUrl());
                            map.put("funParams", menu.getFunParams());
                            list.add(map);
                        } else {  //menu 存在 imei 白名单   当前设备 imei 或 oaid 在白名单内才显示
                            // A device that reports neither an IMEI nor an OAID can never match,
                            // so whitelisted menus are skipped on it.
                            if (!(TextUtils.isEmpty(DeviceManager.getInstance().getImei(mContext)) && TextUtils.isEmpty(OaIdUtils.getOAID()))) {
                                String imei = DeviceManager.getInstance().getImei(mContext);
                                String oaid = OaIdUtils.getOAID();
                                // The match is a plain substring test on the whitelist string, and
                                // either identifier matching is enough to show the entry.
                                if ((!TextUtils.isEmpty(imei) && menu.getImeiWhiteList().contains(imei)) || (!TextUtils.isEmpty(oaid) && menu.getImeiWhiteList().contains(oaid))) {
                                    Map<String, String> map = new HashMap<>();
                                    map.put("ItemImage", menu.getIcon() + "," + menu.getShowRedPoint());
                                    map.put("name", menu.getName());
                                    map.put("showRedPoint", menu.getShowRedPoint());
                                    map.put("notifyId", menu.getNotifyId());
                                    map.put("menuId", menu.getId());
                                    map.put("funType", menu.getFunType());
                                    map.put("funMethodOrUrl", menu.getFunMethodOrUrl());
                                    map.put("funParams", menu.getFunParams());
                                    list.add(map);
                                }
                            }
                        }
                    }
                    // "ItemImage" is bound to the image view and "name" to the label view, in that
                    // pairwise order.
                    SimpleAdapter adapter = new SimpleAdapter(mContext,
                            list,
                            ResourceUtil.getLayoutId(getContext(), "cs_adapter_menu"),
                            new String[]{"ItemImage", "name"},
                            new int[]{ResourceUtil.getId(mContext, "cs_head_portrait_item_image"),
                                    ResourceUtil.getId(mContext, "cs_menu_name")});

                    adapter.setViewBinder(new SimpleAdapter.ViewBinder() {
                        @Override
                        public boolean setViewValue(View view, Object data, String textRepresentation) {
                            if (view instanceof ImageView) {
                                ImageView iv = (ImageView) view;
                                // For "icon.png,1", index 0 gives "icon.png", which Glide loads,
                                // and index 1 gives "1", which selects the red-point badge.
                                String icon = data.toString().split(",")[0];
                                Glide.with(mContext).load(icon).into(iv);
                                String showRedPoint = data.toString().split(",")[1];
                                if ("1".equals(showRedPoint)) {
                                    // A new badge view is attached each time the adapter binds
                                    // this image, and the map keeps only the newest one per key.
                                    badgeMap.put(data.toString(), new QBadgeView(getContext()).bindTarget(iv).setBadgeNumber(-1));
                                } else {
                                    badgeMap.put(data.toString(), new QBadgeView(getContext()).bindTarget(iv));
                                }
                                // Returning true tells SimpleAdapter the image is handled.
                                // Returning false for the text view lets it apply its default
                                // setText with the name.
                                return true;
                            }
                            return false;
                        }
                    });
                    gridview_float_dialog.setAdapter(adapter);
                    gridview_float_dialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            // The read receipt goes out only for cells flagged "1", and the
                            // function dispatch below runs right away without waiting for the
                            // reply.
                            if ("1".equals(list.get(position).get("showRedPoint"))) {
                                final Map<String, Object> params = new HashMap<>();
                                params.put("game_id", CSGameSDK.mGameParams.getGameId());
                                params.put("username", CSGameSDK.userName);
                                params.put("menu_id", list.get(position).get("menuId"));
                                params.put("notify_id", list.get(position).get("notifyId"));
                                CSGameSDKMasterAsyTask.newInstance().doPost(mContext, "https://sdk.example/api.php?m=Sdk&c=Menu&a=redPointRead", params, null, false, new CSMasterHttpCallBack() {
                                    @Override
                                    public void onResponse(String response) {
                                        // The badge is hidden whenever any reply arrives, because
                                        // the response body is never inspected.
                                        if (badgeMap.containsKey(list.get(position).get("ItemImage")) && badgeMap.get(list.get(position).get("ItemImage")) != null) {
                                            badgeMap.get(list.get(position).get("ItemImage")).hide(false);
                                        }
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                });
                            }
                            // Only three funType values act: nativeFun, webviewFun and browserFun.
                            // Any other value makes the click do nothing beyond the optional read
                            // receipt.
                            if ("nativeFun".equals(list.get(position).get("funType"))) {
                                if ("account_security".equals(list.get(position).get("funMethodOrUrl"))) {
                                    dismiss();
                                    CSAccountSecurity csAccountSecurity = new CSAccountSecurity(mContext);
                                    csAccountSecurity.show();
                                } else if ("vip_kefu".equals(list.get(position).get("funMethodOrUrl"))) {
                                    dismiss();
                                    new CSVIPKefuDialog(mContext).show();
                                } else if ("qq_group".equals(list.get(position).get("funMethodOrUrl"))) {
                                    // Unlike most native entries, this one and info_feedback leave
                                    // the panel open.
                                    qqGroup();
                                } else if ("wechat_public".equals(list.get(position).get("funMethodOrUrl"))) {
                                    dismiss();
                                    new CSWechatPublicDialog(mContext).show();
                                } else if ("kefu".equals(list.get(position).get("funMethodOrUrl"))) {
                                    dismiss();
                                    new CSKefuDialog(mContext).show();
                                } else if ("realname".equals(list.get(position).get("funMethodOrUrl"))) {
                                    dismiss();
                                    new CSRealNameDialog(mContext).show();
                                } else if ("account_switch".equals(list.get(position).get("funMethodOrUrl"))) {
                                    //切换账号，游戏下线，悬浮菜单关闭，通知游戏方退会游戏
                                    dismiss();
                                    if (CSGameSDK.listener != null) {
                                        CSGameSDK.listener.onLogout();
                                    }
                                    FloatMenuManager.getInstance().hideFloatMenu();
                                    SensorManagerHelper.getInstance(getContext());
                                    SensorManagerHelper.stop();
                                    CSGameSDK.defaultSDK().gameOnline(mContext, false);  //下线
                                    if (CSGameSDK.mainThreadCheckHandler != null) {
                                        CSGameSDK.mainThreadCheckHandler.removeCallbacks(CSGameSDK.checkTimeRunnable);
                                    }
                                } else if ("info_feedback".equals(list.get(position).get("funMethodOrUrl"))) {
                                    // Started from the dialog's context, with no new-task flag
                                    // added here.
                                    Intent intent = new Intent(mContext, CSFeedbackActivity.class);
                                    mContext.startActivity(intent);
                                } else if ("gift_list".equals(list.get(position).get("funMethodOrUrl"))) {
                                    dismiss();
                                    new CSGiftListDialog(mContext).show();
                                } else if ("share".equals(list.get(position).get("funMethodOrUrl"))) {
                                    dismiss();
                                    new CSShareDialog(getContext(), "", "from_float").show();
                                }
                            } else if ("webviewFun".equals(list.get(position).get("funType"))) {
                                String url = list.get(position).get("funMethodOrUrl");
                                // Query parameters are added only to a non-empty URL. An empty one
                                // is passed to the webview unchanged.
                                if (!TextUtils.isEmpty(url)) {
                                    if (!url.contains("?")) {
                                        url += "?game_id=" + CSGameSDK.mGameParams.getGameId() + "&username=" + username + "&sid=" + SharedPreferenceUtil.getPreference(getContext(), "cs_zone_id", "");
                                    } else {
                                        url += "&game_id=" + CSGameSDK.mGameParams.getGameId() + "&username=" + username + "&sid=" + SharedPreferenceUtil.getPreference(getContext(), "cs_zone_id", "");
                                    }
                                }
                                //红包Id区分
                                if ("packet".equals(list.get(position).get("funParams"))) {
                                    SharedPreferenceUtil.savePreference(mContext, "red_bag_url", url);
                                    SharedPreferenceUtil.savePreference(mContext, "red_bag_name", list.get(position).get("name"));
                                }
                                CSFloatWebview floatWebview = new CSFloatWebview(mContext, url, list.get(position).get("name"), list.get(position).get("funParams"));
                                floatWebview.show();
                            } else if ("browserFun".equals(list.get(position).get("funType"))) {
                                // The raw configured URL opens in whatever app handles
                                // ACTION_VIEW, without the extra game parameters the webview path
                                // adds.
                                Uri uri = Uri.parse(list.get(position).get("funMethodOrUrl"));
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                mContext.startActivity(intent);
                            }
                        }
                    });
                }
            }

            @Override
            public void onCancel() {

            }
        });

        //客服信息
        Map<String, Object> kefuParams = new HashMap<>();
        kefuParams.put("game_id", CSGameSDK.mGameParams.getGameId());
        CSGameSDKMasterAsyTask.newInstance().doPost(getContext(), "https://sdk.example/api/sdk/v1/kefu_info.php", kefuParams, null, false, new CSMasterHttpCallBack() {
            @Override
            public void onResponse(String responseString) {
                try {
                    // A null or unparseable reply throws inside this try, and the empty catch
                    // drops it silently, so the cached values keep their previous contents.
                    KefuInfoResponse response = JSON.parseObject(responseString, KefuInfoResponse.class);
                    if ("1".equals(response.getStatus())) {
                        kefuInfoData = response.getData();
                        if (kefuInfoData.getWechatPublic() != null) {
                            // Each section is cached in shared preferences only when present, so a
                            // missing section leaves the earlier stored value in place.
                            SharedPreferenceUtil.savePreference(getContext(), "wechat_public_image_url", kefuInfoData.getWechatPublic().getImage());
                        }
                        if (kefuInfoData.getHotLine() != null) {
                            SharedPreferenceUtil.savePreference(getContext(), "hotLine_phone_number", kefuInfoData.getHotLine().getContent());
                        }
                        if (kefuInfoData.getQqGroup() != null) {
                            if (!TextUtils.isEmpty(kefuInfoData.getQqGroup().getContent())) {
                                String key = kefuInfoData.getQqGroup().getContent();
                                // The group key is written with the SDK-wide context instead of
                                // this dialog's context.
                                SharedPreferenceUtil.savePreference(CSGameSDK.mContext, "cs_qq_group_key", key);
                            }
                        }

                        if (response.getData().getProtocolSelect() != null) {
                            // The flag is stored as true only for the exact content "1", and any
                            // other content stores false.
                            boolean protocolState = "1".equals(response.getData().getProtocolSelect().getContent());
                            SpConfig.storeProtocolState(CSGameSDK.mContext, protocolState);
                        }
                        if (response.getData().getProtocolPop() != null) {
                            boolean protocolState = "1".equals(response.getData().getProtocolPop().getContent());
                            SpConfig.storeProtocolPop(CSGameSDK.mContext, protocolState);
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    /**
     * Shows the same message when no service info has loaded yet, when the group section is absent
     * or when its key is empty. Otherwise it stores the key and opens the group-join deep link
     * built from it.
     */
    private void qqGroup() {
        {
            if (kefuInfoData == null || kefuInfoData.getQqGroup() == null) {
                CommonUtil.showMessage(getContext(), "游戏暂未创建QQ群");
            } else if (TextUtils.isEmpty(kefuInfoData.getQqGroup().getContent())) {
                CommonUtil.showMessage(getContext(), "游戏暂未创建QQ群");
            } else {
                String key = kefuInfoData.getQqGroup().getContent();
                SharedPreferenceUtil.savePreference(CSGameSDK.mContext, "cs_qq_group_key", key);
                Intent intent = new Intent();
                intent.setData(Uri
                        .parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
                // The new-task flag lets the link start from a context that may not be an
                // Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    // A device with no app that handles the deep link throws here, and the empty
                    // catch means nothing happens for the user.
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    // 未安装手Q或安装的版本不支持
                }
            }
        }


    }

    @Override
    protected void setListener() {
        // The settings icon only cancels the panel.
        cs_imageview_user_settting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });
        //开启悬浮菜单设置
        checkbox_cs_float_menu_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new state is saved before any prompt logic runs, so turning the menu off is
                // stored even if no prompt appears.
                SharedPreferenceUtil.savePreference(mContext, "is_open_float_menu", checkbox_cs_float_menu_switch.isChecked());
                if (!checkbox_cs_float_menu_switch.isChecked()) {
                    // While the prompt preference is unset or true, every switch-off dismisses
                    // this panel and shows the close-menu prompt.
                    if ((boolean) SharedPreferenceUtil.getPreference(mContext, "is_show_close_float_menu_prompt", true)) {
                        dismiss();
                        CSCloseFloatMenuDialog closeFloatMenuDialog = new CSCloseFloatMenuDialog(getContext());
                        closeFloatMenuDialog.show();
                    } else {
                        // Once the prompt has been turned off, it appears again only when the
                        // stored prompt time falls on a day other than today. When no time is
                        // stored, the default is the current time, which isToday accepts, so no
                        // prompt shows.
                        if (!isToday((Long) SharedPreferenceUtil.getPreference(mContext, "close_float_mentu_prompt_time",System.currentTimeMillis()))) {
                            dismiss();
                            CSCloseFloatMenuDialog closeFloatMenuDialog = new CSCloseFloatMenuDialog(getContext());
                            closeFloatMenuDialog.show();
                        }
                    }
                }
            }
        });
        //开启自动登录设置
        checkbox_cs_auto_login_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This only persists the choice, and nothing in this class reads it back except
                // the initial checked state.
                SharedPreferenceUtil.savePreference(mContext, "is_auto_login", checkbox_cs_auto_login_switch.isChecked());
            }
        });
    }

    /**
     * Compares the calendar year and the day of the year in the default time zone. A stamp from
     * 23:00 yesterday gives a difference of 1 and returns false. A stamp from 31 December seen on
     * 1 January fails the year check before the days are compared.
     */
    private static boolean isToday(Long timeStamp) {
        Calendar todayCalendar = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        if (calendar.get(Calendar.YEAR) == todayCalendar.get(Calendar.YEAR)) {
            int diffDay = todayCalendar.get(Calendar.DAY_OF_YEAR) - calendar.get(Calendar.DAY_OF_YEAR);
            return diffDay == 0;
        }
        return false;
    }
}
