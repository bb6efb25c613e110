/*
 * Builds a plain Dialog from a layout the caller supplies. The Builder stores a title, a message
 * and two button captions with their listeners, and create(layout) inflates the layout and copies
 * them in. The layout must contain views with the ids title, message, positiveButton and
 * negativeButton, or the casts and setText calls fail.
 */
package com.fenvonix.muzu.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvonix.muzu.R;

public class DzDialog extends Dialog {

	public DzDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String title, message, positiveText, negativeText;
		private DialogInterface.OnClickListener positiveListener, negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		/**
		 * Values are read only here, so setters called after create do not change a dialog already
		 * built. Each call returns a new dialog.
		 */
		public DzDialog create(int layout) {
			final DzDialog dialog = new DzDialog(context);
			dialog.setContentView(layout);
			((TextView) dialog.findViewById(R.id.title)).setText(title);
			((TextView) dialog.findViewById(R.id.message)).setText(message);
			button(dialog, R.id.positiveButton, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
			button(dialog, R.id.negativeButton, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		/**
		 * The click only forwards to the listener, passing the dialog and BUTTON_POSITIVE or
		 * BUTTON_NEGATIVE as which. Nothing here dismisses the dialog, so the listener must do
		 * that.
		 */
		private void button(final DzDialog dialog, int id, String text, final DialogInterface.OnClickListener listener, final int which) {
			Button b = (Button) dialog.findViewById(id);
			b.setText(text);
			b.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClick(dialog, which);
				}
			});
		}
	}
}
