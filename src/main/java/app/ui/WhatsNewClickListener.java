/*
 * Opens WebLoadActivity with an explicit intent. It passes the stored URL under "WEBURL" and the
 * fixed title "Whats New" under "activityTitle". The URL is passed on unchecked, so a null URL
 * reaches the activity as-is.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.misanor.kdcc.WebLoadActivity;

public final class WhatsNewClickListener implements View.OnClickListener {

    public final WhatsNewAdapter adapter;
    public final String url;

    public WhatsNewClickListener(WhatsNewAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public void onClick(android.view.View v) {
        Intent intent = new Intent(adapter.context, WebLoadActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("WEBURL", url);
        bundle.putString("activityTitle", "Whats New");
        intent.putExtras(bundle);
        adapter.context.startActivity(intent);
    }
}
