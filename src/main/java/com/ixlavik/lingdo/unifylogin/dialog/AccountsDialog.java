/*
 * Shows the locally saved accounts so the user can sign in with one, open the full list, delete
 * entries, or start a new login. The constructor loads the account list from LocalAccounts, builds
 * the views, then fills the header layout from the entry at index select. Tapping a list row sets
 * select and redraws the header. The header layout and the ListView take turns being visible, and
 * the adapter holds the same list object as the dialog, so deletions in either place change both.
 * Signing in copies the chosen entry's tokens into the cache and verifies them before reporting to
 * the external listener, and each dismissal asks LocalAccounts to save its in-memory data.
 */
package com.ixlavik.lingdo.unifylogin.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlavik.lingdo.unifylogin.UnifyLoginApi;
import com.ixlavik.lingdo.unifylogin.action.UnifyLoginRequest;
import com.ixlavik.lingdo.unifylogin.action.callback.RequestCallback2;
import com.ixlavik.lingdo.unifylogin.bean.LoginType;
import com.ixlavik.lingdo.unifylogin.bean.UnifyLoginResult;
import com.ixlavik.lingdo.unifylogin.bean.UserInfo;
import com.ixlavik.lingdo.unifylogin.callback.InternalUnifyLoginListener;
import com.ixlavik.lingdo.unifylogin.tools.BitmapUtil;
import com.ixlavik.lingdo.unifylogin.tools.ContextUtil;
import com.ixlavik.lingdo.unifylogin.tools.DateFomatTools;
import com.ixlavik.lingdo.unifylogin.tools.JoUtils;
import com.ixlavik.lingdo.unifylogin.tools.LoadingDialogUtil;
import com.ixlavik.lingdo.unifylogin.tools.LocalAccounts;
import com.ixlavik.lingdo.unifylogin.tools.UnifyLoginCache;
import com.ixlavik.lingdo.unifylogin.tools.helper.CallbackManager;
import com.ixlavik.lingdo.unifylogin.tools.helper.DialogManager;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class AccountsDialog extends BaseDialog implements View.OnClickListener {

	private ImageView backButton;
	/** 关闭 */
	private ImageView closeButton;

	private Button createNewButton;
	private Button loginButton;

	/** 本地账号列表 */
	private ArrayList<UnifyLoginResult> UnifyLoginResultList;

	private ListView accountsListView;

	// 上次登录的布局
	private RelativeLayout accountLastlayout;
	/** 账号item的icon */
	private ImageView last_icon;
	/** 账号 */
	private TextView last_playerid;
	/** 登录状态 */
	private TextView last_loginstatus;
	/** 最近登录 */
	private TextView last_Logintips;
	/** 右下角删除 */
	private ImageView last_deleteIcon;
	/** 更多账号 */
	private ImageView moreicon;
	/** 当前选中item */
	private int select = 0;

	/**
	 * 构造方法
	 */
	public AccountsDialog(Context context) {
		// Order matters: the layout must be set before views are looked up, the list must be
		// loaded before initView builds the adapter and checks its size, and the views must exist
		// before initselecttAccount fills them.
		super(context);
		// 根据模式初始化布局
		setLayoutByName("unifylogin_accounts_dialog","unifylogin_accounts_land_dialog");
		// 初始化参数中的数据
		init();
		// 初始化控件
		initView();
		initselecttAccount();
	}

	/**
	 * 初始化参数中的数据
	 */
	private void init() {
		// The returned list must be a non-null ArrayList for this cast and for the toString call
		// below; the same object is later handed to the adapter.
		UnifyLoginResultList = (ArrayList<UnifyLoginResult>) LocalAccounts.getInstance().getUnifyLoginResultList();
		Log.i("SelectDialogTag", UnifyLoginResultList.toString());

		// Runs on each dismissal, whether from back, close, a successful login or logoutCallback,
		// so changes made in this dialog reach saveRamData.
		setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// 保存账号数据
				LocalAccounts.getInstance().saveRamData();
			}
		});
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		// 创建新账号
		createNewButton = (Button) findViewAndsetOnClickListener("lingdo_unifylogin_accounts_createnew", this);
		// 立即登录
		loginButton = (Button) findViewAndsetOnClickListener("lingdo_unifylogin_accounts_login", this);
		// 账号列表
		accountsListView = (ListView) findViewAndsetOnClickListener("lingdo_unifylogin_accounts_list", null);

		// 上次登录
		accountLastlayout = (RelativeLayout) findViewAndsetOnClickListener("lingdo_unifylogin_accounts_last", this);
		// 左上角头像
		last_icon = (ImageView) findViewAndsetOnClickListener("lingdo_unifylogin_accounts_item_icon_last", null);
		// 登录玩家id
		last_playerid = (TextView) findViewAndsetOnClickListener("lingdo_unifylogin_accounts_item_playerid_last", null);
		// 登录状态
		last_loginstatus = (TextView) findViewAndsetOnClickListener("lingdo_unifylogin_accounts_item_loginstatus_last", null);
		// 当前登录
		last_Logintips = (TextView) findViewAndsetOnClickListener("lingdo_unifylogin_accounts_item_logintips_last", null);
		// 右下角删除按钮
		last_deleteIcon = (ImageView) findViewAndsetOnClickListener("lingdo_unifylogin_accounts_item_moer_last", null);

		// 更多账号
		moreicon = (ImageView) findViewAndsetOnClickListener("lingdo_unifylogin_accounts_item_more_last", this);

		// 左上角返回按钮
		backButton = (ImageView) findViewAndsetOnClickListener("lingdo_unifylogin_phonelogin_back", this);
		// 右上角关闭按钮
		closeButton = (ImageView) findViewAndsetOnClickListener("lingdo_unifylogin_phonelogin_close", this);

		// The adapter receives this very list, not a copy, so its removals also shrink
		// UnifyLoginResultList.
		accountsListView.setAdapter(new accountAdater(activity, UnifyLoginResultList));
		accountsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picking a row collapses the list back to the single header layout and redraws
				// the header from the picked index.
				accountsListView.setVisibility(View.GONE);
				accountLastlayout.setVisibility(View.VISIBLE);
				select = position;
				initselecttAccount();
			}
		});

		// With one account or none there is nothing to expand, so the more icon becomes a close
		// icon scaled to 10dp by 10dp, and onClick then treats a tap on it as a delete request.
		if (UnifyLoginResultList.size() <= 1) {
			Bitmap close = BitmapFactory.decodeResource(activity.getResources(), resourceTools.getDrawable("lingdo_unifylogin_login_ic_close"));
			Bitmap scaleclose = BitmapUtil.zoomImg(close, ContextUtil.dip2px(activity, 10),
					ContextUtil.dip2px(activity, 10));
			moreicon.setImageBitmap(scaleclose);
		}
	}

	/**
	 * 初始化选中的账号
	 */
	private void initselecttAccount() {
		// 选中为-1时默认选择第一个
		UnifyLoginResult unifyLoginResult;
		// Needs a non-empty list and select within its bounds, since get throws otherwise.
		if (select == -1) {
			unifyLoginResult = UnifyLoginResultList.get(0);

		} else
			unifyLoginResult = UnifyLoginResultList.get(select);

		// Phone accounts always show the phone icon and the formatted number; other accounts show
		// the nickname, or the localized player id label followed by player_id when the nickname
		// is empty.
		if (!TextUtils.isEmpty(unifyLoginResult.account.phone)) {
			// 手机玩家显示手机号码
			last_playerid.setText(JoUtils.handlerPhoneNumber(unifyLoginResult.account.phone));
			last_icon.setImageResource(resourceTools.getDrawable("linddo_unifylogin_switch_accounts_ic_phone"));
		} else {
			// 非手机玩家
			if (TextUtils.isEmpty(unifyLoginResult.player.nickname)) {
				// 玩家昵称为空，显示id
				String string=activity.getString(resourceTools.getString("lingdo_unifylogin_player_id"));
				last_playerid.setText(string + unifyLoginResult.player.player_id);
			} else	
				// 显示昵称
				last_playerid.setText(unifyLoginResult.player.nickname);

			if (TextUtils.isEmpty(unifyLoginResult.player.image)) {
				// 玩家头像为空
				last_icon.setImageResource(resourceTools.getDrawable("lingdo_unifylogin_login_ic_guest"));
			} else {
				// Avatars of the Hqq login type ending in /100 and of the Hwx login type ending in
				// /132 are rewritten to the smaller size, for example a/b/100 becomes a/b/40; any
				// other URL is used unchanged.
				String imageurl=unifyLoginResult.player.image;
				// QQ和微信头像换成小尺寸的地址
				if (unifyLoginResult.player.login_type.equals(LoginType.Hqq.name())){
					if(imageurl.endsWith("/100")){
						imageurl = imageurl.substring(0, imageurl.lastIndexOf("/100"))+"/40";
					}
				}else if(unifyLoginResult.player.login_type.equals(LoginType.Hwx.name())){
					if(imageurl.endsWith("/132")){
						imageurl = imageurl.substring(0, imageurl.lastIndexOf("/132"))+"/46";
					}
				}
				setLastLoginUserIcon(imageurl);
			}
		}

		// Only the entry at index 0 shows the tip view, whichever entry is selected.
		if (select == 0) {
			last_Logintips.setVisibility(View.VISIBLE);
		} else
			last_Logintips.setVisibility(View.GONE);
		last_loginstatus.setText(getTime(unifyLoginResult.account.last_login_time));
	}

	/**
	 * 设置第一个条目显示最近登录的用户头像
	 */
	public void setLastLoginUserIcon(final String imageUrl) {
		// An empty URL gets the guest icon at once; otherwise the image is fetched on a new thread
		// and the view is only touched through runOnUiThread, since views must not be changed off
		// the UI thread.
		if (!TextUtils.isEmpty(imageUrl)) {
			Runnable task = new Runnable() {

				@Override
				public void run() {
					try {
						InputStream inputStream = new URL(imageUrl).openConnection().getInputStream();
						// Any exception while opening, reading or decoding the stream lands in the
						// catch below and falls back to the guest icon.
						final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
						inputStream.close();
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								last_icon.setImageBitmap(BitmapUtil.toRoundBitmap(bitmap));
							}
						});
					} catch (Exception e) {
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								last_icon.setImageResource(resourceTools.getDrawable("lingdo_unifylogin_login_ic_guest"));
							}
						});
						e.printStackTrace();
					}
				}
			};
			new Thread(task).start();
		} else {
			last_icon.setImageResource(resourceTools.getDrawable("lingdo_unifylogin_login_ic_guest"));
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Back and close both just dismiss, which also triggers the save in the dismiss listener.
		if (id == resourceTools.getid("lingdo_unifylogin_phonelogin_back")) {
			// 返回选号界面
			dismiss();
		} else if (id == resourceTools.getid("lingdo_unifylogin_phonelogin_close")) {
			// 关闭本界面
			dismiss();
		} else if (id == resourceTools.getid("lingdo_unifylogin_accounts_item_more_last")) {
			// 单击了右下角关闭按钮
			if (UnifyLoginResultList.size() <= 1) {
				// With at most one account the more icon acts as delete: confirming removes index
				// 0, then logoutCallback logs out and opens a new login dialog.
				AlertDialog.Builder alert = new AlertDialog.Builder(activity);
				final Dialog d = alert.create();

				alert.setMessage(activity.getString(resourceTools.getString("lingdo_uinfylogin_accounts_alert_content")));
				alert.setTitle(resourceTools.getString("lingdo_uinfylogin_accounts_alert_title"));

				alert.setNegativeButton(resourceTools.getString("lingdo_uinfylogin_accounts_alert_confirm"),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								// 删除当前的账号记录
								UnifyLoginResultList.remove(0);
								// Removal happens before logoutCallback dismisses, so the list no
								// longer holds this account when the dismiss listener calls
								// saveRamData.
								logoutCallback();
								dismiss();
								d.dismiss();
							}
						});
				alert.setPositiveButton(resourceTools.getString("lingdo_uinfylogin_accounts_alert_cancel"), new OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						d.dismiss();
					}
				});
				alert.show();
			} else {
				// 下面转到了选号页面
				moreicon.setImageResource(resourceTools.getDrawable("lingdo_unifylogin_switch_accounts_ic_more"));
				// Otherwise the header is hidden and the full list is shown, with the icon set
				// back to the more drawable.
				accountLastlayout.setVisibility(View.GONE);
				accountsListView.setVisibility(View.VISIBLE);
			}
		} else if (id == resourceTools.getid("lingdo_unifylogin_accounts_last")) {
			// Tapping the header expands the list only when there is more than one account; with
			// one account it does nothing.
			if (UnifyLoginResultList.size() > 1) {
				// 下面转到了选号页面
				moreicon.setImageResource(resourceTools.getDrawable("lingdo_unifylogin_switch_accounts_ic_more"));
				accountLastlayout.setVisibility(View.GONE);
				accountsListView.setVisibility(View.VISIBLE);
			}
		} else if (id == resourceTools.getid("lingdo_unifylogin_accounts_login")) {
			// 立即登录
			LoginBySelect();
		} else if (id == resourceTools.getid("lingdo_unifylogin_accounts_createnew")) {
			// 创建新号
			UnifyLoginDialog dialog=new UnifyLoginDialog(activity, true, new InternalUnifyLoginListener() {

				@Override
				public void loginSuccess(UserInfo userInfo) {
					// super must run first so the external listener gets the success before
					// DialogManager closes the SDK's dialogs, this one included.
					super.loginSuccess(userInfo);
					// 销毁组件中的所有dialog
					DialogManager.dismissAll();
			}});
			dialog.isFromChangeAccount=true;
			dialog.show();
		}

	}

	/**
	 * 登出回调
	 */
	private void logoutCallback() {
		// Closes this dialog, logs out through UnifyLoginApi, then opens a plain login dialog in
		// its place.
		dismiss();
		UnifyLoginApi.logout(activity);
		UnifyLoginDialog Udialog = new UnifyLoginDialog(activity);
		Udialog.show();
	}

	/** 选中的账号登录 */
	private void LoginBySelect() {
		// The selected entry's token key and secret go into the in-memory cache and are stored by
		// saveToken with the numeric login type, before verifyCredentials uses them.
		UnifyLoginCache.get().setAccessToken(UnifyLoginResultList.get(select).token_key);
		UnifyLoginCache.get().setTokenSecret(UnifyLoginResultList.get(select).tokenSecret);
		UnifyLoginRequest.saveToken(getLoginType(UnifyLoginResultList.get(select).player.login_type), 
				UnifyLoginResultList.get(select).token_key, UnifyLoginResultList.get(select).tokenSecret);

		LoadingDialogUtil.getInstance().showLoadingBar(activity);
		UnifyLoginRequest.getInstance().verifyCredentials(null, new RequestCallback2() {

			@Override
			public void onSuccess(int arg0, Object arg1) {
				// 关闭loading
				LoadingDialogUtil.getInstance().closeLoadingBar();
				// 回调
				CallbackManager.getInstance().getListener().loginout();
				// The external listener is told loginout first and then loginSuccess with a
				// UserInfo from createUserInfo, in that order.
				CallbackManager.getInstance().getListener().loginSuccess(UserInfo.createUserInfo());
				// 关闭本界面
				dismiss();
			}

			@Override
			public void onFail(int code, Object arg1) {
				// On failure the loading bar closes but this dialog stays open, so another account
				// can still be chosen.
				Toast.makeText(activity, "登录失败", Toast.LENGTH_SHORT).show();
				// 关闭loading
				LoadingDialogUtil.getInstance().closeLoadingBar();
			}
		});
	}
	
	/**
	 * @param login_type
	 *            登录类型
	 * @return int 类型
	 */
	private int getLoginType(String login_type) {
		// login_type must exactly match a LoginType constant name; Enum.valueOf throws
		// IllegalArgumentException for any other string and NullPointerException for null.
		LoginType type = LoginType.valueOf(login_type);
		return type == null ? -1 : type.getValue();
	}

	/**
	 * ListView适配器
	 */
	public class accountAdater extends BaseAdapter {

		private Context mContext;
		private LayoutInflater mLayoutInflater;
		private List<UnifyLoginResult> mData;

		public accountAdater(Context context, List<UnifyLoginResult> data) {
			mLayoutInflater = LayoutInflater.from(context);
			mContext = context;
			mData = data;

		}

		@Override
		public int getCount() {
			// A null list counts as empty.
			return mData == null ? 0 : mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * With exactly one item no row is built and the dialog switches back to the header layout;
		 * otherwise rows are bound through a ViewHolder kept in the view tag.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (getCount() == 1) {
				moreicon.setImageResource(resourceTools.getDrawable("lingdo_unifylogin_login_ic_close"));
				// 只剩一个账号，显示上次登录的布局
				accountLastlayout.setVisibility(View.VISIBLE);
				accountsListView.setVisibility(View.GONE);
			} else {
				ViewHolder holder = null;
				// Inflation and child lookups happen only for a brand new row; recycled rows reuse
				// the holder from their tag.
				if (convertView == null) {
					System.out.println("position == " + position);
					holder = new ViewHolder();
					// 添加哪一行的View到Adapter
					if (isLandscape())
						convertView = mLayoutInflater.inflate(resourceTools.getLayout("unifylogin_accounts_list_item_land"), parent, false);
					else
						convertView = mLayoutInflater.inflate(resourceTools.getLayout("unifylogin_accounts_list_item"), parent, false);

					// 寻找卡上的控件
					holder.icon = (ImageView) convertView.findViewById(resourceTools.getid("lingdo_unifylogin_accounts_item_icon"));
					holder.playerid = (TextView) convertView.findViewById(resourceTools.getid("lingdo_unifylogin_accounts_item_playerid"));
					holder.loginstatus = (TextView) convertView.findViewById(resourceTools.getid("lingdo_unifylogin_accounts_item_loginstatus"));
					holder.Logintips = (TextView) convertView.findViewById(resourceTools.getid("lingdo_unifylogin_accounts_item_logintips"));
					holder.deleteIcon = (ImageView) convertView.findViewById(resourceTools.getid("lingdo_unifylogin_accounts_item_delete"));
					// 设置右下角Button的图片
					Bitmap close = BitmapFactory.decodeResource(activity.getResources(), resourceTools.getDrawable("lingdo_unifylogin_login_ic_close"));
					// The delete icon is decoded and scaled to 10dp square once per new row, not
					// on each bind.
					Bitmap scaleclose = BitmapUtil.zoomImg(close, ContextUtil.dip2px(activity, 10),
							ContextUtil.dip2px(activity, 10));
					holder.deleteIcon.setImageBitmap(scaleclose);

					// 放置控件的Tag
					convertView.setTag(holder);

				} else
					holder = (ViewHolder) convertView.getTag();

				holder.icon.setBackgroundResource(resourceTools.getDrawable("selector_circle_background"));

				/*
				 * 判断是否优先显示昵称
				 */
				if (!TextUtils.isEmpty(mData.get(position).player.nickname)) {
					// Unlike the header, rows prefer the nickname, then the player id label when
					// there is no phone, then the formatted phone number.
					holder.playerid.setText(mData.get(position).player.nickname);
				} else {
					if (TextUtils.isEmpty(mData.get(position).account.phone)) {
						String string=activity.getString(resourceTools.getString("lingdo_unifylogin_player_id"));
						holder.playerid.setText(string + mData.get(position).player.player_id);
					} else {
						holder.playerid.setText(JoUtils.handlerPhoneNumber(mData.get(position).account.phone));
					}

				}

				String faceUrl = getFaceUrl(mData.get(position));
				if (TextUtils.isEmpty(faceUrl)) {
					if (null == mData.get(position).account.phone || TextUtils.isEmpty(mData.get(position).account.phone)) {
						holder.icon.setImageResource(resourceTools.getDrawable("lingdo_unifylogin_login_ic_guest"));
					} else {
						holder.icon.setImageResource(resourceTools.getDrawable("linddo_unifylogin_switch_accounts_ic_phone"));
					}
					// Tagging with player_id means an earlier download for this recycled row no
					// longer matches its tag, so setNetworkBitmap will not put that stale avatar
					// here.
					holder.icon.setTag(mData.get(position).player.player_id);
				} else {
					faceUrl = getFaceUrl(mData.get(position));
					// The tag records which URL this row now wants; setNetworkBitmap compares it
					// with the downloaded URL before showing the image.
					holder.icon.setTag(faceUrl);
					setNetworkBitmap(holder.icon, faceUrl);
				}

				holder.loginstatus.setText(getTime(mData.get(position).account.last_login_time));

				if (position != 0) {
					holder.Logintips.setVisibility(View.GONE);
				} else
					holder.Logintips.setVisibility(View.VISIBLE);

				// A new listener is set on each bind, capturing this row's position.
				holder.deleteIcon.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						AlertDialog.Builder alert = new AlertDialog.Builder(activity);
						final Dialog d = alert.create();

						alert.setMessage(activity.getString(resourceTools.getString("lingdo_uinfylogin_accounts_alert_content")));
						alert.setTitle(resourceTools.getString("lingdo_uinfylogin_accounts_alert_title"));
						alert.setNegativeButton(resourceTools.getString("lingdo_uinfylogin_accounts_alert_confirm"),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0, int arg1) {
										// 登录页面的删除账号
										Toast.makeText(activity, "删除" + mData.get(position).player.player_id + "成功", Toast.LENGTH_SHORT).show();
										// Because mData is the dialog's own list, this also
										// removes the entry from UnifyLoginResultList.
										mData.remove(position);
										// Keeps select on the same account: with select 3,
										// deleting row 1 gives 2, deleting row 3 resets it to 0,
										// and deleting row 5 leaves 3.
										if (select == position)
											select = 0;
										else if (select > position)
											select--;
										initselecttAccount();
										// The header is redrawn from the adjusted select before
										// the rows are rebuilt.
										accountAdater.this.notifyDataSetChanged();
										// 判断是否登出
										if (position == 0)
											logoutCallback();
										// 判断剩下几个
										if (mData.size() == 1) {
											// Once one account remains, the dialog returns to the
											// header view and the more icon becomes the close icon
											// that handles the last delete.
											moreicon.setImageResource(resourceTools.getDrawable("lingdo_unifylogin_login_ic_close"));
											// 回到了主页面，筛选后剩下一个
											accountLastlayout.setVisibility(View.VISIBLE);
											accountsListView.setVisibility(View.GONE);
										} else
											d.dismiss();
									}
								});
						alert.setPositiveButton(resourceTools.getString("lingdo_uinfylogin_accounts_alert_cancel"), new OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								d.dismiss();
							}
						});
						alert.show();
					}
				});

			}
			return convertView;
		}

		/**
		 * 该方法用来加载指定图片到ImageView中
		 * 
		 * @param imageUrl
		 */
		public void setNetworkBitmap(final ImageView icon, final String imageUrl) {
			// Fetches on a new thread and sets the image on the UI thread; an empty URL does
			// nothing and leaves the row's current icon.
			Log.i("IconLoader", "icon.id ==> " + icon.getId() + "imageUrl ===> " + imageUrl);
			if (!TextUtils.isEmpty(imageUrl)){
				Runnable task = new Runnable() {

					@Override
					public void run() {
						try {
							InputStream inputStream = new URL(imageUrl).openConnection().getInputStream();
							final Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
							inputStream.close();
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Only a download whose URL still equals the view's tag and
									// that decoded to a bitmap is shown, rounded; otherwise the
									// guest icon is set.
									if (((String) icon.getTag()).equals(imageUrl) && bitmap != null) {
										icon.setImageBitmap(BitmapUtil.toRoundBitmap(bitmap));
									} else {
										icon.setImageResource(resourceTools.getDrawable("lingdo_unifylogin_login_ic_guest"));
									}
								}
							});
						} catch (Exception e) {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									icon.setImageResource(resourceTools.getDrawable("lingdo_unifylogin_login_ic_guest"));
								}
							});
							e.printStackTrace();
						}
					}
				};
				new Thread(task).start();
			}
		}
		
		private String getFaceUrl(UnifyLoginResult model) {
			// Returns an empty string when there is no image, which getView treats as no avatar;
			// login_type must be non-null whenever image is set.
			if (model.player.image == null) {
				return "";
			} else if (model.player.login_type.equals(LoginType.Hqq.name())) {
				return getQQImageUrl(model.player.image);
			} else if (model.player.login_type.equals(LoginType.Hwx.name())) {
				return getWXImageUrl(model.player.image);
			} else {
				return model.player.image;
			}
		}

		private String getQQImageUrl(String faceUrl) {
			// For example a/b/100 becomes a/b/40; every other URL, including ones already ending
			// in /40, comes back unchanged.
			if (faceUrl.endsWith("/100")) {
				faceUrl = faceUrl.substring(0, faceUrl.lastIndexOf("/100"))+"/40";
			}else if(faceUrl.endsWith("/40")){

			}
			return faceUrl;
		}

		private String getWXImageUrl(String faceUrl) {
			// For example a/b/132 becomes a/b/46; any other ending is returned unchanged.
			if (faceUrl.endsWith("/132")) {
				faceUrl = faceUrl.substring(0, faceUrl.lastIndexOf("/132"))+"/46";
			}else if(faceUrl.endsWith("/46")){

			}
			return faceUrl;
		}

		/**
		 * Caches a row's child views so recycled rows skip findViewById.
		 */
		class ViewHolder {
			private ImageView icon;// 头像
			private TextView playerid;// 账号
			private TextView loginstatus;// 登录状态
			private TextView Logintips;// 最近登录
			private ImageView deleteIcon;// 删除按钮
		}
	}

	/**
	 * 格式化登录时间
	 * 
	 * @param time
	 *            登录时间
	 * @return 格式化后的时间字符串
	 */
	public String getTime(long time) {
		// Formatting of last_login_time is left entirely to DateFomatTools.getStringByTime.
		return DateFomatTools.getStringByTime(time);
	}
}
