/*
 * Keeps a list of MsgInfos as one JSON array in PrefsStore under the key MsgDAO; the array is read
 * and rewritten whole on each save. getInstance must run before save or filterByUser, because it
 * sets the static store both use. filterByUser reports which of a given set of message ids are
 * already recorded for a user.
 */
package com.fenletro.sdk.model.dao;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenletro.sdk.bean.db.MsgInfos;
import com.fenletro.sdk.ui.manager.PrefsStore;
import com.fenletro.sdk.utils.SetList;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MsgInfoDao {
	private static MsgInfoDao instance;
    private static PrefsStore store;

	private MsgInfoDao() {
	}

	public static MsgInfoDao getInstance(Context context) {
		if (instance == null) {
			synchronized (MsgInfoDao.class) {
				if (instance == null) {
					store = PrefsStore.getInstance(context);
					instance = new MsgInfoDao();
				}
			}

		}
		return instance;
	}
	
	public int save(MsgInfos msgInfo) {
		String json = store.getString("MsgDAO",null);
		List<MsgInfos> list = null;
		Gson gson = new Gson();
		if(json != null && !json.trim().equals("")) {
			Type type = new TypeToken<List<MsgInfos>>() {}.getType();
			list = gson.fromJson(json,type);
			// A record with the same message id and user id is a duplicate: nothing is written and
			// 0 is returned; otherwise the caller gets putString's result.
			for(int i=0; i<list.size(); i++) {
				if(list.get(i).getMsgId() == msgInfo.getMsgId() && list.get(i).getUserId().equals(msgInfo.getUserId())) {
					Log.i("MsgDAO", "adds: ");
					return 0;
				}
			}
			list.add(msgInfo);
			json = gson.toJson(list);
		} else {
			List<MsgInfos> listMsg = new ArrayList<MsgInfos>();
			listMsg.add(msgInfo);
			json = gson.toJson(listMsg);
		}	
		return store.putString("MsgDAO", json);
	}
	
	public SetList<Integer> filterByUser(List<Integer> msg, String userId) {
		String json = store.getString("MsgDAO",null);
		List<MsgInfos> list = null;
		SetList<Integer> msgInfos = new SetList<Integer>();
		Gson gson = new Gson();
		if(json != null) {
			Type type = new TypeToken<List<MsgInfos>>() {}.getType();
			list = gson.fromJson(json,type);
			// Example: stored entries (5, "a") and (7, "b"), with ids [5, 7, 9] and user "a", give
			// a result holding only 5.
			for(int i=0; i<list.size(); i++) {
				MsgInfos messageInfo = list.get(i);
				if(messageInfo.getUserId().equals(userId)) {
					for(int j=0; j<msg.size(); j++) {
						if(msg.get(j) == messageInfo.getMsgId()) {
							msgInfos.add(msg.get(j));
						}
					}
				}
			}
		}
		return msgInfos;
	}
}
