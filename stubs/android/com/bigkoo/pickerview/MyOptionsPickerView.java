/*
 * Stand-in for the Android-PickerView library's options picker (com.bigkoo.pickerview, the
 * MyOptionsPickerView of a fork; not served by any registry): a dialog with a title that lists the
 * options with the selected one checked; the submit button hands the chosen index to the
 * OnOptionsSelectListener (the second and third wheels are always 0), the cancel button closes it.
 * The options are a list, not a wheel, so setCyclic only records the choice. Only the members the
 * app calls.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

public class MyOptionsPickerView {

	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int option2, int options3);
	}

	private final Context context;
	private ArrayList<String> items = new ArrayList<String>();
	private String title = "";
	private String cancelText = "Cancel";
	private String submitText = "Ok";
	private boolean cyclic;
	private int selected;
	private OnOptionsSelectListener listener;

	public MyOptionsPickerView(Context context) {
		this.context = context;
	}

	public void setPicker(ArrayList<String> items) {
		this.items = items;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setCancelButtonText(String text) {
		cancelText = text;
	}

	public void setSubmitButtonText(String text) {
		submitText = text;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	public void setSelectOptions(int option1) {
		selected = option1;
	}

	public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
		this.listener = listener;
	}

	public void show() {
		new AlertDialog.Builder(context)
				.setTitle(title)
				.setSingleChoiceItems(items.toArray(new String[0]), selected, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						selected = which;
					}
				})
				.setNegativeButton(cancelText, null)
				.setPositiveButton(submitText, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (listener != null && selected >= 0 && selected < items.size())
							listener.onOptionsSelect(selected, 0, 0);
					}
				})
				.show();
	}
}
