/*
 * Connects the fragment's five view fields to views in its layout by id, and clears those fields
 * again on unbind.
 */
package com.calvevia.editor.colorspan;

import android.view.View;

import butterknife.ButterKnife;

import com.calvevia.R;

public class ColorSpanQuickFragment$$ViewBinder<T extends ColorSpanQuickFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, which fails with the quoted field name when source lacks
   * the id. castView then casts the result to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.frg_color_span_top, "field 'mColorTopView'");
    target.mColorTopView = finder.castView(view, R.id.frg_color_span_top, "field 'mColorTopView'");
    view = finder.findRequiredView(source, R.id.frg_color_span, "field 'mColorView'");
    target.mColorView = finder.castView(view, R.id.frg_color_span, "field 'mColorView'");
    view = finder.findRequiredView(source, R.id.frg_color_span_animal, "field 'mSpanAnimal'");
    target.mSpanAnimal = finder.castView(view, R.id.frg_color_span_animal, "field 'mSpanAnimal'");
    view = finder.findRequiredView(source, R.id.frg_color_span_animal_container, "field 'mSpanAnimalContainer'");
    target.mSpanAnimalContainer = finder.castView(view, R.id.frg_color_span_animal_container, "field 'mSpanAnimalContainer'");
    view = finder.findRequiredView(source, R.id.frg_color_span_color, "field 'mSpanColor'");
    // No cast is needed here because mSpanColor is declared as a plain View.
    target.mSpanColor = view;
  }

  /**
   * Nulls every bound field, so the fragment keeps no references to the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mColorTopView = null;
    target.mColorView = null;
    target.mSpanAnimal = null;
    target.mSpanAnimalContainer = null;
    target.mSpanColor = null;
  }
}
