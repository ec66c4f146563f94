/*
 * Shared UI actions for blog lists. A TextWatcher mirrors typed text into an application-wide
 * property; a reply click opens CommentListActivity with the clicked bean; a like click sends a
 * request through PraiseAsyncTask. Several methods cast their context, so callers must pass an
 * Activity whose Application is GlobalContext.
 */
package com.dalvonex.android.app.main.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.Toast;

import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.activity.CommentListActivity;
import com.dalvonex.android.app.main.adapter.BlogListAdapter;
import com.dalvonex.android.app.main.bean.BlogListBean;
import com.dalvonex.android.app.main.util.asynctask.PraiseAsyncTask;

public class UIHelper {
	public static TextWatcher getTextWatcher(final Activity context, final String temlKey) {
		return new TextWatcher() {

			// Every change stores the full current text under temlKey, so the property always
			// holds the latest text. The cast throws ClassCastException if the Application is not
			// a GlobalContext.
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				((GlobalContext) context.getApplication()).setProperty(temlKey, s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		};
	}
	// Toast提示
	public static void ToastMessage(Context cont, String msg) {
		Toast.makeText(cont, msg, Toast.LENGTH_SHORT).show();
	}
	// 打开评论列表
	public static void onReplyClicked(Context mContext,BlogListBean blogItem) {
		// Passes the whole bean as a Serializable extra under "clicked". The later cast to
		// Activity means mContext must be an Activity.
		Intent mIntent = new Intent(mContext,CommentListActivity.class);
		int blogId = blogItem.getId();
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("clicked", blogItem);
		mIntent.putExtras(mBundle);
		mContext.startActivity(mIntent);
		((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	}
	// 点赞
	public static void onReassistClicked(Context mContext,BlogListBean blogItem,BlogListAdapter adapter,String token) {
		int blogId = blogItem.getId();
		String reassistNumberUrl = "http://data.app-service.example/OpenService.svc/Like?blogId=" + blogId	+ "&commentId=0&token=" + token;
		Log.i("cache", "reassisturl blogId:" + blogId);
		String ratingsUrl = "http://data.app-service.example/OpenService.svc/GetRatings?blogId=" + blogId + "&commentId=0&token=" + token;
		// Only the Like URL, built from the blog id, commentId=0 and the token, is given to
		// PraiseAsyncTask.
		new PraiseAsyncTask(mContext,adapter,blogItem).execute(reassistNumberUrl);
	}
}
