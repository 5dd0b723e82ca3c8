/*
 * Binds a list item layout whose LinearLayout root holds four LinearLayout containers, ids
 * ll_label_1 through ll_label_4. inflate passes the inflated root to bind. bind searches for the
 * four ids in ascending order and either constructs the binding with all of them or throws a
 * NullPointerException naming the first id not found. Once a binding exists, every public field is
 * non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

/**
 * A view binding for the {@code activity_list_item_test_label_network} layout resource.
 */
public final class TestLabelNetworkItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout label1Container;

  @NonNull
  public final LinearLayout label2Container;

  @NonNull
  public final LinearLayout label3Container;

  @NonNull
  public final LinearLayout label4Container;

  /**
   * All five parameters are LinearLayouts and are matched by position. Swapping two arguments in
   * the call from bind still compiles but binds the wrong containers.
   */
  private TestLabelNetworkItemBinding(@NonNull LinearLayout root,
      @NonNull LinearLayout label1Container, @NonNull LinearLayout label2Container,
      @NonNull LinearLayout label3Container, @NonNull LinearLayout label4Container) {
    this.root = root;
    this.label1Container = label1Container;
    this.label2Container = label2Container;
    this.label3Container = label3Container;
    this.label4Container = label4Container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static TestLabelNetworkItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestLabelNetworkItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_list_item_test_label_network, parent, false);
    // parent must be non-null when attachToParent is true. With the no-parent overload this branch
    // is never taken.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestLabelNetworkItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id left at the id that failed. For example, if ll_label_1
    // and ll_label_2 are found but ll_label_3 is not, the exception names ll_label_3 and
    // ll_label_4 is never searched.
    missingId: {
      id = R.id.ll_label_1;
      // The generic lookup result is assigned to a LinearLayout variable. A view of another class
      // under this id throws ClassCastException instead of the missing-view error.
      LinearLayout label1Container = ViewBindings.findChildViewById(rootView, id);
      if (label1Container == null) {
        break missingId;
      }

      id = R.id.ll_label_2;
      LinearLayout label2Container = ViewBindings.findChildViewById(rootView, id);
      if (label2Container == null) {
        break missingId;
      }

      id = R.id.ll_label_3;
      LinearLayout label3Container = ViewBindings.findChildViewById(rootView, id);
      if (label3Container == null) {
        break missingId;
      }

      id = R.id.ll_label_4;
      LinearLayout label4Container = ViewBindings.findChildViewById(rootView, id);
      if (label4Container == null) {
        break missingId;
      }

      // rootView is cast only after all four lookups succeed. A root that is not a LinearLayout
      // throws ClassCastException at this point.
      return new TestLabelNetworkItemBinding((LinearLayout) rootView, label1Container,
          label2Container, label3Container, label4Container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
