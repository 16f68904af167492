/*
 * Hosts a web game in a WebView and bridges it to a native game SDK. onCreate loads the page,
 * registers this activity as the script object S9SDK and asks for the SDK handle asynchronously.
 * When the handle arrives the SDK is initialised, and an init code of 0 starts a login whose
 * result is pushed into the page through its OnLogin function. The page then calls the
 * @JavascriptInterface methods, most of which move onto the UI thread, to drive login, payment,
 * player-info upload, exit and external links. mIGPApi, initTag, loginRequests and uid are shared
 * between the SDK callbacks and those bridge methods.
 */
package com.privovo.ddm;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import com.flamingo.sdk.access.Callback;
import com.flamingo.sdk.access.GPApiFactory;
import com.flamingo.sdk.access.GPExitResult;
import com.flamingo.sdk.access.GPOpenCertWindowResult;
import com.flamingo.sdk.access.GPPayResult;
import com.flamingo.sdk.access.GPQueryCertInfo;
import com.flamingo.sdk.access.GPQueryCertResult;
import com.flamingo.sdk.access.GPSDKGamePayment;
import com.flamingo.sdk.access.GPSDKInitResult;
import com.flamingo.sdk.access.GPSDKPlayerInfo;
import com.flamingo.sdk.access.GPUploadPlayerInfoResult;
import com.flamingo.sdk.access.GPUserResult;
import com.flamingo.sdk.access.IGPApi;
import com.flamingo.sdk.access.IGPExitObsv;
import com.flamingo.sdk.access.IGPOpenCertWindowObsv;
import com.flamingo.sdk.access.IGPPayObsv;
import com.flamingo.sdk.access.IGPQueryCertInfoObsv;
import com.flamingo.sdk.access.IGPSDKInitObsv;
import com.flamingo.sdk.access.IGPSDKInnerEventObserver;
import com.flamingo.sdk.access.IGPUploadPlayerInfoObsv;
import com.flamingo.sdk.access.IGPUserObsv;
import com.lanvozo.guopan.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

    /**
     * The page host. It is looked up from the layout in onCreate, and onDestroy tears it down and
     * sets it to null.
     */
    private HcWebView hcw;
    private String defaultTitle = "帮助";
    private String defaultContent = "当前应用缺少必要权限。\n \n 请点击 \"设置\"-\"权限\"-打开所需权限。";
    private String defaultCancel = "取消";
    private String defaultEnsure = "设置";
    private String[] permissions = new String[]{
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Login uin from the SDK. It stays null until a login succeeds, and onBackPressed uses that
     * null to choose between reloading the page and asking to exit.
     */
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //屏幕一直亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        hcw = findViewById(R.id.gcweb);
        // Page scripts see this activity's @JavascriptInterface methods as window.S9SDK. The
        // object is registered before loadUrl so that it exists when the page's scripts first run.
        hcw.addJavascriptInterface(this, "S9SDK");
        // The suffix is joined with '&', so Config.Url must already carry a query string for the
        // parameter to be read as one.
        hcw.loadUrl(Config.Url+"&platype=2137");
        // The SDK handle comes back through this callback rather than as a return value. mIGPApi
        // therefore stays null until onCallBack runs, and every later SDK call in this class goes
        // through it.
        GPApiFactory.getGPApiForMarshmellow(this, new Callback() {

            @Override
            public void onCallBack(IGPApi igpApi) {
                mIGPApi = igpApi;
                mIGPApi.setLogOpen(false);
                // The SDK is given the activity first, and only then is initSdk called.
                mIGPApi.onCreate(MainActivity.this);
                sdkinit();
                // A logout raised inside the SDK reloads the page, so the game shows its pre-login
                // state again. An account switch triggers nothing here.
                mIGPApi.setSDKInnerEventObserver(new IGPSDKInnerEventObserver() {
                    @Override
                    public void onSdkLogout() {
                        hcw.reload();
                    }

                    @Override
                    public void onSdkSwitchAccount() {
                    }
                });
            }
        });
    }

    /**
     * Set only in the onCreate callback. Login, exit, pay and player-info upload all go through
     * this handle.
     */
    private IGPApi mIGPApi;

    //初始化适配sdk
    private void sdkinit() {
        // mInitObsv is a field initialiser, so it is already built by the time onCreate runs and
        // it can be passed here.
        mIGPApi.initSdk(this, "YOUR_APP_ID", "YOUR_APP_KEY", mInitObsv);
    }

    /**
     * Only result code 0 sets initTag and starts the first login. Codes 1 and 2 clear the flag,
     * and any other code leaves it as it was.
     */
    private IGPSDKInitObsv mInitObsv = new IGPSDKInitObsv() {
        @Override
        public void onInitFinish(GPSDKInitResult result) {
            switch (result.mInitErrCode) {
                case 0: {
                    initTag = true;
                    mIGPApi.login(getApplication(), mUserObsv);
                }
                break;
                case 1: {
                    initTag = false;
                }
                break;
                case 2: {
                    initTag = false;
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Runs when an SDK login finishes. A non-zero mErrCode does nothing at all.
     */
    private IGPUserObsv mUserObsv = new IGPUserObsv() {

        @Override
        public void onFinish(GPUserResult result) {
            String imei = null;
            if (result.mErrCode == 0) {
                try {
                    // A failure to read the device id is swallowed, and imei stays null.
                    imei = HXUtils.getDeviceID(MainActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                uid = mIGPApi.getLoginUin();
                //实名认证查询
                invokeQueryCertInfo();
                // Builds the comma-separated login string "uid,uid,token,imei". For example, uid
                // 123, token abc and a failed device lookup give "123,123,abc,null". The string is
                // handed to the page's OnLogin as a single-quoted argument.
                String res=uid+","+uid+","+mIGPApi.getLoginToken()+","+imei;
                // evaluateJavascript only exists from API 19, so older devices run the call
                // through a javascript: URL instead.
                if (Build.VERSION.SDK_INT < 19) {
                    hcw.loadUrl("javascript:OnLogin('" + res + "')");
                } else {
                    hcw.evaluateJavascript("javascript:OnLogin('" + res + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                        }
                    });
                }
            }
        }
    };

    /**
     * ------------------------- 退出功能 --------------------------------
     */
    private IGPExitObsv mExitObsv = new IGPExitObsv() {
        @Override
        public void onExitFinish(GPExitResult result) {
            // 正常退出
            if (result.mResultCode == 1) {
                // finish() followed by System.exit(0) ends the whole process. Only result code 1
                // does this, and any other exit result leaves the game running.
                finish();
                System.exit(0);
            }
        }
    };
    /**
     * ------------------------- 上传角色信息功能 --------------------------------
     */
    private IGPUploadPlayerInfoObsv mGPUploadPlayerInfoObsv = new IGPUploadPlayerInfoObsv() {

        @Override
        public void onUploadFinish(final GPUploadPlayerInfoResult gpUploadPlayerInfoResult) {

            // The upload result is read on the UI thread.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    int resultCode = gpUploadPlayerInfoResult.mResultCode;
                }
            });
        }
    };
    // /////////////////////////////////////////////////////////////////////////
    // 支付回调

    private IGPPayObsv mPayObsv = new IGPPayObsv() {
        @Override
        public void onPayFinish(GPPayResult result) {
        }
    };

    ///////////////////////////////////////////////////////////////////////

    private boolean initTag = false;
    /**
     * Counts page calls to init() or login() made while initTag is set. onInitFinish has already
     * started one login, so the first page call only raises the count to 1 and is ignored. The
     * second call makes it 2 and starts a new SDK login. onDestroy resets it to 0.
     */
    private int loginRequests = 0;

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the lifecycle so the WebView resumes what onPause halted.
        hcw.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the WebView's own processing while the activity is in the background.
        hcw.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loginRequests = 0;
        if (hcw != null) {
            // Loads a blank page first so the game's scripts stop running before the view is
            // destroyed.
            hcw.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            hcw.clearHistory();
            ((ViewGroup) hcw.getParent()).removeView(hcw);
            hcw.destroy();
            hcw = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onBackPressed() {

        // Before any successful login, Back clears the cache and reloads the game. After login it
        // asks the SDK to handle exit.
        if (uid == null) {
            hcw.clearCache(true);
            hcw.reload();
        } else {
            showExitDia();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here only when the WebView has history. Otherwise default key handling
        // runs, and that reaches onBackPressed.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && hcw.canGoBack()) {
            showExitDia();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void showExitDia() {
        // The app closes only if mExitObsv later receives result code 1.
        mIGPApi.exit(mExitObsv);
    }

    // 接口方法
    @JavascriptInterface
    //初始化
    public void init() {
        // Bridge methods are called on a WebView background thread. Moving onto the UI thread
        // keeps loginRequests and the SDK calls on a single thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (initTag) {
                    loginRequests = loginRequests + 1;
                    if (loginRequests > 1) {
                        Log.i("初始化s", "初始化回调:初始化成功");
                        mIGPApi.login(getApplication(), mUserObsv);
                    }
                }
            }
        });
    }

    @JavascriptInterface
    //登录
    public void login() {
        // Shares the loginRequests counter with init(), so a call to either method counts toward
        // the skip-first rule.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (initTag) {
                    loginRequests = loginRequests + 1;
                    if (loginRequests > 1) {
                        Log.i("初始化l", "初始化回调:初始化成功");
                        mIGPApi.login(getApplication(), mUserObsv);
                    }
                }

            }
        });
    }

    //解析支付json
    private PayParams parsePayParams(String data){
        // Every key is required. Any missing key or wrong type throws, the exception is printed,
        // and null is returned. getInt also accepts numbers in string form and truncates
        // fractions, so a price of "6.5" becomes 6.
        PayParams params = new PayParams();
        try {
            JSONObject jsdata = new JSONObject(data);
            params.setProductId(jsdata.getString("productId"));
            params.setProductName(jsdata.getString("productName"));
            params.setProductDesc(jsdata.getString("productDesc"));
            params.setPrice(jsdata.getInt("price"));
            params.setRatio(jsdata.getInt("ratio"));
            params.setServerId(jsdata.getString("serverId"));
            params.setServerName(jsdata.getString("serverName"));
            params.setRoleId(jsdata.getString("roleId"));
            params.setRoleName(jsdata.getString("roleName"));
            params.setRoleLevel(jsdata.getInt("roleLevel"));
            params.setVip(jsdata.getString("vip"));
            params.setGuild(jsdata.getString("guild"));
            params.setOrderID(jsdata.getString("orderID"));
            params.setExtension(jsdata.getString("extension"));
            params.setPaytype(jsdata.getString("paytype"));
            params.setPayurl(jsdata.getString("payurl"));
            return params;
        }catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    //支付
    private boolean simulator;
    /**
     * Parsing runs on the bridge thread. If parsing fails, no payment starts and the page gets no
     * signal. Fields such as ratio, paytype and payurl are not forwarded, but they must still be
     * present because parsing requires them.
     */
    @JavascriptInterface
    public void pay(final String data) {
        final String serverIds;
        final String serverNames;
        final String roleIds;
        final String roleNames;
        final String callBackInfo;
        final String orderId;
        final String propsId;
        final String productName;
        final int money;
        Log.e("ZZZ", "pay:" + data);
        PayParams payParams = parsePayParams(data);
        if (payParams == null) {
            return;
        }
        serverIds = payParams.getServerId();
        serverNames = payParams.getServerName();
        roleIds = payParams.getRoleId();
        roleNames = payParams.getRoleName();
        propsId = payParams.getProductId();
        productName = payParams.getProductName();
        // The parsed price is passed to the SDK unchanged as the item price.
        money = payParams.getPrice();
        callBackInfo = payParams.getExtension();
        orderId = payParams.getOrderID();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //支付对象
                GPSDKGamePayment mItem1 = new GPSDKGamePayment();
                //商品名称
                mItem1.mItemName = productName;
                //商品描述
                mItem1.mPaymentDes = productName;
                //商品价值（元）
                mItem1.mItemPrice = money;
                //商品数量
                mItem1.mItemCount = 1;
                //获取当前activity对象
                mItem1.mCurrentActivity = MainActivity.this;
                //游戏订单号
                mItem1.mSerialNumber = orderId;
                //道具ID
                mItem1.mItemId = propsId;
                //游戏透传信息
                mItem1.mReserved = callBackInfo;
                //玩家角色ID
                mItem1.mPlayerId = roleIds;
                //玩家角色名称
                mItem1.mPlayerNickName = roleNames;
                //游戏区服ID
                mItem1.mServerId = serverIds;
                //游戏区服名称
                mItem1.mServerName = serverNames;
                //游戏 钻石与 人民币的比例
                mItem1.mRate = 10f;
                // The order goes to the SDK with a count of 1 and a fixed rate of 10.
                mIGPApi.buy(mItem1, mPayObsv);
            }
        });
    }


    @JavascriptInterface
    //打开自定义页面
    public void loginCustom(final String data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or empty argument, or the literal "undefined" that the page sends for an
                // unset value, opens nothing.
                if(data == null){
                    return;
                }
                if(data.equals("")){
                    return;
                }
                if(data.equals("undefined")){
                    return;
                }
                Log.e("ZZZ", "test:>>"+data);
                URLEncoder.encode(data);
                URLDecoder.decode(data);
                String utfe= "";
                try {
                    utfe = new String(data.getBytes("UTF-8"), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // A generic browsable VIEW intent with no component or selector, so the system
                // picks the handler from the URI alone.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                Uri content_url = Uri.parse(utfe);
                intent.setData(content_url);
                startActivity(intent);
            }
        });
    }
    @JavascriptInterface
    //切换帐号
    public void logout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @JavascriptInterface
    //打开个人中心
    public void showUserCenter() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @JavascriptInterface
    //退出游戏
    public void exit() {
        // The page's exit request goes through the same SDK exit flow as the Back key.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showExitDia();
            }
        });
    }

    @JavascriptInterface
    //上报游戏数据
    public void submitGameData(String data) {
        // Unlike the other bridge methods, this one runs entirely on the bridge thread and calls
        // the SDK from there.
        GPSDKPlayerInfo mPlayerInfo2 =new GPSDKPlayerInfo();

        //判断json是否为空
        if(data == null || data.equals("") || data.equals("undefined")){
            Log.e("ZZZ", "game:>瓜 underfunded>>"+data);
            return;
        }
        //不为空
        //判断json信息是否正确
        if(data.contains("type")) {
            try {
                // Required keys are type, roleID, serverID (an integer), serverName, and a data
                // object holding roleLevel and roleName. If any is missing, the JSONException is
                // printed and nothing is uploaded. For example,
                // {"type":"entryGameView","roleID":"r1","serverID":3,"serverName":"S3","data":{"roleLevel":12,"roleName":"A"}}
                // yields level "12", server "3", type 100 and an uploadPlayerInfo call.
                JSONObject jsdata = new JSONObject(data);
                final String type = jsdata.getString("type");
                final String roleid = jsdata.getString("roleID");
                final int serverid = jsdata.getInt("serverID");
                final String servername = jsdata.getString("serverName");
                JSONObject roleData = jsdata.getJSONObject("data");
                final int rolelv = roleData.getInt("roleLevel");
                final String rolename = roleData.getString("roleName");
                mPlayerInfo2.mGameLevel = rolelv+"";
                mPlayerInfo2.mPlayerId = roleid;
                mPlayerInfo2.mPlayerNickName = rolename;
                mPlayerInfo2.mServerId = serverid+"";
                mPlayerInfo2.mServerName = servername;
                // The balance, VIP level and party name are always sent as 0, "0" and an empty
                // string.
                mPlayerInfo2.mBalance = 0;
                mPlayerInfo2.mGameVipLevel = "0";
                mPlayerInfo2.mPartyName = "";
                // A type other than the three names below fills in the player info but sends
                // nothing.
                if (type.equals("creatRoleInfo")) {
                    //创建角色
                    mPlayerInfo2.mType = 102;
                    mIGPApi.createPlayerInfo(mPlayerInfo2, mGPUploadPlayerInfoObsv);
                } else if (type.equals("entryGameView")) {
                    //进入游戏
                    mPlayerInfo2.mType = 100;
                    mIGPApi.uploadPlayerInfo(mPlayerInfo2, mGPUploadPlayerInfoObsv);
                } else if (type.equals("postRoleLevel")) {
                    //升级事件
                    mPlayerInfo2.mType = 101;
                    mIGPApi.uploadPlayerInfo(mPlayerInfo2, mGPUploadPlayerInfoObsv);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    @JavascriptInterface
    public String getResolution() {

        // Always returns an empty string to the page.
        return "";

    }

    //查询实名认证信息
    private void invokeQueryCertInfo(){

        // Started right after each successful login. The outcome is only logged and does not
        // affect the game flow.
        IGPQueryCertInfoObsv queryCertInfoObsv = new IGPQueryCertInfoObsv(){

            @Override
            public void onQueryCertInfoFinish(GPQueryCertResult certResult, GPQueryCertInfo certInfo) {


                if (certResult.mErrCode == 0) { //查询成功
                    Log.e("实名","玩家是否已实名："+certInfo.mHasCertified);
                    Log.e("实名","玩家的年龄："+certInfo.mAge);
                } else {
                    Log.e("实名","查询实名信息失败，可能是未登录或发行关系的三方sdk未支持");
                }
            }

        };

        // Gets the handle from GPApiFactory.getGPApi() rather than from mIGPApi.
        GPApiFactory.getGPApi().queryCertInfo(queryCertInfoObsv); // 调用

    }

    //调起实名认证弹窗
    private void invokeOpenCertWindow(){

        IGPOpenCertWindowObsv openCertWindowObsv = new IGPOpenCertWindowObsv(){

            @Override

            public void onOpenCertWindowFinish(GPOpenCertWindowResult certResult) {

                // Codes other than 0, 1 and 2 fall through without any log line.
                switch (certResult.mErrCode) {

                    case 0: // 失败
                        Log.e("实名","调起实名弹窗失败，可能是未登录或发行关系的三方sdk未支持");
                        break;

                    case 1: // 取消
                        Log.e("实名","玩家本次取消实名认证");
                        break;

                    case 2: // 成功
                        Log.e("实名","实名认证成功，可调用queryCertInfo查询实名信息");
                        break;

                }

            }

        };

        GPApiFactory.getGPApi().openCertWindow(openCertWindowObsv); // 调用

    }

    //CP调用示例
    private void cpInvokeCertExample(){

        // Chains the certification steps. Query first: if the player is certified, log the age; if
        // not, open the certification window. After a successful certification, query again. A
        // failed first query stops the chain with a log line.
        IGPQueryCertInfoObsv queryCertInfoObsv = new IGPQueryCertInfoObsv(){

            @Override
            public void onQueryCertInfoFinish(GPQueryCertResult queryResult, GPQueryCertInfo certInfo) {

                if (queryResult.mErrCode == 0) {

                    Log.e("实名","查询是否已实名认证："+certInfo.mHasCertified);

                    if (certInfo.mHasCertified) {

                        Log.e("实名","玩家年龄："+certInfo.mAge);

                    } else {

                        IGPOpenCertWindowObsv openCertWindowObsv = new IGPOpenCertWindowObsv(){

                            @Override

                            public void onOpenCertWindowFinish(GPOpenCertWindowResult certResult) {

                                switch (certResult.mErrCode) {

                                    case 0: // 失败

                                        Log.e("实名","调起实名弹窗失败，请勿在此重复调起");

                                        break;

                                    case 1: // 取消

                                        Log.e("实名","玩家本次取消实名认证");

                                        break;

                                    case 2: // 成功

                                        Log.e("实名","实名认证成功，可调用query查询");

                                        // 再次进行查询
                                        IGPQueryCertInfoObsv queryCertInfoObsv = new IGPQueryCertInfoObsv() {
                                            @Override
                                            public void onQueryCertInfoFinish(GPQueryCertResult certResult, GPQueryCertInfo certInfo) {
                                                if (certResult.mErrCode == 0 && certInfo.mHasCertified) { // 查询成功

                                                    Log.e("实名","玩家的年龄："+certInfo.mAge);
                                                }
                                            }
                                        };
                                        GPApiFactory.getGPApi().queryCertInfo(queryCertInfoObsv); // 调用

                                        break;
                                }
                            }

                        };

                        GPApiFactory.getGPApi().openCertWindow(openCertWindowObsv); // 调用
                    }
                } else {
                    Log.e("实名","查询认证信息失败，可能是未登录、未初始化等原因");
                }
            }

        };

        // This call starts the chain. Every later step runs from inside the callbacks above.
        GPApiFactory.getGPApi().queryCertInfo(queryCertInfoObsv); // 调用

    }
}
