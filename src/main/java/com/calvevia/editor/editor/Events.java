/*
 * Groups small payload classes, one per editor occurrence such as uploads, colour changes, image
 * edits, link clicks, shares and imported drafts. Each one carries the values given to its
 * constructor, mostly as public mutable fields, while LinkClickEvent and SummaryEditEvent keep
 * theirs final behind getters. Classes with no fields signal only by their type.
 */
package com.calvevia.editor.editor;

public class Events {
    public static class ExistEvent {
    }

    public static class UploadRoleImgEvent {
        public int max;

        public UploadRoleImgEvent(int max) {
            this.max = max;
        }
    }

    public static class InsertImageListEvent {
        public int pos;

        /**
         * The position is stored exactly as passed; no range check is made here.
         */
        public InsertImageListEvent(int pos) {
            this.pos = pos;
        }
    }

    public static class ColorChangeEvent {
        public int color;

        public ColorChangeEvent(int aColor) {
            color = aColor;
        }
    }

    public static class ColorTouchEvent {
        public ColorTouchEvent() {
        }
    }

    public static class AutoSaveEvent {
        public AutoSaveEvent() {

        }
    }


    public static class EditorBarHideEvent {
        public EditorBarHideEvent(boolean hideEditorBar) {
            this.hideEditorBar = hideEditorBar;
        }

        public boolean hideEditorBar;
    }

    public static class ImageCropEvent {
        public ImageSpanView imageSpanView;

        public ImageCropEvent(ImageSpanView aImageSpanView) {
            imageSpanView = aImageSpanView;
        }
    }

    public static class UploadArticleEvent {
        public UploadArticleEvent(int max) {
            this.max = max;
        }
        public int max;
    }

    /**
     * One upload finished; isFinal marks the article's own result, which DraftMitan posts last.
     */
    public static class UploadItemFinishEvent {
        public UploadItemFinishEvent(boolean success) {
            this.success = success;
        }
        public boolean success;
        /**
         * The constructor does not set isFinal, so it stays false unless the sender assigns it
         * after construction.
         */
        public boolean isFinal;
    }

    public static class DelImageItemEvent {
        public int pos;

        public DelImageItemEvent(int pos) {
            this.pos = pos;
        }
    }

    /**
     * Declared without static, so unlike its siblings an instance can only be created through an
     * enclosing Events object.
     */
    public class MoreCreateUrlSuccessEvent {
        public MoreCreateUrlSuccessEvent(String web_url) {
            this.webUrl = web_url;
        }
        public String webUrl;
    }
    public static class ShareCreateUrlSuccessEvent {
        public ShareCreateUrlSuccessEvent(String web_url) {
            this.webUrl = web_url;
        }
        public String webUrl;
    }
    public static class ShareCodeSuccessEvent {
        public ShareCodeSuccessEvent(String number) {
            this.number = number;
        }
        public String number;
    }
    public static class ImportArticleEvent{
        /**
         * Holds a reference to the caller's draft object; the constructor makes no copy.
         */
        public EditorDraft editorDraft;
        public ImportArticleEvent (EditorDraft editorDraft){
            this.editorDraft = editorDraft;
        }
    }
    /**
     * 点击URL事件
     */
    public static class LinkClickEvent {
        /**
         * Final and exposed only through the getter, so the clicked span cannot be replaced after
         * the event is built.
         */
        private final MyUrlSpan clickedUrlSpan;

        public LinkClickEvent(MyUrlSpan clickedUrlSpan) {
            this.clickedUrlSpan = clickedUrlSpan;
        }

        public MyUrlSpan getClickedUrlSpan() {
            return clickedUrlSpan;
        }
    }

    public static class SummaryEditEvent {
        public SummaryEditEvent(String summary) {
            mSummary = summary;
        }

        public String getSummary() {
            return mSummary;
        }

        private final String mSummary;
    }

    /**
     * 全色view加载完成事件
     */
    public static class FullColorLoadedEvent {
        public FullColorLoadedEvent() {

        }
    }

    public static class HideEditModeEvent {
        public HideEditModeEvent() {

        }
    }

    /**
     * 内容变化事件
     */
    public static class ContentChangeEvent {
        public ContentChangeEvent() {

        }
    }

    /**
     * 粘贴事件
     */
    public static class PasteEvent {
        public PasteEvent() {

        }
    }

    /**
     * 快速修改颜色的事件
     */
    public static class QuickColorUpdateEvent {
        public int color;

        public QuickColorUpdateEvent(int color) {
            this.color = color;
        }
    }

    /**
     * 图片切换事件
     */
    public static class ImageChangeEvent {
        public ImageChangeEvent(ImageSpanView imageSpanView) {
            this.imageSpanView = imageSpanView;
        }

        public ImageSpanView imageSpanView;
    }
}
