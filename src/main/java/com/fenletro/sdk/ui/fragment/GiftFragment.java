/*
 * Lists gifts in pages of 15 and lets a logged-in user claim a code for one gift type. loadGifts
 * replaces the list with the first page, and onDownRefresh appends later pages through
 * loadGiftPage. Tapping a row's claim button fetches that gift's types into the spinner inside a
 * reused confirm dialog. That dialog's positive button calls receiveGift with the type chosen in
 * onItemSelected. A successful claim shows the code in a dialog that can copy it to the clipboard.
 * giftList and giftTypes are kept as the same list objects handed to their adapters, and are
 * cleared and refilled in place.
 */
package com.fenletro.sdk.ui.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import com.fenletro.sdk.api.GiftApi;
import com.fenletro.sdk.api.impl.GiftApiImpl;
import com.fenletro.sdk.bean.request.RequestGiftReceive;
import com.fenletro.sdk.bean.request.RequestLoadGift;
import com.fenletro.sdk.bean.request.RequestLoadGiftType;
import com.fenletro.sdk.bean.response.BaseResponseParent;
import com.fenletro.sdk.bean.response.ResponseGift;
import com.fenletro.sdk.bean.response.ResponseGiftReceive;
import com.fenletro.sdk.bean.response.ResponseGiftType;
import com.fenletro.sdk.constant.SdkSession;
import com.fenletro.sdk.ui.adapter.GiftAdapter;
import com.fenletro.sdk.ui.adapter.GiftTypeAdapter;
import com.fenletro.sdk.ui.callback.CommonCallBack;
import com.fenletro.sdk.ui.widget.XListView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class GiftFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, XListView.IXListViewListener {

    // 控件
    private XListView giftListView;
    /**
     * Created on the first claim tap and reused afterwards, with only its title changed for each
     * gift.
     */
    private AlertDialog confirmDialog;

    // 变量
    private AlertDialog.Builder dialogBuilder;
    /**
     * Inflated once and set into confirmDialog on every claim; it holds the type spinner.
     */
    private View giftDetailView;

    // 数据
    private String selectedGiftTypeId;
    private List<ResponseGift.DataBean> giftList;
    private List<ResponseGiftType.DataBean> giftTypes;
    /**
     * The last page requested: loadGifts resets it to 1 and onDownRefresh raises it by one for
     * each page it adds.
     */
    private int page = 1;

    // 接口
    private GiftApi giftService;
    /**
     * Replaced by every loadGifts and loadGiftPage call; loadGiftTypes then fills in the game id
     * on whichever instance is current.
     */
    private RequestLoadGiftType giftTypeRequest;

    // 适配器
    private Spinner typeSpinner;
    private GiftTypeAdapter typeAdapter;
    private GiftAdapter giftAdapter;

    // 其他
    private ClipboardManager clipboardManager;

    public GiftFragment(Context context) {
        super(context);
    }

    /** For the framework, which recreates a fragment from its class. */
    public GiftFragment() {
    }

    @Override
    protected int getLayoutId() {
        return getResId("layout", "lewan_gift");
    }

    @Override
    protected void initViews(View parent) {
        giftListView = (XListView) parent.findViewById(getResId("id", "x_list_view"));

        //获取gift_details的layout
        giftDetailView = LayoutInflater.from(context).inflate(
                getResId("layout", "lewan_gift_details"), container, false);
        dialogBuilder = new AlertDialog.Builder(context);
        typeSpinner = (Spinner) giftDetailView.findViewById(getResId("id", "lewan_gift_type_spinner"));
    }

    @Override
    protected void initData() {
        // Runs before GiftTypeAdapter is built, so the spinner's list already holds the
        // placeholder entry at index 0.
        resetGiftTypes();
        giftService = new GiftApiImpl();
        giftList = new ArrayList<>();
        giftAdapter = new GiftAdapter(context, giftList, this);
        typeAdapter = new GiftTypeAdapter(context, giftTypes);
        giftListView.setAdapter(giftAdapter);
        giftListView.setXListViewListener(this);
        typeSpinner.setAdapter(typeAdapter);


        // Needs giftService and giftAdapter from the lines above, so it must stay last.
        loadGifts();
    }

    @Override
    protected void bindListeners() {
        typeSpinner.setOnItemSelectedListener(this);
    }

    @Override
    protected void initContext(Context context) {
        // Taken from the activity, which must already be set when initContext runs.
        clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    ///////////////////////////////////////////////////////////////////////////
    // data
    ///////////////////////////////////////////////////////////////////////////

    private void resetGiftTypes() {
        if (giftTypes == null) {
            giftTypes = new ArrayList<>();
        }
        giftTypes.clear();
        // The placeholder id "-1" is never sent: onItemSelected maps position 0 to a null type id.
        giftTypes.add(new ResponseGiftType.DataBean("-1", "请选择礼包类型"));
    }

    private void loadGifts() { // 加载礼包
        RequestLoadGift requestLoadGift = new RequestLoadGift();
        giftTypeRequest = new RequestLoadGiftType();
        // Reset so that onDownRefresh measures later pages from the first one again.
        page = 1;
        requestLoadGift.setSize("15");
        requestLoadGift.setStart("" + page);

        CommonCallBack serverCallBack = new CommonCallBack() {
            @Override
            protected void onSuccess(BaseResponseParent response) {
                showGifts((ResponseGift) response);
            }

            protected void showGifts(ResponseGift gift) {
                // Refills the list in place so the instance GiftAdapter was built with stays
                // current.
                if (giftList != null) {
                    giftList.clear();
                } else {
                    giftList = new ArrayList<>();
                }
                giftList.addAll(gift.getData());

                // 刷新列表
                giftAdapter.notifyDataSetChanged();
                // Ends the pull-to-refresh state after a successful load.
                giftListView.stopRefresh();
            }

            @Override
            protected void onFail(String errorMsg) {
                showToast(errorMsg);
                giftListView.stopRefresh();
            }

            @Override
            public void onCompleted() {
                hideLoading();
            }
        };
        showLoading();
        giftService.loadGift(requestLoadGift, serverCallBack);
    }

    private void receiveGift() {
        // The trim check also rejects a type id made only of spaces.
        if (TextUtils.isEmpty(selectedGiftTypeId) || selectedGiftTypeId.trim().equals("")) {
            showToast("请选择礼包类型");
        } else {
            CommonCallBack serverCallBack = new CommonCallBack() {
                @Override
                protected void onSuccess(BaseResponseParent response) {
                    showReceive((ResponseGiftReceive) response);
                }

                protected void showReceive(ResponseGiftReceive receiveResult) {
                    // The claim dialog closes only once a code arrives; on failure it stays open
                    // with the toast.
                    confirmDialog.dismiss();
                    final String code = receiveResult.getData();
                    AlertDialog.Builder giftCodeDialog = new AlertDialog.Builder(context).setIcon(getResId("drawable", "lewan_logo"))
                            .setTitle("领取成功礼包码:" + code);
                    giftCodeDialog.setPositiveButton("复制", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The clip carries only the code, with a null label.
                            ClipData clip = ClipData.newPlainText(null, code);
                            clipboardManager.setPrimaryClip(clip);
                            final AlertDialog copiedDialog = new AlertDialog.Builder(context).create();
                            copiedDialog.setTitle("复制成功");
                            copiedDialog.setIcon(getResId("drawable", "lewan_logo"));

                            // This second dialog only confirms that the copy happened; its button
                            // closes it.
                            copiedDialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    copiedDialog.dismiss();
                                    copiedDialog.cancel();
                                }
                            });
                            copiedDialog.show();
                        }
                    }).create().show();
                }

                @Override
                protected void onFail(String errorMsg) {
                    showToast(errorMsg);
                }

                @Override
                public void onCompleted() {
                    hideLoading();
                }
            };
            showLoading();
            // The request carries only the chosen type id.
            giftService.receiveGift(new RequestGiftReceive(selectedGiftTypeId), serverCallBack);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // dialog
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onClick(View v) {

        // Without a passport (not logged in) the gift flow is skipped and the icon dialog is shown instead.
        if (TextUtils.isEmpty(SdkSession.getInstance().getPassport())) {
            showIconDialog();
        } else if (v.getId() == getResId("id", "lewan_gift_getbtn")) {
            // 获取礼包在列表中的位置
            String tagText = ("" + v.getTag()).trim();
            // The row index comes from the button's tag; an empty tag falls back to row 0, e.g.
            // tag 3 gives giftList.get(3).
            int giftIndex = Integer.parseInt("" + ((tagText.equals("")) ? 0 : v.getTag()));
            // 礼包信息
            final ResponseGift.DataBean giftData = giftList.get(giftIndex);
            // 加载礼包分类信息
            loadGiftTypes("" + giftData.getId());

            if (confirmDialog == null) {
                if (dialogBuilder == null) {
                    dialogBuilder = new AlertDialog.Builder(context);
                }
                // 创建领取礼包对话框
                confirmDialog = dialogBuilder.setIcon(getResId("drawable", "lewan_logo"))
                        .setPositiveButton("领取", null)
                        .setNegativeButton("取消", null)
                        .create();
            }

            // 设置对话框的UI
            confirmDialog.setTitle(giftData.getName() + "免费礼品卡");
            // The same giftDetailView instance is set again each time, because the dialog is
            // reused.
            confirmDialog.setView(giftDetailView);
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.show();

            // 获取对话框的点确定的按钮
            Button btnPositive = confirmDialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (btnPositive != null) {
                btnPositive.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        receiveGift();
                    }
                });
            }
        }
    }

    private void loadGiftTypes(String gameId) {
        giftTypeRequest.setGameId(gameId);
        CommonCallBack serverCallBack = new CommonCallBack() {
            @Override
            protected void onSuccess(BaseResponseParent response) {
                showGiftTypes((ResponseGiftType) response);
            }

            protected void showGiftTypes(ResponseGiftType types) {
                resetGiftTypes();
                // The reset above means the spinner lists the placeholder followed by only this
                // gift's types.
                giftTypes.addAll(types.getData());
                typeAdapter.notifyDataSetChanged();
            }

            @Override
            protected void onFail(String errorMsg) {
                showToast(errorMsg);
            }

            @Override
            public void onCompleted() {
                hideLoading();
            }
        };
        showLoading();
        giftService.loadGiftType(giftTypeRequest, serverCallBack);
    }

    ///////////////////////////////////////////////////////////////////////////
    // xlistview
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onRefresh() {
        loadGifts();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onDownRefresh(int position) {
        // Example: on page 1, a position of 15 or more loads page 2 with start "2". Its showGifts
        // adds that page's items to those already shown.
        if (position >= page * 15) {
            // page is raised before the request is made.
            page++;
            loadGiftPage(page);
        }
    }

    private void loadGiftPage(int page) {
        RequestLoadGift requestLoadGift = new RequestLoadGift();
        // Replaced here as in loadGifts, so any game id set by loadGiftTypes is dropped.
        giftTypeRequest = new RequestLoadGiftType();
        requestLoadGift.setSize("15");
        requestLoadGift.setStart("" + page);

        CommonCallBack serverCallBack = new CommonCallBack() {
            @Override
            protected void onSuccess(BaseResponseParent response) {
                showGifts((ResponseGift) response);
            }

            protected void showGifts(ResponseGift gift) {
                if (giftList == null) {
                    giftList = new ArrayList<>();
                }
                // Appends instead of clearing, unlike loadGifts, so earlier pages stay in the
                // list.
                giftList.addAll(gift.getData());

                // 刷新列表
                giftAdapter.notifyDataSetChanged();
                // hideLoading is also called in onCompleted, after success and after failure.
                hideLoading();
            }

            @Override
            protected void onFail(String errorMsg) {
                showToast(errorMsg);
                hideLoading();
            }

            @Override
            public void onCompleted() {
                hideLoading();
            }
        };
        showLoading();
        giftService.loadGift(requestLoadGift, serverCallBack);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Spinner Item Selected
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the placeholder from resetGiftTypes, so it clears the choice and
        // receiveGift then asks the user to pick a type.
        ResponseGiftType.DataBean selectedType = giftTypes.get(position);
        if (position != 0) {
            selectedGiftTypeId = "" + selectedType.getId();
        } else {
            selectedGiftTypeId = null;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
