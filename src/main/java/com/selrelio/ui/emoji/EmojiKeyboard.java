/*
 * Shows EmojiUtil's face texts as a grid in the face map's key order, with one extra delete cell
 * last. A click at position p reports mFaces p, or a backspace for the delete cell. The static
 * helpers edit an EditText and then re-span its whole text, turning each known face text into an
 * ImageSpan whose drawable faceResource finds by name. EmojiEditText calls showFaces and faceSize
 * on each text change.
 */
package com.selrelio.ui.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.dalvonex.android.app.main.R;
import com.selrelio.emoji.util.EmojiUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A grid of the faces of EmojiUtil ([em_1] to [em_75], pictures miro_1 to miro_75) followed
 * by a delete key. Touching a face gives its text to EventListener.onEmojiSelected, the delete
 * key calls onBackspace; input() and backspace() do the matching edit on an EditText, where the
 * face texts are shown as their pictures.
 */
public class EmojiKeyboard extends GridView {
	/**
	 * Matches any number, e.g. "[em_12]" or "[em_999]"; faceResource then rejects texts EmojiUtil
	 * does not know.
	 */
	private static final Pattern FACE = Pattern.compile("\\[em_\\d+\\]");
	private static final int COLUMNS = 7;
	private static final int CELL_DP = 40;

	public interface EventListener {
		void onEmojiSelected(String res);

		void onBackspace();
	}

	/**
	 * Copied once in init; grid position i is mFaces i.
	 */
	private List<String> mFaces;
	private EventListener mEventListener;

	public EmojiKeyboard(Context context) {
		super(context);
		init();
	}

	public EmojiKeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EmojiKeyboard(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		mFaces = new ArrayList<String>(EmojiUtil.getInstance().getFaceMap().keySet());
		setNumColumns(COLUMNS);
		setStretchMode(STRETCH_COLUMN_WIDTH);
		setAdapter(new FaceAdapter());
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mEventListener == null) {
					return;
				}
				// Position mFaces.size() is the delete cell that the adapter adds.
				if (position < mFaces.size()) {
					mEventListener.onEmojiSelected(mFaces.get(position));
				} else {
					mEventListener.onBackspace();
				}
			}
		});
	}

	public void setEventListener(EventListener listener) {
		mEventListener = listener;
	}

	/** Puts the face text in place of the selection (or at the end) of the EditText. */
	public static void input(EditText editText, String emoji) {
		if (editText == null || emoji == null) {
			return;
		}
		Editable text = editText.getText();
		int start = editText.getSelectionStart();
		int end = editText.getSelectionEnd();
		// A negative selection means there is no cursor; the face is then appended at the end.
		if (start < 0 || end < 0) {
			start = end = text.length();
		}
		// Start can exceed end after a backward selection: start 5 and end 2 replace 2..5.
		text.replace(Math.min(start, end), Math.max(start, end), emoji);
		// Done here too, so a plain EditText also shows the picture.
		showFaces(editText.getContext(), text, faceSize(editText));
	}

	/** Deletes the selection, or the face or character before the cursor. */
	public static void backspace(EditText editText) {
		if (editText == null) {
			return;
		}
		Editable text = editText.getText();
		int start = editText.getSelectionStart();
		int end = editText.getSelectionEnd();
		if (start < 0 || end < 0) {
			start = end = text.length();
		}
		if (start != end) {
			text.delete(Math.min(start, end), Math.max(start, end));
			return;
		}
		// The cursor is at the very start, so there is nothing before it to delete.
		if (end == 0) {
			return;
		}
		start = end - 1;
		// A face ends in ']': for "hi[em_3]" with the cursor at 8, the nearest '[' is at 2, and if
		// EmojiUtil knows "[em_3]" then 2..8 is deleted; an unknown bracket text loses only its
		// ']'.
		if (text.charAt(start) == ']') {
			int open = text.toString().lastIndexOf('[', start);
			if (open >= 0 && EmojiUtil.getInstance().getFaceId(text.subSequence(open, end).toString()).length() > 0) {
				start = open;
			}
		} else if (start > 0 && Character.isLowSurrogate(text.charAt(start))
				&& Character.isHighSurrogate(text.charAt(start - 1))) {
			start--;
		}
		text.delete(start, end);
	}

	static int faceSize(EditText editText) {
		// Faces are 1.2 times the text size: 20px text gives 24px faces.
		return (int) (editText.getTextSize() * 1.2f);
	}

	/** Shows every face text in the given text as its picture, size pixels square. */
	static void showFaces(Context context, Spannable text, int size) {
		// Spans are rebuilt from scratch, so a face text broken by an edit loses its picture; any
		// other ImageSpan in the text is removed as well.
		for (ImageSpan span : text.getSpans(0, text.length(), ImageSpan.class)) {
			text.removeSpan(span);
		}
		Matcher matcher = FACE.matcher(text);
		while (matcher.find()) {
			int res = faceResource(context, matcher.group());
			// Texts that match the pattern but are no known face, or have no drawable, stay plain
			// text.
			if (res != 0) {
				Drawable drawable = context.getResources().getDrawable(res);
				drawable.setBounds(0, 0, size, size);
				// EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the picture.
				text.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), matcher.start(), matcher.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}

	/** The drawable of a face text such as "[em_12]" (miro_12), or 0 when it is no face. */
	static int faceResource(Context context, String face) {
		String id = EmojiUtil.getInstance().getFaceId(face);
		if (id.length() == 0) {
			return 0;
		}
		// getIdentifier looks the drawable up by name and gives 0 when none exists.
		return context.getResources().getIdentifier(EmojiUtil.STATIC_FACE_PREFIX + id, "drawable",
				context.getPackageName());
	}

	private class FaceAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// One more than the faces, for the delete cell.
			return mFaces.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return position < mFaces.size() ? mFaces.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView view = (ImageView) convertView;
			if (view == null) {
				// Cells are made once and then reused through convertView: 40dp at density 2 gives
				// a cell 80px tall with 13px padding.
				int cell = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, CELL_DP,
						getResources().getDisplayMetrics());
				view = new ImageView(getContext());
				view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, cell));
				view.setScaleType(ImageView.ScaleType.FIT_CENTER);
				view.setPadding(cell / 6, cell / 6, cell / 6, cell / 6);
			}
			if (position < mFaces.size()) {
				view.setImageResource(faceResource(getContext(), mFaces.get(position)));
			} else {
				view.setImageResource(R.drawable.sym_keyboard_delete_holo);
			}
			return view;
		}
	}
}
