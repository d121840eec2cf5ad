/*
 * Feeds FourButtonAction.actions to the grid, one cell per action in list order, with the position
 * used as the item id.
 */
package io.dimple.app.activities.triggered;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import io.dimple.app.R;
import io.dimple.actions.Action;
import io.dimple.actions.FourButtonAction;

class FourButtonAdapter extends BaseAdapter {
  final FourButtonAction model;
  final FourButtonActivity activity;

  FourButtonAdapter(FourButtonActivity activity, FourButtonAction model) {
    this.activity = activity;
    this.model = model;
  }

  @Override
  public int getCount() {
    return model.actions.size();
  }

  @Override
  public Object getItem(int position) {
    return model.actions.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Recycled cells skip inflation but still go through bindView below with the action at this
    // position.
    if (convertView == null) {
      // First initialization
      convertView = View.inflate(parent.getContext(), R.layout.grid_item_action, null);
    }
    // The action fills the cell's own text and icon views, so the cell layout must contain the ids
    // text and icon.
    Action action = (Action) getItem(position);
    action.bindView(
        (TextView) convertView.findViewById(R.id.text),
        (ImageView) convertView.findViewById(R.id.icon));

    return convertView;
  }
}
