/*
 * Robolectric tests for the app's launch screen, the consent page. Each test launches it fresh and
 * reads the agreement text and its clickable spans. The tests check the text and link styling,
 * what the agree and cancel buttons store and start, and that each link opens WebViewActivity with
 * its own title and URL while the screen stays open.
 */
package plus.ymsq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AgreementActivityTest {

    private Activity activity;
    private TextView tvInfo;
    private Spanned text;
    private ClickableSpan[] links;

    /** Starts the app as the launcher does: the activity that the manifest's MAIN/LAUNCHER names. */
    @Before
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the views and text are in place before the
        // lookups below.
        activity = Robolectric.buildActivity(launcher, intent).setup().get();
        tvInfo = activity.findViewById(R.id.tvInfo);
        // The cast fails unless the activity set styled text rather than a plain string.
        text = (Spanned) tvInfo.getText();
        links = text.getSpans(0, text.length(), ClickableSpan.class);
    }

    @Test
    public void startShowsConsentTextWithTwoLinks() {
        String s = text.toString();
        assertTrue(s.startsWith("尊敬的客户,"));
        assertTrue(s.contains("充分理解《用户协议》 和 《隐私政策》各条款。"));
        assertTrue(s.endsWith("如您同意,请点击“同意并继续”开始接受我们的服务。"));
        int user = s.indexOf("《用户协议》");
        assertEquals(2, links.length);
        assertEquals(user, text.getSpanStart(links[0]));
        // 《用户协议》 is six characters with its brackets, so the first link runs from user to user +
        // 6.
        assertEquals(user + 6, text.getSpanEnd(links[0]));
        // The three characters " 和 " come next, so 《隐私政策》 starts at user + 9 and, being six
        // characters long, ends at user + 15.
        assertEquals(user + 9, text.getSpanStart(links[1]));
        assertEquals(user + 15, text.getSpanEnd(links[1]));
        for (ClickableSpan link : links) {
            TextPaint paint = new TextPaint();
            // Underline starts on here, so the check below shows that the span turns it off.
            paint.setUnderlineText(true);
            link.updateDrawState(paint);
            assertEquals(activity.getColor(R.color.theme), paint.getColor());
            assertFalse(paint.isUnderlineText());
        }
        assertTrue(tvInfo.getMovementMethod() instanceof LinkMovementMethod);
        assertFalse(tvInfo.isLongClickable());
    }

    @Test
    public void agreeStoresFlagOpensHomePageAndCloses() {
        activity.findViewById(R.id.btnAgree).performClick();
        // The default is true, so reading false proves the button stored false rather than leaving
        // the key absent.
        assertFalse(activity.getSharedPreferences("myapp", Context.MODE_PRIVATE).getBoolean("isFirst", true));
        assertOpened("羊毛社区", "http://web.example/index.html");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cancelClosesAndStoresNothing() {
        activity.findViewById(R.id.btnCancel).performClick();
        assertTrue(activity.isFinishing());
        // This uses contains rather than getBoolean, so any stored value of isFirst fails the
        // test.
        assertFalse(activity.getSharedPreferences("myapp", Context.MODE_PRIVATE).contains("isFirst"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void linksOpenTheirDocumentsAndKeepTheScreen() {
        links[0].onClick(tvInfo);
        assertOpened("用户协议", "http://docs.example/huawei/licensing/");
        links[1].onClick(tvInfo);
        assertOpened("隐私政策", "http://docs.example/huawei/privacy/");
        // Neither link closes the consent screen, unlike the agree and cancel buttons.
        assertFalse(activity.isFinishing());
    }

    private void assertOpened(String title, String content) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(title, next.getStringExtra("title"));
        assertEquals(content, next.getStringExtra("content"));
    }
}
