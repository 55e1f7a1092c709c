/*
 * Uploads an editor draft's images and then the draft itself as one RxJava chain. upload() first
 * uploads the cover image, then each distinct existing body image, waits for all of them, fills in
 * the preview image id from ImageUrlStore, and finally subscribes to the draft's own upload
 * observable. uploadImage() skips paths already recorded in ImageUrlStore, and uploadBitmap()
 * records each new server id there, so a repeated path costs one request. The subscriber of the
 * latest chain is kept so cancel() can stop it.
 */
package com.calvevia.editor.upload;

import com.calvevia.editor.Constant;
import com.calvevia.editor.base.retrofit.MitanApi;
import com.calvevia.editor.base.utils.FileUtil;
import com.calvevia.editor.base.utils.LogUtil;
import com.calvevia.editor.base.utils.StringUtil;
import com.calvevia.editor.editor.DraftBody;
import com.calvevia.editor.editor.DraftCover;
import com.calvevia.editor.editor.EditorDraft;
import com.calvevia.editor.editor.Events;
import com.calvevia.editor.editor.RicherType;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.mime.TypedFile;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class RxUploadManager {

	/**
	 * Eagerly created singleton; the private constructor leaves getInstance() as the only way to
	 * reach it.
	 */
	private static RxUploadManager instance = new RxUploadManager();
	private RxUploadManager(){

	}

	/**
	 * Subscriber of the chain started by the latest upload(); replaced on each call and cleared by
	 * cancel().
	 */
	private Subscriber currentSubscriber;

	public void cancel(){
		LogUtil.d("触发取消");
		if(currentSubscriber != null){
			// Unsubscribing detaches the running chain, so its later results no longer reach the
			// draft's subscriber.
			currentSubscriber.unsubscribe();
			currentSubscriber = null;
		}
	}

	/**
	 * Returns the cover path and the body image paths that upload() will process, using the same
	 * filter and distinct key. The chain has no scheduler, so it runs to the end inside
	 * subscribe() and the list is complete when returned. The cover path skips the file-existence
	 * check and is not deduplicated against body paths.
	 */
	private List collectImageToUpload(final EditorDraft editorDraft){
		final List<String> imagePaths = new ArrayList();
		Observable.just("找到需要上传的图片").doOnNext(new Action1<String>() {
			@Override
			public void call(String s) {
				if(editorDraft.getCover()!=null &&  !StringUtil.isEmpty(editorDraft.getCover().getImage_path())){
					imagePaths.add(editorDraft.getCover().getImage_path());
				}
			}
		}).flatMap(new Func1<String, Observable<DraftBody>>() {
			@Override
			public Observable<DraftBody> call(String s) {
				return Observable.from(editorDraft.getBody());
			}
		})
				.filter(new Func1<DraftBody, Boolean>() {
					@Override
					public Boolean call(DraftBody draftBody) {
						return RicherType.img.getTag().equals(draftBody.getType())
								&& !StringUtil.isEmpty(draftBody.getImage_path())
								&& FileUtil.exist(draftBody.getImage_path());
					}
				})
				.distinct(new Func1<DraftBody, String>() {
					@Override
					public String call(DraftBody t) {
						return t.getImage_path();
					}
				}).subscribe(new Subscriber<DraftBody>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onNext(DraftBody draftBody) {
						imagePaths.add(draftBody.getImage_path());
					}
				});

		return  imagePaths;
	}

	public static RxUploadManager getInstance(){
		return instance;
	}

	public void upload(final DraftAbs draftAbs) {
		final EditorDraft editorDraft = draftAbs.getEditorDraft();
		// The event carries the collected image count plus one; for example, a cover and two
		// distinct body images give 4.
		EventBus.getDefault().post(new Events.UploadArticleEvent(collectImageToUpload(editorDraft).size()+1));
		Observable observable =
				Observable.just("start").flatMap(new Func1<String, Observable<String>>() {
			@Override
			public Observable<String> call(String s) {
				LogUtil.d(s);
				// With no cover path, a placeholder string is emitted so the body step still runs
				// once.
				if(editorDraft.getCover() != null && !StringUtil.isEmpty(editorDraft.getCover().getImage_path())){
					return uploadImage(editorDraft.getCover().getImage_path(), editorDraft.getCover());
				}else{
					return Observable.just("没有封面需要上传");
				}
			}
		}).flatMap(new Func1<String, Observable<String>>() {
			@Override
			public Observable<String> call(String preStep) {
				LogUtil.d(preStep);
				// Body images are filtered and deduplicated by path, so a picture used twice is
				// uploaded once; their uploads are merged and may finish in any order.
				return Observable.from(editorDraft.getBody())
						.filter(new Func1<DraftBody, Boolean>() {
							@Override
							public Boolean call(DraftBody draftBody) {
								return RicherType.img.getTag().equals(draftBody.getType())
										&& !StringUtil.isEmpty(draftBody.getImage_path())
										&& FileUtil.exist(draftBody.getImage_path());
							}
						})
						.distinct(new Func1<DraftBody, String>() {
							@Override
							public String call(DraftBody t) {
								return t.getImage_path();
							}
						})
						.flatMap(new Func1<DraftBody, Observable<String>>() {
							@Override
							public Observable<String> call(final DraftBody draftBody) {
								return   uploadImage(draftBody.getImage_path(), draftBody);
							}
						});
			}
		}).all(new Func1<String, Boolean>() {
			@Override
			public Boolean call(String s) {
				LogUtil.d(s);
				return true;
			}
		}).doOnNext(new Action1<Boolean>() {
			@Override
			public void call(Boolean aBoolean) {
				// The preview image is resolved only through the uploaded-id cache, so it gets an
				// id only if that path was uploaded before or during this run.
				if(!StringUtil.isEmpty(editorDraft.getPreview_image_path())
						&& ImageUrlStore.getInstance().hasUpload(editorDraft.getPreview_image_path())){
					editorDraft.setPreview_image(ImageUrlStore.getInstance().getUploadedId(editorDraft.getPreview_image_path()));
				}
			}
		}).flatMap(new Func1<Boolean, Observable<?>>() {
			@Override
			public Observable<?> call(Boolean aBoolean) {
				return draftAbs.uploadObservable();
			}
		}).subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread());
		currentSubscriber = draftAbs.getSubscriber();
		// Nothing is started when the draft supplies no subscriber.
		if(currentSubscriber != null){
			observable.subscribe(currentSubscriber);
		}
	}

	/**
	 * Uploads one file as a multipart part named file and maps the response onto the bitmap's id
	 * and thumbnail url.
	 */
	public Observable uploadBitmap(final DraftBitmap draftBitmap){
		final String imagePath = draftBitmap.getImagePath();
		TypedFile file = new TypedFile("multipart/form-data", new File(imagePath));
		LogUtil.d("upload 开始上传" + imagePath);
		Map<String, TypedFile> params = new HashMap<>();
		params.put("file", file);
		return MitanApi.getMitanService().uploadImage("article", params)
				.map(new Func1<Map<String, String>, String>() {
					@Override
					public String call(Map<String, String> r) {
						// The response keys pic_id and thumbnail_pic give the id and url; the id
						// is also cached by path, so later uploads of the same path are skipped.
						draftBitmap.setImageIdentifier(r.get("pic_id"));
						draftBitmap.setImageUploadedUrl(r.get("thumbnail_pic"));
						ImageUrlStore.getInstance().addItem(draftBitmap.getImagePath(), draftBitmap.getImageIdentifier());
						draftBitmap.dealWithHolder();
						return "上传完成" + imagePath;
					}
				})
				.retry(new Func2<Integer, Throwable, Boolean>() {
					@Override
					public Boolean call(Integer integer, Throwable throwable) {
						LogUtil.d("retry " + integer + " - " + throwable);
						// The predicate receives the attempt count, so a failing request is
						// resubscribed while that count is below 5.
						return integer<5;
					}
				});
	}

	private Observable uploadImage(String path, Object holder) {
		// Paths saved with the {APP} marker are expanded to the app storage directory before the
		// cache lookup and the upload.
		if(path.startsWith("{APP}")){
			path = path.replace("{APP}", Constant.APP_SD_PATH);
		}
		Observable observable;
		if(ImageUrlStore.getInstance().hasUpload(path)){
			String id = ImageUrlStore.getInstance().getUploadedId(path);
			// A cached id is written straight to the holder, for either a cover or a body holder.
			if(holder instanceof DraftCover){
				((DraftCover)holder).setImageId(id);
			}else if(holder instanceof DraftBody){
				((DraftBody)holder).setImageId(id);
			}
			observable = Observable.just("没有图片需要上传");
		}else{
			DraftBitmap draftBitmap = new DraftBitmap(null);
			draftBitmap.setHolder(holder);
			draftBitmap.setImagePath(path);
			observable = uploadBitmap(draftBitmap);
		}
		return observable;
	}


}
