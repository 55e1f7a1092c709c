/*
 * Lets the user pick photos from device albums, a camera shot, inserted images or an image source
 * list, and returns the chosen paths to the caller as a String array under SELECTED_PHOTOS. The
 * MODE extra drives the flow. In cover mode one pick is cropped to a square with UCrop, and the
 * cropped path is returned. In photo mode picks collect up to maxSize until the finish button is
 * pressed, though a camera shot returns at once; in photo_change mode each grid change returns at
 * once. mSelectedPhotos is shared by reference with the grid adapter, which reads it to mark
 * selected cells, and album data arrives through EventBus events that refresh both adapters.
 */
package com.calvevia.editor.album;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calvevia.R;
import com.calvevia.editor.Constant;
import com.calvevia.editor.base.BaseActivity;
import com.calvevia.editor.base.BitmapUtil4Q;
import com.calvevia.editor.base.MySimpleAdapter;
import com.calvevia.editor.base.ViewHolder;
import com.calvevia.editor.base.utils.FileUtil;
import com.calvevia.editor.base.utils.LogUtil;
import com.calvevia.editor.base.utils.ToastUtil;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import rx.functions.Action1;

public class PhotoPickActivity extends BaseActivity {

  /**
   * Intent extra keys. PHOTO, COVER and PHOTO_CHANGE hold the same strings that this class
   * compares as MODE values.
   */
  public static final String SIZE = "size";
  public static final String SELECTED_PHOTOS = "selectedPhotos";
  public static final String PHOTO          = "photo";
  public static final String COVER          = "cover";
  public static final String PHOTO_CHANGE          = "photo_change";
  public static final String MODE           = "mode";

  private static final int MAX_SIZE = 9;

  public static final String INSERTED_IMAGES = "insertedImages";

  @Bind(R.id.album_name) TextView        mAlbumName;
  @Bind(R.id.album_list) ListView        mAlbumList;
  @Bind(R.id.album_list_container) FrameLayout mAlbumListContainer;
  @Bind(R.id.gridView) GridView        mGridView;
  @Bind(R.id.album_folder) View            mAlbumTitleAlbum;
  @Bind(R.id.album_title) View            mAlbumTitleCover;
  @Bind(R.id.act_photo_finish) TextView        mComplete;
  @Bind(R.id.act_pp_source) View            mBottomSource;
  @Bind(R.id.act_pp_camera) View            mBottomCamera;
  @Bind(R.id.act_pp_album) View            mBottomAlbum;
  @Bind(R.id.act_pp_cover) View            mBottomCover;
  @Bind(R.id.act_pp_bottomview) View            mBottom;

  private MySimpleAdapter mAlbumAdapter;
  private AlbumStore      mAlbumStore;
  private String          mMode;
  private PhotoPickGridAdapter mPhotoAdapter;
  /**
   * Handed by reference to the grid adapter in initView, so additions and removals here show in
   * the grid once it is notified.
   */
  List mSelectedPhotos = new LinkedList<>();
  /**
   * In cover mode this becomes a fixed-size list over the inserted-images extra, which showCovers
   * puts in the grid.
   */
  private List mInsertedPhotos = new ArrayList<>();
  /**
   * Target file of the pending camera capture, read back when request 0x03ec returns.
   */
  private File mCurrentPhotoFile;
  private int     maxSize               = MAX_SIZE;
  /**
   * Stays false until the permission request in loadAlbum reports a grant, and takePicture refuses
   * to open the camera until then.
   */
  private boolean mCameraGranted        = false;

  @Override public void initView() {
    mMode = getIntent().getStringExtra(MODE);
    // Cover mode limits the pick to one photo, starts on the album tab and labels the button as a
    // next step. Without inserted images the cover tab is disabled and mInsertedPhotos stays
    // empty.
    if ("cover".equals(mMode)) {
      String[] insertedImages = getIntent().getStringArrayExtra(INSERTED_IMAGES);
      if (insertedImages == null || insertedImages.length == 0) {
        mBottomCover.setEnabled(false);
      } else {
        mInsertedPhotos = Arrays.asList(insertedImages);
      }
      mComplete.setText("下一步");
      maxSize = 1;
      mBottomAlbum.setSelected(true);
    } else {
      // Other modes take the limit from the SIZE extra, 9 when it is absent, and hide the bottom
      // tab bar.
      maxSize = getIntent().getIntExtra(SIZE, MAX_SIZE);
      mBottom.setVisibility(View.GONE);
    }

    mPhotoAdapter = new PhotoPickGridAdapter(me);

    // Needs mAlbumStore from onCreate. The grid starts with whatever photos the store holds, and
    // an AlbumUpdateEvent refills it later.
    mPhotoAdapter.setItems(mAlbumStore.getAllPhoto());
    mPhotoAdapter.setSelected(mSelectedPhotos);
    mGridView.setAdapter(mPhotoAdapter);

    mAlbumAdapter = new MySimpleAdapter(R.layout.photopick_album_item) {
      @Override protected void bindView(View convertView, int position, ViewHolder viewHolder) {
        String folderName = (String) getItem(position);
        TextView tv = viewHolder.getTextView(R.id.foldName);
        tv.setText(folderName);
        List photos = mAlbumStore.getAlbumMap().get(folderName);
        // The icon comes from the folder's first photo and the count is shown in parentheses, so
        // 12 photos give (12). A folder with no entry or no photos leaves both views as they were.
        if (photos != null && photos.size() > 0) {
          ImageView iv = viewHolder.getImageView(R.id.foldIcon);
          MyImageLoader.getInstance().loadByGlide((String) photos.get(0), R.mipmap.compose_icon_album, iv);
          TextView tv2 = viewHolder.getTextView(R.id.photoCount);
          tv2.setText("(" + photos.size() + ")");
        }
      }
    };

    mAlbumList.setAdapter(mAlbumAdapter);
  }

  @OnClick(R.id.act_pp_camera) public void takePicture() {
    // With maxSize 1 in cover mode the toast uses max_image_count; with the default 9 it uses
    // max_image_size.
    if (mSelectedPhotos.size() == maxSize) {
      ToastUtil.showToastLong(maxSize < MAX_SIZE ? R.string.max_image_count : R.string.max_image_size);
      return;
    }
    if (!mCameraGranted) {
      ToastUtil.showToastShort("请授予应用相机授权");
      return;
    }
    try {
      // The time-named temp file is passed to the camera as EXTRA_OUTPUT. 0x03ec is the request
      // code that onActivityResult matches.
      mCurrentPhotoFile = new File(Constant.PHOTO_TEMP_PATH, FileUtil.generateFileNameByTime());
      startActivityForResult(getTakePickIntent(mCurrentPhotoFile), 0x03ec);
    } catch (ActivityNotFoundException e) {
      Toast.makeText(this, R.string.camera_not_found, Toast.LENGTH_LONG).show();
    }
  }

  public static Intent getTakePickIntent(File f) {
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
    return intent;
  }

  @OnClick(R.id.album_list_container) public void hideAlbumDropdown() {
    LogUtil.d("action start hide");
    // The container is hidden only in onAnimationEnd, so the shrink stays visible while it runs.
    // ViewPropertyAnimator keeps this listener for later animations, which is why
    // showAlbumDropdown clears it.
    mAlbumList.animate()
        .setDuration(400)
        .scaleX(0)
        .scaleY(0)
        .alpha(0)
        .setInterpolator(new OvershootInterpolator(2))
        .setListener(new AnimatorListenerAdapter() {
          @Override public void onAnimationEnd(Animator animation) {
            LogUtil.d("action end  hide");
            mAlbumListContainer.setVisibility(View.GONE);
          }
        })
        .start();
  }

  @Override public void initListener() {
    mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The path must pass checkBitmap. Tapping a selected photo deselects it; otherwise the
        // photo is added unless maxSize is reached. Either change goes through selectedChange,
        // which may crop or return depending on mode.
        Object item = mPhotoAdapter.getItem(position);
        if (!BitmapUtil4Q.checkBitmap((String) item)) {
          ToastUtil.showToastLong(R.string.photo_error);
          return;
        }
        if (mSelectedPhotos.contains(item)) {
          mSelectedPhotos.remove(item);
        } else {
          if (mSelectedPhotos.size() == maxSize) {
            ToastUtil.showToastLong(maxSize < MAX_SIZE ? R.string.max_image_count : R.string.max_image_size);
            return;
          }
          mSelectedPhotos.add(item);
        }
        selectedChange();
      }
    });
    mAlbumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Shows the tapped album and writes its name into the title, which showAlbum later reads
        // to look up the same album.
        Object albumName = mAlbumAdapter.getItem(position);
        mPhotoAdapter.setItems(mAlbumStore.getAlbumMap().get(albumName));
        mPhotoAdapter.notifyDataSetChanged();
        mAlbumName.setText((CharSequence) albumName);
        hideAlbumDropdown();
      }
    });
  }

  private void loadAlbum() {
    // The permission answer arrives asynchronously, so a camera tap before it is refused. Album
    // loading starts right away, with a flag for cover mode.
    RxPermissions.getInstance(this)
        .request(Manifest.permission.CAMERA)
        .subscribe(new Action1<Boolean>() {
          @Override public void call(Boolean granted) {
            if (!granted) {
              ToastUtil.showToastShort("相机授权失败");
            } else {
              mCameraGranted = true;
            }
          }
        });
    AlbumAction.getInstance().loadNew(this, "cover".equals(mMode));
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled results are ignored for both request codes.
    if (resultCode != RESULT_OK) return;
    switch (requestCode) {
      case 0x03ec:
        if (mCurrentPhotoFile != null) {
          // The camera shot is added without the maxSize check, because takePicture already
          // checked before launching.
          mSelectedPhotos.add(mCurrentPhotoFile.getPath());
          selectedChange();
          // In photo mode a camera shot returns immediately. In cover and photo_change modes,
          // selectedChange has already started the crop or returned.
          if ("photo".equals(mMode)) sendSelectedPhotos();
        }
        break;
      // REQUEST_CROP is the request code this handler expects back from UCrop.start. The cropped
      // file's path is returned in place of the picked one.
      case UCrop.REQUEST_CROP:
        Uri output = UCrop.getOutput(data);
        String path = output.getPath();
        // 发送数据
        Intent intent = new Intent();
        // A one-element array keeps the result in the same shape as uncropped picks.
        intent.putExtra(SELECTED_PHOTOS, new String[] { path });
        setResult(RESULT_OK, intent);
        finish();
        break;
      default:
        break;
    }
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_photo_pick);
    // Views are bound before initView touches them, the store is fetched before initView reads it,
    // and registration precedes loadAlbum so update events can reach this activity.
    ButterKnife.bind(this);
    mAlbumStore = AlbumStore.getInstance();
    initView();
    initListener();
    EventBus.getDefault().register(this);
    loadAlbum();
  }

  @Override protected void onDestroy() {
    // Balances the register call in onCreate.
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  public void onEventMainThread(AlbumUpdateEvent event) {
    // Refills the grid with all photos and the album list with sorted names, replacing any album,
    // cover or source view the grid was showing.
    mPhotoAdapter.setItems(AlbumStore.getInstance().getAllPhoto());
    mPhotoAdapter.notifyDataSetChanged();
    mAlbumAdapter.setItems(AlbumStore.getInstance().getAlbumNameSorted());
    mAlbumAdapter.notifyDataSetChanged();
  }

  public void onEventMainThread(CameraPreviewClickEvent event) {
    // Posted by the camera preview cell after it has released the camera.
    takePicture();
  }

  @OnClick(R.id.act_photo_finish) public void onNextPress() {
    LogUtil.d("mSelectedPhotos " + mSelectedPhotos);
    if (mSelectedPhotos.size() == 0) {
      ToastUtil.showToastLong("没有选中图片");
      return;
    }
    sendSelectedPhotos();
  }

  /**
   * Each time the screen resumes, the dropdown is reset to hidden and fully shrunk, matching the
   * start state that showAlbumDropdown animates from.
   */
  @Override protected void onResume() {
    super.onResume();
    mAlbumListContainer.setVisibility(View.GONE);
    mAlbumList.setScaleX(0);
    mAlbumList.setScaleY(0);
    mAlbumList.setAlpha(0);
  }

  private void selectedChange() {
    if ("photo".equals(mMode)) {
      // Photo mode appends the count to the button text, so 3 picks give the complete label
      // followed by (3) and none give the bare label. It then refreshes the grid's selection
      // marks.
      mComplete.setText(getString(R.string.complete) + (mSelectedPhotos.size() == 0 ? ""
                                                                                    : "(" + mSelectedPhotos.size()
          + ")"));
      if (mPhotoAdapter != null) {
        mPhotoAdapter.notifyDataSetChanged();
      }
      return;
    }
    if ("cover".equals(mMode)) {
      // Cover mode crops the single pick into a new time-named file at a 1:1 ratio with all
      // gestures allowed, and the result returns as REQUEST_CROP. Clearing the selection keeps the
      // one-pick limit from blocking a later choice.
      Uri dest = Uri.fromFile(new File(Constant.PHOTO_TEMP_PATH, FileUtil.generateFileNameByTime()));
      UCrop uCrop = UCrop.of(Uri.fromFile(new File((String) mSelectedPhotos.get(0))), dest);
      uCrop.withAspectRatio(1, 1);
      UCrop.Options options = new UCrop.Options();
      options.setAllowedGestures(UCropActivity.ALL, UCropActivity.ALL, UCropActivity.ALL);
      uCrop.withOptions(options);
      uCrop.start(this);
      // 手动去除选择数据
      mSelectedPhotos.remove(0);
      return;
    }
    if ("photo_change".equals(mMode)) {
      sendSelectedPhotos();
    }
  }

  private void sendSelectedPhotos(){
    // 发送数据
    Intent intent = new Intent();
    // The list is copied into a String array, so every element must be a String path.
    intent.putExtra(SELECTED_PHOTOS, (Serializable) mSelectedPhotos.toArray(new String[0]));
    setResult(RESULT_OK, intent);
    finish();
  }

  @OnClick(R.id.act_pp_album) public void showAlbum() {
    // Restores the album tab and title, then reloads the grid from the album named in the title.
    mBottomCover.setSelected(false);
    mBottomAlbum.setSelected(true);
    mAlbumTitleAlbum.setVisibility(View.VISIBLE);
    mAlbumTitleCover.setVisibility(View.GONE);
    mPhotoAdapter.setItems(mAlbumStore.getAlbumMap().get(mAlbumName.getText().toString()));
    mPhotoAdapter.notifyDataSetChanged();
  }

  @OnClick(R.id.album_folder) public void showAlbumDropdown() {
    // The container is shown before the list grows. Clearing the listener keeps the hide listener
    // from hiding the container when this animation ends.
    mAlbumListContainer.setVisibility(View.VISIBLE);
    LogUtil.d("action end  show");
    mAlbumList.animate()
        .setDuration(400)
        .scaleX(1)
        .scaleY(1)
        .alpha(1)
        .setListener(null)
        .setInterpolator(new OvershootInterpolator(2))
        .start();
  }

  @OnClick(R.id.act_pp_cover) public void showCovers() {
    // In other modes the tap does nothing.
    if ("cover".equals(mMode)) {
      mBottomCover.setSelected(true);
      mBottomAlbum.setSelected(false);
      mAlbumTitleAlbum.setVisibility(View.GONE);
      mAlbumTitleCover.setVisibility(View.VISIBLE);
      mPhotoAdapter.setItems(mInsertedPhotos);
      mPhotoAdapter.notifyDataSetChanged();
    }
  }

  @OnClick(R.id.act_pp_source) public void showImageSource() {
    // Replaces the grid contents without changing which tab is marked selected.
    mPhotoAdapter.setItems(ImageSourceStore.getInstance().getSources());
    mPhotoAdapter.notifyDataSetChanged();
  }
}
