/*
 * Robolectric tests of the account screens against the test server. They cover sign-in storage and
 * validation, editing name, sex and address on the detail screen, sign-out, and the wallet
 * balance. Every test starts the server first. The edit test restores the values it changes,
 * because the server's state outlives each test.
 */
package com.fenvonix.muzu.activity;

import static com.fenvonix.muzu.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fenvonix.muzu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	@Before
	public void setUp() throws Exception {
		startServer();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks login without waiting, so each caller decides whether to wait for the reply or check
	 * a validation toast at once.
	 */
	private static Activity login(String phone, String password) {
		Activity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.phonenumber)).setText(phone);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
		return login;
	}

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE);
	}

	@Test
	public void signInStoresIdAuthnAndPhoneAndCloses() throws Exception {
		Activity login = login(PHONE, PASSWORD);
		waitFor(login::isFinishing);
		// The test server answers this account with id 1 and a 32-character lowercase hex authn.
		assertEquals("1", prefs().getString("id", ""));
		assertTrue(prefs().getString("authn", "").matches("[0-9a-f]{32}"));
		assertEquals(PHONE, prefs().getString("phonenumber", ""));
	}

	@Test
	public void signInChecksPhoneThenPasswordAndShowsServerRefusal() throws Exception {
		// The empty-field checks toast synchronously, so no wait is needed; only the wrong
		// password makes a request.
		login("", "");
		assertEquals("请填写电话号码", ShadowToast.getTextOfLatestToast());
		login(PHONE, "");
		assertEquals("请填写密码", ShadowToast.getTextOfLatestToast());
		Activity login = login(PHONE, "654321");
		waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		// Robolectric gives each test fresh preferences, and a refusal writes nothing, so the
		// store is still empty.
		assertTrue(prefs().getAll().isEmpty());
	}

	/**
	 * Opens the editor that entry starts and checks it is prefilled with field's current text. It
	 * then types value, optionally switches on the given radio (asserted off beforehand) and
	 * saves. Finally it pauses and resumes the account screen so it reloads, and waits until it
	 * shows value.
	 */
	private static void edit(ActivityController<UserDetailActivity> c, int entry, Class<? extends Activity> editor, int field, String value, int radio) throws Exception {
		UserDetailActivity account = c.get();
		account.findViewById(entry).performClick();
		Activity e = Robolectric.buildActivity(editor, shadowOf(account).getNextStartedActivity()).setup().get();
		assertEquals(text(account, field), text(e, R.id.username));
		((EditText) e.findViewById(R.id.username)).setText(value);
		if (radio != 0) {
			assertFalse(((RadioButton) e.findViewById(radio)).isChecked());
			((RadioButton) e.findViewById(radio)).setChecked(true);
		}
		// Counting toasts makes the wait require a new success toast, not one left over from an
		// earlier edit.
		int shown = ShadowToast.shownToastCount();
		e.findViewById(R.id.save).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > shown && "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		c.pause().resume();
		waitFor(() -> value.equals(text(account, field)));
	}

	@Test
	public void accountShowsServerDataAndEditsNameSexAndAddress() throws Exception {
		signIn();
		ActivityController<UserDetailActivity> c = Robolectric.buildActivity(UserDetailActivity.class).setup();
		UserDetailActivity account = c.get();
		waitFor(() -> PHONE.equals(text(account, R.id.text_number)) && !text(account, R.id.text_name).isEmpty());
		String name = text(account, R.id.text_name), address = text(account, R.id.text_address);
		// The sex is read so the edit picks the radio for the other sex and the restore picks the
		// original one.
		boolean male = account.sex_male;
		edit(c, R.id.detail_changename, UserChangeNameActivity.class, R.id.text_name, "李四", male ? R.id.radio1 : R.id.radio0);
		assertEquals(!male, account.sex_male);
		edit(c, R.id.detail_address, UserChangeAddressActivity.class, R.id.text_address, "天河路1号", 0);
		// put the shared server state back for the other tests
		edit(c, R.id.detail_changename, UserChangeNameActivity.class, R.id.text_name, name, male ? R.id.radio0 : R.id.radio1);
		edit(c, R.id.detail_address, UserChangeAddressActivity.class, R.id.text_address, address, 0);
		assertEquals(male, account.sex_male);
	}

	@Test
	public void signOutClearsLoginAndCloses() throws Exception {
		signIn();
		Activity account = Robolectric.buildActivity(UserDetailActivity.class).setup().get();
		account.findViewById(R.id.loginout_btn).performClick();
		assertTrue(prefs().getAll().isEmpty());
		// Sign-out clears the preferences and finishes synchronously, so neither assertion waits.
		assertTrue(account.isFinishing());
	}

	@Test
	public void walletShowsBalance() throws Exception {
		signIn();
		Activity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
		// The balance text comes straight from the server's user record.
		waitFor(() -> "88.50".equals(text(wallet, R.id.money)));
	}
}
