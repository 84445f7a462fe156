package plus.ymsq;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.common.myapplibrary.BaseActivity;

public class AgreementActivity extends BaseActivity {

    @Override
    protected int findViewByLayout() {
        // The layout must contain the tvInfo, btnAgree and btnCancel views, because showDialog
        // looks them up by id and would get null otherwise.
        return R.layout.dialog_layout_ysxyi;
    }

    protected void initView() {
        setImmerseLayout(true, -1);

        SharedPreferences user = getSharedPreferences("myapp", MODE_PRIVATE);
        SharedPreferences.Editor editor = user.edit();
    }

    @Override
    protected void addListener() {


    }

    @Override
    protected void initData() {
        showDialog();
    }

    public void showDialog() {
        // The editor is captured by the agree listener, and nothing is written until that button
        // is tapped.
        SharedPreferences user = getSharedPreferences("myapp", MODE_PRIVATE);
        SharedPreferences.Editor editor = user.edit();
        final TextView tvAgreement = findViewById(R.id.tvInfo);
        final TextView btnAgree = findViewById(R.id.btnAgree);
        final TextView btnCancel = findViewById(R.id.btnCancel);
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putBoolean("isFirst", false);
                // commit writes synchronously, so the flag is stored before the next screen
                // starts.
                editor.commit();

                Bundle bundle = new Bundle();
                // Only title and content are passed, so WebViewActivity falls back to webType
                // webX5 and an empty key, which sends the URL to AgentWeb.
                bundle.putString("title", "羊毛社区");
                bundle.putString("content", "http://web.example/index.html");
                mystartActivity(WebViewActivity.class, bundle);
                // Finishing takes the consent screen off the back stack, so going back from the
                // web page does not return here.
                finish();
            }

        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the screen without writing the flag.
                finish();
            }

        });

        String tips = "尊敬的客户,为了向您提供优质的服务及保障您的信息安全,在使用我们的产品前,请您务必审慎阅读、充分理解";
        // setText replaces any earlier text, and the later append calls add text in the order it
        // reads on screen.
        tvAgreement.setText(tips);

        SpannableString span_user = new SpannableString("《用户协议》");
        span_user.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // A transparent highlight colour means a tapped link shows no coloured background.
                tvAgreement.setHighlightColor(Color.TRANSPARENT);
                Bundle bundle = new Bundle();
                bundle.putString("title", "用户协议");
                bundle.putString("content", "http://docs.example/huawei/licensing/");
                // Unlike agree, the link does not finish this screen, so back returns to the
                // consent text.
                mystartActivity(WebViewActivity.class, bundle);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // The super call applies the default link style first, and then the underline is
                // removed and the theme colour is applied.
                super.updateDrawState(ds);
                ds.setUnderlineText(false); //去掉下划线
                ds.setColor(getResources().getColor(R.color.theme)); //设置颜色
            }
        }, 0, span_user.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // With exclusive bounds, text appended right after this span does not become part of the
        // link.
        tvAgreement.append(span_user);

        // A plain separator with no span, so tapping it does nothing.
        tvAgreement.append(new SpannableString(" 和 "));

        SpannableString span_private = new SpannableString("《隐私政策》");
        // Same behaviour and styling as the user-agreement link; only the title and URL differ.
        span_private.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                tvAgreement.setHighlightColor(Color.TRANSPARENT);
                Bundle bundle = new Bundle();
                bundle.putString("title", "隐私政策");
                bundle.putString("content", "http://docs.example/huawei/privacy/");
                mystartActivity(WebViewActivity.class, bundle);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false); //去掉下划线
                ds.setColor(getResources().getColor(R.color.theme)); //设置颜色
            }
        }, 0, span_private.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvAgreement.append(span_private);

        tvAgreement.append("各条款。我们会按照上述协议及政策收集、使用和共享您的个人信息。\n" +
                "  1、位置权限:基于位置信息为您提供产品查询、产品详情服务。包括查询您附近的店铺;\n" +
                "2、设备信息权限:开启后，将您的设备信息的账号相关联，为您提供账号相关的安全服务，会读取您手机设备标识(IMEl、IMSI)及MAC地址和手机号码，包括管理您账号的登录设备;\n" +
                "3、存储权限:开启后，将用于保存包括不限于产品图片、产品点评时，上传的图片;\n" +
                "4、其他权限:使用过程中可能需要调用相机、麦克风、通讯录和日历权限。\n" +
                "本应用退出后，需要连接网络、获取位置信息、手机设备标识，用于消息推送。如果您不同意获取上述权限，将无法享有对应权限的相应服务。\n" +
                "   如您同意,请点击“同意并继续”开始接受我们的服务。");


        // Without LinkMovementMethod the ClickableSpans are drawn but ignore taps. It also lets
        // the long text scroll inside the TextView.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreement.setLongClickable(false);

    }

}
