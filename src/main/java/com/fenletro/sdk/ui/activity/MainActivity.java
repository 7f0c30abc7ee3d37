/*
 * Hosts the login flow. initView gives the ii_middle container to the ViewManager singleton and
 * shows LoginView in it. The back key first lets ViewManager step back through its views, then
 * reports a cancelled login and closes. saveScreenshot separately writes the current window to
 * external storage as a PNG.
 */
package com.fenletro.sdk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenletro.sdk.ui.callback.LoginStateInfo;
import com.fenletro.sdk.ui.manager.ViewManager;
import com.fenletro.sdk.ui.service.LwService;
import com.fenletro.sdk.ui.widget.LoginView;

import java.io.File;
import java.io.FileOutputStream;

public class MainActivity extends BaseActivity{

	private RelativeLayout container;

	@Override
	public void readIntentExtras(Bundle data) {

	}

	@Override
	public int getLayoutId() {
		return getResId("layout",  "lewan_activity_main");
	}

	@Override
	public void initView(View viewRoot) {
		container = (RelativeLayout) findViewById(getResId("id", "ii_middle"));
		ViewManager.getInstance().setContainer(container);
		ViewManager.getInstance().show(LoginView.class);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// ViewManager is reached through getInstance rather than owned here, so it is cleared
		// before the container is emptied and dropped.
		ViewManager.getInstance().clear();
		container.removeAllViews();
		container = null;
	}

	@Override
	public void startFlow(Context context) {

	}

	// 为返回按钮注册事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK: // 如果返回键按下
				// 判断返回到哪一个视图
				if (ViewManager.getInstance().back()) {
					// ViewManager took the back step itself, so the activity stays open.
					return true;
				}
				// 通知调用者：用户取消了登录
				LoginStateInfo stateInfo = LwService.getInstance().getLoginStateInfo();
				// Reached only when ViewManager has nothing to go back to; the cancel callback is
				// skipped when none is registered.
				if (stateInfo != null) {
					stateInfo.onLoginCancel();
				}
				finish();
				break;
			default:
				break;
		}
		// Back presses that finished the activity fall through to false here, and so does every
		// other key.
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void saveScreenshot(String fileName) {
		// Reads the whole window through the decor view's drawing cache; nothing is written if no
		// bitmap could be built.
		View view = getWindow().getDecorView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		if (bitmap != null) {
			try {
				// 获取内置SD卡路径
				String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();

				String picDirPath = sdCardPath + File.separator + "GameIMG";
				File dir = new File(picDirPath);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				// 图片文件路径
				String filePath = picDirPath + File.separator + fileName + ".png";
				// For fileName "shot1" this is <external storage>/GameIMG/shot1.png, and any file
				// already there is overwritten.
				File file = new File(filePath);
				FileOutputStream os = new FileOutputStream(file);
				try {
					// PNG is lossless, so the quality of 100 has no effect; the finally block
					// closes the stream even if compression throws.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
					os.flush();
				} finally {
					os.close();
				}

				// scanned once written
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri uri = Uri.fromFile(file);
				intent.setData(uri);
				sendBroadcast(intent);

			} catch (Exception e) {

			}
		}
	}
}
