/*
 * Shows a list of complaints handed in through the fragment arguments, with a details panel in the
 * same layout that the back button hides again. onCreate takes the list from the "COMPLAINT_LIST"
 * argument. onCreateView binds the views and attaches ComplaintBackListener to the back button.
 * Only for a non-empty list does it set a vertical layout manager and a ComplaintListAdapter that
 * also receives this fragment. The public view fields are read from outside, for example by
 * ComplaintBackListener, so they must be bound in onCreateView before any click.
 */
package app.bbps2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bbps.ui.ComplaintListAdapter;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;

public final class ComplaintDetailsFragment extends Fragment {

    public RecyclerView complaintRecycler;
    /**
     * Starts empty; onCreate replaces it with the argument, which is null if the key is absent,
     * hence the null check in onCreateView.
     */
    public ArrayList complaints = new ArrayList();
    public ConstraintLayout trackDetailsLayout;
    public View rootView;

    public TextView valueOne, valueTwo, valueThree, valueFour, valueFive, valueSix, valueSeven, valueEight;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();

        if (data != null) {
            complaints = data.getParcelableArrayList("COMPLAINT_LIST");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bbps_track_complaint_details, container, false);
        getResources();

        complaintRecycler = rootView.findViewById(R.id.recycler_view);
        trackDetailsLayout = rootView.findViewById(R.id.cl_track_comp_details);
        valueOne = rootView.findViewById(R.id.val_one);
        valueTwo = rootView.findViewById(R.id.val_two);
        valueThree = rootView.findViewById(R.id.val_three);
        valueFour = rootView.findViewById(R.id.val_four);
        valueFive  = rootView.findViewById(R.id.val_five);
        valueSix = rootView.findViewById(R.id.val_six);
        valueSeven = rootView.findViewById(R.id.val_seven);
        valueEight = rootView.findViewById(R.id.val_eight);

        Button backButton = rootView.findViewById(R.id.btn_back);
        backButton.setOnClickListener(new ComplaintBackListener(this));

        // With no complaints the recycler gets neither a layout manager nor an adapter and shows
        // nothing.
        if (complaints != null && !complaints.isEmpty()) {
        
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            complaintRecycler.setLayoutManager(linearLayoutManager);

            ComplaintListAdapter billerListAdapter = new ComplaintListAdapter(getContext(), complaints, this);
            complaintRecycler.setAdapter(billerListAdapter);
        }

        return rootView;
    }
}
