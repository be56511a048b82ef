/*
 * Shows a list of tracked requests, or an error text when there are none. The constructor supplies
 * the list and the request type, and both are passed to TrackRequestAdapter when the view is
 * built.
 */
package app.banking.forms;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.navigation.TrackRequestAdapter;
import com.misanor.kdcc.navigation.model.TrackRequestModal;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.ArrayList;

public final class TrackRequestListFragment extends Fragment {
    public ArrayList<TrackRequestModal> requests;
    public String requestType;
    public View rootView;
    public RecyclerView trackList;
    public TextView errorView;

    /**
     * Keeps the caller's list reference. It is not saved in the fragment arguments, so it is lost
     * when the system recreates the fragment.
     */
    @SuppressLint("ValidFragment")
    public TrackRequestListFragment(ArrayList<TrackRequestModal> request,String requestType) {
        requests = request;
        this.requestType = requestType;
    }

    /**
     * Used when the system recreates the fragment. requests stays null, so the error view is
     * shown.
     */
    public TrackRequestListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_open_close_track_request, container, false);
        getResources();
        trackList = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        errorView = (TextView) rootView.findViewById(R.id.tv_error);

        // A null list and an empty list both take the error branch.
        if (requests != null && ! requests.isEmpty()) {
            trackList.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
            trackList.setLayoutManager(layoutManager);
            RecyclerView.Adapter trackRequestAdapter =
                    new TrackRequestAdapter(getActivity(), requests,requestType);
            trackList.setAdapter(trackRequestAdapter);
        } else {
            errorView.setVisibility(View.VISIBLE);
            trackList.setVisibility(View.GONE);
        }
        return rootView;
    }
}
