/*
 * Renders one editor paragraph as an EditText whose look depends on its RicherType.
 * changeRicherType resets and then restyles text size, colour, typeface, padding and LinearLayout
 * margins, and onDraw paints a dot for li or a vertical bar for blockQuote beneath the text.
 * Selection changes go to an OnSelectionChangeListener, context-menu paste is replaced by a
 * PasteEvent on the default EventBus, and single-character IME deletions become DEL key events. A
 * linkClickable flag tracks whether MyUrlSpan links remain in the text, and toDraft turns the
 * paragraph into a DraftBody.
 */
package com.calvevia.editor.editor;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.calvevia.R;
import com.calvevia.editor.base.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

public class RicherEditText extends EditText {
    private RicherType mType;
    /**
     * Types whose text keeps its spans; clearStyle, isStyleAble and toDraft's HTML branch all
     * cover these three.
     */
    private List richerTags = Arrays.asList(RicherType.normal, RicherType.li, RicherType.blockQuote);
    private ShapeDrawable liDrawable;
    private ShapeDrawable blockDrawable;
    /**
     * Bar geometry for blockQuote: blockTop stays 0, and the bottom is worked out at draw time
     * from the view height.
     */
    private int blockWidth;
    private int blockLeft;
    private int blockTop;
    private boolean imagePlaceHolder;
    /**
     * Set by enableLinkClick and cleared by disableLinkClick only once no MyUrlSpan is left in the
     * text.
     */
    private boolean linkClickable;
    private OnSelectionChangeListener mSelectionChangeListener;

    public RicherEditText(Context context) {
        super(context);
        init();
    }

    public RicherEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RicherEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public RicherEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Places the bullet dot with diameter 2*radius and top = dip2px(14) + paddingTop - radius, so
     * its centre sits dip2px(14) below the top padding. The dot depends on the current top
     * padding, so reloadLiStyle reruns this after it changes padding.
     */
    private void calculateLiPoint() {
        int padding = getPaddingTop();
        int radius = Utils.dip2px(2);
        int left = Utils.dip2px(20);
        int top = Utils.dip2px(14) + padding - radius;
        liDrawable.setBounds(left, top, left + radius * 2, top + radius * 2);
    }

    /**
     * Same type returns at once; otherwise shared defaults (size 18, font_black, zero margins,
     * normal typeface) are applied before the per-type overrides. The layout params must be
     * LinearLayout.LayoutParams or the cast throws. clearStyle runs before mType is updated, so it
     * tests the old type: li to h1 strips spans, but h1 to h2 does not. hr and img keep only the
     * defaults.
     */
    public void changeRicherType(RicherType pType) {
        if (pType == mType) {
            return;
        }
        this.setTextSize(18);
        this.setTextColor(getResources().getColor(R.color.font_black));
        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        ((LinearLayout.LayoutParams) layoutParams).setMargins(0, 0, 0, 0);
        this.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        switch (pType) {
            case normal:
                this.setPadding(EditorView.EDIT_PADDING_LEFT_RIGHT, EditorView.EDIT_PADDING_TOP, EditorView.EDIT_PADDING_LEFT_RIGHT, 0);
                break;
            case h1:
                clearStyle();
                this.setTextSize(22);
                this.setTextColor(getResources().getColor(R.color.font_title));
                this.setPadding(EditorView.EDIT_PADDING_LEFT_RIGHT, EditorView.EDIT_PADDING_TOP, EditorView.EDIT_PADDING_LEFT_RIGHT, 0);
                break;
            case h2:
                clearStyle();
                this.setTextSize(19);
                this.setTextColor(getResources().getColor(R.color.font_title));
                this.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                this.setPadding(EditorView.EDIT_PADDING_LEFT_RIGHT, EditorView.EDIT_PADDING_TOP - Utils.dip2px(3), EditorView.EDIT_PADDING_LEFT_RIGHT, 0);
                break;
            case blockQuote:
                this.setTextSize(17);
                this.setTextColor(Color.parseColor("#a6a6a6"));
                ((LinearLayout.LayoutParams) layoutParams).setMargins(0, EditorView.EDIT_PADDING_TOP + Utils.dip2px(8), 0, 0);
                // The left inset of dip2px(40) leaves room for the bar drawn at blockLeft, and the
                // bottom padding of dip2px(12) sits below the bar's end, which is dip2px(8) above
                // the bottom.
                this.setPadding(Utils.dip2px(40), Utils.dip2px(6), 2 * EditorView.EDIT_PADDING_LEFT_RIGHT, Utils.dip2px(12));
                break;
            case li:
                this.setPadding(Utils.dip2px(33), EditorView.EDIT_PADDING_TOP, EditorView.EDIT_PADDING_LEFT_RIGHT, 0);
                break;
        }
        mType = pType;
    }

    /**
     * Removes all spans by replacing the text with its plain String, then puts the caret back at
     * the old selection start. This is skipped when the text is empty, and a -1 start (no
     * selection) is not restored.
     */
    private void clearStyle() {
        if (richerTags.contains(mType) && getText().length() > 0) {
            int index = this.getSelectionStart();
            this.setText(this.getText().toString());
            if (index > -1) {
                this.setSelection(index);
            }
            // The MyUrlSpans are gone after the plain-text reset, so this clears the link flag.
            disableLinkClick();
        }
    }

    /**
     * The flag stays true while any MyUrlSpan remains, so calling this is harmless when links
     * still exist.
     */
    private void disableLinkClick() {
        if (linkClickable) {
            Editable spannable = this.getText();
            MyUrlSpan[] spans = spannable.getSpans(0, spannable.length(), MyUrlSpan.class);
            if (spans == null || spans.length <= 0) {
                linkClickable = false;
            }
        }
    }

    public void enableLinkClick() {
        if (!linkClickable) {
            linkClickable = true;
        }
    }

    /**
     * Syncs linkClickable with whether the current text holds at least one MyUrlSpan.
     */
    public void enableLinkIfClickable() {
        Editable spannable = this.getText();
        MyUrlSpan[] spans = spannable.getSpans(0, spannable.length(), MyUrlSpan.class);
        if (spans != null && spans.length > 0) {
            enableLinkClick();
        } else {
            disableLinkClick();
        }
    }

    /**
     * Unlike onSelectionChanged, this does not check for null, so a listener must be set first.
     */
    public void fireSelectionChangedEvent() {
        mSelectionChangeListener.onSelectionChange(this, this.getSelectionStart(), this.getSelectionEnd());
    }

    public RicherType getRicherType() {
        return mType;
    }

    /**
     * Shared by every constructor. The dot is positioned from the padding at construction time,
     * and the line-spacing multiplier of 1.3 adds room between wrapped lines.
     */
    private void init() {
        mType = RicherType.normal;
        liDrawable = new ShapeDrawable(new OvalShape());
        liDrawable.getPaint().setColor(Color.parseColor("#4c4c4c"));
        calculateLiPoint();
        blockDrawable = new ShapeDrawable(new RectShape());
        blockWidth = Utils.dip2px(4);
        blockLeft = EditorView.EDIT_PADDING_LEFT_RIGHT + Utils.dip2px(3);
        blockTop = 0;
        blockDrawable.getPaint().setColor(Color.parseColor("#e5e5e5"));
        this.setTextSize(18);
        this.setLineSpacing(0, 1.3f);
    }

    public boolean isImagePlaceHolder() {
        return imagePlaceHolder;
    }

    public boolean isLi() {
        return mType == RicherType.li;
    }

    public boolean isLinkClickable() {
        return linkClickable;
    }

    public boolean isStyleAble() {
        return richerTags.contains(mType);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Wraps the IME connection so DeleteInputConnection can intercept delete requests.
        return new DeleteInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Decorations are drawn before super.onDraw so the text paints over them.
        if (mType == RicherType.li) {
            liDrawable.draw(canvas);
        } else if (mType == RicherType.blockQuote) {
            // The bar's bounds are recomputed on each draw because the height grows with the
            // number of lines.
            blockDrawable.setBounds(blockLeft, blockTop, blockLeft + blockWidth, this.getHeight() - Utils.dip2px(8));
            blockDrawable.draw(canvas);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (mSelectionChangeListener != null) {
            mSelectionChangeListener.onSelectionChange(this, selStart, selEnd);
        }
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        boolean result;
        // A paste is consumed and reports true without inserting the clipboard; inserting is left
        // to PasteEvent subscribers.
        if (id == android.R.id.paste) {
            EventBus.getDefault().post(new Events.PasteEvent());
            result = true;
        } else {
            result = super.onTextContextMenuItem(id);
        }
        return result;
    }

    /**
     * Does nothing unless this is an li. When the previous paragraph is also an li, the top
     * padding shrinks to dip2px(5) so list items sit closer. The dot is then repositioned and the
     * view redrawn.
     */
    public void reloadLiStyle(boolean preViewIsLi) {
        if (isLi()) {
            if (preViewIsLi) {
                this.setPadding(Utils.dip2px(33), Utils.dip2px(5), EditorView.EDIT_PADDING_LEFT_RIGHT, 0);
            } else {
                this.setPadding(Utils.dip2px(33), EditorView.EDIT_PADDING_TOP, EditorView.EDIT_PADDING_LEFT_RIGHT, 0);
            }
            calculateLiPoint();
            invalidate();
        }
    }

    public void setImagePlaceHolder(boolean imagePlaceHolder) {
        this.imagePlaceHolder = imagePlaceHolder;
    }

    public void setSelectionChangeListener(OnSelectionChangeListener selChange) {
        this.mSelectionChangeListener = selChange;
    }

    /**
     * The draft type is the RicherType tag, for example "p" for normal. Styleable types are stored
     * as HTML from their spans, img stores only sub_type 0 with no value, and h1, h2 and hr store
     * plain text.
     */
    public DraftBody toDraft() {
        DraftBody draft = new DraftBody();
        draft.setType(mType.getTag());
        switch (mType) {
            case normal:
            case blockQuote:
            case li:
                draft.setValue(HtmlUtil.toHtml(this.getText()));
                break;
            case img:
                draft.setSub_type(0);
                break;
            default:
                draft.setValue(this.getText().toString());
        }
        return draft;
    }

    /**
     * Passes mutable=true to the wrapper and overrides only deletion.
     */
    class DeleteInputConnection extends InputConnectionWrapper {
        public DeleteInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            boolean result;
            // A single backspace is sent as DEL key events so key listeners see it
            if (beforeLength == 1 && afterLength == 0) {
                // The && short-circuits, so the UP event is sent only if DOWN was accepted, and
                // the result is true only when both are.
                result = sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)) && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            } else {
                // Longer or forward deletions go to the wrapped connection unchanged.
                result = super.deleteSurroundingText(beforeLength, afterLength);
            }
            return result;
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            return super.sendKeyEvent(event);
        }
    }
}
