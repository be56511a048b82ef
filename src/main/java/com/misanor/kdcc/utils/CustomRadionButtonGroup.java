/*
 * Makes RadioButtons placed inside this table's rows act as one single-choice group. Each row
 * added is scanned, and its buttons get this view as their click listener. onClick unchecks and
 * restyles the previous choice before checking and styling the clicked one.
 */
package com.misanor.kdcc.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.infrasofttech.VeerashaivaSahakariBank.R;

public class CustomRadionButtonGroup extends TableLayout implements View.OnClickListener
{
    public RadioButton checkedButton;

    public CustomRadionButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void setChildrenOnClickListener(TableRow tr) {
        int c = tr.getChildCount();
        for (int i=0; i < c; i++) {
            View v = tr.getChildAt(i);
            if (v instanceof RadioButton) {
                v.setOnClickListener(this);
                // remember the checked child
                if (((RadioButton)v).isChecked())
                    checkedButton = (RadioButton)v;
            }
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params)
    {
        super.addView(child, index, params);
        // Every child must be a TableRow or the cast throws; buttons added to a row after the row
        // itself was added are not wired.
        setChildrenOnClickListener((TableRow) child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        setChildrenOnClickListener((TableRow) child);
    }

    public int getCheckedRadioButtonId()
    {
        if (checkedButton != null)
            return checkedButton.getId();
        else
            return -1;
    }

    @Override
    public void onClick(View v) {
        RadioButton selectedButton = (RadioButton) v;
        // Clicking the already checked button unchecks it and checks it again, so it stays
        // selected; a button checked in the layout keeps its original style until a click restyles
        // it.
        if (checkedButton != null)
        {
            checkedButton.setChecked(false);
            checkedButton.setBackgroundResource(R.drawable.bg_btn_outline_rb);
            checkedButton.setTextColor(Color.GRAY);
        }
        selectedButton.setChecked(true);
        selectedButton.setBackgroundResource(R.drawable.bg_btn_fulloutline_rb);
        selectedButton.setTextColor(getResources().getColor(R.color.colorTextPrimaryDashboard));
        checkedButton = selectedButton;
    }
}
