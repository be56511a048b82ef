/*
 * A base activity that, after super.onCreate, calls AppUtils.disableAutofill on itself, so
 * subclasses that keep the super call get this without repeating it.
 */
package com.misanor.kdcc.common;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.misanor.kdcc.utils.AppUtils;

public class BaseAppCompatActivity extends AppCompatActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppUtils.disableAutofill(this);
	}
}
