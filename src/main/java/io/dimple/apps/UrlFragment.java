/*
 * Screen for entering a URL; the save button hands the typed text to UrlSaveListener, which stores
 * it as an action.
 */
package io.dimple.apps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.dimple.app.R;

public class UrlFragment extends Fragment {
    public UrlFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_url, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        View button = view.findViewById(R.id.button_save);
        // The listener gets the root view so it can find the text field at click time.
        button.setOnClickListener(new UrlSaveListener(this, view));
        super.onViewCreated(view, savedInstanceState);
    }
}
