/*
 * Records the nominee title code for each spinner selection, reading it from the titles list at
 * the same position, and logs the matching title name.
 */
package app.banking.forms;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.misanor.kdcc.navigation.model.NomineeTitleModel;

import java.util.ArrayList;

public final class NomineeTitleSelectListener implements android.widget.AdapterView.OnItemSelectedListener {
    public final ArrayList titles;
    public final NomineeFragment nomineeFragment;

    public NomineeTitleSelectListener(NomineeFragment nomineeFragment, ArrayList titles) {
        this.nomineeFragment = nomineeFragment;
        this.titles = titles;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is not skipped, so the first entry in titles also sets selectedTitleCode.
        this.nomineeFragment.selectedTitleCode = ((NomineeTitleModel) this.titles.get(position)).titleCode;
        Log.d("onItemSelected: ", ((NomineeTitleModel) this.titles.get(position)).titleName);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
