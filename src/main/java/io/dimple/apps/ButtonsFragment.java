/*
 * Screen listing the predefined buttons: ButtonsAdapter supplies the rows and ButtonClickListener
 * saves the chosen one.
 */
package io.dimple.apps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import io.dimple.app.R;

public class ButtonsFragment extends Fragment {
    /**
     * Built together with the fragment, before any view exists; getView uses only the parent it is
     * given for inflation.
     */
    BaseAdapter adapter = new ButtonsAdapter(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_buttons, container, false);
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ListView listView = (ListView) view.findViewById(R.id.buttons_listview);
        listView.setAdapter(adapter);
        // Adapter and listener are bound each time the view is created, so a recreated view gets
        // them again.
        listView.setOnItemClickListener(new ButtonClickListener(this));
        super.onViewCreated(view, savedInstanceState);
    }
}
