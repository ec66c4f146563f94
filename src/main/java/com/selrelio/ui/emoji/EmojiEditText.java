package com.selrelio.ui.emoji;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An EditText that shows the face texts in it ([em_1] to [em_75]) as their pictures, however
 * they come in: typed from the EmojiKeyboard, pasted or set.
 */
public class EmojiEditText extends EditText {

	public EmojiEditText(Context context) {
		super(context);
	}

	public EmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmojiEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		if (text instanceof Spannable) {
			EmojiKeyboard.showFaces(getContext(), (Spannable) text, EmojiKeyboard.faceSize(this));
		}
	}
}
