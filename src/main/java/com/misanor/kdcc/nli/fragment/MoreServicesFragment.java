/*
 * Shows a fixed three-entry menu (FAQ, Products, About Us) in a vertical RecyclerView, each entry
 * with a title, a description and a drawable icon, and hands it to MoreServicesAdapter. The
 * toolbar becomes the support action bar, with a title and an Up button. The Volley callbacks are
 * implemented, but no method here sends a request.
 */
package com.misanor.kdcc.nli.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import app.ui.MoreServicesAdapter;
import app.model.MoreServiceItem;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

public final class MoreServicesFragment extends Fragment implements Response.ErrorListener, Response.Listener {
    public RecyclerView recyclerView;

    /**
     * The add order below is the display order in the list.
     */
    public ArrayList<MoreServiceItem> services;

    public Resources resources;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseBundle bundleValue = getArguments();
        if(bundleValue != null) {
            String argument1 = "param1";
            bundleValue.getString(argument1);
            String argument2 = "param2";
            getArguments().getString(argument2);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle  savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_more_services, container, false);

        resources=this.getResources();
        Toolbar  toolbar = (Toolbar) view.findViewById( R.id.toolbar);
        FragmentActivity  activity =this. getActivity() ;
        // Objects.requireNonNull throws NullPointerException when the fragment is detached, and
        // the cast assumes an AppCompatActivity host.
        Objects.requireNonNull(activity);

        ((AppCompatActivity)activity).setSupportActionBar( (Toolbar)toolbar);
        ActionBar  actionBar=((AppCompatActivity)this.getActivity()).getSupportActionBar();
        Objects.requireNonNull(actionBar);

        actionBar.setTitle(resources.getString( R.string.str_nav_more_services));
        ActionBar homeActionBar=((AppCompatActivity)this.getActivity()).getSupportActionBar() ;
        Objects.requireNonNull(homeActionBar);
        homeActionBar.setDisplayHomeAsUpEnabled(true);

        recyclerView = (RecyclerView) view.findViewById(R.id.rvMore);
        // A vertical LinearLayoutManager stacks the entries top to bottom, one per row.
        LinearLayoutManager   linearLayout =new LinearLayoutManager(this.getActivity());

        linearLayout.setOrientation(RecyclerView.VERTICAL);

        recyclerView.setLayoutManager( linearLayout);
        // add menu items to the list
        MoreServiceItem  faqItem =new MoreServiceItem();
        faqItem.title="FAQ";
        faqItem.description="List of frequently asked questions (FAQs) and answers.";
        // Context.getDrawable(int) needs API level 21 or higher, and it needs the fragment to be
        // attached, because getActivity() is dereferenced here.
        faqItem.icon=(this.getActivity()).getDrawable( R.drawable.ic_faq );
        MoreServiceItem  productsItem =new MoreServiceItem();
        productsItem.title="Products";
        productsItem.description="Find details for savings bank account, loans, insurance and much more.";
        productsItem.icon=(this.getActivity()).getDrawable(R.drawable.ic_products);

        MoreServiceItem  aboutItem =new MoreServiceItem();
        aboutItem.title="About Us";
        aboutItem.description="Know more about Example Credit Society" ;
        aboutItem.icon=(this.getActivity()).getDrawable( R.drawable.ic_aboutus);

        // The list is rebuilt on every onCreateView, so a view recreated from the back stack gets
        // fresh items.
        services=new ArrayList<>();
        services.add(faqItem);
        services.add(productsItem);
         services.add(aboutItem);
        services= services;

        FragmentActivity  fragmentActivity=this.getActivity() ;
        // The adapter is given this same list object.
        MoreServicesAdapter   mAdapter =new MoreServicesAdapter( fragmentActivity, services);
        // set the adapter
        recyclerView.setAdapter( mAdapter);
        return view;
    }

    public MoreServicesFragment() {
    }

    @Override
    public void onResponse(Object response) {
       final  JSONObject jsonObject = (JSONObject)response;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
    }

    @Override
    public void onAttach( Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }
}
