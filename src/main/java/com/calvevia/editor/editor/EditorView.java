/*
 * A scrolling rich-text editor that keeps its content as a column of child views in one
 * LinearLayout: RicherEditText paragraphs, ImageSpanView images and HrView rules, with a
 * FooterView kept as the last child. Nearly every public operation acts on
 * EditorContext.lastFocusEdit, which the shared focus listener updates whenever a paragraph gains
 * focus. Enter and backspace are caught by a shared TextWatcher and key listener, which split and
 * merge paragraphs. fireChange posts one ContentChangeEvent per editing session, and finishEdit or
 * fromDraft resets it. toDraft and fromDraft turn the child list into DraftBody entries and back,
 * starting at child index 1.
 */
package com.calvevia.editor.editor;

import android.animation.LayoutTransition;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.ParcelableSpan;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.calvevia.R;
import com.calvevia.editor.Constant;
import com.calvevia.editor.album.ImageSourceAction;
import com.calvevia.editor.base.ActivityHelper;
import com.calvevia.editor.base.utils.FileUtil;
import com.calvevia.editor.base.utils.KeyBoardUtil;
import com.calvevia.editor.base.utils.LogUtil;
import com.calvevia.editor.base.utils.StringUtil;
import com.calvevia.editor.base.utils.ToastUtil;
import com.calvevia.editor.base.utils.Utils;
import com.calvevia.editor.longagocardlist.CardGroup;
import com.calvevia.editor.template.EditorTemplate;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EditorView extends ScrollView {
	/**
	 * Pixel values computed once from dp. Every paragraph made by createEditText uses them as its
	 * side and top padding.
	 */
	public static final int EDIT_PADDING_LEFT_RIGHT = Utils.dpToPx(15);
	public static final int EDIT_PADDING_TOP = Utils.dpToPx(22);
	/**
	 * The container found in onFinishInflate. It is null until inflation finishes, so every method
	 * that touches it needs a finished inflate.
	 */
	private LinearLayout allLayout;
	private LayoutInflater inflater;
	private LayoutTransition mTransitioner;
	private int screenHeight;
	/**
	 * True once a ContentChangeEvent has been posted. fireChange posts only on the false-to-true
	 * step, and finishEdit and fromDraft set it back to false.
	 */
	private boolean hasChange;
	/**
	 * Set only while fromDraft rebuilds the views, so that the text set on the restored paragraphs
	 * does not count as a user change.
	 */
	private boolean loadingFromDraft;
	private FooterView mFooterView;

	private EditorContext mEditorContext;
	private OnSelectionChangeListener mSelectionChange;
	private EditorTemplate template;
	private ExecutorService executor;

	/**
	 * These listeners are created once in initListeners and shared by every paragraph and image,
	 * so all of them route into the same EditorContext.
	 */
	private View.OnKeyListener keyListener;
	private TextWatcher textWatcher;
	private OnImageSpanListener imageSpanListener;
	private View.OnFocusChangeListener focusListener;
	private OnSelectionChangeListener selectionChangeWrapperListener;

	@TargetApi(21)
	public EditorView(Context context, AttributeSet attrs, int defStyleAttr,
					  int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		// Every constructor runs init, which must happen before onFinishInflate because that
		// method uses inflater and mEditorContext.
		init();
	}

	public EditorView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public EditorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public EditorView(Context context) {
		super(context);
		init();
	}

	/**
	 * Inserts a link at the cursor of lastFocusEdit. The visible text is the subtitle, or the URL
	 * when the subtitle is empty, and a MyUrlSpan covers it all. The insert order matters: the
	 * trailing space goes in first and the leading space last, so the offset of the trailing space
	 * is still valid. For example, with the cursor at 4 and the text "link", the link first sits
	 * at 4..8, a space is added at 8, and then the space added at 4 shifts the link to 5..9.
	 */
	private void _insertLink(String url, String sub_title, boolean oldArticle) {
		fireChange();
		final RicherEditText last_edit = mEditorContext.lastFocusEdit;
		MyUrlSpan span = new MyUrlSpan(url, sub_title);
		span.setOldArticle(oldArticle);
		SpannableString str = new SpannableString(StringUtil.isEmpty(sub_title) ? url : sub_title);
		str.setSpan(span, 0, StringUtil.isEmpty(sub_title) ? url.length() : sub_title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		int selectionIndex = last_edit.getSelectionStart();
		// A negative selection start means the paragraph has no cursor, so the link goes at the
		// beginning.
		if (selectionIndex < 0) selectionIndex = 0;
		Editable edit_text = last_edit.getText();
		edit_text.insert(selectionIndex, str)
				.insert(selectionIndex + str.length(), " ")
				.insert(selectionIndex, " ");
		last_edit.enableLinkClick();
	}

	/**
	 * Builds the paragraph through createEditText, which attaches the text watcher first. The
	 * setText here therefore already runs afterTextChanged: non-empty text fires a change unless a
	 * draft is loading, and a newline in the text is treated as an Enter press on lastFocusEdit.
	 */
	private RicherEditText addEditTextAtIndex(final int index, CharSequence editStr) {
		RicherEditText editText = createEditText("", EDIT_PADDING_TOP);
		editText.setText(editStr);
		// The layout transition is switched off only around addView, so the new paragraph appears
		// without animation while later removals still animate.
		allLayout.setLayoutTransition(null);
		allLayout.addView(editText, index);
		allLayout.setLayoutTransition(mTransitioner);
		return editText;
	}

	/**
	 * Returns null, after a toast, when ImageSpanView cannot be created, and every caller must
	 * check for that. On success the image gets a tag from the same counter that paragraphs use
	 * and is registered in imageSpanMap. toDraft, onScrollChanged and getAllImages read the images
	 * from that map.
	 */
	private ImageSpanView addImageViewAtIndex(final int index, String uri) {
		final ImageSpanView imageSpanView = ImageSpanView.createImageSpan(uri, getWidth(), allLayout);
		if (imageSpanView == null) {
			ToastUtil.showToastLong("图片读取失败");
			LogUtil.d("从草稿加载图片失败" + uri);
			return imageSpanView;
		}
		if (getTemplate() != null)
			getTemplate().imageSpan(imageSpanView);
		imageSpanView.setTag(mEditorContext.viewTagIndex++);

		mEditorContext.imageSpanMap.put(imageSpanView.getTag(), imageSpanView);
		imageSpanView.setImageSpanListener(imageSpanListener);
		// Tapping an image toggles its edit mode. lastFocusImageSpan makes sure at most one image
		// shows edit mode at a time: the previous one is hidden before the new one is shown.
		imageSpanView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (imageSpanView.isEditMode()) {
					imageSpanView.hideEditMode();
					mEditorContext.lastFocusImageSpan = null;
				} else {
					if (mEditorContext.lastFocusImageSpan != null) {
						mEditorContext.lastFocusImageSpan.hideEditMode();
					}
					mEditorContext.lastFocusImageSpan = imageSpanView;
					imageSpanView.showEditMode();
				}
			}
		});

		allLayout.addView(imageSpanView, index);
		// The load runs 200 ms after the image is added rather than at once. onScrollChanged
		// repeats the same call for every image later.
		allLayout.postDelayed(new Runnable() {
			@Override
			public void run() {
				imageSpanView.loadImageOrRemoveIfNeed();
			}
		}, 200);
		return imageSpanView;
	}

	/**
	 * Adds a span to the selection of lastFocusEdit. With no selection (start equals end) the
	 * whole paragraph is styled. A reversed selection has start moved onto end, which then also
	 * takes the whole-paragraph path.
	 */
	private void addStyle(StyleType type, int style) {
		RicherEditText editText = mEditorContext.lastFocusEdit;
		Editable edit = editText.getText();
		int start = editText.getSelectionStart();
		int end = editText.getSelectionEnd();
		if (end < start) {
			start = end;
		}

		if (start == end) {
			start = 0;
			end = edit.length();
		}
		switch (type) {
			case bold:
				edit.setSpan(new StyleSpan(Typeface.BOLD), start, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				break;
			case italic:
				edit.setSpan(new StyleSpan(Typeface.ITALIC), start, end,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				break;
			case strike:
				edit.setSpan(new StrikethroughSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				break;
			case color:
				// 如果当前被选中的区域，含有一个或多个 FroenGroundSpan，则 其余为被包含的部分，还使用原来的FrontColor，包含的部分使用新选中的的Style
				ForegroundColorSpan[] colorSpans = edit.getSpans(start, end, ForegroundColorSpan.class);
				if (colorSpans.length != 0) {
					for (int i = 0; i < colorSpans.length; i++) {
						ForegroundColorSpan span = colorSpans[i];
						int colorSpanStart = edit.getSpanStart(span);
						int colorSpanEnd = edit.getSpanEnd(span);
						int oldColor = span.getForegroundColor();
						edit.removeSpan(span);
						if (colorSpanStart < start)
							edit.setSpan(new ForegroundColorSpan(oldColor), colorSpanStart, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						if (end < colorSpanEnd)
							edit.setSpan(new ForegroundColorSpan(oldColor), end, colorSpanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
				edit.setSpan(new ForegroundColorSpan(style), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				break;
			default:
				break;
		}
	}

	/**
	 * Changes the block type of the focused paragraph and repairs list numbering around it. From
	 * the use of lastLi in fromDraft, the flag passed to reloadLiStyle is whether the view just
	 * before that paragraph is a list item. This method does nothing when no paragraph is focused
	 * or the type is unchanged.
	 */
	public void changeRicherType(RicherType newRicherType) {
		RicherEditText editText = mEditorContext.lastFocusEdit;

		if (editText != null && editText.getRicherType() != newRicherType) {
			fireChange();
			editText.changeRicherType(newRicherType);
			int index = allLayout.indexOfChild(editText);
			View nextView = allLayout.getChildAt(index + 1);
			//有序列表标签变化，尾部所有有序列表都要更新form
			if (isLiView(nextView)) {
				RicherEditText nextEdit = (RicherEditText) nextView;
				nextEdit.reloadLiStyle(newRicherType == RicherType.li);
			}
			if (newRicherType == RicherType.li) {
				// When index is 0, getChildAt(-1) returns null, and isLiView treats null as
				// not a list item.
				View preView = allLayout.getChildAt(index - 1);
				if (isLiView(preView))
					editText.reloadLiStyle(true);
				else
					editText.reloadLiStyle(false);
			}
		}
	}

	/**
	 * A format of 0 selects removal, and any other value selects adding. For color the format is
	 * the color int itself. Because removeStyle has no color case, a color of 0 changes nothing
	 * but still fires a change.
	 */
	public void changeStyle(StyleType type, int format) {
		fireChange();
		if (format == 0) {
			removeStyle(type, format);
		} else {
			addStyle(type, format);
		}
	}

	public void changeStyle(StyleType styleType) {
		// The value 1 is only a non-zero marker that routes to addStyle.
		changeStyle(styleType, 1);
	}

	/**
	 * @return 是否包含超链接。
	 */
	public boolean containsLink() {
		// Returns false for a missing or empty selection. Otherwise it returns true if any
		// MyUrlSpan overlaps the selected range.
		RicherEditText curRicherEditText = mEditorContext.lastFocusEdit;
		int selectionStart = Math.min(curRicherEditText.getSelectionStart(), curRicherEditText.getSelectionEnd());
		int selectionEnd = Math.max(curRicherEditText.getSelectionStart(), curRicherEditText.getSelectionEnd());
		if (selectionStart == -1 || selectionStart == selectionEnd) {
			return false;
		}
		Object[] spans = curRicherEditText.getText().getSpans(selectionStart, selectionEnd, MyUrlSpan.class);
		if (spans != null && spans.length > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Inflates the paragraph layout without a parent, so its layout params come from the container
	 * when it is added. Every paragraph gets the same shared listeners, plus a unique tag from the
	 * counter that images also draw from.
	 */
	private RicherEditText createEditText(String hint, int paddingTop) {
		RicherEditText editText = (RicherEditText) inflater.inflate(
				R.layout.item_note_editor, null);
		editText.setOnKeyListener(keyListener);
		editText.addTextChangedListener(textWatcher);
		editText.setTag(mEditorContext.viewTagIndex++);
		editText.setPadding(EDIT_PADDING_LEFT_RIGHT, paddingTop,
				EDIT_PADDING_LEFT_RIGHT, 0);
		editText.setHint(hint);
		editText.setSelectionChangeListener(selectionChangeWrapperListener);
		editText.setOnFocusChangeListener(focusListener);
		return editText;
	}

	/**
	 * Ends edit mode on all registered images and on the rules in hrViews. It also clears
	 * hasChange, so the next edit posts a fresh ContentChangeEvent.
	 */
	public void finishEdit() {
		for (ImageSpanView imageSpanView : mEditorContext.imageSpanMap.values())
			imageSpanView.finishEdit();
		for (HrView hrView : mEditorContext.hrViews) {
			hrView.finishEdit();
		}
		hasChange = false;
	}

	public void finishImageSpanEdit() {
		if (mEditorContext.lastFocusImageSpan != null)
			mEditorContext.lastFocusImageSpan.hideEditMode();
	}

	private void fireChange() {
		if (!hasChange && !loadingFromDraft) {
			hasChange = true;
			EventBus.getDefault().post(new Events.ContentChangeEvent());
		}
	}

	/**
	 * Rebuilds the content from draft bodies, inserting each one at childIndex starting from 1,
	 * with transitions and change events off. The default paragraph from onFinishInflate is pushed
	 * down as each body goes in ahead of it. insertDraftImage places images just before that
	 * paragraph, which is the same position as childIndex.
	 */
	public void fromDraft(EditorDraft draft) {
		if (draft == null || draft.getBody() == null || draft.getBody().size() == 0) return;
		loadingFromDraft = true;
		allLayout.setLayoutTransition(null);
		int childIndex = 1;
		List<DraftBody> bodies = draft.getBody();
		RicherEditText lastEdit = null;
		boolean lastLi = false;
		for (DraftBody body : bodies) {
			String type = body.getType();
			String value = body.getValue();
			if (RicherType.img.getTag().equals(type)) {
				// When an image cannot be loaded, continue skips the childIndex step and the
				// lastLi update, so the next body takes its slot.
				if (!insertDraftImage(body)) continue;
			} else if (RicherType.hr.getTag().equals(type)) {
				insertDraftHrView(childIndex);
			} else if (RicherType.normal.getTag().equals(type)) {
				Spanned text = null;
				if (!StringUtil.isEmpty(value)) {
					text = HtmlUtil.fromHtml(value);
				}
				lastEdit = addEditTextAtIndex(childIndex, text);
				lastEdit.enableLinkIfClickable();
				// A placeholder body marks the empty paragraph that toDraft found right after an
				// image, so that spacing comes back on load.
				if (body.isPlachHolder()) {
					lastEdit.setImagePlaceHolder(true);
				}
			} else if (RicherType.li.getTag().equals(type)
					|| RicherType.blockQuote.getTag().equals(type)) {
				lastEdit = addEditTextAtIndex(childIndex, HtmlUtil.fromHtml(value));
				lastEdit.changeRicherType(RicherType.li.getTag().equals(type) ? RicherType.li : RicherType.blockQuote);
				if (RicherType.li.getTag().equals(type)) {
					// A restored list item continues the numbering only when the body before it
					// was also a list item.
					lastEdit.reloadLiStyle(lastLi);
				}
				lastEdit.enableLinkIfClickable();

			} else {
				// Types not matched above get their raw value with no HTML parsing. Only h1 and h2
				// are converted. Any other tag stays a plain paragraph.
				RicherEditText editText = addEditTextAtIndex(childIndex, value);
				if (RicherType.h1.getTag().equals(type)) {
					editText.changeRicherType(RicherType.h1);
				} else if (RicherType.h2.getTag().equals(type)) {
					editText.changeRicherType(RicherType.h2);
				}
				lastEdit = editText;
			}
			lastLi = RicherType.li.getTag().equals(type);
			childIndex++;
		}
		if (bodies.size() > 0) {
			DraftBody lastDraftBody = bodies.get(bodies.size() - 1);
			// The trailing default paragraph is kept only when the last body is an image whose
			// sub_type is not 1, which leaves somewhere to type after that image. Otherwise it is
			// removed, and focus moves to the last restored paragraph.
			if (!RicherType.img.getTag().equals(lastDraftBody.getType()) || lastDraftBody.getSub_type() == 1) {
				LogUtil.d("移除默认添加输入行");
				allLayout.removeView(mEditorContext.lastFocusEdit);
				mEditorContext.lastFocusEdit = lastEdit;
				lastEdit.requestFocus();
			}
		}
		loadingFromDraft = false;
		// hasChange is cleared so that loading a draft does not count as an unsaved change.
		hasChange = false;
		allLayout.setLayoutTransition(mTransitioner);
	}

	/**
	 * Each non-empty line becomes a new paragraph right after the focused one, in order, and blank
	 * lines are dropped. For example, "a\n\nb" adds the paragraphs "a" and "b". Changes are fired
	 * through the text watcher when each line's text is set.
	 */
	public void fromPaste(String content) {
		if (StringUtil.isEmpty(content))
			return;

		int index = allLayout.indexOfChild(mEditorContext.lastFocusEdit);
		String lines[] = content.split("\n");
		RicherEditText editText = null;
		for (String line : lines) {
			if (StringUtil.isEmpty(line))
				continue;
			editText = addEditTextAtIndex(++index, line);
		}
		if (editText != null)
			editText.requestFocus();
	}

	public int getAllImageCount() {
		// Counts registered images, including repeats of the same path.
		return mEditorContext.imageSpanMap.size();
	}

	/**
	 * 获取当前文章所有图片的图片路径
	 */
	public List<String> getAllImages() {
		// Collects image paths without duplicates, in the iteration order of imageSpanMap.
		List<String> list = new ArrayList<>();
		for (ImageSpanView imageSpanView : mEditorContext.imageSpanMap.values()) {
			String imagePath = imageSpanView.getImagePath();
			if (!list.contains(imagePath))
				list.add(imageSpanView.getImagePath());
		}
		return list;
	}

	public RicherEditText getLastFocusRicherEditText() {
		return mEditorContext.lastFocusEdit;
	}

	public RicherType getSelectedRicherType() {
		// These accessors assume lastFocusEdit is set, which onFinishInflate ensures from the
		// start.
		return mEditorContext.lastFocusEdit.getRicherType();
	}

	public StyleStatus getSelectedStyle() {
		return HtmlUtil.getSelectedStyle(mEditorContext.lastFocusEdit);
	}

	/**
	 * @return 获取选中文本。
	 */
	public SelectedTextObj getSelectedText() {

		// Returns null for a missing or empty selection. Otherwise it records the selected text
		// and its bounds, which updateToLink later uses as replacement offsets.
		RicherEditText curRicherEditText = mEditorContext.lastFocusEdit;
		// A selection made from right to left starts after its end.
		int selectionStart = Math.min(curRicherEditText.getSelectionStart(), curRicherEditText.getSelectionEnd());
		int selectionEnd = Math.max(curRicherEditText.getSelectionStart(), curRicherEditText.getSelectionEnd());
		if (selectionStart == -1 || selectionStart == selectionEnd) {
			return null;
		}
		return new SelectedTextObj(curRicherEditText.getText()
				.toString().substring(selectionStart, selectionEnd),
				selectionStart, selectionEnd);
	}

	public EditorTemplate getTemplate() {
		return template;
	}

	public void hideKeyBoard() {
		KeyBoardUtil.hideSoftKeyboard(mEditorContext.lastFocusEdit);
	}

	private void init() {
		// Runs from every constructor, before inflation, so the context, inflater and listeners
		// exist when onFinishInflate creates the first paragraph.
		executor = Executors.newSingleThreadExecutor();
		mEditorContext = new EditorContext();
		inflater = LayoutInflater.from(getContext());
		screenHeight = Utils.getScreenHeight(getContext());
		initListeners();
	}

	private void initListeners() {
		keyListener = new OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				// Only a DEL key-down is handled, and it runs before the paragraph deletes
				// anything. Returning false lets the EditText still carry out its own deletion.
				if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
					onBackspacePress((RicherEditText) view);
				}
				return false;
			}

		};
		textWatcher = new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Empty text returns early, so clearing a paragraph fires no change here. The
				// backspace handler fires that change instead.
				if (s == null || s.length() == 0) return;
				fireChange();
				String str = s.toString();
				// A newline is never kept inside a paragraph: the first one is deleted and handled
				// as an Enter press on lastFocusEdit. The delete re-enters this watcher, so any
				// further newline is removed by that nested call.
				if (str.contains("\n")) {
					int index = str.indexOf("\n");
					s.delete(index, index + 1);
					onEnterPress(mEditorContext.lastFocusEdit);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}
		};
		// Change and crop requests are forwarded as EventBus events for a subscriber to handle.
		// Delete goes through the confirmation dialog, and the source action adds the image path
		// to ImageSourceAction.
		imageSpanListener = new OnImageSpanListener() {
			@Override
			public void onChangeClick(ImageSpanView imageSpanView) {
				LogUtil.d("change image");
				EventBus.getDefault().post(
						new Events.ImageChangeEvent(imageSpanView));
			}

			@Override
			public void onCropClick(ImageSpanView imageSpanView) {
				LogUtil.d("crop image " + imageSpanView.getImagePath());
				EventBus.getDefault().post(
						new Events.ImageCropEvent(imageSpanView));
			}


			@Override
			public void onDelClick(ImageSpanView imageSpanView) {
				onImageCloseClick(imageSpanView);
			}

			@Override
			public void onSourceClick(ImageSpanView imageSpanView) {
				LogUtil.d("添加到素材库 ");
				onSourceAppend(imageSpanView);

			}
		};
		focusListener = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// This is where user focus updates lastFocusEdit. Firing the selection event
					// lets the listener reflect the styles of the newly focused paragraph.
					mEditorContext.lastFocusEdit = (RicherEditText) v;
					((RicherEditText) v).fireSelectionChangedEvent();
				}
			}
		};
		selectionChangeWrapperListener = new OnSelectionChangeListener() {
			@Override
			public void onSelectionChange(RicherEditText richerEditText,
										  int selStart, int selEnd) {
				// This indirection lets setSelectionChange replace the outside listener at any
				// time without rewiring each paragraph. With no listener set, events are dropped.
				if (mSelectionChange != null)
					mSelectionChange.onSelectionChange(richerEditText, selStart, selEnd);
			}
		};
	}

	/**
	 * Puts a rule after the focused paragraph. If that paragraph is the last one before the
	 * footer, an empty paragraph is added first. For example, the children [x, edit, footer]
	 * become [x, edit, hr, newEdit, footer], leaving a paragraph after the rule.
	 */
	public void insertHrView() {
		fireChange();
		int selectionIndex = allLayout.indexOfChild(mEditorContext.lastFocusEdit);
		if (selectionIndex == allLayout.getChildCount() - 2)
			addEditTextAtIndex(selectionIndex + 1, "");
		HrView hr = new HrView(getContext());
		hr.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		allLayout.addView(hr, selectionIndex + 1);
	}

	/**
	 * Unlike insertHrView, this adds the rule at the given index without firing a change. fromDraft
	 * uses it.
	 */
	public void insertDraftHrView(int index) {
		HrView hr = new HrView(getContext());
		hr.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		allLayout.addView(hr, index);
	}

	/**
	 * An existing file path is used as is. Otherwise a path with the "{APP}" prefix gets
	 * Constant.APP_SD_PATH in its place, and anything else falls back to the image id or then to
	 * the body value. Returns false when the view cannot be created, so fromDraft can skip the
	 * body.
	 */
	public boolean insertDraftImage(DraftBody body) {
		String image_path = body.getImage_path();
		if (!FileUtil.exist(image_path)) {
			if (!StringUtil.isEmpty(image_path) && image_path.startsWith("{APP}")) {
				image_path = image_path.replace("{APP}", Constant.APP_SD_PATH);
			} else {
				if (!StringUtil.isEmpty(body.getImageId())) {
					image_path = body.getImageId();
				} else {
					image_path = body.getValue();
				}
			}
		}
		LogUtil.d("imagePath " + image_path);
		String description = body.getDescription();
		final int selectionIndex = allLayout.indexOfChild(mEditorContext.lastFocusEdit);
		ImageSpanView imageSpan = addImageViewAtIndex(selectionIndex, image_path);
		if (imageSpan == null) {
			return false;
		}
		imageSpan.setDescriptionByDraft(description);
		return true;
	}

	/**
	 * With an empty paragraph or the cursor at 0, the image goes in before the paragraph.
	 * Otherwise the paragraph is split at the cursor and the image placed between the halves. For
	 * example, "hello world" with the cursor at 5 becomes "hello", then the image, then " world".
	 */
	public void insertImage(String imagePath) {
		fireChange();
		RicherEditText lastFocusRicherEditText = mEditorContext.lastFocusEdit;
		Editable edit = lastFocusRicherEditText.getText();
		int selectionIndex = lastFocusRicherEditText.getSelectionStart();
		selectionIndex = selectionIndex != -1 ? selectionIndex : 0;
		CharSequence text = edit.subSequence(0, selectionIndex);
		int index = allLayout.indexOfChild(lastFocusRicherEditText);
		if (edit.length() == 0 || text.length() == 0) {
			addImageViewAtIndex(index, imagePath);
		} else {
			// edit was fetched before setText, which gives the EditText a new Editable, so edit
			// still holds the full original text when the tail is read next.
			lastFocusRicherEditText.setText(text);
			CharSequence rest = edit.subSequence(selectionIndex, edit.length());
			// The tail paragraph is added when it has text, or when the split paragraph was last
			// before the footer, so an image at the end is always followed by a paragraph.
			if (allLayout.getChildCount() - 2 == index || rest.length() > 0)
				addEditTextAtIndex(index + 1, rest);
			addImageViewAtIndex(index + 1, imagePath);
			lastFocusRicherEditText.requestFocus();
			lastFocusRicherEditText.setSelection(text.length(),
					text.length());
		}
		hideKeyBoard();
	}

	public void insertLink(String url, String sub_title) {
		_insertLink(url, sub_title, false);
	}

	/**
	 * Throws unless at least two paths are given. The focused paragraph is split as in
	 * insertImage, and the images go in between the halves.
	 */
	public void insertMultiImage(String[] images) {
		if (images == null || images.length <= 1) {
			throw new UnsupportedOperationException("传入参数异常，至少包含两个元素");
		}
		fireChange();
		RicherEditText lastFocusRicherEditText = mEditorContext.lastFocusEdit;
		Editable edit = lastFocusRicherEditText.getText();
		int selectionIndex = lastFocusRicherEditText.getSelectionStart();
		selectionIndex = selectionIndex != -1 ? selectionIndex : 0;
		CharSequence text = edit.subSequence(0, selectionIndex);
		int index = allLayout.indexOfChild(lastFocusRicherEditText);
		if (edit.length() != 0 && text.length() != 0) {
			lastFocusRicherEditText.setText(text);
			text = edit.subSequence(selectionIndex, edit.length());
			if (allLayout.getChildCount() - 2 == index || text.length() > 0) {
				addEditTextAtIndex(index + 1, text);
			}
			// The images go after the head part, also when no tail paragraph was added.
			index += 1;
		}
		int length = images.length;
		// Images are inserted from last to first at the same index, so they end up in their given
		// order. An empty placeholder paragraph separates each pair. For [a, b, c] the result is
		// a, ph, b, ph, c.
		for (int i = length - 1; i >= 0; i--) {
			if (i != length - 1) {
				RicherEditText editText = addEditTextAtIndex(index, "");
				editText.setImagePlaceHolder(true);
			}
			addImageViewAtIndex(index, images[i]);
		}
	}

	/**
	 * If the focused paragraph has non-blank text, work moves to a new empty paragraph after it.
	 * Each group then gets a link in lastFocusEdit followed by a new empty paragraph.
	 * lastFocusEdit is set directly because _insertLink reads it before any focus callback could
	 * run.
	 */
	public void insertOldArticle(List groups) {
		if (groups == null || groups.size() == 0) return;
		RicherEditText lastFocusRicherEditText = mEditorContext.lastFocusEdit;
		int index = allLayout.indexOfChild(lastFocusRicherEditText);
		RicherEditText editText = lastFocusRicherEditText;
		if (lastFocusRicherEditText.getText().toString().trim().length() != 0) {
			editText = addEditTextAtIndex(++index, "");
			mEditorContext.lastFocusEdit = editText;
		}
		for (Object group : groups) {
			_insertLink(((CardGroup) group).getScheme(), ((CardGroup) group).getTitle_sub(), true);
			editText = addEditTextAtIndex(++index, "");
			mEditorContext.lastFocusEdit = editText;
		}
		mEditorContext.lastFocusEdit.requestFocus();
	}

	/**
	 * Returns true only for a RicherEditText whose isLi() is true. Null and any other view give
	 * false.
	 */
	private boolean isLiView(View view) {
		if (view != null && view instanceof RicherEditText && ((RicherEditText) view).isLi()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * With the cursor at 0, the paragraph joins with the view before it. A CoverView or the first
	 * position stops this. An image before it opens the delete dialog rather than being removed,
	 * and a rule is removed at once.
	 */
	private void onBackspacePress(final RicherEditText editText) {
		fireChange();
		int selectionIndex = editText.getSelectionStart();
		if (selectionIndex == 0) {
			int index = allLayout.indexOfChild(editText);
			View preView = allLayout.getChildAt(index - 1);
			if (preView == null || preView instanceof CoverView) {
				return;
			}
			View nextView = allLayout.getChildAt(index + 1);
			if (preView instanceof ImageSpanView) {
				ImageSpanView imageSpanView = (ImageSpanView) preView;
				onImageCloseClick(imageSpanView);
			} else if (preView instanceof HrView) {
				allLayout.removeView(preView);
			} else if (preView instanceof RicherEditText) {
				// When the view before is a paragraph, the current paragraph is removed without
				// animation and its text is appended to the previous one, with the cursor placed
				// at the join. For example, "ab" and "cd" become "abcd" with the cursor at 2.
				Editable edit = editText.getText();
				RicherEditText preRicherEditText = (RicherEditText) preView;
				Editable etToAppend = preRicherEditText.getText();
				allLayout.setLayoutTransition(null);
				allLayout.removeView(editText);
				allLayout.setLayoutTransition(mTransitioner); // 恢复transition

				if (edit.length() != 0) {
					// 处理edit一些行内样式特殊问题，删除时特殊处理下
					LogUtil.d("删除合并时发现内容包含富文本，需进行特殊合并处理");
					boolean richTextChecked = false;
					if (editText.isLinkClickable()) {
						LogUtil.d("包含link");
						richTextChecked = true;
					} else {
						Object[] spans = edit.getSpans(0, edit.length(),
								ParcelableSpan.class);
						if (spans != null && spans.length > 0)
							richTextChecked = true;
					}
					// The HTML round trip here only feeds a log line. The merged text comes from
					// the concat below.
					if (richTextChecked) {
						Spanned testS = HtmlUtil.fromHtml(HtmlUtil.toHtml(edit).trim());
						LogUtil.d(testS.toString());
					}

				}
				// TextUtils.concat keeps the spans of both parts, so styles and links survive the
				// merge.
				preRicherEditText.setText(TextUtils.concat(etToAppend, edit));
				preRicherEditText.requestFocus();
				preRicherEditText.setSelection(etToAppend.length(),
						etToAppend.length());
				mEditorContext.lastFocusEdit = preRicherEditText;
				if (editText.isLinkClickable())
					preRicherEditText.enableLinkIfClickable();
			}
			// The list item that followed the removed paragraph continues the numbering only if
			// the paragraph now focused is itself a list item.
			if (isLiView(nextView)) {
				RicherEditText nextEdit = (RicherEditText) nextView;
				if (mEditorContext.lastFocusEdit != null && mEditorContext.lastFocusEdit.isLi()) {
					nextEdit.reloadLiStyle(true);
				} else {
					nextEdit.reloadLiStyle(false);
				}
			}
		} else {
			// Inside a paragraph with clickable links, deleting a character removes the first
			// MyUrlSpan covering the character before the cursor. The text stays, but it is no
			// longer a link.
			if (editText.isLinkClickable()) {
				Editable editableText = editText.getEditableText();
				int from = 0;
				if (selectionIndex != 0) {
					from = selectionIndex - 1;
				}
				Object[] url = editableText.getSpans(from, from + 1,
						MyUrlSpan.class);
				if (url != null && url.length > 0) {
					editableText.removeSpan(url[0]);
				}
			}
		}
	}

	/**
	 * Runs after the watcher has deleted the newline. On an empty list item, Enter leaves the
	 * list: the paragraph becomes normal, and the next list item restarts its numbering.
	 */
	private void onEnterPress(EditText ctrl) {
		RicherEditText currentEditText = mEditorContext.lastFocusEdit;
		Editable editable = currentEditText.getText();
		int selectionIndex = currentEditText.getSelectionStart();

		int index = allLayout.indexOfChild(currentEditText);
		if (currentEditText.isLi() && editable.length() == 0) {
			currentEditText.changeRicherType(RicherType.normal);
			View nextView = allLayout.getChildAt(index + 1);
			if (isLiView(nextView)) {
				RicherEditText nextEditText = (RicherEditText) nextView;
				nextEditText.reloadLiStyle(false);
			}
		} else {
			CharSequence text = editable.subSequence(0, selectionIndex);
			// With an empty paragraph or the cursor at 0, an empty paragraph goes in before the
			// current one, which keeps its text and focus. For a list item, the new paragraph
			// starts the list and the current one continues it.
			if (editable.length() == 0 || text.length() == 0) {
				RicherEditText addEditText = addEditTextAtIndex(index, "");
				if (currentEditText.isLi()) {
					addEditText.changeRicherType(RicherType.li);
					addEditText.reloadLiStyle(false);
					currentEditText.reloadLiStyle(true);
				}
			} else {
				// Otherwise the text after the cursor moves to a new paragraph, which gets focus
				// at position 0. Link clicking is refreshed on both halves, and a list item passes
				// on its type as a continuation.
				currentEditText.setText(text);
				RicherEditText addEditText = addEditTextAtIndex(index + 1,
						editable.subSequence(selectionIndex, editable.length()));
				addEditText.requestFocus();
				addEditText.setSelection(0, 0);
				if (currentEditText.isLinkClickable()) {
					LogUtil.d("拆分时发现有超链接，进行特殊处理");
					currentEditText.enableLinkIfClickable();
					addEditText.enableLinkIfClickable();
				}
				if (currentEditText.isLi() && addEditText != null) {
					addEditText.changeRicherType(RicherType.li);
					addEditText.reloadLiStyle(true);
				}
			}
		}
	}

	/**
	 * Needs the act_editor_container child in the inflated layout. The first paragraph and the
	 * footer are added before transitions are set up, so they do not animate. The footer stays
	 * last, and the childCount - 2 checks elsewhere rely on that.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		allLayout = (LinearLayout) findViewById(R.id.act_editor_container);
		RicherEditText firstEdit = createEditText("正文", EDIT_PADDING_TOP);
		firstEdit.setHintTextColor(Color.parseColor("#80626574"));
		allLayout.addView(firstEdit);
		mEditorContext.lastFocusEdit = firstEdit;

		mFooterView = new FooterView(getContext());
		allLayout.addView(mFooterView);
		setupLayoutTransitions();
	}

	/**
	 * Needs an Activity context to show the confirmation dialog. The image is removed only on the
	 * positive button.
	 */
	private void onImageCloseClick(final ImageSpanView imageSpanView) {
		if (!(getContext() instanceof Activity)) {
			ToastUtil.showToastLong("出现未知异常,view当前绑定状态异常");
			return;
		}
		Activity activity = (Activity) getContext();
		MaterialDialog.Builder dialogBuilder = ActivityHelper.getMDialogBuilder(activity);
		dialogBuilder.content("是否要删除图片？")
				.negativeText(R.string.dialog_cancel)
				.positiveText(R.string.dialog_ok)
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog,
										DialogAction which) {
						fireChange();
						LogUtil.d("删除图片");
						/** 如果当前Transitioner正处于isRunning状态，view将不会被remove **/
						if (mTransitioner.isRunning()) return;
						// The map entry goes with the view, so a kept view stays registered.
						mEditorContext.imageSpanMap.remove(imageSpanView.getTag());
						allLayout.removeView(imageSpanView);
						// 延迟刷新图片的加载状态
						allLayout.postDelayed(new Runnable() {
							@Override
							public void run() {
								EditorView.this.onScrollChanged(0, 0, 0, 0);
							}
						}, 600);
					}
				})
				.show();
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// On every scroll step, every registered image runs loadImageOrRemoveIfNeed again.
		for (ImageSpanView imageSpanView : mEditorContext.imageSpanMap.values()) {
			imageSpanView.loadImageOrRemoveIfNeed();
		}
	}

	private void onSourceAppend(final ImageSpanView imageSpanView) {
		// Like onImageCloseClick, this stops with a toast when the context is not an Activity.
		if (!(getContext() instanceof Activity)) {
			ToastUtil.showToastLong("出现未知异常,view当前绑定状态异常");
			return;
		}
		ToastUtil.showToastLong("添加到素材库");
		ImageSourceAction.getInstance().addImageSource(imageSpanView.getImagePath());

	}


	/**
	 * Raw screen Y of the first MOVE in the current gesture. A value of 0 means no move has been
	 * recorded yet.
	 */
	float startEventY;

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Once a drag moves more than 50 px vertically from its first MOVE, the keyboard is hidden
		// and control falls through to the DOWN case's break. CANCEL falls through to UP to reset
		// the start point. The event always goes on to super, so scrolling still works.
		switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				/** 当前touch 有超过50 像素的移动 **/
				if (startEventY == 0)
					startEventY = ev.getRawY();
				if (Math.abs(ev.getRawY() - startEventY) > 50) {
					/** ontouch 被scrollview截流，在此进行 拦截处理 ***/
					hideKeyBoard();
				} else {
					break;
				}
			case MotionEvent.ACTION_DOWN:
				break;

			case MotionEvent.ACTION_CANCEL:
				/** 不再进行监听 ***/
			case MotionEvent.ACTION_UP:
				startEventY = 0;
				break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 重新加载图片
	 */
	public void reloadImageSpan(ImageSpanView imageSpanView, String newimagePath) {
		// Passes the current editor width, as addImageViewAtIndex does when it creates an image.
		imageSpanView.reloadImage(newimagePath, getWidth());

	}

	/**
	 * 删除文字链的超链接
	 */
	public void removeLink(MyUrlSpan aSpan) {
		// Removes every MyUrlSpan overlapping the range of aSpan, not only aSpan itself, and then
		// refreshes link clicking. A change fires only when something was removed.
		RicherEditText editText = mEditorContext.lastFocusEdit;
		Editable edit = editText.getText();
		int spanStart = edit.getSpanStart(aSpan);
		int spanEnd = edit.getSpanEnd(aSpan);
		Object[] spans = editText.getText().getSpans(spanStart, spanEnd,
				MyUrlSpan.class);
		if (spans != null && spans.length != 0) {
			fireChange();
			for (int i = 0, len = spans.length; i < len; i++) {
				editText.getText().removeSpan(spans[i]);
			}
			editText.enableLinkIfClickable();
		}
	}

	/**
	 * 删除文字链的超链接
	 */
	public void removeSelectedLink() {
		// Works like removeLink but over the current selection. With no selection it does nothing.
		RicherEditText editText = mEditorContext.lastFocusEdit;
		int selectionStart = Math.min(editText.getSelectionStart(), editText.getSelectionEnd());
		int selectionEnd = Math.max(editText.getSelectionStart(), editText.getSelectionEnd());
		if (selectionStart == -1 || selectionStart == selectionEnd) {
			return;
		}
		Object[] spans = editText.getText().getSpans(selectionStart, selectionEnd, MyUrlSpan.class);
		if (spans != null && spans.length != 0) {
			fireChange();
			for (int i = 0, len = spans.length; i < len; i++) {
				editText.getText().removeSpan(spans[i]);
			}
			editText.enableLinkIfClickable();
		}
	}

	private void removeStyle(StyleType type, int style) {
		RicherEditText editText = mEditorContext.lastFocusEdit;
		Editable edit = editText.getText();
		int start = editText.getSelectionStart();
		int end = editText.getSelectionEnd();
		// With no selection, the whole paragraph is cleared. Only bold, italic and strike are
		// handled here, so color spans are never removed.
		if (start == end) { // 非选中状态或者选中整个字符串
			start = 0;
			end = edit.length();
		}
		StyleSpanRemover styleSpanRemover = new StyleSpanRemover();
		switch (type) {
			case bold:
				styleSpanRemover.removeStyle(edit, start, end, Typeface.BOLD);
				break;
			case italic:
				styleSpanRemover.removeStyle(edit, start, end, Typeface.ITALIC);
				break;
			case strike:
				styleSpanRemover
						.removeOne(edit, start, end, StrikethroughSpan.class);
				break;
			default:
				break;
		}

	}

	/**
	 * @param aNewLinkStr  Link
	 * @param aNewTitleStr Title
	 * @param aSpan        超链接的原始span
	 *                     <p/>
	 *                     修改超链接
	 */
	public void replaceLink(final String aNewLinkStr,
							final String aNewTitleStr, final MyUrlSpan aSpan) {
		// Swaps the text under aSpan for the new title, or the link when the title is empty,
		// carrying a new span. Unlike _insertLink, it adds no spaces around the text.
		fireChange();

		RicherEditText editText = mEditorContext.lastFocusEdit;
		MyUrlSpan span = new MyUrlSpan(aNewLinkStr, aNewTitleStr);
		SpannableString str = new SpannableString(StringUtil.isEmpty(aNewTitleStr) ? aNewLinkStr : aNewTitleStr);
		str.setSpan(span, 0, StringUtil.isEmpty(aNewTitleStr) ? aNewLinkStr.length() : aNewTitleStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		Editable edit_text = editText.getText();

		// The range is read before removeSpan, because after removal getSpanStart would return -1.
		int start = edit_text.getSpanStart(aSpan);
		int end = edit_text.getSpanEnd(aSpan);
		edit_text.removeSpan(aSpan);
		edit_text.replace(start, end, str);
	}

	public void setSelectionChange(
			OnSelectionChangeListener mSelectionChange) {
		this.mSelectionChange = mSelectionChange;
	}

	/**
	 * Must be called after inflation, since it works on allLayout and on the focused paragraph.
	 * Passing null only drops the reference and leaves earlier template changes in place.
	 */
	public void setTemplate(EditorTemplate template) {
		this.template = template;
		if (this.template != null) {
			this.template.richerTextAppendFirst(allLayout);
			this.template.richerTextHint(mEditorContext.lastFocusEdit);
		}
	}

	private void setupLayoutTransitions() {
		// Views added in code switch this transition off around addView. Removals keep the 300 ms
		// animation, and onImageCloseClick checks isRunning before removing a view.
		mTransitioner = new LayoutTransition();
		allLayout.setLayoutTransition(mTransitioner);
		mTransitioner.addTransitionListener(new LayoutTransition.TransitionListener() {
			@Override
			public void startTransition(LayoutTransition transition, ViewGroup container,
										View view, int transitionType) {
			}

			@Override
			public void endTransition(LayoutTransition transition, ViewGroup container,
									  View view, int transitionType) {
			}
		});
		mTransitioner.setDuration(300);
	}

	public boolean styleAble() {
		return mEditorContext.lastFocusEdit.isStyleAble();
	}

	/**
	 * Resets the preview fields and walks the children from index 1. The footer matches none of
	 * the types and is skipped.
	 */
	public EditorDraft toDraft(EditorDraft draft) {
		draft.setPreview_text("");
		draft.setPreview_image("");
		draft.setPreview_image_path("");
		draft.setTotal_count(0);
		List<DraftBody> list = new ArrayList<>();
		boolean afterImage = false;
		for (int i = 1; i < allLayout.getChildCount(); i++) {
			View child = allLayout.getChildAt(i);
			if (child instanceof RicherEditText) {
				RicherEditText editText = (RicherEditText) child;
				// An empty placeholder paragraph right after an image is saved as a placeholder
				// body rather than as text, which mirrors fromDraft.
				if (afterImage && editText.isImagePlaceHolder() && editText.getText().toString().length() == 0) {
					afterImage = false;
					DraftBody body = new DraftBody();
					body.setType(RicherType.normal.getTag());
					body.setPlachHolder(true);
					list.add(body);
				} else {
					afterImage = false;
					list.add(editText.toDraft());
					// The preview text comes from the first paragraph with text, cut to 100
					// characters plus "..." when longer. For example, 150 characters give the
					// first 100 followed by "...". total_count sums the characters of every saved
					// paragraph.
					if (TextUtils.isEmpty(draft.getPreview_text())) {
						String text = editText.getText().toString();
						if (text.length() > 100)
							text = text.substring(0, 100) + "...";
						draft.setPreview_text(text);
					}
					draft.setTotal_count(draft.getTotal_count() + editText.getText().toString().length());
				}
			} else if (child instanceof HrView) {
				HrView hrView = (HrView) child;
				afterImage = false;
				list.add(hrView.toDraft());
			} else if (child instanceof ImageSpanView) {
				afterImage = true;
				// The body comes from imageSpanMap by the view's tag, and the first image's path
				// becomes the preview image path.
				DraftBody body = mEditorContext.imageSpanMap.get(child.getTag()).toDraft();
				list.add(body);
				if (TextUtils.isEmpty(draft.getPreview_image_path())) {
					draft.setPreview_image_path(body.getImage_path());
				}
			}
		}
		draft.setBody(list);
		return draft;
	}

	/**
	 * Turns the text recorded by getSelectedText into a link at its stored offsets, so the
	 * paragraph must not have changed since then. Spaces are added after and then before the link,
	 * in the same order as in _insertLink.
	 */
	public void updateToLink(String url, SelectedTextObj selectedTextObj) {
		fireChange();
		final RicherEditText editText = mEditorContext.lastFocusEdit;
		String selectedText = selectedTextObj.selectedText;
		MyUrlSpan span = new MyUrlSpan(url, selectedText);
		SpannableString str = new SpannableString(selectedText);
		str.setSpan(span, 0, selectedText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		editText.getText()
				.replace(selectedTextObj.selectionStart, selectedTextObj.selectionEnd, str)
				.insert(selectedTextObj.selectionStart + str.length(), " ")
				.insert(selectedTextObj.selectionStart, " ");
		editText.enableLinkClick();
	}

}
