/*
 * A grid cell that shows one drawable and, when that image is tapped, starts MainActivity and
 * selects the nav bar item at the stored position. The constructor only keeps the context and
 * adapter, so init must run before the cell shows anything or reacts to taps.
 */
package com.calvevia.component;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calvevia.R;
import com.calvevia.activity.MainActivity;
import com.calvevia.base.ApplicationComponents;
import com.calvevia.base.BaseAdapter;
import com.calvevia.base.Log;

public class MineGridItem extends LinearLayout implements View.OnClickListener {

    private ImageView image;
    private BaseAdapter adapter;
    private Context ctx;
    private int position ;

    /**
     * The view argument is ignored, and nothing is inflated here; the cell stays empty until init
     * is called.
     */
    public MineGridItem( Context context , BaseAdapter adapter , View view ){
        super(context);
        this.adapter = adapter;
        this.ctx = context ;
    }

    /**
     * drawableId must be a drawable resource id. position is handed to the nav bar on click, so it must
     * be a valid nav item index.
     */
    public void init( int drawableId , int position){
        this.position = position ;
        // Inflating with this as the root attaches the layout's children to this LinearLayout,
        // which is why findViewById on the next line finds the image; a second init call would
        // inflate a second copy.
        LayoutInflater.from(ctx).inflate(R.layout.mine_links_item, this);
        image = (ImageView) findViewById(R.id.image);
        image.setImageDrawable(getResources().getDrawable(drawableId));
        image.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Log.i(view.toString() , this.toString());
        // Only the image is given this listener, so the single case covers every click that
        // arrives.
        switch (view.getId()){
            case R.id.image:
                ctx.startActivity(new Intent(ctx , MainActivity.class));
                ApplicationComponents.getInstance().getNavBar().setItem(position,true);

                break ;
        }
    }
}
