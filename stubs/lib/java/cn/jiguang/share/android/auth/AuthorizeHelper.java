// Stand-in for JiGuang share's cn.jiguang.share.android.auth.AuthorizeHelper, written from its
// caller cn.jiguang.share.weibo.a.a_2.
package cn.jiguang.share.android.auth;

/** Is told when the user cancels an authorization. */
public interface AuthorizeHelper {

    void onAuthCancle();
}
