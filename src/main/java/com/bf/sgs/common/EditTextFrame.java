package com.bf.sgs.common;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.nio.charset.StandardCharsets;

/**
 * The single-line text box of the Canvas-drawn views (account, password, chat input). Its text
 * can be limited to the byte width of the packet field it goes into (setWatchListen).
 */
public class EditTextFrame extends EditText {
	private TextWatcher limitWatcher;

	public EditTextFrame(Context context) {
		super(context);
		setSingleLine(true);
	}

	/** Takes the focus and puts the cursor after the text. */
	public void getFocus() {
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
		setSelection(getText().length());
	}

	/**
	 * Limits the text to maxBytes bytes of UTF-8 (the encoding of the packet's string fields):
	 * typing past it drops the characters that don't fit.
	 */
	public void setWatchListen(final int maxBytes) {
		if (limitWatcher != null) {
			// Calling this again replaces the earlier limit instead of adding a second watcher.
			removeTextChangedListener(limitWatcher);
		}
		limitWatcher = new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString();
				if (text.getBytes(StandardCharsets.UTF_8).length <= maxBytes) {
					return;
				}
				int end = text.length();
				// Characters are dropped from the end until the text fits. For example, with a
				// limit of 4, "ab中" (5 bytes) becomes "ab".
				while (end > 0 && text.substring(0, end).getBytes(StandardCharsets.UTF_8).length > maxBytes) {
					end--;
					// never split a surrogate pair
					if (end > 0 && Character.isHighSurrogate(text.charAt(end - 1))) {
						end--;
					}
				}
				// delete calls afterTextChanged again, but the text now fits, so that call returns
				// at once.
				s.delete(end, s.length());
			}
		};
		addTextChangedListener(limitWatcher);
	}
}
