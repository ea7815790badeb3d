/*
 * Wraps an AlertDialog.Builder. addSheetItem stores a coloured label and its listener at matching
 * positions, and show() hands the labels to the builder along with a cancel button. A tap at index
 * which calls listeners.get(which), so both lists must grow together. Each setter returns this, so
 * calls can be chained.
 */
package com.tordemex.driver.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;
import java.util.List;

/** A sheet of choices; which counts the items from 1. */
public class ActionSheetDialog {

	public enum SheetItemColor {
		Blue("#037BFF");

		private final String color;

		SheetItemColor(String color) {
			this.color = color;
		}
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private final AlertDialog.Builder builder;
	private final List<CharSequence> items = new ArrayList<CharSequence>();
	private final List<OnSheetItemClickListener> listeners = new ArrayList<OnSheetItemClickListener>();
	/**
	 * Applied to the built dialog in show(), because AlertDialog.Builder has no outside-touch
	 * setting.
	 */
	private boolean outsideCancels = true;

	public ActionSheetDialog(Context context) {
		builder = new AlertDialog.Builder(context);
	}

	public ActionSheetDialog builder() {
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		builder.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		outsideCancels = cancel;
		return this;
	}

	public ActionSheetDialog addSheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
		SpannableString s = new SpannableString(name);
		s.setSpan(new ForegroundColorSpan(Color.parseColor(color.color)), 0, name.length(), 0);
		items.add(s);
		listeners.add(listener);
		return this;
	}

	public void show() {
		builder.setItems(items.toArray(new CharSequence[0]), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Tapping the second row gives which 1, which calls the second listener with 2.
				listeners.get(which).onClick(which + 1);
			}
		}).setNegativeButton("取消", null);
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(outsideCancels);
		dialog.show();
	}
}
