/*
 * Connects the camera overlay layout's views to typed, final fields so callers can reach each
 * control without repeated id lookups. inflate adds the layout to a caller-supplied parent and
 * hands that parent to bind. bind looks up each required child by resource id in a fixed order and
 * stops at the first one it cannot find, throwing a NullPointerException that names that id. Two
 * nested layouts are wrapped in their own binding types through their bind methods. The resulting
 * instance holds references only and keeps no other state.
 */
package com.fenriro.sdk.cameraui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.fenriro.sdk.cameraui.R;
import com.fenriro.sdk.cameraui.ui.widget.CameraGesturesView;
import com.fenriro.sdk.cameraui.ui.widget.CustomIconsContainerLayout;
import com.fenriro.sdk.cameraui.ui.widget.ItemPickerView;
import com.fenriro.sdk.cameraui.ui.widget.TimeLineRecorderView;
import com.fenriro.sdk.core.ui.widget.TitledImageView;
import com.google.android.material.tabs.TabLayout;

/**
 * Instances are built only by bind, through the private constructor. Every field is final and
 * fixed at bind time, so views replaced or re-inflated later under the same root are not reflected
 * here.
 */
public final class ViewCameraOverlayBinding implements ViewBinding {
  /**
   * The view that bind searched, returned by getRoot. When the binding comes from inflate, this is
   * the caller's parent ViewGroup rather than a root created by the layout, because the layout is
   * added into that parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout beautyIntensityParentView;

  @NonNull
  public final AppCompatImageView cameraBottomFadeGradient;

  @NonNull
  public final TextView cameraEffectsLabel;

  @NonNull
  public final LinearLayout cameraEffectsListContainerView;

  @NonNull
  public final LinearLayout cameraEffectsParentView;

  /**
   * RecyclerView found by id only; its adapter and layout manager are not set here and must be
   * attached by the caller before it shows items.
   */
  @NonNull
  public final RecyclerView cameraEffectsRv;

  /**
   * Widget type from this SDK's ui.widget package; the binding only holds the reference and adds
   * no listeners.
   */
  @NonNull
  public final CameraGesturesView cameraGesturesView;

  @NonNull
  public final TitledImageView cameraOverlayBeautyBtn;

  @NonNull
  public final TextView cameraOverlayCameraFpsView;

  @NonNull
  public final TitledImageView cameraOverlayCloseView;

  @NonNull
  public final TitledImageView cameraOverlayColorEffectsBtn;

  @NonNull
  public final TextView cameraOverlayDebugBtn;

  @NonNull
  public final AppCompatImageView cameraOverlayDeleteLastBtn;

  @NonNull
  public final TextView cameraOverlayExposureInfo;

  @NonNull
  public final TitledImageView cameraOverlayFlashlightBtn;

  @NonNull
  public final TitledImageView cameraOverlayGalleryBtn;

  @NonNull
  public final TextView cameraOverlayGalleryTv;

  @NonNull
  public final LinearLayout cameraOverlayLeftBottomIconsContainer;

  @NonNull
  public final TitledImageView cameraOverlayMasksBtn;

  @NonNull
  public final TitledImageView cameraOverlayMusicBottomBtn;

  @NonNull
  public final ImageView cameraOverlayMusicDeleteBtn;

  @NonNull
  public final TitledImageView cameraOverlayMusicTopBtn;

  /**
   * Declared as plain View, so any view type carrying this id satisfies bind's lookup.
   */
  @NonNull
  public final View cameraOverlayMusicTopBtnBackground;

  @NonNull
  public final TitledImageView cameraOverlayMuteMicBtn;

  @NonNull
  public final TextView cameraOverlayNextBtn;

  @NonNull
  public final TitledImageView cameraOverlayPipBtn;

  @NonNull
  public final FrameLayout cameraOverlayRecordButtonContainer;

  @NonNull
  public final TextView cameraOverlayRemainingTime;

  @NonNull
  public final TextView cameraOverlayRenderFpsView;

  @NonNull
  public final TitledImageView cameraOverlaySpeedBtn;

  @NonNull
  public final LinearLayout cameraOverlaySpeedPickerParentView;

  @NonNull
  public final ItemPickerView cameraOverlaySpeedPickerView;

  @NonNull
  public final TitledImageView cameraOverlaySwitchBtn;

  @NonNull
  public final TimeLineRecorderView cameraOverlayTimeLineRecorderView;

  @NonNull
  public final TitledImageView cameraOverlayTimerBtn;

  @NonNull
  public final FrameLayout cameraOverlayTimerContainer;

  @NonNull
  public final CustomIconsContainerLayout cameraOverlayTopRightIconsContainer;

  @NonNull
  public final AppCompatImageView cameraTopFadeGradient;

  /**
   * Guidelines are ConstraintLayout helper views, yet bind still requires them by id like any
   * other child, so removing one from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guidelineLeft;

  @NonNull
  public final Guideline guidelineRight;

  @NonNull
  public final ConstraintLayout intensityContainer;

  @NonNull
  public final TextView intensityName;

  /**
   * Seek bar range, progress and listeners are left unset here; whatever the layout declares is
   * what the caller gets.
   */
  @NonNull
  public final AppCompatSeekBar intensitySeekBar;

  @NonNull
  public final TextView intensityValue;

  /**
   * Not a view but a nested binding, created by passing the view found under the layoutBgEffect id
   * to LayoutBgEffectBinding.bind, so its inner views are reached through this object.
   */
  @NonNull
  public final LayoutBgEffectBinding layoutBgEffect;

  @NonNull
  public final LinearLayoutCompat lutIntensityContainer;

  @NonNull
  public final AppCompatSeekBar lutIntensitySeekBar;

  @NonNull
  public final TextView lutIntensityValue;

  @NonNull
  public final TabLayout recordModeTabLayout;

  @NonNull
  public final AppCompatTextView timeIntervalBtn;

  /**
   * Nested binding for an included layout, built the same way as layoutBgEffect from the view
   * found under the viewCameraConfigViewer id.
   */
  @NonNull
  public final ViewCameraConfigViewerBinding viewCameraConfigViewer;

  /**
   * Private so the non-null guarantee stays with bind; the constructor does no checks of its own
   * and only stores its arguments, in the same order as bind passes them.
   */
  private ViewCameraOverlayBinding(@NonNull View rootView,
      @NonNull LinearLayout beautyIntensityParentView,
      @NonNull AppCompatImageView cameraBottomFadeGradient, @NonNull TextView cameraEffectsLabel,
      @NonNull LinearLayout cameraEffectsListContainerView,
      @NonNull LinearLayout cameraEffectsParentView, @NonNull RecyclerView cameraEffectsRv,
      @NonNull CameraGesturesView cameraGesturesView,
      @NonNull TitledImageView cameraOverlayBeautyBtn,
      @NonNull TextView cameraOverlayCameraFpsView,
      @NonNull TitledImageView cameraOverlayCloseView,
      @NonNull TitledImageView cameraOverlayColorEffectsBtn,
      @NonNull TextView cameraOverlayDebugBtn,
      @NonNull AppCompatImageView cameraOverlayDeleteLastBtn,
      @NonNull TextView cameraOverlayExposureInfo,
      @NonNull TitledImageView cameraOverlayFlashlightBtn,
      @NonNull TitledImageView cameraOverlayGalleryBtn, @NonNull TextView cameraOverlayGalleryTv,
      @NonNull LinearLayout cameraOverlayLeftBottomIconsContainer,
      @NonNull TitledImageView cameraOverlayMasksBtn,
      @NonNull TitledImageView cameraOverlayMusicBottomBtn,
      @NonNull ImageView cameraOverlayMusicDeleteBtn,
      @NonNull TitledImageView cameraOverlayMusicTopBtn,
      @NonNull View cameraOverlayMusicTopBtnBackground,
      @NonNull TitledImageView cameraOverlayMuteMicBtn, @NonNull TextView cameraOverlayNextBtn,
      @NonNull TitledImageView cameraOverlayPipBtn,
      @NonNull FrameLayout cameraOverlayRecordButtonContainer,
      @NonNull TextView cameraOverlayRemainingTime, @NonNull TextView cameraOverlayRenderFpsView,
      @NonNull TitledImageView cameraOverlaySpeedBtn,
      @NonNull LinearLayout cameraOverlaySpeedPickerParentView,
      @NonNull ItemPickerView cameraOverlaySpeedPickerView,
      @NonNull TitledImageView cameraOverlaySwitchBtn,
      @NonNull TimeLineRecorderView cameraOverlayTimeLineRecorderView,
      @NonNull TitledImageView cameraOverlayTimerBtn,
      @NonNull FrameLayout cameraOverlayTimerContainer,
      @NonNull CustomIconsContainerLayout cameraOverlayTopRightIconsContainer,
      @NonNull AppCompatImageView cameraTopFadeGradient, @NonNull Guideline guidelineLeft,
      @NonNull Guideline guidelineRight, @NonNull ConstraintLayout intensityContainer,
      @NonNull TextView intensityName, @NonNull AppCompatSeekBar intensitySeekBar,
      @NonNull TextView intensityValue, @NonNull LayoutBgEffectBinding layoutBgEffect,
      @NonNull LinearLayoutCompat lutIntensityContainer,
      @NonNull AppCompatSeekBar lutIntensitySeekBar, @NonNull TextView lutIntensityValue,
      @NonNull TabLayout recordModeTabLayout, @NonNull AppCompatTextView timeIntervalBtn,
      @NonNull ViewCameraConfigViewerBinding viewCameraConfigViewer) {
    // Plain field assignments with no side effects on the views; nothing here touches visibility,
    // listeners or layout state.
    this.rootView = rootView;
    this.beautyIntensityParentView = beautyIntensityParentView;
    this.cameraBottomFadeGradient = cameraBottomFadeGradient;
    this.cameraEffectsLabel = cameraEffectsLabel;
    this.cameraEffectsListContainerView = cameraEffectsListContainerView;
    this.cameraEffectsParentView = cameraEffectsParentView;
    this.cameraEffectsRv = cameraEffectsRv;
    this.cameraGesturesView = cameraGesturesView;
    this.cameraOverlayBeautyBtn = cameraOverlayBeautyBtn;
    this.cameraOverlayCameraFpsView = cameraOverlayCameraFpsView;
    this.cameraOverlayCloseView = cameraOverlayCloseView;
    this.cameraOverlayColorEffectsBtn = cameraOverlayColorEffectsBtn;
    this.cameraOverlayDebugBtn = cameraOverlayDebugBtn;
    this.cameraOverlayDeleteLastBtn = cameraOverlayDeleteLastBtn;
    this.cameraOverlayExposureInfo = cameraOverlayExposureInfo;
    this.cameraOverlayFlashlightBtn = cameraOverlayFlashlightBtn;
    this.cameraOverlayGalleryBtn = cameraOverlayGalleryBtn;
    this.cameraOverlayGalleryTv = cameraOverlayGalleryTv;
    this.cameraOverlayLeftBottomIconsContainer = cameraOverlayLeftBottomIconsContainer;
    this.cameraOverlayMasksBtn = cameraOverlayMasksBtn;
    this.cameraOverlayMusicBottomBtn = cameraOverlayMusicBottomBtn;
    this.cameraOverlayMusicDeleteBtn = cameraOverlayMusicDeleteBtn;
    this.cameraOverlayMusicTopBtn = cameraOverlayMusicTopBtn;
    this.cameraOverlayMusicTopBtnBackground = cameraOverlayMusicTopBtnBackground;
    this.cameraOverlayMuteMicBtn = cameraOverlayMuteMicBtn;
    this.cameraOverlayNextBtn = cameraOverlayNextBtn;
    this.cameraOverlayPipBtn = cameraOverlayPipBtn;
    this.cameraOverlayRecordButtonContainer = cameraOverlayRecordButtonContainer;
    this.cameraOverlayRemainingTime = cameraOverlayRemainingTime;
    this.cameraOverlayRenderFpsView = cameraOverlayRenderFpsView;
    this.cameraOverlaySpeedBtn = cameraOverlaySpeedBtn;
    this.cameraOverlaySpeedPickerParentView = cameraOverlaySpeedPickerParentView;
    this.cameraOverlaySpeedPickerView = cameraOverlaySpeedPickerView;
    this.cameraOverlaySwitchBtn = cameraOverlaySwitchBtn;
    this.cameraOverlayTimeLineRecorderView = cameraOverlayTimeLineRecorderView;
    this.cameraOverlayTimerBtn = cameraOverlayTimerBtn;
    this.cameraOverlayTimerContainer = cameraOverlayTimerContainer;
    this.cameraOverlayTopRightIconsContainer = cameraOverlayTopRightIconsContainer;
    this.cameraTopFadeGradient = cameraTopFadeGradient;
    this.guidelineLeft = guidelineLeft;
    this.guidelineRight = guidelineRight;
    this.intensityContainer = intensityContainer;
    this.intensityName = intensityName;
    this.intensitySeekBar = intensitySeekBar;
    this.intensityValue = intensityValue;
    this.layoutBgEffect = layoutBgEffect;
    this.lutIntensityContainer = lutIntensityContainer;
    this.lutIntensitySeekBar = lutIntensitySeekBar;
    this.lutIntensityValue = lutIntensityValue;
    this.recordModeTabLayout = recordModeTabLayout;
    this.timeIntervalBtn = timeIntervalBtn;
    this.viewCameraConfigViewer = viewCameraConfigViewer;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the view bind was given, which after inflate is the parent and not a view created by
    // the layout.
    return rootView;
  }

  /**
   * Two-step helper: attaches the overlay layout to parent, then binds against that parent. The
   * parent is required because the layout is always attached; there is no variant here that
   * inflates without attaching.
   */
  @NonNull
  public static ViewCameraOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is a static hint only, so this explicit check makes a null parent fail here with
    // the message "parent" before any inflation is attempted.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument LayoutInflater.inflate attaches the inflated content to parent, and its
    // return value is not used. bind(parent) then searches that parent, so if the parent already
    // holds another child carrying one of these ids, the lookup may resolve to that view instead
    // of the freshly added one.
    inflater.inflate(R.layout.view_camera_overlay, parent);
    return bind(parent);
  }

  /**
   * Resolves every required view beneath rootView in a fixed order and builds the binding from
   * them. Lookup order does not change the result on success, but it decides which id is reported
   * on failure. For example, if both intensityName and timeIntervalBtn were absent, the exception
   * would name intensityName, because it is checked first and the search stops there.
   */
  @NonNull
  public static ViewCameraOverlayBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup currently being tried, so after a break it still identifies the
    // view that was not found.
    int id;
    // Labeled block used as a single failure exit: every lookup that returns null breaks out of
    // it, and the only normal way out is the return at the end. The code after the block therefore
    // runs only when some view is missing.
    missingId: {
      id = R.id.beautyIntensityParentView;
      // findChildViewById is generic and the result type is taken from the assignment. A view that
      // exists with this id but has an incompatible class fails with a ClassCastException at this
      // assignment rather than yielding null, and so does not take the missingId path.
      LinearLayout beautyIntensityParentView = ViewBindings.findChildViewById(rootView, id);
      if (beautyIntensityParentView == null) {
        break missingId;
      }

      id = R.id.cameraBottomFadeGradient;
      // The same lookup, null check and break pattern repeats for each required view; adding a
      // view to the binding means adding one such step plus a matching field, constructor
      // parameter and argument.
      AppCompatImageView cameraBottomFadeGradient = ViewBindings.findChildViewById(rootView, id);
      if (cameraBottomFadeGradient == null) {
        break missingId;
      }

      id = R.id.cameraEffectsLabel;
      TextView cameraEffectsLabel = ViewBindings.findChildViewById(rootView, id);
      if (cameraEffectsLabel == null) {
        break missingId;
      }

      id = R.id.cameraEffectsListContainerView;
      LinearLayout cameraEffectsListContainerView = ViewBindings.findChildViewById(rootView, id);
      if (cameraEffectsListContainerView == null) {
        break missingId;
      }

      id = R.id.cameraEffectsParentView;
      LinearLayout cameraEffectsParentView = ViewBindings.findChildViewById(rootView, id);
      if (cameraEffectsParentView == null) {
        break missingId;
      }

      id = R.id.cameraEffectsRv;
      RecyclerView cameraEffectsRv = ViewBindings.findChildViewById(rootView, id);
      if (cameraEffectsRv == null) {
        break missingId;
      }

      id = R.id.cameraGesturesView;
      CameraGesturesView cameraGesturesView = ViewBindings.findChildViewById(rootView, id);
      if (cameraGesturesView == null) {
        break missingId;
      }

      id = R.id.cameraOverlayBeautyBtn;
      TitledImageView cameraOverlayBeautyBtn = ViewBindings.findChildViewById(rootView, id);
      if (cameraOverlayBeautyBtn == null) {
        break missingId;
      }

      id = R.id.cameraOverlayCameraFpsView;
      TextView cameraOverlayCameraFpsView = ViewBindings.findChildViewById(rootView, id);
      if (cameraOverlayCameraFpsView == null) {
        break missingId;
      }

      id = R.id.cameraOverlayCloseView;
      TitledImageView cameraOverlayCloseView = ViewBindings.findChildViewById(rootView, id);
      if (cameraOverlayCloseView == null) {
        break missingId;
      }

      id = R.id.cameraOverlayColorEffectsBtn;
      // Lookups run one after another with no shared state besides id, so each step depends only
      // on rootView and its own resource id.
      TitledImageView cameraOverlayColorEffectsBtn = ViewBindings.findChildViewById(rootView, id);
      if (cameraOverlayColorEffectsBtn == null) {
        break missingId;
      }

      id = R.id.cameraOverlayDebugBtn;
      TextView cameraOverlayDebugBtn = ViewBindings.findChildViewById(rootView, id);
      if (cameraOverlayDebugBtn == null) {
        break missingId;
      }

      id = R.id.cameraOverlayDeleteLastBtn;
      AppCompatImageView cameraOverlayDeleteLastBtn = ViewBindings.findChildViewById(rootView, id);
      if (cameraOverlayDeleteLastBtn == null) {
        break missingId;
      }

      id = R.id.cameraOverlayExposureInfo;
      TextView cameraOverlayExposureInfo = ViewBindings.findChildViewById(rootView, id);
      if (cameraOverlayExposureInfo == null) {
        break missingId;
      }

      id = R.id.cameraOverlayFlashlightBtn;
      TitledImageView cameraOverlayFlashlightBtn = ViewBindings.findChildViewById(rootView, id);
      if (cameraOverlayFlashlightBtn == null) {
        break missingId;
      }

      id = R.id.cameraOverlayGalleryBtn;
      TitledImageView cameraOverlayGalleryBtn = ViewBindings.findChildViewById(rootView, id);
      if (cameraOverlayGalleryBtn == null) {
        break missingId;
      }

      id = R.id.cameraOverlayGalleryTv;
      TextView cameraOverlayGalleryTv = ViewBindings.findChildViewById(rootView, id);
      if (cameraOverlayGalleryTv == null) {
        break missingId;
      }

      id = R.id.cameraOverlayLeftBottomIconsContainer;
      LinearLayout cameraOverlayLeftBottomIconsContainer = ViewBindings.findChildViewById(rootView, id);
      if (cameraOverlayLeftBottomIconsContainer == null) {
        break missingId;
      }

      id = R.id.cameraOverlayMasksBtn;
      TitledImageView cameraOverlayMasksBtn = ViewBindings.findChildViewById(rootView, id);
      if (cameraOverlayMasksBtn == null) {
        break missingId;
      }

      id = R.id.cameraOverlayMusicBottomBtn;
      TitledImageView cameraOverlayMusicBottomBtn = ViewBindings.findChildViewById(rootView, id);
      if (cameraOverlayMusicBottomBtn == null) {
        break missingId;
      }

      id = R.id.cameraOverlayMusicDeleteBtn;
      ImageView cameraOverlayMusicDeleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (cameraOverlayMusicDeleteBtn == null) {
        break missingId;
      }

      id = R.id.cameraOverlayMusicTopBtn;
      TitledImageView cameraOverlayMusicTopBtn = ViewBindings.findChildViewById(rootView, id);
      if (cameraOverlayMusicTopBtn == null) {
        break missingId;
      }

      id = R.id.cameraOverlayMusicTopBtnBackground;
      // Typed as plain View, so this step can fail only when the id is entirely absent, never
      // because of the view's class.
      View cameraOverlayMusicTopBtnBackground = ViewBindings.findChildViewById(rootView, id);
      if (cameraOverlayMusicTopBtnBackground == null) {
        break missingId;
      }

      id = R.id.cameraOverlayMuteMicBtn;
      TitledImageView cameraOverlayMuteMicBtn = ViewBindings.findChildViewById(rootView, id);
      if (cameraOverlayMuteMicBtn == null) {
        break missingId;
      }

      id = R.id.cameraOverlayNextBtn;
      TextView cameraOverlayNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (cameraOverlayNextBtn == null) {
        break missingId;
      }

      id = R.id.cameraOverlayPipBtn;
      TitledImageView cameraOverlayPipBtn = ViewBindings.findChildViewById(rootView, id);
      if (cameraOverlayPipBtn == null) {
        break missingId;
      }

      id = R.id.cameraOverlayRecordButtonContainer;
      FrameLayout cameraOverlayRecordButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (cameraOverlayRecordButtonContainer == null) {
        break missingId;
      }

      id = R.id.cameraOverlayRemainingTime;
      TextView cameraOverlayRemainingTime = ViewBindings.findChildViewById(rootView, id);
      if (cameraOverlayRemainingTime == null) {
        break missingId;
      }

      id = R.id.cameraOverlayRenderFpsView;
      TextView cameraOverlayRenderFpsView = ViewBindings.findChildViewById(rootView, id);
      if (cameraOverlayRenderFpsView == null) {
        break missingId;
      }

      id = R.id.cameraOverlaySpeedBtn;
      TitledImageView cameraOverlaySpeedBtn = ViewBindings.findChildViewById(rootView, id);
      if (cameraOverlaySpeedBtn == null) {
        break missingId;
      }

      id = R.id.cameraOverlaySpeedPickerParentView;
      LinearLayout cameraOverlaySpeedPickerParentView = ViewBindings.findChildViewById(rootView, id);
      if (cameraOverlaySpeedPickerParentView == null) {
        break missingId;
      }

      id = R.id.cameraOverlaySpeedPickerView;
      ItemPickerView cameraOverlaySpeedPickerView = ViewBindings.findChildViewById(rootView, id);
      if (cameraOverlaySpeedPickerView == null) {
        break missingId;
      }

      id = R.id.cameraOverlaySwitchBtn;
      TitledImageView cameraOverlaySwitchBtn = ViewBindings.findChildViewById(rootView, id);
      if (cameraOverlaySwitchBtn == null) {
        break missingId;
      }

      id = R.id.cameraOverlayTimeLineRecorderView;
      // Custom widget types such as this one are resolved exactly like framework views; the
      // generic return simply adapts to the declared local type.
      TimeLineRecorderView cameraOverlayTimeLineRecorderView = ViewBindings.findChildViewById(rootView, id);
      if (cameraOverlayTimeLineRecorderView == null) {
        break missingId;
      }

      id = R.id.cameraOverlayTimerBtn;
      TitledImageView cameraOverlayTimerBtn = ViewBindings.findChildViewById(rootView, id);
      if (cameraOverlayTimerBtn == null) {
        break missingId;
      }

      id = R.id.cameraOverlayTimerContainer;
      FrameLayout cameraOverlayTimerContainer = ViewBindings.findChildViewById(rootView, id);
      if (cameraOverlayTimerContainer == null) {
        break missingId;
      }

      id = R.id.cameraOverlayTopRightIconsContainer;
      CustomIconsContainerLayout cameraOverlayTopRightIconsContainer = ViewBindings.findChildViewById(rootView, id);
      if (cameraOverlayTopRightIconsContainer == null) {
        break missingId;
      }

      id = R.id.cameraTopFadeGradient;
      AppCompatImageView cameraTopFadeGradient = ViewBindings.findChildViewById(rootView, id);
      if (cameraTopFadeGradient == null) {
        break missingId;
      }

      id = R.id.guidelineLeft;
      // Guideline lookups follow the same required rule, so a layout variant without these
      // guidelines would make bind throw here.
      Guideline guidelineLeft = ViewBindings.findChildViewById(rootView, id);
      if (guidelineLeft == null) {
        break missingId;
      }

      id = R.id.guidelineRight;
      Guideline guidelineRight = ViewBindings.findChildViewById(rootView, id);
      if (guidelineRight == null) {
        break missingId;
      }

      id = R.id.intensityContainer;
      ConstraintLayout intensityContainer = ViewBindings.findChildViewById(rootView, id);
      if (intensityContainer == null) {
        break missingId;
      }

      id = R.id.intensityName;
      TextView intensityName = ViewBindings.findChildViewById(rootView, id);
      if (intensityName == null) {
        break missingId;
      }

      id = R.id.intensitySeekBar;
      AppCompatSeekBar intensitySeekBar = ViewBindings.findChildViewById(rootView, id);
      if (intensitySeekBar == null) {
        break missingId;
      }

      id = R.id.intensityValue;
      TextView intensityValue = ViewBindings.findChildViewById(rootView, id);
      if (intensityValue == null) {
        break missingId;
      }

      id = R.id.layoutBgEffect;
      // Fetched as a plain View because it is the root of a nested layout; the typed access comes
      // from the nested binding created just below.
      View layoutBgEffect = ViewBindings.findChildViewById(rootView, id);
      if (layoutBgEffect == null) {
        break missingId;
      }
      // Binds the nested layout immediately, before the remaining lookups. If a later lookup
      // fails, this nested binding has already been built and is simply discarded. What
      // LayoutBgEffectBinding.bind does when one of its own views is missing is decided by that
      // class, not by this block.
      LayoutBgEffectBinding binding_layoutBgEffect = LayoutBgEffectBinding.bind(layoutBgEffect);

      id = R.id.lutIntensityContainer;
      LinearLayoutCompat lutIntensityContainer = ViewBindings.findChildViewById(rootView, id);
      if (lutIntensityContainer == null) {
        break missingId;
      }

      id = R.id.lutIntensitySeekBar;
      AppCompatSeekBar lutIntensitySeekBar = ViewBindings.findChildViewById(rootView, id);
      if (lutIntensitySeekBar == null) {
        break missingId;
      }

      id = R.id.lutIntensityValue;
      TextView lutIntensityValue = ViewBindings.findChildViewById(rootView, id);
      if (lutIntensityValue == null) {
        break missingId;
      }

      id = R.id.recordModeTabLayout;
      TabLayout recordModeTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordModeTabLayout == null) {
        break missingId;
      }

      id = R.id.timeIntervalBtn;
      // AppCompatTextView is required here, so a plain TextView carrying this id would not satisfy
      // the declared type.
      AppCompatTextView timeIntervalBtn = ViewBindings.findChildViewById(rootView, id);
      if (timeIntervalBtn == null) {
        break missingId;
      }

      id = R.id.viewCameraConfigViewer;
      // Same pattern as layoutBgEffect: the view is found first and then handed to its own binding
      // class.
      View viewCameraConfigViewer = ViewBindings.findChildViewById(rootView, id);
      if (viewCameraConfigViewer == null) {
        break missingId;
      }
      // Built only after the view under this id was found, so the nested bind never receives null
      // from this method.
      ViewCameraConfigViewerBinding binding_viewCameraConfigViewer = ViewCameraConfigViewerBinding.bind(viewCameraConfigViewer);

      // Reached only when every lookup above succeeded. Arguments are matched to constructor
      // parameters purely by position, and many share a type, such as TextView or TitledImageView,
      // so swapping two of the same type would still compile but store each view in the other's
      // field.
      return new ViewCameraOverlayBinding(rootView, beautyIntensityParentView,
          cameraBottomFadeGradient, cameraEffectsLabel, cameraEffectsListContainerView,
          cameraEffectsParentView, cameraEffectsRv, cameraGesturesView, cameraOverlayBeautyBtn,
          cameraOverlayCameraFpsView, cameraOverlayCloseView, cameraOverlayColorEffectsBtn,
          cameraOverlayDebugBtn, cameraOverlayDeleteLastBtn, cameraOverlayExposureInfo,
          cameraOverlayFlashlightBtn, cameraOverlayGalleryBtn, cameraOverlayGalleryTv,
          cameraOverlayLeftBottomIconsContainer, cameraOverlayMasksBtn, cameraOverlayMusicBottomBtn,
          cameraOverlayMusicDeleteBtn, cameraOverlayMusicTopBtn, cameraOverlayMusicTopBtnBackground,
          cameraOverlayMuteMicBtn, cameraOverlayNextBtn, cameraOverlayPipBtn,
          cameraOverlayRecordButtonContainer, cameraOverlayRemainingTime, cameraOverlayRenderFpsView,
          cameraOverlaySpeedBtn, cameraOverlaySpeedPickerParentView, cameraOverlaySpeedPickerView,
          cameraOverlaySwitchBtn, cameraOverlayTimeLineRecorderView, cameraOverlayTimerBtn,
          cameraOverlayTimerContainer, cameraOverlayTopRightIconsContainer, cameraTopFadeGradient,
          guidelineLeft, guidelineRight, intensityContainer, intensityName, intensitySeekBar,
          intensityValue, binding_layoutBgEffect, lutIntensityContainer, lutIntensitySeekBar,
          lutIntensityValue, recordModeTabLayout, timeIntervalBtn, binding_viewCameraConfigViewer);
    }
    // Runs only after a break. It turns the numeric id into its resource name for the message.
    // Resources.getResourceName throws Resources.NotFoundException if the id does not resolve, in
    // which case that exception surfaces instead of the one below.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports a missing view as a NullPointerException whose message is the fixed prefix followed
    // by the resource name, so callers that catch this type cannot tell a missing view from other
    // null errors without checking the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
