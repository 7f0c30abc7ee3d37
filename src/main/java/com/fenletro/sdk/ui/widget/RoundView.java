/*
 * Floating ball overlay: one shared instance adds a draggable view to the WindowManager, picks a
 * window type from the API level and overlay permission, and on tap opens a left- or right-side
 * popup menu. Menu buttons start ContentActivity at a tab index, or open or install a separate
 * package. The ball's position survives dismissRoundView through SdkConfig round_x/round_y, which
 * showRoundView reads back. The msgCount/newsCount values in SdkConfig drive the badge and,
 * through msgVisibility, the menu's tv_msg.
 */
package com.fenletro.sdk.ui.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fenletro.sdk.constant.SdkConfig;
import com.fenletro.sdk.constant.SdkSession;
import com.fenletro.sdk.ui.activity.ContentActivity;
import com.fenletro.sdk.utils.FileUtil;
import com.fenletro.sdk.utils.OtherUtils;

import java.io.File;

public class RoundView implements OnClickListener {

	/**
	 * The context from the first getInstance(context) call is kept for inflation, dialogs and
	 * startActivity until dismissRoundView clears the instance.
	 */
	private Context context;
	public View view;// 需要增加的view
	private WindowManager mWM;// 定义WindowManager变量
	/**
	 * Rebuilt on each showRoundView; the drag handler changes x and y in place, and
	 * dismissRoundView saves them.
	 */
	private LayoutParams params;

	private boolean isMoved = true;// 是否点击了悬浮窗（控制是点击还是移动）
	/**
	 * True when the ball's centre is in the left half of the screen; it picks the popup layout and
	 * the side it opens on.
	 */
	private boolean isShowInLeft = true;
	private PopupWindow pw;
	private Button m_iv_gift, m_iv_account, m_iv_kefu, m_iv_hide, m_iv_install;
	private PopupWindow installPop;

	private boolean isShow = false;
	private boolean isNotShowRoundView = false;
	/**
	 * Cleared by dismissRoundView, so the next getInstance(context) builds a fresh instance.
	 */
	private static RoundView roundView = null;
	/**
	 * Changed only by setRoundMsg(int) and read each time the popup menu is built.
	 */
	private int msgVisibility = -1; // -1 默认，0显示，8隐藏

	private RoundView(Context context) {
		this.context = context;
		mWM = (WindowManager) this.context.getApplicationContext()
				  .getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * After the first call the context argument is ignored, and the existing instance is returned.
	 */
	public static RoundView getInstance(Context context) {
		if (roundView == null) {
			synchronized (RoundView.class) {
				if (roundView == null) {
					roundView = new RoundView(context);
				}
			}
		}
		return roundView;
	}

	/**
	 * Returns null before the first getInstance(context) and after dismissRoundView.
	 */
	public static RoundView getInstance() {
		if (roundView != null) {
			return roundView;
		} else {
			return null;
		}
	}


	// 设置悬浮小图标
	@TargetApi(Build.VERSION_CODES.M)
	public void showRoundView() {
		// When the ball is already shown, showViewByGone makes it visible and returns true, so a
		// repeat call neither re-adds the view nor rebuilds params.
		if (isNotShowRoundView || showViewByGone()) {
			return;
		}
		isShow = true;
		params = new LayoutParams();// 悬浮框参数
		params.gravity = Gravity.LEFT | Gravity.TOP;// 此处定义View的位置
		params.height = LayoutParams.WRAP_CONTENT;// 高度、宽度随内容变化
		params.width = LayoutParams.WRAP_CONTENT;
		// 设置悬浮窗属性
		params.flags = LayoutParams.FLAG_NOT_FOCUSABLE
				  | LayoutParams.FLAG_KEEP_SCREEN_ON;
		params.format = PixelFormat.TRANSPARENT;

		// 获取默认坐标
		SdkConfig config = SdkConfig.getInstance();
		Object x = config.get("round_x");
		Object y = config.get("round_y");
		// With no saved position, x stays at the LayoutParams default and y is a third of the
		// screen height, for example 640 on a 1920-pixel screen.
		if (x == null && y == null) {
			int height = OtherUtils.getWindowManager(context).getDefaultDisplay().getHeight();
			params.y = height / 3;
		} else {
			params.x = Integer.parseInt(x + "");
			params.y = Integer.parseInt(y + "");
		}
		// On O and above, the overlay type is used only when overlay permission is granted;
		// otherwise the code offers a dialog and falls back to TYPE_TOAST.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			if (!Settings.canDrawOverlays(context)) {
				// A builder is created only while the round_permission preference is false, and
				// that flag is written at the same moment, so the dialog is built at most once for
				// the app's stored data.
				if(builder == null) {
				   viewChild = LayoutInflater.from(context).inflate(
			                  FileUtil.getResIdFromFileName(
					                  context, "layout", "lewan_msg_item_detail"),
					         null);
				   ((TextView) viewChild.findViewById(FileUtil.getResIdFromFileName(
						   context, "id", "msg_item_detail"))).setText(
						      "需要允许" + getApplicationName(context) + "悬浮权限，才会有更多功能哦！"
				   );
					if(alertDialog == null && builder == null) {
						SharedPreferences sp = context.getSharedPreferences(
								"lw_game",
								Context.MODE_PRIVATE
						);
						if (!sp.getBoolean("round_permission", false)) {
							builder = new AlertDialog.Builder(context);
							SharedPreferences.Editor editor = sp.edit();
							editor.putBoolean("round_permission", true);
							editor.commit();
						}
					}
				}
			   // Once the dialog exists, later calls without permission show the same dialog again
			   // instead of building a new one.
			   if(builder != null) {
				   if(alertDialog != null) {
					  alertDialog.show();
				   } else {
					   alertDialog = builder
						   .setIcon(FileUtil.getResIdFromFileName(
							   context, "drawable", "lewan_logo"
						   ))
						   .setTitle("权限申请")
						   .setPositiveButton(
								   "去设置", new DialogInterface.OnClickListener() {

							   @Override
							   public void onClick(DialogInterface dialog, int which) {
								   params.type = (LayoutParams.TYPE_APPLICATION_OVERLAY);
								   Toast.makeText(context,
				                  "请允许" + getApplicationName(context) + "悬浮权限",
				                  Toast.LENGTH_LONG).show();
				                  // Opens the system overlay-permission screen; NEW_TASK is added
				                  // because the context may not be an Activity.
				                  Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
								   intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								   context.startActivity(intent);
							   }
						   })
						   .setNegativeButton("取消", new DialogInterface.OnClickListener() {
							   @Override
							   public void onClick(DialogInterface dialog, int which) {
								   Toast.makeText(context,
				                  "需要开启时，手动设置" + getApplicationName(context) + "悬浮权限",
				                  Toast.LENGTH_LONG).show();
							   }
						   }).create();
					   alertDialog.setView(viewChild);
					   alertDialog.setCanceledOnTouchOutside(false);
					   // An activity's dialog keeps its own window type; another context needs a window
					   // of its own.
					   if (!(context instanceof Activity)) {
						   alertDialog.getWindow().setType(
								   LayoutParams.TYPE_TOAST
						   );
					   }
					   alertDialog.show();
				   }
			   }
			  params.type = LayoutParams.TYPE_TOAST;
			} else {
				params.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
			}

		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// On N, two listed device codenames get TYPE_TOAST and every other device gets
			// TYPE_PHONE.
			if ("Xiaomi".equals(Build.MANUFACTURER) && ("pisces".equals(Build.DEVICE) || "cancro".equals(Build.DEVICE))) {
				params.type = LayoutParams.TYPE_TOAST;
			} else {
				params.type = LayoutParams.TYPE_PHONE;
			}
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			params.type = LayoutParams.TYPE_TOAST;
		} else {
			params.type = LayoutParams.TYPE_SYSTEM_ALERT;
		}

		// The view is added on the first show or after a dismiss; otherwise the existing view
		// takes the new params.
		if (view == null) {
			view = View.inflate(context,
					  FileUtil.getResIdFromFileName(context, "layout",
								 "lewan_round_view"),
					  null);// 从布局文件中加载悬浮球
			roundMsg = view.findViewById(
					FileUtil.getResIdFromFileName(context, "id", "round_msg")
			);
			mWM.addView(view, params);// 把悬浮球加入到WindowManager中去
		} else {
			mWM.updateViewLayout(view, params);
		}
		// Runs after roundMsg has been looked up, so the badge reflects the saved counts.
		setRoundMsg();

		view.setOnTouchListener(new View.OnTouchListener() {
			private int startX;
			private int startY;

			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startX = (int) event.getRawX();
					startY = (int) event.getRawY();
					isMoved = false;
					// 按下后，判断按下点离哪边比较近
					isShowInLeft = !(startX + view.getWidth() / 2 > mWM
							  .getDefaultDisplay().getWidth() / 2);
					break;
				case MotionEvent.ACTION_UP:
					// On release the side is recomputed from the ball's position rather than the
					// touch point.
					isShowInLeft = !(params.x + view.getWidth() / 2 > mWM
							  .getDefaultDisplay().getWidth() / 2);
					break;
				case MotionEvent.ACTION_MOVE:
					int nowX = (int) event.getRawX();
					int nowY = (int) event.getRawY();
					// The offsets are measured from the previous event, because startX/startY are
					// reset at the end of this case, so each MOVE adds only the latest step.
					int moveX = nowX - startX;
					int moveY = nowY - startY;
					params.x += moveX;
					params.y += moveY;
					// Clamps keep the ball on screen: x stays within 0 and screen width minus view
					// width (1080 minus 120 allows up to 960), and y stays within 10 and screen
					// height minus view height minus 10.
					if (params.x < 0) {
						params.x = 0;
					}
					if (params.y < 10) {
						params.y = 10;
					}
					if (params.x > mWM.getDefaultDisplay().getWidth()
							  - view.getWidth()) {
						params.x = mWM.getDefaultDisplay().getWidth()
								  - view.getWidth();
					}
					if (params.y > mWM.getDefaultDisplay().getHeight()
							  - view.getHeight() - 10) {
						params.y = mWM.getDefaultDisplay().getHeight()
								  - view.getHeight() - 10;
					}
					// More than 3 pixels in either direction marks a drag, and more than 5 also
					// closes an open menu.
					if (Math.abs(moveX) > 3 || Math.abs(moveY) > 3) {
						isMoved = true;
					}
					if (Math.abs(moveX) > 5 || Math.abs(moveY) > 5) {
						// 当移动悬浮窗时，消失popupwindow。
						if (pw != null)
							pw.dismiss();
					}
					isShowInLeft = !(params.x + view.getWidth() / 2 > mWM
							  .getDefaultDisplay().getWidth() / 2);
					mWM.updateViewLayout(view, params);
					startX = (int) event.getRawX();
					startY = (int) event.getRawY();
					break;
				}
				// False on DOWN and on small moves lets the view handle the touch itself, so a tap
				// becomes a click; after a drag, true consumes the UP, so the click listener does
				// not fire.
				return isMoved;
			}
		});
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// 点击后出现popupwindow
				if (pw != null && pw.isShowing()) {
					pw.dismiss();
				} else {
					// 判定显示位置
					ViewGroup layout;
					if (isShowInLeft) {
						layout = (ViewGroup) View
								  .inflate(context, FileUtil
												.getResIdFromFileName(context,
														  "layout",
														  "lewan_pop_left"),
										 null);
					} else {
						layout = (ViewGroup) View
								  .inflate(context, FileUtil
												.getResIdFromFileName(context,
														  "layout",
														  "lewan_pop_right"),
										 null);
					}

					initView(layout);

					View msgView = layout.findViewById(FileUtil
							  .getResIdFromFileName(context, "id", "tv_msg"));
					// Both the -1 default and GONE hide the notice; only VISIBLE shows it.
					if (msgVisibility == View.GONE){
						msgView.setVisibility(View.GONE);
					} else if(msgVisibility == View.VISIBLE){
						msgView.setVisibility(View.VISIBLE);
					} else{
						msgView.setVisibility(View.GONE);
					}

					View content = layout.findViewById(FileUtil
																.getResIdFromFileName(
																		context,
																		"id",
																		"content"));
					// Measuring with UNSPECIFIED specs gives measured sizes before the popup is
					// shown, and these feed the offsets below.
					int w = View.MeasureSpec.makeMeasureSpec(0,
																View.MeasureSpec.UNSPECIFIED);
					int h = View.MeasureSpec.makeMeasureSpec(0,
																View.MeasureSpec.UNSPECIFIED);
					content.measure(w, h);
					m_iv_kefu.measure(w, h);
					pw = new PopupWindow(layout, LayoutParams.WRAP_CONTENT,
											   LayoutParams.WRAP_CONTENT, false);
					pw.setBackgroundDrawable(new ColorDrawable(
							  Color.TRANSPARENT));
					pw.setOutsideTouchable(false);
					// Centres the menu on the ball: a ball height of 100 and a button height of 60
					// give (100 - 60 + 15) / 2 = 27, and 27 - 100 = -73 below the anchor puts the
					// popup 27 pixels below the ball's top.
					int yoff = (RoundView.this.view.getHeight() - m_iv_kefu.getMeasuredHeight() + 15) / 2;
					if (isShowInLeft) {
						// On the left side the menu opens to the right of the ball; on the right
						// side it is shifted left by its own measured width.
						pw.showAsDropDown(view, view.getWidth(), yoff - view.getHeight());
					} else {
						pw.showAsDropDown(view, -content.getMeasuredWidth(),
												 yoff - view.getHeight());
					}
				}
			}
		});
	}

	// 初始化权限悬浮框
	private AlertDialog.Builder builder;
	private AlertDialog alertDialog;
	private View viewChild;

	// 消除消息
	public void roundMsgClear() {
		// Removes both counts and hides the badge, so a later setRoundMsg() also finds nothing to
		// show.
		SdkConfig config = SdkConfig.getInstance();
		config.put("msgCount", null);
		config.put("newsCount", null);
		setRoundMsg(View.GONE);
	}

	// 获取消息，更新消息小提示信息，符合显示条件自动显示
	public void setRoundMsg(){
		SdkConfig config = SdkConfig.getInstance();
		Object msgValue =	config.get("msgCount");
		Object newsValue = config.get("newsCount");
		int msgCount, newsCount;
		// Counts are parsed through their string form, a missing count is 0, and the badge shows
		// if either count is positive.
		msgCount = msgValue!=null?Integer.parseInt(msgValue+""):0;
		newsCount = newsValue!=null?Integer.parseInt(newsValue+""):0;
		if (msgCount<=0&&newsCount<=0){
			setRoundMsg(View.GONE);
		} else{
			setRoundMsg(View.VISIBLE);
		}
	}

	// 特殊作用，所有悬浮窗消失，清空数据，需要时，重新调用
	public void dismissRoundView() {
		// Removes the view, saves its position for the next show and drops the shared instance, so
		// later calls build a new one.
		isShow = false;
		if (view != null) {
			mWM.removeView(view);
			view = null;
		}
		SdkConfig config = SdkConfig.getInstance();
		config.put("round_x", params.x);
		config.put("round_y", params.y);
		roundView = null;
	}
	private View roundMsg;

	// 设置消息提示
	public void setRoundMsg(int show) {
		// Before the ball is inflated, roundMsg is null, and the call changes neither the badge
		// nor msgVisibility.
		if (roundMsg != null) {
			msgVisibility = show;
			roundMsg.setVisibility(show);
		}
	}

	// 需要时，外部调用
	public boolean getIsShow() {
		return isShow;
	}

	// 需要时，外部调用
	public boolean showViewByGone() {
		// Also serves as showRoundView's guard: it returns isShow and makes an already shown ball
		// visible again.
		if (isShow) {
			view.setVisibility(View.VISIBLE);
		}
		return isShow;
	}

	// 需要时，外部调用
	public void hideViewByVisible() {
		if (getIsShow()) {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Each popup is inflated fresh, so the button fields are looked up again and overwritten; a
	 * button missing from the layout gets no listener.
	 */
	private void initView(ViewGroup layout) {
		m_iv_gift = (Button) layout.findViewById(FileUtil.getResIdFromFileName(
				context, "id", "iv_gift"));
		m_iv_account = (Button) layout.findViewById(FileUtil
				.getResIdFromFileName(context, "id", "iv_account"));
		m_iv_kefu = (Button) layout.findViewById(FileUtil.getResIdFromFileName(
				context, "id", "iv_kefu"));
		m_iv_install = (Button) layout.findViewById(FileUtil
				.getResIdFromFileName(context, "id", "iv_install"));
		m_iv_hide = (Button) layout.findViewById(FileUtil.getResIdFromFileName(
				context, "id", "iv_hide"));
		if (m_iv_gift != null) {
			m_iv_gift.setOnClickListener(this);
		}
		if (m_iv_account != null) {
			m_iv_account.setOnClickListener(this);
		}
		if (m_iv_kefu != null) {
			m_iv_kefu.setOnClickListener(this);
		}
		if (m_iv_hide != null) {
			m_iv_hide.setOnClickListener(this);
		}
		if (m_iv_install != null) {
			m_iv_install.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Gift, account and kefu pass indexes 0, 1 and 2; any other button, including hide, starts
		// ContentActivity with no index extra.
		Intent intent = new Intent(context, ContentActivity.class);
		if (v == m_iv_gift) {
			intent.putExtra("index", 0);
		} else if (v == m_iv_account) {
			intent.putExtra("index", 1);
		} else if (v == m_iv_kefu) {
			intent.putExtra("index", 2);
		} else if (v == m_iv_install) {
			// The install button never starts ContentActivity: it opens the package if it is
			// installed, after hiding the ball, and otherwise shows the install popup.
			pw.dismiss();
			if (FileUtil.checkPackage(context, SdkSession.getInstance().getPackageName())) {
				RoundView.getInstance(context).hideViewByVisible();
				OtherUtils.openApp(context, SdkSession.getInstance().getPackageName());
			} else
				showInstallPop();
			return;
		}
		// NEW_TASK is needed because the stored context may be an application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		pw.dismiss();
	}

	public void showInstallPop() {
		// Built once and reused for later calls.
		if (installPop == null) {
			initInstallPopWindow();
		}
		// Anchored to a view in a shown window (the ball, else the activity), whose token the popup needs.
		installPop.showAtLocation(view != null ? view : ((Activity) context).getWindow().getDecorView(),
				Gravity.TOP | Gravity.LEFT, 0, 0);
	}

	/**
	 * The popup fills the screen and is focusable; dismissing it makes the ball visible again, OK
	 * hands the file to the installer and cancel only dismisses it.
	 */
	private View initInstallPopWindow() {
		ViewGroup layout = (ViewGroup) View.inflate(context,
				  FileUtil.getResIdFromFileName(context, "layout", "lewan_install_app"), null);
		installPop = new PopupWindow(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		installPop.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		installPop.setOutsideTouchable(false);
		installPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if(RoundView.this.view != null)
					RoundView.this.view.setVisibility(View.VISIBLE);
			}
		});
		layout.findViewById(FileUtil.getResIdFromFileName(context, "id", "icon_install_button_ok")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The file path is built under the app data directory's lib folder.
				File apkFile = new File(context.getFilesDir().getParent() + "/lib/liblewan.so");
				install(apkFile);
				installPop.dismiss();
			}
		});
		layout.findViewById(FileUtil.getResIdFromFileName(context, "id", "icon_install_button_cancel")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				installPop.dismiss();
			}
		});
		return layout;
	}

	private void install(File file) {
		// Does nothing when the path is missing or is not a regular file.
		if (!file.exists() || !file.isFile()) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// A file URI with the package-archive MIME type routes the intent to the system package
		// installer.
		Uri uri = Uri.fromFile(file);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Reads the app's label through PackageManager and places it in the permission dialog and
	 * toasts.
	 */
	public static String getApplicationName(Context context) {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = context.getApplicationContext()
					  .getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(
					context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			applicationInfo = null;
		}
		String applicationName = (String) packageManager
				  .getApplicationLabel(applicationInfo);
		return applicationName;
	}
}
