/*
 * A debug dialog that stands in for SDK screens and lets a tester choose the outcome of login,
 * switch-login, payment, logout, exit, extra-data, red-packet and real-name steps by tapping a
 * button. The constructor loads the style, layout and every view by resource name through
 * ResourceHelper and makes the dialog the click listener of each button. Callers pick a panel with
 * showType or showPay, which toggle visibility so the chosen panel is shown and the others are
 * hidden, and then call show. A tap closes the dialog and passes the matching Action to the
 * listener, so setActionLisener must be called before any button can be tapped.
 */
package com.melmetor.elvatix.views;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.melmetor.elvatix.utils.ResourceHelper;

public class SimpleWindow extends Dialog implements View.OnClickListener {

	/**
	 * Panel containers resolved in the constructor; showType and showPay switch these between
	 * VISIBLE and GONE to decide which group of buttons the tester sees.
	 */
	View view_ll_user, ll_login1,ll_login, view_swilogin, view_out_game, view_ll_person, view_ll_pay,view_ll_pay1,view_ll_outlog,view_ll_ll_submitExtraData,view_ll_redPacketData,view_ll_realNameData;
	/**
	 * Outcome buttons; onClick tells them apart by comparing view ids, so each must have its own
	 * id in the layout.
	 */
	Button btloginSucceed,btlogincreate, btlogin_upuser, btloginFail, btSwiloginSucceed, btSwiloginFail, bt_outlog_succeed, bt_outlog_fail,bt_submitExtraData_succeeed,bt_submitExtraData_fail,bt_redPacket_succeed,bt_redPacket_fail,bt_realName_succeed,bt_switeUser, bt_person_logout, bt_pay_succeed,
			bt_pay_cancel, bt_pay_fail,bt_gopay, bt_out_game_ok, bt_out_game_cancel, bt_out_game_fail;
	TextView tvHint, tvLoginHint, tvLogin_upuser, tvDate, tvTitle, tvOrderId;
	/**
	 * Receiver of the chosen Action; stays null until setActionLisener is called, and onClick
	 * calls it without a null check.
	 */
	ActionLisener mActionLisener;

	public SimpleWindow(Context context) {
		// The theme is looked up by name at runtime rather than through a generated R constant, so
		// a renamed style resource fails only when the dialog is built.
		super(context,
				ResourceHelper.style(context, "merge_style_LoadingprogressDialog"));
		/** 去除dialog的标题栏 */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout must be set before the lookups below, because findViewById searches the
        // content view and would find nothing earlier.
        setContentView(ResourceHelper.layout(context, "merge_debug_window"));
        // Giving this view a no-op click listener makes it clickable, so a tap on it is handled
        // there, closes nothing and reports no Action.
        findViewById(ResourceHelper.id(getContext(), "view")).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
        
        // Every lookup below assumes the layout has a view with that name; a missing one leaves
        // its field null and the later setOnClickListener or setVisibility call on it fails.
        view_ll_user = findViewById(ResourceHelper.id(getContext(), "ll_user"));
        ll_login1 = findViewById(ResourceHelper.id(getContext(), "ll_login1"));
		ll_login = findViewById(ResourceHelper.id(getContext(), "ll_login"));
		view_swilogin = findViewById(ResourceHelper.id(getContext(), "ll_swilogin"));
		view_out_game = findViewById(ResourceHelper.id(getContext(), "ll_out_game"));
		view_ll_person = findViewById(ResourceHelper.id(getContext(), "ll_person"));
		view_ll_pay = findViewById(ResourceHelper.id(getContext(), "ll_pay"));
		view_ll_pay1 = findViewById(ResourceHelper.id(getContext(), "ll_pay1"));
		view_ll_outlog = findViewById(ResourceHelper.id(getContext(), "ll_outlog"));
		view_ll_ll_submitExtraData= findViewById(ResourceHelper.id(getContext(), "ll_submitExtraData"));
		view_ll_redPacketData= findViewById(ResourceHelper.id(getContext(), "ll_redPacketData"));
		view_ll_realNameData= findViewById(ResourceHelper.id(getContext(), "ll_realNameData"));
		btloginSucceed = (Button) findViewById(ResourceHelper.id(getContext(), "bt_login_succeed"));
		btlogincreate = (Button) findViewById(ResourceHelper.id(getContext(), "bt_login_create"));
		btlogin_upuser = (Button) findViewById(ResourceHelper.id(getContext(), "bt_login_upuser"));
		btloginFail = (Button) findViewById(ResourceHelper.id(getContext(), "bt_login_fail"));
		btSwiloginSucceed = (Button) findViewById(ResourceHelper.id(getContext(), "bt_swilogin_succeed"));
		btSwiloginFail = (Button) findViewById(ResourceHelper.id(getContext(), "bt_swilogin_fail"));
		bt_outlog_succeed = (Button) findViewById(ResourceHelper.id(getContext(), "bt_outlog_succeed"));
		bt_outlog_fail = (Button) findViewById(ResourceHelper.id(getContext(), "bt_outlog_fail"));
		bt_submitExtraData_succeeed = (Button) findViewById(ResourceHelper.id(getContext(), "bt_submitExtraData"));
		bt_submitExtraData_fail = (Button) findViewById(ResourceHelper.id(getContext(), "bt_submitExtraData_fail"));
		bt_redPacket_succeed = (Button) findViewById(ResourceHelper.id(getContext(), "bt_redPacketData"));
		bt_redPacket_fail = (Button) findViewById(ResourceHelper.id(getContext(), "bt_redPacketData_fail"));
		bt_realName_succeed = (Button) findViewById(ResourceHelper.id(getContext(), "bt_realNameData"));
		bt_switeUser = (Button) findViewById(ResourceHelper.id(getContext(), "bt_switeUser"));
		bt_person_logout = (Button) findViewById(ResourceHelper.id(getContext(), "bt_person_logout"));
		bt_pay_succeed = (Button) findViewById(ResourceHelper.id(getContext(), "bt_pay_succeed"));
		bt_pay_cancel = (Button) findViewById(ResourceHelper.id(getContext(), "bt_pay_cancel"));
		bt_pay_fail = (Button) findViewById(ResourceHelper.id(getContext(), "bt_pay_fail"));
		bt_gopay = (Button) findViewById(ResourceHelper.id(getContext(), "bt_pay_gopay"));
		bt_out_game_ok = (Button) findViewById(ResourceHelper.id(getContext(), "bt_out_game_ok"));
		bt_out_game_cancel = (Button) findViewById(ResourceHelper.id(getContext(), "bt_out_game_cancel"));
		bt_out_game_fail = (Button) findViewById(ResourceHelper.id(getContext(), "bt_out_game_fail"));
		tvHint = (TextView) findViewById(ResourceHelper.id(getContext(), "tv_hint"));
		tvLoginHint = (TextView) findViewById(ResourceHelper.id(getContext(), "tv_login_hint"));
		tvLogin_upuser = (TextView) findViewById(ResourceHelper.id(getContext(), "tv_uplogin_user"));
		tvDate = (TextView) findViewById(ResourceHelper.id(getContext(), "tv_date"));
		tvTitle = (TextView) findViewById(ResourceHelper.id(getContext(), "tv_title"));
		tvOrderId = (TextView) findViewById(ResourceHelper.id(getContext(), "tv_orderid"));
		// Each button field is wired to this dialog, so every outcome tap goes through the single
		// onClick below.
		btloginSucceed.setOnClickListener(this);
		btlogin_upuser.setOnClickListener(this);
		btloginFail.setOnClickListener(this);
		btSwiloginSucceed.setOnClickListener(this);
		btSwiloginFail.setOnClickListener(this);
		bt_pay_succeed.setOnClickListener(this);
		bt_pay_cancel.setOnClickListener(this);
		bt_pay_fail.setOnClickListener(this);
		bt_outlog_succeed.setOnClickListener(this);
		bt_outlog_fail.setOnClickListener(this);
		bt_submitExtraData_succeeed.setOnClickListener(this);
		bt_submitExtraData_fail.setOnClickListener(this);
		bt_redPacket_succeed.setOnClickListener(this);
		bt_redPacket_fail.setOnClickListener(this);
		bt_realName_succeed.setOnClickListener(this);
		bt_gopay.setOnClickListener(this);
		btlogincreate.setOnClickListener(this);
		bt_out_game_ok.setOnClickListener(this);
		bt_out_game_cancel.setOnClickListener(this);
		bt_out_game_fail.setOnClickListener(this);
		bt_switeUser.setOnClickListener(this);
		bt_person_logout.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		// Dismissing first means any click routed here closes the dialog, including one whose id
		// matches no button; the listener then runs while the dialog is already closing.
		dismiss();
		int id = v.getId();
		// The first branch whose button id equals the clicked id wins; for example, tapping
		// bt_pay_cancel skips the login and switch branches and reports PAY_CANCEL.
		if (id == btloginSucceed.getId()) {
			mActionLisener.listener(Action.LOGIN_SUCCEED);
		} else if (id == btloginFail.getId()) {
			mActionLisener.listener(Action.LOGIN_FAIL);
		} else if (id == btSwiloginSucceed.getId()) {
			mActionLisener.listener(Action.SWIT_SUCCEED);
		} else if (id == btSwiloginFail.getId()) {
			mActionLisener.listener(Action.SWIT_FAIL);
		} else if (id == bt_switeUser.getId()) {
			mActionLisener.listener(Action.SWIT_USER);
		} else if (id == bt_person_logout.getId()) {
			mActionLisener.listener(Action.SDKLOGOUT);
		} else if (id == bt_pay_succeed.getId()) {
			mActionLisener.listener(Action.PAY_SUCCEED);
		} else if (id == bt_pay_cancel.getId()) {
			mActionLisener.listener(Action.PAY_CANCEL);
		} else if (id == bt_pay_fail.getId()) {
			mActionLisener.listener(Action.PAY_FAIL);
		} else if (id == btlogin_upuser.getId()) {
			mActionLisener.listener(Action.LOGIN_UP_USER);
		} else if (id == bt_outlog_succeed.getId()) {
			mActionLisener.listener(Action.OUTLOG_SUCCEED);
		} else if (id == bt_outlog_fail.getId()) {
			mActionLisener.listener(Action.OUTLOG_FAIL);
		} else if (id == bt_out_game_ok.getId()) {
			mActionLisener.listener(Action.OUT_GAME_OK);
		} else if (id == bt_out_game_cancel.getId()) {
			mActionLisener.listener(Action.OUT_GAME_CANCEL);
		} else if (id == bt_out_game_fail.getId()) {
			mActionLisener.listener(Action.OUT_GAME_FAIL);
		} else if (id == bt_submitExtraData_succeeed.getId()) {
			mActionLisener.listener(Action.submitExtraData_succeed);
		} else if (id == bt_gopay.getId()) {
			mActionLisener.listener(Action.GO_PAY);
		} else if (id == btlogincreate.getId()) {
			mActionLisener.listener(Action.CREATE_USER);
		} else if (id == bt_submitExtraData_fail.getId()) {
			mActionLisener.listener(Action.submitExtraData_fail);
		} else if (id == bt_redPacket_fail.getId()) {
			mActionLisener.listener(Action.REDPACK_FAIL);
		} else if (id == bt_redPacket_succeed.getId()) {
			mActionLisener.listener(Action.REDPACK_SUCCESS);
		} else if (id == bt_realName_succeed.getId()) {
			mActionLisener.listener(Action.REALNAME_SUCCESS);
		}
	}

	/**
	 * Replaces any earlier listener; only the last one set receives Actions.
	 */
	public void setActionLisener(ActionLisener al) {
		mActionLisener = al;
	}

	/**
	 * A null or empty message hides the login hint instead of showing a blank line; any other text
	 * makes it visible with that text.
	 */
	public void  setLoginHint(String msg) {
		if (TextUtils.isEmpty(msg)) {
			tvLoginHint.setVisibility(View.GONE);
		} else {
			tvLoginHint.setVisibility(View.VISIBLE);
			tvLoginHint.setText(msg);
		}
	}
	
	/**
	 * The up-user label and its button are switched together from the same emptiness test, so the
	 * button never shows without the label text, e.g. "" hides both and "abc" shows both.
	 */
	public void  setLoginUpuser(String msg) {
		if (TextUtils.isEmpty(msg)) {
			tvLogin_upuser.setVisibility(View.GONE);
		} else {
			tvLogin_upuser.setVisibility(View.VISIBLE);
			tvLogin_upuser.setText(msg);
		}
		
		if (TextUtils.isEmpty(msg)) {
			btlogin_upuser.setVisibility(View.GONE);
		} else {
			btlogin_upuser.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows only the view_ll_pay panel. The hint goes to tvHint and orderInfo goes to
	 * tvOrderId. view_ll_user keeps whatever visibility it had before.
	 */
	public void showPay(String hint, String orderInfo) {
		// These texts are set before the panels are toggled and are not cleared by showType, so a
		// later showType call that does not set tvHint keeps this hint.
		tvHint.setText(hint);
		tvOrderId.setText(orderInfo);
		ll_login.setVisibility(View.GONE);
		view_ll_person.setVisibility(View.GONE);
		view_out_game.setVisibility(View.GONE);
		view_ll_pay1.setVisibility(View.GONE);
		ll_login1.setVisibility(View.GONE);
		view_swilogin.setVisibility(View.GONE);
		view_ll_outlog.setVisibility(View.GONE);
		view_ll_ll_submitExtraData.setVisibility(View.GONE);
		view_ll_redPacketData.setVisibility(View.GONE);
		view_ll_realNameData.setVisibility(View.GONE);
		view_ll_pay.setVisibility(View.VISIBLE);
	}

	/**
	 * A null type would throw at the switch. Every call first shows the user area and hides the
	 * showPay panel; only LOGIN, OPEN_SERVICE, PAY and submitExtraData then change the other
	 * panels, and any other type leaves them as they were.
	 */
	public void showType(Type type, String hint) {
		view_ll_user.setVisibility(View.VISIBLE);
		view_ll_pay.setVisibility(View.GONE);
		switch (type) {
		case LOGIN:
			tvHint.setText(hint);
			// The upuser button is shown only when hint is non-empty, using the same test as
			// setLoginUpuser.
			if (TextUtils.isEmpty(hint)) {
				btlogin_upuser.setVisibility(View.GONE);
			} else {
				btlogin_upuser.setVisibility(View.VISIBLE);
			}
			// Only the login panel is left visible; the other panels are hidden so an earlier
			// call's panel does not stay on screen.
			ll_login.setVisibility(View.VISIBLE);
			view_ll_person.setVisibility(View.GONE);
			view_ll_pay1.setVisibility(View.GONE);
			view_out_game.setVisibility(View.GONE);
			ll_login1.setVisibility(View.GONE);
			view_swilogin.setVisibility(View.GONE);
			view_ll_ll_submitExtraData.setVisibility(View.GONE);
			view_ll_outlog.setVisibility(View.GONE);
			view_ll_redPacketData.setVisibility(View.GONE);
			view_ll_realNameData.setVisibility(View.GONE);
			break;
		case OPEN_SERVICE:
			// Every panel is hidden here, so the dialog shows only the hint text.
			tvHint.setText(hint);
			ll_login.setVisibility(View.GONE);
			view_ll_person.setVisibility(View.GONE);
			view_ll_pay.setVisibility(View.GONE);
			view_out_game.setVisibility(View.GONE);
			view_ll_pay1.setVisibility(View.GONE);
			ll_login1.setVisibility(View.GONE);
			view_swilogin.setVisibility(View.GONE);
			view_ll_outlog.setVisibility(View.GONE);
			view_ll_ll_submitExtraData.setVisibility(View.GONE);
			view_ll_redPacketData.setVisibility(View.GONE);
			view_ll_realNameData.setVisibility(View.GONE);
			break;
		case PAY:
			// The hint is added after a fixed notice and two newlines, so an empty hint leaves
			// just the notice followed by blank lines.
			tvHint.setText("后台同样是可以跑通的，点击支付成功 后台同样可以收到回调 \n\n" + hint);
			view_ll_person.setVisibility(View.GONE);
			view_ll_pay.setVisibility(View.GONE);
			ll_login.setVisibility(View.GONE);
			view_out_game.setVisibility(View.GONE);
			// This panel is view_ll_pay1, not view_ll_pay; view_ll_pay belongs to showPay and was
			// hidden above.
			view_ll_pay1.setVisibility(View.VISIBLE);
			ll_login1.setVisibility(View.GONE);
			view_swilogin.setVisibility(View.GONE);
			view_ll_outlog.setVisibility(View.GONE);
			view_ll_ll_submitExtraData.setVisibility(View.GONE);
			view_ll_redPacketData.setVisibility(View.GONE);
			view_ll_realNameData.setVisibility(View.GONE);
			break;
		case submitExtraData:
			tvHint.setText(hint);
			ll_login.setVisibility(View.GONE);
			view_ll_person.setVisibility(View.GONE);
			view_ll_pay.setVisibility(View.GONE);
			view_out_game.setVisibility(View.GONE);
			view_ll_pay1.setVisibility(View.GONE);
			ll_login1.setVisibility(View.GONE);
			view_swilogin.setVisibility(View.GONE);
			view_ll_outlog.setVisibility(View.GONE);
			view_ll_redPacketData.setVisibility(View.GONE);
			view_ll_realNameData.setVisibility(View.GONE);
			// The extra-data panel is made visible last, after all the others are hidden.
			view_ll_ll_submitExtraData.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * Each value is handled by one overload: LOGIN, PAY, submitExtraData and OPEN_SERVICE by
	 * showType(Type, String), and LOGIN1, SWILOGIN, PERSON, REDPACKET, REALNAME, OUT_LOG and
	 * OUT_GAME by showType(Type). Neither switch has a case for OPENREALNAME or GOPAY, so those
	 * values only reset the user and pay areas.
	 */
	public enum Type {
		LOGIN, LOGIN1, SWILOGIN, PERSON, PAY,REDPACKET,REALNAME,OPENREALNAME,GOPAY,OUT_LOG,submitExtraData,OPEN_SERVICE,OUT_GAME
	}

	/**
	 * Outcomes passed to the listener; onClick maps one button to each value it can send.
	 */
	public enum Action {
		LOGIN_SUCCEED, LOGIN_FAIL,LOGIN_UP_USER,OUTLOG_SUCCEED,OUTLOG_FAIL, SWIT_SUCCEED, SWIT_FAIL,SWIT_USER,SDKLOGOUT, PAY_SUCCEED, PAY_CANCEL,PAY_FAIL,GO_PAY, OUT_GAME_OK, OUT_GAME_CANCEL, OUT_GAME_FAIL,submitExtraData_succeed,submitExtraData_fail,CREATE_USER, REDPACK_SUCCESS, REDPACK_FAIL, REALNAME_SUCCESS, REALNAME_FAIL;
		/**
		 * A field on an enum constant holds one value per constant for the whole process, so any
		 * value written to it is seen by every holder of that Action.
		 */
		public String ok_string;
	}

	/**
	 * Called from onClick after the dialog is dismissed, on the thread that delivers the click,
	 * with exactly one Action per tap that matches a button.
	 */
	public interface ActionLisener {
		public void listener(Action action);
	}

	/**
	 * Like the two-argument overload, it first shows the user area and hides the showPay panel. It
	 * handles a different set of types, and its default case leaves all other panels as they were.
	 */
	public void showType(Type type) {
		view_ll_user.setVisibility(View.VISIBLE);
		view_ll_pay.setVisibility(View.GONE);
		switch (type) {
		case LOGIN1:
			view_ll_person.setVisibility(View.GONE);
			ll_login.setVisibility(View.GONE);
			view_out_game.setVisibility(View.GONE);
			view_ll_pay1.setVisibility(View.GONE);
			view_ll_outlog.setVisibility(View.GONE);
			// LOGIN1 and SWILOGIN set the same hint text and differ only in which panel stays
			// visible: ll_login1 here, view_swilogin below.
			ll_login1.setVisibility(View.VISIBLE);
			view_swilogin.setVisibility(View.GONE);
			view_ll_ll_submitExtraData.setVisibility(View.GONE);
			view_ll_redPacketData.setVisibility(View.GONE);
			view_ll_realNameData.setVisibility(View.GONE);
			tvHint.setText("点击登录模拟登录数据返回，点击切换登录模拟切换登录数据返回。\n也行您会问登录和切换登录有什么区别呢？其实区别不大，可能只是界面跳转不同(比如点击登录的话可能会直接快速进入游戏，那么点击切换登录的话就不会直接快速登录而是打开登录面板)");
			break;
		case SWILOGIN:
			view_ll_person.setVisibility(View.GONE);
			ll_login.setVisibility(View.GONE);
			view_out_game.setVisibility(View.GONE);
			view_ll_pay1.setVisibility(View.GONE);
			view_ll_outlog.setVisibility(View.GONE);
			ll_login1.setVisibility(View.GONE);
			view_ll_ll_submitExtraData.setVisibility(View.GONE);
			view_ll_redPacketData.setVisibility(View.GONE);
			view_ll_realNameData.setVisibility(View.GONE);
			view_swilogin.setVisibility(View.VISIBLE);
			tvHint.setText("点击登录模拟登录数据返回，点击切换登录模拟切换登录数据返回。\n也行您会问登录和切换登录有什么区别呢？其实区别不大，可能只是界面跳转不同(比如点击登录的话可能会直接快速进入游戏，那么点击切换登录的话就不会直接快速登录而是打开登录面板)");
			break;
		case PERSON:
			ll_login.setVisibility(View.GONE);
			// Only the person panel is shown, so the tester can pick between the switch-user and
			// logout buttons.
			view_ll_person.setVisibility(View.VISIBLE);
			view_ll_pay1.setVisibility(View.GONE);
			view_out_game.setVisibility(View.GONE);
			ll_login1.setVisibility(View.GONE);
			view_swilogin.setVisibility(View.GONE);
			view_ll_ll_submitExtraData.setVisibility(View.GONE);
			view_ll_outlog.setVisibility(View.GONE);
			view_ll_redPacketData.setVisibility(View.GONE);
			view_ll_realNameData.setVisibility(View.GONE);
			tvHint.setText("模拟sdk的个人中心。\n什么是切换账号？ 切换账号是sdk主动回调切换用户登录的信号并且携带新的uid。\n什么是注销？这个注销是sdk主动回调cp退出游戏的信号");
			break;
		case REDPACKET:
			// REDPACKET and REALNAME set a short fixed hint and show only their own panel; the
			// real-name panel has a success button only.
			tvHint.setText("红包绑定状态");
			ll_login.setVisibility(View.GONE);
			view_ll_person.setVisibility(View.GONE);
			view_ll_pay.setVisibility(View.GONE);
			view_out_game.setVisibility(View.GONE);
			view_ll_pay1.setVisibility(View.GONE);
			ll_login1.setVisibility(View.GONE);
			view_swilogin.setVisibility(View.GONE);
			view_ll_outlog.setVisibility(View.GONE);
			view_ll_ll_submitExtraData.setVisibility(View.GONE);
			view_ll_redPacketData.setVisibility(View.VISIBLE);
			view_ll_realNameData.setVisibility(View.GONE);
			break;
		case REALNAME:
			tvHint.setText("实名认证");
			ll_login.setVisibility(View.GONE);
			view_ll_person.setVisibility(View.GONE);
			view_ll_pay.setVisibility(View.GONE);
			view_out_game.setVisibility(View.GONE);
			view_ll_pay1.setVisibility(View.GONE);
			ll_login1.setVisibility(View.GONE);
			view_swilogin.setVisibility(View.GONE);
			view_ll_outlog.setVisibility(View.GONE);
			view_ll_ll_submitExtraData.setVisibility(View.GONE);
			view_ll_redPacketData.setVisibility(View.GONE);
			view_ll_realNameData.setVisibility(View.VISIBLE);
			break;
		case OUT_LOG:
			// The hint is cleared so text from an earlier panel does not stay on screen above the
			// logout choices.
			tvHint.setText("");
			ll_login.setVisibility(View.GONE);
			view_ll_person.setVisibility(View.GONE);
			view_ll_pay1.setVisibility(View.GONE);
			view_out_game.setVisibility(View.GONE);
			ll_login1.setVisibility(View.GONE);
			view_swilogin.setVisibility(View.GONE);
			view_ll_ll_submitExtraData.setVisibility(View.GONE);
			view_ll_redPacketData.setVisibility(View.GONE);
			view_ll_realNameData.setVisibility(View.GONE);
			view_ll_outlog.setVisibility(View.VISIBLE);
			break;
		case OUT_GAME:
			// The exit panel also starts with an empty hint; its three buttons map to OUT_GAME_OK,
			// OUT_GAME_CANCEL and OUT_GAME_FAIL.
			tvHint.setText("");
			ll_login.setVisibility(View.GONE);
			view_ll_person.setVisibility(View.GONE);
			view_ll_pay1.setVisibility(View.GONE);
			view_out_game.setVisibility(View.VISIBLE);
			ll_login1.setVisibility(View.GONE);
			view_swilogin.setVisibility(View.GONE);
			view_ll_outlog.setVisibility(View.GONE);
			view_ll_ll_submitExtraData.setVisibility(View.GONE);
			view_ll_redPacketData.setVisibility(View.GONE);
			view_ll_realNameData.setVisibility(View.GONE);
			break;
		// Types this overload does not handle, such as LOGIN or PAY, fall here and change nothing
		// beyond the first two visibility calls.
		default:
			break;
		}
	}

}
