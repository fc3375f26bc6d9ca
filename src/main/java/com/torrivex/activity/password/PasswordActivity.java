/*
 * Four-digit numeric lock screen that sets, checks or removes an app password kept in the
 * "keyguard" shared preferences. onCreate reads the process type from the launching intent and
 * maps it to a view mode; digit taps fill passwd through onClick, and the fourth digit schedules
 * checkPassword, which acts according to the mode. Setup asks twice and saves only on a match,
 * while input and remove compare against the stored value. resetView is where entry state is
 * cleared, and each mode ends by finishing with a result or by launching the intent passed as an
 * extra.
 */
package com.torrivex.activity.password;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.torrivex.R;
import com.torrivex.activity.myBlog.MyBlogSettingEdit;
import com.torrivex.activity.openTalk.OpenTalkMain;
import com.torrivex.log.KLog;
import com.torrivex.utility.StringUtils;
import com.torrivex.utility.Utility;
import com.torrivex.utility.ViewHelper;

import java.util.Arrays;

public class PasswordActivity extends Activity implements View.OnClickListener {

	private static final String SHARED_PREF_NAME = "keyguard";
	private static final String PREF_KEY_PASSWORD = "password";

	/**
	 * Digits per password; isLockPassword treats a stored value of any other length as invalid.
	 */
	private static final int LENGTH_PASSWORD = 4;
	private static final int LENGTH_NUMBER = 10;
	/**
	 * Failures before the reset button appears; the count restarts whenever resetView runs.
	 */
	private static final int MAX_FAIL_COUNT = 3;

	/**
	 * Screen modes; resetView switches among them and picks the message image for each.
	 */
	private static final int VIEW_SETTING = 0;
	private static final int VIEW_RESETTING = 1;
	private static final int VIEW_CONFIRM = 2;
	private static final int VIEW_REMOVE = 3;
	
	public static final int PROCESS_PASSWORD_SETUP = 0;
	public static final int PROCESS_PASSWORD_INPUT = 1;
	public static final int PROCESS_PASSWORD_REMOVE = 2;
	
	public static final String EXTRA_KEY_PROCESS_TYPE = "process_type";
	public static final String EXTRA_KEY_START_ACTIVITY_INTENT = "intent";
	
	/**
	 * Indexed by digit value and paired element-wise with NUM_DRAWABLE_PRESSED_ID to build each
	 * key's pressed-state drawable.
	 */
	private static final int NUM_DRAWABLE_NORMAL_ID[] = { 
		R.drawable.n_0, R.drawable.n_1, R.drawable.n_2, R.drawable.n_3, R.drawable.n_4,
		R.drawable.n_5, R.drawable.n_6, R.drawable.n_7, R.drawable.n_8, R.drawable.n_9
    };

	private static final int NUM_DRAWABLE_PRESSED_ID[] = {
		R.drawable.n_0_sel, R.drawable.n_1_sel, R.drawable.n_2_sel, R.drawable.n_3_sel, R.drawable.n_4_sel,
		R.drawable.n_5_sel, R.drawable.n_6_sel, R.drawable.n_7_sel, R.drawable.n_8_sel, R.drawable.n_9_sel
    };
	
	/**
	 * Static flag set while a stored password is being entered in input or remove mode, cleared
	 * only when that entry matches.
	 */
	public static boolean enteringPassword = false;
	
	private int processType;
	private int viewType = VIEW_SETTING;
	private boolean bLock;
	private ImageView ivCancel;
	/**
	 * Next slot to fill in passwd, from 0 to LENGTH_PASSWORD; digits are ignored once it reaches 4
	 * and delete does nothing at 0.
	 */
	private int nIdx = 0;
	private char[] passwd = new char[LENGTH_PASSWORD];
	private ImageView[] ivPasswd = new ImageView[LENGTH_PASSWORD];
	private ImageView[] ivBtn = new ImageView[LENGTH_NUMBER];
	/**
	 * Holds the first entry during setup, compared with rtyPasswd on re-entry; in confirm and
	 * remove modes it just holds the typed value.
	 */
	private String strPasswd = null;
	private String rtyPasswd = null;
	
	private int inputFailCount = 0;
	/**
	 * While true, onClick and onBackPressed ignore input; set during the 500 ms delays after a
	 * setup attempt and cleared by resetView.
	 */
	private boolean touchAndKeyBlock = false;

	/**
	 * Reports whether a valid password is stored; a stored value of the wrong length is deleted as
	 * a side effect, so "123" is removed and false returned, while a missing key just returns
	 * false.
	 */
	public static boolean isLockPassword(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
		String strPasswd = sharedPreferences.getString(PREF_KEY_PASSWORD, null);
		if (strPasswd != null && strPasswd.length() == LENGTH_PASSWORD) {
			return true;
		} else if (strPasswd != null) {
			resetLockPassword(context);
		}
		return false;
	}
	
	public static void resetLockPassword(Context context) {
		context.getSharedPreferences(SHARED_PREF_NAME, MODE_PRIVATE).edit().remove(PREF_KEY_PASSWORD).commit();
	}
	
	private void setLockPassword(String strPasswd) {
		getSharedPreferences(SHARED_PREF_NAME, MODE_PRIVATE).edit().putString(PREF_KEY_PASSWORD, strPasswd).commit();
	}
	
	private boolean equalsPassword(String inputPasswd) {
		SharedPreferences sharedPreferences = getSharedPreferences(SHARED_PREF_NAME, MODE_PRIVATE);
		String realPasswd = sharedPreferences.getString(PREF_KEY_PASSWORD, null);
		return StringUtils.equals(realPasswd, inputPasswd);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		KLog.e("==========[onCreate]==========");
		setContentView(R.layout.activity_passwd);

		ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView().getRootView(), (view, windowInsets) -> {
			Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());

			// Apply the system bar insets as padding on all sides.
			view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
			view.setBackgroundColor(Color.parseColor("#1A1A1A")); // 배경색 지정

			// Return CONSUMED so the window insets don't keep passing
			// down to descendant views.
			return WindowInsetsCompat.CONSUMED;
		});

	    Intent intent = getIntent();
		// A missing extra means setup mode.
		processType = intent.getIntExtra(EXTRA_KEY_PROCESS_TYPE, PROCESS_PASSWORD_SETUP);
		bLock = isLockPassword(this);
		
		// Input mode with no valid stored password skips the lock and forwards straight to the
		// follow-up intent.
		if (processType == PROCESS_PASSWORD_INPUT && !bLock) {
			finishForAfterActivity();
			return;
		} else if (processType == PROCESS_PASSWORD_INPUT) {
			viewType = VIEW_CONFIRM;
			enteringPassword = true;
		} else if (processType == PROCESS_PASSWORD_SETUP) {
			viewType = VIEW_SETTING;
		} else if (processType == PROCESS_PASSWORD_REMOVE) {
			viewType = VIEW_REMOVE;
			enteringPassword = true;
		} else {
			finishForAfterActivity();
		}

		ivCancel = (ImageView) findViewById(R.id.iv_cancel); 
		ivCancel.setOnClickListener(v -> onBackPressed());
		

		// 비밀번호
		Arrays.fill(passwd, '\0');

		ivPasswd[0] = (ImageView) findViewById(R.id.iv_passwd0);
		ivPasswd[1] = (ImageView) findViewById(R.id.iv_passwd1);
		ivPasswd[2] = (ImageView) findViewById(R.id.iv_passwd2);
		ivPasswd[3] = (ImageView) findViewById(R.id.iv_passwd3);
		
		for (ImageView iv : ivPasswd) {
			iv.setOnClickListener(this);
		}
		
		// 숫자 키패드 0 ~ 9
		ivBtn[0] = (ImageView) findViewById(R.id.btn_num0);
		ivBtn[1] = (ImageView) findViewById(R.id.btn_num1);
		ivBtn[2] = (ImageView) findViewById(R.id.btn_num2);
		ivBtn[3] = (ImageView) findViewById(R.id.btn_num3);
		ivBtn[4] = (ImageView) findViewById(R.id.btn_num4);
		ivBtn[5] = (ImageView) findViewById(R.id.btn_num5);
		ivBtn[6] = (ImageView) findViewById(R.id.btn_num6);
		ivBtn[7] = (ImageView) findViewById(R.id.btn_num7);
		ivBtn[8] = (ImageView) findViewById(R.id.btn_num8);
		ivBtn[9] = (ImageView) findViewById(R.id.btn_num9);
		
		for (int i=0; i<LENGTH_NUMBER; i++) {
			ivBtn[i].setOnClickListener(this);
			ivBtn[i].setImageDrawable(ViewHelper.makeStateListDrawable(this, NUM_DRAWABLE_NORMAL_ID[i], NUM_DRAWABLE_PRESSED_ID[i]));
			// Each key carries its digit as a Character tag, so i=7 gives '7', which onClick
			// copies into passwd.
			ivBtn[i].setTag(Character.valueOf((char)('0'+i)));
		}

		// 리셋 버튼
 		((ImageView) findViewById(R.id.btn_reset)).setImageDrawable(ViewHelper.makeStateListDrawable(this, R.drawable.t_re_set, R.drawable.t_re_set_sel));

 		// 앱 종료 or 뒤로가기
 		((ImageView) findViewById(R.id.btn_num_cancel)).setImageDrawable(ViewHelper.makeStateListDrawable(this, R.drawable.t_back, R.drawable.t_back_sel));
		findViewById(R.id.btn_num_cancel).setOnClickListener(this);

		// Applies the chosen mode and draws the empty indicators, so viewType must be decided
		// above first.
		resetView(viewType);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Leaving the screen in confirm mode discards any partial entry and the failure count, so
		// the reset button is hidden again on return.
		if (viewType == VIEW_CONFIRM) {
			resetView(viewType);
		}
	}
	
	@Override
	public void onBackPressed() {
		if (touchAndKeyBlock) {
			return;
		}

		int processType = getIntent().getIntExtra(EXTRA_KEY_PROCESS_TYPE, PROCESS_PASSWORD_SETUP);
		// Clears any activities above OpenTalkMain and hands it the appselfclose flag before this
		// screen finishes.
		if (processType == PROCESS_PASSWORD_INPUT) {
			// 이전 화면이 없다. 앱 종료 후 앱 실행

			Intent intent = new Intent(this, OpenTalkMain.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("appselfclose", true);
			startActivity(intent);
			finish();
		} else if (processType == PROCESS_PASSWORD_SETUP) {
			// In setup, back during the first entry leaves the screen, while during re-entry it
			// returns to the first entry instead.
			if (viewType == VIEW_SETTING) {
				// 등록 진행 중
				finish();
			} else if (viewType == VIEW_RESETTING) {
				resetView(VIEW_SETTING);
				return;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		if (touchAndKeyBlock) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_num0:
		case R.id.btn_num1:
		case R.id.btn_num2:
		case R.id.btn_num3:
		case R.id.btn_num4:
		case R.id.btn_num5:
		case R.id.btn_num6:
		case R.id.btn_num7:
		case R.id.btn_num8:
		case R.id.btn_num9:
			// Digits beyond the fourth are ignored until checkPassword or resetView sets nIdx back
			// to 0.
			if (nIdx < LENGTH_PASSWORD) {
				char input = (Character)v.getTag();
				passwd[nIdx] = input;
				// Filled dots use one image before any failure and another after a failure.
				if (inputFailCount == 0) {
					ivPasswd[nIdx].setImageResource(R.drawable.fill_y);
				} else {
					ivPasswd[nIdx].setImageResource(R.drawable.fill_b);
				}
				nIdx++;
				// checkPassword is posted 100 ms later on this thread rather than called inline,
				// so the fourth dot is set before the check runs.
				if (nIdx == LENGTH_PASSWORD) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							checkPassword();
						}
					}, 100);
				}
			}
			break;
		case R.id.btn_num_cancel:
			// Delete clears the last digit and restores its dot, using the red image after a
			// failure.
			if (nIdx > 0) {
				passwd[--nIdx] = 0;
				if (inputFailCount == 0) {
					ivPasswd[nIdx].setImageResource(R.drawable.fill_bw);
				} else {
					ivPasswd[nIdx].setImageResource(R.drawable.fill_r);
				}
			}
			break;
		}
	}


	// 입력이 완료 하면 비밀번호 수합
	private void checkPassword() {

		// The first setup entry is kept and the screen switches to re-entry, which clears passwd.
		if(viewType == VIEW_SETTING){
			strPasswd = new String(passwd);
			resetView(VIEW_RESETTING);
		} else if (viewType == VIEW_RESETTING) {
			rtyPasswd = new String(passwd);
			// Only a matching second entry is saved; input is blocked while the lock image shows
			// for 500 ms before RESULT_OK is returned.
			if (rtyPasswd.equals(strPasswd)) {
				setLockPassword(strPasswd);

				// 뷰교체
 				((ImageView) findViewById(R.id.tv_msg0)).setImageResource(R.drawable.img_lock);
				touchAndKeyBlock = true;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Utility.ToastEx(PasswordActivity.this, getString(R.string.myblog_setup_applock_password_set));
						setResult(RESULT_OK);
						finish();
					}
				}, 500);
			} else {
				// On mismatch all dots turn red and after 500 ms the screen returns to the first
				// entry, so both entries must be typed again.
				for (int i=0; i<LENGTH_PASSWORD; i++) {
					ivPasswd[i].setImageResource(R.drawable.fill_r);
				}
 				((ImageView) findViewById(R.id.tv_msg0)).setImageResource(R.drawable.img_no_open);
				findViewById(R.id.tv_msg1).setVisibility(View.INVISIBLE);
				
				touchAndKeyBlock = true;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						resetView(VIEW_SETTING);
					}
				}, 500);
			}
		} else if (viewType == VIEW_CONFIRM) {
			strPasswd = new String(passwd);
			// A match clears enteringPassword and forwards to the follow-up intent.
			if (equalsPassword(strPasswd)) {
 				enteringPassword = false;
				finishForAfterActivity();
				return;
			} else {
				// Each failure resets the cursor without clearing passwd, since the next four
				// digits overwrite it. The reset button shows from the third failure on: a count
				// of 2 gives 2 < 3 and stays hidden, a count of 3 shows it.
				inputFailCount++;
				nIdx = 0;
				findViewById(R.id.btn_reset).setVisibility(inputFailCount < MAX_FAIL_COUNT ? View.INVISIBLE : View.VISIBLE);

				for (int i=0; i<LENGTH_PASSWORD; i++) {
					ivPasswd[i].setImageResource(R.drawable.fill_r);
				}
				((ImageView) findViewById(R.id.tv_msg0)).setImageResource(R.drawable.img_no_open);
			}
		} else if (viewType == VIEW_REMOVE) {
			strPasswd = new String(passwd);
			// A match removes the stored password and returns RESULT_OK; failures are handled as
			// in confirm mode.
			if (equalsPassword(strPasswd)) {
				Utility.ToastEx(PasswordActivity.this, getString(R.string.myblog_setup_applock_password_reset));
				enteringPassword = false;
				setResult(RESULT_OK);
				resetLockPassword(this);
				finish();
			} else {
				inputFailCount++;
				nIdx = 0;
				findViewById(R.id.btn_reset).setVisibility(inputFailCount < MAX_FAIL_COUNT ? View.INVISIBLE : View.VISIBLE);

				for (int i=0; i<LENGTH_PASSWORD; i++) {
					ivPasswd[i].setImageResource(R.drawable.fill_r);
				}
				((ImageView) findViewById(R.id.tv_msg0)).setImageResource(R.drawable.img_no_open);
			}
		}
	}
	
	/**
	 * Clears the stored password, then passes this activity and 2 to
	 * MyBlogSettingEdit.netCmdPushXMLLoginOut.
	 */
	public void resetPassword(View v) {
		resetLockPassword(this);
		MyBlogSettingEdit.netCmdPushXMLLoginOut(this, 2);
	}
	
	/**
	 * Switches mode and restores a clean entry: cursor 0, failure count 0, input unblocked, reset
	 * button hidden, passwd zeroed and all dots empty, then sets the message image for the mode.
	 */
	private void resetView(int viewType) {
		this.viewType = viewType;
		nIdx = 0;
		inputFailCount = 0;
		touchAndKeyBlock = false;
		findViewById(R.id.btn_reset).setVisibility(View.INVISIBLE);

		Arrays.fill(passwd, '\0');
		for (int i=0; i<LENGTH_PASSWORD; i++) {
			ivPasswd[i].setImageResource(R.drawable.fill_bw);
		}
		
		// 뷰교체
 		switch (this.viewType) {
			case VIEW_RESETTING:
				// (다시 한 번 입력해주세요)
				((ImageView) findViewById(R.id.tv_msg0)).setImageResource(R.drawable.img_un_lock2);
				findViewById(R.id.tv_msg1).setVisibility(View.VISIBLE);
				break;
			case VIEW_REMOVE:
			case VIEW_CONFIRM:
				((ImageView) findViewById(R.id.tv_msg0)).setImageResource(R.drawable.img_lock);
				findViewById(R.id.tv_msg1).setVisibility(View.INVISIBLE);
				break;
			case VIEW_SETTING:
				((ImageView) findViewById(R.id.tv_msg0)).setImageResource(R.drawable.img_un_lock1);
				findViewById(R.id.tv_msg1).setVisibility(View.INVISIBLE);
				break;
		}
	}

	/**
	 * Starts the Intent passed under EXTRA_KEY_START_ACTIVITY_INTENT, if there is one, and
	 * finishes in either case.
	 */
	private void finishForAfterActivity() {
		Intent intent = getIntent();
		intent = intent.getParcelableExtra(EXTRA_KEY_START_ACTIVITY_INTENT);
		if (intent != null) {
			startActivity(intent);
		}
		finish();
	}
}
