/*
 * Checks the invoice and feedback forms: each checks its fields in a fixed order, toasting about
 * the first one missing, and only then contacts the server. receipt opens ReceiptActivity with a
 * "con" limit of 256.00, fill types into a field, and submit taps the send button and checks the
 * toast it gives. Tests that never call signIn run signed out, so the invoice checks end on the
 * sign-in prompt.
 */
package com.fenvonix.muzu.activity;

import static com.fenvonix.muzu.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvonix.muzu.R;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ReceiptFeedbackTest {
	private static Activity receipt() {
		return Robolectric.buildActivity(ReceiptActivity.class, new Intent().putExtra("con", "256.00")).setup().get();
	}

	private static void fill(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void submit(Activity receipt, String toast) {
		receipt.findViewById(R.id.go_btn).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void invoiceOverLimitStaysOpenWithinLimitShowsServerMessageAndCloses() throws Exception {
		signIn();
		Activity receipt = receipt();
		assertEquals("最大可开票额度256.00元", ((TextView) receipt.findViewById(R.id.con)).getText().toString());
		fill(receipt, R.id.text_name, "张三");
		fill(receipt, R.id.text_worth, "99999");
		fill(receipt, R.id.text_phone, PHONE);
		fill(receipt, R.id.text_address, "中山五路88号");
		// a refused invoice changes nothing on screen: the app's own "res??-->" print marks its reply
		PrintStream out = System.out;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setOut(new PrintStream(log, true));
		try {
			receipt.findViewById(R.id.go_btn).performClick();
			waitFor(() -> log.toString().contains("res??-->"));
		} finally {
			System.setOut(out);
		}
		// An amount of 99999 is over the 256.00 limit: the server refuses, the form stays open and
		// no toast is shown.
		assertFalse(receipt.isFinishing());
		assertEquals(0, ShadowToast.shownToastCount());
		// Within the limit the request succeeds, the server's message is toasted and the form
		// closes.
		fill(receipt, R.id.text_worth, "1");
		receipt.findViewById(R.id.go_btn).performClick();
		waitFor(receipt::isFinishing);
		assertEquals("发票申请成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void invoiceChecksNameAmountPhoneAddressThenAsksToSignIn() {
		Activity receipt = receipt();
		// With every field empty only the name check fires, giving a single toast; filling one
		// field at a time brings up each next check in turn.
		submit(receipt, "请输入收票人名字");
		assertEquals(1, ShadowToast.shownToastCount());
		fill(receipt, R.id.text_name, "张三");
		submit(receipt, "请输入发票金额");
		fill(receipt, R.id.text_worth, "1");
		submit(receipt, "请输入收票人电话号码");
		fill(receipt, R.id.text_phone, PHONE);
		submit(receipt, "请输入收票人地址");
		fill(receipt, R.id.text_address, "中山五路88号");
		// With all fields valid the form asks to sign in, since this test never signs in, and
		// opens UserLoginActivity.
		submit(receipt, "请先登录");
		assertEquals(UserLoginActivity.class.getName(), shadowOf(receipt).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void feedbackChecksPhoneThenContentAndSubmits() throws Exception {
		// Feedback is sent to the server, so it is started here.
		startServer();
		Activity feedback = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		// The phone is checked before the content, with one toast per tap.
		feedback.findViewById(R.id.feedback_btn).performClick();
		assertEquals("请填写电话号码", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());
		fill(feedback, R.id.phonenumber, PHONE);
		feedback.findViewById(R.id.feedback_btn).performClick();
		assertEquals("请填写建议内容", ShadowToast.getTextOfLatestToast());
		fill(feedback, R.id.content, "师傅手法很好");
		feedback.findViewById(R.id.feedback_btn).performClick();
		waitFor(feedback::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
	}
}
