/*
 * Connects EditorActivity's annotated view fields and click handlers to the inflated layout. bind
 * looks up each required view by id through the ButterKnife Finder and stores it on the target,
 * cast where the field type needs it. Where the activity has a handler, it also attaches a
 * DebouncingOnClickListener that forwards the tap to the matching target method. The superclass
 * binder runs first in both bind and unbind, so the base activity's views are handled before this
 * class's. unbind clears the same fields so the activity stops holding these views.
 */
package com.calvevia.editor.editor;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calvevia.R;
import com.calvevia.editor.base.BaseActivity$$ViewBinder;

/**
 * The bound T lets the listeners reach EditorActivity's package-visible fields and public handler
 * methods directly on target, with no reflection.
 */
public class EditorActivity$$ViewBinder<T extends EditorActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // BaseActivity$$ViewBinder binds its own fields on the same target first, so anything it
        // sets up is in place before the editor's views are assigned.
        super.bind(finder, target, source);

        // One local reference is reused for every lookup. The listeners close over the final
        // target, not over this variable, so reassigning it later does not change which handler a
        // click reaches.
        View view;
        // findRequiredView throws when the id is absent from the layout. This description string
        // goes into that error and names both the field and the click method tied to the view, so
        // a layout change that drops an id shows which binding broke.
        view = finder.findRequiredView(source, R.id.act_editor_blockquote, "field 'mActEditorBlockquote' and method 'clickOnBlock'");
        target.mActEditorBlockquote = finder.castView(view, R.id.act_editor_blockquote, "field 'mActEditorBlockquote'");
        // DebouncingOnClickListener collapses rapid repeated taps into one doClick, so a double
        // tap on a toolbar button does not run its handler twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickOnBlock();
            }
        });
        // H1 and H2 are bound as fields only, with no listener. Heading changes go through the
        // paragraph-type button, and the activity only reads or styles these views.
        view = finder.findRequiredView(source, R.id.act_editor_type_h1, "field 'mActEditorH1'");
        target.mActEditorH1 = finder.castView(view, R.id.act_editor_type_h1, "field 'mActEditorH1'");
        view = finder.findRequiredView(source, R.id.act_editor_type_h2, "field 'mActEditorH2'");
        target.mActEditorH2 = finder.castView(view, R.id.act_editor_type_h2, "field 'mActEditorH2'");
        view = finder.findRequiredView(source, R.id.act_editor_hr, "field 'mActEditorHr' and method 'addHr'");
        target.mActEditorHr = finder.castView(view, R.id.act_editor_hr, "field 'mActEditorHr'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addHr();
            }
        });
        view = finder.findRequiredView(source, R.id.act_editor_link, "field 'mActEditorLink' and method 'addLink'");
        target.mActEditorLink = finder.castView(view, R.id.act_editor_link, "field 'mActEditorLink'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addLink();
            }
        });
        view = finder.findRequiredView(source, R.id.act_editor_more, "field 'mActEditorMore' and method 'showMoreContainer'");
        target.mActEditorMore = finder.castView(view, R.id.act_editor_more, "field 'mActEditorMore'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showMoreContainer();
            }
        });
        view = finder.findRequiredView(source, R.id.act_editor_type_normal, "field 'mActEditorNormal'");
        target.mActEditorNormal = finder.castView(view, R.id.act_editor_type_normal, "field 'mActEditorNormal'");
        view = finder.findRequiredView(source, R.id.act_editor_paragraph_type, "field 'mActEditorParagraph' and method 'clickOnParagraphType'");
        target.mActEditorParagraph = finder.castView(view, R.id.act_editor_paragraph_type, "field 'mActEditorParagraph'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickOnParagraphType();
            }
        });
        view = finder.findRequiredView(source, R.id.act_editor_ul, "field 'mActEditorUl' and method 'clickOnLi'");
        target.mActEditorUl = finder.castView(view, R.id.act_editor_ul, "field 'mActEditorUl'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickOnLi();
            }
        });
        view = finder.findRequiredView(source, R.id.act_editor_mask, "field 'mActionMask' and method 'clickOnMask'");
        // mActionMask is declared as a plain View, so the found view is assigned directly without
        // castView.
        target.mActionMask = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickOnMask();
            }
        });
        view = finder.findRequiredView(source, R.id.act_editor_more_container, "field 'mContainerMore'");
        target.mContainerMore = finder.castView(view, R.id.act_editor_more_container, "field 'mContainerMore'");
        view = finder.findRequiredView(source, R.id.act_editor_cover_container, "field 'mCoverView' and method 'chooseCover'");
        target.mCoverView = finder.castView(view, R.id.act_editor_cover_container, "field 'mCoverView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.chooseCover();
            }
        });
        // mEditor is the EditorView holding the article body; most activity handlers act through
        // it, so this lookup must succeed before any of them runs.
        view = finder.findRequiredView(source, R.id.act_editor_editor, "field 'mEditor'");
        target.mEditor = finder.castView(view, R.id.act_editor_editor, "field 'mEditor'");
        view = finder.findRequiredView(source, R.id.act_editor_action_style, "field 'mEditorActionStyleBar'");
        target.mEditorActionStyleBar = finder.castView(view, R.id.act_editor_action_style, "field 'mEditorActionStyleBar'");
        view = finder.findRequiredView(source, R.id.act_editor_album, "field 'mEditorAlbum' and method 'insertImage'");
        target.mEditorAlbum = finder.castView(view, R.id.act_editor_album, "field 'mEditorAlbum'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.insertImage();
            }
        });
        view = finder.findRequiredView(source, R.id.act_editor_bar, "field 'mEditorBar'");
        target.mEditorBar = finder.castView(view, R.id.act_editor_bar, "field 'mEditorBar'");
        view = finder.findRequiredView(source, R.id.act_editor_color_container, "field 'mEditorColorContainer'");
        target.mEditorColorContainer = finder.castView(view, R.id.act_editor_color_container, "field 'mEditorColorContainer'");
        view = finder.findRequiredView(source, R.id.act_editor_color_viewpager, "field 'mEditorColorViewpager'");
        target.mEditorColorViewpager = finder.castView(view, R.id.act_editor_color_viewpager, "field 'mEditorColorViewpager'");
        view = finder.findRequiredView(source, R.id.act_editor_container, "field 'mEditorContainer'");
        target.mEditorContainer = finder.castView(view, R.id.act_editor_container, "field 'mEditorContainer'");
        view = finder.findRequiredView(source, R.id.act_editor_style_bold_btn, "field 'mEditorStyleBoldBtn' and method 'styleBold'");
        target.mEditorStyleBoldBtn = finder.castView(view, R.id.act_editor_style_bold_btn, "field 'mEditorStyleBoldBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.styleBold();
            }
        });
        view = finder.findRequiredView(source, R.id.act_editor_style_color_btn, "field 'mEditorStyleColorBtn' and method 'styleColorSpan'");
        // Like the mask, the color button field is a plain View and needs no cast.
        target.mEditorStyleColorBtn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.styleColorSpan();
            }
        });
        view = finder.findRequiredView(source, R.id.act_editor_style_color_info, "field 'mEditorStyleColorInfo'");
        // The color swatch has no handler; the activity only sets its background color to show the
        // current text color.
        target.mEditorStyleColorInfo = view;
        view = finder.findRequiredView(source, R.id.act_editor_style_italic_btn, "field 'mEditorStyleItalicBtn' and method 'styleItalic'");
        target.mEditorStyleItalicBtn = finder.castView(view, R.id.act_editor_style_italic_btn, "field 'mEditorStyleItalicBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.styleItalic();
            }
        });
        view = finder.findRequiredView(source, R.id.act_editor_style_link_btn, "field 'mEditorStyleLinkBtn' and method 'styleLink'");
        target.mEditorStyleLinkBtn = finder.castView(view, R.id.act_editor_style_link_btn, "field 'mEditorStyleLinkBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.styleLink();
            }
        });
        view = finder.findRequiredView(source, R.id.act_editor_style_strike_btn, "field 'mEditorStyleStrikeBtn' and method 'styleStrike'");
        target.mEditorStyleStrikeBtn = finder.castView(view, R.id.act_editor_style_strike_btn, "field 'mEditorStyleStrikeBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.styleStrike();
            }
        });
        view = finder.findRequiredView(source, R.id.act_editor_finish, "field 'mFinish' and method 'clickOnFinish'");
        target.mFinish = finder.castView(view, R.id.act_editor_finish, "field 'mFinish'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickOnFinish();
            }
        });
        // No handler here. The activity moves focus to this field to take it away from the editor
        // before hiding the keyboard.
        view = finder.findRequiredView(source, R.id.act_editor_hide, "field 'mHideEditText'");
        target.mHideEditText = finder.castView(view, R.id.act_editor_hide, "field 'mHideEditText'");
        view = finder.findRequiredView(source, R.id.act_editor_indicator, "field 'mIndicator'");
        target.mIndicator = finder.castView(view, R.id.act_editor_indicator, "field 'mIndicator'");
        // This id has a click handler but no field, so the view is looked up only to attach the
        // listener, and unbind has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.act_editor_summary, "method 'addSummary'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.addSummary();
            }
        });
        // The add button is handled the same way as the summary view: listener only, no field.
        view = finder.findRequiredView(source, R.id.act_editor_add, "method 'clickOnAdd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickOnAdd();
            }
        });
        // Listener only, like the two views before it; the old-article picker is opened from the
        // activity's handler.
        view = finder.findRequiredView(source, R.id.act_editor_old_article, "method 'insertOldArticle'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.insertOldArticle();
            }
        });
    }

    /**
     * unbind clears fields only. The click listeners stay attached to their views and keep a
     * reference to the target until those views are released.
     */
    @Override
    public void unbind(T target) {
        // The superclass clears its own fields first, mirroring the order used in bind.
        super.unbind(target);

        // These assignments match the fields assigned in bind one for one. A field added to bind
        // needs a line here too, or the activity keeps a reference to that view after unbinding.
        target.mActEditorBlockquote = null;
        target.mActEditorH1 = null;
        target.mActEditorH2 = null;
        target.mActEditorHr = null;
        target.mActEditorLink = null;
        target.mActEditorMore = null;
        target.mActEditorNormal = null;
        target.mActEditorParagraph = null;
        target.mActEditorUl = null;
        target.mActionMask = null;
        target.mContainerMore = null;
        target.mCoverView = null;
        target.mEditor = null;
        target.mEditorActionStyleBar = null;
        target.mEditorAlbum = null;
        target.mEditorBar = null;
        target.mEditorColorContainer = null;
        target.mEditorColorViewpager = null;
        target.mEditorContainer = null;
        target.mEditorStyleBoldBtn = null;
        target.mEditorStyleColorBtn = null;
        target.mEditorStyleColorInfo = null;
        target.mEditorStyleItalicBtn = null;
        target.mEditorStyleLinkBtn = null;
        target.mEditorStyleStrikeBtn = null;
        target.mFinish = null;
        target.mHideEditText = null;
        target.mIndicator = null;
    }
}
