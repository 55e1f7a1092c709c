/*
 * Inflates a layout with register and login buttons and sends each tap to a URL from Config
 * through NavService. Every constructor stores the context before calling init, so the buttons are
 * ready whether the view is built in code or from XML.
 */
package com.calvevia.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.calvevia.R;
import com.calvevia.base.Config;
import com.calvevia.base.Log;
import com.calvevia.service.NavService;

public class MineHeadNoLogin extends LinearLayout implements View.OnClickListener {

    private Context ctx;
    private Button btn_reg ;
    private Button btn_login ;

    public MineHeadNoLogin(Context context) {
        super(context);
        ctx=context ;
        init() ;
    }

    public MineHeadNoLogin(Context context, AttributeSet attrs) {
        super(context, attrs);
        ctx=context ;
        init();    }

    public MineHeadNoLogin(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ctx=context ;
        init();    }

    /**
     * Uses ctx rather than getContext(), so ctx must be assigned before this runs, as each
     * constructor does. Both buttons share this listener, and onClick tells them apart by view id.
     */
    private void init(){
        LayoutInflater.from(ctx).inflate(R.layout.comp_mine_head_no_login , this) ;
        btn_reg = (Button) findViewById(R.id.btn_reg);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_reg.setOnClickListener(this);
        btn_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Log.i("----",view.toString()) ;
        // Any id other than the two buttons falls to default and does nothing beyond the log line
        // above.
        switch (view.getId()){
            case R.id.btn_reg:
                Log.i("注册","") ;
                NavService.from(ctx).toUri(Config.URL_APP_REG);
                break ;
            case R.id.btn_login:
                NavService.from(ctx).toUri(Config.URL_APP_LOGIN);
                Log.i("登陆","") ;

            break ;
        default: break;
        }
    }
}
