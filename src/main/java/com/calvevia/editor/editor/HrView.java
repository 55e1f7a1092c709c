/*
 * Shows a horizontal divider image in the editor and converts between that view and a draft body
 * block of the hr type.
 */
package com.calvevia.editor.editor;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calvevia.R;
import com.calvevia.editor.base.utils.Utils;

public class HrView extends ImageView {
    private int subType;

    public HrView(Context context) {
        super(context);
        init();
    }

    public HrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HrView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public HrView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void finishEdit() {
    }

    public void fromDraft(DraftBody draftBody) {
        setSubType(draftBody.getSub_type());
        setImageResource(R.mipmap.writing_split_line);
    }

    public int getSubType() {
        return subType;
    }

    /**
     * Field initializers run before each constructor's init() call, so this value is already set
     * when init() computes the padding.
     */
    private int _dp20 = Utils.dip2px(20);

    private void init() {
        setImageResource(R.mipmap.writing_split_line);
        // Top padding is 39dp (20 + 19) and bottom padding is 20dp, so the divider sits below
        // centre within its row.
        setPadding(0, _dp20 + Utils.dip2px(19), 0, _dp20);
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public DraftBody toDraft() {
        DraftBody body = new DraftBody();
        body.setType(RicherType.hr.getTag());
        // Whatever subType fromDraft stored, the block written here always carries sub_type 0.
        body.setSub_type(0);
        return body;
    }

}
