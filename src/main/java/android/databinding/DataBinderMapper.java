/*
 * Turns the four data-bound item layouts into their generated bindings. A caller first maps a root
 * view's tag to a layout id with getLayoutId, then passes that id to getDataBinder, which picks
 * the matching binding class's bind. Unknown tags give 0 and unknown ids give null.
 * convertBrIdToString turns a BR id into its name by indexing the InnerBrLookup table.
 */
package android.databinding;

import android.view.View;

import com.calvevia.R;
import com.calvevia.databinding.CompMainDocItem1Binding;
import com.calvevia.databinding.CompMainDocItem2Binding;
import com.calvevia.databinding.CompMainDocItem6Binding;
import com.calvevia.databinding.CompMainFocusItemBinding;

/**
 * The app's binder mapper (generated part of data binding): maps each data-binding layout to its
 * binding class, and the BR ids to their names.
 */
class DataBinderMapper {
    final static int TARGET_MIN_SDK = 15;

    public DataBinderMapper() {
    }

    /**
     * Only the four listed layout ids give a binding. Any other id falls through to null, so
     * callers must handle null.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch (layoutId) {
            case R.layout.comp_main_doc_item_1:
                return CompMainDocItem1Binding.bind(view, bindingComponent);
            case R.layout.comp_main_doc_item_2:
                return CompMainDocItem2Binding.bind(view, bindingComponent);
            case R.layout.comp_main_doc_item_6:
                return CompMainDocItem6Binding.bind(view, bindingComponent);
            case R.layout.comp_main_focus_item:
                return CompMainFocusItemBinding.bind(view, bindingComponent);
        }
        return null;
    }

    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // none of the app's layouts has a merge root
        return null;
    }

    /**
     * A tag is the layout path plus a "_0" suffix. For example, "layout/comp_main_focus_item_0"
     * gives R.layout.comp_main_focus_item, while null or any other tag gives 0.
     */
    int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        switch (tag) {
            case "layout/comp_main_doc_item_1_0":
                return R.layout.comp_main_doc_item_1;
            case "layout/comp_main_doc_item_2_0":
                return R.layout.comp_main_doc_item_2;
            case "layout/comp_main_doc_item_6_0":
                return R.layout.comp_main_doc_item_6;
            case "layout/comp_main_focus_item_0":
                return R.layout.comp_main_focus_item;
        }
        return 0;
    }

    String convertBrIdToString(int id) {
        // BR ids index sKeys directly: 0 gives "_all" and 1 gives "doc". Any id outside 0..1
        // returns null instead of throwing ArrayIndexOutOfBoundsException.
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        return InnerBrLookup.sKeys[id];
    }

    private static class InnerBrLookup {
        static String[] sKeys = new String[]{
                "_all",
                "doc"};
    }
}
