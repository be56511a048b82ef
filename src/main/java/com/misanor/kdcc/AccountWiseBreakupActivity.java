/*
 * Shows a read-only list of account breakup entries, handed over through the launching intent, in
 * a vertical RecyclerView with dividers. onCreate reads the extras activityTitle, SHOWHELP and
 * accWiseBreakupList and hides the help button when help is off. It then hands the list to
 * AccountWiseBreakupAdapter. The OK button and the toolbar Up button both finish the activity, and
 * the help button shows a tooltip.
 */
package com.misanor.kdcc;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import app.navigation.AccountWiseBreakupAdapter;

import com.misanor.kdcc.navigation.model.AccountWiseBreakup;
import com.misanor.kdcc.utils.AppUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;

/**
 * THis Activity shows the account wise breakup of advance in advance availability details.
 */

public class AccountWiseBreakupActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Kept from onCreate so onClick can load the help text.
     */
    public Resources resources;
    /*
     * Toolbar instance
     */
    public Toolbar toolbar;
    /*
     * Help Button
     */
    public ImageButton helpButton;
    /*
     * REcyclerView to list details
     */
    public RecyclerView recyclerView;
    /*
     * Ok Button
     */
    public Button okButton;
    /*
     * List of account wise break up details
     */
    public ArrayList<AccountWiseBreakup> breakupList;
    /*
     * Activity Title
     */
    public String activityTitle;
    /*
     * show / hide help
     */
    public boolean showHelp;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.preventScreenshots(this);
        AppUtils.showDeveloperModeAlert(this);
        setContentView(R.layout.form_activity_account_wise_breakup);

        resources = getResources();

        okButton = (Button) findViewById(R.id.btn_ok);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        helpButton = (ImageButton) findViewById(R.id.ib_help);
        /*
         * RecyclerView
         */
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        // Sets the same vertical orientation the constructor already received.
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
//          Set DEvider for recyclerView
        DividerItemDecoration mItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(mItemDecoration);

        /*
         * Set Onclick Listeners
         */
        helpButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        /*
         * Extract Arguments
         */
        Bundle bundle = getIntent().getExtras();
        // Without extras, activityTitle and breakupList stay null and showHelp stays false, so
        // help is hidden. With extras that lack SHOWHELP, help defaults to shown.
        if (bundle != null) {
            activityTitle = bundle.getString("activityTitle");
            showHelp = bundle.getBoolean("SHOWHELP", true);
            // Unchecked cast: the extra must have been stored as an ArrayList of
            // AccountWiseBreakup. A missing key yields null, which goes to the adapter unchanged.
            breakupList = (ArrayList<AccountWiseBreakup>) bundle.getSerializable("accWiseBreakupList");
        }
        /*
         * CheckWhether to show help or not
         */
        if (!showHelp) {
            helpButton.setVisibility(View.GONE);
        }
        /*
         * Setup Action Bar
         */
        setSupportActionBar(toolbar);
        // Relies on setSupportActionBar having installed the toolbar on the line above.
        getSupportActionBar().setTitle(activityTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        /*
         * Create Adapter instance and assign adapter to RecyclerView
         */
        AccountWiseBreakupAdapter accountWiseBreakupAdapter = new AccountWiseBreakupAdapter(this, breakupList);
        recyclerView.setAdapter(accountWiseBreakupAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                finish();
                break;
            // Last case, so no break is needed; the tooltip uses the form15gh_help_text string.
            case R.id.ib_help:
                /*
                 * Show Tooltip
                 * */
                AppUtils.showTooltip(this, resources.getString(R.string.form15gh_help_text), helpButton);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up finishes directly and returns true, so the superclass never sees the event.
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
