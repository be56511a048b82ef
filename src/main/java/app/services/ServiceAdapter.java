/*
 * RecyclerView adapter that shows one text row per entry in services. Through
 * DebitCardItemClickListener, a tap on a row becomes a fragment added to
 * debitcard_control_container. The context must be an AppCompatActivity, because showFragment
 * casts it to reach the support fragment manager.
 */
package app.services;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.nav.UiHelper;

import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.util.List;

public final class ServiceAdapter extends RecyclerView.Adapter {
    /**
     * The constructor sets this to DebitCardControl, and the click listener acts only when it
     * equals that text, ignoring case.
     */
    public String cardType;
    public Context context;

    /**
     * variable to define the services
     */
    public List<String> services;

    public final class ServiceViewHolder extends RecyclerView.ViewHolder {

        public TextView title;

        public ConstraintLayout container;

        public ServiceViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_title);
            container = view.findViewById(R.id.cl_main);
        }
    }

    public ServiceAdapter(Context context, List list) {
        this.context = context;
        cardType = "DebitCardControl";
        services = list;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ServiceViewHolder serviceViewHolder = (ServiceViewHolder) viewHolder;
        // No text is set for a null or empty list, though getItemCount then returns 0 and no row
        // binds.
        if (services != null && !services.isEmpty()) {
            serviceViewHolder.title.setText(services.get(i));
        }
        // A new listener replaces the one from the row's previous binding; it reads the row
        // position only when tapped.
        serviceViewHolder.container.setOnClickListener(new DebitCardItemClickListener(this, serviceViewHolder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        int layoutId = R.layout.service_and_complaints_cell;
        View itemView = View.inflate(context, layoutId, null);
        // Sets match-parent width and wrap-content height here, because inflating with a null
        // parent drops the layout root's own params.
        itemView.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return new ServiceViewHolder(itemView);
    }

    @Override
    public final int getItemCount() {
        List<String> list = services;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    public final void showFragment(Fragment fragment) {
        int containerId = R.id.debitcard_control_container;
        UiHelper.addFragment(((AppCompatActivity) context).getSupportFragmentManager(), fragment, containerId, null);
    }
}
