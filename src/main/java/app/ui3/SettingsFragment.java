/*
 * Settings screen fragment that inflates fragment_settings, titles the action bar "Settings" and
 * fills a vertical RecyclerView with three entries taken from string resources. It hands those
 * entries to ServicesAdapter together with the "Settings" label. All setup happens in
 * onCreateView; onAttach and onResume only call the superclass.
 */
package app.ui3;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.navigation.ServicesAdapter;

import java.util.ArrayList;

public final class SettingsFragment extends Fragment {
    public View rootView;
    public RecyclerView settingsList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false, so the fragment system adds the view to container itself; the
        // view is also kept in rootView.
        rootView = inflater.inflate(R.layout.fragment_settings, container, false);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Settings");

        settingsList = rootView.findViewById(R.id.rvSettings);
        // Despite the variable name, this manager lays items out vertically from top to bottom,
        // since reverseLayout is false.
        LinearLayoutManager horizontalLayoutManagaer
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        settingsList.setLayoutManager(horizontalLayoutManagaer);

        // The order of the add calls is the order the three entries appear in the list.
        ArrayList<String> list = new ArrayList<>();
        list.add(getResources().getString(R.string.change_pin));
        list.add(getResources().getString(R.string.change_mt_pin));
        list.add(getResources().getString(R.string.reset_mt_pin));

        // The adapter receives the activity as its context and "Settings" as a label; what a tap
        // does is decided inside ServicesAdapter.
        ServicesAdapter adapter = new ServicesAdapter(getActivity(), "Settings", list);
        settingsList.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
