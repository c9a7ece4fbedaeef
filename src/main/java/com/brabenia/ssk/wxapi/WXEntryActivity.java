/*
 * Receives the results that the IWXAPI SDK sends back to the app and, after a successful
 * authorization, trades the returned code for an access token through ApiService. onCreate and
 * onNewIntent hand the incoming intent to the SDK, which calls onReq or onResp on this activity.
 * On ERR_OK, onResp stores the openid, unionid and access token in SharedPrefs, and every branch
 * ends with the activity finishing; for ERR_OK this happens when the token request reports back.
 * handleWxLogin, goToBindPhone and finishLogin form a further server login: status 1 opens the
 * phone binding screen with the profile, and status 2 saves the user info and token and then opens
 * MainActivity.
 */
package com.brabenia.ssk.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.brabenia.ssk.common.WxConfig;
import com.brabenia.ssk.common.ResponseParser;
import com.brabenia.ssk.common.ResultCallback;
import com.brabenia.ssk.common.StatusBarUtil;
import com.brabenia.ssk.activity.BundlePhoneActivity;
import com.brabenia.ssk.activity.MainActivity;
import com.brabenia.ssk.bean.LoginBean;
import com.brabenia.ssk.bean.WXUserInfo;
import com.brabenia.ssk.api.ApiService;
import com.brabenia.ssk.api.Logger;
import com.brabenia.ssk.api.SharedPrefs;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	private IWXAPI wxApi;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		// requestFeature must be called before any content is set, which is why it comes straight
		// after super.onCreate.
		window.requestFeature(Window.FEATURE_NO_TITLE);
		// On API 21 and later the window draws behind transparent status and navigation bars; the
		// translucent flags are cleared so they do not override those bar colors.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			window.clearFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
							WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
							View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
							View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
			window.setNavigationBarColor(Color.TRANSPARENT);
		}
		StatusBarUtil.setStatusBarPadding(this, StatusBarUtil.getStatusBarHeight(this));
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		// The third argument asks the SDK to check the app signature; registerApp then registers
		// the same APP_ID.
		wxApi = WXAPIFactory.createWXAPI(this, WxConfig.APP_ID, true);
		wxApi.registerApp(WxConfig.APP_ID);
		try {
			// handleIntent returns false when the intent carries no SDK callback, and the activity
			// then closes at once.
			if (!wxApi.handleIntent(getIntent(), this)) {
				finish();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		wxApi.handleIntent(data, this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls see the new intent, not the one the activity
		// started with.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
		Log.e("test", "onReq:," + req.openId + "," + req.transaction + ",");
	}

	@Override
	public void onResp(BaseResp baseResp) {
		// Every response is cast to an auth response, and its code field is read only in the
		// ERR_OK branch.
		SendAuth.Resp resp = (SendAuth.Resp) baseResp;//此处进行强制转换
		Log.e("test", "onResp:" + baseResp.errStr + "," + baseResp.openId + "," + baseResp.transaction + "," + baseResp.errCode);
		Log.e("test", baseResp.toString());
		String result;
		// For ERR_OK the activity stays open until the token request calls back; for any other
		// code it finishes at once. result is used only by the log line after the switch.
		switch (baseResp.errCode) {
			case BaseResp.ErrCode.ERR_OK://	0	分享消息后操作正常/用户同意授权
				String code = resp.code;//用来换取access_token
				result = "发送成功";
				ApiService.fetchWeixinAccessToken(code, new ResultCallback() {
					@Override
					public void onSuccess(String response) {

						Logger.log("onSuccess");
						// The access_token, openid and unionid fields of the token response are
						// saved under wx_token, wx_openid and wx_unionid.
						final String token = ResponseParser.getString(response, "access_token");
						final String openId = ResponseParser.getString(response, "openid");
						final String unionId = ResponseParser.getString(response, "unionid");
						Logger.log("openid   " + openId);
						SharedPrefs.put(WXEntryActivity.this, "wx_openid", openId);
						SharedPrefs.put(WXEntryActivity.this, "wx_unionid", unionId);
						SharedPrefs.put(WXEntryActivity.this, "wx_token", token);
						finish();
					}

					@Override
					public void onCancel() {
						finish();
					}

					@Override
					public void onFailure(String response) {
						Logger.log("onFail" + response);
						finish();
					}
				});


				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL://	-2	用户取消
				result = "发送取消";
				finish();
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED://	-4	认证被否决
				result = "发送被拒绝";
				finish();
				break;
			default:
				result = "发送返回";
				finish();
				break;
		}
		Log.e("test", "onResp: " + result);
	}

	/**
	 * Sends the access token to the server login. Status 1 leads to goToBindPhone with the parsed
	 * LoginBean, and status 2 leads to finishLogin with the returned token. Any other status, a
	 * cancel or a failure does nothing.
	 */
	private void handleWxLogin(final String openId, final String unionId, final String token) {
		ApiService.wxLogin(token, new ResultCallback() {
			@Override
			public void onSuccess(String response) {
				// The response is parsed into a LoginBean before the status check, although only
				// the status 1 branch uses it.
				LoginBean loginBean = new Gson().fromJson(response, LoginBean.class);
				if (ResponseParser.getInt(response, "status") == 1) {
					goToBindPhone(openId, unionId, loginBean);
				} else if (ResponseParser.getInt(response, "status") == 2) {
					String loginToken = ResponseParser.getString(response, "token");
					finishLogin(loginToken);
				}
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onFailure(String response) {
			}
		});

	}

	/**
	 * Fetches the user profile. Only when its response code is 0 are the profile and the given
	 * token saved under user_info and token, and MainActivity opened.
	 */
	private void finishLogin(final String token) {
		ApiService.fetchUserInfo(new ResultCallback() {
			@Override
			public void onSuccess(String response) {
				int code = ResponseParser.getCode(response);
				if (code == 0) {
					Logger.log("获取用户信息" + response);
					SharedPrefs.put(WXEntryActivity.this, "user_info", response);
					SharedPrefs.put(WXEntryActivity.this, "token", token);

					Intent intent = new Intent(WXEntryActivity.this, MainActivity.class);
					startActivity(intent);
				}
			}

			@Override
			public void onCancel() {

			}

			@Override
			public void onFailure(String response) {

			}
		});


	}

	/**
	 * Fetches the profile for openId and unionId and opens BundlePhoneActivity. The profile and
	 * loginBean go in as serializable extras under the keys wxInfo and loginBean.
	 */
	private void goToBindPhone(final String openId, final String unionId, final LoginBean loginBean) {
		ApiService.fetchWeixinUserInfo(openId, unionId, new ResultCallback() {
			@Override
			public void onSuccess(String response) {
				WXUserInfo wxUserInfo = new Gson().fromJson(response, WXUserInfo.class);
				Intent intent = new Intent(WXEntryActivity.this, BundlePhoneActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("wxInfo", wxUserInfo);
				bundle.putSerializable("loginBean", loginBean);
				intent.putExtras(bundle);
				startActivity(intent);
			}

			@Override
			public void onCancel() {

			}

			@Override
			public void onFailure(String response) {

			}
		});

	}


}
