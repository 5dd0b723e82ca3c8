/*
 * Binds the activity_mail layout: a LinearLayout root holding five EditText fields, an ImageView
 * at iv_back, a TextView at iv_right, two RelativeLayout containers and a title TextView. Both
 * inflate overloads produce a root view and feed it to bind. bind resolves the ten children in a
 * fixed order and passes them, with the cast root, to the private constructor. The field set
 * cannot change after construction, and the first child that is not found stops binding with a
 * NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.honeywell.printset.R;

public final class ActivityMailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etAttachment;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final EditText etReceiver;

  @NonNull
  public final EditText etSender;

  @NonNull
  public final EditText etSubject;

  @NonNull
  public final ImageView ivBack;

  /**
   * Typed TextView despite its prefix, so the view found at iv_right must be a TextView or a
   * subclass of it.
   */
  @NonNull
  public final TextView ivRight;

  /**
   * The field names drop the _id suffix of their resource ids, top_content_id and total_title_id.
   */
  @NonNull
  public final RelativeLayout topContent;

  @NonNull
  public final RelativeLayout totalTitle;

  @NonNull
  public final TextView tvTitle;

  private ActivityMailBinding(@NonNull LinearLayout rootView, @NonNull EditText etAttachment,
      @NonNull EditText etContent, @NonNull EditText etReceiver, @NonNull EditText etSender,
      @NonNull EditText etSubject, @NonNull ImageView ivBack, @NonNull TextView ivRight,
      @NonNull RelativeLayout topContent, @NonNull RelativeLayout totalTitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etAttachment = etAttachment;
    this.etContent = etContent;
    this.etReceiver = etReceiver;
    this.etSender = etSender;
    this.etSubject = etSubject;
    this.ivBack = ivBack;
    this.ivRight = ivRight;
    this.topContent = topContent;
    this.totalTitle = totalTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent there are no parent-derived layout params, and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root itself, not the parent, so bind
    // below receives the LinearLayout it casts.
    View root = inflater.inflate(R.layout.activity_mail, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.et_attachment;
      EditText etAttachment = ViewBindings.findChildViewById(rootView, id);
      if (etAttachment == null) {
        break missingId;
      }

      id = R.id.et_content;
      EditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      id = R.id.et_receiver;
      EditText etReceiver = ViewBindings.findChildViewById(rootView, id);
      if (etReceiver == null) {
        break missingId;
      }

      id = R.id.et_sender;
      EditText etSender = ViewBindings.findChildViewById(rootView, id);
      if (etSender == null) {
        break missingId;
      }

      id = R.id.et_subject;
      EditText etSubject = ViewBindings.findChildViewById(rootView, id);
      if (etSubject == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // If the view under iv_right is not a TextView, the implicit cast on this assignment throws
      // ClassCastException instead of reaching the missing-id path.
      id = R.id.iv_right;
      TextView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.top_content_id;
      RelativeLayout topContent = ViewBindings.findChildViewById(rootView, id);
      if (topContent == null) {
        break missingId;
      }

      id = R.id.total_title_id;
      RelativeLayout totalTitle = ViewBindings.findChildViewById(rootView, id);
      if (totalTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails at this cast, after all ten children were found.
      return new ActivityMailBinding((LinearLayout) rootView, etAttachment, etContent, etReceiver,
          etSender, etSubject, ivBack, ivRight, topContent, totalTitle, tvTitle);
    }
    // id names the first failing lookup. For example, with et_attachment and et_content present
    // but et_receiver absent, the message carries the full resource name of et_receiver.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
