/*
 * Switches full-screen SDK views inside one RelativeLayout container. It keeps one instance per
 * view class, cached under its simple class name, and a history list whose head is the newest
 * view. show stops the current view and attaches and starts the new one; back removes the head
 * view and restarts the one below it. Observers are notified on each switch. setContainer must be
 * called first, because getContext reads the container.
 */
package com.fenletro.sdk.ui.manager;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.fenletro.sdk.ui.widget.LoginView;
import com.fenletro.sdk.ui.widget.base.BaseView;
import com.fenletro.sdk.utils.FileUtil;
import com.fenletro.sdk.utils.MemoryManager;
import com.fenletro.sdk.utils.SoftMap;
import com.fenletro.sdk.utils.ToastUtil;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Observable;

public class ViewManager extends Observable {

    private static ViewManager instance = new ViewManager();

    /**
     * A HashMap when MemoryManager reports enough memory at class load, otherwise a SoftMap; back
     * handles a cached view that is no longer found.
     */
    private static Map<String, BaseView> viewCache;

    static {
        if (MemoryManager.hasAcailMemory()) {
            viewCache = new HashMap<String, BaseView>();
        } else {
            viewCache = new SoftMap<String, BaseView>();
        }
    }

    // 当前用户正在操作的界面，也就是最后显示的那个界面
    private BaseView currentView;

    private LinkedList<String> viewHistory;

    private RelativeLayout container;

    private ViewManager() {
        this.viewHistory = new LinkedList<String>();
        this.currentView = null;
    }

    public BaseView getCurrentView() {return this.currentView;}

    public static ViewManager getInstance() {return instance;}

    public void setContainer(RelativeLayout container) {this.container = container;}

    public void show(Class<? extends BaseView> className) {this.show(className, null);}

    /**
     * Showing the class that is already current does nothing. Otherwise the view comes from the
     * cache, or is built through its public constructor taking one Context; a RuntimeException is
     * thrown if neither gives a view.
     */
    public void show(Class<? extends BaseView> className,Bundle bundle){
        if(this.currentView != null
                && this.currentView.getClass() == className){
            return;
        }
        BaseView baseView = null;
        String classSimpleName = className.getSimpleName();
        if (viewCache.containsKey(classSimpleName)){
            baseView = viewCache.get(classSimpleName);
        } else {
            Constructor<?> con = null;
            try {
                con = className.getConstructor(Context.class);
                baseView = (BaseView) con.newInstance(getContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (baseView == null) {
            throw new RuntimeException("界面加载失败");
        }
        baseView.setBundle(bundle);
        if(this.currentView != null){
            this.currentView.onStop();// 停止前一个界面用户操作
        }
        View child = baseView.getChild();
        if (child.getParent() != null) {
            ((ViewGroup) child.getParent()).removeView(child);// 缓存的界面再次显示时先从原容器中移出
        }
        container.addView(child);
        baseView.onStart();// 启动新的界面处理用户操作

        // 启动动画
        Animation anim = AnimationUtils.loadAnimation(getContext(), FileUtil.getResIdFromFileName(getContext(),"anim", "ia_view_change"));
        child.startAnimation(anim);

        // 缓存界面
        viewCache.put(classSimpleName, baseView);

        this.currentView = baseView;

        // 记录打开过的界面
        if(!viewHistory.contains(classSimpleName)){
            viewHistory.addFirst(classSimpleName);
        }
        // 每次切换都通知观察者
        notifyChange();
    }




    public Context getContext() {
        return container.getContext();
    }

    /**
     * With fewer than two history entries the current view must be a LoginView: if its autoState
     * is above zero the auto-login is dismissed and true returned, otherwise false. Example: with
     * history [B, A], B is stopped and removed and A is started.
     */
    public boolean back() {
        if (viewHistory.size() < 2) {
            if(((LoginView)getCurrentView()).autoState>0){
                ((LoginView)getCurrentView()).dismissAutoLogin();
                return true;
            }

            return false;
        }
        notifyChange();
        // 需要替换当前界面, 可能需要当前界面释放, 不然后台界面还得运行
        String historyCurrent = viewHistory.getFirst();
        BaseView historyCurrentView = viewCache.get(historyCurrent);
        Animation anim = AnimationUtils.loadAnimation(getContext(),FileUtil.getResIdFromFileName(getContext(),"anim","ia_view_goback"));
        historyCurrentView.getChild().startAnimation(anim);
        historyCurrentView.onStop();// 停止界面循环操作
        // 界面移除之后就不会显示了
        container.removeView(historyCurrentView.getChild());// 移除容器中的界面布局显示

        // 将本次的界面从历史和缓存中移除
        viewCache.remove(viewHistory.removeFirst());
        // 取出上一个界面
        currentView = viewCache.get(viewHistory.getFirst());
        if(currentView == null){
            // 可能在低内存运行, 缓存的界面已被回收, 回到登录界面
            show(LoginView.class);
            ToastUtil.show(getContext().getApplicationContext(),"应用在低内存下运行");
            return true;
        }
        //恢复刚才那个页面的循环控制与显示,现在它是当前界面
        currentView.onStart();
        return true;
    }

    /**
     * Observable notifies only after setChanged and clears the flag afterwards, so each call gives
     * exactly one notification.
     */
    private void notifyChange() {
        super.setChanged();
        super.notifyObservers();
    }

    /**
     * This also drops the container, so setContainer must be called again before the next show or
     * back.
     */
    public void clear(){
        viewHistory.clear();
        currentView = null;
        container = null;
        viewCache.clear();
    }

}
