/*
 * Binds ColorItem rows into item_note_color cells. Placeholders (type 2) show the color_bg_shape
 * drawable on a transparent background and ignore taps. Real colours fill the cell background and
 * pass taps to the registered ItemClickListener, along with the holder, the item and the clicked
 * view.
 */
package com.calvevia.editor.colorspan;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.calvevia.R;
import com.calvevia.editor.base.ItemClickListener;
import com.calvevia.editor.base.MySimpleRecycleAdapter;
import com.calvevia.editor.base.RecyclerViewHolder;

public class EditorColorAdapter extends MySimpleRecycleAdapter {
    private ItemClickListener<ColorItem> listener;
    /**
     * Starts as #333333, the same value as the first preset in FullColorAction.buildInItems.
     */
    int selectedColor = Color.parseColor("#333333");

    public EditorColorAdapter() {
        super(R.layout.item_note_color);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        final ColorItem item = (ColorItem) getItem(position);

        ImageView imageView = holder.getImageView(R.id.item_color);
        // A recycled cell may still hold the other kind's drawable or colour, so each clears it.
        if (item.getType() == 2) {
            imageView.setBackgroundColor(Color.TRANSPARENT);
            imageView.setImageResource(R.drawable.color_bg_shape);
        } else {
            imageView.setImageDrawable(null);
            imageView.setBackgroundColor(item.getColor());
        }

        // Setting a null listener on a placeholder also removes any listener left over from a
        // recycled real-colour cell.
        View.OnClickListener onClickListener = item.getType() == 2 ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that comes before setOnItemClickListener has been called is ignored.
                if (listener != null) {
                    listener.onItemClick(holder, item, v);
                }
            }
        };
        holder.itemView.setOnClickListener(onClickListener);
    }

    public void setOnItemClickListener(ItemClickListener<ColorItem> listener) {
        this.listener = listener;
    }

    /**
     * Redraws every row, not only the rows whose selection changed.
     */
    public void setSelectedColor(int color) {
        this.selectedColor = color;
        notifyDataSetChanged();
    }
}
