/*
 * Binds the full palette into item_color_span_full cells whose height is a tenth of the screen
 * width minus dip2px(2). Tapping a cell records the touch in QuickColorStore, then posts
 * ColorChangeEvent and QuickColorUpdateEvent with that colour.
 */
package com.calvevia.editor.colorspan;

import android.view.View;
import android.widget.ImageView;

import com.calvevia.R;
import com.calvevia.editor.base.MySimpleRecycleAdapter;
import com.calvevia.editor.base.RecyclerViewHolder;
import com.calvevia.editor.base.utils.Utils;
import com.calvevia.editor.editor.Events;
import com.calvevia.view.WApplication;

import de.greenrobot.event.EventBus;

public class FullColorSpanAdapter extends MySimpleRecycleAdapter {
  private final int mWidth;

  public FullColorSpanAdapter() {
    super(R.layout.item_color_span_full);
    // Example: a 1080 px wide screen, with dip2px(2) giving 6, makes each cell 108 - 6 = 102 px
    // tall.
    mWidth = WApplication.getScreenWidth() / 10 - Utils.dip2px(2);
  }

  @Override
  public void onBindViewHolder(RecyclerViewHolder holder, int position) {
    final ColorItem item = (ColorItem) getItem(position);
    ImageView imageView = holder.getImageView(R.id.item_color_full);
    imageView.setBackgroundColor(item.getColor());
    imageView.getLayoutParams().height = mWidth;
    imageView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // touchColor runs first, so for a palette item the top list already holds this colour
        // before either event is posted.
        QuickColorAction.getInstance().touchColor(item);
        EventBus.getDefault().post(new Events.ColorChangeEvent(item.getColor()));
        EventBus.getDefault().post(new Events.QuickColorUpdateEvent(item.getColor()));
      }
    });
  }
}
