package io.dimple.actions;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import io.dimple.app.R;

public class OpenUrlAction extends DataAction {

    public OpenUrlAction() {
    }

    public OpenUrlAction(String url) {
        super(url);
    }

    /**
     * Tries to start an activity viewing the given uri.
     */
    private boolean tryStartActivity(Context context, String uriString) {
        Intent actionView = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
        actionView.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
                | Intent.FLAG_ACTIVITY_CLEAR_TASK
        );

        // Any exception from startActivity, such as ActivityNotFoundException when nothing handles
        // the URI, is reported as false instead of propagating.
        try {
            context.startActivity(actionView);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public String getName() {
        return "OpenUrl";
    }

    @Override
    public void execute(Context context) {
        if (!tryStartActivity(context, getData())) {
            Uri parsed = Uri.parse(getData());
            if (parsed.getScheme() != null || !tryStartActivity(context, "http://" + getData())) { // try with HTTP protocol
                Toast.makeText(context, context.getString(R.string.error_uri_no_app, getData()), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void bindView(TextView textView, ImageView iconView) {
        // The raw URL text is shown, with no lookup of a handling app.
        textView.setText(getData());
        iconView.setImageResource(R.drawable.ic_action_web_site);
    }
}
