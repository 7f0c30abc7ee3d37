/*
 * Builds the header bar for a plugin screen and reports cancellation to an attached
 * AuthorizeHelper. Callers pass in the helper with a(AuthorizeHelper) and the title with
 * a(String), then a() creates a white bar with a cancel label on the left and the title in the
 * middle. Tapping the label and pressing back both go through b(), which calls the helper's
 * onAuthCancle; the label's listener also finishes the activity.
 */
package cn.jiguang.share.weibo.a;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.share.android.auth.AuthorizeHelper;
import cn.jiguang.share.android.ui.PluginActivity;
import cn.jiguang.share.android.utils.AndroidUtils;

public class a_2 extends PluginActivity {

    /**
     * Receives the cancel callback from b(); while null, cancelling reports nothing.
     */
    protected AuthorizeHelper d;
    /**
     * Title text; a() copies it into label b only when the bar is built, so set it before a()
     * runs.
     */
    protected String c;

    protected TextView b;
    /**
     * Cancel label created by a(); its click listener is an instance of b.
     */
    protected TextView a;
    /**
     * Checked in b(); while true, cancellation is not reported.
     */
    private boolean e;

    /**
     * Four strings filled once by the static block; a() parses A[0], A[1] and A[3] as colors and
     * shows A[2] as the cancel label's text.
     */
    private static final String[] A;

    // Decodes the obfuscated string table.
    static {
        // Each pass turns every char of the current encoded string into key XOR char, picks the
        // key from the char's position modulo 5, interns the result and stores it at index slot.
        String[] table = new String[4];
        String encoded = "";
        int step = -1;
        String[] result = table;
        int slot = 0;
        // step moves -1, 0, 1, 2, so the passes fill slots 0, 1, 2 and 3 in that order; the pass
        // at step 2 publishes the array as A.
        decode: while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos;
            int ready;
            if (length <= 1) {
                pos = 0;
                ready = 0;
            } else {
                pos = 0;
                ready = 1;
            }
            while (true) {
                if (ready == 0) {
                    int index = pos;
                    char[] buffer = chars;
                    while (true) {
                        char ch = buffer[pos];
                        int key;
                        // Keys repeat every five characters: position 7 gives 7 % 5 = 2, the same
                        // key as position 2.
                        switch (index % 5) {
                            case 0:
                                key = 37;
                                break;
                            case 1:
                                key = 71;
                                break;
                            case 2:
                                key = 33;
                                break;
                            case 3:
                                key = 20;
                                break;
                            default:
                                key = 55;
                                break;
                        }
                        buffer[pos] = (char) (key ^ ch);
                        pos = index + 1;
                        if (length != 0) {
                            break;
                        }
                        buffer = chars;
                        index = pos;
                        pos = length;
                    }
                    ready = 1;
                    continue;
                }
                // Once pos reaches the length, every char has been transformed and the string is
                // complete.
                if (length <= pos) {
                    String value = new String(chars).intern();
                    switch (step) {
                        case 0:
                            table[slot] = value;
                            encoded = "";
                            slot = 2;
                            table = result;
                            step = 1;
                            continue decode;
                        case 1:
                            table[slot] = value;
                            slot = 3;
                            table = result;
                            encoded = "";
                            step = 2;
                            continue decode;
                        case 2:
                            table[slot] = value;
                            A = result;
                            break decode;
                        default:
                            table[slot] = value;
                            encoded = "";
                            slot = 1;
                            table = result;
                            step = 0;
                            continue decode;
                    }
                }
                ready = 0;
            }
        }
    }

    /**
     * Builds a 45dp-high, full-width bar. The cancel label gets 10dp side margins, 17sp text and a
     * state list of two parsed colors. The title is 18sp, single line, ellipsized at the end, at
     * most 160dp wide and centered in the bar. Both labels are kept in fields a and b.
     */
    protected View a() {
        RelativeLayout contentView = new RelativeLayout(getContext());
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtils.dp2px(getContext(), 45)));
        contentView.setBackgroundColor(Color.WHITE);
        a = new TextView(getContext());
        a.setClickable(true);
        a.setTextSize(TypedValue.COMPLEX_UNIT_SP,  17);
        ColorStateList mCancelTextColors = AndroidUtils.createColorStateList(Color.parseColor(A[3]),Color.parseColor(A[0]));
        a.setTextColor(mCancelTextColors);
        a.setText(A[2]);
        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cancelParams.addRule(RelativeLayout.ALIGN_LEFT);
        cancelParams.addRule(RelativeLayout.CENTER_VERTICAL);
        cancelParams.leftMargin = AndroidUtils.dp2px(getContext(), 10);
        cancelParams.rightMargin = AndroidUtils.dp2px(getContext(), 10);
        a.setLayoutParams(cancelParams);
        contentView.addView(a);
        b = new TextView(getContext());

        b.setTextSize(TypedValue.COMPLEX_UNIT_SP,  18);
        b.setTextColor(Color.parseColor(A[1]));
        b.setEllipsize(TextUtils.TruncateAt.END);
        b.setSingleLine(true);
        b.setGravity(Gravity.CENTER);
        b.setMaxWidth(AndroidUtils.dp2px(getContext(), 160));
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        b.setLayoutParams(titleParams);
        contentView.addView(b);
        b.setText(c);
        // The listener is attached last; a tap reports cancellation and then finishes the
        // activity.
        a.setOnClickListener(new b(this));
        return contentView;
    }

    public void a(AuthorizeHelper helper) {
        this.d = helper;
    }

    public void a(String title) {
        this.c = title;
    }

    // Notifies the helper that authorization was cancelled.
    void b() {
        // The back key and the cancel label both call this; the guard makes it do nothing when no
        // helper is attached or e is true.
        if(!e && d != null) {
            d.onAuthCancle();
        }
    }

    @Override
    public void onBackPress() {
        // The base back handling runs before the cancel report.
        super.onBackPress();
        this.b();
    }
}
