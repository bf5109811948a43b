/*
 * Wires the views of the league scoring screen into the fields of a CompitionLeagueJifenActivity
 * and sends their clicks to that activity's handler methods, under Butterknife's Unbinder
 * contract. The constructor looks up each view by id under a root view and assigns it to the
 * matching target field. For each clickable view it installs a debouncing listener that forwards
 * to one handler, and keeps that view in a private field. The four name texts and the four zong
 * texts are also gathered into two lists that hold the same view objects as the single fields.
 * unbind may run only after construction, and only once: it clears every target field, then
 * detaches and forgets each stored listener view.
 */
package com.calnedor.mc_golf.activities.compitition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.customview.NavigationLayout;

public class CompitionLeagueJifenActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled. unbind sets it to null, and that null is how a second unbind
   * is detected.
   */
  private CompitionLeagueJifenActivity target;

  /**
   * Each private view field from here on holds a view that got a click listener in the
   * constructor, so that unbind can remove that listener again. They are written only in the
   * constructor and cleared only in unbind.
   */
  private View view2131231847;

  private View view2131231291;

  private View view2131231754;

  private View view2131232398;

  private View view2131232399;

  private View view2131232400;

  private View view2131232401;

  private View view2131231926;

  private View view2131231763;

  private View view2131231764;

  private View view2131231765;

  private View view2131231766;

  private View view2131231767;

  private View view2131231768;

  private View view2131231769;

  private View view2131231770;

  private View view2131231771;

  private View view2131231772;

  private View view2131231773;

  private View view2131231762;

  private View view2131231760;

  private View view2131231761;

  @UiThread
  public CompitionLeagueJifenActivity_ViewBinding(CompitionLeagueJifenActivity target) {
    // Searches the activity's whole window decor view, so every bound id must already be in the
    // hierarchy when this runs, which means after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in the order written. Any missing id or wrong view type throws
   * IllegalStateException naming the field from the description string, and fields assigned before
   * the failure stay set.
   */
  @UiThread
  public CompitionLeagueJifenActivity_ViewBinding(final CompitionLeagueJifenActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType does the lookup and the type cast in one call, for views that need no
    // listener.
    target.mNavLayout = Utils.findRequiredViewAsType(source, R.id.navLayout, "field 'mNavLayout'", NavigationLayout.class);
    // The description names both the field and the handler, so a missing view reports which
    // binding needed it.
    view = Utils.findRequiredView(source, R.id.prevButton, "field 'mPrevButton' and method 'prevButtonAction'");
    target.mPrevButton = Utils.castView(view, R.id.prevButton, "field 'mPrevButton'", LinearLayout.class);
    // Kept only so unbind can reach this view and clear its listener.
    view2131231847 = view;
    // The debouncing listener drops a click that arrives while an earlier click is still pending,
    // so a quick double tap does not run prevButtonAction twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // prevButtonAction takes a plain View, so no cast check is made here, unlike the handlers
        // that take a Button or TextView.
        target.prevButtonAction(clicked);
      }
    });
    target.mTitleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'mTitleText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.groupButton, "field 'mGroupButton' and method 'groupButtonAction'");
    target.mGroupButton = Utils.castView(view, R.id.groupButton, "field 'mGroupButton'", Button.class);
    view2131231291 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // castParam checks that the clicked view is a Button before groupButtonAction runs, and
        // throws IllegalStateException with the method names if it is not. The listener sits on
        // the view cast to Button just above, so the check holds.
        target.groupButtonAction(Utils.castParam(clicked, "doClick", 0, "groupButtonAction", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.nextButton, "field 'mNextButton' and method 'nextButtonAction'");
    target.mNextButton = Utils.castView(view, R.id.nextButton, "field 'mNextButton'", LinearLayout.class);
    view2131231754 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.nextButtonAction(clicked);
      }
    });
    // The four name texts are bound only as fields. They get no listener and so have no entry
    // among the private view fields.
    target.mName1Text = Utils.findRequiredViewAsType(source, R.id.name1Text, "field 'mName1Text'", TextView.class);
    target.mName2Text = Utils.findRequiredViewAsType(source, R.id.name2Text, "field 'mName2Text'", TextView.class);
    target.mName3Text = Utils.findRequiredViewAsType(source, R.id.name3Text, "field 'mName3Text'", TextView.class);
    target.mName4Text = Utils.findRequiredViewAsType(source, R.id.name4Text, "field 'mName4Text'", TextView.class);
    // All four zong texts share the zongClick handler. The clicked TextView is the only thing that
    // tells the handler which of the four was tapped.
    view = Utils.findRequiredView(source, R.id.zong1Text, "field 'mZong1Text' and method 'zongClick'");
    target.mZong1Text = Utils.castView(view, R.id.zong1Text, "field 'mZong1Text'", TextView.class);
    view2131232398 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.zongClick(Utils.castParam(clicked, "doClick", 0, "zongClick", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.zong2Text, "field 'mZong2Text' and method 'zongClick'");
    target.mZong2Text = Utils.castView(view, R.id.zong2Text, "field 'mZong2Text'", TextView.class);
    view2131232399 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.zongClick(Utils.castParam(clicked, "doClick", 0, "zongClick", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.zong3Text, "field 'mZong3Text' and method 'zongClick'");
    target.mZong3Text = Utils.castView(view, R.id.zong3Text, "field 'mZong3Text'", TextView.class);
    view2131232400 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.zongClick(Utils.castParam(clicked, "doClick", 0, "zongClick", 0, TextView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.zong4Text, "field 'mZong4Text' and method 'zongClick'");
    target.mZong4Text = Utils.castView(view, R.id.zong4Text, "field 'mZong4Text'", TextView.class);
    view2131232401 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.zongClick(Utils.castParam(clicked, "doClick", 0, "zongClick", 0, TextView.class));
      }
    });
    // The save button calls zongSaveAction, a handler separate from the per-zong zongClick.
    view = Utils.findRequiredView(source, R.id.saveButton, "field 'mSaveButton' and method 'zongSaveAction'");
    target.mSaveButton = Utils.castView(view, R.id.saveButton, "field 'mSaveButton'", Button.class);
    view2131231926 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.zongSaveAction(Utils.castParam(clicked, "doClick", 0, "zongSaveAction", 0, Button.class));
      }
    });
    // Buttons 1 to 9, then 15, 0 and 10 further down, all call numberClick with the tapped Button.
    // One handler therefore serves the whole keypad, and only the add and sub keys have their own
    // handlers.
    view = Utils.findRequiredView(source, R.id.number1Button, "field 'mNumber1Button' and method 'numberClick'");
    target.mNumber1Button = Utils.castView(view, R.id.number1Button, "field 'mNumber1Button'", Button.class);
    view2131231763 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.numberClick(Utils.castParam(clicked, "doClick", 0, "numberClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.number2Button, "field 'mNumber2Button' and method 'numberClick'");
    target.mNumber2Button = Utils.castView(view, R.id.number2Button, "field 'mNumber2Button'", Button.class);
    view2131231764 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.numberClick(Utils.castParam(clicked, "doClick", 0, "numberClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.number3Button, "field 'mNumber3Button' and method 'numberClick'");
    target.mNumber3Button = Utils.castView(view, R.id.number3Button, "field 'mNumber3Button'", Button.class);
    view2131231765 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.numberClick(Utils.castParam(clicked, "doClick", 0, "numberClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.number4Button, "field 'mNumber4Button' and method 'numberClick'");
    target.mNumber4Button = Utils.castView(view, R.id.number4Button, "field 'mNumber4Button'", Button.class);
    view2131231766 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.numberClick(Utils.castParam(clicked, "doClick", 0, "numberClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.number5Button, "field 'mNumber5Button' and method 'numberClick'");
    target.mNumber5Button = Utils.castView(view, R.id.number5Button, "field 'mNumber5Button'", Button.class);
    view2131231767 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.numberClick(Utils.castParam(clicked, "doClick", 0, "numberClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.number6Button, "field 'mNumber6Button' and method 'numberClick'");
    target.mNumber6Button = Utils.castView(view, R.id.number6Button, "field 'mNumber6Button'", Button.class);
    view2131231768 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.numberClick(Utils.castParam(clicked, "doClick", 0, "numberClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.number7Button, "field 'mNumber7Button' and method 'numberClick'");
    target.mNumber7Button = Utils.castView(view, R.id.number7Button, "field 'mNumber7Button'", Button.class);
    view2131231769 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.numberClick(Utils.castParam(clicked, "doClick", 0, "numberClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.number8Button, "field 'mNumber8Button' and method 'numberClick'");
    target.mNumber8Button = Utils.castView(view, R.id.number8Button, "field 'mNumber8Button'", Button.class);
    view2131231770 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.numberClick(Utils.castParam(clicked, "doClick", 0, "numberClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.number9Button, "field 'mNumber9Button' and method 'numberClick'");
    target.mNumber9Button = Utils.castView(view, R.id.number9Button, "field 'mNumber9Button'", Button.class);
    view2131231771 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.numberClick(Utils.castParam(clicked, "doClick", 0, "numberClick", 0, Button.class));
      }
    });
    // The add and sub keys go to numberAddAction and numberSubAction rather than numberClick.
    view = Utils.findRequiredView(source, R.id.numberAddButton, "field 'mNumberAddButton' and method 'numberAddAction'");
    target.mNumberAddButton = Utils.castView(view, R.id.numberAddButton, "field 'mNumberAddButton'", Button.class);
    view2131231772 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.numberAddAction(Utils.castParam(clicked, "doClick", 0, "numberAddAction", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.numberSubButton, "field 'mNumberSubButton' and method 'numberSubAction'");
    target.mNumberSubButton = Utils.castView(view, R.id.numberSubButton, "field 'mNumberSubButton'", Button.class);
    view2131231773 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.numberSubAction(Utils.castParam(clicked, "doClick", 0, "numberSubAction", 0, Button.class));
      }
    });
    // The 15, 0 and 10 keys are bound after add and sub here, yet they route to the same
    // numberClick as 1 to 9. The lookup order has no effect on behaviour.
    view = Utils.findRequiredView(source, R.id.number15Button, "field 'mNumber15Button' and method 'numberClick'");
    target.mNumber15Button = Utils.castView(view, R.id.number15Button, "field 'mNumber15Button'", Button.class);
    view2131231762 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.numberClick(Utils.castParam(clicked, "doClick", 0, "numberClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.number0Button, "field 'mNumber0Button' and method 'numberClick'");
    target.mNumber0Button = Utils.castView(view, R.id.number0Button, "field 'mNumber0Button'", Button.class);
    view2131231760 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.numberClick(Utils.castParam(clicked, "doClick", 0, "numberClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.number10Button, "field 'mNumber10Button' and method 'numberClick'");
    target.mNumber10Button = Utils.castView(view, R.id.number10Button, "field 'mNumber10Button'", Button.class);
    view2131231761 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.numberClick(Utils.castParam(clicked, "doClick", 0, "numberClick", 0, Button.class));
      }
    });
    // The main layout is bound as a field only, with no listener.
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.mainLayout, "field 'mMainLayout'", LinearLayout.class);
    // Looks up the same four ids again, so mNameViews holds the very same TextView objects as
    // mName1Text through mName4Text, in order. For example, index 0 is name1Text and index 3 is
    // name4Text.
    target.mNameViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.name1Text, "field 'mNameViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.name2Text, "field 'mNameViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.name3Text, "field 'mNameViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.name4Text, "field 'mNameViews'", TextView.class));
    // Same pattern for the zong texts: index 0 to 3 of mZongViews are zong1Text to zong4Text, the
    // same objects as mZong1Text to mZong4Text.
    target.mZongViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.zong1Text, "field 'mZongViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.zong2Text, "field 'mZongViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.zong3Text, "field 'mZongViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.zong4Text, "field 'mZongViews'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    CompitionLeagueJifenActivity target = this.target;
    // A second call finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any field work, so the guard above still trips on a repeat call even if a
    // later step here throws.
    this.target = null;

    // Nulling the activity's fields drops its references to the bound views, including the two
    // lists.
    target.mNavLayout = null;
    target.mPrevButton = null;
    target.mTitleText = null;
    target.mGroupButton = null;
    target.mNextButton = null;
    target.mName1Text = null;
    target.mName2Text = null;
    target.mName3Text = null;
    target.mName4Text = null;
    target.mZong1Text = null;
    target.mZong2Text = null;
    target.mZong3Text = null;
    target.mZong4Text = null;
    target.mSaveButton = null;
    target.mNumber1Button = null;
    target.mNumber2Button = null;
    target.mNumber3Button = null;
    target.mNumber4Button = null;
    target.mNumber5Button = null;
    target.mNumber6Button = null;
    target.mNumber7Button = null;
    target.mNumber8Button = null;
    target.mNumber9Button = null;
    target.mNumberAddButton = null;
    target.mNumberSubButton = null;
    target.mNumber15Button = null;
    target.mNumber0Button = null;
    target.mNumber10Button = null;
    target.mMainLayout = null;
    target.mNameViews = null;
    target.mZongViews = null;

    // Each anonymous listener captured the final target, so removing the listener from its view
    // breaks the link from the view back to the activity. Nulling the private field then drops
    // this binding's own hold on the view.
    view2131231847.setOnClickListener(null);
    view2131231847 = null;
    view2131231291.setOnClickListener(null);
    view2131231291 = null;
    view2131231754.setOnClickListener(null);
    view2131231754 = null;
    view2131232398.setOnClickListener(null);
    view2131232398 = null;
    view2131232399.setOnClickListener(null);
    view2131232399 = null;
    view2131232400.setOnClickListener(null);
    view2131232400 = null;
    view2131232401.setOnClickListener(null);
    view2131232401 = null;
    view2131231926.setOnClickListener(null);
    view2131231926 = null;
    view2131231763.setOnClickListener(null);
    view2131231763 = null;
    view2131231764.setOnClickListener(null);
    view2131231764 = null;
    view2131231765.setOnClickListener(null);
    view2131231765 = null;
    view2131231766.setOnClickListener(null);
    view2131231766 = null;
    view2131231767.setOnClickListener(null);
    view2131231767 = null;
    view2131231768.setOnClickListener(null);
    view2131231768 = null;
    view2131231769.setOnClickListener(null);
    view2131231769 = null;
    view2131231770.setOnClickListener(null);
    view2131231770 = null;
    view2131231771.setOnClickListener(null);
    view2131231771 = null;
    view2131231772.setOnClickListener(null);
    view2131231772 = null;
    view2131231773.setOnClickListener(null);
    view2131231773 = null;
    view2131231762.setOnClickListener(null);
    view2131231762 = null;
    view2131231760.setOnClickListener(null);
    view2131231760 = null;
    view2131231761.setOnClickListener(null);
    view2131231761 = null;
  }
}
