/*
 * Lists the notifications passed in the notificationDetails intent extra, in a vertical
 * RecyclerView with dividers, through NotificationAdapter. onCreate only reads the extra, sets up
 * the toolbar with an Up button and the title, and calls showNotifications; no request is started
 * here. Both Volley listener methods dismiss the progress dialog if one is showing, and the error
 * path also shows a snackbar on the root view. The home button opens
 * BurdwanDashboardNavigationActivity and closes this task's activities. The toolbar Up button
 * behaves like back.
 */
package com.misanor.kdcc;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import app.navigation.NotificationAdapter;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.misanor.kdcc.dashboard.BurdwanDashboardNavigationActivity;
import com.misanor.kdcc.navigation.model.NotificationDetailsModel;
import com.misanor.kdcc.utils.AppUtils;
import com.misanor.kdcc.utils.JnkApplication;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * This Activity shows details of all notifications
 */

public class NotificationActivity extends AppCompatActivity implements Response.ErrorListener, Response.Listener, View.OnClickListener {

    /**
     * Kept from onCreate for the snackbar text in onErrorResponse.
     */
    public Resources resources;
    /*
     * root view
     */
    public View rootView;
    /*
     * Notification Adapter
     */
    public NotificationAdapter adapter;
    /*
     * RecyclerView instance
     */
    public RecyclerView recyclerView;
    /*
     * Recycler view Error text
     */
    public TextView errorText;
    /*
     * Toolbar instance
     */
    public Toolbar toolbar;
    /*
     * List of Notifications
     */
    public ArrayList<NotificationDetailsModel> notifications;

    /*
     *Progress Dialog instance
     */
    public ProgressDialog progressDialog = null;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        /*
         * Get notifications list from arguments
         */
        notifications = (ArrayList<NotificationDetailsModel>) getIntent().getSerializableExtra("notificationDetails");
        resources = getResources();
        rootView = findViewById(R.id.clnotificationActivity);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        errorText = (TextView) findViewById(R.id.tv_error);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        ImageButton imageButton = (ImageButton) findViewById(R.id.ib_home);
        /*
         * Set Action bar title
         */
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar = getSupportActionBar();
        assert actionBar != null;
        actionBar.setTitle(getResources().getString(R.string.notifications));

        // A missing extra gives a null list, which is handed to the adapter unchanged.
        showNotifications(notifications);
    }

    /**
     * Dismiss Progress Dialog
     */
    public final void dismissProgressDialog() {
        // Does nothing when no dialog exists or it is already closed. Nothing in this class
        // assigns the field, so it stays null unless it is set from outside.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * Each call adds another divider decoration, since decorations accumulate on the RecyclerView.
     * It also forces the list visible and the error text hidden.
     */
    public final void showNotifications(ArrayList<NotificationDetailsModel> notifications) {
        recyclerView.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.GONE);
        /*
         * RecyclerView
         */
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        /*
         * Create Adapter instance and assign adapter to RecyclerView
         */
       adapter = new NotificationAdapter(this, notifications);
        //Set Divider for recyclerView
        DividerItemDecoration mItemDecoration = new DividerItemDecoration(JnkApplication.getAppContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(mItemDecoration);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        /*
         * Dismiss Progress Dialog Box
         */
        dismissProgressDialog();
        /*
         * Show Alert Dialog
         * */
        AppUtils.showSnackbar(rootView, this, resources.getString(R.string.unable_to_process));
        error.getMessage();
    }

    @Override
    public final void onResponse(Object r) {

        // A response of any other type throws ClassCastException before the dialog is dismissed.
        JSONObject response = (JSONObject) r;
        /*
         * Dismiss Progress Dialog
         * */
        dismissProgressDialog();
        throw null;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_home:
                // The dashboard is started before finishing. finishAffinity also closes the
                // activities below this one in the task that share its affinity, so back from the
                // dashboard does not return to them.
                Intent intent = new Intent(this, BurdwanDashboardNavigationActivity.class);
                startActivity(intent);
                finish();
                finishAffinity();

                break;
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up goes through onBackPressed, so it acts like the back key and does not start a
                // parent activity.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
