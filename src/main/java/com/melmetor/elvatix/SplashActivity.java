/*
 * Gates app start behind a one-time agreement dialog and then plays a chain of fading splash
 * images before handing off to a game activity. onCreate reads a persisted "isReadAgreement" flag
 * and the two agreement URLs from the SDK params. If consent is already recorded or either URL is
 * empty, it goes straight to appendAnimation(0). Otherwise it shows the agreement text with
 * clickable links and waits for onClick. Agreeing stores the flag and starts the same splash
 * chain, which ends in startGameActivity once no further splash image is found.
 */
package com.melmetor.elvatix;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmetor.elvatix.bean.PublicBean;
import com.melmetor.elvatix.ui.activity.BaseActivity;
import com.melmetor.elvatix.ui.activity.WebActivity;
import com.melmetor.elvatix.ui.view.SplashLoading;
import com.melmetor.elvatix.ui.widget.SpanUtils;
import com.melmetor.elvatix.utils.Logs;
import com.melmetor.elvatix.utils.MergeSPUtils;
import com.melmetor.elvatix.utils.ResourcesUtils;

/**
 * Looks up every layout and view by resource name through getIdentifier, so the names used here
 * must exist in the packaged resources or the lookups yield 0 or null.
 */
public class SplashActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Outer-instance reference used by the inner link listener and by the splash drawable lookup;
     * it is assigned at the top of onCreate.
     */
    private SplashActivity mActivity;

    private SplashLoading myLoading;
    private ImageView mImage;

    private View agreementLayout;
    private TextView tvAgreementContent;
    private Button btAgreementAgree;
    private TextView tvAgreementNo;

    /**
     * Click handler for one agreement link that carries its page title and URL into WebActivity.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private final String mTitle;
        private final String mUrl;

        public MyOnClickListener(String title, String url) {
            mTitle = title;
            mUrl = url;
        }

        @Override
        public void onClick(View widget) {
            // Item type 1 with a {title, url} pair is the form handed to WebActivity.start here.
            PublicBean<String> bean = new PublicBean<>();
            bean.setItemType(1);
            bean.setPar(new String[]{mTitle, mUrl});
            WebActivity.start(mActivity, bean);
        }
    }

    /**
     * Shows the splash image jjyx_splash_{index} with a fade-in, then moves on to the next one;
     * starts the game once no further splash image exists.
     *
     * @param index
     */
    private void appendAnimation(final int index){
        agreementLayout.setVisibility(View.GONE);
        mImage.setVisibility(View.VISIBLE);
        // A result of 0 means no drawable with that generated name exists. For example, if
        // jjyx_splash_0 and jjyx_splash_1 exist, index 2 resolves to 0 and the game starts after
        // two 2-second fades.
        final int splashResourceID = ResourcesUtils.drawable(mActivity,String.format("jjyx_splash_%s",index));
        Logs.i("splashResourceID",splashResourceID);
        if(splashResourceID ==  0){
            startGameActivity();
            return;
        }
        mImage.setImageResource(splashResourceID);
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setRepeatMode(android.view.animation.Animation.REVERSE);
        animation.setRepeatCount(0);
        animation.setDuration(2000);
        // The fade runs once from fully transparent to opaque over 2000 ms.
        mImage.setAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Each finished fade recurses with the next index, so the chain only stops through
                // the zero-id branch above.
                appendAnimation(index+1);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        animation.startNow();
    }

    // 启动游戏activity
    private synchronized void startGameActivity() {
        try {
            Logs.i("startGameActivity");
            // Passes the caller's jjsoType on to the game activity, or 3 when the launching intent
            // has no such extra.
            int jjsoType = getIntent().getIntExtra("jjsoType",3);
            Logs.i("jjsoType",jjsoType);
            // The target class is loaded by name at runtime. If it cannot be found, the catch
            // below only prints the stack trace and the splash activity stays open.
            Class<?> clazz = Class.forName("qyhx.MainActivity");
            Intent intent = new Intent(SplashActivity.this, clazz);
            intent.putExtra("jjsoType",jjsoType);
            Log.i("startGameActivity",clazz.getName());
            // 启动游戏并关闭本activity
            startActivity(intent);
            // Finishing here removes the splash screen from the back stack so that Back does not
            // return to it.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so mActivity is already non-null during the rest of setup.
        mActivity = this;
        super.onCreate(savedInstanceState);
        setContentView(getResources().getIdentifier("jjyx_splash","layout",getPackageName()));

        agreementLayout = findViewById(getResources().getIdentifier("jjyx_splash_agreement_layout", "id", getPackageName()));
        tvAgreementContent = (TextView) findViewById(getResources().getIdentifier("jjyx_splash_agreement_content","id",getPackageName()));
        btAgreementAgree = (Button) findViewById(getResources().getIdentifier("jjyx_splash_agreement_agree","id",getPackageName()));
        tvAgreementNo = (TextView) findViewById(getResources().getIdentifier("jjyx_splash_agreement_no","id",getPackageName()));
        mImage = (ImageView) findViewById(getResources().getIdentifier("jjyx_splash_img","id",getPackageName()));
        myLoading = (SplashLoading) findViewById(getResources().getIdentifier("my_loading","id",getPackageName()));

        final boolean isReadAgreement = MergeSPUtils.getInstance("Merge_SP").getBoolean("isReadAgreement", false);
        final String userAgreementUrl = JJYXSDK.getInstance().getSDKParams().getString("JJYX_USER_AGREEMENT");
        final String privacyAgreementUrl = JJYXSDK.getInstance().getSDKParams().getString("JJYX_PRIVACY_AGREEMENT");

        // The dialog is skipped when consent was stored earlier, or when either agreement URL is
        // missing, because the links would have nothing to open.
        if (isReadAgreement || TextUtils.isEmpty(userAgreementUrl) || TextUtils.isEmpty(privacyAgreementUrl)) {
            appendAnimation(0);
        } else {
            // The two buttons are only wired when the dialog is shown. In the other branch,
            // onClick never fires for them.
            btAgreementAgree.setOnClickListener(this);
            tvAgreementNo.setOnClickListener(this);
            final String protocolUser = "【用户协议】";
            final String protocolPrivacy = "【隐私协议】";
            // The two bracketed link texts get blue, clickable spans that open their respective
            // URL via MyOnClickListener. The following setBoldItalic/setBold calls style the
            // segment appended just before each call.
            SpannableStringBuilder agreementText = SpanUtils.with(SplashActivity.this, tvAgreementContent)
                    .append("感谢您选择我们的产品及服务。我们非常重视您的个人信息与隐私保护。为了更好地保障您的个人权益，在使用我们的产品及服务前，请您务必打开链接并谨慎阅读 ")
                    .append(protocolUser)
                    .setClickSpan(Color.parseColor("#3485FB"), true, new MyOnClickListener("用户协议", userAgreementUrl))
                    .setBoldItalic()
                    .append("、")
                    .append(protocolPrivacy)
                    .setClickSpan(Color.parseColor("#3485FB"), true, new MyOnClickListener("隐私协议", privacyAgreementUrl))
                    .setBoldItalic()
                    .append(" 的全部内容，同意并接受全部条款后方可使用我们提供的产品及/或服务，目前，除了向第三方调研机构收集游戏调研信息，以帮助我们改进游戏产品以及提供个性化服务之外，我们不会主动从第三方获取您的个人信息。如未来为业务发展需要从第三方间接获取您的个人信息，我们会在获取前向您明示您个人信息的来源、类型及使用范围，如开展业务需进行的个人信息处理活动超出您原本向本平台外的第三方提供个人信息时的授权同意范围，我们将在处理您的该等个人信息前，征得您的明示同意；此外，我们也将会严格遵守相关法律法规的规定，并要求该第三方保障其提供的信息的合法性。")
                    .append("\r\n\r\n")
                    .append("为了提供完整的游戏体验，我们会向您申请必要的权限和信息，您可选择同意或拒绝权限申请，如果拒绝可能会导致部分游戏体验异常。权限和信息包括：")
                    .setBold()
                    .append("\r\n\r\n")
                    .append("设备权限 (读取唯一设备标识符、保障账号使用安全)")
                    .append("\r\n")
                    .append("存储空间 (实现应用程序对游戏资源及相关文件的缓存和读取)")
                    .append("\r\n")
                    .append("语音权限 (玩家互动、提供发送语音消息服务)")
                    .append("\r\n\r\n")
                    .append("第三方应用/SDK名称：COCOS2D、gbsdk.common.host、Bugly、极光认证、极光推送、支付宝支付、微信支付、乐逗广告、信通院OAID、OPPO推送SDK、华为推送SDK、小米推送SDK、VIVO推送SDK、QQSDK、Sigmob广告、华为广告、OPPO广告、VIVO广告、小米广告、鲸鸿动能、魅族推送SDK、腾讯游戏安全ACE加固SDK、米盟广告、微博SDK、广点通广告、今日头条广告等")
                    .setBold()
                    .append("\r\n\r\n")
                    .append("个人信息种类：设备信息：IMEI、IDFA、Android ID、IMSI、DEVICEID、MAC、OAID，MEID、SIM卡序列号、设备类型、型号、操作系统，应用信息（应用崩溃信息、通知开关状态、软件列表）；地理位置信息；网络信息：IP地址，WiFi信息，BSSID(WIFI的DEVICEID、MAC地址)，基站信息；地理位置和网络信息用于创建智能标签，实现区域、分群推送功能")
                    .setBold()
                    .create();

            tvAgreementContent.setText(agreementText);

        }

    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by comparing view ids, because this activity is the single
        // listener for both.
        if (v.getId() == btAgreementAgree.getId()) {
            // The flag is stored before the splash starts, so later launches take the skip branch
            // in onCreate.
            MergeSPUtils.getInstance("Merge_SP").put("isReadAgreement", true);
            appendAnimation(0);
        } else if (v.getId() == tvAgreementNo.getId()) {
            // Declining ends the whole process with status 1 instead of just finishing this
            // activity.
            System.exit(1);
        }
    }
}
