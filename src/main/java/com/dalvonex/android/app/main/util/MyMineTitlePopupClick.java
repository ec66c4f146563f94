/*
 * Shows a small popup with praise and comment actions for a blog item and carries out the chosen
 * one. onClick builds a TitlePopup anchored on the comment icon. Choosing item 0 builds a Like URL
 * and runs PraiseAsyncTask, and choosing item 1 opens the reply screen through UIHelper.
 * PraiseAsyncTask sends the GET off the UI thread, pulls out LikeResult, and on success marks the
 * bean praised and reveals the current user's name and the like-count views. The task reads some
 * views from its own fields and some from the enclosing listener, so both sets must belong to the
 * same list row.
 */
package com.dalvonex.android.app.main.util;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvonex.android.app.main.R;
import com.dalvonex.android.app.main.bean.BlogListBean;
import com.dalvonex.android.app.main.image.util.GifUtility;
import com.dalvonex.android.app.main.widget.ui.ActionItem;
import com.dalvonex.android.app.main.widget.ui.TitlePopup;
import com.dalvonex.android.app.main.widget.ui.Util;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMineTitlePopupClick implements View.OnClickListener {

	private Context mContext;
	private BlogListBean blogBean;

	int select = 0;

	private String memberListUrl;
	private String token;
	private String praiseNumberUrl;
	ImageView blogCommentPop;
	LinearLayout mCornerLayout;
	TextView blogOnClickName;
	TextView blogZanName;
	TextView blogZanCount;
	TextView info1;
	TextView info2;
	TextView info3;
	LinearLayout linear;
	int p;

	TitlePopup titlePopup;

	public MyMineTitlePopupClick(Context context, BlogListBean bean,
			ImageView blogCommentPop, TextView blogZanName,
			TextView blogZanCount, TextView info1, TextView info2,
			TextView info3, LinearLayout linear,  LinearLayout mCornerLayout,
			TextView blogOnClickName) {
		mContext = context;
		this.blogBean = bean;
		this.blogCommentPop = blogCommentPop;
		this.blogOnClickName = blogOnClickName;
		this.blogZanName = blogZanName;
		this.blogZanCount = blogZanCount;
		this.info1 = info1;
		this.info2 = info2;
		this.info3 = info3;
		this.linear = linear;
		this.mCornerLayout = mCornerLayout;

		GlobalContext.getInstance().getSharePreferenceUtil();

		// Read once here, so every popup from this instance uses the token current at
		// construction.
		token = SharePreferenceUtil.getToken();
	}

	@Override
	public void onClick(View v) {
		try {
			// A new popup is built on every click, so its label always reflects the bean's praise
			// state at that moment.
			titlePopup = new TitlePopup(mContext, Util.dip2px(mContext, 165),
					Util.dip2px(mContext, 40));
			// Item 0 is labelled by the bean's praise state; when the item is already praised, the
			// popup's pImageView is set unclickable.
			if (blogBean.getIsPraised() == true) {
				titlePopup.addAction(new ActionItem(mContext, "已赞",
						R.drawable.circle_praise));
				titlePopup.pImageView.setClickable(false);
			} else {
				titlePopup.addAction(new ActionItem(mContext, "赞",
						R.drawable.circle_praise));
			}
			titlePopup.addAction(new ActionItem(mContext, "评论",
					R.drawable.circle_comment));
			titlePopup.setAnimationStyle(R.style.cricleBottomAnimation);
			titlePopup.show(blogCommentPop);
			titlePopup.setPopItemOnClickListener(new TitlePopup.OnPopItemOnClickListener() {

				@Override
				public void onItemClick(ActionItem item, int position) {
					select = position;
					// Positions follow the order of the addAction calls above: 0 is praise and 1
					// is comment.
					if (position == 0) {
						int blogId = blogBean.getId();
						praiseNumberUrl = "http://api.example"
								+ "/OpenService.svc/Like?" + "blogId=" + blogId
								+ "&commentId=0" + "&token=" + token;
						memberListUrl = "http://api.example"
								+ "/OpenService.svc/GetRatings?" + "blogId="
								+ blogId + "&commentId=0" + "&token=" + token;
						info3.setVisibility(View.VISIBLE);
						new PraiseAsyncTask(mContext, blogBean, blogZanName,
								blogZanCount, info1, info2, info3, linear,  mCornerLayout)
								.execute(praiseNumberUrl);
					}
					if (position == 1) {
						// Stores 1 in the reply flag before opening; MyMineInfoClick's reply route
						// stores 0 instead.
						SharePreferenceUtil.setIsReply(1);
						UIHelper.onReplyClicked(mContext, blogBean);
					}
				}

			});

			} catch (Exception e) {
			}

	}

	public class PraiseAsyncTask extends AsyncTask<String, String, JSONObject> {

		private Context mContext;
		BlogListBean contentItem;
		LinearLayout zanLayout;
		 LinearLayout mCornerLayout;
		HttpResponse response;
		private String reassistUrl;
		TextView zanName;
		TextView zanCount;
		TextView info1;
		TextView info2;
		TextView info3;
		/**
		 * Rating count plus one for the user's own like, taken before the request: e.g. 2 existing
		 * ratings give 3. If reading the ratings throws, for example on a null list, the count
		 * stays 0.
		 */
		int zanNameCount = 0;

		public PraiseAsyncTask(Context mContext, BlogListBean content,
				TextView zanName, TextView zanCount, TextView info1,
				TextView info2, TextView info3, LinearLayout zanLayout,
				LinearLayout mCornerLayout) {
			contentItem = content;
			this.mContext = mContext;
			this.zanLayout = zanLayout;
			this.mCornerLayout = mCornerLayout;

			this.zanName = zanName;
			this.zanCount = zanCount;
			this.info1 = info1;
			this.info2 = info2;
			this.info3 = info3;

			try {
				zanNameCount = content.getRatings().size() + 1;
			} catch (Exception e) {
			}

			GlobalContext.getInstance().getSharePreferenceUtil();

		}

		@Override
		protected JSONObject doInBackground(String... params) {
			reassistUrl = params[0];
			JSONObject mJSONObject = null;
			String responseMsg = null;
			// 创建HttpClient对象
			HttpClient client = GifUtility.getHttpClient();
			// 创建HttpGet对象
			HttpGet request = new HttpGet(reassistUrl);

			try {
				response = client.execute(request);
				// Only a 200 response body is read, decoded as UTF-8. Any other status, an I/O
				// error or JSON without LikeResult makes the task return null.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					responseMsg = EntityUtils.toString(response.getEntity(),
							"UTF-8");
				}
				if (responseMsg != null) {
					mJSONObject = new JSONObject(responseMsg)
							.getJSONObject("LikeResult");

				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();

			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return mJSONObject;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			String mstatus = null;
			String message = null;
			if (result != null) {
				try {
					mstatus = result.getString("IsSuccess");
					message = result.getString("Message");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// IsSuccess is read with getString and compared ignoring case, so both a JSON boolean
			// true and the text "true" pass. A null result leaves mstatus null, and nothing on
			// screen changes.
			if (!StringUtils.isEmpty(mstatus)
					&& mstatus.equalsIgnoreCase("true")) {
				// blogOnClickName, blogZanName and blogZanCount here are the enclosing listener's
				// fields, not this task's.
				mCornerLayout.setVisibility(View.VISIBLE);
				zanLayout.setVisibility(View.VISIBLE);
				blogOnClickName.setVisibility(View.VISIBLE);
				// When blogZanName already has text, a full-width comma follows the nickname to
				// separate it from those names.
				if (blogZanName.getText().toString().trim().length() != 0) {
					blogOnClickName.setText(SharePreferenceUtil
							.getNickName() + "，");
				} else {
					blogOnClickName.setText(SharePreferenceUtil
							.getNickName());
				}
				// 更新子项点赞状态
				blogOnClickName.setOnClickListener(new MemberNameOnClick(
						mContext, SharePreferenceUtil.getMemberId()));
				contentItem.setIsPraised(true);
				// Message carries the new praise total and must parse as an integer; a non-numeric
				// value throws here, outside any try.
				contentItem.setPraiseNumber(Integer.valueOf(message));
				try {
					info3.setVisibility(View.VISIBLE);

					// With no earlier ratings the count is 1 and only info3 shows. With 2 ratings
					// it is 3, so info1 to info3 appear and blogZanCount reads "3". A count of 0
					// from a failed ratings read also shows only info3.
					if (zanNameCount == 1) {
						info3.setVisibility(View.VISIBLE);
					}
					if (zanNameCount > 1) {
						info1.setVisibility(View.VISIBLE);
						info2.setVisibility(View.VISIBLE);
						info3.setVisibility(View.VISIBLE);
						blogZanCount.setVisibility(View.VISIBLE);
						blogZanCount.setText(String.valueOf(zanNameCount));
					}
				} catch (Exception e) {
				}
			}

		}
	}

}
