/*
 * Maps an inflated layout's root view to the data-binding class for that layout. A static table
 * turns a platform layout resource ID into a small internal code. The code picks a case, and the
 * root view's tag must then equal the expected "layout/<name>_0" string before the binding is
 * built. Layouts the table doesn't know produce null, and collectDependencies hands back the
 * base-adapters mapper so those can be resolved there.
 */
package com.melsanex.formulary;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melsanex.formulary.binding.FilterTextBinding;
import com.melsanex.formulary.binding.FormularyBinding;
import com.melsanex.formulary.binding.FormularyItemBinding;
import com.melsanex.formulary.binding.FormularyNoResultsBinding;
import com.melsanex.formulary.binding.FormularySearchBarBinding2;
import com.melsanex.formulary.binding.FormularySearchResultListBinding;
import com.melsanex.formulary.binding.FragmentAddFormularyBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Internal codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * "not one of these layouts".
   */
  private static final int LAYOUT_FILTERTEXT = 1;

  private static final int LAYOUT_FORMULARYNORESULTS = 2;

  private static final int LAYOUT_FORMULARYSEARCHBAR = 3;

  private static final int LAYOUT_FORMULARYSEARCHRESULTLIST = 4;

  private static final int LAYOUT_FRAGMENTADDFORMULARY = 5;

  private static final int LAYOUT_FRAGMENTFILTER = 6;

  private static final int LAYOUT_FRAGMENTFORMULARY = 7;

  /**
   * Sized for the seven layouts below; it is filled once when the class loads and only read
   * afterwards.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melsanex.R.layout.filter_text, LAYOUT_FILTERTEXT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melsanex.R.layout.formulary_no_results, LAYOUT_FORMULARYNORESULTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melsanex.R.layout.formulary_search_bar, LAYOUT_FORMULARYSEARCHBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melsanex.R.layout.formulary_search_result_list, LAYOUT_FORMULARYSEARCHRESULTLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melsanex.R.layout.fragment_add_formulary, LAYOUT_FRAGMENTADDFORMULARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melsanex.R.layout.fragment_filter, LAYOUT_FRAGMENTFILTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.melsanex.R.layout.fragment_formulary, LAYOUT_FRAGMENTFORMULARY);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Example: filter_text's resource ID maps to 1, while an ID from another module maps to 0 and
    // falls through to the null result.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is how the layout variant is confirmed, so a known layout whose root view has no
      // tag is treated as an error, not as an unknown layout.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FILTERTEXT: {
          // Each case accepts only the one tag string named here; any other tag for a known layout
          // throws instead of falling through.
          if ("layout/filter_text_0".equals(tag)) {
            return new FilterTextBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for filter_text is invalid. Received: " + tag);
        }
        case  LAYOUT_FORMULARYNORESULTS: {
          if ("layout/formulary_no_results_0".equals(tag)) {
            return new FormularyNoResultsBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for formulary_no_results is invalid. Received: " + tag);
        }
        case  LAYOUT_FORMULARYSEARCHBAR: {
          if ("layout/formulary_search_bar_0".equals(tag)) {
            return new FormularySearchBarBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for formulary_search_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_FORMULARYSEARCHRESULTLIST: {
          if ("layout/formulary_search_result_list_0".equals(tag)) {
            return new FormularySearchResultListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for formulary_search_result_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDFORMULARY: {
          if ("layout/fragment_add_formulary_0".equals(tag)) {
            return new FragmentAddFormularyBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_formulary is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFILTER: {
          if ("layout/fragment_filter_0".equals(tag)) {
            return new FormularyBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_filter is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFORMULARY: {
          if ("layout/fragment_formulary_0".equals(tag)) {
            return new FormularyItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_formulary is invalid. Received: " + tag);
        }
      }
    }
    // Null tells the caller that this mapper has no binding for the layout.
    return null;
  }

  /**
   * Multi-root variant: for a known layout it only insists that the first view is tagged. It
   * returns null in every case, so no binding is made from several root views here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read, so no index error can occur.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single dependency added; the base-adapters mapper is included so
    // bindings it knows can also be found.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
