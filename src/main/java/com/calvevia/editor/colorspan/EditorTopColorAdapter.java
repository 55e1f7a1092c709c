/*
 * Binds ColorItem rows into item_color_span_top cells. It paints each cell's colour view and marks
 * the selection view selected when the item's colour equals selectedColor. setSelectedColor
 * changes that colour and rebinds every row.
 */
package com.calvevia.editor.colorspan;

import android.view.View;

import com.calvevia.R;
import com.calvevia.editor.base.MySimpleRecycleAdapter;
import com.calvevia.editor.base.RecyclerViewHolder;

public class EditorTopColorAdapter extends MySimpleRecycleAdapter {
    /**
     * Starts at 0, so until it is set, only an item whose colour int is 0 shows as selected.
     */
    private int selectedColor;

    public EditorTopColorAdapter() {
        super(R.layout.item_color_span_top);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        ColorItem item = (ColorItem) getItem(position);

        View colorView = holder.get(R.id.item_color_top);
        colorView.setBackgroundColor(item.getColor());

        View selectedView = holder.get(R.id.item_color_top_selected);
        selectedView.setSelected(item.getColor() == selectedColor);
    }

    public void setSelectedColor(int color) {
        this.selectedColor = color;
        notifyDataSetChanged();
    }
}
