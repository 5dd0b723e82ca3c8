/*
 * Shows one level of a printer settings tree as a list built in code, lets the user edit the leaf
 * values and sends changed values to the printer. initData takes the node from an intent extra or
 * from the static NodeHolder, and NodeViewBuilder.render turns each child into a row: branches
 * open a nested instance of this activity, and leaves become SettingItem rows kept in itemViews.
 * Every edit runs refresh, which sets enable states, colors and the Save button through
 * ValueChangeChecker. Save gathers the changed rows into one SetConfig request nested by the
 * node's ancestors, sends it through HcdProtocolManager and arms a 20 second timeout. On an OK
 * reply the values are written into currentNode and a reboot may be offered. The node then goes
 * back to the parent page through NodeHolder and RESULT_SAVED, and the parent passes it up the
 * same way on its own back press.
 */
package com.honeywell.printset;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.ui.binding.DynamicNetworkBinding;

import cytarex.util.Logger;

import com.honeywell.printset.base.SimpleActivity;
import com.honeywell.printset.common.CommonDialog;
import com.honeywell.printset.common.NodeHolder;
import com.honeywell.printset.connection.HcdConnectionState;
import com.honeywell.printset.connection.HcdProtocolManager;
import com.honeywell.printset.connection.XmlResponseType;
import com.honeywell.printset.ui.GuideActivity;
import com.honeywell.printset.ui.view.SettingItem;
import com.honeywell.printset.ui.view.SettingsViewHelper;
import com.xml.model.request.CommandRequest;
import com.xml.model.request.XmlRequest;
import com.xml.model.response.ValueHolder;
import com.xml.model.response.XmlResponse;

import app.config.model.FieldDef;
import app.config.model.FieldGroup;
import app.config.model.StringValue;

import app.settings.SettingNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * The two inner helpers and the connection listener share their state through fields of the
 * activity: itemViews, hasInvalid, changedItems and currentNode are read and written by
 * NodeViewBuilder, ValueChangeChecker and the listener alike.
 */
public class DynamicNetworkActivity extends SimpleActivity<DynamicNetworkBinding> {
   private static final String className = "com.honeywell.printset.DynamicNetworkActivity";
   /**
    * Kept so that onDestroy can dismiss the last message dialog if it is still showing.
    */
   private CommonDialog dialog;

   public class Constants {
      /**
       * Serves as the request code when a child page is opened and as the result code a saved
       * child returns, so onActivityResult compares requestCode against it.
       */
      public static final int RESULT_SAVED = 15;
      public static final float FLOAT_ONE = 1.0F;
      public static final float FLOAT_FIFTEEN = 15.0F;
      /**
       * Key for the serialized node, both as the intent extra read by initData and as the
       * saved-instance-state entry.
       */
      public static final String EXTRA_DATA_INFO_NODE = "DATA_INFO_NODE";
   }

   /**
    * Builds the rows for currentNode's children and holds the click, focus and save handlers those
    * rows trigger. render rebuilds the whole page, while refresh only updates states on the rows
    * that already exist.
    */
   class NodeViewBuilder {
      /**
       * Recomputes hasInvalid from scratch and recolors each row. Rows that are not editable get
       * the hint color, unchanged rows black, changed and valid rows orange, and changed but
       * invalid rows red. isValueChanged returns false while hasInvalid is true, so once one row
       * turns red, every later row in the same pass counts as unchanged and shows black.
       */
      private void refreshColors() {
         DynamicNetworkActivity.this.hasInvalid = false;
         for(SettingItem item : DynamicNetworkActivity.this.itemViews) {
            if (!item.isEditable()) {
               item.setTextColor(ContextCompat.getColor(DynamicNetworkActivity.this, R.color.text_hint));
            } else if (!DynamicNetworkActivity.this.changeChecker.isValueChanged(item)) {
               item.setTextColor(ContextCompat.getColor(DynamicNetworkActivity.this, R.color.textcolor_black));
            } else if (DynamicNetworkActivity.this.viewHelper.validateValue(DynamicNetworkActivity.this, item.node, item.getValue(), DynamicNetworkActivity.this.itemViews).valid) {
               item.setTextColor(ContextCompat.getColor(DynamicNetworkActivity.this, R.color.text_color_orange));
            } else {
               item.setTextColor(ContextCompat.getColor(DynamicNetworkActivity.this, R.color.text_red));
               DynamicNetworkActivity.this.hasInvalid = true;
            }
         }

      }

      /**
       * Must run after refreshColors, because hasChangedItem goes through isValueChanged, which
       * reads the hasInvalid flag that pass sets; any invalid row therefore leaves Save disabled.
       */
      private void refreshSaveButton() {
         this.setSaveEnabled(this.hasChangedItem());
      }

      /**
       * Row for a sub menu on a page without leaf settings: an optional icon plus a 20sp title,
       * and tapping the row opens the node as a new page.
       */
      private void addIconRow(final SettingNode node, LinearLayout parent) {
         final LinearLayout row = new LinearLayout(DynamicNetworkActivity.this);
         row.setId(View.generateViewId());
         // Sizes are in dp and text sizes in sp, so they scale with the display density and font
         // settings.
         LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64.0F, DynamicNetworkActivity.this.getResources().getDisplayMetrics()));
         row.setLayoutParams(rowParams);
         row.setBackgroundColor(Color.WHITE);
         row.setOrientation(LinearLayout.HORIZONTAL);
         parent.addView(row);
         row.setOnClickListener((v) -> {
            this.onIconClick(node, v);
         });
         ImageView iconView = new ImageView(DynamicNetworkActivity.this);
         android.widget.LinearLayout.LayoutParams iconParams = new android.widget.LinearLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26.0F, DynamicNetworkActivity.this.getResources().getDisplayMetrics()), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 26.0F, DynamicNetworkActivity.this.getResources().getDisplayMetrics()));
         iconParams.gravity = Gravity.CENTER_VERTICAL;
         iconParams.leftMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15.0F, DynamicNetworkActivity.this.getResources().getDisplayMetrics());
         iconView.setLayoutParams(iconParams);
         // A node without a parent always gets the icon; for a node whose parent is one of the
         // four named sections, only the title is added.
         if (node._father != null) {
            // Sections under these parents are shown without a menu icon
            if (!node._father._strName.equalsIgnoreCase("Error") && !node._father._strName.equalsIgnoreCase("Information") && !node._father._strName.equalsIgnoreCase("Warning") && !node._father._strName.equalsIgnoreCase("Verification Settings")) {
               iconView.setImageResource(DynamicNetworkActivity.this.viewHelper.getMenuIconId(DynamicNetworkActivity.this, node));
               row.addView(iconView);
            }
         } else {
            iconView.setImageResource(DynamicNetworkActivity.this.viewHelper.getMenuIconId(DynamicNetworkActivity.this, node));
            row.addView(iconView);
         }

         TextView titleView = new TextView(DynamicNetworkActivity.this);
         android.widget.LinearLayout.LayoutParams titleParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
         titleParams.leftMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15.0F, DynamicNetworkActivity.this.getResources().getDisplayMetrics());
         titleParams.gravity = Gravity.CENTER_VERTICAL;
         titleView.setLayoutParams(titleParams);
         titleView.setText(node._displayName);
         titleView.setTextColor(ContextCompat.getColor(DynamicNetworkActivity.this, R.color.textcolor_black));
         titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20.0F);
         row.addView(titleView);
      }

      /**
       * Row for a sub menu on a page that also has leaf settings: a smaller title and a
       * right-aligned arrow, and a tap opens the node just as an icon row does.
       */
      private void addArrowRow(final SettingNode menu, LinearLayout parent) {
         final LinearLayout row = new LinearLayout(DynamicNetworkActivity.this);
         row.setId(View.generateViewId());
         LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64.0F, DynamicNetworkActivity.this.getResources().getDisplayMetrics()));
         row.setLayoutParams(rowParams);
         row.setBackgroundColor(Color.WHITE);
         row.setOrientation(LinearLayout.HORIZONTAL);
         parent.addView(row);

         android.widget.LinearLayout.LayoutParams titleParams;
         TextView titleView = new TextView(DynamicNetworkActivity.this);
         titleParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
         titleParams.leftMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15.0F, DynamicNetworkActivity.this.getResources().getDisplayMetrics());
         titleParams.gravity = Gravity.CENTER_VERTICAL;
         titleView.setLayoutParams(titleParams);
         titleView.setText(menu._displayName);
         titleView.setTextColor(ContextCompat.getColor(DynamicNetworkActivity.this, R.color.textcolor_black));
         titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
         row.addView(titleView);
         // The arrow sits in a RelativeLayout that fills the rest of the row, so
         // ALIGN_PARENT_RIGHT can pin it to the right edge.
         RelativeLayout arrowContainer = new RelativeLayout(DynamicNetworkActivity.this);
         RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
         containerParams.rightMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15.0F, DynamicNetworkActivity.this.getResources().getDisplayMetrics());
         arrowContainer.setLayoutParams(containerParams);
         row.addView(arrowContainer);
         ImageView arrowIcon = new ImageView(DynamicNetworkActivity.this);
         arrowIcon.setId(View.generateViewId());
         RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, DynamicNetworkActivity.this.getResources().getDisplayMetrics()), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, DynamicNetworkActivity.this.getResources().getDisplayMetrics()));
         iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
         iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
         arrowIcon.setLayoutParams(iconParams);
         arrowIcon.setImageResource(R.drawable.go);
         arrowContainer.addView(arrowIcon);
         row.setOnClickListener((v) -> {
            this.onArrowClick(menu, v);
         });
      }

      /**
       * Leaf type 3 becomes a choice row whose value is picked on another screen; every other leaf
       * type becomes an editable text row.
       */
      private void addRow(SettingNode node, LinearLayout parent) {
         if (node._iLeafType != 3) {
            this.addTextInputRow(node, parent);
         } else {
            this.addChoiceRow(node, parent);
         }

      }

      /**
       * Shows the node name on the left and the current value to the left of an arrow. The
       * SettingItem gets no EditText, so its value lives in the value TextView and changes only
       * through the ChooseNetworkActivity result.
       */
      private void addChoiceRow(final SettingNode node, LinearLayout parent) {
         final LinearLayout row = new LinearLayout(DynamicNetworkActivity.this);
         row.setId(View.generateViewId());
         LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64.0F, DynamicNetworkActivity.this.getResources().getDisplayMetrics()));
         row.setLayoutParams(rowParams);
         row.setBackgroundColor(Color.WHITE);
         row.setOrientation(LinearLayout.HORIZONTAL);
         parent.addView(row);
         TextView label = new TextView(DynamicNetworkActivity.this);
         android.widget.LinearLayout.LayoutParams labelParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
         labelParams.leftMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15.0F, DynamicNetworkActivity.this.getResources().getDisplayMetrics());
         labelParams.gravity = Gravity.CENTER_VERTICAL;
         label.setLayoutParams(labelParams);
         label.setText(node._strName);
         label.setTextColor(ContextCompat.getColor(DynamicNetworkActivity.this, R.color.textcolor_black));
         label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
         row.addView(label);
         RelativeLayout container = new RelativeLayout(DynamicNetworkActivity.this);
         RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
         containerParams.rightMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15.0F, DynamicNetworkActivity.this.getResources().getDisplayMetrics());
         container.setLayoutParams(containerParams);
         row.addView(container);
         ImageView arrowIcon = new ImageView(DynamicNetworkActivity.this);
         // The id is kept because the value text is placed START_OF this icon.
         int iconId = View.generateViewId();
         arrowIcon.setId(iconId);
         RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, DynamicNetworkActivity.this.getResources().getDisplayMetrics()), (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, DynamicNetworkActivity.this.getResources().getDisplayMetrics()));
         iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
         iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
         arrowIcon.setLayoutParams(iconParams);
         arrowIcon.setImageResource(R.drawable.go);
         container.addView(arrowIcon);
         TextView value = new TextView(DynamicNetworkActivity.this);
         value.setId(View.generateViewId());
         RelativeLayout.LayoutParams valueParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
         valueParams.addRule(RelativeLayout.CENTER_VERTICAL);
         valueParams.addRule(RelativeLayout.START_OF, iconId);
         value.setLayoutParams(valueParams);
         value.setText(node._strValue);
         value.setTextColor(ContextCompat.getColor(DynamicNetworkActivity.this, R.color.textcolor_gray));
         value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
         container.addView(value);
         SettingItem item = new SettingItem(node, label, (EditText)null, value);
         row.setOnClickListener((v) -> {
            this.onValueClick(node, item, v);
         });
         // Registering the row in itemViews lets refresh, onSaveClick and the chooser result all
         // reach it.
         DynamicNetworkActivity.this.itemViews.add(item);
      }

      /**
       * Builds a 104dp row with a label above an EditText. It sets the input type and filters by
       * leaf type and registers the row in itemViews with no separate value view.
       */
      private void addTextInputRow(final SettingNode node, LinearLayout parent) {
         LinearLayout row = new LinearLayout(DynamicNetworkActivity.this);
         row.setId(View.generateViewId());
         LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 104.0F, DynamicNetworkActivity.this.getResources().getDisplayMetrics()));
         row.setLayoutParams(rowParams);
         row.setBackgroundColor(Color.WHITE);
         row.setOrientation(LinearLayout.VERTICAL);
         parent.addView(row);
         TextView label = new TextView(DynamicNetworkActivity.this);
         android.widget.LinearLayout.LayoutParams labelParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40.0F, DynamicNetworkActivity.this.getResources().getDisplayMetrics()));
         labelParams.leftMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15.0F, DynamicNetworkActivity.this.getResources().getDisplayMetrics());
         labelParams.gravity = Gravity.CENTER_VERTICAL;
         label.setLayoutParams(labelParams);
         label.setText(node._strName);
         label.setTextColor(ContextCompat.getColor(DynamicNetworkActivity.this, R.color.textcolor_gray));
         label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0F);
         row.addView(label);
         final EditText editText = new EditText(DynamicNetworkActivity.this);
         editText.setImeOptions(268435456);
         editText.setId(View.generateViewId());
         android.widget.LinearLayout.LayoutParams editParams = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45.0F, DynamicNetworkActivity.this.getResources().getDisplayMetrics()));
         editParams.leftMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18.0F, DynamicNetworkActivity.this.getResources().getDisplayMetrics());
         editParams.rightMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18.0F, DynamicNetworkActivity.this.getResources().getDisplayMetrics());
         editText.setLayoutParams(editParams);
         editText.setBackgroundResource(R.drawable.bg_gray);
         editText.setPadding((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0F, DynamicNetworkActivity.this.getResources().getDisplayMetrics()), 0, 0, 0);
         // The stored value is set before the watcher is attached, so filling the field does not
         // trigger a refresh while the page is still being built.
         editText.setText(node._strValue);
         editText.setSelectAllOnFocus(true);
         editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
               // Each edit reruns refresh, so enable states, colors and the Save button follow the
               // text as it is typed.
               DynamicNetworkActivity.this.viewBuilder.refresh();
            }
         });
         // The leaf type picks the keyboard and the length limit. Type 1 allows digits only, up to
         // 5 characters; types 2 and 4 allow signed decimals up to 15, and type 6 up to 20. Type 7
         // is a password of up to 120 characters. Type 10 allows up to 30 characters, with the
         // IPv4 filter unless the parent is ipv6. Other types keep the EditText's default input
         // and no length filter.
         switch(node._iLeafType) {
         case 1:
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
            break;
         case 2:
         case 4:
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
            break;
         case 5:
            // For type 5 the resource key name of the field decides whether it is a time or a date
            // field. Such fields accept no typing, because the key listener is removed; they open
            // a picker on focus or on click instead.
            String att = DynamicNetworkActivity.this.viewHelper.getStringKeyName(DynamicNetworkActivity.this, node._strName);
            if (att != null) {
               if (att.equalsIgnoreCase("time")) {
                  editText.setInputType(InputType.TYPE_CLASS_DATETIME);
                  editText.setKeyListener(null);
                  editText.setSelectAllOnFocus(false);
                  editText.setOnFocusChangeListener((v, hasFocus) -> {
                     this.onTimeFocus(editText, v, hasFocus);
                  });
                  editText.setOnClickListener((v) -> {
                     this.onTimeClick(editText, v);
                  });
                  break;
               }

               if (att.equalsIgnoreCase("date")) {
                  editText.setInputType(InputType.TYPE_CLASS_DATETIME);
                  editText.setKeyListener(null);
                  editText.setSelectAllOnFocus(false);
                  editText.setOnFocusChangeListener((v, hasFocus) -> {
                     this.onDateFocus(editText, v, hasFocus);
                  });
                  editText.setOnClickListener((v) -> {
                     this.onDateClick(editText, v);
                  });
                  break;
               }
            }
         // When the key name is null, or is neither time nor date, type 5 falls through to this
         // shared break and stays an ordinary field.
         case 3:
         case 8:
         case 9:
         default:
            break;
         case 6:
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
            break;
         case 7:
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(120)});
            editText.setOnFocusChangeListener((v, hasFocus) -> {
               clearMaskedOnFocus(editText, v, hasFocus);
            });
            // An empty password is shown as six asterisks; clearMaskedOnFocus empties the field
            // again if it gains focus while showing them.
            if (node._strValue == null || node._strValue.isEmpty()) {
               editText.setText("******");
            }

            // The field is then disabled. onSaveClick also leaves type 7 rows out of changedItems,
            // so this page sends no password values.
            editText.setEnabled(false);
            break;
         case 10:
            // An ipv6 parent gets only the length limit, since the dotted-decimal filter would
            // reject any character other than digits and dots.
            if (node._father != null && node._father._strName != null && node._father._strName.equalsIgnoreCase("ipv6")) {
               editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
            } else {
               editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30), (source, start, end, dest, dstart, dend) -> filterIpv4Input(source, start, end, dest, dstart, dend)});
            }
         }

         row.addView(editText);
         DynamicNetworkActivity.this.itemViews.add(new SettingItem(node, label, editText, (TextView)null));
      }

      /**
       * Rebuilds the page from currentNode. It clears itemViews first, because the row builders
       * append to it, then wires the title and back button and empties the scroll container. It
       * sorts the children, adds one row and one divider per child, then sets up Save and runs
       * refresh. It is called at start and again whenever a child page returns an updated node.
       */
      private void render() {
         DynamicNetworkActivity.this.itemViews.clear();
         DynamicNetworkActivity.this.rightTextView = (TextView)DynamicNetworkActivity.this.findViewById(R.id.tvTextRight);
         DynamicNetworkActivity.this.rightTextView.setVisibility(View.VISIBLE);
         DynamicNetworkActivity.this.rightTextView.setText(R.string.save);
         TextView title = (TextView)DynamicNetworkActivity.this.findViewById(R.id.tv_title);
         title.setText(DynamicNetworkActivity.this.currentNode._displayName.toUpperCase());
         DynamicNetworkActivity.this.findViewById(R.id.iv_back).setOnClickListener((v) -> {
            this.onBackClick(v);
         });
         LinearLayout scroll = (LinearLayout)DynamicNetworkActivity.this.findViewById(R.id.ll_scroll);
         scroll.removeAllViews();
         scroll.setFocusable(true);
         scroll.setFocusableInTouchMode(true);
         // Sorts currentNode._sons in place by the last entry of each child's _arrayIndex, so the
         // stored list order changes as well as the display. For example, children whose indexes
         // end in 5, 2 and 3 are shown as 2, 3, 5.
         DynamicNetworkActivity.this.currentNode._sons.sort(Comparator.comparingInt((node) -> {
            return getLastByte(node);
         }));
         // hasLeaf decides the layout. With any leaf child, branches become arrow rows and Save is
         // wired up; with none, branches become icon rows.
         boolean hasLeaf = false;
         for(SettingNode n : DynamicNetworkActivity.this.currentNode._sons) {
            if (!n._bBranch) {
               hasLeaf = true;
               break;
            }
         }

         for(SettingNode n : DynamicNetworkActivity.this.currentNode._sons) {
            if (n._bBranch) {
               if (!hasLeaf) {
                  this.addIconRow(n, scroll);
               } else {
                  this.addArrowRow(n, scroll);
               }
            } else {
               this.addRow(n, scroll);
            }

            DynamicNetworkActivity.this.viewHelper.addDivider(DynamicNetworkActivity.this, scroll);
         }

         // Pages with only sub menus have nothing to save
         if (!hasLeaf) {
            DynamicNetworkActivity.this.rightTextView.setVisibility(View.INVISIBLE);
         } else {
            DynamicNetworkActivity.this.rightTextView.setOnClickListener((v) -> {
               this.onSaveClick(v);
            });
         }

         // This first refresh applies enable states, colors and the disabled Save color before any
         // edit is made.
         DynamicNetworkActivity.this.viewBuilder.refresh();
      }

      // On IP pages, all fields are disabled unless the IP assignment method is manual
      private void updateDependentFields() {
         // Only pages named ipv4 or ipv6, compared without regard to case, are touched; on other
         // pages the enable state of the rows is left as it is.
         if (DynamicNetworkActivity.this.currentNode._strName.equalsIgnoreCase("ipv4") || DynamicNetworkActivity.this.currentNode._strName.equalsIgnoreCase("ipv6")) {
            boolean isDhcp = false;
            // Looks for the row whose key name is ip_assignment_method. Any value of it whose key
            // name is not manual counts as automatic; if there is no such row, every row is
            // enabled.
            for(SettingItem item : DynamicNetworkActivity.this.itemViews) {
               if (DynamicNetworkActivity.this.viewHelper.getStringKeyName(DynamicNetworkActivity.this, item.node._strName).equalsIgnoreCase("ip_assignment_method") && !DynamicNetworkActivity.this.viewHelper.getStringKeyName(DynamicNetworkActivity.this, item.getValue()).equalsIgnoreCase("manual")) {
                  isDhcp = true;
                  break;
               }
            }

            // All rows in itemViews get the same enable state in one pass.
            for(SettingItem item : DynamicNetworkActivity.this.itemViews) {
               if (isDhcp) {
                  item.setEnabled(false);
               } else {
                  item.setEnabled(true);
               }
            }
         }
      }

      /**
       * Colors and enables the Save text view together; a disabled view does not deliver clicks,
       * so onSaveClick cannot run while Save is off.
       */
      private void setSaveEnabled(boolean isEnable) {
         if (isEnable) {
            DynamicNetworkActivity.this.rightTextView.setTextColor(DynamicNetworkActivity.this.getResources().getColor(R.color.color_1792e5));
            DynamicNetworkActivity.this.rightTextView.setEnabled(true);
         } else {
            DynamicNetworkActivity.this.rightTextView.setTextColor(DynamicNetworkActivity.this.getResources().getColor(R.color.color_909090));
            DynamicNetworkActivity.this.rightTextView.setEnabled(false);
         }

      }

      /**
       * A channel of 1 always passes. Any other channel fails only when a row named Network Type
       * holds exactly Infrastructure. For example, channel 6 with Infrastructure returns false and
       * onSaveClick aborts, while channel 6 with no Network Type row returns true. The key is
       * parsed as a long, so it has to be numeric.
       */
      private boolean isChannelValid(String key, ArrayList<SettingItem> itemViews) {
         if (Long.parseLong(key) == 1L) {
            return true;
         } else {
            Iterator var3 = itemViews.iterator();

            SettingItem itemView;
            do {
               if (!var3.hasNext()) {
                  return true;
               }

               itemView = (SettingItem)var3.next();
            } while(!itemView.node._strName.equals("Network Type"));

            return !itemView.getValue().equals("Infrastructure");
         }
      }

      /**
       * Hands the node over through the static NodeHolder.node rather than an extra. The new
       * page's initData finds no extras and reads the node from there, and its result comes back
       * under RESULT_SAVED.
       */
      private void openNode(SettingNode node) {
         NodeHolder.node = node;
         Intent intent = new Intent(DynamicNetworkActivity.this, DynamicNetworkActivity.class);
         DynamicNetworkActivity.this.startActivityForResult(intent, Constants.RESULT_SAVED);
      }

      /**
       * Passes the node as NodeHolder.parent and the current text as cur_selected_text. The row is
       * kept in selectedItem so the result for request 14 can be written back into it.
       */
      private void openNetworkChooser(SettingNode node, SettingItem item) {
         Intent intent = new Intent(DynamicNetworkActivity.this, ChooseNetworkActivity.class);
         NodeHolder.parent = node;
         intent.putExtra("cur_selected_text", item.getValue());
         DynamicNetworkActivity.this.selectedItem = item;
         DynamicNetworkActivity.this.startActivityForResult(intent, 14);
      }

      /**
       * Returns true as soon as any row reports a change through changeChecker. It returns false
       * for a page without leaf rows and whenever hasInvalid is set.
       */
      private boolean hasChangedItem() {
         Iterator var1 = DynamicNetworkActivity.this.itemViews.iterator();

         SettingItem item;
         do {
            if (!var1.hasNext()) {
               return false;
            }

            item = (SettingItem)var1.next();
         } while(!DynamicNetworkActivity.this.changeChecker.isValueChanged(item));

         return true;
      }

      /**
       * Sort key used by render; it reads the last element, so _arrayIndex must not be empty.
       */
      private int getLastByte(SettingNode child) {
         return child._arrayIndex[child._arrayIndex.length - 1];
      }

      private void onBackClick(View v) {
         DynamicNetworkActivity.this.onBackPressed();
      }

      private void onTimeFocus(EditText editText, View v, boolean hasFocus) {
         if (hasFocus) {
            DynamicNetworkActivity.this.viewHelper.showTimePicker(DynamicNetworkActivity.this, editText, DynamicNetworkActivity.this.itemViews);
         }

      }

      private void onTimeClick(EditText editText, View v) {
         DynamicNetworkActivity.this.viewHelper.showTimePicker(DynamicNetworkActivity.this, editText, DynamicNetworkActivity.this.itemViews);
      }

      private void onDateFocus(EditText editText, View v, boolean hasFocus) {
         if (hasFocus) {
            DynamicNetworkActivity.this.viewHelper.showDatePicker(DynamicNetworkActivity.this, editText);
         }

      }

      private void onDateClick(EditText editText, View v) {
         DynamicNetworkActivity.this.viewHelper.showDatePicker(DynamicNetworkActivity.this, editText);
      }

      private void onIconClick(SettingNode node, View v) {
         this.navigateTo(node);
      }

      /**
       * Posts openNode to the UI thread; taps on both icon rows and arrow rows go through here.
       */
      void navigateTo(final SettingNode node) {
         DynamicNetworkActivity.this.runOnUiThread(new Runnable() {
            public void run() {
               NodeViewBuilder.this.openNode(node);
            }
         });
      }

      /**
       * Order matters here: enable states come first, then colors, which recompute hasInvalid,
       * then the Save button, which reads that flag through hasChangedItem.
       */
      void refresh() {
         this.updateDependentFields();
         this.refreshColors();
         this.refreshSaveButton();
      }

      private void onArrowClick(SettingNode node, View v) {
         this.navigateTo(node);
      }

      /**
       * Posts the chooser launch to the UI thread with the tapped row, so the result can update
       * that row.
       */
      private void onValueClick(final SettingNode node, final SettingItem item, View v) {
         DynamicNetworkActivity.this.runOnUiThread(new Runnable() {
            public void run() {
               NodeViewBuilder.this.openNetworkChooser(node, item);
            }
         });
      }

      /**
       * Checks the channel rule and gathers changed rows into changedItems. It then either
       * finishes without a result when nothing changed, or sends one SetConfig request and arms a
       * 20 second timeout.
       */
      private void onSaveClick(View v) {
         DynamicNetworkActivity.this.changedItems.clear();
         // Rows are walked in the order sortItems returns. A failing Channel check stops the whole
         // save before anything is collected or sent.
         ArrayList<SettingItem> items = DynamicNetworkActivity.this.viewHelper.sortItems(DynamicNetworkActivity.this, DynamicNetworkActivity.this.itemViews);
         for(SettingItem item : items) {
            if (item.node._strName.equals("Channel") && !this.isChannelValid(item.getValue(), items)) {
               DynamicNetworkActivity.this.showWarningRes(R.string.save_failed);
               return;
            }

            if (DynamicNetworkActivity.this.changeChecker.isValueChanged(item)) {
               String newValue = item.getValue();
               // Password rows, and rows whose text equals the stored value, are left out even
               // when isValueChanged reported a change.
               if (item.node._iLeafType != 7 && !newValue.equals(item.node._strValue)) {
                  DynamicNetworkActivity.this.changedItems.add(item);
               }
            }
         }

         if (DynamicNetworkActivity.this.changedItems.size() > 0) {
            // The protocol manager is fetched lazily, on the first save that has something to
            // send.
            if (DynamicNetworkActivity.this.connectionManager == null) {
               DynamicNetworkActivity.this.connectionManager = HcdProtocolManager.getInstance(DynamicNetworkActivity.this.getApplicationContext());
            }

            String commandLanguage = DynamicNetworkActivity.this.getString(R.string.command_language);

            // Changing the command language needs a printer reboot
            for(int m = 0; m < DynamicNetworkActivity.this.changedItems.size(); ++m) {
               // The node name is matched against the localized resource string and several fixed
               // translations, so a changed command language sets needReboot when its name is in
               // any of those languages.
               if (((SettingItem)DynamicNetworkActivity.this.changedItems.get(m)).node._strName.contains(commandLanguage) || ((SettingItem)DynamicNetworkActivity.this.changedItems.get(m)).node._strName.contains("Langage d'impression") || ((SettingItem)DynamicNetworkActivity.this.changedItems.get(m)).node._strName.contains("指令語言") || ((SettingItem)DynamicNetworkActivity.this.changedItems.get(m)).node._strName.contains("Linguagem de comando") || ((SettingItem)DynamicNetworkActivity.this.changedItems.get(m)).node._strName.contains("Lenguaje de comandos")) {
                  DynamicNetworkActivity.this.needReboot = true;
               }
            }

            // The listener is registered before sending so the reply reaches onResponse. The
            // timeout posted last is removed there, and it fires rebootTimeoutTask after 20000 ms
            // if no reply arrives.
            XmlRequest request = DynamicNetworkActivity.this.buildSetConfigRequest(DynamicNetworkActivity.this.changedItems);
            DynamicNetworkActivity.this.connectionManager.addListener(DynamicNetworkActivity.this.connectionListener);
            DynamicNetworkActivity.this.showLoading();
            DynamicNetworkActivity.this.connectionManager.sendXmlRequest(request, XmlResponseType.SET_CONFIG);
            DynamicNetworkActivity.this.handler.postDelayed(DynamicNetworkActivity.this.rebootTimeoutTask, 20000L);
         } else {
            DynamicNetworkActivity.this.finish();
         }

      }

      private void clearMaskedOnFocus(EditText editText, View v, boolean hasFocus) {
         if (hasFocus && editText.getText().toString().equalsIgnoreCase("******")) {
            editText.setText("");
         }

      }

      // Rejects input that would not form a partial dotted IPv4 address with octets up to 255
      private CharSequence filterIpv4Input(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
         // Only insertions are checked: a deletion, where end equals start, returns null and is
         // kept. The text as it would read after the edit is rebuilt and tested; an empty string
         // drops the input, and null accepts it.
         if (end > start) {
            String destText = dest.toString();
            String result = destText.substring(0, dstart) + source.subSequence(start, end) + destText.substring(dend);
            if (!result.matches("^\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3}(\\.(\\d{1,3})?)?)?)?)?)?")) {
               return "";
            }

            // Example: dest 192.168.1 with 2 appended gives 192.168.12, whose octets 192, 168 and
            // 12 are accepted, while typing 6 after 25 gives 256 and is dropped. A trailing dot,
            // as in 192., splits into one part, since split drops trailing empty strings.
            String[] parts = result.split("\\.");
            for (String part : parts) {
               if (Integer.parseInt(part) > 255) {
                  return "";
               }
            }
         }

         return null;
      }
   }

   /**
    * Decides whether a row counts as edited. A null row or node is logged and returns false, and
    * every row returns false while hasInvalid is set. Otherwise only an editable row whose value
    * differs from the node's stored _strValue counts.
    */
   class ValueChangeChecker {
      private boolean isValueChanged(SettingItem item) {
         if (item != null && item.node != null) {
            if (DynamicNetworkActivity.this.hasInvalid) {
               return false;
            } else {
               return !item.isEditable() ? false : !item.getValue().equals(item.node._strValue);
            }
         } else {
            Logger.warn("value is null");
            return false;
         }
      }
   }

   /**
    * Rows sent in the last save. onSaveClick fills it, and onResponse reads it to copy the new
    * values into the tree.
    */
   private final List<SettingItem> changedItems = new ArrayList();
   /**
    * One SettingItem per leaf row on the page, rebuilt by each render.
    */
   private final ArrayList<SettingItem> itemViews = new ArrayList();
   private final ValueChangeChecker changeChecker = new ValueChangeChecker();
   private final SettingsViewHelper viewHelper = new SettingsViewHelper();
   private final NodeViewBuilder viewBuilder = new NodeViewBuilder();
   /**
    * Node whose children this page shows. It is set by initData or restored state, and its
    * children are updated in place after a successful save or a child's return.
    */
   private SettingNode currentNode = null;
   /**
    * Set by refreshColors when a changed value fails validation; while it is true, isValueChanged
    * returns false for every row.
    */
   private boolean hasInvalid = false;
   /**
    * Set when a changed row is a command language setting, so that a reboot is offered after a
    * successful save.
    */
   private boolean needReboot;
   private static final String STATUS_OK = "OK";
   private HcdProtocolManager connectionManager;
   private TextView rightTextView;
   private Handler handler;
   /**
    * Set once a child page returns a saved node, so a back press also returns this node to its own
    * parent.
    */
   private boolean dataChanged;
   /**
    * Handles the printer's replies to the SetConfig request and to the reboot command.
    */
   HcdProtocolManager.ConnectionListener connectionListener = new HcdProtocolManager.ConnectionListener() {
      @Override
      public void onStateChanged(HcdConnectionState state) {
      }

      @Override
      public void onResponse(XmlResponse response) {
         // Any reply cancels the pending timeout first, so the failure dialog is not shown after
         // an answer has arrived.
         DynamicNetworkActivity.this.handler.removeCallbacks(DynamicNetworkActivity.this.rebootTimeoutTask);
         // A ValueHolder reply leads to GuideActivity with the given intent flags instead of the
         // save handling below.
         if (response instanceof ValueHolder) {
            Intent intent = new Intent(DynamicNetworkActivity.this, GuideActivity.class);
            intent.setFlags(67108864);
            intent.addFlags(536870912);
            DynamicNetworkActivity.this.startActivity(intent);
         } else {
            // A null reply returns with the timeout already cancelled and the loading indicator
            // still up.
            if (response == null) {
               return;
            }

            DynamicNetworkActivity.this.dismissLoading();
            // Any status other than OK shows the failure dialog, whose OK button finishes this
            // page without a result.
            if (!response.getStatus().equals("OK")) {
               DynamicNetworkActivity.this.showMessageDialog(DynamicNetworkActivity.this.getString(R.string.save_failed));
               return;
            }

            Toast toast = Toast.makeText(DynamicNetworkActivity.this, DynamicNetworkActivity.this.getString(R.string.save_success), 1);
            toast.show();

            // Copies each sent value into the child of currentNode with the same name, compared
            // without regard to case, so the node handed back to the parent carries the new
            // values.
            for(int i = 0; i < DynamicNetworkActivity.this.changedItems.size(); ++i) {
               for(int j = 0; j < DynamicNetworkActivity.this.currentNode._sons.size(); ++j) {
                  if (((SettingNode)DynamicNetworkActivity.this.currentNode._sons.get(j))._strName.equalsIgnoreCase(((SettingItem)DynamicNetworkActivity.this.changedItems.get(i)).node._strName)) {
                     ((SettingNode)DynamicNetworkActivity.this.currentNode._sons.get(j))._strValue = ((SettingItem)DynamicNetworkActivity.this.changedItems.get(i)).getValue();
                  }
               }
            }

            if (DynamicNetworkActivity.this.needReboot) {
               // Confirming posts the timeout again and sends a reboot shell command. Cancelling
               // returns the updated node to the parent, as a save without a reboot does.
               CommonDialog commonDialog = CommonDialog.newBuilder(DynamicNetworkActivity.this).setNegativeButton(R.string.cancel).setPositiveButton(R.string.btn_reboot).setTitle(R.string.reboot_the_printer).setOnConfirm(() -> {
                  DynamicNetworkActivity.this.handler.post(new Runnable() {
                     public void run() {
                        DynamicNetworkActivity.this.handler.postDelayed(DynamicNetworkActivity.this.rebootTimeoutTask, 20000L);
                        CommandRequest xmlRequest = new CommandRequest("ShellCommand", new StringValue("reboot"));
                        DynamicNetworkActivity.this.connectionManager.sendXmlRequest(xmlRequest, XmlResponseType.SHELL_COMMAND);
                     }
                  });
               }).setOnCancel(() -> {
                  DynamicNetworkActivity.this.runOnUiThread(new Runnable() {
                     public void run() {
                        DynamicNetworkActivity.this.finishWithResult();
                     }
                  });
               }).build();
               commonDialog.show();
            } else {
               DynamicNetworkActivity.this.runOnUiThread(new Runnable() {
                  public void run() {
                     DynamicNetworkActivity.this.finishWithResult();
                  }
               });
            }

         }
      }
   };
   /**
    * Runs 20 seconds after a SetConfig or reboot request unless onResponse removed it first. It
    * hides the loading view and shows the failure dialog on the UI thread, and that dialog's OK
    * finishes the page.
    */
   private final Runnable rebootTimeoutTask = () -> {
      this.runOnUiThread(() -> {
         this.dismissLoading();
         this.showMessageDialog(this.getString(R.string.save_failed));
      });
   };
   /**
    * Row waiting for a ChooseNetworkActivity result; openNetworkChooser sets it.
    */
   private SettingItem selectedItem = null;

   @Override
   protected DynamicNetworkBinding createPresenter() {
      return DynamicNetworkBinding.inflate(this.getLayoutInflater());
   }

   @Override
   protected boolean useEventBus() {
      return false;
   }

   @Override
   protected int getLayoutId() {
      return R.layout.activity_dynamic_network;
   }

   @Override
   protected void initViews() {
      // The handler is created before initData renders the page, since later saves post their
      // timeouts to it. needReboot starts false for each page, and the right image button is
      // hidden.
      this.setupTitleBar();
      this.handler = new Handler();
      this.initData();
      this.needReboot = false;
      ImageView btnRight = (ImageView)this.findViewById(R.id.iv_right);
      btnRight.setVisibility(View.INVISIBLE);
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Results without data are ignored; finishWithResult always attaches an Intent, so only a
      // child that finished through it gets past this check.
      if (data != null) {
         if (Constants.RESULT_SAVED == requestCode) {
            // The child left its updated node in NodeHolder.node. The child with the same name,
            // compared without regard to case, is replaced and the page rebuilt, and dataChanged
            // makes this page pass the change up on back.
            SettingNode node = NodeHolder.node;
            if (node != null) {
               for(int i = 0; i < this.currentNode._sons.size(); ++i) {
                  if (((SettingNode)this.currentNode._sons.get(i))._strName.equalsIgnoreCase(node._strName)) {
                     this.currentNode._sons.set(i, node);
                     this.viewBuilder.render();
                     this.dataChanged = true;
                  }
               }
            }
         } else if (14 == requestCode) {
            // The string under selected_index becomes the row's new value; refresh then updates
            // colors and the Save button.
            String keyName = data.getStringExtra("selected_index");
            this.selectedItem.setValue(keyName);
            this.viewBuilder.refresh();
         }
      }

   }

   /**
    * With any extras present, the node arrives serialized under EXTRA_DATA_INFO_NODE; without
    * extras it comes from NodeHolder.node, as openNode sets it. render needs a non-null node.
    */
   private void initData() {
      if (this.getIntent().getExtras() != null) {
         this.currentNode = (SettingNode)this.getIntent().getSerializableExtra(Constants.EXTRA_DATA_INFO_NODE);
      } else {
         this.currentNode = NodeHolder.node;
      }

      this.viewBuilder.render();
   }

   private void showMessageDialog(String message) {
      // The dialog is stored so onDestroy can close it, and confirming finishes the page.
      this.dialog = CommonDialog.newBuilder(this).setCancelable(true).setPositiveButton(R.string.ok).setMessage(message).setOnConfirm(this::finish).build();
      this.dialog.show();
   }

   /**
    * Puts currentNode in NodeHolder.node for the parent's onActivityResult. It returns
    * RESULT_SAVED with an empty Intent, so the parent's check for non-null data passes.
    */
   private void finishWithResult() {
      NodeHolder.node = this.currentNode;
      this.setResult(Constants.RESULT_SAVED, new Intent());
      this.finish();
   }

   /**
    * Turns the changed rows into a SetConfig request. Each row becomes one FieldDef named by its
    * node's _displayName, the fields are grouped under the first row's parent, and that group is
    * wrapped in its ancestors. items must not be empty, since the first row is read directly.
    */
   private XmlRequest buildSetConfigRequest(List<SettingItem> items) {
      XmlRequest request = new XmlRequest();
      request.setCommand("SetConfig");
      SettingItem firstItem = (SettingItem)items.get(0);
      List<FieldDef> fields = new ArrayList();
      for(SettingItem item : items) {
         FieldDef field = new FieldDef();
         field.setName(item.node._displayName);
         if (item.node._iLeafType == 3) {
            // Choice rows send a position rather than their text: the value's index in _valueArea
            // goes through getPosition. For example, with _valueArea [A, B] and value B, the index
            // passed is 1.
            field.setValue(String.valueOf(item.node.getPosition(item.node._valueArea.indexOf(item.getValue()))));
         } else {
            String currentValue = item.getValue();
            // Values outside the node's range are clamped to its bounds
            if (item.node._strMin != null && item.node._strMax != null) {
               // Both bounds and the value are parsed as longs. For example, with min 1 and max
               // 65535, a typed 70000 sends 65535 and also rewrites the field, which in turn
               // triggers refresh through the field's watcher.
               if (Long.parseLong(currentValue) < Long.parseLong(item.node._strMin)) {
                  field.setValue(item.node._strMin);
                  item.editText.setText(item.node._strMin);
               } else if (Long.parseLong(currentValue) > Long.parseLong(item.node._strMax)) {
                  field.setValue(item.node._strMax);
                  item.editText.setText(item.node._strMax);
               } else {
                  field.setValue(item.getValue());
               }
            } else {
               field.setValue(item.getValue());
            }
         }

         fields.add(field);
      }

      FieldGroup section = new FieldGroup();
      SettingNode parentSection = firstItem.node._father;
      section.setName(parentSection._strName);
      section.setFields(fields);
      // The chain starts from the section's parent, because the section group is already built;
      // that parent must not be null.
      request.setGroup(this.buildNodeChain(section, parentSection._father));
      return request;
   }

   // Wraps the group in one group per ancestor up to the root node
   private FieldGroup buildNodeChain(FieldGroup sub, SettingNode node) {
      // Example: for a page ipv4 under Network under a root Settings, the first call gets the ipv4
      // group and the Network node. The final result is Settings wrapping Network, which wraps
      // ipv4 holding the fields.
      FieldGroup fieldGroup = new FieldGroup();
      fieldGroup.setName(node._strName);
      fieldGroup.setGroup(sub);
      if (node._father != null) {
         return this.buildNodeChain(fieldGroup, node._father);
      } else {
         return fieldGroup;
      }
   }

   @Override
   public void onBackPressed() {
      // After a child saved, back returns this node to the parent; otherwise the default back
      // handling runs and the parent receives no data.
      if (this.dataChanged) {
         this.finishWithResult();
      } else {
         super.onBackPressed();
      }

   }

   @Override
   protected void onDestroy() {
      // Unregisters the listener, drops a pending timeout and closes an open dialog, so no
      // callback reaches this page after it is destroyed.
      if (this.connectionManager != null) {
         this.connectionManager.removeListener(this.connectionListener);
      }

      if (this.handler != null) {
         this.handler.removeCallbacks(this.rebootTimeoutTask);
      }

      if (this.dialog != null && this.dialog.isShowing()) {
         this.dialog.dismiss();
      }

      super.onDestroy();
   }

   @Override
   protected void onRestoreInstanceState(Bundle savedInstanceState) {
      super.onRestoreInstanceState(savedInstanceState);
      // A saved node, when present, replaces currentNode; a null bundle is only logged.
      if (null == savedInstanceState) {
         Logger.debug("null == savedInstanceState");
      } else {
         SettingNode item = (SettingNode)savedInstanceState.getSerializable(Constants.EXTRA_DATA_INFO_NODE);
         if (item != null) {
            this.currentNode = item;
         }

      }
   }

   @Override
   protected void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      // Clearing after super keeps only the serialized node in the saved state and drops whatever
      // super stored.
      outState.clear();
      outState.putSerializable(Constants.EXTRA_DATA_INFO_NODE, this.currentNode);
   }
}
