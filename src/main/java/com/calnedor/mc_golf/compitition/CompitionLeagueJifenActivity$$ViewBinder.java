/*
 * Connects the league score-entry activity's fields and click handlers to the views of its
 * inflated layout. bind looks up each layout id in source, casts the found view to the matching
 * field's type and stores it on target. For clickable views it also attaches a debouncing listener
 * that forwards the click to one of target's handler methods. The four name cells and the four
 * zong cells are additionally gathered into ordered lists, and the activity relies on that order
 * to match cells to list positions. unbind drops every stored view reference again.
 */
package com.calnedor.mc_golf.compitition;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.calnedor.mc_golf.R;
import com.calnedor.mc_golf.customview.NavigationLayout;

/**
 * Typed on the activity or a subclass of it, so the package-private fields and the public handler
 * methods of CompitionLeagueJifenActivity can be assigned and called directly.
 */
public class CompitionLeagueJifenActivity$$ViewBinder<T extends CompitionLeagueJifenActivity>
        implements ButterKnife.ViewBinder<T> {
    /**
     * source is the object the views are searched in, and finder knows how to search it; target
     * receives the views. Every lookup is required, so a layout without any one of these ids makes
     * bind throw. The error message carries the quoted description, e.g. field 'mNavLayout',
     * rather than bind leaving a null field behind.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Reused for every lookup. Each listener below captures target and finder, never this
        // variable, so reassigning it for the next id does not change the listeners already
        // attached.
        View view;
        view = finder.findRequiredView(source, R.id.navLayout, "field 'mNavLayout'");
        // castView checks the found view against the field's declared type, NavigationLayout here.
        // If the layout uses a different widget class, it fails with the same kind of described
        // error.
        target.mNavLayout = finder.castView(view, R.id.navLayout, "field 'mNavLayout'");
        // The description names both the field and the handler because one view serves both. The
        // string is only used in error messages.
        view = finder.findRequiredView(source, R.id.prevButton, "field 'mPrevButton' and method 'prevButtonAction'");
        target.mPrevButton = finder.castView(view, R.id.prevButton, "field 'mPrevButton'");
        // ButterKnife's debouncing listener drops further clicks on any view that uses such a
        // listener until a runnable it posts to the view's queue enables clicks again. A fast
        // double tap therefore calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // prevButtonAction takes a plain View, so the clicked view is passed through
                // without a cast; nextButtonAction below works the same way.
                target.prevButtonAction(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.titleText, "field 'mTitleText'");
        target.mTitleText = finder.castView(view, R.id.titleText, "field 'mTitleText'");
        view = finder.findRequiredView(source, R.id.groupButton, "field 'mGroupButton' and method 'groupButtonAction'");
        target.mGroupButton = finder.castView(view, R.id.groupButton, "field 'mGroupButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // castParam casts the clicked view to the handler's parameter type, Button here.
                // The trailing arguments name the listener method, the handler and the parameter
                // positions for the error message if that cast fails.
                target.groupButtonAction(finder.<Button>castParam(p0, "doClick", 0, "groupButtonAction", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.nextButton, "field 'mNextButton' and method 'nextButtonAction'");
        target.mNextButton = finder.castView(view, R.id.nextButton, "field 'mNextButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.nextButtonAction(p0);
            }
        });
        // The four name cells get no click handler; they are only stored, here and again in
        // mNameViews.
        view = finder.findRequiredView(source, R.id.name1Text, "field 'mName1Text'");
        target.mName1Text = finder.castView(view, R.id.name1Text, "field 'mName1Text'");
        view = finder.findRequiredView(source, R.id.name2Text, "field 'mName2Text'");
        target.mName2Text = finder.castView(view, R.id.name2Text, "field 'mName2Text'");
        view = finder.findRequiredView(source, R.id.name3Text, "field 'mName3Text'");
        target.mName3Text = finder.castView(view, R.id.name3Text, "field 'mName3Text'");
        view = finder.findRequiredView(source, R.id.name4Text, "field 'mName4Text'");
        target.mName4Text = finder.castView(view, R.id.name4Text, "field 'mName4Text'");
        // All four zong cells forward to the same zongClick, which tells them apart only by the
        // TextView it receives.
        view = finder.findRequiredView(source, R.id.zong1Text, "field 'mZong1Text' and method 'zongClick'");
        target.mZong1Text = finder.castView(view, R.id.zong1Text, "field 'mZong1Text'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is cast to TextView because zongClick needs its text and
                // background, and it stores the view as the current selection.
                target.zongClick(finder.<TextView>castParam(p0, "doClick", 0, "zongClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.zong2Text, "field 'mZong2Text' and method 'zongClick'");
        target.mZong2Text = finder.castView(view, R.id.zong2Text, "field 'mZong2Text'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.zongClick(finder.<TextView>castParam(p0, "doClick", 0, "zongClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.zong3Text, "field 'mZong3Text' and method 'zongClick'");
        target.mZong3Text = finder.castView(view, R.id.zong3Text, "field 'mZong3Text'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.zongClick(finder.<TextView>castParam(p0, "doClick", 0, "zongClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.zong4Text, "field 'mZong4Text' and method 'zongClick'");
        target.mZong4Text = finder.castView(view, R.id.zong4Text, "field 'mZong4Text'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.zongClick(finder.<TextView>castParam(p0, "doClick", 0, "zongClick", 0));
            }
        });
        // The save button forwards to zongSaveAction, which acts only when a zong cell is
        // selected.
        view = finder.findRequiredView(source, R.id.saveButton, "field 'mSaveButton' and method 'zongSaveAction'");
        target.mSaveButton = finder.castView(view, R.id.saveButton, "field 'mSaveButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.zongSaveAction(finder.<Button>castParam(p0, "doClick", 0, "zongSaveAction", 0));
            }
        });
        // Every digit button forwards to numberClick, including number15, number0 and number10
        // further down; the add and subtract buttons have their own handlers.
        view = finder.findRequiredView(source, R.id.number1Button, "field 'mNumber1Button' and method 'numberClick'");
        target.mNumber1Button = finder.castView(view, R.id.number1Button, "field 'mNumber1Button'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.numberClick(finder.<Button>castParam(p0, "doClick", 0, "numberClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.number2Button, "field 'mNumber2Button' and method 'numberClick'");
        target.mNumber2Button = finder.castView(view, R.id.number2Button, "field 'mNumber2Button'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.numberClick(finder.<Button>castParam(p0, "doClick", 0, "numberClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.number3Button, "field 'mNumber3Button' and method 'numberClick'");
        target.mNumber3Button = finder.castView(view, R.id.number3Button, "field 'mNumber3Button'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.numberClick(finder.<Button>castParam(p0, "doClick", 0, "numberClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.number4Button, "field 'mNumber4Button' and method 'numberClick'");
        target.mNumber4Button = finder.castView(view, R.id.number4Button, "field 'mNumber4Button'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.numberClick(finder.<Button>castParam(p0, "doClick", 0, "numberClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.number5Button, "field 'mNumber5Button' and method 'numberClick'");
        target.mNumber5Button = finder.castView(view, R.id.number5Button, "field 'mNumber5Button'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.numberClick(finder.<Button>castParam(p0, "doClick", 0, "numberClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.number6Button, "field 'mNumber6Button' and method 'numberClick'");
        target.mNumber6Button = finder.castView(view, R.id.number6Button, "field 'mNumber6Button'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.numberClick(finder.<Button>castParam(p0, "doClick", 0, "numberClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.number7Button, "field 'mNumber7Button' and method 'numberClick'");
        target.mNumber7Button = finder.castView(view, R.id.number7Button, "field 'mNumber7Button'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.numberClick(finder.<Button>castParam(p0, "doClick", 0, "numberClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.number8Button, "field 'mNumber8Button' and method 'numberClick'");
        target.mNumber8Button = finder.castView(view, R.id.number8Button, "field 'mNumber8Button'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.numberClick(finder.<Button>castParam(p0, "doClick", 0, "numberClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.number9Button, "field 'mNumber9Button' and method 'numberClick'");
        target.mNumber9Button = finder.castView(view, R.id.number9Button, "field 'mNumber9Button'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.numberClick(finder.<Button>castParam(p0, "doClick", 0, "numberClick", 0));
            }
        });
        // The plus button forwards to numberAddAction, which raises the selected cell's number by
        // one.
        view = finder.findRequiredView(source, R.id.numberAddButton, "field 'mNumberAddButton' and method 'numberAddAction'");
        target.mNumberAddButton = finder.castView(view, R.id.numberAddButton, "field 'mNumberAddButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.numberAddAction(finder.<Button>castParam(p0, "doClick", 0, "numberAddAction", 0));
            }
        });
        // The minus button forwards to numberSubAction, which lowers the selected cell's number by
        // one but not below zero.
        view = finder.findRequiredView(source, R.id.numberSubButton, "field 'mNumberSubButton' and method 'numberSubAction'");
        target.mNumberSubButton = finder.castView(view, R.id.numberSubButton, "field 'mNumberSubButton'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.numberSubAction(finder.<Button>castParam(p0, "doClick", 0, "numberSubAction", 0));
            }
        });
        // number15, number0 and number10 sit after the add and subtract buttons here, but they
        // share numberClick just like the digits 1 to 9.
        view = finder.findRequiredView(source, R.id.number15Button, "field 'mNumber15Button' and method 'numberClick'");
        target.mNumber15Button = finder.castView(view, R.id.number15Button, "field 'mNumber15Button'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.numberClick(finder.<Button>castParam(p0, "doClick", 0, "numberClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.number0Button, "field 'mNumber0Button' and method 'numberClick'");
        target.mNumber0Button = finder.castView(view, R.id.number0Button, "field 'mNumber0Button'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.numberClick(finder.<Button>castParam(p0, "doClick", 0, "numberClick", 0));
            }
        });
        view = finder.findRequiredView(source, R.id.number10Button, "field 'mNumber10Button' and method 'numberClick'");
        target.mNumber10Button = finder.castView(view, R.id.number10Button, "field 'mNumber10Button'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.numberClick(finder.<Button>castParam(p0, "doClick", 0, "numberClick", 0));
            }
        });
        // The main layout is only stored and gets no listener.
        view = finder.findRequiredView(source, R.id.mainLayout, "field 'mMainLayout'");
        target.mMainLayout = finder.castView(view, R.id.mainLayout, "field 'mMainLayout'");
        // Looks the four name cells up a second time and fixes their order as name1 to name4. The
        // activity indexes this list by member position, so reordering these lookups would change
        // which cell shows which member.
        target.mNameViews = ButterKnife.Finder.<TextView>listOf(
                finder.<TextView>findRequiredView(source, R.id.name1Text, "field 'mNameViews'"),
                finder.<TextView>findRequiredView(source, R.id.name2Text, "field 'mNameViews'"),
                finder.<TextView>findRequiredView(source, R.id.name3Text, "field 'mNameViews'"),
                finder.<TextView>findRequiredView(source, R.id.name4Text, "field 'mNameViews'")
        );
        // Fixes the zong cells in the order zong1 to zong4. The activity maps a selected cell's
        // index back to a member in the response list, so this order must match mNameViews.
        target.mZongViews = ButterKnife.Finder.<TextView>listOf(
                finder.<TextView>findRequiredView(source, R.id.zong1Text, "field 'mZongViews'"),
                finder.<TextView>findRequiredView(source, R.id.zong2Text, "field 'mZongViews'"),
                finder.<TextView>findRequiredView(source, R.id.zong3Text, "field 'mZongViews'"),
                finder.<TextView>findRequiredView(source, R.id.zong4Text, "field 'mZongViews'")
        );
    }

    /**
     * Nulls every field that bind assigned, so target stops holding the views. The click listeners
     * attached in bind stay on the views, and the handlers they call are not detached.
     */
    @Override
    public void unbind(T target) {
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
        // The two lists are released as whole references, not emptied element by element.
        target.mNameViews = null;
        target.mZongViews = null;
    }
}
