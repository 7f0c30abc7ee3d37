/*
 * Records which news items each user has, as one JSON array of NewInfos kept in PrefsStore under
 * the key NewsDAO. Each save reads the array, checks it for the same news id and user id, appends
 * the item and writes the whole array back. filterByUser reads the same array to pick out ids
 * already stored for a user. getInstance sets the static store, so it has to be called before
 * either method.
 */
package com.fenletro.sdk.model.dao;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenletro.sdk.bean.db.NewInfos;
import com.fenletro.sdk.ui.manager.PrefsStore;
import com.fenletro.sdk.utils.SetList;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class NewInfoDao {

    private static NewInfoDao instance;
    /**
     * Shared by all calls and set once, from the context passed to the first getInstance.
     */
    private static PrefsStore store;

    private NewInfoDao() {
    }

    public static NewInfoDao getInstance(Context context) {
        if (instance == null) {
            synchronized (NewInfoDao.class) {
                if (instance == null) {
                    store = PrefsStore.getInstance(context);
                    instance = new NewInfoDao();
                }
            }

        }
        return instance;
    }

    public int save(NewInfos newinfo) {
        String json = store.getString("NewsDAO", null);
        List<NewInfos> list = null;
        Gson gson = new Gson();
        // A missing or blank stored value starts a new one-element array instead of being parsed.
        if (json != null && !json.trim().equals("")) {
            Type type = new TypeToken<List<NewInfos>>() {
            }.getType();
            list = gson.fromJson(json, type);
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getNewId() == newinfo.getNewId() && list.get(i).getUserId().equals(newinfo.getUserId())) {
                    return 0;
                }
            }

            list.add(newinfo);
            json = gson.toJson(list);
        } else {
            List<NewInfos> listNews = new ArrayList<NewInfos>();
            listNews.add(newinfo);
            json = gson.toJson(listNews);
        }
        // Returns 0 when the item was already stored, else whatever putString returns.
        return store.putString("NewsDAO", json);
    }

    public SetList<Integer> filterByUser(List<Integer> news, String userId) {
        String json = store.getString("NewsDAO", null);
        List<NewInfos> list = null;
        SetList<Integer> newsInfos = new SetList<Integer>();
        Gson gson = new Gson();
        if (json != null) {
            Type type = new TypeToken<List<NewInfos>>() {
            }.getType();
            list = gson.fromJson(json, type);
            for (int i = 0; i < list.size(); i++) {
                NewInfos newsInfo = list.get(i);
                if (newsInfo.getUserId().equals(userId)) {
                    for (int j = 0; j < news.size(); j++) {
                        // Only ids from the passed list that match the user's stored entries are
                        // added, so with stored (3, "u") and news [1, 3] for user "u" the result
                        // holds 3.
                        if (news.get(j) == newsInfo.getNewId()) {
                            newsInfos.add(news.get(j));
                        }
                    }
                }
            }
        }
        return newsInfos;
    }
}
