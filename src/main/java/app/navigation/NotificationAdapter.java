/*
 * Shows notifications as rows of title and formatted date. Each row is limited to two lines unless
 * its pending flag marks it as expanded. Binding reads the flag, and each bound row gets a new
 * ExpandToggleListener that flips the flag and triggers a rebind, so all expansion state lives in
 * the list models.
 */
package app.navigation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.misanor.kdcc.navigation.model.NotificationDetailsModel;
import com.misanor.kdcc.utils.DateUtils;
import com.infrasofttech.VeerashaivaSahakariBank.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public final class NotificationAdapter extends RecyclerView.Adapter {

    public Context context;
    public List<NotificationDetailsModel> notifications;
    /**
     * Holds the row bound most recently; it is overwritten on every bind and has meaning only
     * inside onBindViewHolder.
     */
    public NotificationDetailsModel currentItem;

    public NotificationAdapter(Context context, List list) {
        this.context = context;
        this.notifications = list;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NotificationViewHolder viewHolder = (NotificationViewHolder) holder;

        if (notifications != null && !notifications.isEmpty()) {
            currentItem = notifications.get(position);
            String defaultFormat = DateUtils.defaultFormat;
            // Stays "0" if formatting throws, and the date field then shows 0 instead of a date.
            String formattedDate = "0";
            try {
                DateFormat format = new SimpleDateFormat("dd MMM yyyy, hh:mm:ss", Locale.ENGLISH);
                Calendar calendar = Calendar.getInstance();
                // The model's date is read as epoch milliseconds and formatted in the device's
                // default time zone with English month names.
                calendar.setTimeInMillis(currentItem.date);
                formattedDate = format.format(calendar.getTime());
            } catch (Exception e) {
            }
            viewHolder.titleText.setText(currentItem.title);
            viewHolder.dateText.setText(formattedDate);
            // A pending row is shown expanded, any other row with at most two lines.
            if (!currentItem.pending) {
                viewHolder.titleText.setMaxLines(2);
            } else {
                viewHolder.titleText.setMaxLines(Integer.MAX_VALUE);
            }
            // Each bind creates a new listener so the tap stays paired with this holder; the
            // holder's position is read only when the tap happens.
            viewHolder.container.setOnClickListener(new ExpandToggleListener(this, viewHolder));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.notification_layout_item, null);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving full parent width and a height that
        // fits the content. They are set here because inflating with a null parent leaves the view
        // without layout params.
        view.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        return new NotificationViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return notifications == null ? 0 : notifications.size();
    }

    public final class NotificationViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;
        public TextView dateText;
        public ConstraintLayout container;
        public ImageView actionIcon;

        public NotificationViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            dateText = itemView.findViewById(R.id.tv_date);
            container = itemView.findViewById(R.id.cl_main);
            actionIcon = itemView.findViewById(R.id.iv_action);
        }
    }
}
