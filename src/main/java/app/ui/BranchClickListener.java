/*
 * Handles a tap on a branch row. It places the Branch in a Bundle under the key "Branch" and adds
 * a BranchMapFragment into R.id.loginContainer through the adapter context's support fragment
 * manager.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.nav.UiHelper;

import com.misanor.kdcc.nli.fragment.BranchMapFragment;
import com.misanor.kdcc.nli.model.Branch;
import com.infrasofttech.VeerashaivaSahakariBank.R;

public final class BranchClickListener implements View.OnClickListener {

    public final BranchAdapter adapter;
    public final Branch branch;

    public BranchClickListener(BranchAdapter adapter, Branch branch) {
        this.adapter = adapter;
        this.branch = branch;
    }

    @Override
    public void onClick(View v) {
        Bundle branchBundle = new Bundle();
        branchBundle.putParcelable("Branch", branch);
        // The cast requires the adapter's context to be an AppCompatActivity; any other context
        // throws ClassCastException here.
        UiHelper.addFragment(((AppCompatActivity) adapter.context).getSupportFragmentManager(),
                new BranchMapFragment(), R.id.loginContainer, branchBundle);
    }
}
